/*
 * A mutable city node in the province, city and county tree, holding its name and its counties. It
 * has setters, unlike the response models, so a parser can fill it step by step.
 */
package com.example.easyspeed.model.storeinfo;

import java.util.List;

/**
 * 市
 */
public class CityModel {

    private String city;
    private List<CountyModel> county_list;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<CountyModel> getCounty_list() {
        return county_list;
    }

    /**
     * The list is stored as given, not copied.
     */
    public void setCounty_list(List<CountyModel> county_list) {
        this.county_list = county_list;
    }
}
