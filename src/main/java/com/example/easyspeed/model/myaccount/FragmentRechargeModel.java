/*
 * Holds recharge packages two lists deep: a list of results, each with its own pay list of package
 * entries. Every entry carries CID, PAY_ID, PAY_NAME, DW, BZ and MONEY as strings. The fields are
 * only read here, so they stay null unless reflection fills them.
 */
package com.example.easyspeed.model.myaccount;

import java.util.List;

/**
 * 充值套餐
 */
public class FragmentRechargeModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Callers must walk result and then pay to reach a package; a result with no packages may
         * give null here rather than an empty list.
         */
        private List<PayBean> pay;

        public List<PayBean> getPay() {
            return pay;
        }

        public static class PayBean {

            private String CID;
            private String PAY_ID;
            private String PAY_NAME;
            private String DW;
            private String BZ;
            /**
             * The price stays text, so totals need Double.parseDouble or similar, which throws on
             * a non-numeric value.
             */
            private String MONEY;

            public String getCID() {
                return CID;
            }

            public String getPAY_ID() {
                return PAY_ID;
            }

            public String getPAY_NAME() {
                return PAY_NAME;
            }

            public String getDW() {
                return DW;
            }

            public String getBZ() {
                return BZ;
            }

            public String getMONEY() {
                return MONEY;
            }
        }
    }
}
