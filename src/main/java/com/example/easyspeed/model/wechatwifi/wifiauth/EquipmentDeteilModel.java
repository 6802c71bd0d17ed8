/*
 * Holds a code, a msg and a list of ResultBean records. Each record is made only of String fields:
 * mostly the same uppercase names that DevicesBean in AddNetSetModel uses, plus four lowercase
 * ones, last, online, time and version. Unlike the other holders here, result is a List rather
 * than a single bean, so callers must handle both an empty list and a null one. There is no logic
 * beyond getters and setters.
 */
package com.example.easyspeed.model.wechatwifi.wifiauth;

import java.util.List;

/**
 * 设备详细模型类
 */
public class EquipmentDeteilModel {


    private String code;
    private String msg;
    /**
     * getResult returns the stored list itself, so edits made through it change this object's
     * state.
     */
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Unlike DevicesBean, this class does not implement Serializable, so it cannot go through Java
     * serialization.
     */
    public static class ResultBean {

        private String BEIZHU;
        /**
         * Fields that are ints in DevicesBean are Strings here, so moving a value across means
         * parsing. For example, CHANEL "6" gives 6 through Integer.parseInt, while null or ""
         * throws NumberFormatException.
         */
        private String CHANEL;
        private String DAIKUAN;
        private String DOWN;
        /**
         * The lowercase fields are separate values beside the uppercase ones; nothing here keeps
         * version and ROUTER_VERSION, or any other pair, in step.
         */
        private String last;
        private String online;
        private String ONLINE_NUM;
        /**
         * As a String, ONLINE_TIME has no width limit, but it must fit in a long to become the
         * long that DevicesBean holds.
         */
        private String ONLINE_TIME;
        private String REBOOT;
        private String REDHCP;
        private String ROUTER_ID;
        private String ROUTER_MAC;
        private String ROUTER_VERSION;
        private String RUN_TIME;
        private String time;
        private String UP;
        private String UPGRADE;
        private String USER_ID;
        private String version;
        private String XIANSU;
        private String XINDAO;

        public String getBEIZHU() {
            return BEIZHU;
        }

        public void setBEIZHU(String BEIZHU) {
            this.BEIZHU = BEIZHU;
        }

        public String getCHANEL() {
            return CHANEL;
        }

        public void setCHANEL(String CHANEL) {
            this.CHANEL = CHANEL;
        }

        public String getDAIKUAN() {
            return DAIKUAN;
        }

        public void setDAIKUAN(String DAIKUAN) {
            this.DAIKUAN = DAIKUAN;
        }

        public String getDOWN() {
            return DOWN;
        }

        public void setDOWN(String DOWN) {
            this.DOWN = DOWN;
        }

        public String getLast() {
            return last;
        }

        public void setLast(String last) {
            this.last = last;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public String getONLINE_NUM() {
            return ONLINE_NUM;
        }

        public void setONLINE_NUM(String ONLINE_NUM) {
            this.ONLINE_NUM = ONLINE_NUM;
        }

        public String getONLINE_TIME() {
            return ONLINE_TIME;
        }

        public void setONLINE_TIME(String ONLINE_TIME) {
            this.ONLINE_TIME = ONLINE_TIME;
        }

        public String getREBOOT() {
            return REBOOT;
        }

        public void setREBOOT(String REBOOT) {
            this.REBOOT = REBOOT;
        }

        public String getREDHCP() {
            return REDHCP;
        }

        public void setREDHCP(String REDHCP) {
            this.REDHCP = REDHCP;
        }

        public String getROUTER_ID() {
            return ROUTER_ID;
        }

        public void setROUTER_ID(String ROUTER_ID) {
            this.ROUTER_ID = ROUTER_ID;
        }

        public String getROUTER_MAC() {
            return ROUTER_MAC;
        }

        public void setROUTER_MAC(String ROUTER_MAC) {
            this.ROUTER_MAC = ROUTER_MAC;
        }

        public String getROUTER_VERSION() {
            return ROUTER_VERSION;
        }

        public void setROUTER_VERSION(String ROUTER_VERSION) {
            this.ROUTER_VERSION = ROUTER_VERSION;
        }

        public String getRUN_TIME() {
            return RUN_TIME;
        }

        public void setRUN_TIME(String RUN_TIME) {
            this.RUN_TIME = RUN_TIME;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUP() {
            return UP;
        }

        public void setUP(String UP) {
            this.UP = UP;
        }

        public String getUPGRADE() {
            return UPGRADE;
        }

        public void setUPGRADE(String UPGRADE) {
            this.UPGRADE = UPGRADE;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getXIANSU() {
            return XIANSU;
        }

        public void setXIANSU(String XIANSU) {
            this.XIANSU = XIANSU;
        }

        public String getXINDAO() {
            return XINDAO;
        }

        public void setXINDAO(String XINDAO) {
            // No setter here validates, trims or converts its argument; whatever string arrives,
            // including null, is stored.
            this.XINDAO = XINDAO;
        }
    }
}
