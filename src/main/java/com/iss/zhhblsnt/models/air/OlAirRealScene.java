/*
 * Serializable record of one street-scene picture. It is identified by a string id and carries an
 * image path, a publish day and hour, creation and edit timestamps, and a deletion flag. Setters
 * store values unchanged and getters return them as stored.
 */
package com.iss.zhhblsnt.models.air;

import java.io.Serializable;
import java.util.Date;

public class OlAirRealScene implements Serializable {
    private static final long serialVersionUID = 5073654834678575764L;

    private Date createTime;
    private Date editTime;
    private Date publishDay;//发布日期
    private String id;
    private String streescapeUrl;//街景路径
    private int isDel;
    private String publishDayStr;
    private String publishHour;//发布时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * publishDayStr is a separate field from publishDay, with its own setter. Nothing here derives
     * one from the other, so both must be filled for them to agree.
     */
    public String getPublishDayStr() {
        return publishDayStr;
    }

    public void setPublishDayStr(String publishDayStr) {
        this.publishDayStr = publishDayStr;
    }

    /**
     * The publish hour is kept as a string and is not tied to publishDay.
     */
    public String getPublishHour() {
        return publishHour;
    }

    public void setPublishHour(String publishHour) {
        this.publishHour = publishHour;
    }

    public String getStreescapeUrl() {

        return streescapeUrl;
    }

    public void setStreescapeUrl(String streescapeUrl) {
        this.streescapeUrl = streescapeUrl;
    }

    public Date getPublishDay() {
        return publishDay;
    }

    public void setPublishDay(Date publishDay) {
        this.publishDay = publishDay;
    }

    public Date getCreateTime() {
        return createTime;
    }


    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }


    public Date getEditTime() {
        return editTime;
    }


    public void setEditTime(Date editTime) {
        this.editTime = editTime;
    }


    /**
     * A primitive int that defaults to 0 when unset. It is not interpreted in this class.
     */
    public int getIsDel() {
        return isDel;
    }


    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }


}
