/*
 * Top node of the region tree: a province name and its cities, each of which holds its counties.
 * The setters store the given values by reference, without copying.
 */
package com.example.easyspeed.model.storeinfo;

import java.util.List;

/**
 * 省(由地区XML解析填充)
 */
public class ProvinceModel {

    private String province;
    private List<CityModel> city_list;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public List<CityModel> getCity_list() {
        return city_list;
    }

    public void setCity_list(List<CityModel> city_list) {
        this.city_list = city_list;
    }
}
