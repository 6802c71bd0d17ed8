/*
 * Holds a coupon listing response: the code and msg, a COUNT string and a list of ResultBean
 * coupon entries, all through plain getters and setters with no checks.
 */
package com.example.easyspeed.model.coupon;

import java.util.List;

/**
 * 分享到朋友圈
 */

public class CouponModel {

    /**
     * COUNT is a String, unlike the int counters inside ResultBean, so it must be parsed before
     * any arithmetic.
     */
    private String COUNT;
    private String code;
    private String msg;
    /**
     * Null until set; the setter keeps the caller's list object as it is.
     */
    private List<ResultBean> result;

    public String getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(String COUNT) {
        this.COUNT = COUNT;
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
     * One coupon entry with mixed types: amounts as double, status and the two counters as int,
     * and percent as a String.
     */
    public static class ResultBean {

        private String CHPIC;
        private String CH_ID;
        /**
         * A double is binary floating point, so an amount such as 0.1 is not held exactly; round
         * or format it before display or comparison.
         */
        private double CH_MONEY;
        private String CH_NAME;
        private String CH_QRCODE;
        /**
         * An int field reads 0 when its setter is never called, so an unset status cannot be told
         * apart from a status of 0.
         */
        private int CH_STATUS;
        private double MAX_MONEY;
        private int ckCount;
        /**
         * percent is text, not a number; parse it before using it in any calculation.
         */
        private String percent;
        private int shCount;
        /**
         * The element type is unknown (List<?>), so items can only be read as Object and nothing
         * but null can be added.
         */
        private List<?> TG;

        public String getCHPIC() {
            return CHPIC;
        }

        public void setCHPIC(String CHPIC) {
            this.CHPIC = CHPIC;
        }

        public String getCH_ID() {
            return CH_ID;
        }

        public void setCH_ID(String CH_ID) {
            this.CH_ID = CH_ID;
        }

        public double getCH_MONEY() {
            return CH_MONEY;
        }

        public void setCH_MONEY(double CH_MONEY) {
            this.CH_MONEY = CH_MONEY;
        }

        public String getCH_NAME() {
            return CH_NAME;
        }

        public void setCH_NAME(String CH_NAME) {
            this.CH_NAME = CH_NAME;
        }

        public String getCH_QRCODE() {
            return CH_QRCODE;
        }

        public void setCH_QRCODE(String CH_QRCODE) {
            this.CH_QRCODE = CH_QRCODE;
        }

        public int getCH_STATUS() {
            return CH_STATUS;
        }

        public void setCH_STATUS(int CH_STATUS) {
            this.CH_STATUS = CH_STATUS;
        }

        public double getMAX_MONEY() {
            return MAX_MONEY;
        }

        public void setMAX_MONEY(double MAX_MONEY) {
            this.MAX_MONEY = MAX_MONEY;
        }

        public int getCkCount() {
            return ckCount;
        }

        public void setCkCount(int ckCount) {
            this.ckCount = ckCount;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public int getShCount() {
            return shCount;
        }

        public void setShCount(int shCount) {
            this.shCount = shCount;
        }

        public List<?> getTG() {
            return TG;
        }

        public void setTG(List<?> TG) {
            this.TG = TG;
        }
    }
}
