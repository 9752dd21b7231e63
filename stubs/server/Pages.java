// Stand-in backend: the server-driven pages (sections of widgets, page and pageInfo) built from the catalog and the user's state.
package server;

import server.StandInServer.Req;
import server.State.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.Api.l;
import static server.Api.m;
import static server.Catalog.b;
import static server.Catalog.maps;
import static server.Catalog.n;
import static server.Catalog.s;
import static server.Catalog.strs;

final class Pages {

    private final Catalog cat;
    private final State st;

    Pages(Catalog cat, State st) {
        this.cat = cat;
        this.st = st;
    }

    // ---------------------------------------------------------------- widget pieces

    static Map<String, Object> target(String type, String id, Map<String, Object> params) {
        return m("type", type, "contentId", id, "params", params == null ? m() : params);
    }

    static List<Object> acts(String type, String id, Map<String, Object> params) {
        return l(target(type, id, params));
    }

    static List<Object> track(String name, Object... kv) {
        return l(m("name", name, "param", m(kv)));
    }

    static Map<String, Object> w(String type, Object... kv) {
        Map<String, Object> w = m(kv);
        w.put("type", type);
        return w;
    }

    static Map<String, Object> style(Object... kv) {
        return m("style", m(kv));
    }

    static Map<String, Object> section(String header, List<Object> items) {
        return header == null ? m("items", items) : m("header", header, "items", items);
    }

    static Map<String, Object> nested(List<Object> items) {
        return m("sections", l(section(null, items)), "page", m("current", 1, "next", 0));
    }

    static Map<String, Object> response(List<Object> sections, int current, int next, Map<String, Object> pageInfo) {
        return m("success", true, "sections", sections, "page", m("current", current, "next", next, "serverParams", m()), "pageInfo", pageInfo);
    }

    Map<String, Object> info(User u) {
        boolean ads = u == null || u.channels.isEmpty();   // banners for users who bought no channel
        return m("showTopBanner", ads, "showBottomBanner", ads, "balance", u == null ? 0 : u.points, "userType", "free",
                "isLoginRequired", false);
    }

    /** One page of a long list: currentPage from the request, pageSize from the rules, next 0 on the last page. */
    Map<String, Object> paged(Req r, String header, List<Object> items, Map<String, Object> pageInfo) {
        int size = cat.rule("pageSize"), page = Math.max(1, r.i("currentPage", 1));
        int from = Math.min(items.size(), (page - 1) * size), to = Math.min(items.size(), from + size);
        List<Object> sections = items.isEmpty() ? l() : l(section(page == 1 ? header : null, new ArrayList<>(items.subList(from, to))));
        return response(sections, page, to < items.size() ? page + 1 : 0, pageInfo);
    }

    String url(Req r, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : r.base + path;
    }

    String thumb(Req r, Map<String, Object> v) {
        return url(r, s(v, "thumb"));
    }

    String contentUrl(Req r, Map<String, Object> v) {
        return url(r, s(v, "content"));
    }

    String youtubeUrl(Req r, Map<String, Object> v) {
        return s(v, "youtubeId").isEmpty() ? "" : r.base + "/media/youtube?youtube=" + s(v, "youtubeId");
    }

    static String contentType(Map<String, Object> v) {
        return b(v, "premium") ? "premium" : "free";
    }

    String subTitle(Map<String, Object> v) {
        String ch = s(cat.channels.get(s(v, "channelId")), "name");
        return (ch.isEmpty() ? cat.categoryName(s(v, "categoryId")) : ch) + " \u00b7 " + cat.languageName(s(v, "lang"));
    }

    static String views(Map<String, Object> v) {
        return n(v, "views") + " views";
    }

    Map<String, Object> videoTarget(Req r, Map<String, Object> v) {
        Map<String, Object> p = m("title", s(v, "title"), "contentType", contentType(v));
        if (!s(v, "youtubeId").isEmpty()) {
            p.put("videoYoutube", youtubeUrl(r, v));
        } else {
            p.put("videoMp4", contentUrl(r, v));
        }
        return target("video", s(v, "id"), p);
    }

    Map<String, Object> small(Req r, Map<String, Object> v, String... menu) {
        Map<String, Object> onClick = m();
        for (String k : menu) onClick.put(k, acts(k, s(v, "id"), null));
        return w("smallVideo", "title", s(v, "title"), "subTitle1", subTitle(v), "subTitle2", views(v), "badge", s(v, "duration"),
                "videoBanner", thumb(r, v), "target", videoTarget(r, v), "params", m("contentType", contentType(v)),
                "actionOnClick", onClick, "track", track("videoClick", "videoId", s(v, "id")));
    }

    Map<String, Object> playVideo(Req r, Map<String, Object> v) {
        return m("playVideo", acts("playVideo", s(v, "id"), m("videoUrl", contentUrl(r, v), "ytContentId", s(v, "youtubeId"))));
    }

    Map<String, Object> smallNew(Req r, Map<String, Object> v) {
        return w("smallVideoNew", "title", s(v, "title"), "subTitle1", subTitle(v), "badge", s(v, "duration"), "videoBanner", thumb(r, v),
                "params", m("contentType", contentType(v)), "actionOnClick", playVideo(r, v));
    }

    Map<String, Object> big(Req r, Map<String, Object> v, String type) {
        Map<String, Object> w = w(type, "title", s(v, "title"), "subTitle1", subTitle(v), "badge", s(v, "duration"),
                "videoBanner", thumb(r, v), "categoryIconUrl", url(r, s(cat.categories.get(s(v, "categoryId")), "icon")),
                "target", videoTarget(r, v), "params", m("contentType", contentType(v)));
        if (type.equals("bigVideoProAd")) {
            w.put("actionOnClick", m("goProBanner", acts("goProBanner", "", m("isLoginRequired", true))));
        }
        return w;
    }

    Map<String, Object> pro(Req r, Map<String, Object> v) {
        return w("proVideo", "title", s(v, "title"), "subTitle1", subTitle(v), "subTitle2", s(v, "duration"), "videoBanner", thumb(r, v),
                "categoryIconUrl", url(r, s(cat.categories.get(s(v, "categoryId")), "icon")), "target", videoTarget(r, v),
                "params", m("price", cheapestPack(), "user_rating", rating(v), "imdb_rating", rating(v), "currencyCode", s(cat.rules, "currency"),
                        "purchaseDate", "", "contentType", "premium"));
    }

