package com.zalveza.first.cut;

import static com.zalveza.first.cut.TestSupport.idle;
import static com.zalveza.first.cut.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.dynamic.activity.ChannelActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicCatageoryIntrestActivity;
import com.zalveza.first.cut.dynamic.activity.ChannelSeriesActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicArtistPageActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicCategoryActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicChannelListActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicRecommendedPopularActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.adapters.DynamicAdapter;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelArtistPageFaceBookNewsFeedFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelArtistPageInfoFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelArtistPagePortfolioFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelSeriesAboutFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelSeriesCastFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicChannelSeriesEpisodeFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicHomeFragment;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.json.JSONArray;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity the given one asked for last, checking its class. */
    private static Activity follow(Activity from, Class<? extends Activity> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** The page list inside root, once the server's first page is in it. */
    private static RecyclerView list(View root) {
        final RecyclerView[] rv = new RecyclerView[1];
        idleUntil(() -> {
            rv[0] = (RecyclerView) root.findViewById(R.id.rvDynamic);
            return rv[0] != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() > 0;
        }, 10000);
        return rv[0];
    }

    private static RecyclerView list(Activity a) {
        return list(a.getWindow().getDecorView());
    }

    private static RecyclerView list(FragmentActivity a, Class<? extends Fragment> cls) {
        return list(fragment(a.getSupportFragmentManager().getFragments(), cls).getView());
    }

    private static Fragment fragment(List<Fragment> fs, Class<? extends Fragment> cls) {
        for (Fragment f : fs) {
            if (cls.isInstance(f)) return f;
            Fragment in = f.getHost() == null ? null : fragmentOrNull(f.getChildFragmentManager().getFragments(), cls);
            if (in != null) return in;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static Fragment fragmentOrNull(List<Fragment> fs, Class<? extends Fragment> cls) {
        try {
            return fragment(fs, cls);
        } catch (AssertionError e) {
            return null;
        }
    }

    /** The row of the first widget of this type. */
    private static View rowOfType(RecyclerView rv, String type) {
        List<DynamicWidget> ws = items(rv);
        for (int i = 0; i < ws.size(); i++) {
            if (type.equals(ws.get(i).getType())) {
                rv.scrollToPosition(i);
                final int p = i;
                idleUntil(() -> rv.findViewHolderForAdapterPosition(p) != null, 5000);
                return rv.findViewHolderForAdapterPosition(p).itemView;
            }
        }
        throw new AssertionError("no " + type + " in " + titles(rv));
    }

    /** The title of the first video of the home page's featured pager. */
    @SuppressWarnings("unchecked")
    private static String featured(RecyclerView rv) {
        for (DynamicWidget w : items(rv)) {
            if ("promotionPager".equals(w.getType())) {
                Map<String, Object> section = (Map<String, Object>) ((List<Object>) ((Map<String, Object>) w.getParams().get("response")).get("sections")).get(0);
                return (String) ((Map<String, Object>) ((List<Object>) section.get("items")).get(0)).get("title");
            }
        }
        return null;
    }

    private static RecyclerView home(MainActivity main) {
        idleUntil(() -> fragmentOrNull(main.getSupportFragmentManager().getFragments(), DynamicHomeFragment.class) != null, 10000);
        return list(main, DynamicHomeFragment.class);
    }

    private static String lang() {
        return SharedPrefrence.getPreferLanguage(RuntimeEnvironment.getApplication());
    }

    private static List<DynamicWidget> items(RecyclerView rv) {
        return ((DynamicAdapter) rv.getAdapter()).getItems();
    }

    private static List<String> titles(RecyclerView rv, String type) {
        List<String> out = new ArrayList<>();
        for (DynamicWidget w : items(rv)) if (type.equals(w.getType())) out.add(w.getTitle());
        return out;
    }

    /** The laid-out row of the first widget with this title. */
    private static View row(RecyclerView rv, String title) {
        return row(rv, null, title);
    }

    private static View row(RecyclerView rv, String type, String title) {
        List<DynamicWidget> ws = items(rv);
        for (int i = 0; i < ws.size(); i++) {
            if (title.equals(ws.get(i).getTitle()) && (type == null || type.equals(ws.get(i).getType()))) {
                rv.scrollToPosition(i);
                final int p = i;
                idleUntil(() -> rv.findViewHolderForAdapterPosition(p) != null, 5000);
                return rv.findViewHolderForAdapterPosition(p).itemView;
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(rv));
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (DynamicWidget w : items(rv)) out.add(w.getType() + ":" + w.getTitle());
        return out;
    }

    private static void click(View row, int id) {
        View v = id == 0 ? row : row.findViewById(id);
        assertNotNull(v);
        v.performClick();
        idle(100);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---------------------------------------------------------------- 1. channel

    @Test
    public void channelPageShowsItsHeadAndSeriesAndOpensOne() {
        ChannelActivity a = start(ChannelActivity.class, new Intent().putExtra("ContentId", "201").putExtra("TITLE", "Laugh Lane"));
        RecyclerView rv = list(a);
        assertEquals("Laugh Lane", text(a, R.id.tv_title));
        assertEquals(List.of("Laugh Lane"), titles(rv, "bannerProfileHead"));
        assertEquals(List.of("Office Hours", "Neighbours"), titles(rv, "seriesVideo"));
        click(row(rv, "Neighbours"), R.id.ll_cat_video);
        Intent series = shadowOf(a).getNextStartedActivity();
        assertEquals(ChannelSeriesActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("402", series.getStringExtra("ContentId"));
    }

    @Test
    public void channelListOpensAChannel() {
        DynamicChannelListActivity a = start(DynamicChannelListActivity.class, new Intent().putExtra("CATEGORY_ID", "").putExtra("TITLE", "Channels"));
        RecyclerView rv = list(a);
        assertEquals(List.of("Laugh Lane", "Raga Room", "Road Stories"), titles(rv, "channelBanner"));
        click(row(rv, "Raga Room"), R.id.banner_container);
        ChannelActivity ch = (ChannelActivity) follow(a, ChannelActivity.class);
        assertEquals("Raga Room", text(ch, R.id.tv_title));
        assertEquals(List.of("Morning Ragas"), titles(list(ch), "seriesVideo"));
    }

    @Test
    public void channelListOfOneCategory() {
        DynamicChannelListActivity a = start(DynamicChannelListActivity.class, new Intent().putExtra("CATEGORY_ID", "13").putExtra("TITLE", "Music"));
        assertEquals(List.of("Raga Room"), titles(list(a), "channelBanner"));
    }

    @Test
    public void channelWithoutIdCloses() {
        ChannelActivity a = start(ChannelActivity.class, new Intent().putExtra("TITLE", "Laugh Lane"));
        assertTrue(a.isFinishing());
    }

    // ---------------------------------------------------------------- 2. series

    @Test
    public void seriesShowsEpisodesCastAboutAndPlaysAnEpisode() {
        ChannelSeriesActivity a = start(ChannelSeriesActivity.class, new Intent().putExtra("ContentId", "401"));
        RecyclerView episodes = list(a, DynamicChannelSeriesEpisodeFragment.class);
        idleUntil(() -> "Office Hours".equals(text(a, R.id.tool_title)), 5000);
        assertEquals(List.of("Office Hours: The New Boss", "Office Hours: Tea Break", "Office Hours: Appraisal Day"),
                titles(episodes, "channelVideo").subList(0, 3));
        RecyclerView cast = list(a, DynamicChannelSeriesCastFragment.class);
        assertEquals(List.of("Asha Rao", "Vikram Sen"), titles(cast, "seriesCast"));
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2);
        RecyclerView about = list(a, DynamicChannelSeriesAboutFragment.class);
        assertTrue(titles(about, "seriesAbout").get(0).contains("A small office"));
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(0);
        click(row(episodes, "Office Hours: Tea Break"), 0);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(DynamicVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1002", play.getStringExtra("ContentId"));
    }

    // ---------------------------------------------------------------- 3. artist

    @Test
    public void artistPageFromSeriesCastShowsInfoPortfolioAndFeeds() {
        ChannelSeriesActivity series = start(ChannelSeriesActivity.class, new Intent().putExtra("ContentId", "401"));
        click(row(list(series, DynamicChannelSeriesCastFragment.class), "Asha Rao"), R.id.series_cast_icon);
        DynamicArtistPageActivity a = (DynamicArtistPageActivity) follow(series, DynamicArtistPageActivity.class);
        idleUntil(() -> "Asha Rao".equals(text(a, R.id.tool_title)), 10000);
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) tabs.add(pager.getAdapter().getPageTitle(i).toString());
        assertEquals(List.of("Info", "Portfolio", "Facebook", "Twitter"), tabs);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_social_twitter).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_social_gplus).getVisibility());
        assertTrue(titles(list(a, DynamicChannelArtistPageInfoFragment.class), "artistPageInfo").get(0).contains("Stage and screen actor"));
        assertEquals(List.of("Office Hours: The New Boss", "Office Hours: Tea Break", "Office Hours: Appraisal Day", "Neighbours: The Wall",
                "Neighbours: The Wedding", "Stand-up Minute", "The Letter", "Bedtime Story: The Moon Boat"),
                titles(list(a, DynamicChannelArtistPagePortfolioFragment.class), "smallVideo"));
        WebView feed = (WebView) fragment(a.getSupportFragmentManager().getFragments(), DynamicChannelArtistPageFaceBookNewsFeedFragment.class)
                .getView().findViewById(R.id.web_view);
        assertEquals(a.getString(R.string.facebook_feed_url, "asha.rao"), shadowOf(feed).getLastLoadedUrl());
    }

    @Test
    public void artistWithOnlyTwitterHasThreeTabsAndNoIdCloses() {
        DynamicArtistPageActivity a = start(DynamicArtistPageActivity.class, new Intent().putExtra("ContentId", "302"));
        idleUntil(() -> "Vikram Sen".equals(text(a, R.id.tool_title)), 10000);
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Twitter", pager.getAdapter().getPageTitle(2).toString());
        assertEquals(View.GONE, a.findViewById(R.id.iv_social_facebook).getVisibility());
        assertTrue(start(DynamicArtistPageActivity.class, new Intent().putExtra("ContentId", "")).isFinishing());
    }

    // ---------------------------------------------------------------- 4. category, popular and recommended

    @Test
    public void homeCategoryTileOpensTheCategoryPage() {
        MainActivity main = start(MainActivity.class, new Intent());
        click(row(home(main), "categoryList", "Cooking"), R.id.card_view_container);
        DynamicCategoryActivity a = (DynamicCategoryActivity) follow(main, DynamicCategoryActivity.class);
        assertEquals("Cooking", text(a, R.id.tv_title));
        RecyclerView rv = list(a);
        List<String> shown = new ArrayList<>();
        for (DynamicWidget w : items(rv)) if (w.getTarget() != null) shown.add(w.getTitle());
        assertEquals(List.of("Street Kitchens: Chai Stop", "Street Kitchens: Dosa Corner", "Festival Sweets", "Ten Minute Biryani"), shown);
        click(row(rv, "Ten Minute Biryani"), 0);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(DynamicVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1023", play.getStringExtra("ContentId"));
    }

    @Test
    public void popularPagesInAllVideosAsTheUserScrolls() {
        DynamicRecommendedPopularActivity a = start(DynamicRecommendedPopularActivity.class,
                new Intent().putExtra("CATEGORY_ID", "popular").putExtra("TITLE", "Popular"));
        RecyclerView rv = list(a);
        assertEquals("Popular", text(a, R.id.tv_title));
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
        assertTrue(start(DynamicCategoryActivity.class, new Intent().putExtra("TITLE", "Cooking")).isFinishing());
        DynamicCategoryActivity a = start(DynamicCategoryActivity.class, new Intent().putExtra("CATEGORY_ID", "99").putExtra("TITLE", "None"));
        idleUntil(() -> a.findViewById(R.id.tv_no_video_found).getVisibility() == View.VISIBLE, 10000);
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rvDynamic)).getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- 5. interests

    @Test
    public void interestsAreSubmittedKeptAndPutFirstOnHome() throws Exception {
        TestSupport.loginAs("9850000005");
        DynamicCatageoryIntrestActivity a = start(DynamicCatageoryIntrestActivity.class, new Intent().putExtra("isLoginSkippable", true)
                .putExtra("fromLaunch", true).putExtra("headerText", "Choose your interest").putExtra("footerText", "Get started"));
        RecyclerView rv = list(a);
        assertEquals(List.of("Comedy", "Drama", "Music", "Kids", "Travel", "Cooking"), titles(rv, "categoryInterest"));
        click(row(rv, "Travel"), R.id.root_container);
        click(row(rv, "Music"), R.id.root_container);
        click(row(rv, "Kids"), R.id.root_container);
        click(row(rv, "Kids"), R.id.root_container);
        assertEquals("2", text(a, R.id.tv_text_count));
        a.findViewById(R.id.rl_footer_cat).performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        JSONArray kept = TestSupport.user("9850000005").getJSONArray("interests");
        assertEquals(List.of("15", "13"), List.of(kept.getString(0), kept.getString(1)));
        MainActivity main = (MainActivity) follow(a, MainActivity.class);
        assertEquals(List.of("Music", "Travel"), titles(home(main), "horizontalList").subList(0, 2));
        DynamicRecommendedPopularActivity rec = start(DynamicRecommendedPopularActivity.class,
                new Intent().putExtra("CATEGORY_ID", "recommended").putExtra("TITLE", "Recommended"));
        assertEquals(Set.of("Unplugged Evening", "Morning Ragas: Bhairav", "Morning Ragas: Todi", "Morning Ragas: Bilaval",
                "Coast to Coast: The Start", "Coast to Coast: Backwaters", "Coast to Coast: Fort Town"),
                new HashSet<>(titles(list(rec), "smallVideo").subList(0, 7)));
    }

    @Test
    public void interestsWithNothingPickedGoHomeAndARefusedSubmitStays() {
        DynamicCatageoryIntrestActivity a = start(DynamicCatageoryIntrestActivity.class, new Intent());
        RecyclerView rv = list(a);
        a.findViewById(R.id.rl_footer_cat).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A guest without an advertising id: the server saves nothing and says so; the screen keeps waiting.
        DynamicCatageoryIntrestActivity b = start(DynamicCatageoryIntrestActivity.class, new Intent());
        click(row(list(b), "Drama"), R.id.root_container);
        b.findViewById(R.id.rl_footer_cat).performClick();
        idle(3000);
        assertNull(shadowOf(b).getNextStartedActivity());
        assertEquals(View.VISIBLE, b.findViewById(R.id.rl_progress).getVisibility());
    }

    // ---------------------------------------------------------------- 6. language

    @Test
    public void inlineLanguageButtonStoresItAndHomeReloadsInIt() {
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView rv = home(main);
        assertEquals("Counting Stars Song", featured(rv));
        View selector = rowOfType(rv, "selector");
        assertEquals("Hindi", ((TextView) selector.findViewById(R.id.btn_2nd_lang)).getText().toString());
        click(selector, R.id.btn_2nd_lang);
        assertEquals("hi", lang());
        idleUntil(() -> "Animal Alphabet".equals(featured(rv)), 10000);
    }

    @Test
    public void languageDialogCancelKeepsAndChooseStores() {
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView rv = home(main);
        click(rowOfType(rv, "selector"), R.id.btn_4rth_lang);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        ListView names = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(0, names.getCheckedItemPosition());
        footer(names, R.id.btn_cancel_alert_dialog).performClick();
        assertEquals("en", lang());

        click(rowOfType(rv, "selector"), R.id.btn_4rth_lang);
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing(), 10000);
        ListView list = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, list.getAdapter().getCount() - 1);
        list.performItemClick(null, 2, 2);
        footer(list, R.id.btn_choose_alert_dialog).performClick();
        assertEquals("ta", lang());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idleUntil(() -> "Morning Ragas: Bhairav".equals(featured(rv)), 10000);
    }

    private static View footer(ListView list, int id) {
        HeaderViewListAdapter ad = (HeaderViewListAdapter) list.getAdapter();
        return ad.getView(ad.getCount() - 1, null, list).findViewById(id);
    }

    // ---------------------------------------------------------------- 7. share and open actions

    @Test
    public void channelPageSharesTheChannelAndOpensItsCategory() {
        ChannelActivity a = start(ChannelActivity.class, new Intent().putExtra("ContentId", "203").putExtra("TITLE", "Road Stories"));
        RecyclerView rv = list(a);
        click(rowOfType(rv, "channelSubscribe1"), R.id.channel_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Road Stories", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/channel/203"));
        assertEquals(List.of("Travel", "Cooking"), titles(rv, "channelCategoriesVideo"));
        click(row(rv, "Cooking"), 0);
        DynamicCategoryActivity cat = (DynamicCategoryActivity) follow(a, DynamicCategoryActivity.class);
        List<String> shown = new ArrayList<>();
        for (DynamicWidget w : items(list(cat))) if (w.getTarget() != null) shown.add(w.getTitle());
        assertEquals(List.of("Street Kitchens: Chai Stop", "Street Kitchens: Dosa Corner"), shown);
    }

    @Test
    public void playerOpensTheVideosChannel() {
        Intent i = new Intent().putExtra("PlayerType", "inHouse").putExtra("ContentId", "1001").putExtra("Title", "ONLINE")
                .putExtra("ContentUrl", "").putExtra("ContentType", "MP4").putExtra("YoutubeContentId", "");
        DynamicVideoPlayerActivity a = start(DynamicVideoPlayerActivity.class, i);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_player);
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 3, 10000);
        click(rowOfType(rv, "subscriptionVideoOption"), R.id.ll_subscribe_container);
        ChannelActivity ch = (ChannelActivity) follow(a, ChannelActivity.class);
        assertEquals("Laugh Lane", text(ch, R.id.tv_title));
    }
}
