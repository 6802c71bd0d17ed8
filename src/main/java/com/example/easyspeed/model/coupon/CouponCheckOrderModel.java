/*
 * Holds one check-order response: the code and msg, a few summary values and a list of per-order
 * ResultBean rows, each reached through a plain getter and setter with no checks.
 */
package com.example.easyspeed.model.coupon;

import java.util.List;

/**
 * 分享大奖检查订单
 */
public class CouponCheckOrderModel {

    /**
     * Every scalar here is a String, counts and amounts included, so callers must parse them
     * before comparing or summing.
     */
    private String CH_NAME;
    private String COUNT;
    private String COUNTO;
    private String COUNTZ;
    private String SUMMON;
    /**
     * code and msg carry the response status and message; nothing in this class inspects them.
     */
    private String code;
    private String msg;
    /**
     * Null until set; getResult hands back this same list object, so changes through it change
     * this model.
     */
    private List<ResultBean> result;

    public String getCH_NAME() {
        return CH_NAME;
    }

    public void setCH_NAME(String CH_NAME) {
        this.CH_NAME = CH_NAME;
    }

    public String getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(String COUNT) {
        this.COUNT = COUNT;
    }

    public String getCOUNTO() {
        return COUNTO;
    }

    public void setCOUNTO(String COUNTO) {
        this.COUNTO = COUNTO;
    }

    public String getCOUNTZ() {
        return COUNTZ;
    }

    public void setCOUNTZ(String COUNTZ) {
        this.COUNTZ = COUNTZ;
    }

    public String getSUMMON() {
        return SUMMON;
    }

    public void setSUMMON(String SUMMON) {
        this.SUMMON = SUMMON;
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

    /**
     * One order row; like the outer class it keeps every value, STATUS and ZFMON included, as a
     * String and does no validation.
     */
    public static class ResultBean {

        private String CH_ODID;
        private String HEAD_IMG;
        private String M_PHONE;
        private String STATUS;
        private String ZFMON;

        public String getCH_ODID() {
            return CH_ODID;
        }

        public void setCH_ODID(String CH_ODID) {
            this.CH_ODID = CH_ODID;
        }

        public String getHEAD_IMG() {
            return HEAD_IMG;
        }

        public void setHEAD_IMG(String HEAD_IMG) {
            this.HEAD_IMG = HEAD_IMG;
        }

        public String getM_PHONE() {
            return M_PHONE;
        }

        public void setM_PHONE(String M_PHONE) {
            this.M_PHONE = M_PHONE;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getZFMON() {
            return ZFMON;
        }

        public void setZFMON(String ZFMON) {
            this.ZFMON = ZFMON;
        }
    }
}
