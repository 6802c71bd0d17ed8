/*
 * Holds specification entries parsed by Gson from a result array, each with its specification
 * text, stock, two pay values and a picture, all as strings.
 */
package com.example.easyspeed.model.goods;

import java.util.List;

/**
 * 商品规格配置
 */
public class GoodsConfigModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Unlike most models here, these entries have setters, so code can change a parsed entry in
     * place; Gson fills the fields directly either way.
     */
    public static class ResultBean {

        private String SPECIFICATION;
        private String STOCK;
        /**
         * DIRECT_PAY and SHARE_PAY stay as text, so comparing or adding them needs a parse first;
         * for example, "12.5" must become 12.5.
         */
        private String DIRECT_PAY;
        private String SHARE_PAY;
        private String PICTURE;

        public String getSPECIFICATION() {
            return SPECIFICATION;
        }

        public void setSPECIFICATION(String SPECIFICATION) {
            this.SPECIFICATION = SPECIFICATION;
        }

        public String getSTOCK() {
            return STOCK;
        }

        public void setSTOCK(String STOCK) {
            this.STOCK = STOCK;
        }

        public String getDIRECT_PAY() {
            return DIRECT_PAY;
        }

        public void setDIRECT_PAY(String DIRECT_PAY) {
            this.DIRECT_PAY = DIRECT_PAY;
        }

        public String getSHARE_PAY() {
            return SHARE_PAY;
        }

        public void setSHARE_PAY(String SHARE_PAY) {
            this.SHARE_PAY = SHARE_PAY;
        }

        public String getPICTURE() {
            return PICTURE;
        }

        public void setPICTURE(String PICTURE) {
            this.PICTURE = PICTURE;
        }
    }
}
