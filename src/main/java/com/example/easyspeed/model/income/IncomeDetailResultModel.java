/*
 * Holds one record's values as plain fields, with a nested GOODEntity list for its item lines.
 * Each setter only stores its argument and each getter only returns it; there are no checks,
 * conversions or derived values. Numbers are primitives, so unset amounts read as 0.0 and STATUS
 * reads as 0, while unset strings and the GOOD list read as null. TRADE_TYPE is a double here,
 * while IncomeModel.ResultBean and IncomedetailResultModel2 declare it as int, so copying from
 * this type into them needs an explicit cast.
 */
package com.example.easyspeed.model.income;

import java.util.List;

/**
 * @explain 订单详情列表数据
 */
public class IncomeDetailResultModel  {

    private double PU_HUI;
    /**
     * An int code such as 2 is stored here as 2.0, and comparing it with == 2 still matches
     * through widening. A cast back to int drops any fraction, so 2.9 becomes 2.
     */
    private double TRADE_TYPE;
    private double MONEY;
    /**
     * STATUS is 0 until setSTATUS is called, so a caller cannot tell an unset status from an
     * explicit 0.
     */
    private int STATUS;
    private String ADDRESS;
    private String JIAOYI_CODE;
    private String TRADE_BZ;
    private double YUNFEI;
    private double SHARE_HUI;
    private String NAME;
    private double SHARE_FLAG;
    private double PEISONG;
    private String PHONE;
    private String TRADE_ID;
    private String ZHIFU_TIME;
    /**
     * GOOD stays null until setGOOD runs, so a caller iterating it must check for null first; an
     * empty list simply yields no items.
     */
    private List<GOODEntity> GOOD;

    public void setPU_HUI(double PU_HUI) {
        this.PU_HUI = PU_HUI;
    }

    public void setTRADE_TYPE(double TRADE_TYPE) {
        this.TRADE_TYPE = TRADE_TYPE;
    }

    public void setMONEY(double MONEY) {
        this.MONEY = MONEY;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public void setJIAOYI_CODE(String JIAOYI_CODE) {
        this.JIAOYI_CODE = JIAOYI_CODE;
    }

    public void setTRADE_BZ(String TRADE_BZ) {
        this.TRADE_BZ = TRADE_BZ;
    }

    public void setYUNFEI(double YUNFEI) {
        this.YUNFEI = YUNFEI;
    }

    public void setSHARE_HUI(double SHARE_HUI) {
        this.SHARE_HUI = SHARE_HUI;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setSHARE_FLAG(double SHARE_FLAG) {
        this.SHARE_FLAG = SHARE_FLAG;
    }

    public void setPEISONG(double PEISONG) {
        this.PEISONG = PEISONG;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public void setTRADE_ID(String TRADE_ID) {
        this.TRADE_ID = TRADE_ID;
    }

    public void setZHIFU_TIME(String ZHIFU_TIME) {
        this.ZHIFU_TIME = ZHIFU_TIME;
    }

    /**
     * Keeps the caller's list reference itself, so any later change the caller makes to that list
     * shows through getGOOD.
     */
    public void setGOOD(List<GOODEntity> GOOD) {
        this.GOOD = GOOD;
    }

    public double getPU_HUI() {
        return PU_HUI;
    }

    public double getTRADE_TYPE() {
        return TRADE_TYPE;
    }

    public double getMONEY() {
        return MONEY;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getJIAOYI_CODE() {
        return JIAOYI_CODE;
    }

    public String getTRADE_BZ() {
        return TRADE_BZ;
    }

    public double getYUNFEI() {
        return YUNFEI;
    }

    public double getSHARE_HUI() {
        return SHARE_HUI;
    }

    public String getNAME() {
        return NAME;
    }

    public double getSHARE_FLAG() {
        return SHARE_FLAG;
    }

    public double getPEISONG() {
        return PEISONG;
    }

    public String getPHONE() {
        return PHONE;
    }

    public String getTRADE_ID() {
        return TRADE_ID;
    }

    public String getZHIFU_TIME() {
        return ZHIFU_TIME;
    }

    /**
     * Returns the stored list rather than a copy, so adding or removing through it changes this
     * object's contents.
     */
    public List<GOODEntity> getGOOD() {
        return GOOD;
    }

    /**
     * One item line of the record. PRICE is a double and NUM an int, and nothing here multiplies
     * them; a line total such as PRICE 2.5 times NUM 4, giving 10.0, exists only if a caller
     * computes it.
     */
    public static class GOODEntity {

        private String CATEGORY;
        private int FLAG;
        private String QUAN_NAME;
        private double PRICE;
        private int NUM;

        public void setCATEGORY(String CATEGORY) {
            this.CATEGORY = CATEGORY;
        }

        public void setFLAG(int FLAG) {
            this.FLAG = FLAG;
        }

        public void setQUAN_NAME(String QUAN_NAME) {
            this.QUAN_NAME = QUAN_NAME;
        }

        public void setPRICE(double PRICE) {
            this.PRICE = PRICE;
        }

        public void setNUM(int NUM) {
            this.NUM = NUM;
        }

        public String getCATEGORY() {
            return CATEGORY;
        }

        public int getFLAG() {
            return FLAG;
        }

        public String getQUAN_NAME() {
            return QUAN_NAME;
        }

        public double getPRICE() {
            return PRICE;
        }

        public int getNUM() {
            return NUM;
        }
    }
}
