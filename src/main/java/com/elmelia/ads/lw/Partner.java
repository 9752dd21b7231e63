package com.elmelia.ads.lw;

/**
 * Class representing a partner.
 *
 */
public class Partner {
    private String partnerId;
    private String adUnitId;
    private String accountId;
    private String key;
    private String adType;
    private String yieldValue;
    private int priority;
    private boolean secureAdUrlEnabled = true;
    private String zoneId;
    private String secureAdUrl;
    private String adSpaceName;
    private String adPlacement;
    private String sdkKey;
    private String apiKey;
    private String appKey;
    private String appId;
    private float efficiency = -1f;
    private String partnerName;

    /**
     * Returns the unique Id for the partner.
     */
    public String getPartnerId() {
        return partnerId;
    }

    /**
     * Sets the unique Id for the partner.
     */
    void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    /**
     * Returns the ad unit Id for the partner.
     */
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Returns the account Id for the partner.
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * Sets the account Id for the partner.
     */
    void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    String getKey() {
        return key;
    }

    void setKey(String key) {
        this.key = key;
    }

    String getAdType() {
        return adType;
    }

    void setAdType(String adType) {
        this.adType = adType;
    }

    float getYield() {
        try {
            return yieldValue == null ? 0 : Float.valueOf(yieldValue);
        } catch (NumberFormatException e) {
            ElmeliaLogger.info("Partner", e);
            LVDOAdUtil.log("Partner", "Incorrect yield value.");
            return 0;
        }
    }

    void setYieldValue(String yieldValue) {
        this.yieldValue = yieldValue;
    }

    int getPriority() {
        return priority;
    }

    void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isAdURLSecure() {
        return secureAdUrlEnabled;
    }

    void setSecureAdUrlEnabled(boolean enable) {
        secureAdUrlEnabled = enable;
    }

    public int hashCode() {
        return String.valueOf(getYield()).hashCode();
    }

    public boolean equals(Object o) {
        return o != null &&
                o.getClass() == this.getClass() &&
                Float.compare(((Partner) o).getYield(), this.getYield()) == 0 &&
                ((Partner) o).getPriority() == this.getPriority();
    }

    /**
     * Returns the zone ID for the ad.
     */
    public String getZoneId() {
        return zoneId;
    }

    void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * Returns the ad URL provided by the partner.
     */
    public String getAdURLSecure() {
        return secureAdUrl;
    }

    void setSecureAdUrl(String adUrl) {
        secureAdUrl = adUrl;
    }

    /**
     * Returns the ad space name for the ad.
     */
    public String getAdSpaceName() {
        return adSpaceName;
    }

    void setAdSpaceName(String adSpaceName) {
        this.adSpaceName = adSpaceName;
    }

    /**
     * Returns the ad placement for the ad.
     */
    public String getAdPlacement() {
        return adPlacement;
    }

    void setAdPlacement(String adPlacement) {
        this.adPlacement = adPlacement;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }


    /**
     * Returns the AppKey provided by the partner.
     */
    public String getAppKey() {
        return appKey;
    }


    /**
     * Returns the ApiKey provided by the partner.
     */
    public String getApiKey() {
        return apiKey;
    }


    void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Returns the AppId provided by the partner.
     */
    public String getAppId() {
        return appId;
    }

    void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public float getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(float eff) {
        this.efficiency = eff;
    }

    void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    String getPartnerName() {
        return partnerName;
    }
}
