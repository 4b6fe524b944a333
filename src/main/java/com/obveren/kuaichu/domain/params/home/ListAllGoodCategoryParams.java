/*
 * Wraps a single parentId, held as a string rather than a number, for the category request.
 */
package com.obveren.kuaichu.domain.params.home;

/**
 * Body of goodCategory/listAllGoodCategory.
 */
public class ListAllGoodCategoryParams {

    private String parentId;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
