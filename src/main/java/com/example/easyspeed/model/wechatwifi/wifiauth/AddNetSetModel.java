/*
 * Holds a list of device records, each a DevicesBean that mixes strings with int fields and one
 * long. Both classes are marked Serializable so the whole object can pass through Java
 * serialization together. There is no logic beyond getters and setters. devices is null until set,
 * while the numeric fields of a new DevicesBean start at 0.
 */
package com.example.easyspeed.model.wechatwifi.wifiauth;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and data serialized before the change then fails to load
 * with InvalidClassException.
 */
public class AddNetSetModel implements Serializable {


    /**
     * For serialization to succeed, the List assigned here must itself be serializable at runtime,
     * as ArrayList is; the declared field type does not ensure it.
     */
    private List<DevicesBean> devices;

    public List<DevicesBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
    }

    /**
     * This nested class must also be Serializable, because each element of devices is written out
     * along with the outer object.
     */
    public static class DevicesBean implements Serializable {

        private String BEIZHU;
        /**
         * These fields are primitives, so a value never set reads as 0 and cannot be told apart
         * from a real 0. EquipmentDeteilModel's ResultBean keeps the same names as Strings
         * instead.
         */
        private int CHANEL;
        private int DAIKUAN;
        private int DOWN;
        private String FLAG;
        private int ONLINE_NUM;
        /**
         * ONLINE_TIME alone is a long. RUN_TIME and the rest are ints, capped at 2147483647, so a
         * larger value cannot be held in them.
         */
        private long ONLINE_TIME;
        private int REBOOT;
        private int REDHCP;
        private String ROUTER_ID;
        private String ROUTER_MAC;
        private String ROUTER_VERSION;
        private int RUN_TIME;
        private int UP;
        private int UPGRADE;
        private String USER_ID;
        private int XIANSU;
        private int XINDAO;

        public String getBEIZHU() {
            return BEIZHU;
        }

        public void setBEIZHU(String BEIZHU) {
            this.BEIZHU = BEIZHU;
        }

        public int getCHANEL() {
            return CHANEL;
        }

        public void setCHANEL(int CHANEL) {
            this.CHANEL = CHANEL;
        }

        public int getDAIKUAN() {
            return DAIKUAN;
        }

        public void setDAIKUAN(int DAIKUAN) {
            this.DAIKUAN = DAIKUAN;
        }

        public int getDOWN() {
            return DOWN;
        }

        public void setDOWN(int DOWN) {
            this.DOWN = DOWN;
        }

        public String getFLAG() {
            return FLAG;
        }

        public void setFLAG(String FLAG) {
            this.FLAG = FLAG;
        }

        public int getONLINE_NUM() {
            return ONLINE_NUM;
        }

        public void setONLINE_NUM(int ONLINE_NUM) {
            this.ONLINE_NUM = ONLINE_NUM;
        }

        public long getONLINE_TIME() {
            return ONLINE_TIME;
        }

        public void setONLINE_TIME(long ONLINE_TIME) {
            this.ONLINE_TIME = ONLINE_TIME;
        }

        public int getREBOOT() {
            return REBOOT;
        }

        public void setREBOOT(int REBOOT) {
            this.REBOOT = REBOOT;
        }

        public int getREDHCP() {
            return REDHCP;
        }

        public void setREDHCP(int REDHCP) {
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

        public int getRUN_TIME() {
            return RUN_TIME;
        }

        public void setRUN_TIME(int RUN_TIME) {
            this.RUN_TIME = RUN_TIME;
        }

        public int getUP() {
            return UP;
        }

        public void setUP(int UP) {
            this.UP = UP;
        }

        public int getUPGRADE() {
            return UPGRADE;
        }

        public void setUPGRADE(int UPGRADE) {
            this.UPGRADE = UPGRADE;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public int getXIANSU() {
            return XIANSU;
        }

        public void setXIANSU(int XIANSU) {
            this.XIANSU = XIANSU;
        }

        public int getXINDAO() {
            return XINDAO;
        }

        public void setXINDAO(int XINDAO) {
            // Any int is accepted here, including negatives; no range is enforced.
            this.XINDAO = XINDAO;
        }
    }
}
