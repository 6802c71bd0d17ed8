/*
 * Holds a status code and message, two top-level totals COUNT and MONEY, and a list of record
 * entries. Each entry has order, number, date and time strings plus one double amount. All members
 * are stored as given by plain getters and setters, so COUNT and MONEY stay strings while each
 * entry's CZ_MONEY is a double.
 */
package com.example.easyspeed.model.wechatwifi.wifiauth;

import java.util.List;

public class SMSRecordModel {

    /**
     * A String, not a number, so callers must parse it before any arithmetic; null until set.
     */
    private String COUNT;
    private String MONEY;
    private String code;
    private String msg;
    private List<ResultBean> result;

    public String getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(String COUNT) {
        this.COUNT = COUNT;
    }

    public String getMONEY() {
        return MONEY;
    }

    public void setMONEY(String MONEY) {
        this.MONEY = MONEY;
    }



    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String CZ_DATE;
        private String CZ_NUM;
        private String CZ_ORDER;
        /**
         * The only numeric field in an entry; it reads 0.0 when never set, and sums of doubles can
         * drift, for example 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double CZ_MONEY;
        private String ZF_TIME;

        public String getCZ_ORDER() {
            return CZ_ORDER;
        }

        public void setCZ_ORDER(String CZ_ORDER) {
            this.CZ_ORDER = CZ_ORDER;
        }

        public String getCZ_NUM() {
            return CZ_NUM;
        }

        public void setCZ_NUM(String CZ_NUM) {
            this.CZ_NUM = CZ_NUM;
        }

        public String getCZ_DATE() {
            return CZ_DATE;
        }

        public void setCZ_DATE(String CZ_DATE) {
            this.CZ_DATE = CZ_DATE;
        }

        public String getZF_TIME() {
            return ZF_TIME;
        }

        public void setZF_TIME(String ZF_TIME) {
            this.ZF_TIME = ZF_TIME;
        }

        public double getCZ_MONEY() {
            return CZ_MONEY;
        }

        public void setCZ_MONEY(double CZ_MONEY) {
            this.CZ_MONEY = CZ_MONEY;
        }

    }
}
