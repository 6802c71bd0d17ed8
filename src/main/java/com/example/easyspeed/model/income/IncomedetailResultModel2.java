/*
 * Holds a single record as plain fields with matching getters and setters and no logic. It adds
 * ALLMONEY and lacks ADDRESS, NAME, PHONE, PEISONG, YUNFEI, SHARE_FLAG and GOOD compared with
 * IncomeDetailResultModel. ZHIFU_TIME is a long and TRADE_BZ an Object here, so values taken from
 * the other income models need conversion before they fit.
 */
package com.example.easyspeed.model.income;

public class IncomedetailResultModel2 {

    /**
     * ALLMONEY is stored independently of MONEY, PU_HUI and SHARE_HUI, and nothing derives it from
     * them. A caller that changes MONEY must also set ALLMONEY if both are read.
     */
    private double ALLMONEY;
    private double PU_HUI;
    private int TRADE_TYPE;
    private double MONEY;
    private int STATUS;
    private String JIAOYI_CODE;
    /**
     * Typed Object, so getTRADE_BZ can return any type or null. A caller needs an instanceof check
     * before casting, because a wrong cast throws ClassCastException.
     */
    private Object TRADE_BZ;
    private double SHARE_HUI;
    private String TRADE_ID;
    /**
     * ZHIFU_TIME is 0 until set, and this class does not fix its unit or the point it counts from.
     */
    private long ZHIFU_TIME;

    public void setALLMONEY(double ALLMONEY) {
        this.ALLMONEY = ALLMONEY;
    }

    public void setPU_HUI(double PU_HUI) {
        this.PU_HUI = PU_HUI;
    }

    public void setTRADE_TYPE(int TRADE_TYPE) {
        this.TRADE_TYPE = TRADE_TYPE;
    }

    public void setMONEY(double MONEY) {
        this.MONEY = MONEY;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public void setJIAOYI_CODE(String JIAOYI_CODE) {
        this.JIAOYI_CODE = JIAOYI_CODE;
    }

    public void setTRADE_BZ(Object TRADE_BZ) {
        this.TRADE_BZ = TRADE_BZ;
    }

    public void setSHARE_HUI(double SHARE_HUI) {
        this.SHARE_HUI = SHARE_HUI;
    }

    public void setTRADE_ID(String TRADE_ID) {
        this.TRADE_ID = TRADE_ID;
    }

    public void setZHIFU_TIME(long ZHIFU_TIME) {
        this.ZHIFU_TIME = ZHIFU_TIME;
    }

    public double getALLMONEY() {
        return ALLMONEY;
    }

    public double getPU_HUI() {
        return PU_HUI;
    }

    public int getTRADE_TYPE() {
        return TRADE_TYPE;
    }

    public double getMONEY() {
        return MONEY;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public String getJIAOYI_CODE() {
        return JIAOYI_CODE;
    }

    public Object getTRADE_BZ() {
        return TRADE_BZ;
    }

    public double getSHARE_HUI() {
        return SHARE_HUI;
    }

    public String getTRADE_ID() {
        return TRADE_ID;
    }

    public long getZHIFU_TIME() {
        return ZHIFU_TIME;
    }
}
