/*
 * Holds a code, a msg and one ResultBean, which carries a count, a totalPage number and a list of
 * ListBean rows. Each row mixes strings with two ints and one long. The classes are plain holders:
 * every getter returns its field, every setter replaces it, and nothing is checked or derived.
 */
package com.example.easyspeed.model.wechatwifi.wifiauth;

import java.util.List;

/**
 * 微信统计模型数据类
 */
public class AnalysisDetailModel {

    private String code;
    private String msg;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * count is a String while totalPage is an int, and neither is computed from the other. A
         * caller comparing them must parse count first, so "25" becomes 25, and a null or
         * non-numeric count makes that parse throw.
         */
        private String count;
        private int totalPage;
        /**
         * list is null until set, and the rows it holds are kept by reference rather than copied.
         */
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One object per list entry, with no link back to the ResultBean that holds it.
         */
        public static class ListBean {

            private String BRAND_NAME;
            private String CLIENT_MAC;
            /**
             * FLAG and FREE_TIME are ints that default to 0, so an unset value reads the same as
             * an explicit 0.
             */
            private int FLAG;
            private int FREE_TIME;
            private String OS_NAME;
            private String PHONE;
            private String RO_ID;
            private String RZ_TIME;
            private String RZ_WAY;
            /**
             * TIME_STR is a long, while RZ_TIME is a String, so one must be converted before the
             * two can be compared.
             */
            private long TIME_STR;
            private String USER_ID;

            public String getBRAND_NAME() {
                return BRAND_NAME;
            }

            public void setBRAND_NAME(String BRAND_NAME) {
                this.BRAND_NAME = BRAND_NAME;
            }

            public String getCLIENT_MAC() {
                return CLIENT_MAC;
            }

            public void setCLIENT_MAC(String CLIENT_MAC) {
                this.CLIENT_MAC = CLIENT_MAC;
            }

            public int getFLAG() {
                return FLAG;
            }

            public void setFLAG(int FLAG) {
                this.FLAG = FLAG;
            }

            public int getFREE_TIME() {
                return FREE_TIME;
            }

            public void setFREE_TIME(int FREE_TIME) {
                this.FREE_TIME = FREE_TIME;
            }

            public String getOS_NAME() {
                return OS_NAME;
            }

            public void setOS_NAME(String OS_NAME) {
                this.OS_NAME = OS_NAME;
            }

            public String getPHONE() {
                return PHONE;
            }

            public void setPHONE(String PHONE) {
                this.PHONE = PHONE;
            }

            public String getRO_ID() {
                return RO_ID;
            }

            public void setRO_ID(String RO_ID) {
                this.RO_ID = RO_ID;
            }

            public String getRZ_TIME() {
                return RZ_TIME;
            }

            public void setRZ_TIME(String RZ_TIME) {
                this.RZ_TIME = RZ_TIME;
            }

            public String getRZ_WAY() {
                return RZ_WAY;
            }

            public void setRZ_WAY(String RZ_WAY) {
                this.RZ_WAY = RZ_WAY;
            }

            public long getTIME_STR() {
                return TIME_STR;
            }

            public void setTIME_STR(long TIME_STR) {
                this.TIME_STR = TIME_STR;
            }

            public String getUSER_ID() {
                return USER_ID;
            }

            /**
             * As with the other setters, null is stored as given.
             */
            public void setUSER_ID(String USER_ID) {
                this.USER_ID = USER_ID;
            }
        }
    }
}