    int cheapestPack() {
        int min = Integer.MAX_VALUE;
        for (Map<String, Object> p : cat.packs.values()) min = Math.min(min, n(p, "price"));
        return min;
    }

    String rating(Map<String, Object> v) {
        int l = likes(v), d = dislikes(v);
        return String.format("%.1f", l + d == 0 ? 0 : 5.0 * l / (l + d));
    }

    int likes(Map<String, Object> v) {
        int c = n(v, "likes");
        for (User u : st.byPhone.values()) if (u.likes.contains(s(v, "id"))) c++;
        return c;
    }

    int dislikes(Map<String, Object> v) {
        int c = n(v, "dislikes");
        for (User u : st.byPhone.values()) if (u.dislikes.contains(s(v, "id"))) c++;
        return c;
    }

    /** Videos in the asked language first, then by the given order. */
    List<Map<String, Object>> ordered(List<Map<String, Object>> vs, String lang, Comparator<Map<String, Object>> then) {
        List<Map<String, Object>> out = new ArrayList<>(vs);
        out.sort(Comparator.<Map<String, Object>, Boolean>comparing(v -> !s(v, "lang").equals(lang)).thenComparing(then));
        return out;
    }

    static Comparator<Map<String, Object>> byViews() {
        return Comparator.comparing((Map<String, Object> v) -> n(v, "views")).reversed();
    }

    static Comparator<Map<String, Object>> byDate() {
        return Comparator.comparing((Map<String, Object> v) -> s(v, "published")).reversed();
    }

    /** A premium video plays for a user only through a channel bought with points: packs paid with money never go through. */
    boolean allowed(User u, Map<String, Object> v) {
        return !b(v, "premium") || (u != null && u.channels.contains(s(v, "channelId")));
    }

    // ---------------------------------------------------------------- pages

    Map<String, Object> home(Req r) {
        User u = st.user(r.s("tokenId")), a = st.actor(r);
        String lang = r.s("lang");
        List<Map<String, Object>> popular = ordered(new ArrayList<>(cat.videos.values()), lang, byViews());
        List<List<Object>> pages = new ArrayList<>();

        List<Object> featured = l();
        for (Map<String, Object> v : popular.subList(0, 3)) {
            featured.add(w("bigVideoFullScreen", "title", s(v, "title"), "videoBanner", thumb(r, v), "actionOnClick", playVideo(r, v)));
        }
        Map<String, Object> langs = m();
        int i = 0;
        for (Map<String, Object> l : cat.languages.values()) {
            if (++i > 3) break;
            langs.put("buttonAction" + i, acts("selectLanguage", s(l, "code"), m("languageName", s(l, "name"), "languageCode", s(l, "code"))));
        }
        langs.put("buttonAction4", acts("showMoreLang", "", m("title", "More")));
        List<Object> p1 = l(section(null, l(w("promotionPager", "params", m("response", nested(featured))),
                w("selector", "actionOnClick", langs), w("line", "itemStyle", style("lineColor", "#DDDDDD", "lineHeight", 1)))));
        if (u != null && !u.watched.isEmpty()) {
            List<Object> cont = l();
            for (String id : u.watched.subList(0, Math.min(3, u.watched.size()))) cont.add(smallNew(r, cat.videos.get(id)));
            p1.add(section("Continue watching", cont));
        } else if (u == null || u.name.isEmpty()) {
            Map<String, Object> onClick = u == null ? m("loginUser", acts("loginUser", "", m("title", "Login")))
                    : m("updateProfile", acts("updateProfile", "", m("title", "Update profile")));
            p1.add(section(null, l(w("loginAndUpdateProfile", "title", u == null ? "Log in to earn points for every video"
                    : "Tell us your name to appear on the leader board", "actionOnClick", onClick))));
        }
        List<Map<String, Object>> cats = new ArrayList<>(cat.categories.values());
        cats.sort(Comparator.comparing(c -> a == null || !a.interests.contains(s(c, "id"))));
        List<Object> rows = l(), grid = l();
        for (Map<String, Object> c : cats) {
            List<Object> items = l();
            for (Map<String, Object> v : popular) if (s(v, "categoryId").equals(s(c, "id")) && items.size() < 6) items.add(small(r, v));
            Map<String, Object> open = m("openCategory", acts("openCategory", s(c, "id"), m("title", s(c, "name"))));
            rows.add(w("horizontalList", "title", s(c, "name"), "params", m("response", nested(items)), "actionOnClick", open));
            grid.add(w("categoryList", "title", s(c, "name"), "bannerUrl", url(r, s(c, "icon")), "actionOnClick", open));
        }
        p1.add(section(null, rows));
        p1.add(section("Categories", grid));
        pages.add(p1);

        List<Object> chans = l();
        for (Map<String, Object> ch : cat.channels.values()) {
            chans.add(w("channelBanner", "title", s(ch, "name"), "bannerUrl", url(r, s(ch, "poster")), "target",
                    target("channel", s(ch, "id"), m("title", s(ch, "name")))));
        }
        chans.add(w("button", "title", "All channels", "itemStyle", style("buttonColor", "#E53935", "textStyle", "bold", "buttonAlign", "center"),
                "target", target("channelList", "", m("title", "Channels"))));
        Map<String, Object> goPro = m("goProBanner", acts("goProBanner", "", m("isLoginRequired", true)));
        Map<String, Object> monthly = cat.packs.get("502"), topPremium = null;   // the pack the details banner opens
        for (Map<String, Object> v : popular) if (topPremium == null && b(v, "premium")) topPremium = v;
        List<Object> pro = l(w("styledHeader", "title", "Premium", "itemStyle", style("textStyle", "bold", "buttonAlign", "left", "buttonColor", "#FFC107")),
                w("bannerProAd", "title", "Go Pro", "bannerUrl", r.base + "/media/gopro.png", "actionOnClick", goPro),
                w("bigVideoFullScreen", "title", s(monthly, "title"), "videoBanner", r.base + "/media/gopro.png", "actionOnClick",
                        m("viewPackDetails", acts("viewPackDetails", s(monthly, "id"), m("title", s(monthly, "title"))))),
                big(r, topPremium, "bigVideoProAd"),
                w("goProBanner", "title", "Go Pro", "subTitle1", "Plans from Rs " + cheapestPack(), "subTitle2", "Unlock every premium video"),
                w("styledCardHeader", "title", "See the plans", "actionOnClick", m(
                        "openUrlInApp", acts("openUrlInApp", "", m("title", "FAQ", "url", r.base + "/api-static-serve/faq.php")),
                        "openUrlOutFromApp", acts("openUrlOutFromApp", "", m("title", "About", "url", r.base + "/api-static-serve/about-us.php")),
                        "goProBanner", goPro.get("goProBanner"))));
        List<Object> lists = l(w("banner", "title", "Popular now", "bannerUrl", r.base + "/media/popular.png",
                "target", target("recommandedPopular", "popular", m("title", "Popular"))),
                w("banner", "title", "Recommended for you", "bannerUrl", r.base + "/media/recommended.png",
                        "target", target("category", "recommended", m("title", "Recommended"))));
        pages.add(l(section("Channels", chans), section(null, pro), section(null, lists)));

        List<Map<String, Object>> latest = ordered(new ArrayList<>(cat.videos.values()), lang, byDate());
        int size = cat.rule("pageSize");
        for (int from = 0; from < latest.size(); from += size) {
            List<Object> items = l();
            if (from == 0) items.add(w("newLine", "itemStyle", style("lineColor", "#EEEEEE", "lineHeight", 2, "lineMargin", 0)));
            for (Map<String, Object> v : latest.subList(from, Math.min(latest.size(), from + size))) items.add(big(r, v, "bigVideo"));
            items.add(w(from == 0 ? "nativeAd" : "bannerAd", "title", "/0000/in_feed", "params", m("adUnitId", "/0000/in_feed")));
            items.add(w("lineNoTopMargin", "itemStyle", style("lineColor", "#EEEEEE", "lineHeight", 1)));
            items.add(w("space"));
            pages.add(l(section(from == 0 ? "Latest" : null, items)));
        }
        int page = Math.min(Math.max(1, r.i("currentPage", 1)), pages.size());
        return response(pages.get(page - 1), page, page < pages.size() ? page + 1 : 0, info(u));
    }

