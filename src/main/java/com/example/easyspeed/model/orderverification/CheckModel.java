/*
 * Exposes three independent lists from one response, each with its own row type, and nothing here
 * links rows across the lists. Result1Bean carries CH_NAME and TNAME as text rather than CH_ID or
 * CH_TG_ID. So a row in the first list names its entries directly instead of pointing into the
 * other two lists. All fields stay null unless reflection fills them.
 */
package com.example.easyspeed.model.orderverification;

import java.util.List;

/**
 * 核销记录(result1)、优惠券(result2)、推广渠道(result3)
 */
public class CheckModel {

    /**
     * Any of the three lists may be missing from a response, in which case its getter returns
     * null.
     */
    private List<Result1Bean> result1;
    private List<Result2Bean> result2;
    private List<Result3Bean> result3;

    public List<Result1Bean> getResult1() {
        return result1;
    }

    public List<Result2Bean> getResult2() {
        return result2;
    }

    public List<Result3Bean> getResult3() {
        return result3;
    }

    public static class Result1Bean {

        private String CH_ODID;
        private String CH_NAME;
        private String TNAME;
        /**
         * LQ_TIME and SY_TIME are raw strings; sorting or comparing them needs parsing.
         */
        private String LQ_TIME;
        private String SY_TIME;

        public String getCH_ODID() {
            return CH_ODID;
        }

        public String getCH_NAME() {
            return CH_NAME;
        }

        public String getTNAME() {
            return TNAME;
        }

        public String getLQ_TIME() {
            return LQ_TIME;
        }

        public String getSY_TIME() {
            return SY_TIME;
        }
    }

    public static class Result2Bean {

        /**
         * CH_ID is the key for a row in this list; Result1Bean has no matching id field.
         */
        private String CH_ID;
        private String CH_NAME;

        public String getCH_ID() {
            return CH_ID;
        }

        public String getCH_NAME() {
            return CH_NAME;
        }
    }

    public static class Result3Bean {

        /**
         * CH_TG_ID is the key here; the first list only repeats TNAME.
         */
        private String CH_TG_ID;
        private String TNAME;

        public String getCH_TG_ID() {
            return CH_TG_ID;
        }

        public String getTNAME() {
            return TNAME;
        }
    }
}
