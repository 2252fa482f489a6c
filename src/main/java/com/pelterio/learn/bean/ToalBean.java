/*
 * Holds a ranking and a total, both kept as strings and read through plain accessors.
 */
package com.pelterio.learn.bean;

public class ToalBean {


    /**
     * userRanking : 1
     * totalIntegral : 14
     */

    private String userRanking;
    private String totalIntegral;

    public String getUserRanking() {
        return userRanking;
    }

    public void setUserRanking(String userRanking) {
        this.userRanking = userRanking;
    }

    public String getTotalIntegral() {
        return totalIntegral;
    }

    public void setTotalIntegral(String totalIntegral) {
        this.totalIntegral = totalIntegral;
    }
}
