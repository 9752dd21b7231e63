/*
 * Pairs a content id string with a type string, both private.
 */
package com.zalveza.first.cut.model;

public class DynamicTargetModel {
    private String contentId;
    private String type;
}
