/*
 * Carries a page number and a userId, both as strings, so paging values must be turned into text
 * before they are set.
 */
package com.obveren.kuaichu.domain.params.me;

/**
 * Body of sysMessageController/listSysMessageApp.
 */
public class ListSysMessageAppParams {

    private String page;
    private String userId;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
