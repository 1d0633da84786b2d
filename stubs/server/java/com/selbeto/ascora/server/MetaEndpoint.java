package com.selbeto.ascora.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Locale;
import java.util.UUID;

/**
 * Stands in for the vendor's small services: Server/Status (always online), the document number
 * books (EntityNumberBook/BookIssue/IssueNewBook: non-overlapping ranges per type), the job
 * restriction date (api/meta/GetJobRestrictionDate), and the app's log entries and location or
 * user events (api/log/CreateLogEntry, api/events/RecordEvent), which are recorded.
 */
final class MetaEndpoint implements ReplacementServer.Endpoint {

    /** Per book type (EntityBookType order): the company's first number, the collection and its number field. */
    private static final String[][] BOOK_TYPES = {{"initialJobNo", "jobs", "jobNumber"},
            {"initialQuoteNo", "quotations", "quotationNumber"}, {"initialInvoiceNo", "invoices", "invoiceNumber"},
            {"initialPurchaseOrderNo", "purchaseOrders", "purchaseOrderNumber"}, {null, "stockReceipts", "receiptNumber"}};
    private static final int BOOK_SIZE = 100;

    private final Store store;

    MetaEndpoint(Store store) {
        this.store = store;
    }

    @Override
    public void serve(String route, ReplacementServer.Call call) throws Exception {
        JsonObject body = call.json();
        JsonObject reply = new JsonObject();
        switch (route) {
            case "server/status" -> reply.addProperty("statusType", "0");
            case "api/log/createlogentry" -> store.record("logEntries", body);
            case "api/events/recordevent" -> store.record("events", body);
            default -> {
                if (store.user(Store.str(body, "userID")) == null) {
                    call.reply(403, ReplacementServer.message("unknown user"));
                    return;
                }
                reply = route.startsWith("entitynumberbook")
                        ? issueBook(Integer.parseInt(Store.str(body, "type")), Store.str(body, "deviceName"))
                        : restrictionDate();
            }
        }
        call.reply(200, reply);
    }

    /** The next range after the company's first number, every book issued and every number in use. */
    private JsonObject issueBook(int type, String deviceName) {
        synchronized (store) {
            String[] bookType = BOOK_TYPES[type];
            long start = 1;
            String initial = bookType[0] == null ? null : Store.str(store.company(), bookType[0]);
            if (initial != null) start = Long.parseLong(initial);
            for (JsonObject book : store.records("books"))
                if (book.get("bookType").getAsInt() == type) start = Math.max(start, book.get("endNumber").getAsLong() + 1);
            for (JsonObject row : store.rows(bookType[1])) {
                String number = Store.str(row, bookType[2]);
                String digits = number == null ? "" : number.replaceAll("\\D", "");
                if (!digits.isEmpty() && digits.length() < 10) start = Math.max(start, Long.parseLong(digits) + 1);
            }
            JsonObject book = new JsonObject();
            book.addProperty("entityNumberBookID", UUID.randomUUID().toString().toUpperCase(Locale.ROOT));
            book.addProperty("bookType", type);
            book.addProperty("startNumber", start);
            book.addProperty("endNumber", start + BOOK_SIZE - 1);
            book.addProperty("lastUsedNumber", start - 1);
            book.addProperty("issuedToDevice", deviceName);
            book.addProperty("issuedOn", LocalDateTime.now().format(Store.ISO));
            book.addProperty("archived", false);
            store.record("books", book.deepCopy());
            return book;
        }
    }

    /**
     * With the company setting RestrictFutureJobDisplay on, jobs are shown up to the end of
     * today; otherwise without limit (null).
     */
    private JsonObject restrictionDate() {
        boolean restricted = false;
        for (JsonObject meta : store.rows("metadatas"))
            if ("RestrictFutureJobDisplay".equals(Store.str(meta, "metaKey")) && !Store.bool(meta, "archived"))
                restricted = Store.bool(meta, "metaValue");
        JsonObject reply = new JsonObject();
        if (restricted) reply.addProperty("maxJobDate", LocalDate.now().plusDays(1).atStartOfDay().format(Store.ISO));
        else reply.add("maxJobDate", JsonNull.INSTANCE);
        return reply;
    }
}
