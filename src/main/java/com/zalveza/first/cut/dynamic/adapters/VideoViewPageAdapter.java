/*
 * Supplies ViewPager pages from a list of DynamicWidget items, one page per item. Each page is the
 * same inflated full-screen video layout. It is added to the container when created and removed
 * when destroyed, with the view itself serving as the page key. The listeners, managers and dialog
 * controller are held in fields set after construction.
 */
package com.zalveza.first.cut.dynamic.adapters;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.erfinderinc.networklib.ImageRequestManager;
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.listeners.DynamicActionListener;
import com.zalveza.first.cut.dynamic.listeners.DynamicPointsCalculationListener;
import com.zalveza.first.cut.dynamic.listeners.DynamicTrackingListener;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.protocols.ProgressDialogController;

import java.util.ArrayList;
import java.util.List;

public class VideoViewPageAdapter extends PagerAdapter {


    private DynamicActionListener actionListener;
    private DynamicTrackingListener trackingListener;
    private DynamicPointsCalculationListener dynamicPointsCalculationListener;

    private List<DynamicWidget> items = new ArrayList<>();
    private ActionManager actionManager;
    private NetworkManager networkManager;
    private ProgressDialogController dialogController;
    private ImageRequestManager imageRequestManager;

    /**
     * Returns the live list, so edits made through it change the pages just as edits to the
     * original list do.
     */
    public List<DynamicWidget> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list itself rather than a copy. dataList must therefore be non-null, and
     * later changes to it alter getCount, after which the pager must be told through
     * notifyDataSetChanged.
     */
    public VideoViewPageAdapter(ActionManager actionManager, ArrayList<DynamicWidget> dataList) {
        this.actionManager = actionManager;
        items = dataList;
    }

    public void setActionListener(DynamicActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setTrackingListener(DynamicTrackingListener trackingListener) {
        this.trackingListener = trackingListener;
    }

    public void setDynamicPointsCalculationListener(DynamicPointsCalculationListener dynamicPointsCalculationListener) {
        this.dynamicPointsCalculationListener = dynamicPointsCalculationListener;
    }

    public void setImageLoaderListener(ImageRequestManager imageRequestManager) {
        this.imageRequestManager = imageRequestManager;
    }

    public void setDialogController(ProgressDialogController dialogController) {
        this.dialogController = dialogController;
    }

    public void setNetworkRequestListener(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page is keyed by its own view, so an identity comparison matches a page to its key.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false so the layout params come from the container while the view is
        // added explicitly on the next line. The position is not used, and no widget data is bound
        // here.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_big_video_full_screen, container, false);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the page view returned by instantiateItem, so it can be cast back and
        // removed.
        container.removeView((View) object);
    }
}
