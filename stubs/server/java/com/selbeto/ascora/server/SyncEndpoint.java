package com.selbeto.ascora.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the vendor's data sync. Sync/Data/Request answers an initial-sync stage with that
 * stage's collections, or a regular sync with every row changed since the device's last sync plus
 * the IDs of the uploaded stubs it wants in full; Sync/Data/Reply stores those rows. Deletions
 * travel as rows with "archived": true. ExtraSync/CustomerHistory and Repair/RepairEntity answer
 * a customer's history and a broken entity with the rows around it.
 */
final class SyncEndpoint implements ReplacementServer.Endpoint {

    /** Initial-sync stages 0 to 9 and their collections ("x*": every name starting with x); stage 10 gets the rest. */
    private static final String[] STAGES = {
            "supplyCategorys supplys supplyBarcodes unitOfMeasures priceLevels entityPriceLevels suppliers supplierSupplys",
            "customers customerContacts contactroletypes leadSources equipmentTypes equipments equipmentBarcodes",
            "binaryDatas",
            "companys users roles metadatas prioritys jobTypes paymentTerms paymentMethods calloutFees customStates"
                    + " rescheduleReasons documentTemplates emailTemplates smsTemplates customFields customFieldValues"
                    + " leaveTypes leaves allowances userAllowances stages activitys stageActivitys checkLists"
                    + " checkListItems inclusionExclusionGroups inclusionExclusions",
            "jobTemplate*",
            "stockLocations inventoryLevels stockTransfers stockAdjustments stockReceipts",
            "kits kitSupplys kitLabourItems kitWriteIns",
            "job* bookings quotation* invoice* payments notes purchaseOrders purchaseOrderLines timesheetEntrys"
                    + " timesheetUserAllowances checkIns",
            "customForms customFormQuestions completedForms completedFormAnswers",
            "supplierInvoices supplierInvoiceLines"};
    /** Sync names that are also collection names: the app reads them as rows, never as requested IDs. */
    private static final Set<String> NOT_REQUESTABLE = Set.of("stages", "activitys", "stageActivitys", "allowances",
            "userAllowances");
    /** The app keeps its own of these. */
    private static final Set<String> NEVER_SENT = Set.of("ascora", "entityNumberBook");
    /** Repair's entityOwnerType codes and their collections. */
    private static final Map<Integer, String> OWNER_TYPES = Map.of(0, "jobs", 1, "quotations", 2, "customers",
            3, "invoices", 30, "supplys");

    private final Store store;

    SyncEndpoint(Store store) {
        this.store = store;
    }

    @Override
    public void serve(String route, ReplacementServer.Call call) throws Exception {
        JsonObject body = call.json();
        JsonObject metrics = body.has("deviceMetrics") && body.get("deviceMetrics").isJsonObject()
                ? body.getAsJsonObject("deviceMetrics") : new JsonObject();
        String userID = Store.str(metrics, "currentUserId");
        if (store.user(userID) == null) {
            call.reply(403, ReplacementServer.message("unknown user"));
            return;
        }
        switch (route) {
            case "sync/data/request" -> call.reply(200, request(body, metrics, userID));
            case "sync/data/reply" -> call.reply(200, reply(body, metrics, userID));
            case "extrasync/customerhistory" -> call.reply(200, history(Store.str(body, "customerID")));
            default -> {
                JsonObject out = repair(Store.str(body, "entityId"), body.get("entityOwnerType").getAsInt());
                call.reply(out == null ? 404 : 200, out == null ? ReplacementServer.message("no such entity") : out);
            }
        }
    }

