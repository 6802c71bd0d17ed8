/*
 * Holds one result object whose all list gives a MAC_ID and a CLIENT_MAC string per entry. The
 * getters expose the fields as stored.
 */
package com.example.easyspeed.model.wechatwifi.wifiauth;

import java.util.List;

/**
 * 白名单
 */
public class WhiteListModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<AllBean> all;

        public List<AllBean> getAll() {
            return all;
        }

        public static class AllBean {

            /**
             * MAC_ID is the row's own id, separate from the CLIENT_MAC address text.
             */
            private String MAC_ID;
            private String CLIENT_MAC;

            public String getMAC_ID() {
                return MAC_ID;
            }

            public String getCLIENT_MAC() {
                return CLIENT_MAC;
            }
        }
    }
}
