package com.obveren.kuaichu.domain.event;

/**
 * Asks the goods tab to open the category chosen on the home page; type 1 opens only the first level.
 */
public class HomeFragmentSelectMsg {

    private int oneid;
    private int twoid;
    private int sid;
    private int type;

    public HomeFragmentSelectMsg(int oneid, int twoid, int sid, int type) {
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
