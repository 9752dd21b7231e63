/*
 * Jackson-bound top-level response of a dynamic page: an array of Section entries plus two loose
 * maps, page and pageInfo, whose values stay raw Objects. Unknown JSON properties are skipped
 * instead of failing the parse.
 */
package com.zalveza.first.cut.dynamic.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicResponse {
    /**
     * Stays null when the JSON has no sections property, so callers must check before iterating.
     */
    private Section[] sections;
    private HashMap<String, Object> page;
    private HashMap<String, Object> pageInfo;

    public DynamicResponse() {
    }

    public Section[] getSections() {
        return sections;
    }

    public void setSections(Section[] sections) {
        this.sections = sections;
    }

    public HashMap<String, Object> getPage() {
        return page;
    }

    public void setPage(HashMap<String, Object> page) {
        this.page = page;
    }

    public HashMap<String, Object> getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(HashMap<String, Object> pageInfo) {
        this.pageInfo = pageInfo;
    }
}
