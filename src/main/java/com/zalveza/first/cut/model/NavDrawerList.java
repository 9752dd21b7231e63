/*
 * Wraps a list of NavDrawerItem. getNavList returns that same list, or null when the no-argument
 * constructor was used.
 */
package com.zalveza.first.cut.model;

import java.util.ArrayList;

public class NavDrawerList {
    private ArrayList<NavDrawerItem> drawerList;

    public NavDrawerList(ArrayList<NavDrawerItem> drawerList) {
        this.drawerList = drawerList;
    }

    public NavDrawerList() {
    }

    public ArrayList<NavDrawerItem> getNavList() {
        return this.drawerList;
    }
}
