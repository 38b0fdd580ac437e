/*
 * A fluent holder for shadow colour and radius; the setters return this so calls can chain, and
 * both values stay 0 until set.
 */
package com.iss.zhhblsnt.common.views.shadowviewhelper;

/**
 * 阴影的颜色和半径（px）
 */
public class ShadowProperty {

	private int shadowColor;
	private int shadowRadius;

	public int getShadowColor() {
		return shadowColor;
	}

	public ShadowProperty setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
		return this;
	}

	public int getShadowRadius() {
		return shadowRadius;
	}

	public ShadowProperty setShadowRadius(int shadowRadius) {
		this.shadowRadius = shadowRadius;
		return this;
	}
}
