/*
 * Supplies the home screen's tab pages and tab views, one per NavDrawerItem.
 * MainActivity.getFragmentByPosition builds each page from its position, title and content id, and
 * the page is cached by position so it is built only once. While a page is built, its content id
 * is mapped to its tab position, so callers can find a tab by content id. A tab view shows either
 * a remote icon through the shared image loader or a local drawable, with a separate icon set for
 * each of its two builders.
 */
package com.zalveza.first.cut.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.fragment.BaseFragment;
import com.zalveza.first.cut.model.NavDrawerItem;

import java.util.ArrayList;
import java.util.HashMap;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Position-to-fragment cache, created on the first getItem call; entries are never removed
     * here, so a position always gets back its first non-null fragment.
     */
    HashMap<Integer,Fragment> fragmentCache;
    ArrayList<NavDrawerItem> navItems;
    private ImageRequestManager mImageRequestManager;
    private ImageLoader imageLoader;
    /**
     * Page count fixed at construction; navItems needs at least this many entries, because getItem
     * reads navItems.get(i) directly.
     */
    private final int count;
    private MainActivity mActivity;
    // tab position for each content id
    HashMap<String,Integer> contentIdPositions = new HashMap<>();
    public HomePagerAdapter(FragmentManager fm, int count, MainActivity mActivity, ArrayList<NavDrawerItem> navItems) {
        super(fm);
        this.count = count;
        this.mActivity = mActivity;
        this.navItems = navItems;

        if (mImageRequestManager == null) {
            mImageRequestManager = ImageRequestManager.getInstance(mActivity);
        }

        imageLoader = mImageRequestManager.getImageLoader();
    }

    @Override
    public Fragment getItem(int i) {
        Fragment currFragment = new Fragment();
        if (fragmentCache == null) {
            fragmentCache = new HashMap<Integer, Fragment>();
        }
        if (fragmentCache.containsKey(i)) {
            currFragment = fragmentCache.get(i);
        } else {
            String contentId = navItems.get(i).getContentId();

            // A null result is returned as is and not cached, so the next call for this position
            // tries to build it again.
            BaseFragment fragmentByPosition = mActivity.getFragmentByPosition(i, getPageTitle(i), contentId);
            if(fragmentByPosition!=null){
                fragmentCache.put(i, fragmentByPosition);
                contentIdPositions.put(contentId,i);
            }
            currFragment = fragmentByPosition;
        }
        return currFragment;
    }

    /**
     * Returns -1 for a content id whose page getItem has not built yet; the id of tab 3 maps to 3
     * only after getItem(3) has run.
     */
    public int getPositionByContentId(String contentIdToFetchPosition){
        Integer positionOfTab = contentIdPositions.get(contentIdToFetchPosition);
        return positionOfTab==null ? -1 : positionOfTab;
    }

    @Override
    public String getPageTitle(int pos) {
        // Falls back to the app name when navItems is null or shorter than pos + 1.
        return navItems != null && navItems.size() > pos ?
                (navItems.get(pos).getTitle()) : mActivity.getString(R.string.app_name);
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Builds a tab with the item's getuSTabIconUrl or getuSTabIconUrlL icon; getTabSAndUSView does
     * the same with the getsTabIconUrl or getsTabIconUrlL icon.
     */
    public View getTabView(int position) {
        // Inflated with no parent, so the caller attaches the returned view itself.
        View tab = LayoutInflater.from(mActivity).inflate(R.layout.custom_tab_layout, null);
        NetworkImageViewPlus imageView = (NetworkImageViewPlus) tab.findViewById(R.id.tab_icon);
        ImageView iconLocal = (ImageView) tab.findViewById(R.id.tab_icon_local);
        setTabIconLocalAndServer(position, imageView, iconLocal);
        return tab;
    }

    public View getTabSAndUSView(int position) {
        View tab = LayoutInflater.from(mActivity).inflate(R.layout.custom_tab_layout, null);
        NetworkImageViewPlus imageView = (NetworkImageViewPlus) tab.findViewById(R.id.tab_icon);
        ImageView iconLocal = (ImageView) tab.findViewById(R.id.tab_icon_local);
        setTabIconLocalAndServerSelected(position,imageView,iconLocal);
        return tab;
    }

    /**
     * isIconUrl picks the source, a remote URL loaded through the shared image loader or a local
     * drawable id, and the other view of the pair is set GONE so exactly one icon shows.
     */
    public void setTabIconLocalAndServer(int position, NetworkImageViewPlus imageView, ImageView iconLocal) {
        if(navItems.get(position).isIconUrl()){
            iconLocal.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            imageView.setImageUrl(navItems.get(position).getuSTabIconUrl(), imageLoader);
        }else{
            imageView.setVisibility(View.GONE);
            iconLocal.setVisibility(View.VISIBLE);

            iconLocal.setImageResource(navItems.get(position).getuSTabIconUrlL());
        }
    }

    public void setTabIconLocalAndServerSelected(int position, NetworkImageViewPlus imageView, ImageView iconLocal) {
        if(navItems.get(position).isIconUrl()){
            iconLocal.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            imageView.setImageUrl(navItems.get(position).getsTabIconUrl(), imageLoader);
        }else{
            imageView.setVisibility(View.GONE);
            iconLocal.setVisibility(View.VISIBLE);

            iconLocal.setImageResource(navItems.get(position).getsTabIconUrlL());
        }
    }
}
