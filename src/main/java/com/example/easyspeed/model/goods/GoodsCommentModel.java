/*
 * Holds comments parsed by Gson with two levels of arrays: result lists groups, and each group's
 * goodList holds the comments, so reading all comments means looping over both levels.
 */
package com.example.easyspeed.model.goods;

import java.util.List;

/**
 * 商品评论
 */
public class GoodsCommentModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Matches a key spelled goodList, in camel case, unlike the upper-case comment fields.
         */
        private List<GoodListBean> goodList;

        public List<GoodListBean> getGoodList() {
            return goodList;
        }

        public static class GoodListBean {

            private String MESSAGE_ID;
            private String HEAD_IMG;
            private String MEM_MESSAGE;
            private String USER_MESSAGE;
            /**
             * Every field, including CREATE_TIME, is a string taken as received, and an absent key
             * leaves its field null.
             */
            private String CREATE_TIME;

            public String getMESSAGE_ID() {
                return MESSAGE_ID;
            }

            public String getHEAD_IMG() {
                return HEAD_IMG;
            }

            public String getMEM_MESSAGE() {
                return MEM_MESSAGE;
            }

            public String getUSER_MESSAGE() {
                return USER_MESSAGE;
            }

            public String getCREATE_TIME() {
                return CREATE_TIME;
            }
        }
    }
}
