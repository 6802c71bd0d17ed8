/*
 * Holds a list of goods groups, each with GROUP_ID, GROUP_NAME and NUMBER as strings. Nothing here
 * assigns a field, so every getter returns null unless reflection, such as a JSON mapper, fills
 * it.
 */
package com.example.easyspeed.model.goods;

import java.util.List;

/**
 * 商品分组
 */
public class GoodsGroupModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String GROUP_ID;
        private String GROUP_NAME;
        private String NUMBER;

        public String getGROUP_ID() {
            return GROUP_ID;
        }

        public String getGROUP_NAME() {
            return GROUP_NAME;
        }

        public String getNUMBER() {
            return NUMBER;
        }
    }
}
