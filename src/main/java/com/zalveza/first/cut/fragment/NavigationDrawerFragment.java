/*
 * Runs the app's side navigation drawer. It shows a list of entries taken from MainActivity under
 * a header with the user's name, email, avatar and a FREE/PRO badge, and it reports row taps to
 * the host through NavigationDrawerCallbacks. The header is rebuilt from stored user values when
 * the fragment's view is created and again whenever the "MiniMovies" shared preferences change;
 * the listener is registered in onViewCreated and removed in onDestroyView. The host must call
 * setUp after the view exists, which attaches the DrawerLayout and toolbar toggle. Header taps
 * lead to profile update, the subscription packs screen or login, depending on whether a token is
 * stored.
 */
package com.zalveza.first.cut.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.activity.UpdateUserProfile;
import com.zalveza.first.cut.adapter.NavDrawerListAdapter;
import com.zalveza.first.cut.dynamic.activity.SubscriptionPackActivity;
import com.zalveza.first.cut.dynamic.views.CircleImageView;
import com.zalveza.first.cut.model.NavDrawerItem;
import com.zalveza.first.cut.utils.Global;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesToast;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import java.util.ArrayList;

/**
 * The host activity must implement NavigationDrawerCallbacks, because onAttach enforces it, and
 * must also be a MainActivity, because onViewCreated and the drawer toggle cast it to one.
 */
