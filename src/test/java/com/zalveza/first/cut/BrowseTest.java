/*
 * Robolectric tests for the app's browsing screens: channels, series, artist pages, categories,
 * popular and recommended lists, interests, language choice and sharing. Each test starts a screen
 * with intent extras, reads the `DynamicWidget`s its page list renders, clicks a row or a view
 * inside it, then checks the intent the click started or starts that intent as the next screen. A
 * local test server is started before each test. Several tests also check that a screen finishes
 * when its required id is missing or empty.
 */
package com.zalveza.first.cut;

import static com.zalveza.first.cut.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.webkit.WebView;

import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.dynamic.activity.ChannelActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicCatageoryIntrestActivity;
import com.zalveza.first.cut.dynamic.activity.ChannelSeriesActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicArtistPageActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicCategoryActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicChannelListActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicRecommendedPopularActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelArtistPageFaceBookNewsFeedFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelArtistPageInfoFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelArtistPagePortfolioFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelSeriesAboutFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelSeriesCastFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelSeriesEpisodeFragment;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.json.JSONArray;

/**
 * Every test uses the same pattern: find a row by widget type or title with `widgetRow`, click it,
 * then read the next started intent with `next`.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() {
        startServer();
    }

    // ---------------------------------------------------------------- helpers

    private static RecyclerView list(Activity a) {
        // Looks up the page list by its `rvDynamic` id from the window's decor view, so it works
        // for any activity built on that layout.
        return pageList(a.getWindow().getDecorView(), R.id.rvDynamic);
    }

    /** The title of the first video of the home page's featured pager. */
    @SuppressWarnings("unchecked")
    private static String featured(RecyclerView rv) {
        // Uses only the first widget of type "promotionPager" and follows
        // `response.sections[0].items[0].title`. The unchecked casts assume that map and list
        // shape, and a different shape throws instead of returning null. It returns null only when
        // no pager widget exists.
        for (DynamicWidget w : widgets(rv)) {
            if ("promotionPager".equals(w.getType())) {
                Map<String, Object> section = (Map<String, Object>) ((List<Object>) ((Map<String, Object>) w.getParams().get("response")).get("sections")).get(0);
                return (String) ((Map<String, Object>) ((List<Object>) section.get("items")).get(0)).get("title");
            }
        }
        return null;
    }

    private static String lang() {
        return SharedPrefrence.getPreferLanguage(app());
    }

    /**
     * Keeps the list's order and any duplicates, so tests can compare against an ordered list.
     */
    private static List<String> titles(RecyclerView rv, String type) {
        List<String> out = new ArrayList<>();
        for (DynamicWidget w : widgets(rv)) if (type.equals(w.getType())) out.add(w.getTitle());
        return out;
    }

    /**
     * An id of 0 means the row itself is clicked. `assertNotNull` fails the test at once if the
     * row lacks that view, instead of throwing a bare NullPointerException. The short idle lets
     * the click's work run before the caller reads the next intent.
     */
    private static void click(View row, int id) {
        View v = id == 0 ? row : row.findViewById(id);
        assertNotNull(v);
        v.performClick();
        idle(100);
    }

    // ---------------------------------------------------------------- channel

    @Test
    public void channelPageShowsItsHeadAndSeriesAndOpensOne() {
        // The title comes from the extras, while the head and series widgets come from the
        // server's page for `ContentId` "201". Clicking the second series must open its series
        // page with id "402".
        ChannelActivity a = start(ChannelActivity.class, new Intent().putExtra("ContentId", "201").putExtra("TITLE", "Laugh Lane"));
        RecyclerView rv = list(a);
        assertEquals("Laugh Lane", text(a.findViewById(R.id.tv_title)));
        assertEquals(List.of("Laugh Lane"), titles(rv, "bannerProfileHead"));
        assertEquals(List.of("Office Hours", "Neighbours"), titles(rv, "seriesVideo"));
        click(widgetRow(rv, null, "Neighbours"), R.id.ll_cat_video);
        assertEquals("402", next(a, ChannelSeriesActivity.class).getStringExtra("ContentId"));
    }

    @Test
    public void channelListOpensAChannel() {
        // An empty `CATEGORY_ID` still lists all three channels. The clicked channel's intent is
        // then started as a real activity so that its page can be checked.
        DynamicChannelListActivity a = start(DynamicChannelListActivity.class, new Intent().putExtra("CATEGORY_ID", "").putExtra("TITLE", "Channels"));
        RecyclerView rv = list(a);
        assertEquals(List.of("Laugh Lane", "Raga Room", "Road Stories"), titles(rv, "channelBanner"));
        click(widgetRow(rv, null, "Raga Room"), R.id.banner_container);
        ChannelActivity ch = start(ChannelActivity.class, next(a, ChannelActivity.class));
        assertEquals("Raga Room", text(ch.findViewById(R.id.tv_title)));
        assertEquals(List.of("Morning Ragas"), titles(list(ch), "seriesVideo"));
    }

    @Test
    public void channelWithoutIdCloses() {
        // Without a `ContentId`, the channel screen finishes at once.
        ChannelActivity a = start(ChannelActivity.class, new Intent().putExtra("TITLE", "Laugh Lane"));
        assertTrue(a.isFinishing());
    }

    // ---------------------------------------------------------------- series

    @Test
    public void seriesShowsEpisodesCastAboutAndPlaysAnEpisode() {
        // The episode list is read straight away, but the toolbar title arrives later. Only the
        // first three episodes are compared, so further episodes do not break the test.
        ChannelSeriesActivity a = start(ChannelSeriesActivity.class, new Intent().putExtra("ContentId", "401"));
        RecyclerView episodes = pageList(fragment(a, DynamicChannelSeriesEpisodeFragment.class).getView(), R.id.rvDynamic);
        idleUntil(() -> "Office Hours".equals(text(a.findViewById(R.id.tool_title))), 5000);
        assertEquals(List.of("Office Hours: The New Boss", "Office Hours: Tea Break", "Office Hours: Appraisal Day"),
                titles(episodes, "channelVideo").subList(0, 3));
        RecyclerView cast = pageList(fragment(a, DynamicChannelSeriesCastFragment.class).getView(), R.id.rvDynamic);
        assertEquals(List.of("Asha Rao", "Vikram Sen"), titles(cast, "seriesCast"));
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2);
        RecyclerView about = pageList(fragment(a, DynamicChannelSeriesAboutFragment.class).getView(), R.id.rvDynamic);
        assertTrue(titles(about, "seriesAbout").get(0).contains("A small office"));
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(0);
        // Clicks the episode row itself, which opens the player for video "1002".
        click(widgetRow(episodes, null, "Office Hours: Tea Break"), 0);
        assertEquals("1002", next(a, DynamicVideoPlayerActivity.class).getStringExtra("ContentId"));
    }

    // ---------------------------------------------------------------- artist

    @Test
    public void artistPageFromSeriesCastShowsInfoPortfolioAndFeeds() {
        // Clicking a cast member's icon on the series page opens that artist's page. The test
        // waits up to 10000 ms for the artist name in the toolbar.
        ChannelSeriesActivity series = start(ChannelSeriesActivity.class, new Intent().putExtra("ContentId", "401"));
        click(widgetRow(pageList(fragment(series, DynamicChannelSeriesCastFragment.class).getView(), R.id.rvDynamic), null, "Asha Rao"), R.id.series_cast_icon);
        DynamicArtistPageActivity a = start(DynamicArtistPageActivity.class, next(series, DynamicArtistPageActivity.class));
        idleUntil(() -> "Asha Rao".equals(text(a.findViewById(R.id.tool_title))), 10000);
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) tabs.add(pager.getAdapter().getPageTitle(i).toString());
        // An artist with both Facebook and Twitter gets four tabs, and the Google+ icon stays
        // hidden.
        assertEquals(List.of("Info", "Portfolio", "Facebook", "Twitter"), tabs);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_social_twitter).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_social_gplus).getVisibility());
        assertTrue(titles(pageList(fragment(a, DynamicChannelArtistPageInfoFragment.class).getView(), R.id.rvDynamic), "artistPageInfo").get(0).contains("Stage and screen actor"));
        assertEquals(List.of("Office Hours: The New Boss", "Office Hours: Tea Break", "Office Hours: Appraisal Day", "Neighbours: The Wall",
                "Neighbours: The Wedding", "Stand-up Minute", "The Letter", "Bedtime Story: The Moon Boat"),
                titles(pageList(fragment(a, DynamicChannelArtistPagePortfolioFragment.class).getView(), R.id.rvDynamic), "smallVideo"));
        WebView feed = (WebView) fragment(a, DynamicChannelArtistPageFaceBookNewsFeedFragment.class).getView().findViewById(R.id.web_view);
        // The Facebook tab's WebView loads the `facebook_feed_url` string resource formatted with
        // the artist's handle.
        assertEquals(a.getString(R.string.facebook_feed_url, "asha.rao"), shadowOf(feed).getLastLoadedUrl());
    }

    @Test
    public void artistWithOnlyTwitterHasThreeTabsAndNoIdCloses() {
        // An artist with only Twitter gets three tabs, with Twitter third and the Facebook icon
        // hidden. An empty `ContentId` makes the screen finish.
        DynamicArtistPageActivity a = start(DynamicArtistPageActivity.class, new Intent().putExtra("ContentId", "302"));
        idleUntil(() -> "Vikram Sen".equals(text(a.findViewById(R.id.tool_title))), 10000);
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Twitter", pager.getAdapter().getPageTitle(2).toString());
        assertEquals(View.GONE, a.findViewById(R.id.iv_social_facebook).getVisibility());
        assertTrue(start(DynamicArtistPageActivity.class, new Intent().putExtra("ContentId", "")).isFinishing());
    }

    // ---------------------------------------------------------------- category, popular and recommended

    @Test
    public void homeCategoryTileOpensTheCategoryPage() {
        // Clicks the "Cooking" tile in the home page's category list, then starts the category
        // page from the resulting intent.
        MainActivity main = start(MainActivity.class, new Intent());
        click(widgetRow(list(main), "categoryList", "Cooking"), R.id.card_view_container);
        DynamicCategoryActivity a = start(DynamicCategoryActivity.class, next(main, DynamicCategoryActivity.class));
        assertEquals("Cooking", text(a.findViewById(R.id.tv_title)));
        RecyclerView rv = list(a);
        List<String> shown = new ArrayList<>();
        // Counts only widgets with a target, that is the playable videos, so headers and other
        // rows are left out.
        for (DynamicWidget w : widgets(rv)) if (w.getTarget() != null) shown.add(w.getTitle());
        assertEquals(List.of("Street Kitchens: Chai Stop", "Street Kitchens: Dosa Corner", "Festival Sweets", "Ten Minute Biryani"), shown);
        click(widgetRow(rv, null, "Ten Minute Biryani"), 0);
        assertEquals("1023", next(a, DynamicVideoPlayerActivity.class).getStringExtra("ContentId"));
    }

    @Test
    public void popularPagesInAllVideosAsTheUserScrolls() {
        // Pages arrive eight videos at a time. Scrolling to the end grows the list to 16 and then
        // 24. A further scroll followed by a 500 ms idle must leave 24, so no fourth page exists.
        DynamicRecommendedPopularActivity a = start(DynamicRecommendedPopularActivity.class,
                new Intent().putExtra("CATEGORY_ID", "popular").putExtra("TITLE", "Popular"));
        RecyclerView rv = list(a);
        assertEquals("Popular", text(a.findViewById(R.id.tv_title)));
        assertEquals(8, titles(rv, "smallVideo").size());
        assertEquals("Counting Stars Song", titles(rv, "smallVideo").get(0));
        for (int page = 2; page <= 3; page++) {
            final int want = page * 8;
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            idleUntil(() -> titles(rv, "smallVideo").size() == want, 10000);
        }
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle(500);
        assertEquals(24, titles(rv, "smallVideo").size());
    }

    @Test
    public void categoryWithoutIdOrUnknownId() {
        // A missing `CATEGORY_ID` finishes the screen. An unknown id such as "99" keeps it open
        // but shows the no-video text over an empty adapter.
        assertTrue(start(DynamicCategoryActivity.class, new Intent().putExtra("TITLE", "Cooking")).isFinishing());
        DynamicCategoryActivity a = start(DynamicCategoryActivity.class, new Intent().putExtra("CATEGORY_ID", "99").putExtra("TITLE", "None"));
        idleUntil(() -> a.findViewById(R.id.tv_no_video_found).getVisibility() == View.VISIBLE, 10000);
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rvDynamic)).getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- interests

    @Test
    public void interestsAreSubmittedKeptAndPutFirstOnHome() throws Exception {
        // Travel, Music and Kids are tapped, then Kids again. The second tap deselects it, so the
        // counter shows "2". The server keeps two interest ids in the order shown.
        loginAs("9850000005");
        DynamicCatageoryIntrestActivity a = start(DynamicCatageoryIntrestActivity.class, new Intent().putExtra("isLoginSkippable", true)
                .putExtra("fromLaunch", true).putExtra("headerText", "Choose your interest").putExtra("footerText", "Get started"));
        RecyclerView rv = list(a);
        assertEquals(List.of("Comedy", "Drama", "Music", "Kids", "Travel", "Cooking"), titles(rv, "categoryInterest"));
        click(widgetRow(rv, null, "Travel"), R.id.root_container);
        click(widgetRow(rv, null, "Music"), R.id.root_container);
        click(widgetRow(rv, null, "Kids"), R.id.root_container);
        click(widgetRow(rv, null, "Kids"), R.id.root_container);
        assertEquals("2", text(a.findViewById(R.id.tv_text_count)));
        a.findViewById(R.id.rl_footer_cat).performClick();
        Intent home = next(a, MainActivity.class);
        JSONArray kept = user("9850000005").getJSONArray("interests");
        assertEquals(List.of("15", "13"), List.of(kept.getString(0), kept.getString(1)));
        // The home page must open with the chosen interests as its first two horizontal lists.
        // Recommended is compared as a set, because only which seven videos come first matters,
        // not their order.
        MainActivity main = start(MainActivity.class, home);
        assertEquals(List.of("Music", "Travel"), titles(list(main), "horizontalList").subList(0, 2));
        DynamicRecommendedPopularActivity rec = start(DynamicRecommendedPopularActivity.class,
                new Intent().putExtra("CATEGORY_ID", "recommended").putExtra("TITLE", "Recommended"));
        assertEquals(Set.of("Unplugged Evening", "Morning Ragas: Bhairav", "Morning Ragas: Todi", "Morning Ragas: Bilaval",
                "Coast to Coast: The Start", "Coast to Coast: Backwaters", "Coast to Coast: Fort Town"),
                new HashSet<>(titles(list(rec), "smallVideo").subList(0, 7)));
    }

    @Test
    public void interestsWithNothingPickedGoHomeAndARefusedSubmitStays() {
        // Submitting with nothing picked goes straight to the main activity.
        DynamicCatageoryIntrestActivity a = start(DynamicCatageoryIntrestActivity.class, new Intent());
        list(a);
        a.findViewById(R.id.rl_footer_cat).performClick();
        next(a, MainActivity.class);
        // A guest without an advertising id: the server saves nothing and says so; the screen offers the submit again.
        DynamicCatageoryIntrestActivity b = start(DynamicCatageoryIntrestActivity.class, new Intent());
        click(widgetRow(list(b), null, "Drama"), R.id.root_container);
        b.findViewById(R.id.rl_footer_cat).performClick();
        // After 3000 ms, no activity has been started, the progress view is hidden and the submit
        // footer is visible again, so the user can retry.
        idle(3000);
        assertNull(shadowOf(b).getNextStartedActivity());
        assertEquals(View.GONE, b.findViewById(R.id.rl_progress).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.rl_footer_cat).getVisibility());
    }

    // ---------------------------------------------------------------- language

    @Test
    public void inlineLanguageButtonStoresItAndHomeReloadsInIt() {
        // The selector row's second-language button reads "Hindi". Clicking it stores "hi", and
        // the featured pager reloads with a different first title.
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView rv = list(main);
        assertEquals("Counting Stars Song", featured(rv));
        View selector = widgetRow(rv, "selector", null);
        assertEquals("Hindi", text(selector.findViewById(R.id.btn_2nd_lang)));
        click(selector, R.id.btn_2nd_lang);
        assertEquals("hi", lang());
        idleUntil(() -> "Animal Alphabet".equals(featured(rv)), 10000);
    }

    @Test
    public void languageDialogCancelKeepsAndChooseStores() {
        // The fourth selector button opens a single-choice dialog with the first item checked.
        // Cancel leaves the stored language at "en".
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView rv = list(main);
        click(widgetRow(rv, "selector", null), R.id.btn_4rth_lang);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        ListView names = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(0, names.getCheckedItemPosition());
        footer(names, R.id.btn_cancel_alert_dialog).performClick();
        assertEquals("en", lang());

        click(widgetRow(rv, "selector", null), R.id.btn_4rth_lang);
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing(), 10000);
        ListView list = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The adapter counts the footer row as one item, so subtracting 1 gives the three language
        // entries.
        assertEquals(3, list.getAdapter().getCount() - 1);
        // Picking position 2 and pressing Choose stores "ta", closes the dialog and reloads home
        // in that language.
        list.performItemClick(null, 2, 2);
        footer(list, R.id.btn_choose_alert_dialog).performClick();
        assertEquals("ta", lang());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idleUntil(() -> "Morning Ragas: Bhairav".equals(featured(rv)), 10000);
    }

    /**
     * The dialog's list is wrapped in a `HeaderViewListAdapter` whose last position is the footer.
     * For a footer position, `getView` returns the footer view itself, so the button found here is
     * the one on screen.
     */
    private static View footer(ListView list, int id) {
        HeaderViewListAdapter ad = (HeaderViewListAdapter) list.getAdapter();
        return ad.getView(ad.getCount() - 1, null, list).findViewById(id);
    }

    // ---------------------------------------------------------------- share and open actions

    @Test
    public void channelPageSharesTheChannelAndOpensItsCategory() {
        // The share action wraps a send intent in a chooser. The inner intent carries the
        // channel's name as subject and a text ending in the channel's path.
        ChannelActivity a = start(ChannelActivity.class, new Intent().putExtra("ContentId", "203").putExtra("TITLE", "Road Stories"));
        RecyclerView rv = list(a);
        click(widgetRow(rv, "channelSubscribe1", null), R.id.channel_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Road Stories", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/channel/203"));
        assertEquals(List.of("Travel", "Cooking"), titles(rv, "channelCategoriesVideo"));
        // The category opened from this channel lists only two playable videos, while the same
        // category opened from home lists four.
        click(widgetRow(rv, null, "Cooking"), 0);
        DynamicCategoryActivity cat = start(DynamicCategoryActivity.class, next(a, DynamicCategoryActivity.class));
        List<String> shown = new ArrayList<>();
        for (DynamicWidget w : widgets(list(cat))) if (w.getTarget() != null) shown.add(w.getTitle());
        assertEquals(List.of("Street Kitchens: Chai Stop", "Street Kitchens: Dosa Corner"), shown);
    }

    @Test
    public void playerOpensTheVideosChannel() {
        // The player's subscription row opens the channel of the video being played.
        DynamicVideoPlayerActivity a = player("1001");
        click(widgetRow((RecyclerView) a.findViewById(R.id.rv_player), "subscriptionVideoOption", null), R.id.ll_subscribe_container);
        ChannelActivity ch = start(ChannelActivity.class, next(a, ChannelActivity.class));
        assertEquals("Laugh Lane", text(ch.findViewById(R.id.tv_title)));
    }
}
