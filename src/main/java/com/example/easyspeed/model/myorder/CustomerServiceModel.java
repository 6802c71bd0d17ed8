/*
 * Defines the row type for after-sales orders: REFUND_ID, TRADE_ID and a list of item names. The
 * outer class holds no data of its own. Rows can be built empty and then set, or built in one call
 * with the full constructor.
 */
package com.example.easyspeed.model.myorder;

import java.util.List;

/**
 * 售后订单
 */
public class CustomerServiceModel {

    public static class ResultBean {

        private String REFUND_ID;
        private String TRADE_ID;
        private List<NameBean> name;

        public ResultBean() {
        }

        /**
         * The list is kept by reference and is not copied.
         */
        public ResultBean(String REFUND_ID, String TRADE_ID, List<NameBean> name) {
            this.REFUND_ID = REFUND_ID;
            this.TRADE_ID = TRADE_ID;
            this.name = name;
        }

        public void setREFUND_ID(String REFUND_ID) {
            this.REFUND_ID = REFUND_ID;
        }

        public String getTRADE_ID() {
            return TRADE_ID;
        }

        public void setTRADE_ID(String TRADE_ID) {
            this.TRADE_ID = TRADE_ID;
        }

        public List<NameBean> getName() {
            return name;
        }

        /**
         * This class is separate from AllOrderModel.ResultBean.NameBean even though the shape is
         * the same, so the two cannot be swapped without converting.
         */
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
