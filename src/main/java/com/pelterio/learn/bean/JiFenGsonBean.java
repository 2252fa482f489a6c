/*
 * Data holder for userName, deptName, score and descOne, all strings with plain accessors. score
 * is kept as text, so any numeric use needs parsing first.
 */
package com.pelterio.learn.bean;

public class JiFenGsonBean {

    private String userName;
    private String deptName;
    private String score;
    private String descOne;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDescOne() {
        return descOne;
    }

    public void setDescOne(String descOne) {
        this.descOne = descOne;
    }
}
