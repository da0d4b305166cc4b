/*
 * Part of the stand-in for the app's backend server (see BackendServer): its catalogue, read from
 * the JSON files under the class-path folder backend/ (stubs/backend/data), and the search the
 * listing endpoints share: query text, *_filter parameters, facet counts, sort and pages.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Catalog {

    static final int PAGE_SIZE = 10;
    static final int FLYER_WIDTH = 360, FLYER_HEIGHT = 540;
    /** Fields the query text is looked for in. */
    private static final String[] TEXT_FIELDS = {"title", "brand", "category", "sub_category", "author", "publisher",
            "retailer", "issuer", "prodcut_description", "ProductID"};

    final List<JsonObject> products = list("products.json");
    final List<JsonObject> books = list("books.json");
    final List<JsonObject> deals = list("deals.json");
    final List<JsonObject> stores = list("stores.json");
    final List<JsonObject> retailers = list("retailers.json");
    final List<JsonObject> cities = list("cities.json");
    final List<JsonObject> movies = list("movies.json");
    final JsonObject home = load("home.json").getAsJsonObject();
    final JsonObject filters = load("filters.json").getAsJsonObject();
    /** Flyers as served: their products taken out, "flyer_products" {FlyerProductID: color_code} put in. */
    final List<JsonObject> flyers = new ArrayList<JsonObject>();
    final List<JsonObject> flyerProducts = new ArrayList<JsonObject>();
    final List<JsonObject> online = new ArrayList<JsonObject>();

    Catalog() {
        for (JsonObject f : list("flyers.json")) {
            JsonArray own = f.remove("products").getAsJsonArray();
            JsonObject colours = new JsonObject();
            for (JsonElement e : own) {
                JsonObject p = e.getAsJsonObject();
                flyerProducts.add(p);
                colours.addProperty(str(p, "FlyerProductID"), str(p, "color_code"));
            }
            f.add("flyer_products", colours);
            flyers.add(f);
        }
        online.addAll(products);
        online.addAll(books);
    }

    private static JsonElement load(String name) {
        InputStream in = Catalog.class.getResourceAsStream("/backend/" + name);
        if (in == null)
            throw new IllegalStateException("backend data not on the class path: /backend/" + name);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /backend/" + name, e);
        }
    }

    private static List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : load(name).getAsJsonArray())
            out.add(e.getAsJsonObject());
        return out;
    }

    // ---------------------------------------------------------------- look-ups

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject o : items)
            if (value != null && value.equalsIgnoreCase(str(o, key)))
                return o;
        return null;
    }

    JsonObject onlineItem(String id) {
        return find(online, "ProductID", id == null ? null : id.trim());
    }

    JsonObject flyer(String id) {
        return find(flyers, "FlyerID", id);
    }

    JsonObject flyerProduct(String id) {
        return find(flyerProducts, "FlyerProductID", id);
    }

    /** The products of a flyer, or null when there is no such flyer. */
    List<JsonObject> flyerProductsOf(String flyerId) {
        if (flyer(flyerId) == null)
            return null;
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : flyerProducts)
            if (flyerId.equals(str(p, "FlyerID")))
                out.add(p);
        return out;
    }

    /** The BrandRetailerID behind a flyer or a flyer product. */
    String retailerIdOf(JsonObject flyerOrProduct) {
        if (flyerOrProduct.has("retailer_id"))
            return str(flyerOrProduct, "retailer_id");
        return str(flyer(str(flyerOrProduct, "FlyerID")), "retailer_id");
    }

    JsonObject retailer(String key) {
        String k = key == null ? null : key.trim();
        JsonObject r = find(retailers, "resource_key", k);
        return r != null ? r : find(retailers, "display_name", k);
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double storeKm(JsonObject store, double lat, double lon) {
        JsonObject geo = store.getAsJsonObject("area_geo_tags");
        return km(lat, lon, geo.get("lat").getAsDouble(), geo.get("lon").getAsDouble());
    }

    /**
     * Whether a retailer has a store that passes the place filters: within radiusKm of latLon (when
     * given), in city (when given) and the store storeId is one of its stores (when given).
     */
    boolean retailerPlaced(String retailerId, double[] latLon, double radiusKm, String city, String storeId) {
        if (storeId != null) {
            JsonObject store = find(stores, "RetailerStoreID", storeId);
            if (store == null || !str(store, "BrandRetailerID").equals(retailerId))
                return false;
        }
        if (latLon == null && city == null)
            return true;
        for (JsonObject s : stores) {
            if (!str(s, "BrandRetailerID").equals(retailerId))
                continue;
            if ((city == null || city.equalsIgnoreCase(str(s, "city")))
                    && (latLon == null || storeKm(s, latLon[0], latLon[1]) <= radiusKm))
                return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- search

    /** A filter dimension of a resource (filters.json): a field, and range buckets for a range filter. */
    private static final class Dim {
        final String key, field;
        final JsonArray ranges;
        final boolean single;

        Dim(JsonObject o, boolean single) {
            key = str(o, "key");
            field = o.has("field") ? str(o, "field") : key;
            ranges = o.has("ranges") ? o.getAsJsonArray("ranges") : null;
            this.single = single;
        }

        /** The item's values for this dimension: its own field, else its listings' fields. */
        Set<String> values(JsonObject item) {
            Set<String> out = new LinkedHashSet<String>();
            if (ranges != null) {
                Double v = number(item, field);
                if (v != null)
                    for (JsonElement e : ranges) {
                        JsonObject r = e.getAsJsonObject();
                        if ((!r.has("from") || v >= r.get("from").getAsDouble()) && (!r.has("to") || v < r.get("to").getAsDouble()))
                            out.add(str(r, "label"));
                    }
            } else if (str(item, field) != null) {
                out.add(str(item, field));
            } else if (item.has("product_listing")) {
                for (JsonElement l : item.getAsJsonArray("product_listing"))
                    if (str(l.getAsJsonObject(), field) != null)
                        out.add(str(l.getAsJsonObject(), field));
            }
            return out;
        }

        boolean matches(JsonObject item, List<String> wanted) {
            for (String v : values(item))
                for (String w : wanted)
                    if (v.equalsIgnoreCase(w))
                        return true;
            return false;
        }
    }

    static Double number(JsonObject item, String field) {
        JsonElement e = item.get(field);
        if (e == null || !e.isJsonPrimitive())
            return null;
        try {
            return e.getAsDouble();
        } catch (NumberFormatException notNumber) {
            return null;
        }
    }

    /** The outcome of a search: every match in order, the facets and the sort labels. */
    static final class Result {
        final List<JsonObject> hits = new ArrayList<JsonObject>();
        final JsonObject single = new JsonObject(), multi = new JsonObject();
        final JsonArray sorts = new JsonArray();
        String sortField;

        List<JsonObject> page(int page) {
            int from = Math.max(page - 1, 0) * PAGE_SIZE;
            return from >= hits.size() ? Collections.<JsonObject>emptyList()
                    : hits.subList(from, Math.min(from + PAGE_SIZE, hits.size()));
        }
    }

    /**
     * Searches items of a resource of filters.json: every word of text must occur in the item, the
     * item must pass extra, and for each dimension named by a "<key>_filter" (or plain "<key>")
     * parameter one of its values must be among the given ones. Facet counts of a dimension are
     * taken over the matches of all the other conditions, so choices stay visible once one is made.
     */
    Result search(String resource, List<JsonObject> items, String text, Map<String, List<String>> query,
                  Predicate<JsonObject> extra) {
        JsonObject config = filters.getAsJsonObject(resource);
        List<Dim> dims = new ArrayList<Dim>();
        for (JsonElement e : config.getAsJsonArray("single_select_filters"))
            dims.add(new Dim(e.getAsJsonObject(), true));
        for (JsonElement e : config.getAsJsonArray("multi_select_filters"))
            dims.add(new Dim(e.getAsJsonObject(), false));

        Map<Dim, List<String>> active = new LinkedHashMap<Dim, List<String>>();
        for (Map.Entry<String, List<String>> p : query.entrySet()) {
            String key = p.getKey().endsWith("_filter") ? p.getKey().substring(0, p.getKey().length() - 7) : p.getKey();
            for (Dim d : dims) {
                if (!d.key.equals(key))
                    continue;
                for (String v : p.getValue())
                    if (!v.isEmpty()) {
                        if (!active.containsKey(d))
                            active.put(d, new ArrayList<String>());
                        active.get(d).add(v);
                    }
            }
        }
        List<String> words = new ArrayList<String>();
        for (String w : (text == null ? "" : text).toLowerCase(Locale.ROOT).split("\\s+"))
            if (!w.isEmpty())
                words.add(w);

        List<JsonObject> base = new ArrayList<JsonObject>();
        for (JsonObject item : items)
            if (hasWords(item, words) && (extra == null || extra.test(item)))
                base.add(item);

        Result result = new Result();
        for (JsonObject item : base)
            if (passes(item, active, null))
                result.hits.add(item);

        for (Dim d : dims) {
            Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
            if (d.ranges != null)
                for (JsonElement r : d.ranges)
                    counts.put(str(r.getAsJsonObject(), "label"), 0);
            for (JsonObject item : base)
                if (passes(item, active, d))
                    for (String v : d.values(item))
                        counts.put(v, counts.containsKey(v) ? counts.get(v) + 1 : 1);
            JsonElement facet;
            if (d.ranges != null) {
                JsonObject ranges = new JsonObject();
                for (Map.Entry<String, Integer> c : counts.entrySet()) {
                    JsonObject count = new JsonObject();
                    count.addProperty("doc_count", c.getValue());
                    ranges.add(c.getKey(), count);
                }
                facet = ranges;
            } else {
                List<Map.Entry<String, Integer>> sorted = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
                Collections.sort(sorted, (a, b) -> b.getValue() - a.getValue());
                JsonArray buckets = new JsonArray();
                for (Map.Entry<String, Integer> c : sorted) {
                    JsonObject bucket = new JsonObject();
                    bucket.addProperty("key", c.getKey());
                    bucket.addProperty("doc_count", c.getValue());
                    buckets.add(bucket);
                }
                facet = buckets;
            }
            (d.single ? result.single : result.multi).add(d.key, facet);
        }

        String sortLabel = query.containsKey("sort") ? query.get("sort").get(0) : "";
        JsonObject sort = null;
        for (JsonElement e : config.getAsJsonArray("sorts")) {
            result.sorts.add(str(e.getAsJsonObject(), "label"));
            if (str(e.getAsJsonObject(), "label").equalsIgnoreCase(sortLabel))
                sort = e.getAsJsonObject();
        }
        if (sort != null && sort.has("field")) {
            final String field = str(sort, "field");
            final boolean desc = "desc".equals(str(sort, "order"));
            result.sortField = field;
            Collections.sort(result.hits, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    Double x = number(a, field), y = number(b, field);
                    int c;
                    if (x != null && y != null)
                        c = Double.compare(x, y);
                    else if (x == null && y == null)
                        c = String.valueOf(str(a, field)).compareTo(String.valueOf(str(b, field)));
                    else
                        return x == null ? 1 : -1;
                    return desc ? -c : c;
                }
            });
        } else if (!words.isEmpty()) {
            // relevance: items whose title holds every word come first
            final List<String> w = words;
            Collections.sort(result.hits, (a, b) -> Boolean.compare(!titleHas(a, w), !titleHas(b, w)));
        }
        return result;
    }

    private static boolean passes(JsonObject item, Map<Dim, List<String>> active, Dim skip) {
        for (Map.Entry<Dim, List<String>> a : active.entrySet())
            if (a.getKey() != skip && !a.getKey().matches(item, a.getValue()))
                return false;
        return true;
    }

    private static boolean hasWords(JsonObject item, List<String> words) {
        if (words.isEmpty())
            return true;
        StringBuilder text = new StringBuilder();
        for (String f : TEXT_FIELDS)
            if (str(item, f) != null)
                text.append(' ').append(str(item, f));
        if (item.has("product_listing"))
            for (JsonElement l : item.getAsJsonArray("product_listing"))
                if (str(l.getAsJsonObject(), "retailer") != null)
                    text.append(' ').append(str(l.getAsJsonObject(), "retailer"));
        String haystack = text.toString().toLowerCase(Locale.ROOT);
        for (String w : words)
            if (!haystack.contains(w))
                return false;
        return true;
    }

    private static boolean titleHas(JsonObject item, List<String> words) {
        String title = String.valueOf(str(item, "title")).toLowerCase(Locale.ROOT);
        for (String w : words)
            if (!title.contains(w))
                return false;
        return true;
    }

    /** Key/count buckets of a field over items, in first-seen order. */
    static JsonArray buckets(List<JsonObject> items, String field) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (JsonObject item : items) {
            Set<String> values = new LinkedHashSet<String>();
            if (str(item, field) != null)
                values.add(str(item, field));
            else if (item.has("product_listing"))
                for (JsonElement l : item.getAsJsonArray("product_listing"))
                    if (str(l.getAsJsonObject(), field) != null)
                        values.add(str(l.getAsJsonObject(), field));
            for (String v : values)
                counts.put(v, counts.containsKey(v) ? counts.get(v) + 1 : 1);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            JsonObject bucket = new JsonObject();
            bucket.addProperty("key", c.getKey());
            bucket.addProperty("doc_count", c.getValue());
            out.add(bucket);
        }
        return out;
    }

    static Map<String, JsonObject> byKey(JsonArray array) {
        Map<String, JsonObject> out = new HashMap<String, JsonObject>();
        for (JsonElement e : array)
            out.put(str(e.getAsJsonObject(), "key"), e.getAsJsonObject());
        return out;
    }
}
