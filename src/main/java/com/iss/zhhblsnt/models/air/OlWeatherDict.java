/*
 * Weather dictionary entry that xUtils' database annotations map to table t_weather_dict, with id
 * as its primary key. It pairs a weather name with an icon name, an animation name and an
 * animation type. WeatherAnimationFragment uses the animation name of the entry found for a
 * weather name to choose the scene it builds.
 */
package com.iss.zhhblsnt.models.air;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

@Table(name="t_weather_dict")
public class OlWeatherDict implements Serializable {
    private static final long serialVersionUID = -1022823430417411074L;

    // id
    @Id
    @Unique
    private int id;
    /**
     * 天气类型中文名称
     */
    private String weatherName;
    /**
     * icon名称
     */
    private String iconName;
    /**
     * 动画名称
     */
    private String animatedName;
    /**
     * 动画类型
     */
    private String animatedType;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWeatherName() {
        return weatherName;
    }

    public void setWeatherName(String weatherName) {
        this.weatherName = weatherName;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * Must equal one of the type strings that initAnimView compares against, such as qingtian or
     * yintian. Any other value leaves the scene empty.
     */
    public String getAnimatedName() {
        return animatedName;
    }

    public void setAnimatedName(String animatedName) {
        this.animatedName = animatedName;
    }

    public String getAnimatedType() {
        return animatedType;
    }

    public void setAnimatedType(String animatedType) {
        this.animatedType = animatedType;
    }

}
