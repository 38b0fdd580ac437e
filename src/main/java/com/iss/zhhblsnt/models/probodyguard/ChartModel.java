/*
 * A flat Serializable record for one chart point, with every value held as a String, so whoever
 * draws it must parse the times and numbers. PollutionChartModel carries lists of these under its
 * own polCode and polCunt, and OlGasDataModel has the same fields apart from polCunt.
 */
package com.iss.zhhblsnt.models.probodyguard;

import java.io.Serializable;

/**
 * 名  称:ChartModel <br>
 * 类  型: PUBLIC <br>
 */
public class ChartModel implements Serializable {

    /**
     * Fixed at 1L so Java serialization does not derive an id from the class shape; fields added
     * later then read back as null, but a changed field type still fails.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String entId;
    private String outportId;
    private String polCode;
    private String polName;
    private String polCunt;
    /**
     * No format is enforced, so sorting points by time needs parsing rather than plain string
     * order, unless the source pads every value the same way.
     */
    private String monitorTime;
    /**
     * A null or non-numeric value passes through unchanged; callers must check it before
     * arithmetic or plotting.
     */
    private String avgValue;
    private String revisedValue;
    private String avgFlow;
    private String revisedFlow;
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

    public String getPolCunt() {
        return polCunt;
    }

    public void setPolCunt(String polCunt) {
        this.polCunt = polCunt;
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
