/*
 * Wraps a flag, a message and a list of address entries, each holding areaName and address as two
 * strings.
 */
package com.obveren.kuaichu.domain.result.me;

import java.util.List;

/**
 * Answer of cusUser/getAddress.
 */
public class GetAddressResult {

    private int flag;
    private String message;
    /**
     * data stays null when the answer has no data array, and each entry's strings stay null when
     * their keys are absent, so joining areaName and address needs a null check.
     */
    private List<DataBean> data;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String areaName;
        private String address;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
