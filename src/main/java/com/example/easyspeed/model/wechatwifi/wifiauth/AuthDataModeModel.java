/*
 * Holds a list of brand rows, each a BRAND_NAME with its COUNT as a string. A chart must parse
 * COUNT to a number before it can use it as a slice value.
 */
package com.example.easyspeed.model.wechatwifi.wifiauth;

import java.util.List;

/**
 * 认证终端品牌分布
 */
public class AuthDataModeModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String BRAND_NAME;
        private String COUNT;

        public String getBRAND_NAME() {
            return BRAND_NAME;
        }

        public String getCOUNT() {
            return COUNT;
        }
    }
}
