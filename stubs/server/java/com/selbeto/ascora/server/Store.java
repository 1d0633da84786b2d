package com.selbeto.ascora.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stands in for the vendor server's database. It holds one company's rows per collection, keyed
 * by the collection names the app syncs ("jobs", "jobSupplys" ...), the users with their PINs
 * ("password", never sent), the stored files by binaryDataID, the company logos by companyID,
 * and records of what the app asked for ("emails", "sms", "logEntries", "events", "payments",
 * "books", "appData", "syncs"). It is loaded from a JSON data file of the same shape that
 * {@link #toJson()} writes. Every row carries its server change stamp in "_changed"; members
 * starting with "_" stay on the server.
 */
public final class Store {

    public static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** Gson's default US date, once commas are dropped and odd spaces made plain. */
    private static final DateTimeFormatter GSON = DateTimeFormatter.ofPattern("MMM d yyyy h:mm:ss a", Locale.US);
    private static final Pattern GSON_DATE =
            Pattern.compile("[A-Z][a-z]{2,3} \\d{1,2}, \\d{4},? \\d{1,2}:\\d{2}:\\d{2}[ \u202f\u00a0][AP]M");
    /** ID fields that don't follow "collection less its s, plus ID". */
    private static final Map<String, String> ID_FIELDS = Map.of("rescheduleReasons", "reschedulingReasonID",
            "jobSummarys", "jobID", "jobWorkUndertakens", "jobID", "ascora", "ascoraID",
            "entityNumberBook", "entityNumberBookID");

    private final Map<String, Map<String, JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[]> logos = new HashMap<>();
    private final JsonObject records = new JsonObject();
    private long lastTick;
    private volatile boolean acceptPayments;

    public static Store load(Path dataFile) throws IOException {
        Store store = new Store();
        JsonObject root = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getKey().equals("files") || e.getKey().equals("logos")) {
                for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet())
                    (e.getKey().equals("files") ? store.files : store.logos)
                            .put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
            } else if (e.getKey().equals("records")) {
                e.getValue().getAsJsonObject().entrySet().forEach(r -> store.records.add(r.getKey(), r.getValue()));
            } else {
                for (JsonElement row : e.getValue().getAsJsonArray())
                    store.upsert(e.getKey(), row.getAsJsonObject(), null);
            }
        }
        return store;
    }

    /** The whole store in the data file's shape. */
    public synchronized JsonObject toJson() {
        JsonObject root = new JsonObject();
        collections.forEach((name, rows) -> {
            JsonArray array = new JsonArray();
            rows.values().forEach(array::add);
            root.add(name, array);
        });
        root.add("files", base64(files));
        root.add("logos", base64(logos));
        root.add("records", records.deepCopy());
        return root;
    }

    public void save(Path file) throws IOException {
        Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(toJson()));
    }

    private static JsonObject base64(Map<String, byte[]> map) {
        JsonObject o = new JsonObject();
        map.forEach((k, v) -> o.addProperty(k, Base64.getEncoder().encodeToString(v)));
        return o;
    }

    /** A strictly rising change stamp in milliseconds. */
    synchronized long tick() {
        lastTick = Math.max(lastTick + 1, System.currentTimeMillis());
        return lastTick;
    }

    static String idField(String collection, JsonObject row) {
        String fixed = ID_FIELDS.get(collection);
        if (fixed != null) return fixed;
        String want = (collection.endsWith("s") ? collection.substring(0, collection.length() - 1) : collection) + "ID";
        for (String key : row.keySet()) if (key.equalsIgnoreCase(want)) return key;
        return want;
    }

    static String id(String collection, JsonObject row) {
        return str(row, idField(collection, row));
    }

    /** Inserts or updates a row by its ID, stamping the change (a change made at the office when a test calls it); returns the stored row. */
    public synchronized JsonObject upsert(String collection, JsonObject row, String byUserID) {
        String id = id(collection, row);
        if (id == null) throw new IllegalArgumentException("row of " + collection + " without its ID: " + row);
        JsonObject stored = collections.computeIfAbsent(collection, k -> new LinkedHashMap<>())
                .computeIfAbsent(id, k -> new JsonObject());
        row.entrySet().forEach(e -> stored.add(e.getKey(), e.getValue()));
        stored.addProperty("_changed", tick());
        if (byUserID != null) stored.addProperty("_by", byUserID);
        return stored;
    }

    public synchronized JsonObject row(String collection, String id) {
        Map<String, JsonObject> rows = collections.get(collection);
        return rows == null || id == null ? null : rows.get(id);
    }

    public synchronized List<JsonObject> rows(String collection) {
        Map<String, JsonObject> rows = collections.get(collection);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows.values());
    }

    synchronized List<String> collectionNames() {
        return new ArrayList<>(collections.keySet());
    }

    /** The collection holding a row with this ID, or null. */
    synchronized String collectionOf(String id) {
        for (Map.Entry<String, Map<String, JsonObject>> e : collections.entrySet())
            if (!ID_FIELDS.containsKey(e.getKey()) && e.getValue().containsKey(id)) return e.getKey();
        return null;
    }

    /** The rows pointing at an ID through one of their own "...ID" members, by collection. */
    synchronized Map<String, List<JsonObject>> children(String id) {
        Map<String, List<JsonObject>> children = new LinkedHashMap<>();
        collections.forEach((collection, rows) -> rows.values().forEach(row -> {
            for (String key : row.keySet())
                if (key.endsWith("ID") && !key.equals(idField(collection, row)) && id.equals(str(row, key))) {
                    children.computeIfAbsent(collection, k -> new ArrayList<>()).add(row);
                    break;
                }
        }));
        return children;
    }

    /** The row as the app gets it: without the server's own members and without the PIN. */
    static JsonObject out(JsonObject row) {
        JsonObject copy = new JsonObject();
        row.entrySet().stream().filter(e -> !e.getKey().startsWith("_") && !e.getKey().equals("password"))
                .forEach(e -> copy.add(e.getKey(), e.getValue()));
        return copy;
    }

    /** The company; a data file holds one. */
    synchronized JsonObject company() {
        List<JsonObject> companies = rows("companys");
        return companies.isEmpty() ? null : companies.get(0);
    }

    /** A user who may use the app: known, a mobile user, not archived, not barred. */
    synchronized JsonObject user(String userID) {
        JsonObject user = row("users", userID);
        return user != null && bool(user, "isMobileUser") && !bool(user, "archived") && !bool(user, "noAccessUser")
                ? user : null;
    }

    synchronized JsonObject userByEmail(String email) {
        for (JsonObject user : rows("users"))
            if (email != null && email.equalsIgnoreCase(str(user, "emailAddress"))) return user(id("users", user));
        return null;
    }

    public synchronized byte[] file(String id) {
        return files.get(id);
    }

    synchronized void putFile(String id, byte[] bytes) {
        files.put(id, bytes);
    }

    synchronized byte[] logo(String companyID) {
        return logos.get(companyID);
    }

    /** Appends what was asked to a record list, stamped with the server time. */
    synchronized JsonObject record(String name, JsonObject entry) {
        entry.addProperty("receivedOn", LocalDateTime.now().format(ISO));
        if (!records.has(name)) records.add(name, new JsonArray());
        records.getAsJsonArray(name).add(entry);
        return entry;
    }

    public synchronized List<JsonObject> records(String name) {
        List<JsonObject> list = new ArrayList<>();
        if (records.has(name)) records.getAsJsonArray(name).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** Card payments decline until a test's own call sets this. */
    public void setAcceptPayments(boolean accept) {
        acceptPayments = accept;
    }

    boolean acceptPayments() {
        return acceptPayments;
    }

    // ---- values ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    /** Reads the dates the app sends: Gson's US form (any comma or space variant) or ISO. */
    static LocalDateTime date(String s) {
        if (s == null) return null;
        String t = s.replace('\u202f', ' ').replace('\u00a0', ' ').replace(",", "").trim();
        try {
            return LocalDateTime.parse(t, GSON);
        } catch (DateTimeParseException e) {
            try {
                return LocalDateTime.parse(t.replace(' ', 'T').substring(0, Math.min(19, t.length())), ISO);
            } catch (RuntimeException e2) {
                return null;
            }
        }
    }

    /** A row as it came from the app, made fit to store: scalars only, dates in ISO form. */
    static JsonObject clean(JsonObject row) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            JsonElement v = e.getValue();
            if (!v.isJsonPrimitive()) continue;
            LocalDateTime date = v.getAsJsonPrimitive().isString() && GSON_DATE.matcher(v.getAsString()).matches()
                    ? date(v.getAsString()) : null;
            if (date != null)
                copy.addProperty(e.getKey(), date.format(ISO));
            else
                copy.add(e.getKey(), v);
        }
        return copy;
    }
}
