/*
 * Holds a two-level category tree parsed by Gson: result lists the main categories, each with
 * ZD_ID, NAME and a SON array of subcategories that have the same id and name shape.
 */
package com.example.easyspeed.model.goods;

import java.util.List;

/**
 * 商品分类:主类及其子类
 */
public class GoodsClassModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String ZD_ID;
        private String NAME;
        /**
         * SON is null when the key is absent, so callers check it before iterating.
         */
        private List<SONBean> SON;

        public String getZD_ID() {
            return ZD_ID;
        }

        public String getNAME() {
            return NAME;
        }

        public List<SONBean> getSON() {
            return SON;
        }

        public static class SONBean {

            private String ZD_ID;
            private String NAME;

            public String getZD_ID() {
                return ZD_ID;
            }

            public String getNAME() {
                return NAME;
            }
        }
    }
}
