/*
 * Every route first needs a userID the Store knows, or it gets a 403. The custom-form route goes
 * to completedForm(), which builds the PDF from the rows in the body, saves it as a binaryDatas
 * row and file, and returns it. Every other route picks a collection, an ID key and a number
 * field, with purchase orders for any route not matched, and answers 404 when that row is missing.
 * The PDF lists the row's values, then a Request section for the invoice fields, one section per
 * member ending in ID whose value the Store maps to a collection (other than the row's own ID),
 * and the row's unarchived children by name. The title capitalizes the collection and drops its
 * last letter, so "invoices" gives "Invoice", then adds the number and the template's name when
 * one is found.
 */
package com.selbeto.ascora.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;

/**
 * Stands in for the vendor's document generation: job, quotation, invoice and purchase-order
 * PDFs made from the stored rows (a customer's ID in place of a quotation's gives a customer
 * summary, as the customer screen asks), and completed custom forms made from the rows the app
 * sends, which are kept as the attachment the app names. With "sendEmail" the PDF is also
 * recorded in "emails" with its recipients, subject and body; the PDF is returned either way.
 */
final class DocumentEndpoint implements ReplacementServer.Endpoint {

    private static final Font TITLE = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16);
    private static final Font HEADING = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 11);
    private static final Font TEXT = FontFactory.getFont(FontFactory.HELVETICA, 9);

    private final Store store;

    DocumentEndpoint(Store store) {
        this.store = store;
    }

    @Override
    public void serve(String route, ReplacementServer.Call call) throws Exception {
        JsonObject body = call.json();
        if (store.user(Store.str(body, "userID")) == null) {
            call.reply(403, ReplacementServer.message("unknown user"));
            return;
        }
        String collection, id, number, template = Store.str(body, "documentTemplateID");
        Map<String, String> extra = new LinkedHashMap<>();
        switch (route) {
            case "customform/generateform" -> {
                call.reply(200, "application/pdf", completedForm(body));
                return;
            }
            case "jobdocument/generate" -> {
                collection = "jobs";
                id = Store.str(body, "jobID");
                number = "jobNumber";
            }
            case "quotationdocument/generatedocument" -> {
                id = Store.str(body, "quotationID");
                boolean customer = store.row("quotations", id) == null && store.row("customers", id) != null;
                collection = customer ? "customers" : "quotations";
                number = customer ? "customerNumber" : "quotationNumber";
            }
            case "invoicedocument/generatedocument" -> {
                collection = "invoices";
                id = Store.str(body, "invoiceID");
                number = "invoiceNumber";
                template = Store.str(body, "invoiceType");
                extra.put("Job", Store.str(body, "jobNumber"));
                extra.put("Total payments", Store.str(body, "totalPayments"));
                extra.put("Payment terms", Store.str(body, "name"));
            }
            default -> {
                collection = "purchaseOrders";
                id = Store.str(body, "purchaseOrderID");
                number = "purchaseOrderNumber";
            }
        }
        JsonObject root = store.row(collection, id);
        if (root == null) {
            call.reply(404, "text/plain; charset=utf-8", ("No such record: " + id).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject templateRow = store.row("documentTemplates", template);
        String kind = collection.substring(0, 1).toUpperCase() + collection.substring(1, collection.length() - 1);
        String title = kind + " " + Store.str(root, number) + (templateRow == null ? "" : " - " + Store.str(templateRow, "name"));
        Map<String, List<JsonObject>> sections = new LinkedHashMap<>();
        if (!extra.isEmpty()) {
            JsonObject request = new JsonObject();
            extra.forEach(request::addProperty);
            sections.put("Request", List.of(request));
        }
        for (Map.Entry<String, JsonElement> member : root.entrySet()) {
            String value = Store.str(root, member.getKey()), target = value == null ? null : store.collectionOf(value);
            if (member.getKey().endsWith("ID") && target != null && !value.equals(id))
                sections.put(member.getKey().substring(0, member.getKey().length() - 2), List.of(store.row(target, value)));
        }
        store.children(id).forEach((name, rows) -> {
            List<JsonObject> live = new ArrayList<>();
            rows.forEach(row -> { if (!Store.bool(row, "archived")) live.add(row); });
            if (!live.isEmpty()) sections.put(name, live);
        });
        byte[] pdf = pdf(title, root, sections);
        if (Store.bool(body, "sendEmail")) email(body, kind, id, title + ".pdf", pdf);
        call.reply(200, "application/pdf", pdf);
    }

    /** The form's PDF, stored under the app's binaryData row, which it creates. */
    private byte[] completedForm(JsonObject body) throws Exception {
        JsonObject form = body.getAsJsonObject("completedForm");
        Map<String, List<JsonObject>> sections = new LinkedHashMap<>();
        for (String part : new String[]{"job", "siteCustomer", "billingCustomer"})
            if (body.has(part)) sections.put(part, List.of(Store.clean(body.getAsJsonObject(part))));
        List<JsonObject> answers = new ArrayList<>();
        for (JsonElement element : body.getAsJsonArray("completedFormAnswers")) {
            JsonObject answer = element.getAsJsonObject(), line = new JsonObject();
            StringJoiner chosen = new StringJoiner(", ");
            for (int i = 1; i <= 25; i++)
                if (Store.bool(answer, "option" + i + "Selected")) chosen.add(Store.str(answer, "option" + i));
            line.addProperty("question", Store.str(answer, "name"));
            line.addProperty("answer", Store.str(answer, "answerValue"));
            if (chosen.length() > 0) line.addProperty("chosen", chosen.toString());
            line.addProperty("comments", Store.str(answer, "comments"));
            answers.add(line);
        }
        sections.put("Answers", answers);
        byte[] pdf = pdf(Store.str(form, "name"), form, sections);
        JsonObject row = Store.clean(body.getAsJsonObject("binaryData"));
        row.remove("isNewlyCreated");
        row.remove("isChecked");
        row.addProperty("binaryDataSizeBytes", pdf.length);
        row.addProperty("archived", false);
        row.addProperty("uploadRequired", false);
        if (!row.has("confidential") && store.row("binaryDatas", Store.str(row, "binaryDataID")) == null)
            row.addProperty("confidential", false);
        store.putFile(Store.str(row, "binaryDataID"), pdf);
        store.upsert("binaryDatas", row, Store.str(body, "userID"));
        return pdf;
    }

    private void email(JsonObject body, String entityType, String id, String fileName, byte[] pdf) {
        JsonObject email = new JsonObject();
        email.addProperty("userID", Store.str(body, "userID"));
        email.addProperty("entityType", entityType);
        email.addProperty("entityID", id);
        email.add("recipients", body.get("recipients"));
        email.addProperty("subject", Store.str(body, "subject"));
        email.addProperty("messageBody", Store.str(body, "messageBody"));
        email.addProperty("attachmentName", fileName);
        email.addProperty("attachmentID", "Email-" + UUID.randomUUID());
        store.putFile(email.get("attachmentID").getAsString(), pdf);
        store.record("emails", email);
    }

    /** A plain PDF: the title, the record's values, then each section's rows. */
    static byte[] pdf(String title, JsonObject record, Map<String, List<JsonObject>> sections) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document(PageSize.A4);
        PdfWriter.getInstance(document, out);
        document.open();
        document.add(new Paragraph(String.valueOf(title), TITLE));
        document.add(new Paragraph(values(record), TEXT));
        for (Map.Entry<String, List<JsonObject>> section : sections.entrySet()) {
            document.add(new Paragraph(section.getKey(), HEADING));
            for (JsonObject row : section.getValue()) document.add(new Paragraph("- " + values(row), TEXT));
        }
        document.close();
        return out.toByteArray();
    }

    /** "name: value" of the row's readable members: no IDs, bookkeeping or PIN. */
    private static String values(JsonObject row) {
        StringJoiner text = new StringJoiner("; ");
        for (Map.Entry<String, JsonElement> member : row.entrySet()) {
            String key = member.getKey(), value = Store.str(row, key);
            if (value != null && !value.isEmpty() && !key.endsWith("ID") && !key.endsWith("By") && !key.endsWith("User")
                    && !key.startsWith("_") && !key.equals("password") && member.getValue().isJsonPrimitive())
                text.add(key + ": " + value);
        }
        return text.toString();
    }
}
