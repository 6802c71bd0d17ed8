/*
 * Holds three parts: a code string, a msg string and one ResultBean. The ResultBean carries
 * seventeen String fields plus two lists of nested beans, KDBean and NameBean. Every class here is
 * a plain holder: each getter returns its field and each setter overwrites it, so nothing is
 * validated, converted or defaulted. No constructors are declared, so every object starts with all
 * fields null and is filled only as its setters run, in any order.
 */
package com.example.easyspeed.model.myorder;

import java.util.List;

public class PayDetailModel {

    /**
     * code and msg are kept as raw strings, so any comparison against an expected value is left to
     * the caller, and both read as null until set.
     */
    private String code;
    private String msg;
    /**
     * A single ResultBean rather than a list, so getResult returns null until setResult runs and
     * callers reaching into it should check first.
     */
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

    /**
     * Static nested class, so it can be created on its own without an enclosing PayDetailModel
     * instance.
     */
    public static class ResultBean {

        private String ADDRESS;
        private String FAHUO_TIME;
        private String JIAOYI_CODE;
        private String KDDH;
        private String KUAIDI;
        /**
         * Stored as a String, so no number format is enforced. If it holds "12.50" and YUNFEI
         * holds "3.00", a caller gets 15.50 only by parsing both, for example new BigDecimal on
         * each and then add. A null or non-numeric value makes that parse throw.
         */
        private String MONEY;
        private String PHONE;
        private String PUHUI;
        private String RECIVE_NAME;
        private String REMARK;
        private String SHAREHUI;
        private String SHARE_FLAG;
        private String STATUS;
        private String TRADE_ID;
        private String YUNFEI;
        private String ZDSHT;
        private String ZHIFU_TIME;
        /**
         * KD and name are two independent lists, and both getters return null until set. Each
         * setter stores the list it is given, not a copy, so later changes the caller makes to
         * that list show up here too.
         */
        private List<KDBean> KD;
        private List<NameBean> name;

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public String getFAHUO_TIME() {
            return FAHUO_TIME;
        }

        public void setFAHUO_TIME(String FAHUO_TIME) {
            this.FAHUO_TIME = FAHUO_TIME;
        }

        public String getJIAOYI_CODE() {
            return JIAOYI_CODE;
        }

        public void setJIAOYI_CODE(String JIAOYI_CODE) {
            this.JIAOYI_CODE = JIAOYI_CODE;
        }

        public String getKDDH() {
            return KDDH;
        }

        public void setKDDH(String KDDH) {
            this.KDDH = KDDH;
        }

        public String getKUAIDI() {
            return KUAIDI;
        }

        public void setKUAIDI(String KUAIDI) {
            this.KUAIDI = KUAIDI;
        }

        public String getMONEY() {
            return MONEY;
        }

        public void setMONEY(String MONEY) {
            this.MONEY = MONEY;
        }

        public String getPHONE() {
            return PHONE;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public String getPUHUI() {
            return PUHUI;
        }

        public void setPUHUI(String PUHUI) {
            this.PUHUI = PUHUI;
        }

        public String getRECIVE_NAME() {
            return RECIVE_NAME;
        }

        public void setRECIVE_NAME(String RECIVE_NAME) {
            this.RECIVE_NAME = RECIVE_NAME;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public String getSHAREHUI() {
            return SHAREHUI;
        }

        public void setSHAREHUI(String SHAREHUI) {
            this.SHAREHUI = SHAREHUI;
        }

        public String getSHARE_FLAG() {
            return SHARE_FLAG;
        }

        public void setSHARE_FLAG(String SHARE_FLAG) {
            this.SHARE_FLAG = SHARE_FLAG;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getTRADE_ID() {
            return TRADE_ID;
        }

        public void setTRADE_ID(String TRADE_ID) {
            this.TRADE_ID = TRADE_ID;
        }

        public String getYUNFEI() {
            return YUNFEI;
        }

        public void setYUNFEI(String YUNFEI) {
            this.YUNFEI = YUNFEI;
        }

        public String getZDSHT() {
            return ZDSHT;
        }

        public void setZDSHT(String ZDSHT) {
            this.ZDSHT = ZDSHT;
        }

        public String getZHIFU_TIME() {
            return ZHIFU_TIME;
        }

        public void setZHIFU_TIME(String ZHIFU_TIME) {
            this.ZHIFU_TIME = ZHIFU_TIME;
        }

        public List<KDBean> getKD() {
            return KD;
        }

        public void setKD(List<KDBean> KD) {
            this.KD = KD;
        }

        public List<NameBean> getName() {
            return name;
        }

        public void setName(List<NameBean> name) {
            this.name = name;
        }

        /**
         * Each KD entry pairs two strings, KD_NAME and KD_NUM, and has no link back to the
         * ResultBean whose KD list holds it.
         */
        public static class KDBean {

            private String KD_NAME;
            private String KD_NUM;

            public String getKD_NAME() {
                return KD_NAME;
            }

            public void setKD_NAME(String KD_NAME) {
                this.KD_NAME = KD_NAME;
            }

            public String getKD_NUM() {
                return KD_NUM;
            }

            public void setKD_NUM(String KD_NUM) {
                this.KD_NUM = KD_NUM;
            }
        }

        /**
         * ShipDetailModel declares its own NameBean with the same four fields. The two are
         * distinct types, so a List of one cannot be assigned to a field of the other; values must
         * be copied field by field.
         */
        public static class NameBean {

            private String GUIGE;
            private String NUM;
            /**
             * NUM and PRICE are both strings. For NUM "2" and PRICE "9.90", a total of 19.80 comes
             * only from parsing both and multiplying, which fails if either is null.
             */
            private String PRICE;
            private String QUAN_NAME;

            public String getGUIGE() {
                return GUIGE;
            }

            public void setGUIGE(String GUIGE) {
                this.GUIGE = GUIGE;
            }

            public String getNUM() {
                return NUM;
            }

            public void setNUM(String NUM) {
                this.NUM = NUM;
            }

            public String getPRICE() {
                return PRICE;
            }

            public void setPRICE(String PRICE) {
                this.PRICE = PRICE;
            }

            public String getQUAN_NAME() {
                return QUAN_NAME;
            }

            /**
             * Like every setter in this file, this accepts null and empty strings without checks.
             */
            public void setQUAN_NAME(String QUAN_NAME) {
                this.QUAN_NAME = QUAN_NAME;
            }
        }
    }
}
