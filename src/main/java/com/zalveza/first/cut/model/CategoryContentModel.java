/*
 * Mutable bean for one piece of video content together with the category it belongs to. Each value
 * is a String set one field at a time through setters. Nothing is computed or checked: each getter
 * returns what its setter last stored, or null if that setter was never called. The six category
 * fields (name, id, banner, page icon, count, token) are the same set that CategoryHeaderModel
 * holds.
 */
package com.zalveza.first.cut.model;

public class CategoryContentModel {


    /**
     * Nothing links playerType, youtubeContentId and videoUrl, so any one of them may be set,
     * unset or disagree with the others, and the object keeps whatever it was given.
     */
    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public String getYoutubeContentId() {
        return youtubeContentId;
    }

    public void setYoutubeContentId(String youtubeContentId) {
        this.youtubeContentId = youtubeContentId;
    }

    /**
     * No field has a default, so contentDescription and the rest read as null until their setters
     * run, and readers must allow for that.
     */
    private String contentDescription;

    private String videoUrl;
    private String contentId;
    private String contentTitle;
    private String contentPublishedDate;
    private String contentDirectorName;
    private String contentDuration;
    private String contentPoster;
    /**
     * Price, view count, duration and published date are kept as raw text. Any numeric or date use
     * needs parsing by the caller, and a blank or malformed value is stored without complaint.
     */
    private String contentPrice;
    private String contentView;
    private String productionHouse;
    /**
     * The accessors keep the underscore, getCategory_name and setCategory_name, so any code that
     * maps values by property name must use that exact spelling.
     */
    private String category_name;
    private String tokenId;
    private String contentType;
    private String categoryId;
    private String categoryBanner;
    private String catPageIcon;
    /**
     * catCount is a String too, so a count of 12 arrives as "12" and must be parsed before any
     * arithmetic or numeric comparison.
     */
    private String catCount;
    private String playerType;
    private String youtubeContentId;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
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

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getProductionHouse() {
        return productionHouse;
    }

    public void setProductionHouse(String productionHouse) {
        this.productionHouse = productionHouse;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * No validation happens here, so two objects may carry the same contentId, and an empty or
     * null id is stored as given.
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentPublishedDate() {
        return contentPublishedDate;
    }

    public void setContentPublishedDate(String contentPublishedDate) {
        this.contentPublishedDate = contentPublishedDate;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public String getContentDirectorName() {
        return contentDirectorName;
    }

    public void setContentDirectorName(String contentDirectorName) {
        this.contentDirectorName = contentDirectorName;
    }

    public String getContentDuration() {
        return contentDuration;
    }

    public void setContentDuration(String contentDuration) {
        this.contentDuration = contentDuration;
    }

    public String getContentPoster() {
        return contentPoster;
    }

    public void setContentPoster(String contentPoster) {
        this.contentPoster = contentPoster;
    }

    public String getContentPrice() {
        return contentPrice;
    }

    public void setContentPrice(String contentPrice) {
        this.contentPrice = contentPrice;
    }

    public String getContentView() {
        return contentView;
    }

    public void setContentView(String contentView) {
        this.contentView = contentView;
    }


}
