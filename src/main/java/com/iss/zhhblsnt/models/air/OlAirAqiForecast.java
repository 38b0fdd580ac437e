/*
 * Serializable record of one air-quality forecast for a region and period. It holds the level,
 * main pollutant, advice, publish and bookkeeping timestamps, a deletion flag and a linked weather
 * forecast. Setters store values unchanged and getters return them as stored, with no checks and
 * no defaults beyond Java's.
 */
package com.iss.zhhblsnt.models.air;

import java.io.Serializable;
import java.util.Date;

/**
 * aqi预报信息
 */
public class OlAirAqiForecast implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized forecasts readable after compatible field
     * changes. Changing the number makes those streams fail to deserialize.
     */
    private static final long serialVersionUID = 1257806050153838079L;

    private String period;//预报时段标识
    private String aqiLevel;//空气质量级别
    private String pollutionMain;//首要污染物名称
    private String advice;//预报建议
    private String regionCode;//城市编码
    private Date publishTime;//预报时间
    private Date createTime;//创建时间
    private Date editTime;//编辑时间
    /**
     * A primitive int, so an unset flag reads 0. Nothing in this class interprets the value.
     */
    private int isDel;//是否删除标志
    /**
     * Serializing a forecast writes this object too, so when the field is non-null its class must
     * be Serializable, or writeObject throws NotSerializableException.
     */
    private OlWeatherForecast weather; //关联的预报天气

    public String getPeriod() {
        return period;
    }

    //预报时段标识
    public void setPeriod(String period) {
        this.period = period;
    }
    public String getAqiLevel() {
        return aqiLevel;
    }

    //空气质量级别
    public void setAqiLevel(String aqiLevel) {
        this.aqiLevel = aqiLevel;
    }
    public String getPollutionMain() {
        return pollutionMain;
    }

    //首要污染物名称
    public void setPollutionMain(String pollutionMain) {
        this.pollutionMain = pollutionMain;
    }
    public String getAdvice() {
        return advice;
    }

    //预报建议
    public void setAdvice(String advice) {
        this.advice = advice;
    }
    public String getRegionCode() {
        return regionCode;
    }

    //城市编码
    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
    public Date getPublishTime() {
        // Date is mutable and the getter returns the stored object itself, so changing it changes
        // this record.
        return publishTime;
    }

    //预报时间
    public void setPublishTime(Date publishTime) {
        this.publishTime = publishTime;
    }
    public Date getCreateTime() {
        return createTime;
    }

    //创建时间
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
    public Date getEditTime() {
        return editTime;
    }

    //编辑时间
    public void setEditTime(Date editTime) {
        this.editTime = editTime;
    }
    public int getIsDel() {
        return isDel;
    }

    //是否删除标志
    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public OlWeatherForecast getWeather() {
        return weather;
    }

    public void setWeather(OlWeatherForecast weather) {
        this.weather = weather;
    }
}
