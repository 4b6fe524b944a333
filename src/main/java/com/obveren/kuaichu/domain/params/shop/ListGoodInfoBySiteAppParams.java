/*
 * Holds an area id and a secCategory value, both strings, through plain accessors. Either one is
 * null if it was never set.
 */
package com.obveren.kuaichu.domain.params.shop;

public class ListGoodInfoBySiteAppParams {

    private String areaId;
    private String secCategory;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getSecCategory() {
        return secCategory;
    }

    public void setSecCategory(String secCategory) {
        this.secCategory = secCategory;
    }
}
