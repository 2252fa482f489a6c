/*
 * Has no fields of its own and only scopes LivesBean, which holds a province string and a city
 * string.
 */
package com.pelterio.learn.activity.powerrate.bean;

public class WhetherVo {

    public static class LivesBean {

        private String province;
        private String city;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
