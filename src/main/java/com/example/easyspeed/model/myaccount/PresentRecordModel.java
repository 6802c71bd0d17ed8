/*
 * Holds a record result with SUM, COUNT, code and msg at the top and a single ResultBean that
 * groups entries into three lists. The now and up lists hold typed entries, while oth has no
 * element type. Every numeric-looking value, including SUM, COUNT and TX_MONEY, is a String, so
 * arithmetic needs parsing first. Nothing keeps SUM equal to the total of the entries, and the
 * accessors store and return references with no copying or checks.
 */
package com.example.easyspeed.model.myaccount;

import java.util.List;

/**
 * Dec:提现记录
 */
public class PresentRecordModel {

    /**
     * SUM and COUNT are Strings here, unlike IncomeModel's int COUNT. Turning COUNT "3" into 3
     * needs Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
     */
    private String SUM;
    private String  COUNT;
    private String code;
    private String msg;
    private ResultBean result;

    public String getSUM() {
        return SUM;
    }

    public void setSUM(String SUM) {
        this.SUM = SUM;
    }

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Each list stays null until its setter runs. The three lists are independent, so the same
         * entry could appear in more than one without complaint.
         */
        private List<NowBean> now;
        /**
         * Declared as List<?>, so elements come back as Object and the caller must check and cast
         * them. Only null can be added through this type.
         */
        private List<?> oth;
        private List<UpBean> up;

        public List<NowBean> getNow() {
            return now;
        }

        public void setNow(List<NowBean> now) {
            this.now = now;
        }

        public List<?> getOth() {
            return oth;
        }

        public void setOth(List<?> oth) {
            this.oth = oth;
        }

        public List<UpBean> getUp() {
            return up;
        }

        public void setUp(List<UpBean> up) {
            this.up = up;
        }

        /**
         * One entry of the now list, with every field, TX_MONEY included, held as text. Summing
         * entries such as "10.50" and "5" means parsing each one; with BigDecimal the result is
         * exactly 15.50, whereas double parsing can introduce rounding.
         */
        public static class NowBean {

            private String CUR_TIME;
            private String PAY_TIME;
            private String PAY_WAY;
            private String TX_MONEY;
            private String TX_STATUS;

            public String getCUR_TIME() {
                return CUR_TIME;
            }

            public void setCUR_TIME(String CUR_TIME) {
                this.CUR_TIME = CUR_TIME;
            }

            public String getPAY_TIME() {
                return PAY_TIME;
            }

            public void setPAY_TIME(String PAY_TIME) {
                this.PAY_TIME = PAY_TIME;
            }

            public String getPAY_WAY() {
                return PAY_WAY;
            }

            public void setPAY_WAY(String PAY_WAY) {
                this.PAY_WAY = PAY_WAY;
            }

            public String getTX_MONEY() {
                return TX_MONEY;
            }

            public void setTX_MONEY(String TX_MONEY) {
                this.TX_MONEY = TX_MONEY;
            }

            /**
             * Returns the stored text unchanged, so comparing it to a status value needs equals
             * rather than ==.
             */
            public String getTX_STATUS() {
                return TX_STATUS;
            }

            public void setTX_STATUS(String TX_STATUS) {
                this.TX_STATUS = TX_STATUS;
            }
        }
       /**
        * Has the same five String fields and accessors as NowBean but is a distinct class, so a
        * list of one type cannot be passed to the other's setter. Moving entries between now and
        * up means copying them field by field.
        */
       public static class UpBean {

            private String CUR_TIME;
            private String PAY_TIME;
            private String PAY_WAY;
            private String TX_MONEY;
            private String TX_STATUS;

            public String getCUR_TIME() {
                return CUR_TIME;
            }

            public void setCUR_TIME(String CUR_TIME) {
                this.CUR_TIME = CUR_TIME;
            }

            public String getPAY_TIME() {
                return PAY_TIME;
            }

            public void setPAY_TIME(String PAY_TIME) {
                this.PAY_TIME = PAY_TIME;
            }

            public String getPAY_WAY() {
                return PAY_WAY;
            }

            public void setPAY_WAY(String PAY_WAY) {
                this.PAY_WAY = PAY_WAY;
            }

            public String getTX_MONEY() {
                return TX_MONEY;
            }

            public void setTX_MONEY(String TX_MONEY) {
                this.TX_MONEY = TX_MONEY;
            }

            public String getTX_STATUS() {
                return TX_STATUS;
            }

            public void setTX_STATUS(String TX_STATUS) {
                this.TX_STATUS = TX_STATUS;
            }
        }
    }
}
