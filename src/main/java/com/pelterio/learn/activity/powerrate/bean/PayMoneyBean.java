/*
 * Data holder for a prompt text and a list of AmountBean entries, each pairing money with
 * realMoney as strings. Nothing here converts or checks the amounts, and an unset list is null
 * rather than empty.
 */
package com.pelterio.learn.activity.powerrate.bean;

import java.util.List;

public class PayMoneyBean {

    private String prompt;
    private List<AmountBean> amountList;

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public List<AmountBean> getAmountList() {
        return amountList;
    }

    public void setAmountList(List<AmountBean> amountList) {
        this.amountList = amountList;
    }

    /**
     * Both values stay strings, so any arithmetic needs the caller to parse them.
     */
    public static class AmountBean {

        private String money;
        private String realMoney;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getRealMoney() {
            return realMoney;
        }

        public void setRealMoney(String realMoney) {
            this.realMoney = realMoney;
        }
    }
}
