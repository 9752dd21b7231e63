/*
 * Wraps a list of AdInterval objects in a Serializable holder, and getList returns the same list
 * reference the constructor received.
 */
package com.zalveza.first.cut.model;

import com.zalveza.first.cut.dynamic.models.AdInterval;

import java.io.Serializable;
import java.util.ArrayList;

public class ArrayListDataExport implements Serializable {
    private ArrayList<AdInterval> floors;

    public ArrayListDataExport(ArrayList<AdInterval> floors) {
        this.floors = floors;
    }

    public ArrayList<AdInterval> getList() {
        return this.floors;
    }
}
