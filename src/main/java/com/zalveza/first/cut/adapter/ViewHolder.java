/*
 * Caches the icon and name views of one PlaylistAdapter row, stored as the row's tag.
 */
package com.zalveza.first.cut.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
 
    protected ImageView icon;
    protected TextView nameText;
    protected LinearLayout container;
 
}
