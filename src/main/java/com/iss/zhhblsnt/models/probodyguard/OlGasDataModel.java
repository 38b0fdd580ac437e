/*
 * Holds one monitoring row for an outport, with all readings as strings. It shares ChartModel's
 * fields except polCunt but is not Serializable, so copying a row into ChartModel is done field by
 * field, with polCunt set separately.
 */
package com.iss.zhhblsnt.models.probodyguard;

public class OlGasDataModel {
	private String id;
	private String entId;
	private String outportId;
	private String polCode;
	private String polName;
	/**
	 * Kept as text; no time format is checked.
	 */
	private String monitorTime;
	/**
	 * Strings let an empty or non-numeric reading through unchanged, so any arithmetic must check
	 * and parse first.
	 */
	private String avgValue;
	private String revisedValue;
	private String avgFlow;
	private String revisedFlow;
	/**
	 * countFlow stands alone, with no revised counterpart of the kind the value and flow pairs
	 * have.
	 */
	private String countFlow;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getEntId() {
		return entId;
	}
	public void setEntId(String entId) {
		this.entId = entId;
	}
	public String getOutportId() {
		return outportId;
	}
	public void setOutportId(String outportId) {
		this.outportId = outportId;
	}
	public String getPolCode() {
		return polCode;
	}
	public void setPolCode(String polCode) {
		this.polCode = polCode;
	}
	public String getPolName() {
		return polName;
	}
	public void setPolName(String polName) {
		this.polName = polName;
	}
	public String getMonitorTime() {
		return monitorTime;
	}
	public void setMonitorTime(String monitorTime) {
		this.monitorTime = monitorTime;
	}
	public String getAvgValue() {
		return avgValue;
	}
	public void setAvgValue(String avgValue) {
		this.avgValue = avgValue;
	}
	public String getRevisedValue() {
		return revisedValue;
	}
	public void setRevisedValue(String revisedValue) {
		this.revisedValue = revisedValue;
	}
	public String getAvgFlow() {
		return avgFlow;
	}
	public void setAvgFlow(String avgFlow) {
		this.avgFlow = avgFlow;
	}
	public String getRevisedFlow() {
		return revisedFlow;
	}
	public void setRevisedFlow(String revisedFlow) {
		this.revisedFlow = revisedFlow;
	}
	public String getCountFlow() {
		return countFlow;
	}
	public void setCountFlow(String countFlow) {
		this.countFlow = countFlow;
	}
	
}
