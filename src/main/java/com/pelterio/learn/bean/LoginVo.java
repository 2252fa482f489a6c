/*
 * Data holder for a user record: userId and deptId as ints, and the other eight fields as strings.
 * Each field has a plain getter and setter with no checks.
 */
package com.pelterio.learn.bean;

public class LoginVo {

    /**
     * Both ids default to 0 when unset, so 0 cannot be told apart from a missing id.
     */
    private int userId;
    private int deptId;
    private String loginId;
    private String deptName;
    private String subCompanyName;
    private String headImg;
    private String sex;
    private String residentPlace;
    /**
     * followNum and entryTimeLong are stored as strings, and nothing here parses them.
     */
    private String followNum;
    private String entryTimeLong;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getSubCompanyName() {
        return subCompanyName;
    }

    public void setSubCompanyName(String subCompanyName) {
        this.subCompanyName = subCompanyName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getResidentPlace() {
        return residentPlace;
    }

    public void setResidentPlace(String residentPlace) {
        this.residentPlace = residentPlace;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public String getEntryTimeLong() {
        return entryTimeLong;
    }

    public void setEntryTimeLong(String entryTimeLong) {
        this.entryTimeLong = entryTimeLong;
    }
}
