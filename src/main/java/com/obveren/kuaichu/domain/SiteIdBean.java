/*
 * Holds one site choice as three plain properties with no validation, so any field not set, or
 * missing from stored JSON, keeps its default of 0 or null.
 */
package com.obveren.kuaichu.domain;

/**
 * The chosen service site, kept as JSON under Remember "SiteIdBean".
 */
public class SiteIdBean {

    private int siteid;
    private String sitename;
    private int bindid;

    public int getSiteid() {
        return siteid;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public int getBindid() {
        return bindid;
    }

    public void setBindid(int bindid) {
        this.bindid = bindid;
    }
}