    private JsonObject request(JsonObject body, JsonObject metrics, String userID) {
        JsonObject out = new JsonObject();
        if (body.has("syncStage")) {
            int stage = body.get("syncStage").getAsInt();
            // the position a later regular sync starts from is when stage 0 was served
            if (stage == 0) position(userID, null, Store.str(metrics, "startSync"), store.tick(), true);
            for (String collection : store.collectionNames())
                if (stageOf(collection) == stage) store.rows(collection).forEach(row -> add(out, collection, row));
            return out;
        }
        long since = since(userID, metrics);
        Set<String> requested = new HashSet<>();
        for (Map.Entry<String, JsonElement> stubs : body.entrySet()) {
            if (!stubs.getValue().isJsonArray() || NOT_REQUESTABLE.contains(stubs.getKey())) continue;
            JsonArray ids = new JsonArray();
            for (JsonElement stub : stubs.getValue().getAsJsonArray()) {
                String id = Store.str(stub.getAsJsonObject(), "entityID");
                // once per key: a job stubbed under "jobSummary" and "job" is wanted under both, its text and its row
                if (id != null && !ids.contains(new JsonPrimitive(id))) ids.add(id);
                if (id != null) requested.add(id);
            }
            if (!ids.isEmpty()) out.add(stubs.getKey(), ids);
        }
        long snapshot = store.tick();
        for (String collection : store.collectionNames())
            for (JsonObject row : store.rows(collection))
                if (row.get("_changed").getAsLong() > since && !requested.contains(Store.id(collection, row)))
                    add(out, collection, row);
        position(userID, Store.str(metrics, "syncID"), Store.str(metrics, "deviceTime"), snapshot, false);
        return out;
    }

    private JsonObject reply(JsonObject body, JsonObject metrics, String userID) {
        JsonObject entities = body.has("requestedEntities") ? body.getAsJsonObject("requestedEntities") : new JsonObject();
        for (Map.Entry<String, JsonElement> rows : entities.entrySet()) {
            String collection = rows.getKey();
            for (JsonElement element : rows.getValue().getAsJsonArray()) {
                JsonObject row = Store.clean(element.getAsJsonObject());
                if (collection.equals("jobSummarys") || collection.equals("jobWorkUndertakens")) {
                    boolean summary = collection.equals("jobSummarys");
                    JsonObject job = new JsonObject();
                    job.add("jobID", row.get("jobID"));
                    job.add(summary ? "summary" : "workUnderTaken", row.get(summary ? "summary" : "workUndertaken"));
                    job.addProperty(summary ? "summaryModifiedOn" : "workUnderTakenModifiedOn",
                            LocalDateTime.now().format(Store.ISO));
                    store.upsert("jobs", job, userID);
                    continue;
                }
                String card = Store.str(row, "maskedCreditCardNumber");
                if (card != null) row.addProperty("maskedCreditCardNumber", card.replaceAll("\\d(?=\\d{4})", "X"));
                row.remove("password"); // PINs are the server's
                store.upsert(Store.id(collection, row) != null ? collection : ownCollection(row), row, userID);
            }
        }
        String syncID = Store.str(metrics, "syncID");
        for (JsonObject position : store.records("syncs"))
            if (syncID != null && syncID.equals(Store.str(position, "syncID"))) position.addProperty("complete", true);
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.add("entities", new JsonObject());
        return out;
    }

    /**
     * The collection a row names first among its IDs (its own, as entities declare it first):
     * activity rows share one upload key on the device, so one may come under another's name.
     */
    private static String ownCollection(JsonObject row) {
        for (String key : row.keySet())
            if (key.endsWith("ID")) return Character.toLowerCase(key.charAt(0)) + key.substring(1, key.length() - 2) + "s";
        throw new IllegalArgumentException("row without an ID: " + row);
    }

    private void position(String userID, String syncID, String deviceTime, long snapshot, boolean complete) {
        JsonObject position = new JsonObject();
        position.addProperty("userID", userID);
        position.addProperty("syncID", syncID);
        position.addProperty("deviceTime", deviceTime);
        position.addProperty("snapshot", snapshot);
        position.addProperty("complete", complete);
        store.record("syncs", position);
    }

