/*
 * Holds a three-level tree of plain values: a status code and message, then a list of result
 * entries, then a nested list of router entries per result. Each result entry carries SSID strings
 * in several forms, a password, a user id, two int fields and its router list. Each router entry
 * carries a router id, a router MAC and one more string. Every getter returns the field as stored
 * and every setter overwrites it, with no validation, copying or computation.
 */
package com.example.easyspeed.model.wechatwifi.wifiauth;

import java.util.List;

public class NetSetModel {

    private String code;
    private String msg;
    /**
     * Null until setResult is called, so readers must handle null as well as an empty list.
     */
    private List<ResultBean> result;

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
     * Static nested class, so entries can be built without any outer NetSetModel instance.
     */
    public static class ResultBean {

        /**
         * Both int fields read back as 0 when never set, so an unset value looks the same as a
         * real 0.
         */
        private int FREE_TIME;
        private int JIAMI;
        private String PWD;
        private String SSID_EN;
        private String SSID_ID;
        private String SSID_ZH;
        private String USER_ID;
        private List<ShebeiBean> shebei;

        public int getFREE_TIME() {
            return FREE_TIME;
        }

        public void setFREE_TIME(int FREE_TIME) {
            this.FREE_TIME = FREE_TIME;
        }

        public int getJIAMI() {
            return JIAMI;
        }

        public void setJIAMI(int JIAMI) {
            this.JIAMI = JIAMI;
        }

        public String getPWD() {
            return PWD;
        }

        public void setPWD(String PWD) {
            this.PWD = PWD;
        }

        public String getSSID_EN() {
            return SSID_EN;
        }

        public void setSSID_EN(String SSID_EN) {
            this.SSID_EN = SSID_EN;
        }

        public String getSSID_ID() {
            return SSID_ID;
        }

        public void setSSID_ID(String SSID_ID) {
            this.SSID_ID = SSID_ID;
        }

        public String getSSID_ZH() {
            return SSID_ZH;
        }

        public void setSSID_ZH(String SSID_ZH) {
            this.SSID_ZH = SSID_ZH;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public List<ShebeiBean> getShebei() {
            return shebei;
        }

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * getShebei.
         */
        public void setShebei(List<ShebeiBean> shebei) {
            this.shebei = shebei;
        }

        /**
         * Also static, so router entries exist independently of any ResultBean.
         */
        public static class ShebeiBean {

            private String BEIZHU;
            private String ROUTER_ID;
            private String ROUTER_MAC;

            public String getBEIZHU() {
                return BEIZHU;
            }

            public void setBEIZHU(String BEIZHU) {
                this.BEIZHU = BEIZHU;
            }

            public String getROUTER_ID() {
                return ROUTER_ID;
            }

            public void setROUTER_ID(String ROUTER_ID) {
                this.ROUTER_ID = ROUTER_ID;
            }

            public String getROUTER_MAC() {
                return ROUTER_MAC;
            }

            public void setROUTER_MAC(String ROUTER_MAC) {
                this.ROUTER_MAC = ROUTER_MAC;
            }
        }
    }
}
