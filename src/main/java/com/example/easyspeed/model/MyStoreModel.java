/*
 * Holds a list of id and name entries parsed by Gson from a result array; the JSON keys must match
 * the field names TID and TNAME exactly, including case.
 */
package com.example.easyspeed.model;

import java.util.List;

/**
 * 我的店铺:推广链接列表
 */
public class MyStoreModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String TID;
        private String TNAME;

        public String getTID() {
            return TID;
        }

        public void setTID(String TID) {
            this.TID = TID;
        }

        public String getTNAME() {
            return TNAME;
        }

        public void setTNAME(String TNAME) {
            this.TNAME = TNAME;
        }
    }
}
