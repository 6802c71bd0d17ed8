/*
 * Holds one result object whose list gives a PHONE and a SEND_TIME string for each sent message.
 * The getters return null unless reflection fills the fields.
 */
package com.example.easyspeed.model.wechatwifi.wifiauth;

import java.util.List;

/**
 * 短信发送明细
 */
public class SMSDetailModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * The rows sit inside result rather than at the top level, so callers go through
         * getResult().getList().
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String PHONE;
            private String SEND_TIME;

            public String getPHONE() {
                return PHONE;
            }

            public String getSEND_TIME() {
                return SEND_TIME;
            }
        }
    }
}
