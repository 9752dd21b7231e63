/*
 * Robolectric tests drive the search screens against the server started before each test. They
 * cover the dynamic advanced-search activity with its suggestion and result fragments, and voice
 * search through shadowed speech and text-to-speech engines. They also cover the searchable
 * activity with its paging, the recent-query provider and the playlist dialogs. Each test starts
 * an activity, waits until the fragment or adapter reaches an expected state, then clicks views
 * and checks the intent that was started or the record kept on the server. The private helpers
 * read whichever fragment fills the frame container and the titles of its rows, so assertions
 * follow fragment swaps.
 */
package com.zalveza.first.cut;

import static com.zalveza.first.cut.TestSupport.*;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicAdvanceSearchActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Runs before every test so each test has the server to query; the exact counts asserted below
     * (3 matches, 14 results) depend on the data it serves.
     */
    @Before
    public void setUp() {
        startServer();
    }

    @Test
    public void searchShowsSuggestionsResultsPagesOpensAndRemovesHistory() throws Exception {
        // A logged-in user is needed because the submitted query is saved to that user's search
        // history, which the end of the test removes and checks on the server.
        loginAs("9860000001");
        DynamicAdvanceSearchActivity a = start(DynamicAdvanceSearchActivity.class, new Intent());
        idleUntil(() -> !titles(a).isEmpty(), 5000); // with nothing typed: the most watched titles
        SearchView sv = (SearchView) a.findViewById(R.id.action_search);
        sv.setQuery("ragas", false);
        // Typing without submitting (second argument false) only refreshes the suggestions; three
        // titles contain the text.
        idleUntil(() -> titles(a).size() == 3, 5000);
        for (String t : titles(a)) assertTrue(t, t.toLowerCase().contains("ragas"));

        // Submitting swaps in the result fragment: its first page holds one header row plus eight
        // results, nine rows, and the header reports 14 results in all.
        sv.setQuery("the", true);
        idleUntil(() -> fragment(a) instanceof DynamicSearchFragment && titles(a).size() == 9, 5000);
        assertEquals("14 results for \"the\"", titles(a).get(0));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rvDynamic);
        // Scrolling to the last loaded row, position 8, loads the next page: the 9 rows plus the
        // remaining 6 results give 15.
        rv.scrollToPosition(8);
        idleUntil(() -> titles(a).size() == 15, 5000);

        // Brings row 1, the first result under the header, on screen and lets the layout bind it
        // before its holder is looked up.
        rv.scrollToPosition(1);
        idle(100);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The player must receive the content id of the tapped widget's target, read back from the
        // same adapter.
        assertEquals(widgets(rv).get(1).getTarget().getContentId(), next(a, DynamicVideoPlayerActivity.class).getStringExtra("ContentId"));

        sv.setQuery("th", false); // typed again: the saved search comes first, with its remove button
        sv.setQuery("the", false);
        // Waiting on both the fragment type and the title keeps the check from reading the result
        // fragment's rows before the swap.
        idleUntil(() -> fragment(a) instanceof DynamicSearchSuggestionFragment && titles(a).contains("the"), 5000);
        assertEquals("the", titles(a).get(0));
        rv = (RecyclerView) a.findViewById(R.id.rvDynamic);
        // The cross in the saved-search row deletes it, after which the server's record for the
        // user must hold no searches.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_cross).performClick();
        idleUntil(() -> !titles(a).contains("the"), 5000);
        assertEquals(0, user("9860000001").getJSONObject("searches").length());
    }

    @Test
    public void suggestionTapShowsItsResultsInPlaceAndNoMatchShowsNoVideo() {
        SharedPrefrence.saveTokenID(""); // a guest: suggestions are the most watched titles
        // Built through a controller rather than the start helper, so this same instance can later
        // receive newIntent.
        ActivityController<DynamicAdvanceSearchActivity> c = Robolectric.buildActivity(DynamicAdvanceSearchActivity.class).setup();
        DynamicAdvanceSearchActivity a = c.get();
        idleUntil(() -> !titles(a).isEmpty(), 5000);
        String title = titles(a).get(0);
        // The list is looked up inside the current fragment's view, here the suggestion fragment's
        // recycler.
        RecyclerView rv = (RecyclerView) fragment(a).getView().findViewById(R.id.rvDynamic);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.suggestion_container).performClick();
        // A suggestion tap restarts this activity with the title as its search key rather than
        // swapping fragments directly.
        Intent again = next(a, DynamicAdvanceSearchActivity.class);
        assertEquals(title, again.getStringExtra("SEARCH_KEY"));
        c.newIntent(again); // singleTop: the same screen shows the results
        idleUntil(() -> fragment(a) instanceof DynamicSearchFragment && titles(a).contains(title), 5000);
        // The search box is filled from the key carried by the new intent.
        assertEquals(title, ((SearchView) a.findViewById(R.id.action_search)).getQuery().toString());

        ((SearchView) a.findViewById(R.id.action_search)).setQuery("zzzz", false); // typed: suggestions
        // Lets the typed query's suggestion step run before the submit, so both paths run for a
        // query with no match.
        idle(100);
        ((SearchView) a.findViewById(R.id.action_search)).setQuery("zzzz", true); // then submitted
        idleUntil(() -> fragment(a).getView().findViewById(R.id.tv_no_video_found).getVisibility() == View.VISIBLE, 5000);
        // No match leaves the list empty, without even a header row.
        assertTrue(titles(a).isEmpty());

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the results path must show its offline view instead of a list.
        shadowOf(cm).setActiveNetworkInfo(null);
        // A new activity whose intent already carries a search key goes straight to results, so
        // the offline check runs on that path.
        DynamicAdvanceSearchActivity off = start(DynamicAdvanceSearchActivity.class, new Intent().putExtra("SEARCH_KEY", "coast"));
        idleUntil(() -> fragment(off).getView().findViewById(R.id.ll_no_network_view).getVisibility() == View.VISIBLE, 5000);
        assertEquals(off.getString(R.string.network_error_no_internet), text(fragment(off).getView().findViewById(R.id.tv_networkErrorTV)));
    }

    @Test
    public void voiceSearchRunsTheRecognizedQueryAndShowsRecognizerErrors() throws Exception {
        // Voice search needs the audio permission and a registered recognition service; the
        // resolve info makes the package manager report a service for the recognition interface.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ResolveInfo ri = new ResolveInfo();
        ri.serviceInfo = new ServiceInfo();
        ri.serviceInfo.packageName = "com.example.recognizer";
        ri.serviceInfo.name = "Recognizer";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), ri);
        DynamicAdvanceSearchActivity a = start(DynamicAdvanceSearchActivity.class, new Intent());
        idle(100);
        a.findViewById(R.id.search_close_btn).performClick(); // the mic, while the text is empty
        // Waits until the dialog's view exists and its language list holds more than one entry,
        // which means the languages have loaded.
        idleUntil(() -> voiceDialog(a) != null && voiceDialog(a).getView() != null
                && ((ListView) voiceDialog(a).getView().findViewById(R.id.lang_list)).getCount() > 1, 5000);
        View dialog = voiceDialog(a).getView();
        ListView langs = (ListView) dialog.findViewById(R.id.lang_list);
        // Picking the first language creates a text-to-speech engine; the shadow keeps the latest
        // instance so its init listener can be fired by hand.
        langs.performItemClick(null, 0, 0);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is ready: the app listens
        idleUntil(() -> shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent() != null, 5000);
        // A no-match error must show the retry message and leave the mic button enabled.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(a.getString(R.string.not_get_u), text(dialog.findViewById(R.id.tv_speech_instruction)));
        assertTrue(dialog.findViewById(R.id.initiate_voice_search).isEnabled());

        dialog.findViewById(R.id.initiate_voice_search).performClick(); // try again
        // Results carry candidate strings in order; only the first one, "coast", is expected to be
        // searched.
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("coast", "toast")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        idleUntil(() -> fragment(a) instanceof DynamicSearchFragment && titles(a).size() == 4, 5000);
        // Three matches plus the header row give the four rows waited for above.
        assertEquals("3 results for \"coast\"", titles(a).get(0));
        assertEquals("coast", ((SearchView) a.findViewById(R.id.action_search)).getQuery().toString());
        // Once a query is recognized the voice dialog is dismissed.
        assertEquals(null, voiceDialog(a));
    }

    /**
     * Returns the voice dialog fragment by the tag it was added with; null means it is not shown.
     */
    private static Fragment voiceDialog(DynamicAdvanceSearchActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("");
    }

    @Test
    public void searchableActivityPagesSavesQueryAndAddsResultToPlaylist() throws Exception {
        // A logged-in user, since the playlist added at the end is stored on the server under that
        // user.
        loginAs("9860000003");
        SearchableActivity a = start(SearchableActivity.class, new Intent().putExtra("SearchQuery", "the"));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rcv_search_data);
        // This activity pages results ten at a time, and its loader must be hidden once the first
        // page is bound.
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10, 5000);
        assertEquals(View.GONE, a.findViewById(R.id.progress_loader).getVisibility());
        // Scrolling far past the end loads the second page, bringing the count to all 14 results.
        rv.scrollBy(0, 100000);
        idleUntil(() -> rv.getAdapter().getItemCount() == 14, 5000);

        // The executed query must have been saved by the recent-suggestions provider, so a prefix
        // query returns it.
        Cursor c = a.getContentResolver().query(Uri.parse("content://" + MySuggestionProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY),
                null, " ?", new String[] {"th"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("the", c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));

        rv.scrollToPosition(0);
        idle(100);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_overflowImageView_cat).performClick();
        clickPopupItem(a.getString(R.string.add_to_playlist));
        // The playlist picker is a dialog; waiting for its list view keeps the test from using an
        // earlier dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_playlist) != null, 5000);
        ListView picker = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_playlist);
        picker.performItemClick(null, 1, 1); // "Create new playlist" below the header
        Dialog named = ShadowDialog.getLatestDialog();
        named.findViewById(R.id.btn_ok).performClick(); // no name yet: the field says so and the dialog stays
        assertEquals("Enter Playlist name", ((TextInputLayout) named.findViewById(R.id.til_new_playlist)).getError().toString());
        assertTrue(named.isShowing());
        ((EditText) named.findViewById(R.id.et_new_playlist)).setText("Evening");
        named.findViewById(R.id.btn_ok).performClick();
        // The server's playlists must hold the new name and the content id of the first result,
        // read through reflection.
        idleUntil(() -> playlists("9860000003").toString().contains("Evening"), 5000);
        assertTrue(playlists("9860000003").toString().contains(contentIdOfFirst(a)));
        // The naming dialog closes once the add has completed.
        idleUntil(() -> ShadowDialog.getLatestDialog() != named, 5000);
        // the loader the add showed (not the layout's progress_loader) is hidden again
        assertEquals(View.GONE, find(a.findViewById(android.R.id.content), v -> v instanceof ProgressBar && v.getId() != R.id.progress_loader).getVisibility());
    }

    @Test
    public void searchableActivityShowsNoResultsAsksGuestsToLogInAndShowsOffline() {
        SharedPrefrence.saveTokenID("");
        // A query with no match shows the empty view, which quotes the query.
        SearchableActivity none = start(SearchableActivity.class, new Intent().putExtra("SearchQuery", "zzzz"));
        idleUntil(() -> none.findViewById(R.id.tv_no_search_found).getVisibility() == View.VISIBLE, 5000);
        assertTrue(text(none.findViewById(R.id.tv_no_search_found)).contains("'zzzz'"));

        SearchableActivity a = start(SearchableActivity.class, new Intent().putExtra("SearchQuery", "coast"));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rcv_search_data);
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3, 5000);
        idle(100);
        // A guest tapping the overflow gets a login prompt instead of the menu; its positive
        // button starts registration for a result with request code 1005.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_overflowImageView_cat).performClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1005, login.requestCode);

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the activity shows its offline view and hides the content as soon as it starts,
        // without any wait.
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchableActivity off = start(SearchableActivity.class, new Intent().putExtra("SearchQuery", "coast"));
        assertEquals(View.VISIBLE, off.findViewById(R.id.offline_view).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.ll_category_content_parent).getVisibility());
    }

    /**
     * Reads the activity's private result list through reflection, because the test needs the
     * content id of the first bound result.
     */
    private static String contentIdOfFirst(SearchableActivity a) throws Exception {
        java.lang.reflect.Field f = SearchableActivity.class.getDeclaredField("searchContentModelArrayList");
        f.setAccessible(true);
        return ((List<CategoryContentModel>) f.get(a)).get(0).getContentId();
    }

    /**
     * The fragment now filling the frame container: suggestions, results or another page.
     */
    private static Fragment fragment(DynamicAdvanceSearchActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The titles of the rows the current page fragment holds (headers included). */
    private static List<String> titles(DynamicAdvanceSearchActivity a) {
        List<String> out = new ArrayList<>();
        Fragment f = fragment(a);
        // Yields an empty list while no fragment or view exists, so polling predicates can call it
        // during transitions without null checks.
        if (f != null && f.getView() != null) for (DynamicWidget w : widgets((RecyclerView) f.getView().findViewById(R.id.rvDynamic))) out.add(w.getTitle());
        return out;
    }
}
