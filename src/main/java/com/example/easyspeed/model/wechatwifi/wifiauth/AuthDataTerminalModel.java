/*
 * Holds a list of operating-system rows, each an OS_NAME with its COUNT as a string. COUNT must be
 * parsed before it is used as a numeric chart value.
 */
package com.example.easyspeed.model.wechatwifi.wifiauth;

import java.util.List;

/**
 * 认证终端系统分布
 */
public class AuthDataTerminalModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String OS_NAME;
        private String COUNT;

        public String getOS_NAME() {
            return OS_NAME;
        }

        public String getCOUNT() {
            return COUNT;
        }
    }
}
