/*
 * Jackson-bound tracking entry: a name plus a free-form param map, with unknown JSON properties
 * ignored; Target holds an array of these.
 */
package com.zalveza.first.cut.dynamic.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Track {
    private String name;
    private HashMap<String, Object> param;

    public Track() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HashMap<String, Object> getParam() {
        return param;
    }

    public void setParam(HashMap<String, Object> param) {
        this.param = param;
    }
}
