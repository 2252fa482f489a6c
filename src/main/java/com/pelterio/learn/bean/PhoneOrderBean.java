/*
 * Wraps a list of PhoneOrderRecordsBean order records. Each record keeps rechargeOrderId,
 * orderNumber, createTime, goodName, mobile, realPayPrice, payStatus and rechargeStatus, all as
 * strings with plain accessors. records and every field stay null until set.
 */
package com.pelterio.learn.bean;

import java.util.List;

public class PhoneOrderBean {

    private List<PhoneOrderRecordsBean> records;

    public List<PhoneOrderRecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<PhoneOrderRecordsBean> records) {
        this.records = records;
    }

    /**
     * payStatus and rechargeStatus sit side by side, and nothing here ties one to the other, so a
     * record can hold any pair of values.
     */
    public static class PhoneOrderRecordsBean {

        /**
         * rechargeOrderId and orderNumber are two separate identifiers; neither is checked for
         * format or uniqueness.
         */
        private String rechargeOrderId;
        private String orderNumber;
        private String createTime;
        private String goodName;
        private String mobile;
        /**
         * realPayPrice is text, so sums or comparisons need parsing, and an unset price is null
         * rather than zero.
         */
        private String realPayPrice;
        private String payStatus;
        private String rechargeStatus;

        public String getRechargeOrderId() {
            return rechargeOrderId;
        }

        public void setRechargeOrderId(String rechargeOrderId) {
            this.rechargeOrderId = rechargeOrderId;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getRealPayPrice() {
            return realPayPrice;
        }

        public void setRealPayPrice(String realPayPrice) {
            this.realPayPrice = realPayPrice;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getRechargeStatus() {
            return rechargeStatus;
        }

        public void setRechargeStatus(String rechargeStatus) {
            this.rechargeStatus = rechargeStatus;
        }
    }
}
