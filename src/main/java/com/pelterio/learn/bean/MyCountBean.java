/*
 * Holds two counts, focusNumber and browsingNum, kept as strings, so callers parse them before any
 * arithmetic.
 */
package com.pelterio.learn.bean;

public class MyCountBean {

    private String  focusNumber;

    public String getFocusNumber() {
        return focusNumber;
    }

    public void setFocusNumber(String focusNumber) {
        this.focusNumber = focusNumber;
    }

    public String getBrowsingNum() {
        return browsingNum;
    }

    public void setBrowsingNum(String browsingNum) {
        this.browsingNum = browsingNum;
    }

    private String browsingNum;
}
