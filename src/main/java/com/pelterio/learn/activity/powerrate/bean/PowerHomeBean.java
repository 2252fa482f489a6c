/*
 * Data holder for one record: id, card name and number, remark, type, userExt and isDefault as
 * strings, plus an isChecked flag. Every field has a plain getter and setter with no checks.
 */
package com.pelterio.learn.activity.powerrate.bean;

public class PowerHomeBean {

    private String powerId;
    private String cardName;
    private String cardNum;
    private String remark;
    private String type;
    private String userExt;
    /**
     * isDefault is held as a string, unlike the boolean isChecked below.
     */
    private String isDefault;
    /**
     * Starts false; its accessors are isChecked and setChecked rather than getIsChecked.
     */
    private boolean isChecked;

    public String getPowerId() {
        return powerId;
    }

    public void setPowerId(String powerId) {
        this.powerId = powerId;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserExt() {
        return userExt;
    }

    public void setUserExt(String userExt) {
        this.userExt = userExt;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
