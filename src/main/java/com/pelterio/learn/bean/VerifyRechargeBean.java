/*
 * Holds two strings, isAvailable and money, with plain accessors; nothing here parses them, so the
 * amount stays text.
 */
package com.pelterio.learn.bean;

public class VerifyRechargeBean {

    private String isAvailable;
    private String money;

    public String getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
