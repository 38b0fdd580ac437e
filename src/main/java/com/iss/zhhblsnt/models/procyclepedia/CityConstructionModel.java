/*
 * Maps a row of the local t_city_construction table through xUtils annotations: an int primary key
 * and a short name string, read and written through plain accessors.
 */
package com.iss.zhhblsnt.models.procyclepedia;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 名 称:CityConstructionModel 车牌所属省份，缓存在本地库<br>
 * 类 型:PUBLIC <br>
 */
@Table(name = "t_city_construction")
public class CityConstructionModel {

	@Id
	private int id;// 主键
	private String name;// 省份简称

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