public class NavigationDrawerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * When a navigation_drawer_nav_row_item is selected.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private ListView mDrawerListView;
    /**
     * The drawer is shown on launch until the user manually
     * expands it. This shared preference tracks this.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Bundle key under which onSaveInstanceState stores mCurrentSelectedPosition and onCreate
     * reads it back.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * Holds the inflated fragment root until setUp replaces it with the activity's view found by
     * fragment id. isDrawerOpen and the first-run openDrawer act on whichever view is stored here.
     */
    private View mFragmentContainerView;
    private int mCurrentSelectedPosition = 0;
    // A boolean to flag if the user has learned about the existence of navigation drawer themself.
    private boolean mUserLearnedDrawer;

    // A boolean to check if the data was saved instance or not
    private boolean mFromSavedInstanceState;
    /**
     * Stays null until setUp runs, which is why isDrawerOpen checks it before use.
     */
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * The list header is inflated on its own and then added to the list in onViewCreated;
     * updateUserInfo fills it.
     */
    private View navHeaderView;
    private SharedPreferences mSharedPref;
    ArrayList<NavDrawerItem> navDrawerItems;
    private NavDrawerListAdapter mAdapter;
    private CardView navigationGoProHeaderContainer;

    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read the learned-drawer flag and the saved position in the navigation item list.
        final Activity parent = getActivity();
        // If the fragment is not attached there is no context for preferences, so the learned flag
        // keeps its default of false.
        if (parent == null) {
            return;
        }
        mUserLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(parent)
                .getBoolean(PREF_USER_LEARNED_DRAWER, false);
        // A non-null bundle means the fragment is being recreated. Marking this stops setUp from
        // opening the drawer by itself again.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState
                    .getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the fragment receives no options menu callbacks, and
        // onOptionsItemSelected would never pass taps to the drawer toggle.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFragmentContainerView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Passing no parent is needed because the header view is attached later through
        // addHeaderView, not to the container.
        navHeaderView = inflater.inflate(R.layout.nav_header, null, false);
        return mFragmentContainerView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDrawerListView = (ListView) mFragmentContainerView
                .findViewById(R.id.list_item);
        // Passing false for isSelectable keeps the header from acting as a selectable row. Its
        // three clickable children are routed to onClick on the following lines.
        mDrawerListView.addHeaderView(navHeaderView, null, false);
        if (navHeaderView != null) {
            if (navHeaderView.findViewById(R.id.iv_profile_update) != null)
                navHeaderView.findViewById(R.id.iv_profile_update).setOnClickListener(this);
            if (navHeaderView.findViewById(R.id.nav_card_container) != null)
                navHeaderView.findViewById(R.id.nav_card_container).setOnClickListener(this);
            if (navHeaderView.findViewById(R.id.tv_users_name) != null)
                navHeaderView.findViewById(R.id.tv_users_name).setOnClickListener(this);
        }

        // update the new navigation list
        navDrawerItems = new ArrayList<>();
        // This replaces the empty list made on the line above; the fragment's list and the
        // adapter's data are the list MainActivity returns.
        navDrawerItems = ((MainActivity) getActivity()).getNavigationList();
        setNavigationAdapter();


        // The header reflects this preferences file, so any write to it triggers a full
        // updateUserInfo.
        mSharedPref = Global.getMyApplicationContext().getSharedPreferences(
                "MiniMovies", Context.MODE_PRIVATE);
        // SharedPreferences keeps registered listeners only weakly, so the listener is stored in a
        // field to keep it alive for as long as the view exists.
        onSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
                updateUserInfo();
            }
        };
        // The header is filled once directly, since registering the listener does not fire it for
        // values that already exist.
        updateUserInfo();
        mSharedPref.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    private SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener;

    /**
     * An empty stored name falls back to the login prompt string. A non-empty user type shows the
     * badge: for "free" (any case) the upgrade card is shown unless pro is disabled, and the badge
     * reads FREE. Every other type hides the card and reads PRO. An empty type hides the badge.
     * Email and avatar each fall back to a prompt text or the default drawable when empty.
     */
    public void updateUserInfo() {
        String userName = SharedPrefrence.getUserName();

        if (TextUtils.isEmpty(userName)) {
            userName = getString(R.string._login);
        }
        if (navHeaderView == null) return;
        if (!TextUtils.isEmpty(SharedPrefrence.getUserType(getContext()))) {
            CardView cardView = (CardView) navHeaderView.findViewById(R.id.pro_text_container);
            cardView.setVisibility(View.VISIBLE);
            cardView.setPreventCornerOverlap(true);
            if (SharedPrefrence.getUserType(getContext()).equalsIgnoreCase("free")) {
                // The card is made visible first and then hidden again when pro is disabled. For
                // example, a free user with pro disabled ends up with the badge shown but the
                // upgrade card gone.
                navHeaderView.findViewById(R.id.nav_card_container).setVisibility(View.VISIBLE);
                if (!SharedPrefrence.getIsProEnable())
                    navHeaderView.findViewById(R.id.nav_card_container).setVisibility(View.GONE);
                ((TextView) navHeaderView.findViewById(R.id.tv_pro_user_text)).setText("FREE");
            } else {
                navHeaderView.findViewById(R.id.nav_card_container).setVisibility(View.GONE);
                if (!SharedPrefrence.getIsProEnable())
                    navHeaderView.findViewById(R.id.nav_card_container).setVisibility(View.GONE);
                ((TextView) navHeaderView.findViewById(R.id.tv_pro_user_text)).setText("PRO");
            }
        } else {
            // With no user type stored, the whole badge container is hidden.
            navHeaderView.findViewById(R.id.pro_text_container).setVisibility(View.GONE);
        }
        ((TextView) navHeaderView.findViewById(R.id.tv_users_name)).setText(
                userName);
        String userEmail = SharedPrefrence.getUserEmail();
        if (TextUtils.isEmpty(userEmail)) {
            if (navHeaderView.findViewById(R.id.tv_users_email) != null)
                ((TextView) navHeaderView.findViewById(R.id.tv_users_email)).setText(
                        R.string.please_login_to_access_all_features);
        } else {
            if (navHeaderView.findViewById(R.id.tv_users_email) != null)
                ((TextView) navHeaderView.findViewById(R.id.tv_users_email)).setText(
                        userEmail);
        }

        if (!TextUtils.isEmpty(SharedPrefrence.getUserIcon())) {
            if (navHeaderView.findViewById(R.id.iv_users_profile_pic) != null)
                load(getContext(), (CircleImageView) navHeaderView.findViewById(R.id.iv_users_profile_pic),
                        SharedPrefrence.getUserIcon());
        } else {
            if (navHeaderView.findViewById(R.id.iv_users_profile_pic) != null)
                ((CircleImageView) navHeaderView.findViewById(R.id.iv_users_profile_pic)).setImageDrawable(
                        getContext().getResources().getDrawable(R.drawable.avator));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void goToLogin() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the registration made in onViewCreated so that preference changes stop
        // touching a header whose view has been destroyed.
        mSharedPref.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    private void goToUpdateProfile() {
        Intent intentUpdateProfile = new Intent(getActivity(), UpdateUserProfile.class);
        intentUpdateProfile.putExtra("Title", getString(R.string.update_profile));
        startActivity(intentUpdateProfile);
    }

    /**
     * Confirming starts the register screen for a result using requestCode. onActivityResult then
     * checks that same code to decide whether to continue to profile update.
     */
    private void showLoginDialog(final int requestCode) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        alertDialogBuilder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // getActivity returns an Activity, so this call resolves to the overload
                        // that starts for a result, not to the Context overload.
                        showLoginActivity(getActivity(), requestCode);
                    }
                });
        alertDialogBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.setMessage(getString(R.string.login_required_msg));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Asks the image loader for the URL at 100 by 100. On a response the bitmap is applied only
     * when the loader reports that size as cached. On error the default avatar is shown.
     */
    public void load (Context context, final CircleImageView imageView, final String url){
        final ImageLoader imageLoader = ImageRequestManager.getInstance(context).getImageLoader();
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if(imageLoader.isCached(url, 100, 100))
                    imageView.setImageBitmap(response.getBitmap().getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                error.toString();
                imageView.setImageResource(R.drawable.avator);
            }
        }, 100, 100);
    }

    /**
     * Starts the register screen for a result, so onActivityResult receives requestCode when it
     * closes. Launch failures are only printed.
     */
    private void showLoginActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(" branch", true);
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the login screen opened from the profile-update dialog returns, a stored token
        // means login succeeded and profile update opens. Otherwise a login-cancelled toast is
        // shown.
        if (requestCode == AppSettings.SERVICE_URL.openUpdateProfileReqCode) {
            if (!SharedPrefrence.getTokenID().isEmpty()) {
                goToUpdateProfile();
            } else {
                MiniMoviesToast.showLongToast(getString(R.string.login_cancel), getContext());
            }
        }
    }

    private void setNavigationAdapter() {
        // The fragment passes itself as the adapter's click listener; onClick expects row views
        // with id ll_mainItem_container to carry their list index as an Integer tag.
        mAdapter = new NavDrawerListAdapter(getActivity(), navDrawerItems, this);
        mDrawerListView.setAdapter(mAdapter);
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation
     * drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     * @param toolbar      The toolbar of the activity.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The container reference is switched to the activity's fragment view, which is the view
        // DrawerLayout treats as the drawer.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerLayout.setDrawerShadow(R.drawable.abc_list_selector_holo_dark,
                GravityCompat.START);
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),
                mDrawerLayout,
                toolbar,
                R.string.app_name,
                R.string.app_name) {
            // This field belongs to the toggle and starts as false for every toggle setUp creates.
            // It does not read the outer field, so the first open after each setUp writes the
            // learned preference again.
            private boolean mUserLearnedDrawer;

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Rebuilding the options menu on close and open lets the activity change its menu
                // for the drawer state.
                getActivity().supportInvalidateOptionsMenu();
                ((MainActivity) getActivity()).onDrawerOpenClose(false);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                ((MainActivity) getActivity()).onDrawerOpenClose(true);
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true)
                            .commit();
                }
                getActivity().supportInvalidateOptionsMenu();
            }
        };

        // The drawer opens by itself only when the user has never opened it and the fragment is
        // not being restored from saved state.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }

        // syncState is posted so that it runs after the DrawerLayout has restored its open state.
        // The toggle icon then matches the actual drawer.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    public void updateUi() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the callbacks fails at attach time with a clear message,
        // instead of failing later on the first row tap.
        try {
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "Activity must implement NavigationDrawerCallbacks.");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // The reference is dropped so that the fragment keeps no detached activity. Row taps after
        // this point would find no callback.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance, so taps on the toolbar home icon open or close the
        // drawer before other menu handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.action_settings) {
            Toast.makeText(getActivity(), "Example action.", Toast.LENGTH_SHORT)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mainItem_container:
                // The tag must be an Integer index that is valid for navDrawerItems. The same
                // index is sent to the host and marked as selected in the adapter.
                int position = (int) v.getTag();
                mCallbacks.onNavigationDrawerItemSelected(position, navDrawerItems.get(position));
                mAdapter.lastSelectedItem(position);
                break;
            case R.id.iv_profile_update:
                // With no token, a login dialog is shown instead of the profile screen. It carries
                // the request code that onActivityResult matches.
                if (!SharedPrefrence.getTokenID().isEmpty()) {
                    goToUpdateProfile();
                } else {
                    showLoginDialog(AppSettings.SERVICE_URL.openUpdateProfileReqCode);
                }
                break;
            case R.id.nav_card_container:
                startViewPacksListActivity();
                break;
            case R.id.tv_users_name:
                // getContext returns a Context, so this resolves to the overload that starts the
                // screen without a result. The request code 0 is not used. A tap by a logged-in
                // user does nothing.
                if (TextUtils.isEmpty(SharedPrefrence.getTokenID()))
                    showLoginActivity(getContext(), 0);

                break;
        }
    }


    /**
     * This overload starts the register screen with the login-required flag and waits for no
     * result. Launch failures are only printed.
     */
    private void showLoginActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("isLoginRequired", true);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position, NavDrawerItem item);
    }


    /**
     * This does nothing until setUp of the adapter in onViewCreated. After that it fetches the
     * list from MainActivity again and passes it to the adapter.
     */
    public void updateNavigationData() {
        if (mAdapter != null) {

            navDrawerItems = ((MainActivity) getActivity()).getNavigationList();
            mAdapter.updateNavigationData(navDrawerItems);
        }
    }

    /**
     * Opened from the upgrade card in the header. A missing activity is only printed, not shown to
     * the user.
     */
    private void startViewPacksListActivity() {
        Intent intent = new Intent(getContext(), SubscriptionPackActivity.class);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateNetworkChange(NetworkInfo.State state) {

    }
}