    Map<String, Object> category(Req r) {
        User u = st.user(r.s("tokenId"));
        String id = r.s("categoryId");
        Map<String, Object> c = cat.categories.get(id);
        if (id.equals("popular") || id.equals("recommended")) {
            r.p.put("contentId", id);
            return popularRecommended(r);
        }
        List<Map<String, Object>> vs = ordered(cat.videosWhere(v -> s(v, "categoryId").equals(id)
                && (r.s("channelId").isEmpty() || s(v, "channelId").equals(r.s("channelId")))), r.s("lang"), byDate());
        List<Object> items = l(), legacy = l();
        for (Map<String, Object> v : vs) {
            items.add(items.isEmpty() ? big(r, v, "bigVideo") : b(v, "premium") ? pro(r, v) : small(r, v, "addToWatchLater", "addToPlaylist"));
            legacy.add(legacy(r, v));
        }
        Map<String, Object> out = paged(r, c == null ? null : s(c, "name"), items, info(u));
        out.put("SUCCESS", c != null);
        out.put("data", m("CATEGORY_NAME", s(c, "name"), "CATEGORY_COUNT", vs.size(), "CATEGORY_BANNER", url(r, s(c, "icon")),
                "CATEGORY_PAGE_ICON", url(r, s(c, "icon")), "CONTENT_LIST", legacy));
        return out;
    }

    Map<String, Object> popularRecommended(Req r) {
        User u = st.user(r.s("tokenId")), a = st.actor(r);
        boolean rec = r.s("contentId").equals("recommended");
        List<Map<String, Object>> vs;
        if (rec) {
            vs = cat.videosWhere(v -> u == null || !u.watched.contains(s(v, "id")));
            vs.sort(Comparator.<Map<String, Object>, Boolean>comparing(v -> a == null || !a.interests.contains(s(v, "categoryId")))
                    .thenComparing(Comparator.comparing(this::likes).reversed()));
        } else {
            vs = ordered(new ArrayList<>(cat.videos.values()), r.s("lang"), byViews());
        }
        List<Object> items = l();
        for (Map<String, Object> v : vs) items.add(small(r, v, "addToWatchLater", "addToPlaylist"));
        return paged(r, rec ? "Recommended for you" : "Popular", items, info(u));
    }

    Map<String, Object> search(Req r) {
        User a = st.actor(r);
        String key = r.s("searchKey").isEmpty() ? r.s("SEARCHKEY") : r.s("searchKey");
        if (a != null && !key.isEmpty() && !a.searches.containsValue(key)) {
            a.searches.put(st.id("K"), key);
        }
        List<Object> items = l(), legacy = l();
        for (Map<String, Object> v : ordered(cat.videosWhere(v -> cat.matches(v, key)), r.s("lang"), byViews())) {
            items.add(small(r, v, "addToWatchLater", "addToPlaylist"));
            legacy.add(legacy(r, v));
        }
        Map<String, Object> out = paged(r, items.size() + " results for \"" + key + "\"", items, info(st.user(r.s("tokenId"))));
        int from = Math.min(legacy.size(), Math.max(0, r.i("INDEX", 0))); // the old client pages by INDEX, 10 a page
        out.put("SUCCESS", true);
        out.put("data", m("RESULT", legacy.isEmpty() ? "NO" : "YES", "yTPaging", "", "CONTENT_LIST",
                new ArrayList<>(legacy.subList(from, Math.min(legacy.size(), from + 10)))));
        return out;
    }

    Map<String, Object> suggestions(Req r) {
        User a = st.actor(r);
        String key = r.s("searchKey").toLowerCase();
        List<Object> items = l();
        if (a != null) {
            for (Map.Entry<String, String> e : a.searches.entrySet()) {
                if (key.isEmpty() || e.getValue().toLowerCase().contains(key)) {
                    items.add(0, w("searchSuggetion", "title", e.getValue(), "categoryIconUrl", r.base + "/media/history.png",
                            "target", target("search", "", m("title", e.getValue())),
                            "actionOnClick", m("removeSearch", acts("removeSearch", e.getKey(), m("title", e.getValue())))));
                }
            }
        }
        for (Map<String, Object> v : ordered(new ArrayList<>(cat.videos.values()), r.s("lang"), byViews())) {
            if (items.size() < 10 && (key.isEmpty() || s(v, "title").toLowerCase().contains(key))) {
                items.add(w("searchSuggetion", "title", s(v, "title"), "categoryIconUrl", thumb(r, v),
                        "target", target("search", "", m("title", s(v, "title")))));
            }
        }
        return paged(r, null, items, info(st.user(r.s("tokenId"))));
    }

