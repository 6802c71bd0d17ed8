/*
 * Holds a goods listing parsed by Gson, in which result is an object wrapping list rather than an
 * array. Each goods entry carries its id, name, picture, prices, stock and TJ as strings, plus a
 * nested tuiguang array of tid entries.
 */
package com.example.easyspeed.model.goods;

import java.util.List;

/**
 * 商品列表
 */
public class GoodListModel {

    /**
     * This is null when the JSON has no result key, and the list inside it is null in the same
     * way, so callers check both before iterating.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String GOOD_ID;
            private String GOOD_NAME;
            private String GOOD_PIC;
            /**
             * Prices and stock are kept as text as received, so arithmetic needs a parse first;
             * for example, "9.90" must become 9.90.
             */
            private String GOOD_PRICE_NEW;
            private String GOOD_PRICE_OLD;
            private String KUCUN;
            private String TJ;
            private List<TuiguangBean> tuiguang;

            public String getGOOD_ID() {
                return GOOD_ID;
            }

            public String getGOOD_NAME() {
                return GOOD_NAME;
            }

            public String getGOOD_PIC() {
                return GOOD_PIC;
            }

            public String getGOOD_PRICE_NEW() {
                return GOOD_PRICE_NEW;
            }

            public String getGOOD_PRICE_OLD() {
                return GOOD_PRICE_OLD;
            }

            public String getKUCUN() {
                return KUCUN;
            }

            public String getTJ() {
                return TJ;
            }

            public List<TuiguangBean> getTuiguang() {
                return tuiguang;
            }

            public static class TuiguangBean {

                private String tid;

                public String getTid() {
                    return tid;
                }
            }
        }
    }
}
