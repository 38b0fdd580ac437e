/*
 * Groups a list of ChartModel points under one polCode, polCunt and tabName, so one instance is
 * one series; it serializes whole because ChartModel is Serializable too.
 */
package com.iss.zhhblsnt.models.probodyguard;

import java.io.Serializable;
import java.util.List;

/**
 * 名  称:PollutionChartModel <br>
 * 类  型: PUBLIC <br>
 */
public class PollutionChartModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String polCode;
    private String polCunt;
    /**
     * Null until set; iterate only after guarding against both null and an empty list.
     */
    private List<ChartModel> chartData;
    /**
     * Nothing here keeps tabName consistent with polCode.
     */
    private String tabName;

    public String getPolCode() {
        return polCode;
    }

    public void setPolCode(String polCode) {
        this.polCode = polCode;
    }

    public String getPolCunt() {
        return polCunt;
    }

    public void setPolCunt(String polCunt) {
        this.polCunt = polCunt;
    }

    public List<ChartModel> getChartData() {
        return chartData;
    }

    public void setChartData(List<ChartModel> chartData) {
        this.chartData = chartData;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

}