    Map<String, Object> loginRequired(Req r) {
        Map<String, Object> pi = info(null);
        pi.put("isLoginRequired", true);
        return response(l(), 1, 0, pi);
    }

    Map<String, Object> watchHistory(Req r) {
        User u = st.user(r.s("tokenId"));
        if (u == null) return loginRequired(r);
        List<Object> items = l();
        for (String id : u.watched) items.add(small(r, cat.videos.get(id), "removeFromWatchHistory", "addToWatchLater", "addToPlaylist"));
        return paged(r, "History", items, info(u));
    }

    Map<String, Object> playlist(Req r) {
        User u = st.user(r.s("tokenId"));
        if (u == null) return loginRequired(r);
        State.Playlist p = u.playlists.get(r.s("PlaylistId").isEmpty() ? r.s("PLAYLIST_ID") : r.s("PlaylistId"));
        List<Object> items = l(), legacy = l();
        if (p != null) {
            for (String id : p.videos) {
                items.add(small(r, cat.videos.get(id), "addToPlaylist"));
                legacy.add(legacy(r, cat.videos.get(id)));
            }
        }
        Map<String, Object> out = paged(r, p == null ? null : p.name, items, info(u));
        out.put("SUCCESS", p != null);
        out.put("data", m("PLAYLIST_ID", p == null ? "" : p.id, "PLAYLIST_NAME", p == null ? "" : p.name, "CONTENT_LIST", legacy));
        return out;
    }

    Map<String, Object> channelList(Req r) {
        List<Object> items = l();
        for (Map<String, Object> ch : cat.channels.values()) {
            if (r.s("categoryId").isEmpty() || s(ch, "categoryId").equals(r.s("categoryId"))) {
                items.add(w("channelBanner", "title", s(ch, "name"), "bannerUrl", url(r, s(ch, "poster")),
                        "target", target("channel", s(ch, "id"), m("title", s(ch, "name")))));
            }
        }
        return paged(r, "Channels", items, info(st.user(r.s("tokenId"))));
    }

    Map<String, Object> channelSubscribeAction(User u, Map<String, Object> ch) {
        return target("channelSubscribe", s(ch, "id"), m("isSubscribed", u != null && u.channels.contains(s(ch, "id")),
                "channelPrice", n(ch, "pricePoints"), "subscriptionTitle", s(ch, "name"), "isLoginRequired", true));
    }

    Map<String, Object> channelHome(Req r) {
        User u = st.user(r.s("tokenId"));
        Map<String, Object> ch = cat.channels.get(r.s("channelId"));
        if (ch == null) return response(l(), 1, 0, info(u));
        String id = s(ch, "id");
        List<Map<String, Object>> vs = cat.videosWhere(v -> s(v, "channelId").equals(id));
        int subs = n(ch, "subscribers");
        for (User x : st.byPhone.values()) if (x.channels.contains(id)) subs++;
        List<Object> head = l(w("bannerProfileHead", "title", s(ch, "name"), "subTitle1", cat.languageName(s(ch, "lang")),
                        "categoryIconUrl", url(r, s(ch, "icon")), "bannerUrl", url(r, s(ch, "poster"))),
                w("channelStatsVideos1", "params", m("videosCount", "" + vs.size(), "subscriberCount", "" + subs,
                        "seriesCount", "" + maps(ch, "series").size(), "channelRating", s(ch, "rating"), "ratingCount", "" + subs / 10,
                        "languagesCount", 1)),
                w("channelSubscribe1", "actionOnClick", m("channelSubscription", l(channelSubscribeAction(u, ch)),
                        "facebookNotification", acts("facebookNotification", id, m("title", s(ch, "name"), "type", "channel", "url", r.base + "/channel/" + id)),
                        "shareChannel", acts("shareChannel", id, m("title", s(ch, "name"), "url", r.base + "/channel/" + id,
                                "shareMsg", "Watch " + s(ch, "name") + " on " + s(cat.app, "name") + ": ")))));
        List<Object> series = l(), videos = l();
        for (Map<String, Object> se : maps(ch, "series")) series.add(seriesCard(r, se));
        for (Map<String, Object> v : vs) videos.add(channelVideo(r, v));
        return response(l(section(null, head), section("Series", series), section("Videos", videos)), 1, 0, info(u));
    }

    Map<String, Object> seriesCard(Req r, Map<String, Object> se) {
        List<String> eps = strs(se, "episodes");
        Map<String, Object> first = cat.videos.get(eps.get(0));
        return w("seriesVideo", "title", s(se, "title"), "subTitle1", eps.size() + " episodes", "subTitle2", "Rated " + s(se, "rating"),
                "badge", cat.languageName(s(first, "lang")), "videoBanner", thumb(r, first),
                "actionOnClick", m("seriesVideoClick", acts("openSeries", s(se, "id"), m("title", s(se, "title")))));
    }

    Map<String, Object> channelVideo(Req r, Map<String, Object> v) {
        return w("channelVideo", "title", s(v, "title"), "subTitle1", views(v), "subTitle2", b(v, "premium") ? "Premium" : "Free",
                "badge", s(v, "duration"), "videoBanner", thumb(r, v), "target", videoTarget(r, v));
    }

    Map<String, Object> channelSeries(Req r) {
        Map<String, Object> ch = cat.channels.get(r.s("channelId"));
        List<Object> items = l();
        for (Map<String, Object> se : maps(ch, "series")) items.add(seriesCard(r, se));
        if (ch != null) items.add(0, w("headerSeries", "title", s(ch, "name") + ": series"));
        if (ch != null) { // ChannelActivity shows only this page: the channel's head (stats, subscribe, share) and its categories go round the series
            items.addAll(0, firstItems(channelHome(r)));
            items.addAll(firstItems(channelCategories(r)));
        }
        return paged(r, null, items, info(st.user(r.s("tokenId"))));
    }

    @SuppressWarnings("unchecked")
    static List<Object> firstItems(Map<String, Object> page) {
        List<Object> sections = (List<Object>) page.get("sections");
        return sections.isEmpty() ? l() : new ArrayList<>((List<Object>) ((Map<String, Object>) sections.get(0)).get("items"));
    }

