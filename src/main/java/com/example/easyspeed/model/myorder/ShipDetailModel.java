/*
 * Holds the same three-part shape as PayDetailModel: a code, a msg and one ResultBean with the
 * same seventeen String fields and a name list of NameBean items. The one structural difference is
 * KD, declared as List<?> with no element class, so its entries come back as Object and a reader
 * must check or cast each one. The classes carry no logic; getters return fields and setters
 * overwrite them. With no declared constructors, every field is null until set.
 */
package com.example.easyspeed.model.myorder;

import java.util.List;

public class ShipDetailModel {

    private String code;
    private String msg;
    /**
     * One ResultBean, not a list; it is null until setResult runs.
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
     * This ResultBean is its own class, so a PayDetailModel.ResultBean cannot be passed where this
     * one is expected, even though their String fields match. Data moves between them only by
     * copying each field.
     */
    public static class ResultBean {

        private String ADDRESS;
        private String FAHUO_TIME;
        private String JIAOYI_CODE;
        private String KDDH;
        private String KUAIDI;
        /**
         * MONEY, YUNFEI and the other values are plain strings, so no format is enforced; "abc" is
         * stored as readily as "10.00", and parsing is left to whoever reads them.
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
         * The wildcard lets setKD accept a list of any element type, but getKD yields only Object
         * elements. The compiler also rejects adding anything but null to the returned list.
         */
        private List<?> KD;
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

        public List<?> getKD() {
            return KD;
        }

        /**
         * Stores the caller's list itself, so later changes to that list are seen through getKD.
         */
        public void setKD(List<?> KD) {
            this.KD = KD;
        }

        public List<NameBean> getName() {
            return name;
        }

        public void setName(List<NameBean> name) {
            this.name = name;
        }

        /**
         * Same four String fields as PayDetailModel's NameBean, yet a separate type that cannot
         * stand in for it.
         */
        public static class NameBean {

            private String GUIGE;
            private String NUM;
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

            public void setQUAN_NAME(String QUAN_NAME) {
                // No trimming or checks are done; empty and null values are kept as given.
                this.QUAN_NAME = QUAN_NAME;
            }
        }
    }
}
