// Stand-in backend: per-user state kept in memory (tokens, OTPs, points, likes, playlists, history, subscriptions, redeem).
package server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {

    static final class Playlist {
        final String id, name;
        final List<String> videos = new ArrayList<>();

        Playlist(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class User {
        final String phone, referral;
        String token = "", session = "", name = "", email = "", gender = "", dob = "", city = "", pic = "", referredBy = "",
                fcm = "", lang = "", gId = "";
        int points;
        final List<Map<String, Object>> ledger = new ArrayList<>();
        final Set<String> likes = new LinkedHashSet<>(), dislikes = new LinkedHashSet<>(), earned = new LinkedHashSet<>(),
                channels = new LinkedHashSet<>(), interests = new LinkedHashSet<>();
        final Map<String, Playlist> playlists = new LinkedHashMap<>();
        final LinkedList<String> watched = new LinkedList<>();
        final Map<String, String> searches = new LinkedHashMap<>();
        final List<Map<String, Object>> accounts = new ArrayList<>(), redeems = new ArrayList<>(), payments = new ArrayList<>();
        Map<String, Object> editing;                                    // the account whose edit was asked last; the next save replaces it

        User(String phone, String referral) {
            this.phone = phone;
            this.referral = referral;
            playlists.put("0", new Playlist("0", "Watch later"));
        }

        String display() {
            return !name.isEmpty() ? name : phone.startsWith("guest:") ? "Guest" : "User " + phone.substring(Math.max(0, phone.length() - 4));
        }
    }

    private final SecureRandom rnd = new SecureRandom();
    private int seq = 100;
    final Map<String, User> byPhone = new LinkedHashMap<>(), byToken = new HashMap<>();
    final Map<String, String[]> otps = new LinkedHashMap<>();           // temp token -> {phone, otp}
    final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    final List<Map<String, Object>> hits = new ArrayList<>(), events = new ArrayList<>();

    String id(String prefix) {
        return prefix + (++seq);
    }

    String secret(int hexChars) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < hexChars) sb.append(Integer.toHexString(rnd.nextInt(16)));
        return sb.toString();
    }

    String otp() {
        return String.format("%04d", rnd.nextInt(10000));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    User user(String token) {
        return token == null || token.isEmpty() ? null : byToken.get(token);
    }

    /** The signed-in user, else a guest kept by advertising id (for search history, language and interests). */
    User actor(StandInServer.Req r) {
        User u = user(r.s("tokenId"));
        String g = r.s("gId");
        if (u != null || g.isEmpty()) {
            return u;
        }
        return byPhone.computeIfAbsent("guest:" + g, k -> new User(k, ""));
    }

    /** Finds or creates the account of a phone number and gives it a fresh token and session. */
    User login(String phone, int signupBonus) {
        User u = byPhone.get(phone);
        boolean fresh = u == null;
        if (fresh) {
            u = new User(phone, "FC" + (1000 + byPhone.size()));
            byPhone.put(phone, u);
            if (signupBonus > 0) {
                points(u, signupBonus, "Welcome bonus", "bonus");
            }
        }
        byToken.remove(u.token);
        u.token = "TK" + secret(24);
        u.session = "S" + secret(12);
        byToken.put(u.token, u);
        return u;
    }

    User byReferral(String code) {
        for (User u : byPhone.values()) if (!code.isEmpty() && code.equalsIgnoreCase(u.referral)) return u;
        return null;
    }

    void points(User u, int pts, String title, String type) {
        u.points += pts;
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", id("T"));
        e.put("date", now());
        e.put("title", title);
        e.put("points", pts);
        e.put("type", type);
        e.put("balance", u.points);
        u.ledger.add(0, e);
    }

    void record(List<Map<String, Object>> into, Object... kv) {
        Map<String, Object> e = Api.m(kv);
        e.put("at", now());
        into.add(e);
    }
}
