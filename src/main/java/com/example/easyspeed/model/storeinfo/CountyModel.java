/*
 * Leaf of the region tree: one county or district name with a getter and setter.
 */
package com.example.easyspeed.model.storeinfo;

/**
 * 县/区
 */
public class CountyModel {

    private String county;

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }
}
