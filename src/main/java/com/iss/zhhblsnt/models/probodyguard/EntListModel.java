/*
 * An enterprise's details: name, address, region, coordinates, credit colour, industry, contacts
 * and data-source address, all held as Strings with plain accessors. It is Serializable, so an
 * instance can be passed whole in a Bundle or Intent extra.
 */
package com.iss.zhhblsnt.models.probodyguard;

import java.io.Serializable;

/**
 * 名 称:EntListModel 企业信息<br>
 * 类 型:PUBLIC <br>
 */
public class EntListModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized data readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String id;// 企业ID
	private String entName;// 企业名称
	private String entAddress;// 企业地址
	private String regionCode;// 区域编码
	/**
	 * The coordinates are Strings, so they must be parsed before any numeric or map use.
	 */
	private String longitude;// 经度
	private String latitude;// 纬度
	/**
	 * Held as text, so it must be converted before it can be used as a colour value.
	 */
	private String creditRatingColor;// 信用评级颜色
	private String unitTypeName;// 行业类型
	private String pType;// 污染性质
	private String linkman;// 联系人
	private String officePhone;// 电话
	private String fax;// 传真
	private String dataSources;// 数据来源地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEntName() {
		return entName;
	}

	public void setEntName(String entName) {
		this.entName = entName;
	}

	public String getEntAddress() {
		return entAddress;
	}

	public void setEntAddress(String entAddress) {
		this.entAddress = entAddress;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getCreditRatingColor() {
		return creditRatingColor;
	}

	public void setCreditRatingColor(String creditRatingColor) {
		this.creditRatingColor = creditRatingColor;
	}

	public String getUnitTypeName() {
		return unitTypeName;
	}

	public void setUnitTypeName(String unitTypeName) {
		this.unitTypeName = unitTypeName;
	}

	/**
	 * The accessor names keep the field's lower-case p, as in getpType; this is the JavaBean form
	 * for a property whose second letter is upper-case.
	 */
	public String getpType() {
		return pType;
	}

	public void setpType(String pType) {
		this.pType = pType;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getDataSources() {
		return dataSources;
	}

	public void setDataSources(String dataSources) {
		this.dataSources = dataSources;
	}

}
