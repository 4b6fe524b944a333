/*
 * Wraps one type value, kept as a string, for the help list request.
 */
package com.obveren.kuaichu.domain.params.me;

/**
 * Body of SysConfig/listHelpCenterApp.
 */
public class HelpCenterParams {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