    /**
     * The server time to send changes from: the snapshot of the completed sync that started at
     * the device's lastSync (device clock, whole seconds), else the device's lag behind now with
     * a margin; 0 (everything) when the device never synced.
     */
    private long since(String userID, JsonObject metrics) {
        LocalDateTime lastSync = Store.date(Store.str(metrics, "lastSync"));
        if (lastSync == null) return 0;
        long since = -1;
        for (JsonObject position : store.records("syncs")) {
            LocalDateTime started = Store.date(Store.str(position, "deviceTime"));
            if (userID.equals(Store.str(position, "userID")) && Store.bool(position, "complete") && started != null
                    && Math.abs(Duration.between(started, lastSync).getSeconds()) <= 2)
                since = Math.max(since, position.get("snapshot").getAsLong());
        }
        if (since >= 0) return since;
        LocalDateTime deviceTime = Store.date(Store.str(metrics, "deviceTime"));
        long behind = deviceTime == null ? 0 : Duration.between(lastSync, deviceTime).toMillis();
        return System.currentTimeMillis() - behind - Duration.ofMinutes(5).toMillis();
    }

    private static int stageOf(String collection) {
        for (int stage = 0; stage < STAGES.length; stage++)
            for (String name : STAGES[stage].split(" "))
                if (name.endsWith("*") ? collection.startsWith(name.substring(0, name.length() - 1)) : collection.equals(name))
                    return stage;
        return STAGES.length;
    }

    /** Adds a row as the app reads it; a job also brings its texts, which the app takes only this way for a job it has. */
    private void add(JsonObject out, String collection, JsonObject row) {
        if (NEVER_SENT.contains(collection)) return;
        if (!out.has(collection)) out.add(collection, new JsonArray());
        JsonObject sent = Store.out(row);
        if (out.getAsJsonArray(collection).contains(sent)) return;
        out.getAsJsonArray(collection).add(sent);
        if (!collection.equals("jobs")) return;
        if (row.has("summary")) add(out, "jobSummarys", text(row, "summary", "summary"));
        if (row.has("workUnderTaken")) add(out, "jobWorkUndertakens", text(row, "workUnderTaken", "workUndertaken"));
    }

    private static JsonObject text(JsonObject job, String from, String to) {
        JsonObject text = new JsonObject();
        text.add("jobID", job.get("jobID"));
        text.add(to, job.get(from));
        return text;
    }

    /** Adds every row that points at the ID, or only those of one collection. */
    private void addChildren(JsonObject out, String id, String onlyCollection) {
        store.children(id).forEach((collection, rows) -> {
            if (onlyCollection == null || collection.equals(onlyCollection)) rows.forEach(row -> add(out, collection, row));
        });
    }

    private JsonObject history(String customerID) {
        JsonObject out = new JsonObject();
        JsonObject customer = store.row("customers", customerID);
        if (customer != null) add(out, "customers", customer);
        for (String collection : new String[]{"jobs", "quotations", "invoices"})
            for (JsonObject row : store.rows(collection))
                if (customerID != null && (customerID.equals(Store.str(row, "siteCustomerID"))
                        || customerID.equals(Store.str(row, "billingCustomerID")))) {
                    add(out, collection, row);
                    addChildren(out, Store.id(collection, row), null);
                }
        return out;
    }

    /** The entity, the rows it points at (with a customer's contacts) and the rows pointing at it. */
    private JsonObject repair(String id, int ownerType) {
        String collection = OWNER_TYPES.getOrDefault(ownerType, store.collectionOf(id));
        JsonObject root = collection == null ? null : store.row(collection, id);
        if (root == null) return null;
        JsonObject out = new JsonObject();
        add(out, collection, root);
        for (Map.Entry<String, JsonElement> member : root.entrySet()) {
            String value = Store.str(root, member.getKey());
            String target = member.getKey().endsWith("ID") && value != null && !value.equals(id)
                    ? store.collectionOf(value) : null;
            if (target == null) continue;
            add(out, target, store.row(target, value));
            if (target.equals("customers")) addChildren(out, value, "customerContacts");
        }
        addChildren(out, id, null);
        return out;
    }
}