    Map<String, Object> channelCategories(Req r) {
        String id = r.s("channelId");
        List<Object> items = l();
        for (Map<String, Object> c : cat.categories.values()) {
            int count = cat.videosWhere(v -> s(v, "channelId").equals(id) && s(v, "categoryId").equals(s(c, "id"))).size();
            if (count > 0) {
                items.add(w("channelCategoriesVideo", "title", s(c, "name"), "subTitle1", count + " videos", "bannerUrl", url(r, s(c, "icon")),
                        "target", target("channelCategory", s(c, "id"), m("title", s(c, "name"), "channelId", id))));
            }
        }
        return paged(r, null, items, info(st.user(r.s("tokenId"))));
    }

    Map<String, Object> seriesEpisodes(Req r) {
        Map<String, Object> se = cat.series.get(r.s("seriesId"));
        if (se == null) se = seriesOf(r.s("contentId"));
        if (se == null) return response(l(), 1, 0, info(st.user(r.s("tokenId"))));
        List<Object> items = l(w("headerSeries", "title", "Episodes"));
        for (String id : strs(se, "episodes")) items.add(channelVideo(r, cat.videos.get(id)));
        Map<String, Object> ch = cat.channels.get(cat.seriesChannel.get(s(se, "id")));
        Map<String, Object> out = paged(r, null, items, info(st.user(r.s("tokenId"))));
        out.put("meta", m("title", s(se, "title"), "subtitle1", s(ch, "name") + " \u00b7 " + strs(se, "episodes").size() + " episodes",
                "bannerUrl", thumb(r, cat.videos.get(strs(se, "episodes").get(0))), "rating", se.get("rating")));
        return out;
    }

    Map<String, Object> seriesOf(String videoId) {
        for (Map<String, Object> se : cat.series.values()) if (strs(se, "episodes").contains(videoId)) return se;
        return null;
    }

    Map<String, Object> castCard(Req r, String type, Map<String, Object> a) {
        return w(type, "title", s(a, "name"), "subTitle1", s(a, "role"), "categoryIconUrl", r.base + "/media/artist" + s(a, "id") + ".png",
                "actionOnClick", m("castItemClick", acts("openArtistInfo", s(a, "id"), m("title", s(a, "name")))));
    }

    Map<String, Object> seriesCast(Req r) {
        List<Object> items = l();
        for (String id : strs(cat.series.get(r.s("seriesId")), "cast")) items.add(castCard(r, "seriesCast", cat.artists.get(id)));
        return paged(r, null, items, info(st.user(r.s("tokenId"))));
    }

    Map<String, Object> seriesAbout(Req r) {
        Map<String, Object> se = cat.series.get(r.s("seriesId"));
        List<Object> items = se == null ? l() : l(w("seriesAbout", "title", s(se, "about") + "\n\nChannel: "
                + s(cat.channels.get(cat.seriesChannel.get(s(se, "id"))), "name") + "\nRating: " + s(se, "rating")));
        return response(items.isEmpty() ? l() : l(section(null, items)), 1, 0, info(st.user(r.s("tokenId"))));
    }

    Map<String, Object> artistMeta(Req r) {
        Map<String, Object> a = cat.artists.get(r.s("castId"));
        Map<String, Object> pi = info(st.user(r.s("tokenId")));
        if (a != null) {
            String id = s(a, "id");
            pi.putAll(m("title", s(a, "name"), "subTitle1", s(a, "role"), "bannerUrl", r.base + "/media/artistbg" + id + ".png",
                    "categoryIconUrl", r.base + "/media/artist" + id + ".png",
                    "facebookSocialUrl", s(a, "facebookId").isEmpty() ? "" : r.base + "/social/facebook/" + s(a, "facebookId"),
                    "twitterSocialUrl", s(a, "twitterId").isEmpty() ? "" : r.base + "/social/twitter/" + s(a, "twitterId"),
                    "gPlusSocialUrl", "", "facebookId", s(a, "facebookId"), "twitterId", s(a, "twitterId")));
        }
        return response(l(), 1, 0, pi);
    }

    Map<String, Object> artistInfo(Req r) {
        Map<String, Object> a = cat.artists.get(r.s("castId"));
        if (a == null) return response(l(), 1, 0, info(st.user(r.s("tokenId"))));
        int count = cat.videosWhere(v -> strs(v, "cast").contains(s(a, "id"))).size();
        return response(l(section(null, l(w("artistPageInfo", "title", "<b>" + s(a, "name") + "</b><br/>" + s(a, "role") + "<br/><br/>"
                + s(a, "bio") + "<br/><br/>" + count + " videos")))), 1, 0, info(st.user(r.s("tokenId"))));
    }

    Map<String, Object> artistPortfolio(Req r) {
        List<Object> items = l();
        for (Map<String, Object> v : cat.videosWhere(v -> strs(v, "cast").contains(r.s("castId")))) items.add(small(r, v, "addToPlaylist"));
        return paged(r, null, items, info(st.user(r.s("tokenId"))));
    }

