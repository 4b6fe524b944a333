package com.obveren.kuaichu.domain.params.me;

public class AboutsUsParams {

    /**
     * There is no setter, so "1" always holds. Per the note, 2 would mean help center.
     */
    private String type = "1"; //type: 类型：1关于我们 2帮助中心


}
