/*
 * Stand-in for the shop's API server, which cannot be had here. It answers every route of the
 * app's Api.java and the registration POST of CouponPersistentUtil under /api, with state kept in
 * memory over the seed data of stubs/server/seed.json, and serves plain placeholder images, pages
 * and PDF catalogs itself. It starts in-process for the start and the tests, or on its own:
 * java com.quasalix.standin.ShopServer, on the address of the system property server.url.
 */
package com.quasalix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ShopServer {
    static final int MASTER_SHOP = 12;
    private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final String base;
    final JsonObject seed;
    private HttpServer server;

    // State, per member id unless said otherwise.
    public final Map<Integer, JsonObject> members = new HashMap<>();
    public final Map<Integer, Set<Integer>> favorites = new HashMap<>();
    public final Map<Integer, Map<Integer, String>> couponUses = new HashMap<>();
    public final Map<Integer, List<JsonObject>> stamps = new HashMap<>();
    public final Map<Integer, List<JsonObject>> tickets = new HashMap<>();
    public final Map<Integer, Set<String>> campaignCodes = new HashMap<>();
    public final Map<Integer, Set<String>> notificationsRead = new HashMap<>();
    public final Map<Integer, Integer> managedShops = new HashMap<>();
    public final Map<String, Object[]> handoverPhrases = new HashMap<>();
    public final Map<Integer, byte[]> avatars = new HashMap<>();
    public final List<Map<String, String>> bugReports = new ArrayList<>();
    /**
     * The Accept-Language of the last API request.
     */
    public volatile String lastLanguage;
    /**
     * The path and query of the API requests, in order.
     */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    private int nextMemberId = 100;
    private int nextRowId = 1000;

    public ShopServer(String base) throws IOException {
        this.base = base;
        String month = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM"));
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("seed.file", "stubs/server/seed.json"))), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text.replace("{base}", base).replace("{month}", month)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        ChatServer.running(running(System.getProperty("server.url", "http://127.0.0.1")));
    }

    private static ShopServer running;

    /**
     * The server of this process at the address, started on the first call.
     */
    public static synchronized ShopServer running(String base) throws IOException {
        if (running == null) running = new ShopServer(base).start();
        return running;
    }

    public ShopServer start() throws IOException {
        URI uri = URI.create(base);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort() == -1 ? 80 : uri.getPort()), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/") || path.startsWith("/avatars/")) {
                send(exchange, 200, "image/png", image(path));
            } else if (path.startsWith("/pdf/")) {
                send(exchange, 200, "application/pdf", pdf(2));
            } else if (path.startsWith("/pages/")) {
                send(exchange, 200, "text/html", ("<html><body><h1>" + path.substring(7) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/")) {
                lastLanguage = exchange.getRequestHeaders().getFirst("Accept-Language");
                requests.add(exchange.getRequestURI().toString());
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                byte[] body = exchange.getRequestBody().readAllBytes();
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
                }
                if (isLocked(path, exchange.getRequestHeaders().getFirst("X-password-Lock"))) {
                    send(exchange, 403, "application/json", "{\"info\":{\"message\":\"locked\"},\"data\":null}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonElement answer;
                synchronized (this) {
                    answer = api(exchange.getRequestMethod(), path.substring(4), params, body);
                }
                if (answer == null) {
                    send(exchange, 404, "application/json", "{\"info\":{\"message\":\"not found\"},\"data\":null}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", "{\"info\":{\"message\":\"server error\"},\"data\":null}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Content of a shop that allows a lock needs the shop's lock password in X-password-Lock.
     */
    private boolean isLocked(String path, String password) {
        if (!seed.getAsJsonObject("shop").get("is_allow_lock").getAsBoolean()) return false;
        for (JsonElement locked : seed.getAsJsonArray("locked_paths")) {
            if (path.equals(locked.getAsString())) return !seed.get("lock_password").getAsString().equals(password);
        }
        return false;
    }

    JsonElement api(String method, String path, Map<String, String> p, byte[] body) {
        int member = p.containsKey("member_id") ? Integer.parseInt(p.get("member_id")) : -1;
        int shop = p.containsKey("shop_id") ? Integer.parseInt(p.get("shop_id")) : MASTER_SHOP;
        String[] parts = path.split("/");
        String last = parts[parts.length - 1];

        switch (method + " " + path) {
            case "POST /bug_reports/edit":
                bugReports.add(p);
                return ok(new JsonObject());
            case "GET /top":
                return ok(top());
            case "GET /menu_categories":
                if (shop == MASTER_SHOP) {
                    JsonObject data = new JsonObject();
                    data.add("common", list("menu_categories", "common"));
                    data.add("each", groups(null, null));
                    return ok(data);
                }
                return ok(list("menu_categories", String.valueOf(shop)));
            case "GET /links":
                return ok(items(list("links", String.valueOf(shop))));
            case "GET /shops":
                return shop == MASTER_SHOP ? ok(shopList(member)) : shopDetail(shop);
            case "GET /coupons":
                if (shop != MASTER_SHOP) {
                    JsonObject data = new JsonObject();
                    data.add("Coupon", coupons(list("coupons", String.valueOf(shop)), member));
                    return ok(data);
                }
                return ok(feature("coupons", "Coupon", member));
            case "GET /custom1_campaigns":
                return ok(campaign(member));
            case "GET /custom1_campaigns/history":
                return ok(campaignHistory(member));
            case "GET /stamps/sns":
                return grantStamps(member, seed.getAsJsonObject("sns_stamp_code"), seed.getAsJsonObject("stamp_setup").get("sns_distribution_number").getAsInt());
            case "POST /members/edit":
                return ok(saveMember(p));
            case "POST /members/reset":
                JsonObject reset = members.get(member);
                if (reset != null) {
                    reset.addProperty("username", "");
                    reset.addProperty("email", "");
                    reset.addProperty("gender", -1);
                    reset.addProperty("birthdate", "1800-01-01");
                }
                return ok(new JsonObject());
            case "GET /stamps/member":
                return ok(memberStamps(member));
            case "GET /chat":
                JsonObject chat = new JsonObject();
                JsonObject common = new JsonObject();
                common.add("job_offer_chat", seed.get("job_offer_chat"));
                chat.add("common", common);
                chat.add("each", groups(null, null));
                return ok(items(chat));
            case "POST /users/login":
                boolean success = isManager(p.get("data[User][username]"), p.get("data[User][password]"));
                if (success) managedShops.put(member, shop);
                JsonObject login = new JsonObject();
                login.addProperty("success", success);
                return ok(login);
            case "POST /users/logout":
                managedShops.remove(member);
                return ok(new JsonObject());
            case "POST /favorites/add":
                favoritesOf(member).add(shop);
                return ok(new JsonObject());
            case "POST /favorites/delete":
                favoritesOf(member).remove(shop);
                return ok(new JsonObject());
            case "GET /stamps/stamp_setup":
                JsonObject setup = new JsonObject();
                setup.add("StampSetup", seed.get("stamp_setup"));
                setup.add("StampCode", seed.get("stamp_codes"));
                return ok(items(setup));
            case "GET /stamps/current":
                JsonObject privilege = new JsonObject();
                privilege.add("Stamp", seed.get("privilege"));
                JsonArray privileges = new JsonArray();
                privileges.add(privilege);
                return ok(items(privileges));
            case "GET /stamps/use":
                for (JsonObject ticket : ticketsOf(member)) {
                    if (ticket.get("id").getAsString().equals(p.get("ticket_id"))) ticket.addProperty("is_used", true);
                }
                return ok(new JsonObject());
            case "GET /ibeacons":
                return ok(seed.get("ibeacons"));
            case "GET /jobs":
                return ok(feature("jobs", "Job", member));
            case "GET /movies":
                return ok(feature("movies", "Movie", member));
            case "GET /photos":
                JsonObject photos = feature("photos", "Photo", member);
                photos.add("Shop", object("is_allow_download_photo", seed.get("allow_download_photo")));
                return ok(photos);
            case "GET /catalogs":
                JsonObject catalogs = feature("catalogs", "Catalog", member);
                catalogs.add("Shop", object("is_allow_download_catalog", seed.get("allow_download_catalog")));
                return ok(catalogs);
            case "GET /stamps/complete":
                return completeCard(member);
            case "GET /stamps/complete_stamps":
                JsonArray tickets = new JsonArray();
                for (JsonObject ticket : ticketsOf(member)) tickets.add(object("CompleteStamp", ticket));
                return ok(items(tickets));
            case "POST /notifications/read":
            case "POST /notifications/history_read":
                read(member).add(p.get("id"));
                return ok(new JsonObject());
            case "GET /notification_histories":
                return ok(notificationHistory(member));
            case "GET /shops/close":
                return ok(items(closeBy(member)));
            case "GET /topics/recent":
                JsonObject recent = new JsonObject();
                recent.addProperty("ym_next_topic", LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM")));
                recent.add("items", eventDates(shop, LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM"))));
                return ok(recent);
            case "GET /topics/calendar":
                JsonObject month = new JsonObject();
                month.add("ym_next_topic", JsonNull.INSTANCE);
                month.add("items", eventDates(shop, p.get("date").substring(0, 6)));
                return ok(month);
            case "GET /topics/topics":
                JsonArray day = new JsonArray();
                for (JsonElement topic : topics(shop)) {
                    if (topic.getAsJsonObject().get("datetime").getAsString().replace("-", "").startsWith(p.get("date"))) day.add(topic);
                }
                return ok(items(day));
            case "GET /handover/publish":
                return ok(object("phrase", publish(member)));
            case "POST /handover/execute":
                return handover(member, p.get("phrase"));
        }

        if (path.startsWith("/stamps/stamp/")) {
            for (JsonElement code : seed.getAsJsonArray("stamp_codes")) {
                if (code.getAsJsonObject().get("stamp_code").getAsString().equals(last)) {
                    return grantStamps(member, code.getAsJsonObject(), code.getAsJsonObject().get("stamp_give_number").getAsInt());
                }
            }
            return refuse("This stamp code is not valid.");
        } else if (path.startsWith("/custom1_campaigns/stamp/")) {
            return campaignStamp(member, last);
        } else if (path.startsWith("/members/avatar_set/")) {
            avatars.put(Integer.parseInt(last), body);
            return ok(new JsonObject());
        } else if (path.startsWith("/chat/first_message/")) {
            return ok(seed.getAsJsonObject("first_messages").get(last));
        } else if (path.startsWith("/coupons/use/")) {
            Map<Integer, String> uses = couponUses.computeIfAbsent(member, k -> new HashMap<>());
            if (uses.containsKey(Integer.parseInt(last))) return refuse("This coupon has already been used.");
            uses.put(Integer.parseInt(last), LocalDateTime.now().format(DATETIME));
            return ok(new JsonObject());
        } else if (path.startsWith("/coupons/view/")) {
            return found("Coupon", byId(allCoupons(), last));
        } else if (path.startsWith("/birthday_coupons/view/")) {
            return found("Coupon", byId(list("birthday_coupons"), last));
        } else if (path.startsWith("/topics/view/")) {
            return found("Topic", byId(topics(0), last));
        } else if (path.startsWith("/notification_contents/view/")) {
            return found("Topic", byId(list("notification_contents"), last));
        } else if (path.startsWith("/shops/color/")) {
            return ok(object("Shop", styles()));
        }
        return null;
    }

    // Responses

    static JsonObject ok(JsonElement data) {
        JsonObject info = new JsonObject();
        info.add("message", JsonNull.INSTANCE);
        JsonObject answer = new JsonObject();
        answer.add("info", info);
        answer.add("data", data);
        return answer;
    }

    static JsonObject refuse(String message) {
        JsonObject answer = ok(new JsonObject());
        answer.getAsJsonObject("info").addProperty("message", message);
        return answer;
    }

    private static JsonObject found(String key, JsonObject item) {
        return item == null ? null : ok(object(key, item));
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonObject object(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    private static JsonObject items(JsonElement items) {
        return object("items", items);
    }

    private JsonArray list(String... keys) {
        JsonElement element = seed;
        for (String key : keys) {
            element = element.getAsJsonObject().get(key);
            if (element == null) return new JsonArray();
        }
        return element.getAsJsonArray().deepCopy();
    }

    private static JsonObject byId(JsonArray list, String id) {
        for (JsonElement item : list) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) return item.getAsJsonObject();
        }
        return null;
    }

    // Shops

    private JsonObject top() {
        JsonObject items = new JsonObject();
        items.add("Shop", seed.get("shop"));
        items.add("TopImage", seed.get("top_images"));
        items.add("TopMenu", seed.get("top_menu"));
        items.add("Ad", seed.get("ads"));
        items.add("Ticker", seed.get("ticker"));
        return items(items);
    }

    /**
     * The fields every shop entry carries, as ShopCommon reads them.
     */
    JsonObject shopCommon(int shopId) {
        JsonObject seedShop = seed.getAsJsonObject("shops").getAsJsonObject(String.valueOf(shopId));
        JsonObject shop = styles();
        shop.addProperty("id", shopId);
        shop.addProperty("shop_id", shopId);
        shop.addProperty("master_shop_id", MASTER_SHOP);
        shop.addProperty("area_id", 1);
        shop.addProperty("group_id", 1);
        shop.add("name", seedShop.get("name"));
        shop.add("shop_name", seedShop.get("name"));
        shop.addProperty("order", shopId);
        shop.addProperty("locale", "en");
        shop.addProperty("created", "2024-01-01 00:00:00");
        shop.addProperty("modified", "2024-01-01 00:00:00");
        return shop;
    }

    private JsonObject styles() {
        JsonObject master = seed.getAsJsonObject("shop");
        JsonObject styles = new JsonObject();
        styles.add("custom_font_color", master.get("custom_font_color"));
        styles.add("custom_section_color", master.get("custom_section_color"));
        styles.add("custom_background_color", master.get("custom_background_color"));
        styles.add("custom_background_image", JsonNull.INSTANCE);
        return styles;
    }

    /**
     * The "each" part of a grouped list: every group with its shops, each with its items of a
     * feature under listKey when one is given.
     */
    private JsonObject groups(String feature, String listKey) {
        JsonObject each = new JsonObject();
        for (Map.Entry<String, JsonElement> group : seed.getAsJsonObject("groups").entrySet()) {
            JsonArray shops = new JsonArray();
            for (JsonElement id : group.getValue().getAsJsonArray()) {
                JsonObject shop = shopCommon(id.getAsInt());
                if (listKey != null) shop.add(listKey, list(feature, id.getAsString()));
                shops.add(shop);
            }
            each.add(group.getKey(), shops);
        }
        return each;
    }

    private JsonObject feature(String feature, String listKey, int member) {
        JsonObject data = new JsonObject();
        data.add(listKey, list(feature, "top"));
        data.add("common", object(listKey, list(feature, "common")));
        data.add("each", groups(feature, listKey));
        if (feature.equals("coupons")) {
            coupons(data.getAsJsonArray("Coupon"), member);
            coupons(data.getAsJsonObject("common").getAsJsonArray("Coupon"), member);
            for (Map.Entry<String, JsonElement> group : data.getAsJsonObject("each").entrySet()) {
                for (JsonElement shop : group.getValue().getAsJsonArray()) {
                    coupons(shop.getAsJsonObject().getAsJsonArray("Coupon"), member);
                }
            }
        }
        return data;
    }

    private JsonObject shopList(int member) {
        JsonArray favoriteShops = new JsonArray();
        for (int id : new java.util.TreeSet<>(favoritesOf(member))) favoriteShops.add(shopCommon(id));
        JsonObject each = groups(null, null);
        for (Map.Entry<String, JsonElement> group : each.entrySet()) {
            for (JsonElement shop : group.getValue().getAsJsonArray()) {
                shop.getAsJsonObject().addProperty("is_favorite", favoritesOf(member).contains(shop.getAsJsonObject().get("shop_id").getAsInt()));
            }
        }
        JsonObject items = new JsonObject();
        items.add("favorite", favoriteShops);
        items.add("each", each);
        // The same request is the master shop's detail when the app asks for it.
        JsonObject data = shopDetail(MASTER_SHOP).getAsJsonObject("data");
        data.add("items", items);
        return data;
    }

    private JsonObject shopDetail(int shopId) {
        JsonObject seedShop = seed.getAsJsonObject("shops").getAsJsonObject(String.valueOf(shopId));
        if (seedShop == null) return null;
        JsonObject shop = shopCommon(shopId);
        for (String key : new String[]{"phone", "email", "address", "latitude", "longitude"}) shop.add(key, seedShop.get(key));
        shop.addProperty("shop_type", shopId == MASTER_SHOP ? "group" : "each");
        shop.add("job_offer_chat", seed.get("job_offer_chat"));
        shop.addProperty("is_allow_stamp", shopId == MASTER_SHOP);
        shop.add("is_allow_download_catalog", seed.get("allow_download_catalog"));
        shop.add("is_allow_download_photo", seed.get("allow_download_photo"));
        shop.addProperty("shop_menu_icon_style", 1);
        shop.addProperty("shop_menu_icon_color", "FF6600");
        shop.addProperty("chat_button_label", "Chat");
        String key = shopId == MASTER_SHOP ? "common" : String.valueOf(shopId);
        JsonObject data = new JsonObject();
        data.add("Shop", shop);
        data.add("ShopDetail", seed.get("shop_details"));
        data.add("Photo", list("photos", key));
        data.add("Movie", list("movies", key));
        data.add("ShopMenu", seed.get("shop_menus"));
        data.add("Topic", topics(shopId));
        data.add("MenuCategory", list("menu_categories", key));
        return ok(data);
    }

    private JsonArray closeBy(int member) {
        JsonArray shops = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("shops").entrySet()) {
            JsonObject seedShop = entry.getValue().getAsJsonObject();
            if (seedShop.get("latitude").isJsonNull()) continue;
            JsonObject shop = shopCommon(Integer.parseInt(entry.getKey()));
            shop.add("latitude", seedShop.get("latitude"));
            shop.add("longitude", seedShop.get("longitude"));
            shop.addProperty("is_favorited", favoritesOf(member).contains(Integer.parseInt(entry.getKey())));
            shops.add(shop);
        }
        return shops;
    }

    private Set<Integer> favoritesOf(int member) {
        return favorites.computeIfAbsent(member, k -> new HashSet<>());
    }

    // Members

    private JsonObject saveMember(Map<String, String> p) {
        Integer id = p.containsKey("id") ? Integer.valueOf(p.get("id")) : null;
        if (id == null || !members.containsKey(id)) {
            id = id != null ? id : nextMemberId++;
            members.put(id, new JsonObject());
        }
        JsonObject member = members.get(id);
        for (Map.Entry<String, String> field : p.entrySet()) {
            if (field.getKey().startsWith("used_coupons[") && field.getKey().endsWith("[id]")) {
                String date = p.get(field.getKey().replace("[id]", "[date]"));
                couponUses.computeIfAbsent(id, k -> new HashMap<>()).put(Integer.valueOf(field.getValue()), date);
            } else if (!field.getKey().equals("id")) {
                member.addProperty(field.getKey(), field.getValue());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("member_id", id);
        return data;
    }

    /**
     * The member's phrase is issued again within the hour; after it a new one replaces it.
     */
    private String publish(int member) {
        for (Map.Entry<String, Object[]> phrase : handoverPhrases.entrySet()) {
            if (phrase.getValue()[0].equals(member)) {
                if (System.currentTimeMillis() - (Long) phrase.getValue()[1] < 3600_000L) return phrase.getKey();
                handoverPhrases.remove(phrase.getKey());
                break;
            }
        }
        Random random = new Random();
        StringBuilder phrase = new StringBuilder();
        for (int i = 0; i < 8; i++) phrase.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        handoverPhrases.put(phrase.toString(), new Object[]{member, System.currentTimeMillis()});
        return phrase.toString();
    }

    private JsonObject handover(int member, String phrase) {
        Object[] issued = phrase == null ? null : handoverPhrases.get(phrase.trim());
        if (issued == null || issued[0].equals(member)) {
            JsonObject refused = refuse("The transfer code is not valid.");
            refused.add("data", JsonNull.INSTANCE);
            return refused;
        }
        handoverPhrases.remove(phrase.trim());
        int from = (Integer) issued[0];
        JsonObject profile = members.getOrDefault(from, new JsonObject());
        JsonObject data = new JsonObject();
        data.addProperty("member_id", from);
        for (String key : new String[]{"username", "birthdate", "email", "lang"}) {
            if (profile.has(key)) data.add(key, profile.get(key));
        }
        if (profile.has("gender")) data.addProperty("gender", profile.get("gender").getAsInt());
        data.addProperty("os_type", 2);
        return ok(data);
    }

    private boolean isManager(String username, String password) {
        for (JsonElement manager : seed.getAsJsonArray("managers")) {
            JsonObject m = manager.getAsJsonObject();
            if (m.get("username").getAsString().equals(username) && m.get("password").getAsString().equals(password)) return true;
        }
        return false;
    }

    // Coupons

    private JsonArray coupons(JsonArray list, int member) {
        Map<Integer, String> uses = couponUses.getOrDefault(member, Collections.emptyMap());
        for (JsonElement coupon : list) {
            JsonObject c = coupon.getAsJsonObject();
            c.addProperty("is_used", c.get("only_once").getAsBoolean() && uses.containsKey(c.get("id").getAsInt()));
        }
        return list;
    }

    private JsonArray allCoupons() {
        JsonArray all = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("coupons").entrySet()) all.addAll(entry.getValue().getAsJsonArray());
        return all;
    }

    // Stamps

    private List<JsonObject> stampsOf(int member) {
        return stamps.computeIfAbsent(member, k -> new ArrayList<>());
    }

    private int cardCount(int member) {
        int count = 0;
        for (JsonObject stamp : stampsOf(member)) if (!stamp.get("is_completed").getAsBoolean()) count++;
        return count;
    }

    private int required() {
        return seed.getAsJsonObject("stamp_setup").get("stamp_required_number").getAsInt();
    }

    private JsonObject grantStamps(int member, JsonObject code, int count) {
        if (member == -1) return refuse("Please register first.");
        if (cardCount(member) >= required()) return refuse("Your card is full. Get your reward first.");
        for (int i = 0; i < count; i++) {
            JsonObject stamp = new JsonObject();
            stamp.addProperty("id", nextRowId++);
            stamp.addProperty("member_id", member);
            stamp.add("stamp_code_id", code.get("id"));
            stamp.addProperty("is_completed", false);
            stamp.addProperty("flag", false);
            stamp.addProperty("created", LocalDateTime.now().format(DATETIME));
            stamp.add("code", code);
            stampsOf(member).add(stamp);
        }
        return ok(new JsonObject());
    }

    private JsonArray memberStamps(int member) {
        JsonArray rows = new JsonArray();
        for (JsonObject stamp : stampsOf(member)) {
            if (stamp.get("is_completed").getAsBoolean()) continue;
            JsonObject memberStamp = stamp.deepCopy();
            memberStamp.remove("code");
            memberStamp.add("modified", memberStamp.get("created"));
            JsonObject code = stamp.getAsJsonObject("code").deepCopy();
            code.addProperty("shop_id", MASTER_SHOP);
            code.add("stamp_image", code.get("thumb_stamp_image"));
            JsonObject row = new JsonObject();
            row.add("MemberStamp", memberStamp);
            row.add("StampCode", code);
            rows.add(row);
        }
        return rows;
    }

    private List<JsonObject> ticketsOf(int member) {
        return tickets.computeIfAbsent(member, k -> new ArrayList<>());
    }

    /**
     * A full card is exchanged for a ticket of the current reward; its stamps leave the card.
     */
    private JsonObject completeCard(int member) {
        if (cardCount(member) < required()) return refuse("Your card is not full yet.");
        int left = required();
        for (JsonObject stamp : stampsOf(member)) {
            if (left > 0 && !stamp.get("is_completed").getAsBoolean()) {
                stamp.addProperty("is_completed", true);
                left--;
            }
        }
        JsonObject privilege = seed.getAsJsonObject("privilege");
        LocalDateTime now = LocalDateTime.now();
        JsonObject ticket = new JsonObject();
        ticket.addProperty("id", nextRowId++);
        ticket.add("stamp_id", privilege.get("id"));
        ticket.addProperty("member_id", member);
        for (String key : new String[]{"title", "body", "image"}) ticket.add(key, privilege.get(key));
        ticket.addProperty("datetime", now.format(DATETIME));
        ticket.addProperty("period_datetime", now.plusDays(privilege.get("period_day").getAsInt()).format(DATETIME));
        ticket.addProperty("del", false);
        ticket.addProperty("is_used", false);
        ticketsOf(member).add(ticket);
        return ok(new JsonObject());
    }

    // Campaign

    private JsonObject campaign(int member) {
        Set<String> got = campaignCodes.getOrDefault(member, Collections.emptySet());
        JsonArray codes = list("campaign_codes");
        for (JsonElement code : codes) {
            code.getAsJsonObject().addProperty("has_stamp", got.contains(code.getAsJsonObject().get("stamp_code").getAsString()));
        }
        JsonObject data = new JsonObject();
        data.add("campaign", seed.get("campaign"));
        data.add("stampCodes", codes);
        return data;
    }

    private JsonObject campaignStamp(int member, String code) {
        for (JsonElement c : seed.getAsJsonArray("campaign_codes")) {
            if (c.getAsJsonObject().get("stamp_code").getAsString().equals(code)) {
                if (!campaignCodes.computeIfAbsent(member, k -> new HashSet<>()).add(code)) {
                    return refuse("You already have this campaign stamp.");
                }
                return ok(new JsonObject());
            }
        }
        return refuse("This campaign code is not valid.");
    }

    private JsonObject campaignHistory(int member) {
        JsonArray campaigns = new JsonArray();
        JsonObject current = seed.getAsJsonObject("campaign").deepCopy();
        JsonArray points = new JsonArray();
        Set<String> got = campaignCodes.getOrDefault(member, Collections.emptySet());
        for (JsonElement c : seed.getAsJsonArray("campaign_codes")) {
            JsonObject code = c.getAsJsonObject();
            if (!got.contains(code.get("stamp_code").getAsString())) continue;
            JsonObject point = new JsonObject();
            point.add("title", code.get("title"));
            point.add("campaign_id", code.get("campaign_id"));
            point.add("points", code.get("stamp_give_number"));
            points.add(point);
        }
        current.add("points", points);
        campaigns.add(current);
        campaigns.addAll(list("past_campaigns"));
        return object("campaigns", campaigns);
    }

    // Events and notifications

    /**
     * The seed's topics of a shop (0 for all), dated in the current month.
     */
    private JsonArray topics(int shopId) {
        JsonArray topics = new JsonArray();
        String month = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM"));
        for (JsonElement t : seed.getAsJsonArray("topics")) {
            JsonObject topic = t.getAsJsonObject().deepCopy();
            if (shopId != 0 && topic.get("shop_id").getAsInt() != shopId) continue;
            topic.addProperty("datetime", String.format("%s-%02d %s", month, topic.remove("day").getAsInt(), topic.remove("time").getAsString()));
            topic.addProperty("is_public", true);
            topic.addProperty("del", false);
            topics.add(topic);
        }
        return topics;
    }

    private JsonArray eventDates(int shopId, String yearMonth) {
        JsonArray dates = new JsonArray();
        for (JsonElement topic : topics(shopId)) {
            String date = topic.getAsJsonObject().get("datetime").getAsString().substring(0, 10);
            if (date.replace("-", "").startsWith(yearMonth) && !dates.contains(new com.google.gson.JsonPrimitive(date))) dates.add(date);
        }
        return dates;
    }

    private Set<String> read(int member) {
        return notificationsRead.computeIfAbsent(member, k -> new HashSet<>());
    }

    private JsonObject notificationHistory(int member) {
        JsonArray history = new JsonArray();
        for (JsonElement n : seed.getAsJsonArray("notifications")) {
            JsonObject seedItem = n.getAsJsonObject();
            String ref = seedItem.get("ref").getAsString();
            JsonObject content;
            switch (seedItem.get("content_type").getAsString()) {
                case "1": content = byId(topics(0), ref); break;
                case "2": content = byId(coupons(allCoupons(), member), ref); break;
                case "6": content = byId(list("birthday_coupons"), ref); break;
                default: content = byId(list("notification_contents"), ref);
            }
            JsonObject item = new JsonObject();
            item.add("id", seedItem.get("id"));
            item.add("content_type", seedItem.get("content_type"));
            item.addProperty("read", read(member).contains(seedItem.get("id").getAsString()));
            item.add("sent_datetime", seedItem.get("sent_datetime"));
            item.add("content", content);
            history.add(item);
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("count", history.size());
        paging.addProperty("page", 1);
        paging.addProperty("page_count", 1);
        JsonObject data = new JsonObject();
        data.add("NotificationHistory", history);
        data.add("paging", paging);
        return data;
    }

    // For the chat stand-in

    synchronized String memberName(int member) {
        JsonObject profile = members.get(member);
        return profile != null && profile.has("username") && !profile.get("username").getAsString().isEmpty()
                ? profile.get("username").getAsString() : "Member " + member;
    }

    synchronized String avatarUrl(int member) {
        return avatars.containsKey(member) ? base + "/avatars/" + member + ".png" : "";
    }

    synchronized Integer managedShop(int member) {
        return managedShops.get(member);
    }

    // Files

    private byte[] image(String path) throws IOException {
        if (path.startsWith("/avatars/")) {
            byte[] avatar;
            synchronized (this) {
                avatar = avatars.get(Integer.valueOf(path.replaceAll("\\D", "")));
            }
            if (avatar != null) return avatar;
        }
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /**
     * A plain PDF of blank A6 pages.
     */
    static byte[] pdf(int pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(3 + i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        for (int i = 0; i < pages; i++) objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 298 420] >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // HTTP

    static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
