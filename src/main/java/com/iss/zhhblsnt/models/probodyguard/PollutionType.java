/*
 * Row type of the t_pollution_type table for the xUtils database layer, which maps each non-static
 * field to a column of the same name. pollutionTypeParentId holds another row's id, so types nest
 * by following parent ids.
 */
package com.iss.zhhblsnt.models.probodyguard;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 名  称:PollutionType <br>
 * 类  型: PUBLIC <br>
 */
@Table(name = "t_pollution_type")
public class PollutionType implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * xUtils does not auto-increment a String key, so each row needs its id set before it is
     * saved.
     */
    @Id
    private String id;//':主键',
    private String pollutionTypeCode;//排放口类型-前端显示编码
    private String pollutionType;//':排放口的名称',
    /**
     * Renaming or retyping any field changes the column the table expects.
     */
    private String pollutionTypeParentId;//父类ID
    private String remarks;//备注

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPollutionTypeCode() {
        return pollutionTypeCode;
    }

    public void setPollutionTypeCode(String pollutionTypeCode) {
        this.pollutionTypeCode = pollutionTypeCode;
    }

    public String getPollutionType() {
        return pollutionType;
    }

    public void setPollutionType(String pollutionType) {
        this.pollutionType = pollutionType;
    }

    public String getPollutionTypeParentId() {
        return pollutionTypeParentId;
    }

    public void setPollutionTypeParentId(String pollutionTypeParentId) {
        this.pollutionTypeParentId = pollutionTypeParentId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

}
