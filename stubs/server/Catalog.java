// Stand-in backend: the catalog data file (languages, categories, channels, series, artists, videos, packs) and look-ups on it.
package server;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

@SuppressWarnings("unchecked")
final class Catalog {

    final File dir;
    final Map<String, Object> app, rules, pages;
    final Map<String, Map<String, Object>> videos = new LinkedHashMap<>(), channels = new LinkedHashMap<>(),
            categories = new LinkedHashMap<>(), artists = new LinkedHashMap<>(), series = new LinkedHashMap<>(),
            packs = new LinkedHashMap<>(), members = new LinkedHashMap<>(), languages = new LinkedHashMap<>();
    final Map<String, String> seriesChannel = new HashMap<>();
    final List<Map<String, Object>> luckyDraw;

    Catalog(File file) throws IOException {
        dir = file.getAbsoluteFile().getParentFile();
        Map<String, Object> root = StandInServer.JSON.readValue(file, Map.class);
        app = (Map<String, Object>) root.get("app");
        rules = (Map<String, Object>) root.get("rules");
        pages = (Map<String, Object>) root.get("pages");
        luckyDraw = maps(root, "luckyDraw");
        index(root, "videos", videos);
        index(root, "channels", channels);
        index(root, "categories", categories);
        index(root, "artists", artists);
        index(root, "packs", packs);
        index(root, "members", members);
        for (Map<String, Object> l : maps(root, "languages")) languages.put(s(l, "code"), l);
        for (Map<String, Object> ch : channels.values()) {
            for (Map<String, Object> se : maps(ch, "series")) {
                series.put(s(se, "id"), se);
                seriesChannel.put(s(se, "id"), s(ch, "id"));
            }
        }
    }

    /** The catalog file: system property standin.data (the file or its folder), else stubs/server/data under the working directory. */
    static File locate() {
        String p = System.getProperty("standin.data");
        File f = new File(p == null ? "stubs/server/data/catalog.json" : p);
        return f.isDirectory() ? new File(f, "catalog.json") : f;
    }

    File file(String name) {
        return new File(dir, name);
    }

    private static void index(Map<String, Object> root, String key, Map<String, Map<String, Object>> into) {
        for (Map<String, Object> e : maps(root, key)) into.put(s(e, "id"), e);
    }

    static String s(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static int n(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v instanceof Number ? ((Number) v).intValue() : v == null || "".equals(v) ? 0 : Integer.parseInt(v.toString());
    }

    static boolean b(Map<String, Object> m, String k) {
        return m != null && Boolean.TRUE.equals(m.get(k));
    }

    static List<Map<String, Object>> maps(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v instanceof List ? (List<Map<String, Object>>) v : Collections.emptyList();
    }

    static List<String> strs(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v instanceof List ? (List<String>) v : Collections.emptyList();
    }

    int rule(String k) {
        return n(rules, k);
    }

    List<Map<String, Object>> videosWhere(Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : videos.values()) if (p.test(v)) out.add(v);
        return out;
    }

    String categoryName(String id) {
        return s(categories.get(id), "name");
    }

    String languageName(String code) {
        return s(languages.get(code), "name");
    }

    /** Seconds of a "mm:ss" duration. */
    static int seconds(Map<String, Object> v) {
        String[] p = s(v, "duration").split(":");
        return p.length == 2 ? Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]) : 0;
    }

    /** Words of a query all found in the video's title, description, category, channel or cast names. */
    boolean matches(Map<String, Object> v, String query) {
        StringBuilder hay = new StringBuilder(s(v, "title")).append(' ').append(s(v, "description")).append(' ')
                .append(categoryName(s(v, "categoryId"))).append(' ').append(s(channels.get(s(v, "channelId")), "name"));
        for (String a : strs(v, "cast")) hay.append(' ').append(s(artists.get(a), "name"));
        String h = hay.toString().toLowerCase();
        for (String w : query.toLowerCase().split("\\s+")) if (!w.isEmpty() && !h.contains(w)) return false;
        return !query.trim().isEmpty();
    }
}