    Map<String, Object> player(Req r) {
        User u = st.user(r.s("tokenId"));
        Map<String, Object> v = cat.videos.get(r.s("contentId"));
        if (v == null) {
            for (Map<String, Object> x : cat.videos.values()) if (!r.s("ytContentId").isEmpty() && r.s("ytContentId").equals(s(x, "youtubeId"))) v = x;
        }
        if (v == null) return response(l(), 1, 0, info(u));
        String id = s(v, "id");
        boolean ok = allowed(u, v);
        if (u != null) {
            u.watched.remove(id);
            u.watched.addFirst(id);
        }
        Map<String, Object> pi = info(u);
        List<Object> ads = l();
        for (Object t : (List<?>) cat.rules.get("adsAt")) {
            if (((Number) t).intValue() < Catalog.seconds(v)) {
                ads.add(m("isAdPlayed", false, "adPlayed", false, "time", t, "adUnitId", r.base + "/vast/wrapper.xml?slot=mid" + t));
            }
        }
        pi.putAll(m("title", s(v, "title"), "desc", s(v, "description"), "contentId", id, "web_url", r.base + "/category/playvideo?id=" + id,
                "cpId", s(v, "channelId").isEmpty() ? "0" : s(v, "channelId"), "cp_timer", 5, "isAllowed", ok, "adsInterval", ads));
        if (Boolean.TRUE.equals(pi.get("showBottomBanner"))) {
            pi.put("fan_intAd_timer", cat.rule("interstitialEverySecs"));
            pi.put("fan_intAd_init_timer", cat.rule("interstitialInitSecs"));
        }
        if (ok) {
            pi.put("contentUrl", s(v, "youtubeId").isEmpty() ? contentUrl(r, v) : youtubeUrl(r, v));
        }
        String lk = "" + likes(v), dl = "" + dislikes(v);
        Map<String, Object> listData = small(r, v);
        Map<String, Object> offline = m("page", m("current", 1, "next", 0), "pageInfo", m("title", s(v, "title"), "contentId", id,
                "isAllowed", true, "isLoginRequired", false, "contentUrl", contentUrl(r, v)), "sections", l());
        List<Object> top = l(
                w("videoViewAndDescription", "title", s(v, "title"), "subTitle1", views(v) + " \u00b7 " + s(v, "description"),
                        "subTitle2", views(v), "params", m("contentType", contentType(v))),
                w("videoOptions", "actionOnClick", m(
                        "likeVideo", acts("likeVideo", id, m("likeCount", lk, "like", likes(v), "isLike", u != null && u.likes.contains(id))),
                        "dislikeVideo", acts("dislikeVideo", id, m("dislikeCount", dl, "dislike", dislikes(v), "isDislike", u != null && u.dislikes.contains(id))),
                        "shareVideo", acts("shareVideo", id, m("title", s(v, "title"))),
                        "offlineVideo", acts("offlineVideo", id, m("title", s(v, "title"), "bannerUrl", thumb(r, v),
                                "downloadUrl", m("360p", contentUrl(r, v)), "listData", listData, "offlineData", offline)),
                        "addToPlaylist", acts("addToPlaylist", id, m("title", s(v, "title"))))),
                w("videoInfo", "isCollapsed", true, "title", "Published on " + s(v, "published") + "\nCategory: "
                        + cat.categoryName(s(v, "categoryId")) + "\nLanguage: " + cat.languageName(s(v, "lang"))));
        Map<String, Object> ch = cat.channels.get(s(v, "channelId"));
        Map<String, Object> opt = ch != null ? m("channelSubscribe", l(channelSubscribeAction(u, ch)))
                : m("buyContent", acts("buyContent", id, m("purchaseUrl", r.base + s(cat.app, "cgPath") + "?contentId=" + id,
                "isSubscribed", ok, "channelPrice", cheapestPack(), "resultBack", true, "appendToken", "REQUIRED", "isLoginRequired", true)));
        if (ch != null) {
            opt.put("openChannel", acts("openChannel", s(ch, "id"), m("title", s(ch, "name"))));
        }
        opt.put("facebookNotification", acts("facebookNotification", id, m("title", s(v, "title"), "type", "video", "url", r.base + "/playvideo?id=" + id)));
        opt.put("inAppNotification", acts("inAppNotification", id, m("title", s(v, "title"))));
        boolean subscribed = ch != null && u != null && u.channels.contains(s(ch, "id"));
        top.add(w("subscriptionVideoOption", "title", ch != null ? s(ch, "name") : cat.categoryName(s(v, "categoryId")),
                "subTitle1", ch != null ? n(ch, "subscribers") + " subscribers" : "Single video", "categoryIconUrl", url(r, ch != null ? s(ch, "icon")
                        : s(cat.categories.get(s(v, "categoryId")), "icon")),
                "params", m("isSubscribed", subscribed || (ch == null && ok), "channelPrice", ch != null ? n(ch, "pricePoints") : cheapestPack(),
                        "buttonText", subscribed ? "Subscribed" : "Subscribe", "isAllowed", ok), "actionOnClick", opt));
        List<Object> castItems = l();
        for (String a : strs(v, "cast")) castItems.add(castCard(r, "videoCast", cat.artists.get(a)));
        top.add(w("videoCastList", "params", m("response", nested(castItems))));
        List<Map<String, Object>> cs = st.comments.getOrDefault(id, new ArrayList<>());
        top.add(w("commentWrite", "title", "Comments (" + cs.size() + ")", "subTitle1", "Add a public comment",
                "categoryIconUrl", u == null || u.pic.isEmpty() ? r.base + "/media/avatar.png" : u.pic, "params", m("contentId", id)));
        for (int i = cs.size() - 1; i >= 0 && i >= cs.size() - 5; i--) top.add(cs.get(i));
        List<Object> next = l();
        String seriesId = s(seriesOf(id), "id"), catId = s(v, "categoryId");
        if (!seriesId.isEmpty()) next.add(seriesCard(r, seriesOf(id)));
        for (Map<String, Object> x : ordered(cat.videosWhere(x -> !s(x, "id").equals(id) && (s(x, "categoryId").equals(catId)
                || (!seriesId.isEmpty() && seriesId.equals(s(seriesOf(s(x, "id")), "id"))))), s(v, "lang"), byViews())) {
            next.add(small(r, x, "addToWatchLater", "addToPlaylist"));
        }
        return response(l(section(null, top), section("Up next", next)), 1, 0, pi);
    }

    Map<String, Object> interests(Req r) {
        User a = st.actor(r);
        List<Object> items = l();
        for (Map<String, Object> c : cat.categories.values()) {
            items.add(w("categoryInterest", "title", s(c, "name"), "bannerUrl", url(r, s(c, "icon")), "isSelected", a != null && a.interests.contains(s(c, "id")),
                    "actionOnCheckChange", m("categoryInterestSelection", acts("categoryInterestSelection", s(c, "id"), m("title", s(c, "name"))))));
        }
        return response(l(section("Choose your interest", items)), 1, 0, info(st.user(r.s("tokenId"))));
    }

    Map<String, Object> selectChannels(Req r) {
        User u = st.user(r.s("tokenId"));
        if (u == null) return loginRequired(r);
        List<Object> items = l();
        for (Map<String, Object> ch : cat.channels.values()) {
            String id = s(ch, "id");
            boolean has = u.channels.contains(id);
            items.add(w("selectableChannel", "title", s(ch, "name"), "subTitle1", cat.videosWhere(v -> s(v, "channelId").equals(id)).size()
                            + " videos \u00b7 " + cat.languageName(s(ch, "lang")), "badge", has ? "Subscribed" : n(ch, "pricePoints") + " points",
                    "bannerUrl", url(r, s(ch, "poster")), "isSelected", has, "isDisabled", has,
                    "params", m("requiredPoint", n(ch, "pricePoints"), "title", s(ch, "name")),
                    "actionOnCheckChange", m("onChannelCheckChange", acts("onChannelCheckChange", id, null)),
                    "actionOnClick", m("openChannel", acts("openChannel", id, m("title", s(ch, "name"))))));
        }
        return paged(r, "Pay with your points", items, info(u));
    }

