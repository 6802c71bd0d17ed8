/*
 * Holds a list of member rows, each with HY_ID, USERNAME and PASSWORD strings, exposed by getters
 * exactly as stored. Nothing here assigns the fields.
 */
package com.example.easyspeed.model.wechatwifi.wifiauth;

import java.util.List;

/**
 * 会员列表
 */
public class MemberListModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String HY_ID;
        private String USERNAME;
        private String PASSWORD;

        public String getHY_ID() {
            return HY_ID;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public String getPASSWORD() {
            return PASSWORD;
        }
    }
}
