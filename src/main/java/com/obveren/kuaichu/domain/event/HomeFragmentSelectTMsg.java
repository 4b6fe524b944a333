package com.obveren.kuaichu.domain.event;

/**
 * Passes the home page's choice on to the goods list; also kept as JSON under Remember "HomeFragmentSelectTMsg".
 */
public class HomeFragmentSelectTMsg {

    private int oneid;
    private int twoid;
    private int sid;
    private int type;

    public HomeFragmentSelectTMsg() {
    }

    public HomeFragmentSelectTMsg(int oneid, int twoid, int sid, int type) {
        this.oneid = oneid;
        this.twoid = twoid;
        this.sid = sid;
        this.type = type;
    }

    public int getOneid() {
        return oneid;
    }

    public int getTwoid() {
        return twoid;
    }

    public int getSid() {
        return sid;
    }

    public int getType() {
        return type;
    }
}
