// Stand-in of the app's backend server: its in-memory state, filled from seed.json and by the requests.
package com.selretix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Store {

    static final class User {
        long id;
        String mobile;
        String p;
        String device;
        String inviteCode;
        Long invitedBy;
        int lotteryNumber;
        boolean oldUser;
        JsonObject profile = new JsonObject();
        final LinkedHashMap<Long, Long> follows = new LinkedHashMap<>();
        final List<JsonObject> wins = new ArrayList<>();
    }

    static final class Token {
        long userId;
        String device;
        long expires;
        boolean displaced;
    }

    final JsonObject seed;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, String> sentCaptchas = new HashMap<>();
    final TreeMap<Long, JsonObject> feeds = new TreeMap<>();
    final Map<Long, LinkedHashSet<Long>> supports = new HashMap<>();
    final TreeMap<Long, JsonObject> comments = new TreeMap<>();
    final TreeMap<Long, JsonObject> messages = new TreeMap<>();
    final TreeMap<Long, JsonObject> labels = new TreeMap<>();
    final List<JsonObject> guestAngles = new ArrayList<>();
    final List<JsonObject> trainings = new ArrayList<>();
    final List<JsonObject> traces = new ArrayList<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final Map<String, List<JsonObject>> chats = new HashMap<>();
    final Map<String, JsonObject> devices = new HashMap<>();
    final Map<String, Integer> clicks = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private long lastId = 10000;

    Store() {
        InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            throw new IllegalStateException("stubserver/seed.json is not on the class path");
        }
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("labels")) {
            labels.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsLong();
            u.mobile = o.get("mobile").getAsString();
            u.inviteCode = inviteCode(u.id);
            u.oldUser = true;
            u.profile = o.getAsJsonObject("profile");
            users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            JsonArray pair = e.getAsJsonArray();
            users.get(pair.get(0).getAsLong()).follows.put(pair.get(1).getAsLong(), System.currentTimeMillis());
        }
        for (JsonElement e : seed.getAsJsonArray("feeds")) {
            JsonObject f = e.getAsJsonObject();
            feeds.put(f.get("id").getAsLong(), f);
            LinkedHashSet<Long> s = new LinkedHashSet<>();
            if (f.has("supportedBy")) {
                for (JsonElement id : f.remove("supportedBy").getAsJsonArray()) {
                    s.add(id.getAsLong());
                }
            }
            supports.put(f.get("id").getAsLong(), s);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            comments.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
    }

    synchronized long nextId() {
        return ++lastId;
    }

    JsonArray seedList(String name) {
        return seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
    }

    JsonObject seedItem(String name, long id) {
        for (JsonElement e : seedList(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    User userByInviteCode(String code) {
        for (User u : users.values()) {
            if (u.inviteCode.equalsIgnoreCase(code == null ? "" : code.trim())) {
                return u;
            }
        }
        return null;
    }

    JsonObject labelByName(String name, boolean create) {
        for (JsonObject l : labels.values()) {
            if (l.get("name").getAsString().equals(name)) {
                return l;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject l = new JsonObject();
        l.addProperty("id", nextId());
        l.addProperty("type", 0);
        l.addProperty("recommend", 0);
        l.addProperty("name", name);
        l.addProperty("ts", System.currentTimeMillis() / 1000);
        labels.put(l.get("id").getAsLong(), l);
        return l;
    }

    /** Invitation code of a user: the id in base 36 behind a fixed letter, e.g. 10001 gives "B7PT". */
    static String inviteCode(long userId) {
        return "B" + Long.toString(userId, 36).toUpperCase();
    }
}
