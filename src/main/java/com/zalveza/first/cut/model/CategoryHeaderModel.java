/*
 * Mutable bean for one category header: name, id, banner, page icon, count and token, each a
 * String with a plain getter and setter. Values are stored and returned unchanged, and any field
 * that was never set reads as null.
 */
package com.zalveza.first.cut.model;

public class CategoryHeaderModel {
    private String categoryName;
    private String categoryId;
    private String categoryBanner;
    private String catPageIcon;
    /**
     * catCount is text, not a number, so a value such as "5" must be parsed by the caller before
     * counting or comparing.
     */
    private String catCount;
    private String tokenId;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryBanner() {
        return categoryBanner;
    }

    public void setCategoryBanner(String categoryBanner) {
        this.categoryBanner = categoryBanner;
    }

    public String getCatPageIcon() {
        return catPageIcon;
    }

    public void setCatPageIcon(String catPageIcon) {
        this.catPageIcon = catPageIcon;
    }

    public String getCatCount() {
        return catCount;
    }

    public void setCatCount(String catCount) {
        this.catCount = catCount;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
