/*
 * The logged-in user's record, mapped by the xUtils database annotations to table t_user with id
 * as its primary key. The fields cover login, profile, real-name and area data, all held as
 * Strings. The accessors are plain, so nothing is checked or converted when the record is read or
 * written.
 */
package com.iss.zhhblsnt.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 名 称:User 登录用户，登录成功后存入本地库，按loginName查找<br>
 * 类 型:PUBLIC <br>
 */
@Table(name = "t_user")
public class User {

	/**
	 * Marks id as the primary key of t_user, so rows are keyed by this String.
	 */
	@Id
	private String id;// 主键
	private String loginName;// 登录名（手机号）
	private String password;// 密码
	private String nickname;// 昵称
	private String sex;// 性别
	private String photo;// 头像地址
	private String idCard;// 身份证号，实名认证后才有
	private String name;// 真实姓名
	private String userType;// 用户类型，"Y"可发布环保行动
	private String areaId;// 所属区域编码

	/**
	 * The getters return the stored values unchanged, and a field that was never set returns null.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

}
