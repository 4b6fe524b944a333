/*
 * Wraps a flag, a message and a list of bound sites, each with an int id, a name, an int bindId
 * and a selection flag.
 */
package com.obveren.kuaichu.domain.result.home;

import java.util.List;

/**
 * Answer of cusUser/listBindSite: the sites bound to the user.
 */
public class ListBindSiteResult {

    private int flag;
    private String message;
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

    /**
     * One bound site; select is kept by the client only.
     */
    public static class DataBean {

        /**
         * areaId1 and areaName1 keep their trailing 1 in every accessor, as getAreaId1; SiteIdBean
         * spells its fields siteid, sitename and bindid, so copying between the two needs explicit
         * setter calls.
         */
        private int areaId1;
        private String areaName1;
        private int bindId;
        /**
         * select starts false after parsing and changes only through setSelect; an absent areaId1
         * or bindId reads as 0.
         */
        private boolean select;

        public int getAreaId1() {
            return areaId1;
        }

        public void setAreaId1(int areaId1) {
            this.areaId1 = areaId1;
        }

        public String getAreaName1() {
            return areaName1;
        }

        public void setAreaName1(String areaName1) {
            this.areaName1 = areaName1;
        }

        public int getBindId() {
            return bindId;
        }

        public void setBindId(int bindId) {
            this.bindId = bindId;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