    String packUrl(Req r, Map<String, Object> p) {
        return r.base + s(cat.app, "cgPath") + "?packId=" + s(p, "id") + (r.s("tokenId").isEmpty() ? "" : "&tokenId=" + r.s("tokenId"));
    }

    Map<String, Object> packList(Req r) {
        User u = st.user(r.s("tokenId"));
        List<Object> items = l();
        if (u != null && !u.payments.isEmpty()) {
            Map<String, Object> last = u.payments.get(u.payments.size() - 1);
            items.add(w("subscriptionerror", "title", "Payment not completed", "subTitle1", "Your payment for "
                    + s(cat.packs.get(s(last, "packId")), "title") + " was not completed. No money was taken."));
        }
        items.add(w("goProPlans", "title", "Choose a plan", "subTitle1", "Premium videos unlock once a plan is paid"));
        for (Map<String, Object> p : cat.packs.values()) {
            List<Object> contents = l();
            for (String c : strs(p, "contents")) contents.add(m("text", c));
            String id = s(p, "id");
            items.add(w("subPackSmall", "title", s(p, "title"), "subTitle1", "" + n(p, "price"), "subTitle2", s(p, "plan"), "badge", "&#8377;",
                    "bannerUrl", r.base + "/media/pack" + id + ".png",
                    "params", m("button1", "Pay with Paytm", "button2", "Pay with mobile balance", "button3", "Details", "contents", contents),
                    "actionOnClick", m("buyPackClick", acts("subscribePack", id, m("packUrl", packUrl(r, p), "title", s(p, "title"))),
                            "mobileOperatorPay", acts("mobileOperatorPay", id, m("packUrl", packUrl(r, p) + "&operator=1", "title", s(p, "title"))),
                            "viewPackDetails", acts("viewPackDetails", id, m("title", s(p, "title"))))));
        }
        Map<String, Object> p0 = cat.packs.values().iterator().next();
        items.add(w("goProPaymentOperator", "title", "Other ways to pay", "subTitle1", "Paytm", "subTitle2", "Mobile balance",
                "params", m("subTitle3", "Card", "subTitle4", "Instant", "subTitle5", "Secure", "subTitle6", "Cancel any time"),
                "actionOnClick", m("paytmPackClick", acts("paytmPay", s(p0, "id"), m("packUrl", packUrl(r, p0))),
                        "mobileOperatorPackClick", acts("mobileOperatorPay", s(p0, "id"), m("packUrl", packUrl(r, p0) + "&operator=1")),
                        "codaPackClick", acts("codaPay", s(p0, "id"), m("packUrl", packUrl(r, p0) + "&coda=1")))));
        Map<String, Object> pi = info(u);
        pi.putAll(m("isBotEnable", false, "title", "", "type", "", "url", ""));
        return response(l(section(null, items)), 1, 0, pi);
    }

    Map<String, Object> packDetails(Req r) {
        Map<String, Object> p = cat.packs.get(r.s("packId"));
        if (p == null) return response(l(), 1, 0, info(st.user(r.s("tokenId"))));
        List<Object> items = l(w("viewPackDetails", "title", s(p, "title"), "subTitle1", "Rs " + n(p, "price") + " for " + s(p, "plan"),
                "badge", "<b>" + n(p, "validityDays") + " days</b>", "categoryIconUrl", r.base + "/media/pack" + s(p, "id") + ".png",
                "bannerUrl", r.base + "/media/packbg" + s(p, "id") + ".png"));
        for (String c : strs(p, "contents")) items.add(w("viewPackDetailRow", "title", c));
        items.add(w("purchasePack", "actionOnClick", m(
                "buyPackClick", acts("subscribePack", s(p, "id"), m("title", "Pay Rs " + n(p, "price") + " with Paytm", "packUrl", packUrl(r, p))),
                "mobileOperatorPay", acts("mobileOperatorPay", s(p, "id"), m("title", "Pay with mobile balance", "packUrl", packUrl(r, p) + "&operator=1")))));
        return response(l(section(null, items)), 1, 0, info(st.user(r.s("tokenId"))));
    }

    Map<String, Object> transactions(Req r) {
        User u = st.user(r.s("tokenId"));
        if (u == null) return loginRequired(r);
        List<Object> items = l();
        for (String chId : u.channels) {
            Map<String, Object> ch = cat.channels.get(chId);
            String date = "";
            for (Map<String, Object> e : u.ledger) if (s(e, "title").contains(s(ch, "name"))) date = s(e, "date");
            items.add(w("proPurchasedVideo", "title", s(ch, "name"), "subTitle1", "Channel bought with points", "subTitle2",
                    cat.languageName(s(ch, "lang")), "videoBanner", url(r, s(ch, "poster")),
                    "params", m("price", "" + n(ch, "pricePoints"), "user_rating", s(ch, "rating"), "imdb_rating", s(ch, "rating"),
                            "currencyCode", "pts", "payment", r.base + "/media/points.png", "purchaseDate", date)));
        }
        for (Map<String, Object> e : u.ledger) {
            int pts = n(e, "points");
            items.add(w("transactionHistoryItem", "title", s(e, "title"), "badge", "<font color='" + (pts < 0 ? "#c62828" : "#2e7d32") + "'>"
                            + (pts > 0 ? "+" : "") + pts + " points</font>", "categoryIconUrl", r.base + "/media/points.png",
                    "params", m("payment", r.base + "/media/points.png", "subscribed", s(e, "date"), "expire", "", "points", "" + pts, "statusText", "Success",
                            "statusColor", "#2e7d32")));
        }
        for (Map<String, Object> p : u.payments) {
            Map<String, Object> pack = cat.packs.get(s(p, "packId"));
            items.add(w("transactionHistoryItem", "title", s(pack, "title"), "badge", "Rs " + n(pack, "price"),
                    "categoryIconUrl", r.base + "/media/pack" + s(pack, "id") + ".png",
                    "params", m("payment", r.base + "/media/pay_" + s(p, "method").replace(' ', '_').toLowerCase() + ".png",
                            "subscribed", s(p, "at"), "expire", "", "points", "0", "statusText", "Not paid", "statusColor", "#c62828")));
        }
        return response(items.isEmpty() ? l() : l(section("Payment history", items)), 1, 0, info(u));
    }

