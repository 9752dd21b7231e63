/*
 * Record for a stored video: file and poster locations, descriptive text, category details, like
 * and dislike counts, an active marker and a download reference number. It extends SugarRecord, so
 * the Sugar ORM library maps its fields to a local SQLite table and supplies the save, find and
 * delete operations for it. Every value except the download reference is a String, stored and
 * returned unchanged.
 */
package com.zalveza.first.cut.model;

import com.orm.SugarRecord;

public class OfflineVideoModel extends SugarRecord {
    private String categoryLogoUrl;
    private String categoryName;
    private String contentTitle;
    private String localVideoUrl;
    private String contentId;
    private String contentPublishedDate;
    private String contentDescription;
    private String contentDirectorName;
    private String contentDuration;
    private String localContentPoster;
    private String contentView;
    private String productionHouse;
    private String categoryId;
    /**
     * Like and dislike counts are text, so incrementing one means parsing it, adding 1 and storing
     * it back: "4" becomes 4, then 5, then "5".
     */
    private String likeCount;
    /**
     * checkLikeDislike holds whatever string its setter is given, and the class places no limit on
     * its values.
     */
    private String checkLikeDislike;
    private String dislikeCount;
    /**
     * isVideoActive is a String, not a boolean, and its getter returns that string as is.
     * Comparing it against an expected value is left to the caller, and an unset field reads as
     * null.
     */
    private String  isVideoActive;
    /**
     * As a primitive long this defaults to 0 when never set, so on its own the class cannot tell a
     * zero reference from an unset one.
     */
    private long videoDownloadReference;

    public String isVideoActive() {
        return isVideoActive;
    }

    public void setVideoActive(String videoActive) {
        isVideoActive = videoActive;
    }

    public String getCheckLikeDislike() {
        return checkLikeDislike;
    }

    public void setCheckLikeDislike(String likeColor) {
        this.checkLikeDislike = likeColor;
    }

    public String getCategoryLogoUrl() {
        return categoryLogoUrl;
    }

    public void setCategoryLogoUrl(String categoryLogoUrl) {
        this.categoryLogoUrl = categoryLogoUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String likeColor) {
        this.categoryName = likeColor;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getLocalVideoUrl() {
        return localVideoUrl;
    }

    public void setLocalVideoUrl(String localVideoUrl) {
        this.localVideoUrl = localVideoUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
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

    public String getLocalContentPoster() {
        return localContentPoster;
    }

    public void setLocalContentPoster(String localContentPoster) {
        this.localContentPoster = localContentPoster;
    }

    public String getContentView() {
        return contentView;
    }

    public void setContentView(String contentView) {
        this.contentView = contentView;
    }

    public String getProductionHouse() {
        return productionHouse;
    }

    public void setProductionHouse(String productionHouse) {
        this.productionHouse = productionHouse;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(String dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public long getVideoDownloadReference() {
        return videoDownloadReference;
    }

    /**
     * Storing a new reference replaces the old one, so each record keeps only one download
     * reference at a time.
     */
    public void setVideoDownloadReference(long videoDownloadReference) {
        this.videoDownloadReference = videoDownloadReference;
    }
}
