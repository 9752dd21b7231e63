/*
 * Jackson model wrapping one free-form style map; unknown JSON keys are ignored and the map is
 * returned as stored.
 */
package com.zalveza.first.cut.dynamic.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemStyle {
    private HashMap<String, Object> style;

    public HashMap<String, Object> getStyle() {
        return style;
    }

    public void setStyle(HashMap<String, Object> style) {
        this.style = style;
    }
}
