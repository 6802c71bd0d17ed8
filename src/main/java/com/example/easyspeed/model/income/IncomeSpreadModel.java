/*
 * Holds a list of promotion channels, each a TID with its TNAMES string. The fields have getters
 * only, so they stay null unless reflection fills them.
 */
package com.example.easyspeed.model.income;

import java.util.List;

/**
 * 推广渠道
 */
public class IncomeSpreadModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String TID;
        private String TNAMES;

        public String getTID() {
            return TID;
        }

        public String getTNAMES() {
            return TNAMES;
        }
    }
}
