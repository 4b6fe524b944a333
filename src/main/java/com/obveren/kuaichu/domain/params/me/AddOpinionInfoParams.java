/*
 * Carries feedback text, an int cusUserId and three optional picture slots as separate fields
 * rather than a list.
 */
package com.obveren.kuaichu.domain.params.me;

/**
 * Body of SysConfig/addOpinionInfo; up to three picture URLs.
 */
public class AddOpinionInfoParams {

    private String content;
    /**
     * cusUserId is an int here, so an unset value reads as 0 rather than null.
     */
    private int cusUserId;
    /**
     * The three slots are independent strings; an unused slot stays null, and the numbering runs
     * picUrl, picUrl1, picUrl2 with no picUrl0.
     */
    private String picUrl;
    private String picUrl1;
    private String picUrl2;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCusUserId() {
        return cusUserId;
    }

    public void setCusUserId(int cusUserId) {
        this.cusUserId = cusUserId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl1() {
        return picUrl1;
    }

    public void setPicUrl1(String picUrl1) {
        this.picUrl1 = picUrl1;
    }

    public String getPicUrl2() {
        return picUrl2;
    }

    public void setPicUrl2(String picUrl2) {
        this.picUrl2 = picUrl2;
    }
}
