/*
 * Holds one result object whose list gives, per row, an RZ_TIME and three counts, all as strings.
 * Nothing here sets the fields, so they stay null unless reflection fills them.
 */
package com.example.easyspeed.model.wechatwifi.wifiauth;

import java.util.List;

/**
 * 用户统计明细
 */
public class StaticUserModel {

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

            private String RZ_TIME;
            /**
             * COUNT1 to COUNT3 are separate counts for the same RZ_TIME row; each is text and must
             * be parsed before it is summed or plotted.
             */
            private String COUNT1;
            private String COUNT2;
            private String COUNT3;

            public String getRZ_TIME() {
                return RZ_TIME;
            }

            public String getCOUNT1() {
                return COUNT1;
            }

            public String getCOUNT2() {
                return COUNT2;
            }

            public String getCOUNT3() {
                return COUNT3;
            }
        }
    }
}
