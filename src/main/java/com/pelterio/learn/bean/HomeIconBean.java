/*
 * Data holder for a typeName and a list of BannerInfoListBean entries. Each banner has an int
 * status and an int bannerType, plus name, description, bannerPath and imgPath strings. The ints
 * default to 0, and the strings and the list to null, when not set.
 */
package com.pelterio.learn.bean;

import java.util.List;

public class HomeIconBean {

    private String typeName;
    private List<BannerInfoListBean> bannerInfoList;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<BannerInfoListBean> getBannerInfoList() {
        return bannerInfoList;
    }

    public void setBannerInfoList(List<BannerInfoListBean> bannerInfoList) {
        this.bannerInfoList = bannerInfoList;
    }

    /**
     * status and bannerType are plain ints with no named values here, so a value of 0 cannot be
     * told apart from an unset field.
     */
    public static class BannerInfoListBean {

        private int status;
        private int bannerType;
        private String bannerName;
        private String bannerDescribe;
        /**
         * bannerPath and imgPath are separate strings; nothing here checks that either holds a
         * valid path or URL.
         */
        private String bannerPath;
        private String imgPath;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getBannerType() {
            return bannerType;
        }

        public void setBannerType(int bannerType) {
            this.bannerType = bannerType;
        }

        public String getBannerName() {
            return bannerName;
        }

        public void setBannerName(String bannerName) {
            this.bannerName = bannerName;
        }

        public String getBannerDescribe() {
            return bannerDescribe;
        }

        public void setBannerDescribe(String bannerDescribe) {
            this.bannerDescribe = bannerDescribe;
        }

        public String getBannerPath() {
            return bannerPath;
        }

        public void setBannerPath(String bannerPath) {
            this.bannerPath = bannerPath;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }
    }
}
