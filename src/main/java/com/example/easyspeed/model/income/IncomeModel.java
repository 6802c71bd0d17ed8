/*
 * Wraps a list result: COUNT, code and msg sit beside result, a list of ResultBean records, and
 * each record carries its own GOODBean item list. Every accessor only stores or returns a field.
 * Nothing checks that COUNT agrees with result.size(), so COUNT 50 alongside a ten-entry result is
 * accepted exactly as set. Lists are held by reference, so edits made through getResult or getGOOD
 * change this object.
 */
package com.example.easyspeed.model.income;

import java.util.List;

/**
 * @explain 收入列表
 */
public class IncomeModel {

    /**
     * COUNT is a primitive int that defaults to 0, while result defaults to null. An untouched
     * object therefore reports zero records, yet getResult() still needs a null check.
     */
    private int COUNT;
    /**
     * code and msg are stored as-is with no parsing. Comparing code to an expected value needs
     * equals, because == compares references.
     */
    private String code;
    private String msg;
    private List<ResultBean> result;

    public int getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(int COUNT) {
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

    /**
     * Stores the caller's list as given, and getResult hands back that same list.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Per-record fields. TRADE_TYPE is an int here, while IncomeDetailResultModel holds it as a
     * double, so copying from that class needs a cast: 2.0 becomes 2, and 2.7 is truncated to 2.
     */
    public static class ResultBean {

        private String ADDRESS;
        private String JIAOYI_CODE;
        private double MONEY;
        private String NAME;
        private double PEISONG;
        private String PHONE;
        private double PU_HUI;
        private double SHARE_FLAG;
        private double SHARE_HUI;
        /**
         * STATUS and TRADE_TYPE default to 0 when not set, so 0 cannot be told apart from a value
         * that was never supplied.
         */
        private int STATUS;
        private String TRADE_BZ;
        private String TRADE_ID;
        private int TRADE_TYPE;
        private double YUNFEI;
        /**
         * ZHIFU_TIME is kept as text, while IncomedetailResultModel2 holds the same-named field as
         * a long. Moving between them needs Long.parseLong, which throws NumberFormatException on
         * non-numeric text.
         */
        private String ZHIFU_TIME;
        /**
         * GOOD stays null until setGOOD runs, and the list passed in is stored without copying.
         */
        private List<GOODBean> GOOD;

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public String getJIAOYI_CODE() {
            return JIAOYI_CODE;
        }

        public void setJIAOYI_CODE(String JIAOYI_CODE) {
            this.JIAOYI_CODE = JIAOYI_CODE;
        }

        public double getMONEY() {
            return MONEY;
        }

        public void setMONEY(double MONEY) {
            this.MONEY = MONEY;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public double getPEISONG() {
            return PEISONG;
        }

        public void setPEISONG(double PEISONG) {
            this.PEISONG = PEISONG;
        }

        public String getPHONE() {
            return PHONE;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public double getPU_HUI() {
            return PU_HUI;
        }

        public void setPU_HUI(double PU_HUI) {
            this.PU_HUI = PU_HUI;
        }

        public double getSHARE_FLAG() {
            return SHARE_FLAG;
        }

        public void setSHARE_FLAG(double SHARE_FLAG) {
            this.SHARE_FLAG = SHARE_FLAG;
        }

        public double getSHARE_HUI() {
            return SHARE_HUI;
        }

        public void setSHARE_HUI(double SHARE_HUI) {
            this.SHARE_HUI = SHARE_HUI;
        }

        public int getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(int STATUS) {
            this.STATUS = STATUS;
        }

        public String getTRADE_BZ() {
            return TRADE_BZ;
        }

        public void setTRADE_BZ(String TRADE_BZ) {
            this.TRADE_BZ = TRADE_BZ;
        }

        public String getTRADE_ID() {
            return TRADE_ID;
        }

        public void setTRADE_ID(String TRADE_ID) {
            this.TRADE_ID = TRADE_ID;
        }

        public int getTRADE_TYPE() {
            return TRADE_TYPE;
        }

        public void setTRADE_TYPE(int TRADE_TYPE) {
            this.TRADE_TYPE = TRADE_TYPE;
        }

        public double getYUNFEI() {
            return YUNFEI;
        }

        public void setYUNFEI(double YUNFEI) {
            this.YUNFEI = YUNFEI;
        }

        public String getZHIFU_TIME() {
            return ZHIFU_TIME;
        }

        public void setZHIFU_TIME(String ZHIFU_TIME) {
            this.ZHIFU_TIME = ZHIFU_TIME;
        }

        public List<GOODBean> getGOOD() {
            return GOOD;
        }

        public void setGOOD(List<GOODBean> GOOD) {
            this.GOOD = GOOD;
        }

        /**
         * Has the same five fields and types as IncomeDetailResultModel.GOODEntity but is a
         * separate class. A GOODBean cannot be used where a GOODEntity is expected, so moving data
         * between them means copying each field.
         */
        public static class GOODBean {

            private String CATEGORY;
            private int FLAG;
            private double PRICE;
            private int NUM;
            private String QUAN_NAME;

            public String getCATEGORY() {
                return CATEGORY;
            }

            public void setCATEGORY(String CATEGORY) {
                this.CATEGORY = CATEGORY;
            }

            public int getFLAG() {
                return FLAG;
            }

            public void setFLAG(int FLAG) {
                this.FLAG = FLAG;
            }


            public int getNUM() {
                return NUM;
            }

            public void setNUM(int NUM) {
                this.NUM = NUM;
            }
            public double getPRICE() {
                return PRICE;
            }

            public void setPRICE(double PRICE) {
                this.PRICE = PRICE;
            }
            public String getQUAN_NAME() {
                return QUAN_NAME;
            }

            public void setQUAN_NAME(String QUAN_NAME) {
                this.QUAN_NAME = QUAN_NAME;
            }
        }
    }
}
