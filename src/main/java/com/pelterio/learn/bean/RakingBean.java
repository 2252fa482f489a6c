/*
 * Data holder for one item: name, image and signEveryIntegral strings, two int counters, and
 * jumpType and jumpUrl strings, each with a plain getter and setter.
 */
package com.pelterio.learn.bean;

public class RakingBean {

    private String signTypeName;
    private String signTypeImg;
    /**
     * signEveryIntegral is a string while number and signNumber are ints, so combining them needs
     * parsing.
     */
    private String signEveryIntegral;
    private int number;
    private int signNumber;
    /**
     * jumpType and jumpUrl are free strings; no set of allowed types is defined here.
     */
    private String jumpType;
    private String jumpUrl;

    public String getSignTypeName() {
        return signTypeName;
    }

    public void setSignTypeName(String signTypeName) {
        this.signTypeName = signTypeName;
    }

    public String getSignTypeImg() {
        return signTypeImg;
    }

    public void setSignTypeImg(String signTypeImg) {
        this.signTypeImg = signTypeImg;
    }

    public String getSignEveryIntegral() {
        return signEveryIntegral;
    }

    public void setSignEveryIntegral(String signEveryIntegral) {
        this.signEveryIntegral = signEveryIntegral;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getSignNumber() {
        return signNumber;
    }

    public void setSignNumber(int signNumber) {
        this.signNumber = signNumber;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
