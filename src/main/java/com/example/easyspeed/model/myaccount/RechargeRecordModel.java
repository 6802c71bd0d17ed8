/*
 * Holds a flat list of recharge records: the package name, MONEY, NUM, DW, CZ_PRICE and the
 * CZ_DATE and END_DATE dates. All fields are strings with getters only, left null unless
 * reflection fills them.
 */
package com.example.easyspeed.model.myaccount;

import java.util.List;

/**
 * 充值记录
 */
public class RechargeRecordModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String PAY_NAME;
        private String MONEY;
        /**
         * NUM, MONEY and CZ_PRICE are text, so any arithmetic on them needs parsing first.
         */
        private String NUM;
        private String DW;
        private String CZ_PRICE;
        /**
         * Both dates are kept as sent, with no parsing or validation here.
         */
        private String CZ_DATE;
        private String END_DATE;

        public String getPAY_NAME() {
            return PAY_NAME;
        }

        public String getMONEY() {
            return MONEY;
        }

        public String getNUM() {
            return NUM;
        }

        public String getDW() {
            return DW;
        }

        public String getCZ_PRICE() {
            return CZ_PRICE;
        }

        public String getCZ_DATE() {
            return CZ_DATE;
        }

        public String getEND_DATE() {
            return END_DATE;
        }
    }
}
