/*
 * Holds one result object whose name list gives, for each entry, a head_img string and a time
 * string. Nothing here sets a field, so getters return null unless reflection fills them.
 */
package com.example.easyspeed.model.myorder;

import java.util.List;

/**
 * 意向详情
 */
public class IntentionDetailModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<NameBean> name;

        public List<NameBean> getName() {
            return name;
        }

        public static class NameBean {

            private String head_img;
            /**
             * time is text as sent; no format is applied here.
             */
            private String time;

            public String getHead_img() {
                return head_img;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
