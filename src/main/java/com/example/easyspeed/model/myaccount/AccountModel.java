/*
 * Holds payout accounts as one result object that wraps the ALIPAY list. Each entry carries
 * ALINAME, ALICOUNT and YHKHH strings. No code here sets a field, so each getter returns null
 * until reflection fills it.
 */
package com.example.easyspeed.model.myaccount;

import java.util.List;

/**
 * 提现账户
 */
public class AccountModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Unlike the list-shaped models, result here is a single object, so callers reach the
         * accounts one level deeper through getALIPAY.
         */
        private List<ALIPAYBean> ALIPAY;

        public List<ALIPAYBean> getALIPAY() {
            return ALIPAY;
        }

        public static class ALIPAYBean {

            private String ALINAME;
            private String ALICOUNT;
            private String YHKHH;

            public String getALINAME() {
                return ALINAME;
            }

            public String getALICOUNT() {
                return ALICOUNT;
            }

            public String getYHKHH() {
                return YHKHH;
            }
        }
    }
}
