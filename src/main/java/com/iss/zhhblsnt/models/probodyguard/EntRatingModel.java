/*
 * One year's environmental credit rating for an enterprise, held as a year and a level code, both
 * Strings with plain accessors.
 */
package com.iss.zhhblsnt.models.probodyguard;

/**
 * 名 称:EntRatingModel 企业环境信用评级<br>
 * 类 型:PUBLIC <br>
 */
public class EntRatingModel {

	private String ratingYear;// 年份
	/**
	 * A code, not display text, so it must be mapped to a label or colour wherever it is shown.
	 */
	private String creditRatingCode;// 信用级别代码

	public String getRatingYear() {
		return ratingYear;
	}

	public void setRatingYear(String ratingYear) {
		this.ratingYear = ratingYear;
	}

	public String getCreditRatingCode() {
		return creditRatingCode;
	}

	public void setCreditRatingCode(String creditRatingCode) {
		this.creditRatingCode = creditRatingCode;
	}

}
