/*
 * Hosts the home pager. It takes the navigation list from MainActivity, keeps the first item plus
 * every dynamic item as pages, gives them to a HomePagerAdapter, and links tabs to the pager
 * through a TabLayout. Tab listeners switch each tab's icons between selected and normal forms,
 * and the page listener sets the activity title, refreshes the page with updateUi and records a
 * swipe event. currentItemSelected holds the chosen page and is set by the constructor or
 * updatePageSelection. Any failure during setup finishes the activity.
 */
package com.zalveza.first.cut.fragment;

import android.annotation.SuppressLint;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.ui.NetworkImageViewPlus;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.adapter.HomePagerAdapter;
import com.zalveza.first.cut.model.NavDrawerItem;
import com.zalveza.first.cut.pager.MyViewPager;
import com.zalveza.first.cut.pager.ZoomOutPageTransformer;
import com.zalveza.first.cut.tracking.Event;
import com.zalveza.first.cut.tracking.EventTrackerHelper;

import java.util.ArrayList;

public class HomeMainFragment extends BaseFragment {
    private HomePagerAdapter adapter;
    private MyViewPager pager;
    private TabLayout tabLayout;
    private View rootView;
    /**
     * Index of the page to open first; only the one-argument constructor sets it, otherwise it
     * stays 0.
     */
    private int currentItemSelected;
    private int currentTestPosition;
    ArrayList<NavDrawerItem> navigationItems;
    ArrayList<NavDrawerItem> pagerItems;


    public HomeMainFragment() {

    }

    /**
     * The framework recreates fragments through the no-argument constructor, so a value passed
     * here is not carried into a recreated instance.
     */
    @SuppressLint("ValidFragment")
    public HomeMainFragment(int currentItemSelected) {
        this.currentItemSelected = currentItemSelected;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_pager_layout_root_container, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (MyViewPager) rootView.findViewById(R.id.pager_home);
        pager.setActivity(getActivity());
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        navigationItems = new ArrayList<>();
        try {
            navigationItems = ((MainActivity) getActivity()).getNavigationList();
            pagerItems = new ArrayList<>();
            // The first item is always paged; the rest only when dynamic
            for(int i=0; i < navigationItems.size();i++){

                // For items A, B (not dynamic) and C (dynamic), the pages are A and C, so a page
                // index no longer matches the navigation index once any item is skipped.
                if(i==0){
                    pagerItems.add(navigationItems.get(i));
                }
                else if(navigationItems.get(i).isDynamic()){
                    pagerItems.add(navigationItems.get(i));

                }

            }
            adapter = new HomePagerAdapter(getChildFragmentManager(), pagerItems != null ? pagerItems.size() : 0, (MainActivity) getActivity(), pagerItems);
            pager.setAdapter(adapter);

            pager.setCurrentItem(currentItemSelected);
            tabLayout = (TabLayout) rootView.findViewById(R.id.indicator);
            // Creates one tab per adapter page; passing true makes the tabs follow later adapter
            // changes.
            tabLayout.setupWithViewPager(pager, true);
            // With the limit equal to the page count, each page's fragment stays alive once
            // created, so switching pages does not rebuild it.
            pager.setOffscreenPageLimit(pagerItems.size());
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                // Tab 0 gets its custom view from getTabSAndUSView, and every other tab from
                // getTabView.
                if (i == 0) {

                    View s_and_u = adapter.getTabSAndUSView(i);
                    tabAt.setCustomView(s_and_u);

                } else {

                    View tab = adapter.getTabView(i);
                    tabAt.setCustomView(tab);
                }

            }

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab == null) {
                        return;
                    }

                    if (tab.isSelected()) {
                        // Icons are looked up by id in the custom view, so each custom view from
                        // the adapter needs both tab_icon and tab_icon_local.
                        adapter.setTabIconLocalAndServerSelected(tab.getPosition(), (NetworkImageViewPlus) tab.getCustomView().findViewById(R.id.tab_icon), (ImageView) tab.getCustomView().findViewById(R.id.tab_icon_local));
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab == null) {
                        return;
                    }
                    adapter.setTabIconLocalAndServer(tab.getPosition(), (NetworkImageViewPlus) tab.getCustomView().findViewById(R.id.tab_icon), (ImageView) tab.getCustomView().findViewById(R.id.tab_icon_local));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The title comes from pagerItems, which is indexed by page position.
                    if (rootView == null) { // returning here to avoid null pointer exception
                        return;
                    }
                    ((MainActivity) getActivity()).setMainTitle(pagerItems.get(position).getTitle());
                    try {
                        // The stored index follows user swipes, and updateUi refreshes the page
                        // that has just become visible.
                        currentItemSelected = position;
                        BaseFragment fragment = (BaseFragment) adapter.getItem(position);
                        fragment.updateUi();
                        // Tracking reads navigationItems rather than pagerItems: page 0 reads item
                        // 0, page 2 reads item 6, and the last page is not tracked. An index past
                        // the list end throws and is caught below, so no event is sent for that
                        // page.
                        if(position == 0) {
                            EventTrackerHelper.getInstance().eventSwipeScreen(navigationItems.get(position).getTitle(), navigationItems.get(position).getContentId(), position, Event.swipeCategory);
                        }
                        else if (position!=navigationItems.size()-1) {
                            EventTrackerHelper.getInstance().eventSwipeScreen(navigationItems.get(position + 4).getTitle(), navigationItems.get(position + 4).getContentId(), position, Event.swipeCategory);

                        }
                    }
                    catch (Exception ex){
                        // A failure in the refresh or tracking is only printed; the page stays
                        // selected and its title is already set.
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // setCurrentItem ran before the page listener was attached, so the starting page is
            // refreshed directly here.
            final int id = currentItemSelected;
            BaseFragment fragment = (BaseFragment) adapter.getItem(id);
            fragment.updateUi();
        } catch (Exception ex) {
            ex.printStackTrace();
            // A setup failure, such as a host that is not a MainActivity, closes the activity
            // instead of leaving an empty pager.
            if (getActivity() != null)
                getActivity().finish();
        }

    }

    public void gotoLastPage() {
        // The last index is count minus one; with 5 pages it moves to page 4.
        updatePageSelection(pager.getAdapter().getCount() - 1);
    }

    public void selectContentPage(String contentId) {
        int position = adapter.getPositionByContentId(contentId);
        // -1 means no page has that content id, and the current selection is kept.
        if (position != -1)
            updatePageSelection(position);
    }

    public void updatePageSelection(int position) {
        // The field is updated along with the pager so it matches the page on screen.
        pager.setCurrentItem(position);
        currentItemSelected = position;
    }


    @Override
    public void updateNetworkChange(NetworkInfo.State state) {

    }


    @Override
    public void updateUi() {

    }

    @Override
    public void onNetworkChange(NetworkInfo.State state, BaseFragment baseFragment) {

    }

}
