package com.zalveza.first.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicAdvanceSearchActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.adapters.DynamicAdapter;
import com.zalveza.first.cut.dynamic.fragments.DynamicSearchFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicSearchSuggestionFragment;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.model.CategoryContentModel;
import com.zalveza.first.cut.search.MySuggestionProvider;
import com.zalveza.first.cut.search.SearchableActivity;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void searchShowsSuggestionsResultsPagesOpensAndRemovesHistory() throws Exception {
        TestSupport.loginAs("9860000001");
        DynamicAdvanceSearchActivity a = Robolectric.buildActivity(DynamicAdvanceSearchActivity.class).setup().get();
        TestSupport.idleUntil(() -> !titles(a).isEmpty(), 5000); // with nothing typed: the most watched titles
        SearchView sv = (SearchView) a.findViewById(R.id.action_search);
        sv.setQuery("ragas", false);
        TestSupport.idleUntil(() -> titles(a).size() == 3, 5000);
        for (String t : titles(a)) assertTrue(t, t.toLowerCase().contains("ragas"));

        sv.setQuery("the", true);
        TestSupport.idleUntil(() -> fragment(a) instanceof DynamicSearchFragment && titles(a).size() == 9, 5000);
        assertEquals("14 results for \"the\"", titles(a).get(0));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rvDynamic);
        rv.scrollToPosition(8);
        TestSupport.idleUntil(() -> titles(a).size() == 15, 5000);

        rv.scrollToPosition(1);
        TestSupport.idle(100);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(DynamicVideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(widgets(a).get(1).getTarget().getContentId(), open.getStringExtra("ContentId"));

        sv.setQuery("th", false); // typed again: the saved search comes first, with its remove button
        sv.setQuery("the", false);
        TestSupport.idleUntil(() -> fragment(a) instanceof DynamicSearchSuggestionFragment && titles(a).contains("the"), 5000);
        assertEquals("the", titles(a).get(0));
        rv = (RecyclerView) a.findViewById(R.id.rvDynamic);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_cross).performClick();
        TestSupport.idleUntil(() -> !titles(a).contains("the"), 5000);
        assertEquals(0, TestSupport.user("9860000001").getJSONObject("searches").length());
    }

    @Test
    public void suggestionTapShowsItsResultsInPlaceAndNoMatchShowsNoVideo() {
        SharedPrefrence.saveTokenID(""); // a guest: suggestions are the most watched titles
        ActivityController<DynamicAdvanceSearchActivity> c = Robolectric.buildActivity(DynamicAdvanceSearchActivity.class).setup();
        DynamicAdvanceSearchActivity a = c.get();
        TestSupport.idleUntil(() -> !titles(a).isEmpty(), 5000);
        String title = titles(a).get(0);
        RecyclerView rv = (RecyclerView) fragment(a).getView().findViewById(R.id.rvDynamic);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.suggestion_container).performClick();
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(title, again.getStringExtra("SEARCH_KEY"));
        c.newIntent(again); // singleTop: the same screen shows the results
        TestSupport.idleUntil(() -> fragment(a) instanceof DynamicSearchFragment && titles(a).contains(title), 5000);
        assertEquals(title, ((SearchView) a.findViewById(R.id.action_search)).getQuery().toString());

        ((SearchView) a.findViewById(R.id.action_search)).setQuery("zzzz", false); // typed: suggestions
        TestSupport.idle(100);
        ((SearchView) a.findViewById(R.id.action_search)).setQuery("zzzz", true); // then submitted
        TestSupport.idleUntil(() -> fragment(a).getView().findViewById(R.id.tv_no_video_found).getVisibility() == View.VISIBLE, 5000);
        assertTrue(titles(a).isEmpty());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        DynamicAdvanceSearchActivity off = Robolectric.buildActivity(DynamicAdvanceSearchActivity.class,
                new Intent().putExtra("SEARCH_KEY", "coast")).setup().get();
        TestSupport.idleUntil(() -> fragment(off).getView().findViewById(R.id.ll_no_network_view).getVisibility() == View.VISIBLE, 5000);
        assertEquals(off.getString(R.string.network_error_no_internet),
                ((TextView) fragment(off).getView().findViewById(R.id.tv_networkErrorTV)).getText().toString());
    }

    @Test
    public void voiceSearchRunsTheRecognizedQueryAndShowsRecognizerErrors() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ResolveInfo ri = new ResolveInfo();
        ri.serviceInfo = new ServiceInfo();
        ri.serviceInfo.packageName = "com.example.recognizer";
        ri.serviceInfo.name = "Recognizer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), ri);
        DynamicAdvanceSearchActivity a = Robolectric.buildActivity(DynamicAdvanceSearchActivity.class).setup().get();
        TestSupport.idle(100);
        a.findViewById(R.id.search_close_btn).performClick(); // the mic, while the text is empty
        TestSupport.idleUntil(() -> voiceDialog(a) != null && voiceDialog(a).getView() != null
                && ((ListView) voiceDialog(a).getView().findViewById(R.id.lang_list)).getCount() > 1, 5000);
        View dialog = voiceDialog(a).getView();
        ListView langs = (ListView) dialog.findViewById(R.id.lang_list);
        langs.performItemClick(null, 0, 0);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is ready: the app listens
        TestSupport.idleUntil(() -> shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent() != null, 5000);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(a.getString(R.string.not_get_u), ((TextView) dialog.findViewById(R.id.tv_speech_instruction)).getText().toString());
        assertTrue(dialog.findViewById(R.id.initiate_voice_search).isEnabled());

        dialog.findViewById(R.id.initiate_voice_search).performClick(); // try again
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("coast", "toast")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        TestSupport.idleUntil(() -> fragment(a) instanceof DynamicSearchFragment && titles(a).size() == 4, 5000);
        assertEquals("3 results for \"coast\"", titles(a).get(0));
        assertEquals("coast", ((SearchView) a.findViewById(R.id.action_search)).getQuery().toString());
        assertEquals(null, voiceDialog(a));
    }

    private static Fragment voiceDialog(DynamicAdvanceSearchActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("");
    }

    @Test
    public void searchableActivityPagesSavesQueryAndAddsResultToPlaylist() throws Exception {
        TestSupport.loginAs("9860000003");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchableActivity.class).putExtra("SearchQuery", "the");
        SearchableActivity a = Robolectric.buildActivity(SearchableActivity.class, start).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rcv_search_data);
        TestSupport.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10, 5000);
        assertEquals(View.GONE, a.findViewById(R.id.progress_loader).getVisibility());
        rv.scrollBy(0, 100000);
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 14, 5000);

        Cursor c = a.getContentResolver().query(Uri.parse("content://" + MySuggestionProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY),
                null, " ?", new String[] {"th"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("the", c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));

        rv.scrollToPosition(0);
        TestSupport.idle(100);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_overflowImageView_cat).performClick();
        ListView menu = (ListView) find(popupRoot(), ListView.class);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_playlist) != null, 5000);
        ListView picker = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_playlist);
        picker.performItemClick(null, 1, 1); // "Create new playlist" below the header
        Dialog named = ShadowDialog.getLatestDialog();
        named.findViewById(R.id.btn_ok).performClick(); // no name yet: the field says so and the dialog stays
        assertEquals("Enter Playlist name", ((TextInputLayout) named.findViewById(R.id.til_new_playlist)).getError().toString());
        assertTrue(named.isShowing());
        ((EditText) named.findViewById(R.id.et_new_playlist)).setText("Evening");
        named.findViewById(R.id.btn_ok).performClick();
        TestSupport.idleUntil(() -> playlists("9860000003").contains("Evening"), 5000);
        assertTrue(playlists("9860000003").contains(contentIdOfFirst(a)));
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != named, 5000);
        ProgressBar loader = (ProgressBar) find(a.findViewById(android.R.id.content), ProgressBar.class, R.id.progress_loader);
        assertEquals(View.GONE, loader.getVisibility());
    }

    @Test
    public void searchableActivityShowsNoResultsAsksGuestsToLogInAndShowsOffline() {
        SharedPrefrence.saveTokenID("");
        SearchableActivity none = Robolectric.buildActivity(SearchableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchableActivity.class).putExtra("SearchQuery", "zzzz")).setup().get();
        TestSupport.idleUntil(() -> none.findViewById(R.id.tv_no_search_found).getVisibility() == View.VISIBLE, 5000);
        assertTrue(((TextView) none.findViewById(R.id.tv_no_search_found)).getText().toString().contains("'zzzz'"));

        SearchableActivity a = Robolectric.buildActivity(SearchableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchableActivity.class).putExtra("SearchQuery", "coast")).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rcv_search_data);
        TestSupport.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3, 5000);
        TestSupport.idle(100);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_overflowImageView_cat).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(50);
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1005, login.requestCode);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchableActivity off = Robolectric.buildActivity(SearchableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchableActivity.class).putExtra("SearchQuery", "coast")).setup().get();
        assertEquals(View.VISIBLE, off.findViewById(R.id.offline_view).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.ll_category_content_parent).getVisibility());
    }

    private static String playlists(String phone) {
        try {
            return TestSupport.user(phone).getJSONObject("playlists").toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String contentIdOfFirst(SearchableActivity a) throws Exception {
        java.lang.reflect.Field f = SearchableActivity.class.getDeclaredField("searchContentModelArrayList");
        f.setAccessible(true);
        return ((List<CategoryContentModel>) f.get(a)).get(0).getContentId();
    }

    /** The root view of the newest window (a popup menu). */
    private static View popupRoot() throws Exception {
        Class<?> g = Class.forName("android.view.WindowManagerGlobal");
        Object wmg = g.getMethod("getInstance").invoke(null);
        String[] names = (String[]) g.getMethod("getViewRootNames").invoke(wmg);
        return (View) g.getMethod("getRootView", String.class).invoke(wmg, names[names.length - 1]);
    }

    /** The first view of this type under v, other than one with the excluded id. */
    private static View find(View v, Class<?> type, int... notId) {
        if (type.isInstance(v) && (notId.length == 0 || v.getId() != notId[0])) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type, notId);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static Fragment fragment(DynamicAdvanceSearchActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The titles of the rows the current page fragment holds (headers included). */
    private static List<String> titles(DynamicAdvanceSearchActivity a) {
        List<String> out = new ArrayList<>();
        for (DynamicWidget w : widgets(a)) out.add(w.getTitle());
        return out;
    }

    private static List<DynamicWidget> widgets(DynamicAdvanceSearchActivity a) {
        Fragment f = fragment(a);
        if (f == null || f.getView() == null) return new ArrayList<>();
        return ((DynamicAdapter) ((RecyclerView) f.getView().findViewById(R.id.rvDynamic)).getAdapter()).getItems();
    }
}
