/*
 * Supplies the rows of a playlist picker built on BaseAdapter; each row shows a PlaylistModel name
 * and an icon. getView reuses convertView when it can and keeps the row's child views in a
 * ViewHolder stored as the view's tag. Position 0 gets the new-playlist icon, and every later
 * position gets the watch-later icon.
 */
package com.zalveza.first.cut.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.model.PlaylistModel;
import com.zalveza.first.cut.utils.Global;

import java.util.ArrayList;

public class PlaylistAdapter extends BaseAdapter {
 
    private Context context;
    private ArrayList<PlaylistModel> navDrawerItems;
     
    public PlaylistAdapter(Context context, ArrayList<PlaylistModel> navDrawerItems){
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }
 
    @Override
    public int getCount() {
        return navDrawerItems.size();
    }
 
    @Override
    public Object getItem(int position) {        
        return navDrawerItems.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }
 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflating with a null parent means the root layout parameters of the row layout are
            // not applied. The tag set below lets later calls skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_playlist_row, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_playlist_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_playlist_name);
            convertView.setTag(holder);
        } else {
            // A recycled view comes back carrying the holder that was attached when it was
            // inflated above.
            holder = (ViewHolder) convertView.getTag();
        }

        // Each branch sets both the name and the icon, so a recycled row never keeps an icon from
        // a different branch.
        if(position == 0) {
            try {
                // toString throws if the name is null; the catch then logs the error, and the row
                // keeps its earlier text and icon, because the icon line is skipped too.
                holder.nameText.setText(navDrawerItems.get(position).getPlaylistName().toString());

                int imageResource = Global.getMyApplicationContext().getResources().getIdentifier("@drawable/ic_new_playlist", null, Global.getMyApplicationContext().getPackageName());
                Global.getMyApplicationContext().getResources().getDrawable(imageResource);
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_new_playlist));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(position == 1) {
            try {
                int imageResource = Global.getMyApplicationContext().getResources().getIdentifier("@drawable/ic_watch_later_playlist", null, Global.getMyApplicationContext().getPackageName());
                Global.getMyApplicationContext().getResources().getDrawable(imageResource);
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_watch_later_playlist));
                // Here the icon is set before the name, so a failing name lookup still leaves the
                // watch-later icon in place.
                holder.nameText.setText(navDrawerItems.get(position).getPlaylistName().toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                holder.nameText.setText(navDrawerItems.get(position).getPlaylistName().toString());
                int imageResource = Global.getMyApplicationContext().getResources().getIdentifier("@drawable/ic_watch_later_playlist", null, Global.getMyApplicationContext().getPackageName());
                Global.getMyApplicationContext().getResources().getDrawable(imageResource);
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_watch_later_playlist));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
         
        return convertView;
    }
}
