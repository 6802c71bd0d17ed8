/*
 * Defines the row type shared by the order lists; the outer class holds no data, and the paid,
 * shipped and completed order models extend it without adding anything. A row holds STATUS,
 * TRADE_ID and a list of item names. Unlike the read-only models, a row can be built in code
 * through its constructors and setters.
 */
package com.example.easyspeed.model.myorder;

import java.util.List;

/**
 * 全部订单（已付款、已发货、已完成订单同此结构）
 */
public class AllOrderModel {

    public static class ResultBean {

        private String STATUS;
        private String TRADE_ID;
        private List<NameBean> name;

        /**
         * Leaves every field null, for filling by reflection or by the setters afterwards.
         */
        public ResultBean() {
        }

        /**
         * The name list is stored by reference, so later changes to the caller's list show up in
         * this row.
         */
        public ResultBean(String STATUS, String TRADE_ID, List<NameBean> name) {
            this.STATUS = STATUS;
            this.TRADE_ID = TRADE_ID;
            this.name = name;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getTRADE_ID() {
            return TRADE_ID;
        }

        public void setTRADE_ID(String TRADE_ID) {
            this.TRADE_ID = TRADE_ID;
        }

        /**
         * name has no setter; it can only come from the three-argument constructor or from
         * reflection.
         */
        public List<NameBean> getName() {
            return name;
        }

        public static class NameBean {

            private String NAME;

            public NameBean(String NAME) {
                this.NAME = NAME;
            }

            public String getNAME() {
                return NAME;
            }
        }
    }
}
