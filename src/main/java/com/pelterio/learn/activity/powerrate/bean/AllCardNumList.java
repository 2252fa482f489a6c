/*
 * Data holder for a card name and a card number, both strings, with one getter and setter each;
 * unset fields stay null.
 */
package com.pelterio.learn.activity.powerrate.bean;

public class AllCardNumList {

    private String cardName;
    private String cardNum;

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
}
