/*
 * Jackson model for one section: an optional header string and an array of widgets, shown as one
 * flat sequence whose first entry is a synthetic header widget when a header is set.
 */
package com.zalveza.first.cut.dynamic.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Section {
    private String header;
    private DynamicWidget[] items;
    private DynamicWidget headerItem;

    public Section() {
    }

    public ArrayList<DynamicWidget> getDynamicWidgetList() {
        ArrayList<DynamicWidget> arrayList = new ArrayList<>();
        // A null items array yields an empty list rather than null.
        if (items != null) {
            for (DynamicWidget item : items) {
                arrayList.add(item);
            }
        }
        return arrayList;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
        // Only a non-empty header creates a header item; null or "" leaves headerItem unchanged,
        // so a header item built earlier stays in place.
        if (!TextUtils.isEmpty(header)) {
            headerItem = new DynamicWidget();
            headerItem.setTitle(header);
            headerItem.setType("header");
        }
    }

    public DynamicWidget[] getItems() {
        return items;
    }

    public void setItems(DynamicWidget[] items) {
        this.items = items;
    }

    /**
     * return count of the section items, including the header item if present
     */
    public int getCount() {
        int count = items != null ? items.length : 0;
        if (headerItem != null)
            count++;
        return count;
    }

    /**
     * With a header and 3 items, getCount is 4; position 0 returns the header and position 2
     * returns items[1]. Without a header, position 2 returns items[2].
     */
    public DynamicWidget getItem(int position) {
        if (position == 0 && headerItem != null) {
            return headerItem;
        }
        // the header item takes position 0, so items start one position later
        return items[headerItem != null ? position - 1 : position];
    }

    public DynamicWidget getHeaderItem() {
        return headerItem;
    }
}
