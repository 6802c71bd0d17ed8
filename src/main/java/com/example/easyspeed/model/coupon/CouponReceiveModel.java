/*
 * Holds coupon receivers parsed by Gson from a result array; each entry keeps HEAD_IMG, M_PHONE
 * and LQ_TIME as strings, and a field stays null when its key is absent.
 */
package com.example.easyspeed.model.coupon;

import java.util.List;

/**
 * 优惠券领取用户
 */
public class CouponReceiveModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String HEAD_IMG;
        private String M_PHONE;
        private String LQ_TIME;

        public String getHEAD_IMG() {
            return HEAD_IMG;
        }

        public String getM_PHONE() {
            return M_PHONE;
        }

        public String getLQ_TIME() {
            return LQ_TIME;
        }
    }
}
