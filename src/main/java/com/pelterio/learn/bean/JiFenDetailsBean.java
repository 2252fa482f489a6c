/*
 * Holds a list of records, each with createTime, integralType, peopleIntegral and monthTime, all
 * kept as strings with plain accessors.
 */
package com.pelterio.learn.bean;

import java.util.List;

public class JiFenDetailsBean {

    private List<recodesBean> records;


    public List<recodesBean> getRecords() {
        return records;
    }

    public void setRecords(List<recodesBean> records) {
        this.records = records;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing JiFenDetailsBean, as
     * in outer.new recodesBean(), and each record keeps a reference to that outer object.
     */
    public class recodesBean{
        private String createTime;
        private String integralType;
        private String peopleIntegral;
        private String monthTime;
        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIntegralType() {
            return integralType;
        }

        public void setIntegralType(String integralType) {
            this.integralType = integralType;
        }

        public String getPeopleIntegral() {
            return peopleIntegral;
        }

        public void setPeopleIntegral(String peopleIntegral) {
            this.peopleIntegral = peopleIntegral;
        }

        public String getMonthTime() {
            return monthTime;
        }

        public void setMonthTime(String monthTime) {
            this.monthTime = monthTime;
        }
    }
}
