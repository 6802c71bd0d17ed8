/*
 * Holds a list of rows that each carry only a CH_ODID string, with getters and no setters.
 */
package com.example.easyspeed.model.orderverification;

import java.util.List;

/**
 * 可核销的订单号
 */
public class CheckListModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String CH_ODID;

        public String getCH_ODID() {
            return CH_ODID;
        }
    }
}