    /** Members of the catalog and signed-in users, ranked by points. */
    List<Map<String, Object>> ranking() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> mbr : cat.members.values()) rows.add(m("id", s(mbr, "id"), "name", s(mbr, "name"), "points", n(mbr, "points"),
                "minutes", n(mbr, "watchMinutes")));
        for (User u : st.byPhone.values()) {
            if (u.phone.startsWith("guest:")) continue;
            int secs = 0;
            for (String id : u.earned) secs += Catalog.seconds(cat.videos.get(id));
            rows.add(m("id", u.referral, "name", u.display(), "points", u.points, "minutes", secs / 60));
        }
        rows.sort(Comparator.comparing((Map<String, Object> x) -> n(x, "points")).reversed());
        return rows;
    }

    Map<String, Object> leaderBoard(Req r) {
        User u = st.user(r.s("tokenId"));
        List<Map<String, Object>> rows = ranking();
        List<Object> items = l();
        int rank = 0, mine = 0;
        for (Map<String, Object> x : rows) {
            rank++;
            if (u != null && s(x, "id").equals(u.referral)) mine = rank;
            items.add(w("leaderBoard", "title", s(x, "name"), "subTitle1", n(x, "points") + " points \u00b7 " + n(x, "minutes") + " min",
                    "subTitle2", "#" + rank, "bannerUrl", r.base + "/media/user_" + s(x, "id") + ".png",
                    "actionOnClick", m("leaderBoardClickAction", acts("leaderBoardClickAction", s(x, "id"), m("title", s(x, "name"))))));
        }
        Map<String, Object> onClick = u == null ? m("loginUser", acts("loginUser", "", m("title", "Login")))
                : u.name.isEmpty() ? m("updateProfile", acts("updateProfile", "", m("title", "Update profile")))
                : m("redeemUser", acts("redeemUser", "", m("title", "Redeem")));
        items.add(0, w("leaderBoardOwner", "title", u == null ? "You" : u.display(), "subTitle1", u == null ? "Log in to join the board"
                        : "Watched " + n(rows.get(Math.max(0, mine - 1)), "minutes") + " min", "subTitle2", mine == 0 ? "-" : "#" + mine,
                "badge", (u == null ? 0 : u.points) + " points", "params", m("updateProfile", u != null, "userType", "free",
                        "redeemTextMessage", "Turn your points into cash", "redeemBtnText", "Redeem"), "actionOnClick", onClick));
        return response(l(section("Top viewers", items)), 1, 0, info(u));
    }

    Map<String, Object> luckyUsers(Req r) {
        List<Object> items = l();
        for (Map<String, Object> d : cat.luckyDraw) {
            Map<String, Object> mbr = cat.members.get(s(d, "memberId"));
            items.add(w("luckyUser", "title", s(mbr, "name"), "subTitle1", "Won " + s(d, "prize"), "subTitle2", s(d, "date"),
                    "bannerUrl", r.base + "/media/user_" + s(mbr, "id") + ".png", "categoryIconUrl", r.base + "/media/reward.png",
                    "params", m("age", "" + n(mbr, "age"), "mobile", s(mbr, "mobile"), "email", s(mbr, "email"))));
        }
        return response(l(section("Lucky winners", items)), 1, 0, info(st.user(r.s("tokenId"))));
    }

    Map<String, Object> myAccount(Req r) {
        User u = st.user(r.s("tokenId"));
        Map<String, Object> pi = info(u);
        pi.putAll(m("isPremium", false, "isCancelled", false, "isCancelEligble", false, "name", u == null ? "" : u.name,
                "userId", u == null ? "" : u.email, "points", "" + (u == null ? 0 : u.points), "profilePic", u == null ? "" : u.pic));
        return response(l(), 1, 0, pi);
    }

    Map<String, Object> languages(Req r) {
        User a = st.actor(r);
        if (a != null && !r.s("lang").isEmpty()) {
            a.lang = r.s("lang");
        }
        List<Object> list = l();
        for (Map<String, Object> lg : cat.languages.values()) {
            list.add(m("name", s(lg, "name"), "code", s(lg, "code"), "code_speak", s(lg, "codeSpeak"), "msg", s(lg, "msg"),
                    "isSelected", s(lg, "code").equals(r.s("lang"))));
        }
        Map<String, Object> out = response(l(), 1, 0, info(st.user(r.s("tokenId"))));
        out.put("languages", list);
        return out;
    }

    Map<String, Object> legacy(Req r, Map<String, Object> v) {
        String cn = cat.categoryName(s(v, "categoryId"));
        return m("CONTENT_ID", s(v, "id"), "TITLE", s(v, "title"), "CONTENT_NAME", s(v, "title"), "DESCRIPTION", s(v, "description"),
                "CATEGORY_ID", s(v, "categoryId"), "CATEGORY_NAME", cn, "POSTER", thumb(r, v), "VIDEO_URL", contentUrl(r, v),
                "CONTENT_DASH", "", "VIDEO_TYPE", s(v, "youtubeId").isEmpty() ? "MP4" : "YOUTUBE", "YT_CONTENT_ID", s(v, "youtubeId"),
                "PLAYER_TYPE", s(v, "youtubeId").isEmpty() ? "inHouse" : "youTube", "VIDEO_LENGTH", s(v, "duration"), "DURATION", s(v, "duration"),
                "VIEW", "" + n(v, "views"), "PUBLISH_DATE", s(v, "published"), "CREATED", s(v, "published"),
                "DIRECTOR_NAME", s(cat.artists.get(strs(v, "cast").get(0)), "name"), "PRODUCTION_HOUSE", subTitle(v),
                "PRICE", b(v, "premium") ? "" + cheapestPack() : "0");
    }

    Map<String, Object> legacyHome(Req r) {
        List<Object> banners = l(), rec = l(), pop = l();
        User a = st.actor(r);
        for (Map<String, Object> v : ordered(new ArrayList<>(cat.videos.values()), r.s("lang"), byViews())) {
            pop.add(legacy(r, v));
            if (a == null || a.interests.isEmpty() || a.interests.contains(s(v, "categoryId"))) rec.add(legacy(r, v));
            if (banners.size() < 2 && b(v, "premium")) {
                banners.add(m("bannerText", "<b>" + s(v, "title") + "</b>", "logoUrl", thumb(r, v), "deepLinkUrl", r.base + "/playvideo?id=" + s(v, "id")));
            }
        }
        return m("SUCCESS", true, "bannerCount", banners.size(), "banner", banners, "data", m("RECOMMENDED_STATUS", rec.isEmpty() ? "N" : "Y",
                "RECOMMENDED", rec, "POPULAR_STATUS", "Y", "POPULAR", pop));
    }
}
