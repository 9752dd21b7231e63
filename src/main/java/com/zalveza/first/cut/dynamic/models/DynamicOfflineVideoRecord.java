/*
 * Sugar ORM record for one offline video, holding its content id, JSON, download URL, local URL
 * and download id, plus a matching URL pair and download id for its banner. The content id also
 * sets the record's ORM id, so two records with the same numeric content id share one id.
 */
package com.zalveza.first.cut.dynamic.models;

import com.orm.SugarRecord;

public class DynamicOfflineVideoRecord extends SugarRecord {
    private String contentId, localUrl, json, downloadUrl;
    private long downloadId;
    private String bannerDownloadUrl, bannerLocalUrl;
    private long bannerDownloadId;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
        // A numeric id such as "42" becomes id 42; a non-numeric one like "abc" throws
        // NumberFormatException, which is only printed, so the content id is stored but the
        // record's id stays whatever it was before.
        try {
            setId(Long.parseLong(contentId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getBannerDownloadUrl() {
        return bannerDownloadUrl;
    }

    public void setBannerDownloadUrl(String bannerDownloadUrl) {
        this.bannerDownloadUrl = bannerDownloadUrl;
    }

    public String getBannerLocalUrl() {
        return bannerLocalUrl;
    }

    public void setBannerLocalUrl(String bannerLocalUrl) {
        this.bannerLocalUrl = bannerLocalUrl;
    }

    public long getBannerDownloadId() {
        return bannerDownloadId;
    }

    public void setBannerDownloadId(long bannerDownloadId) {
        this.bannerDownloadId = bannerDownloadId;
    }
}
