package com.selbeto.ascora.server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Locale;
import java.util.UUID;

/**
 * Stands in for the vendor's mail and SMS provider: Email/SendEmail is recorded in "emails",
 * Sms/SendSmsMessage in "sms" with a note on the entity (so the next sync shows it), and
 * api/events/OnApproach as an "on the way" SMS to the site contact in "sms". Nothing leaves the
 * machine.
 */
final class MessageEndpoint implements ReplacementServer.Endpoint {

    private final Store store;

    MessageEndpoint(Store store) {
        this.store = store;
    }

    @Override
    public void serve(String route, ReplacementServer.Call call) throws Exception {
        JsonObject body = call.json();
        JsonObject user = store.user(Store.str(body, "userID"));
        if (user == null) {
            call.reply(403, ReplacementServer.message("unknown user"));
            return;
        }
        switch (route) {
            case "email/sendemail" -> store.record("emails", body);
            case "sms/sendsmsmessage" -> {
                store.record("sms", body.deepCopy());
                note(user, body);
            }
            default -> onApproach(user, body);
        }
        call.reply(200, new JsonObject());
    }

    private void note(JsonObject user, JsonObject sms) {
        String now = LocalDateTime.now().format(Store.ISO), userID = Store.str(user, "userID");
        JsonObject note = new JsonObject();
        note.addProperty("noteID", UUID.randomUUID().toString().toUpperCase(Locale.ROOT));
        note.addProperty("note", "SMS to " + Store.str(sms, "mobileNumber") + ": " + Store.str(sms, "message"));
        note.addProperty("type", Store.str(sms, "entityType"));
        note.addProperty("relatedEntityID", Store.str(sms, "entityID"));
        note.addProperty("createdBy", userID);
        note.addProperty("createdByName", Store.str(user, "firstName") + " " + Store.str(user, "lastName"));
        note.addProperty("createdOn", now);
        note.addProperty("lastModifiedByUser", userID);
        note.addProperty("localModifiedOn", now);
        note.addProperty("archived", false);
        store.upsert("notes", note, userID);
    }

    private void onApproach(JsonObject user, JsonObject body) {
        String mobile = Store.str(body, "contactMobile");
        if (mobile == null || mobile.isBlank()) return;
        JsonObject company = store.company();
        int minutes = body.has("travelTime") ? body.get("travelTime").getAsInt() : 0;
        JsonObject sms = new JsonObject();
        sms.addProperty("mobileNumber", mobile);
        sms.addProperty("message", "Hi " + Store.str(body, "contactFirstName") + ", " + Store.str(user, "firstName")
                + (company == null ? "" : " from " + Store.str(company, "companyName")) + " is on the way to "
                + Store.str(body, "addressLine1") + (minutes > 0 ? " and should arrive in about " + minutes + " minutes." : "."));
        sms.addProperty("entityID", Store.str(body, "entityID"));
        sms.addProperty("entityType", "0".equals(Store.str(body, "entityType")) ? "Job" : "Quotation");
        sms.addProperty("userID", Store.str(user, "userID"));
        store.record("sms", sms);
    }
}
