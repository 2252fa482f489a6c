/*
 * Wraps a list of PowerPayDetailsBean records. Each record keeps powerId, type, card name and
 * number, userExt, createTime, realPayPrice and rechargeStatus, all as strings, so times, prices
 * and statuses are neither parsed nor checked here. records is null until set.
 */
package com.pelterio.learn.activity.powerrate.bean;

import java.util.List;

public class PowerPayListBean {

    private List<PowerPayDetailsBean> records;

    public List<PowerPayDetailsBean> getRecords() {
        return records;
    }

    public void setRecords(List<PowerPayDetailsBean> records) {
        this.records = records;
    }

    /**
     * Shares powerId, type, cardName, cardNum and userExt with PowerHomeBean, but it is a separate
     * class with no conversion between the two.
     */
    public static class PowerPayDetailsBean {

        private String powerId;
        private String type;
        private String cardName;
        private String cardNum;
        private String userExt;
        /**
         * createTime, realPayPrice and rechargeStatus keep the raw strings they were set with, and
         * no format is enforced, so an unset price is null rather than zero.
         */
        private String createTime;
        private String realPayPrice;
        private String rechargeStatus;

        public String getPowerId() {
            return powerId;
        }

        public void setPowerId(String powerId) {
            this.powerId = powerId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public String getUserExt() {
            return userExt;
        }

        public void setUserExt(String userExt) {
            this.userExt = userExt;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRealPayPrice() {
            return realPayPrice;
        }

        public void setRealPayPrice(String realPayPrice) {
            this.realPayPrice = realPayPrice;
        }

        public String getRechargeStatus() {
            return rechargeStatus;
        }

        public void setRechargeStatus(String rechargeStatus) {
            this.rechargeStatus = rechargeStatus;
        }
    }
}
