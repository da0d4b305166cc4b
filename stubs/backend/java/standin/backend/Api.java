/*
 * Part of the stand-in for the app's backend server (see BackendServer): the /0.1/ API. It issues
 * api keys and checks them, keeps users, OTPs and each user's lists in memory, and answers the
 * catalogue endpoints from Catalog. Replies are HTTP 200 with "status_code" on success and on
 * handled failure; a missing or unknown api key is HTTP 404 INVALID-API-KEY, as the app expects.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import standin.backend.BackendServer.Reply;

final class Api {

    private static final double NEAR_KM = 30, STORE_KM = 50, LOCATE_KM = 100;
    /** The UPA lists a user has, and the key each one is answered under. */
    private static final Map<String, String> LISTS = new LinkedHashMap<String, String>();

    static {
        LISTS.put("wishlist", "WishList");
        LISTS.put("historylist", "HistoryList");
        LISTS.put("pricealertlist", "PriceAlertList");
        LISTS.put("clippings", "Clippings");
        LISTS.put("cart", "Cart");
    }

    final Catalog catalog;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> apiKeys = new HashSet<String>();
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, String> otpByMobile = new HashMap<String, String>();

    private static final class User {
        final String id;
        final JsonObject profile = new JsonObject();
        String password;
        String otp, otpMobile;
        final Map<String, LinkedHashMap<String, JsonObject>> lists = new HashMap<String, LinkedHashMap<String, JsonObject>>();
        final LinkedHashMap<String, LinkedHashMap<String, JsonObject>> shopping = new LinkedHashMap<String, LinkedHashMap<String, JsonObject>>();
        final Set<String> readNotifications = new LinkedHashSet<String>();

        User(String id) {
            this.id = id;
        }

        LinkedHashMap<String, JsonObject> list(String name) {
            if (!lists.containsKey(name))
                lists.put(name, new LinkedHashMap<String, JsonObject>());
            return lists.get(name);
        }
    }

    Api(Catalog catalog) {
        this.catalog = catalog;
    }

    synchronized String lastOtp(String mobileNumber) {
        return mobileNumber == null ? null : otpByMobile.get(mobileNumber.trim());
    }

    // ---------------------------------------------------------------- replies

    static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", status);
        return o;
    }

    static JsonObject ok() {
        return status("OPERATION-SUCCESS");
    }

    static JsonObject failure(String addin) {
        JsonObject o = status("OPERATION-FAILED");
        o.addProperty("status_code_addin", addin);
        return o;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    private static JsonObject source(JsonObject item) {
        JsonObject hit = new JsonObject();
        hit.add("_source", item);
        return hit;
    }

    private static String first(Map<String, List<String>> q, String key) {
        List<String> values = q.get(key);
        return values == null || values.isEmpty() || values.get(0).isEmpty() ? null : values.get(0);
    }

    private static int intParam(Map<String, List<String>> q, String key, int otherwise) {
        try {
            return first(q, key) == null ? otherwise : Integer.parseInt(first(q, key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static long parseLong(JsonElement e, long otherwise) {
        try {
            return e == null || !e.isJsonPrimitive() ? otherwise : Long.parseLong(e.getAsString().trim());
        } catch (NumberFormatException notNumber) {
            return otherwise;
        }
    }

    private static String seg(List<String> p, int i) {
        return i < p.size() ? p.get(i) : "";
    }

    /** Two geo_filter values, latitude first; null when absent, unreadable or 0,0. */
    private static double[] latLon(List<String> values) {
        if (values == null || values.size() < 2)
            return null;
        try {
            double lat = Double.parseDouble(values.get(0)), lon = Double.parseDouble(values.get(1));
            return lat == 0 && lon == 0 ? null : new double[]{lat, lon};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<String> ids(JsonObject body) {
        List<String> out = new ArrayList<String>();
        if (body.has("id_list") && body.get("id_list").isJsonArray())
            for (JsonElement e : body.getAsJsonArray("id_list"))
                if (e.isJsonPrimitive())
                    out.add(e.getAsString().trim());
        return out;
    }

    /** {list_data:[…]} with the found items; NO_RESULT when none was found. */
    private static JsonObject listData(List<JsonObject> items) {
        JsonObject o = items.isEmpty() ? status("NO_RESULT") : ok();
        JsonArray list = new JsonArray();
        for (JsonObject item : items)
            list.add(item);
        o.add("list_data", list);
        return o;
    }

    /** A search page: count, list_data, the facets and the sorts. */
    private static JsonObject searchPage(Catalog.Result r, int page, boolean hits) {
        JsonObject o = ok();
        o.addProperty("count", r.hits.size());
        JsonArray list = new JsonArray();
        for (JsonObject item : r.page(page))
            list.add(hits ? dealHit(item, r.sortField) : source(item));
        o.add("list_data", list);
        o.add("single_select_filters", r.single);
        o.add("multi_select_filters", r.multi);
        o.add("sorts", r.sorts);
        return o;
    }

    private static JsonObject dealHit(JsonObject deal, String sortField) {
        JsonObject hit = new JsonObject();
        hit.addProperty("_id", Catalog.str(deal, "DealID"));
        hit.addProperty("_index", "deals");
        hit.addProperty("_type", "deal");
        hit.addProperty("_score", 1.0);
        JsonArray sort = new JsonArray();
        if (sortField != null && Catalog.str(deal, sortField) != null)
            sort.add(Catalog.str(deal, sortField));
        hit.add("sort", sort);
        hit.add("_source", deal);
        return hit;
    }

    // ---------------------------------------------------------------- dispatch

    synchronized Reply handle(String method, List<String> p, Map<String, List<String>> q, String rawBody) {
        JsonObject body = new JsonObject();
        boolean badBody = false;
        if (!rawBody.trim().isEmpty()) {
            try {
                JsonElement parsed = JsonParser.parseString(rawBody);
                if (parsed.isJsonObject())
                    body = parsed.getAsJsonObject();
                else
                    badBody = true;
            } catch (RuntimeException e) {
                badBody = true;
            }
        }
        if (p.equals(Arrays.asList("register", "accesstoken")))
            return Reply.json(200, badBody ? failure("INVALID-INPUT") : accessToken(body));
        String key = first(q, "apikey");
        if (key == null)
            key = Catalog.str(body, "apikey");
        if (key == null || !apiKeys.contains(key))
            return Reply.json(404, failure("INVALID-API-KEY"));
        if (badBody)
            return Reply.json(200, failure("INVALID-INPUT"));
        JsonObject out = route(method, p, q, body);
        // a copy, so that the reply is written outside the lock while the user's lists change
        return out == null ? Reply.json(404, failure("URL-404")) : Reply.json(200, out.deepCopy());
    }

    private JsonObject route(String m, List<String> p, Map<String, List<String>> q, JsonObject body) {
        switch (seg(p, 0)) {
            case "user":
                return user(m, p, body);
            case "android":
                return p.equals(Arrays.asList("android", "home", "config")) ? data(catalog.home.get("config")) : null;
            case "home":
                return home(p, q);
            case "online_product":
                return online(m, p, q, body);
            case "third_party": {
                JsonObject r = catalog.retailer(seg(p, 1));
                return r == null ? failure("RETAILER-404") : data(r);
            }
            case "product":
                if (seg(p, 1).equals("book") && seg(p, 2).equals("local")) {
                    List<JsonObject> found = new ArrayList<JsonObject>();
                    for (String id : ids(body))
                        if (Catalog.find(catalog.books, "ProductID", id) != null)
                            found.add(Catalog.find(catalog.books, "ProductID", id));
                    return listData(found);
                }
                if (seg(p, 1).equals("daily_deals")) {
                    JsonObject deal = Catalog.find(catalog.deals, "DealID", seg(p, 2));
                    return deal == null ? failure("DEAL-404") : data(deal);
                }
                JsonObject movie = Catalog.find(catalog.movies, "ProductID", seg(p, 1));
                return movie == null ? failure("PRODUCT-404") : data(movie);
            case "products":
                if (!seg(p, 1).equals("daily_deals"))
                    return null;
                if (m.equals("POST")) {
                    List<JsonObject> found = new ArrayList<JsonObject>();
                    for (String id : ids(body))
                        if (Catalog.find(catalog.deals, "DealID", id) != null)
                            found.add(Catalog.find(catalog.deals, "DealID", id));
                    return listData(found);
                }
                return searchPage(catalog.search("deal", catalog.deals, first(q, "search"), q, null), intParam(q, "page", 1), true);
            case "flyer_products":
                if (!seg(p, 1).equals("search"))
                    return null;
                return searchPage(catalog.search("flyer_product", catalog.flyerProducts, String.join("/", p.subList(2, p.size())),
                        q, placed(q)), intParam(q, "page", 1), false);
            case "flyer":
                return flyer(m, p, q, body);
            case "locate":
                return locate(p, q);
            case "scan": {
                JsonObject scan = new JsonObject();
                scan.addProperty("scan_text", String.join("/", p.subList(1, p.size())));
                return data(scan);
            }
            case "local_products": {
                JsonObject none = ok();
                none.addProperty("count", 0);
                none.add("list_data", new JsonArray());
                return none;
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- registration and users

    private JsonObject accessToken(JsonObject body) {
        if (!"YOUR_SECRET_KEY".equals(Catalog.str(body, "secret_key")))
            return failure("INVALID-SECRET-KEY");
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes)
            token.append(String.format("%02x", b));
        apiKeys.add(token.toString());
        JsonObject o = ok();
        o.addProperty("token", token.toString());
        return o;
    }

    private String hash(String userId, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((userId + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte b : d)
                out.append(String.format("%02x", b));
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String email(JsonObject body) {
        String e = Catalog.str(body, "email_id");
        return e == null || !e.contains("@") ? null : e.trim().toLowerCase(Locale.ROOT);
    }

    private User byEmail(String email) {
        for (User u : users.values())
            if (email != null && email.equalsIgnoreCase(Catalog.str(u.profile, "email_id")))
                return u;
        return null;
    }

    private User newUser(String email, String name, String loginType) {
        User u = new User("U" + (1001 + users.size()));
        u.profile.addProperty("name", name == null ? email.substring(0, email.indexOf('@')) : name);
        u.profile.addProperty("email_id", email);
        u.profile.addProperty("login_type", loginType);
        u.profile.addProperty("email_verified", !loginType.equals("email"));
        u.profile.addProperty("mobile_verified", false);
        u.profile.addProperty("sms_notification", true);
        u.profile.addProperty("app_notification", true);
        u.profile.addProperty("mail_notification", true);
        u.profile.addProperty("reward_points", 0);
        u.profile.addProperty("update_timestamp", System.currentTimeMillis());
        u.profile.add("delivery_address", new JsonArray());
        users.put(u.id, u);
        return u;
    }

    /** The USER reply: status_code, UserID and the profile (no user_feed_preference until one is set). */
    private static JsonObject userReply(User u) {
        JsonObject o = ok();
        o.addProperty("UserID", u.id);
        for (Map.Entry<String, JsonElement> e : u.profile.entrySet())
            o.add(e.getKey(), e.getValue());
        return o;
    }

    private JsonObject user(String m, List<String> p, JsonObject body) {
        String second = seg(p, 1);
        if (second.equals("login") && p.size() == 2) {
            User u = byEmail(email(body));
            if (m.equals("PUT")) {
                // forgot password: only a known user gets the reset mail
                if (u == null)
                    return failure("USER-404");
                System.out.println("[backend] password reset mail sent to " + Catalog.str(u.profile, "email_id"));
                return ok();
            }
            if (u == null)
                return failure("USER-404");
            String password = Catalog.str(body, "password");
            if (u.password == null || password == null || !u.password.equals(hash(u.id, password)))
                return failure("USER_EXISTS_PASSWORD_INVALID");
            return userReply(u);
        }
        if (second.equals("login") && seg(p, 2).equals("thirdparty")) {
            String type = seg(p, 3);
            if (!type.equals("facebook") && !type.equals("google"))
                return failure("INVALID-LOGIN-TYPE");
            String email = email(body);
            if (email == null)
                return failure("INVALID-INPUT");
            User u = byEmail(email);
            if (u == null)
                u = newUser(email, Catalog.str(body, "name"), type);
            return userReply(u);
        }
        if (second.equals("register")) {
            if (p.size() == 3)
                return byEmail(p.get(2).toLowerCase(Locale.ROOT)) != null ? ok() : failure("USER-404");
            String email = email(body), password = Catalog.str(body, "password");
            if (email == null || password == null || password.isEmpty())
                return failure("INVALID-INPUT");
            if (byEmail(email) != null)
                return failure("USER-EXISTS");
            User u = newUser(email, Catalog.str(body, "name"), "email");
            u.password = hash(u.id, password);
            String mobile = Catalog.str(body, "mobile_number");
            if (mobile != null && !mobile.trim().isEmpty()) {
                u.profile.addProperty("mobile_number", mobile.trim());
                verify("POST", u, body); // the sign-up form's number gets its OTP at once
            }
            JsonObject o = status("USER-REGISTERED");
            o.addProperty("UserID", u.id);
            return o;
        }
        User u = users.get(second);
        if (u == null)
            return failure("USER-404");
        String third = seg(p, 2);
        if (p.size() == 2) {
            if (!m.equals("PUT"))
                return userReply(u);
            for (String k : new String[]{"name", "sms_notification", "app_notification", "mail_notification",
                    "delivery_address", "user_feed_preference"})
                if (body.has(k))
                    u.profile.add(k, body.get(k));
            u.profile.addProperty("update_timestamp", System.currentTimeMillis());
            return ok();
        }
        if (third.equals("verify") && seg(p, 3).equals("mobile_number"))
            return verify(m, u, body);
        if (third.equals("upa"))
            return upa(m, u, p.subList(3, p.size()), body);
        if (third.equals("notification")) {
            if (seg(p, 3).equals("read")) {
                if (body.has("notifications_list") && body.get("notifications_list").isJsonArray())
                    for (JsonElement e : body.getAsJsonArray("notifications_list"))
                        u.readNotifications.add(e.getAsString());
                return ok();
            }
            JsonObject none = status("NO_RESULT");
            none.add("list_data", new JsonArray());
            return none;
        }
        if (third.equals("orders") && seg(p, 3).equals("get_available_delivery_slot")) {
            JsonObject none = ok();
            none.add("list_data", new JsonArray());
            return none;
        }
        return null;
    }

    /** POST {mobile_number} sends an OTP, POST {otp[, mobile_number]} checks it, DELETE drops it. */
    private JsonObject verify(String m, User u, JsonObject body) {
        if (m.equals("DELETE")) {
            u.otp = null;
            if (!u.profile.get("mobile_verified").getAsBoolean())
                u.profile.remove("mobile_number");
            return ok();
        }
        String mobile = Catalog.str(body, "mobile_number");
        mobile = mobile == null ? null : mobile.trim();
        if (body.has("otp")) {
            String otp = Catalog.str(body, "otp");
            if (u.otp == null || otp == null || !u.otp.equals(otp.trim()) || (mobile != null && !mobile.equals(u.otpMobile)))
                return failure("OTP-INVALID");
            u.profile.addProperty("mobile_number", u.otpMobile);
            u.profile.addProperty("mobile_verified", true);
            u.profile.addProperty("update_timestamp", System.currentTimeMillis());
            u.otp = null;
            return ok();
        }
        if (mobile == null || mobile.isEmpty())
            return failure("INVALID-INPUT");
        u.otp = String.format("%06d", random.nextInt(1000000));
        u.otpMobile = mobile;
        otpByMobile.put(mobile, u.otp);
        System.out.println("[backend] OTP for " + mobile + " (user " + u.id + "): " + u.otp);
        return ok();
    }

    // ---------------------------------------------------------------- UPA lists

    private JsonObject upa(String m, User u, List<String> rest, JsonObject body) {
        String name = seg(rest, 0);
        if (name.equals("shopping_list"))
            return shopping(m, u, rest, body);
        if (name.equals("clippings_in_a_flyer") && rest.size() == 2) {
            JsonObject clips = new JsonObject();
            for (JsonObject c : u.list("clippings").values()) {
                JsonObject fp = catalog.flyerProduct(Catalog.str(c, "ProductID"));
                if (fp != null && rest.get(1).equals(Catalog.str(fp, "FlyerID")))
                    clips.add(Catalog.str(c, "ProductID"), c.get("Coordinates"));
            }
            JsonObject o = clips.size() == 0 ? status("NO_RESULT") : ok();
            o.add("Clippings", clips);
            return o;
        }
        boolean timeAlerts = name.equals("timealertlist");
        if (!LISTS.containsKey(name) && !(timeAlerts && m.equals("DELETE") && rest.size() == 2))
            return failure("UNKNOWN-LIST");
        LinkedHashMap<String, JsonObject> list = u.list(timeAlerts ? "pricealertlist" : name);

        if (rest.size() == 2 && rest.get(1).equals("delete_by_type")) {
            String prefix = Catalog.str(body, "jadoo_url");
            if (prefix == null)
                return failure("INVALID-INPUT");
            int deleted = 0;
            for (Iterator<JsonObject> it = list.values().iterator(); it.hasNext(); )
                if (String.valueOf(Catalog.str(it.next(), "jadoo_url")).startsWith(prefix)) {
                    it.remove();
                    deleted++;
                }
            JsonObject o = ok();
            o.addProperty("deleted", deleted);
            return o;
        }
        if (m.equals("PUT") && rest.size() == 1)
            return add(name, list, body);
        if (m.equals("DELETE") && rest.size() == 1) {
            list.clear();
            return ok();
        }
        if (m.equals("DELETE") && rest.size() == 2)
            return remove(name, list, rest.get(1));
        // GET <list>[/<timestamp>[/<forward|backward>]]; LocalNotificationService sends this as a
        // DELETE, which reads the list too rather than wiping it
        long since = rest.size() > 1 ? parseLong(new JsonPrimitive(rest.get(1)), 0) : 0;
        String way = seg(rest, 2).toLowerCase(Locale.ROOT);
        boolean older = way.startsWith("back") || way.startsWith("old") || way.startsWith("prev");
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject e : list.values()) {
            long t = e.get("TimeStamp").getAsLong();
            if (older ? t < since : t > since)
                items.add(e);
        }
        Collections.sort(items, (a, b) -> Long.compare(b.get("TimeStamp").getAsLong(), a.get("TimeStamp").getAsLong()));
        JsonObject o = items.isEmpty() ? status("NO_RESULT") : ok();
        JsonArray array = new JsonArray();
        for (JsonObject e : items)
            array.add(e);
        o.add(LISTS.get(name), array);
        return o;
    }

    /** PUT {ProductTimeList:[{ProductID | SKU, TimeStamp, jadoo_url, …}]}: adds or refreshes each entry. */
    private JsonObject add(String name, LinkedHashMap<String, JsonObject> list, JsonObject body) {
        if (!body.has("ProductTimeList") || !body.get("ProductTimeList").isJsonArray())
            return failure("INVALID-INPUT");
        for (JsonElement element : body.getAsJsonArray("ProductTimeList")) {
            if (!element.isJsonObject())
                continue;
            JsonObject in = element.getAsJsonObject();
            boolean cart = name.equals("cart");
            String id = Catalog.str(in, cart ? "SKU" : "ProductID");
            if (id == null)
                continue;
            JsonObject entry = list.containsKey(id) ? list.remove(id) : new JsonObject();
            entry.addProperty("ProductID", id);
            entry.addProperty("TimeStamp", parseLong(in.get("TimeStamp"), System.currentTimeMillis()));
            if (in.has("jadoo_url"))
                entry.add("jadoo_url", in.get("jadoo_url"));
            if (name.equals("clippings") && in.has("Coordinates"))
                entry.add("Coordinates", in.get("Coordinates"));
            if (name.equals("pricealertlist")) {
                if (in.has("time_alert")) {
                    entry.addProperty("time_alert", parseLong(in.get("time_alert"), 0));
                    if (!entry.has("status"))
                        entry.addProperty("status", false);
                } else {
                    entry.addProperty("status", true);
                }
            }
            if (cart) {
                entry.addProperty("SKU", parseLong(in.get("SKU"), 0));
                entry.addProperty("quantity", (int) parseLong(in.get("quantity"), 1));
                if (in.has("attributes"))
                    entry.add("attributes", in.get("attributes"));
            }
            list.put(id, entry);
        }
        return ok();
    }

    /** DELETE <list>/<id>; a price alert and a time alert on one product are taken off one at a time. */
    private static JsonObject remove(String name, LinkedHashMap<String, JsonObject> list, String id) {
        JsonObject entry = list.get(id);
        if (entry == null)
            return failure("ITEM-404");
        if (name.equals("timealertlist")) {
            if (!entry.has("time_alert"))
                return failure("ITEM-404");
            entry.remove("time_alert");
            if (!entry.get("status").getAsBoolean())
                list.remove(id);
        } else if (name.equals("pricealertlist") && entry.has("time_alert")) {
            entry.addProperty("status", false);
        } else {
            list.remove(id);
        }
        return ok();
    }

    /** shopping_list: GET the names or one list, PUT {ListName, ListItems:[{item, TimeStamp}]}, DELETE a list or an item. */
    private static JsonObject shopping(String m, User u, List<String> rest, JsonObject body) {
        String listName = rest.size() > 1 ? rest.get(1) : Catalog.str(body, "ListName");
        if (m.equals("PUT")) {
            if (listName == null)
                return failure("INVALID-INPUT");
            if (!u.shopping.containsKey(listName))
                u.shopping.put(listName, new LinkedHashMap<String, JsonObject>());
            if (body.has("ListItems") && body.get("ListItems").isJsonArray())
                for (JsonElement e : body.getAsJsonArray("ListItems")) {
                    String item = e.isJsonObject() ? Catalog.str(e.getAsJsonObject(), "item") : null;
                    if (item == null)
                        continue;
                    JsonObject entry = new JsonObject();
                    entry.addProperty("item", item);
                    entry.addProperty("TimeStamp", parseLong(e.getAsJsonObject().get("TimeStamp"), System.currentTimeMillis()));
                    u.shopping.get(listName).put(item, entry);
                }
            return ok();
        }
        if (m.equals("DELETE")) {
            LinkedHashMap<String, JsonObject> items = listName == null ? null : u.shopping.get(listName);
            if (items == null || (rest.size() > 2 && items.remove(rest.get(2)) == null))
                return failure("ITEM-404");
            if (rest.size() == 2)
                u.shopping.remove(listName);
            return ok();
        }
        JsonArray lists = new JsonArray();
        for (Map.Entry<String, LinkedHashMap<String, JsonObject>> e : u.shopping.entrySet()) {
            if (rest.size() > 1 && !e.getKey().equals(listName))
                continue;
            JsonObject list = new JsonObject();
            list.addProperty("ListName", e.getKey());
            if (rest.size() > 1) {
                JsonArray items = new JsonArray();
                for (JsonObject item : e.getValue().values())
                    items.add(item);
                list.add("ListItems", items);
            }
            lists.add(list);
        }
        JsonObject o = lists.size() == 0 ? status("NO_RESULT") : ok();
        o.add("ShoppingList", lists);
        return o;
    }

    // ---------------------------------------------------------------- home

    private JsonObject home(List<String> p, Map<String, List<String>> q) {
        JsonObject home = catalog.home;
        switch (seg(p, 1)) {
            case "showcase": {
                JsonObject o = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement e : home.getAsJsonArray("showcase"))
                    list.add(source(e.getAsJsonObject()));
                o.add("list_data", list);
                return data(o);
            }
            case "dailydeals": {
                List<JsonObject> best = new ArrayList<JsonObject>(catalog.deals);
                Collections.sort(best, (a, b) -> Double.compare(b.get("discount_percentage").getAsDouble(),
                        a.get("discount_percentage").getAsDouble()));
                JsonArray hits = new JsonArray();
                for (JsonObject d : best.subList(0, Math.min(6, best.size())))
                    hits.add(dealHit(d, "discount_percentage"));
                return data(hits);
            }
            case "feed_preference_set": {
                JsonArray keys = new JsonArray(), images = new JsonArray();
                for (JsonElement e : home.getAsJsonArray("feed_preference_set")) {
                    JsonObject key = new JsonObject(), image = new JsonObject();
                    key.addProperty("key", Catalog.str(e.getAsJsonObject(), "key"));
                    image.addProperty("key", Catalog.str(e.getAsJsonObject(), "image"));
                    keys.add(key);
                    images.add(image);
                }
                JsonObject o = new JsonObject();
                o.add("preferences_set", keys);
                o.add("images", images);
                return data(o);
            }
            case "feed":
            case "personalised_feed": {
                User u = null;
                if (p.size() > 2) {
                    u = users.get(p.get(2));
                    if (u == null)
                        return failure("USER-404");
                }
                Set<String> wanted = null;
                if (seg(p, 1).equals("personalised_feed")) {
                    if (u == null)
                        return null;
                    wanted = new HashSet<String>();
                    JsonElement prefs = u.profile.get("user_feed_preference");
                    if (prefs != null && prefs.isJsonArray())
                        for (JsonElement e : prefs.getAsJsonArray())
                            wanted.add(e.getAsString().toLowerCase(Locale.ROOT));
                }
                List<JsonObject> items = new ArrayList<JsonObject>();
                for (JsonElement e : home.getAsJsonArray("feed")) {
                    String category = String.valueOf(Catalog.str(e.getAsJsonObject(), "feed_category")).toLowerCase(Locale.ROOT);
                    if (wanted == null || wanted.contains(category))
                        items.add(e.getAsJsonObject());
                }
                int from = (Math.max(intParam(q, "page", 1), 1) - 1) * Catalog.PAGE_SIZE;
                JsonArray list = new JsonArray();
                for (int i = from; i < Math.min(from + Catalog.PAGE_SIZE, items.size()); i++)
                    list.add(source(items.get(i)));
                JsonObject o = new JsonObject();
                o.addProperty("count", items.size());
                o.add("list_data", list);
                return data(o);
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- online products and books

    private JsonObject online(String m, List<String> p, Map<String, List<String>> q, JsonObject body) {
        String what = seg(p, 1);
        if (what.equals("retailer_listing")) {
            if (m.equals("POST")) {
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (String id : ids(body))
                    if (catalog.onlineItem(id) != null)
                        found.add(catalog.onlineItem(id));
                return listData(found);
            }
            JsonObject item = catalog.onlineItem(seg(p, 2));
            return item == null ? failure("PRODUCT-404") : data(item);
        }
        if (what.equals("browse")) {
            Set<String> given = new HashSet<String>();
            for (Map.Entry<String, List<String>> e : q.entrySet())
                if (!e.getKey().equals("apikey") && first(q, e.getKey()) != null)
                    given.add(e.getKey());
            if (given.isEmpty())
                return categories();
            if (given.equals(Collections.singleton("category_filter")))
                return subCategories(first(q, "category_filter"));
            return searchPage(catalog.search("online_product", catalog.online, null, q, null), intParam(q, "page", 1), false);
        }
        if (!what.equals("search"))
            return null;
        String text = String.join("/", p.subList(2, p.size()));
        if ("1".equals(first(q, "auto_suggest"))) {
            JsonArray list = new JsonArray();
            List<JsonObject> hits = catalog.search("online_product", catalog.online, text, Collections.<String, List<String>>emptyMap(), null).hits;
            for (JsonObject item : hits.subList(0, Math.min(8, hits.size()))) {
                JsonObject payload = new JsonObject(), suggestion = new JsonObject();
                payload.add("jadoo_url", item.get("jadoo_url"));
                payload.add("ProductID", item.get("ProductID"));
                suggestion.add("text", item.get("title"));
                suggestion.add("payload", payload);
                list.add(suggestion);
            }
            JsonObject o = ok();
            o.add("list_data", list);
            return o;
        }
        if (text.equals("list_all_available_retailers")) {
            JsonObject filters = new JsonObject();
            filters.add("retailer", Catalog.buckets(catalog.online, "retailer"));
            JsonObject o = ok();
            o.add("single_select_filters", filters);
            return o;
        }
        return searchPage(catalog.search("online_product", catalog.online, text, q, null), intParam(q, "page", 1), false);
    }

    /** browse with no filter: the categories with their counts, images, banners and order. */
    private JsonObject categories() {
        Map<String, JsonObject> meta = Catalog.byKey(catalog.home.getAsJsonArray("categories"));
        JsonArray found = Catalog.buckets(catalog.online, "category");
        JsonArray names = new JsonArray(), images = new JsonArray();
        JsonObject order = new JsonObject(), banners = new JsonObject();
        for (JsonElement e : found) {
            String key = Catalog.str(e.getAsJsonObject(), "key");
            JsonObject info = meta.get(key);
            JsonObject image = new JsonObject();
            image.addProperty("key", info != null ? Catalog.str(info, "image") : "{base}/img/cat_" + key.toLowerCase(Locale.ROOT) + ".png");
            names.add(e);
            images.add(image);
            order.addProperty(key, info != null ? info.get("order").getAsInt() : 99);
            if (info != null)
                banners.addProperty(key, Catalog.str(info, "banner"));
        }
        JsonObject filters = new JsonObject();
        filters.add("category", names);
        filters.add("category_img_url", images);
        JsonObject o = ok();
        o.add("category_order", order);
        o.add("category_secondary_banner", banners);
        o.add("single_select_filters", filters);
        o.add("multi_select_filters", filters);
        return o;
    }

    /** browse?category_filter=X: the sub-categories of X with counts, images and order. */
    private JsonObject subCategories(String category) {
        Map<String, JsonObject> meta = Catalog.byKey(catalog.home.getAsJsonArray("sub_categories"));
        List<JsonObject> inCategory = new ArrayList<JsonObject>();
        for (JsonObject item : catalog.online)
            if (category.equalsIgnoreCase(Catalog.str(item, "category")))
                inCategory.add(item);
        JsonArray names = Catalog.buckets(inCategory, "sub_category"), images = new JsonArray();
        JsonObject order = new JsonObject();
        for (JsonElement e : names) {
            String key = Catalog.str(e.getAsJsonObject(), "key");
            JsonObject info = meta.get(key);
            JsonObject image = new JsonObject();
            image.addProperty("key", info != null ? Catalog.str(info, "image") : "{base}/img/sub_" + key.toLowerCase(Locale.ROOT) + ".png");
            images.add(image);
            order.addProperty(key, info != null ? info.get("order").getAsInt() : 99);
        }
        JsonObject single = new JsonObject(), multi = new JsonObject();
        single.add("sub_category", names);
        single.add("sub_category_img_url", images);
        multi.add("sub_category", names);
        JsonObject o = ok();
        o.add("sub_category_order", order);
        o.add("single_select_filters", single);
        o.add("multi_select_filters", multi);
        return o;
    }

    // ---------------------------------------------------------------- flyers, stores, places

    /** The place parameters of flyer listings: geo_filter (near a store), city_filter, store_id_filter. */
    private Predicate<JsonObject> placed(Map<String, List<String>> q) {
        final double[] geo = latLon(q.get("geo_filter"));
        final String city = first(q, "city_filter"), store = first(q, "store_id_filter");
        if (geo == null && city == null && store == null)
            return null;
        return item -> catalog.retailerPlaced(catalog.retailerIdOf(item), geo, NEAR_KM, city, store);
    }

    private JsonObject flyer(String m, List<String> p, Map<String, List<String>> q, JsonObject body) {
        String second = seg(p, 1);
        if (p.size() == 1 && m.equals("POST")) {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (String id : ids(body)) {
                JsonObject item = catalog.flyer(id);
                if (item == null)
                    item = catalog.flyerProduct(id);
                if (item != null)
                    found.add(item);
            }
            return listData(found);
        }
        if (second.equals("stores"))
            return stores(q);
        if (second.equals("search") && seg(p, 2).equals("get_available_cities")) {
            JsonArray cities = new JsonArray();
            for (JsonObject c : catalog.cities) {
                JsonObject bucket = new JsonObject();
                bucket.addProperty("key", Catalog.str(c, "city"));
                bucket.addProperty("doc_count", storesIn(Catalog.str(c, "city"), null));
                cities.add(bucket);
            }
            JsonObject o = ok();
            o.add("city", cities);
            return o;
        }
        if (second.equals("search") && seg(p, 2).equals("get_available_city_areas")) {
            JsonObject city = Catalog.find(catalog.cities, "city", seg(p, 3));
            if (city == null)
                return failure("CITY-404");
            JsonArray areas = new JsonArray();
            for (JsonElement e : city.getAsJsonArray("areas")) {
                JsonObject bucket = new JsonObject();
                bucket.addProperty("key", Catalog.str(e.getAsJsonObject(), "area"));
                bucket.addProperty("doc_count", storesIn(Catalog.str(city, "city"), Catalog.str(e.getAsJsonObject(), "area")));
                areas.add(bucket);
            }
            JsonObject o = ok();
            o.add("city area", areas);
            return o;
        }
        if (second.matches("\\d+") && p.size() == 2) {
            // flyer/<page from 0>?<filters>: the flyers listing, all under "data"
            JsonObject page = searchPage(catalog.search("flyer", catalog.flyers, null, q, placed(q)),
                    Integer.parseInt(second) + 1, false);
            return data(page);
        }
        JsonObject item = catalog.flyer(second);
        if (item == null)
            item = catalog.flyerProduct(second);
        return item == null || p.size() != 2 ? failure("FLYER-404") : data(item);
    }

    private int storesIn(String city, String area) {
        int n = 0;
        for (JsonObject s : catalog.stores)
            if (city.equalsIgnoreCase(Catalog.str(s, "city")) && (area == null || area.equalsIgnoreCase(Catalog.str(s, "city_area"))))
                n++;
        return n;
    }

    /** flyer/stores?geo_filter=lat&geo_filter=lon&(retailer_id_filter=ID|page=N from 0): nearest first. */
    private JsonObject stores(Map<String, List<String>> q) {
        final double[] geo = latLon(q.get("geo_filter"));
        String retailerId = first(q, "retailer_id_filter");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject s : catalog.stores)
            if ((retailerId == null || retailerId.equals(Catalog.str(s, "BrandRetailerID")))
                    && (geo == null || Catalog.storeKm(s, geo[0], geo[1]) <= STORE_KM))
                found.add(s);
        if (geo != null)
            Collections.sort(found, (a, b) -> Double.compare(Catalog.storeKm(a, geo[0], geo[1]), Catalog.storeKm(b, geo[0], geo[1])));
        int from = Math.max(intParam(q, "page", 0), 0) * Catalog.PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(from + Catalog.PAGE_SIZE, found.size()); i++)
            list.add(source(found.get(i)));
        JsonObject d = new JsonObject();
        d.addProperty("count", found.size());
        d.add("list_data", list);
        JsonObject o = data(d);
        if (list.size() == 0)
            o.addProperty("status_code", "NO_RESULT");
        return o;
    }

    /** locate/<area or city> and locate?geo_filter=lat&geo_filter=lon (the nearest area). */
    private JsonObject locate(List<String> p, Map<String, List<String>> q) {
        JsonObject bestCity = null, bestArea = null;
        double[] geo = latLon(q.get("geo_filter"));
        String key = p.size() > 1 ? String.join("/", p.subList(1, p.size())) : null;
        double best = LOCATE_KM;
        for (JsonObject c : catalog.cities) {
            if (key != null && key.equalsIgnoreCase(Catalog.str(c, "city")) && bestCity == null)
                bestCity = c;
            for (JsonElement e : c.getAsJsonArray("areas")) {
                JsonObject a = e.getAsJsonObject();
                if (key != null && key.equalsIgnoreCase(Catalog.str(a, "area"))) {
                    bestCity = c;
                    bestArea = a;
                } else if (key == null && geo != null) {
                    double d = Catalog.km(geo[0], geo[1], a.get("lat").getAsDouble(), a.get("lon").getAsDouble());
                    if (d <= best) {
                        best = d;
                        bestCity = c;
                        bestArea = a;
                    }
                }
            }
        }
        if (bestCity == null)
            return failure("LOCATION-404");
        JsonObject place = bestArea != null ? bestArea : bestCity;
        JsonObject tags = new JsonObject();
        tags.add("lat", place.get("lat"));
        tags.add("lon", place.get("lon"));
        JsonObject d = new JsonObject();
        d.add("area_geo_tags", tags);
        d.addProperty("area_display_name", bestArea != null ? Catalog.str(bestArea, "area") : Catalog.str(bestCity, "city"));
        d.addProperty("city", Catalog.str(bestCity, "city"));
        return data(d);
    }
}
