/*
 * Jackson-bound model for one item of a dynamic screen, filled from JSON with unknown keys
 * ignored. It holds display text, image URLs, a type string, a badge, a single target,
 * string-keyed maps of Target arrays for click and check-change actions, tracking entries, a
 * style, three state flags and free-form params. Section also builds widgets of this class in code
 * for its header rows, setting only title and type. Getters return the same map and array objects
 * held here, not copies, so changes made through a getter alter this widget.
 */
package com.zalveza.first.cut.dynamic.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicWidget {

    /**
     * Each key maps to an array of targets, so one key can trigger several targets; the keys
     * themselves come from the JSON.
     */
    private HashMap<String, Target[]> actionOnClick;
    private HashMap<String, Target[]> actionOnCheckChange;
    private String title, subTitle1, subTitle2, videoBanner, bannerUrl, type, badge, categoryIconUrl;
    private Target target;
    private Track[] track;
    private ItemStyle itemStyle;
    /**
     * Booleans default to false when the JSON omits them.
     */
    private boolean isSelected, isCollapsed, isDisabled;
    /**
     * Values are whatever Jackson produces for untyped JSON, such as strings, numbers, booleans,
     * maps or lists.
     */
    private HashMap<String, Object> params;

    /**
     * With the get prefix Jackson maps this pair to the JSON key isCollapsed; an isCollapsed()
     * getter would map to collapsed instead.
     */
    public boolean getIsCollapsed() {
        return isCollapsed;
    }

    public void setIsCollapsed(boolean isCollapsed) {
        this.isCollapsed = isCollapsed;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    /**
     * Same naming as getIsCollapsed, giving the JSON key isSelected.
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Same naming again, giving the JSON key isDisabled.
     */
    public boolean getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    public HashMap<String, Target[]> getActionOnCheckChange() {
        return actionOnCheckChange;
    }

    public void setActionOnCheckChange(HashMap<String, Target[]> actionOnCheckChange) {
        this.actionOnCheckChange = actionOnCheckChange;
    }

    public ItemStyle getItemStyle() {
        return itemStyle;
    }

    public void setItemStyle(ItemStyle itemStyle) {
        this.itemStyle = itemStyle;
    }


    public String getCategoryIconUrl() {
        return categoryIconUrl;
    }

    public void setCategoryIconUrl(String categoryIconUrl) {
        this.categoryIconUrl = categoryIconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubTitle1() {
        return subTitle1;
    }

    public void setSubTitle1(String subTitle1) {
        this.subTitle1 = subTitle1;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getVideoBanner() {
        return videoBanner;
    }

    public void setVideoBanner(String videoBanner) {
        this.videoBanner = videoBanner;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public Track[] getTrack() {
        return track;
    }

    public void setTrack(Track[] track) {
        this.track = track;
    }

    public HashMap<String, Target[]> getActionOnClick() {
        return actionOnClick;
    }

    public void setActionOnClick(HashMap<String, Target[]> actionOnClick) {
        this.actionOnClick = actionOnClick;
    }


}
