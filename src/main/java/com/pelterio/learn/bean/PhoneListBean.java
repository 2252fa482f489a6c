/*
 * Holds two separate lists. sysDepts entries carry a deptId and a deptName; sysUsers entries carry
 * a loginId, deptName, mobile and headImg. deptName is the only field the two entry types share,
 * since users have no deptId. Both lists are null until set.
 */
package com.pelterio.learn.bean;

import java.util.List;

public class PhoneListBean {

    private List<SysDeptsBean> sysDepts;
    private List<SysUserBean> sysUsers;

    public List<SysDeptsBean> getSysDepts() {
        return sysDepts;
    }

    public void setSysDepts(List<SysDeptsBean> sysDepts) {
        this.sysDepts = sysDepts;
    }

    public List<SysUserBean> getSysUsers() {
        return sysUsers;
    }

    public void setSysUsers(List<SysUserBean> sysUsers) {
        this.sysUsers = sysUsers;
    }

    /**
     * deptId is an int and defaults to 0 when unset.
     */
    public static class SysDeptsBean {

        private int deptId;
        private String deptName;

        public int getDeptId() {
            return deptId;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }
    }

    public static class SysUserBean {

        /**
         * mobile is a plain string; MyUtilJava.callPhone takes such a string and prefixes it with
         * tel:.
         */
        private String loginId;
        private String deptName;
        private String mobile;
        private String headImg;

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

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }
    }
}
