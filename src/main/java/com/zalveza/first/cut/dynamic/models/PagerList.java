/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.zalveza.first.cut.dynamic.models;

public class PagerList {
}
