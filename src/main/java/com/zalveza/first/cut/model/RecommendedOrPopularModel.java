/*
 * Mutable bean for one entry in a recommended or popular video list. Upper-case fields hold the
 * core video details, while camel-case fields add banner text, logo, deep link, video type and
 * player details. It also has two boolean flags, isHeader and isAddVisible. Every value is
 * returned exactly as last set; Strings start null and both flags start false.
 */
package com.zalveza.first.cut.model;

public class RecommendedOrPopularModel  {

    /**
     * The upper-case fields have matching upper-case accessors such as getTITLE and setCONTENT_ID,
     * so code that looks properties up by name must use that exact spelling.
     */
    private String TITLE;
    private String VIEWS;
    private String CATEGORY_ID;
    private String PRODUCTION_HOUSE;
    private String DIRECTOR_NAME;
    /**
     * VIDEO_LENGTH, VIEWS and PUBLISH_DATE are text, so comparing them as stored compares
     * characters: "9" sorts after "10" until the caller parses them.
     */
    private String VIDEO_LENGTH;
    private String CONTENT_ID;
    private String VIDEO_URL;
    private String POSTER;
    private String DESCRIPTION;
    private String CATEGORY_NAME;
    private String CATEGORY_LOGO_URL;
    private String PUBLISH_DATE;
    /**
     * RECOMMENDED_OR_POPULAR is free text and is not limited to two values, so callers testing it
     * must handle anything else, including null.
     */
    private String RECOMMENDED_OR_POPULAR;
    private String bannerText;
    private String logoUrl;
    /**
     * deepLinkUrl is stored without parsing or any check on its form.
     */
    private String deepLinkUrl;
    /**
     * Both flags are primitives, so they read false, never null, until setIsAddVisible or
     * setIsHeader runs.
     */
    private boolean isAddVisible;
    private String videoType;
    private String youtubeContentId;
    /**
     * playerType, youtubeContentId, VIDEO_URL and videoType are independent fields, and nothing
     * here keeps them consistent with one another.
     */
    private String playerType;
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
    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public boolean isAddVisible() {
        return isAddVisible;
    }

    public void setIsAddVisible(boolean addVisible) {
        isAddVisible = addVisible;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getBannerText() {
        return bannerText;
    }

    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    /**
     * isHeader is declared among the methods but acts like any other field: it starts false and
     * changes only through setIsHeader.
     */
    private boolean isHeader;

    public String getCATEGORY_LOGO_URL() {
            return CATEGORY_LOGO_URL;
        }

        public void setCATEGORY_LOGO_URL(String CATEGORY_LOGO_URL) {
            this.CATEGORY_LOGO_URL = CATEGORY_LOGO_URL;
        }


    public String getCATEGORY_NAME() {
            return CATEGORY_NAME;
        }

        public void setCATEGORY_NAME(String CATEGORY_NAME) {
            this.CATEGORY_NAME = CATEGORY_NAME;
        }

    public String getPUBLISH_DATE() {
        return PUBLISH_DATE;
    }

    public void setPUBLISH_DATE(String PUBLISH_DATE) {
        this.PUBLISH_DATE = PUBLISH_DATE;
    }


    public String getDESCRIPTION() {
            return DESCRIPTION;
        }

        public void setDESCRIPTION(String DESCRIPTION) {
            this.DESCRIPTION = DESCRIPTION;
        }



    public String getPOSTER() {
            return POSTER;
        }

    public void setPOSTER(String POSTER) {
            this.POSTER = POSTER;
        }

    public String getVIDEO_LENGTH() {
            return VIDEO_LENGTH;
        }

    public void setVIDEO_LENGTH(String VIDEO_LENGTH) {
            this.VIDEO_LENGTH = VIDEO_LENGTH;
        }

    public String getCONTENT_ID() {
            return CONTENT_ID;
        }

    public void setCONTENT_ID(String CONTENT_ID) {
            this.CONTENT_ID = CONTENT_ID;
        }

    public String getVIDEO_URL() {
            return VIDEO_URL;
        }

    public void setVIDEO_URL(String VIDEO_URL) {
            this.VIDEO_URL = VIDEO_URL;
        }

    public String getTITLE() {
            return TITLE;
        }

    public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

    public String getVIEWS() {
            return VIEWS;
        }

    public void setVIEWS(String VIEWS) {
            this.VIEWS = VIEWS;
        }

    public String getCATEGORY_ID() {
        return CATEGORY_ID;
    }

    public void setCATEGORY_ID(String CATEGORY_ID) {
        this.CATEGORY_ID = CATEGORY_ID;
    }

    public String getDIRECTOR_NAME() {
        return DIRECTOR_NAME;
    }

    public void setDIRECTOR_NAME(String DIRECTOR_NAME) {
        this.DIRECTOR_NAME = DIRECTOR_NAME;
    }

    public String getPRODUCTION_HOUSE() {
        return PRODUCTION_HOUSE;
    }

    public void setPRODUCTION_HOUSE(String PRODUCTION_HOUSE) {
        this.PRODUCTION_HOUSE = PRODUCTION_HOUSE;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setIsHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public String getRECOMMENDED_OR_POPULAR() {
        return RECOMMENDED_OR_POPULAR;
    }

    public void setRECOMMENDED_OR_POPULAR(String RECOMMENDED_OR_POPULAR) {
        this.RECOMMENDED_OR_POPULAR = RECOMMENDED_OR_POPULAR;
    }


}
