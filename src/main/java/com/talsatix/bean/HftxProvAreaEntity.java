/*
 * Pairs a province id and name with an area id and name, filled through the four-argument
 * constructor and changeable afterwards through setters.
 */
package com.talsatix.bean;

import java.io.Serializable;

/**
 * 省份和地区
 */
public class HftxProvAreaEntity implements Serializable {
    private static final long serialVersionUID = 2946858798016830852L;

    /**
     * strProvId：省份Id strProvName：省份名字 strAreaId地区Id strAreaName：地区名字
     */
    public HftxProvAreaEntity(String strProvId, String strProvName,
                    String strAreaId, String strAreaName) {
        // Declaring this constructor removes the implicit no-argument one, so an instance can only
        // be created with all four values, any of which may be null.
        super();
        this.strProvId = strProvId;
        this.strProvName = strProvName;
        this.strAreaId = strAreaId;
        this.strAreaName = strAreaName;
    }

    /**
     * Declared after the constructor, which works because none of them has an initializer to run.
     */
    private String strProvId;
    private String strProvName;
    private String strAreaId;
    private String strAreaName;

    public String getStrProvId() {
        return strProvId;
    }

    public void setStrProvId(String strProvId) {
        this.strProvId = strProvId;
    }

    public String getStrProvName() {
        return strProvName;
    }

    public void setStrProvName(String strProvName) {
        this.strProvName = strProvName;
    }

    public String getStrAreaId() {
        return strAreaId;
    }

    public void setStrAreaId(String strAreaId) {
        this.strAreaId = strAreaId;
    }

    public String getStrAreaName() {
        return strAreaName;
    }

    public void setStrAreaName(String strAreaName) {
        this.strAreaName = strAreaName;
    }

}
