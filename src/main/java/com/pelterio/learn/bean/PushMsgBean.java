/*
 * Holds the fields of one push message: an OATYPE string, order and review ids, a numeric type and
 * a url, with plain accessors.
 */
package com.pelterio.learn.bean;

public class PushMsgBean {

    private String OATYPE;
    private String orderPactId;
    private String reviewInfoId;
    private double type;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOATYPE() {
        return OATYPE;
    }

    public void setOATYPE(String OATYPE) {
        this.OATYPE = OATYPE;
    }

    public String getOrderPactId() {
        return orderPactId;
    }

    public void setOrderPactId(String orderPactId) {
        this.orderPactId = orderPactId;
    }

    public String getReviewInfoId() {
        return reviewInfoId;
    }

    public void setReviewInfoId(String reviewInfoId) {
        this.reviewInfoId = reviewInfoId;
    }

    public double getType() {
        return type;
    }

    /**
     * The int argument is widened into the double field, so setType(3) makes getType return 3.0.
     */
    public void setType(int type) {
        this.type = type;
    }

}
