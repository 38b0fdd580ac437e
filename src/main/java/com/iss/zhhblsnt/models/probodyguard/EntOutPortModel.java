/*
 * Pairs an outportId with its outportName as plain strings; because it is Serializable, one
 * instance fits in an Intent or Bundle as a single extra.
 */
package com.iss.zhhblsnt.models.probodyguard;

import java.io.Serializable;

public class EntOutPortModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 排口编码 */
	private String outportId;
	/** 排口名称 */
	private String outportName;

	public String getOutportId() {
		return outportId;
	}

	public void setOutportId(String outportId) {
		this.outportId = outportId;
	}

	public String getOutportName() {
		return outportName;
	}

	public void setOutportName(String outportName) {
		this.outportName = outportName;
	}

}
