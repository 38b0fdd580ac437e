/*
 * Paging state holding only the current page number, with a plain getter and setter.
 */
package com.iss.zhhblsnt.models;

/**
 * 名 称:PageBean 分页信息<br>
 * 类 型:PUBLIC <br>
 */
public class PageBean {

	private int currentPage;// 当前页

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

}
