/*
 * Dispatches on the route string: exact matches serve logos and the two uploads, and any other
 * route reads a JSON body as a download or, when the route ends in getthumbnail, as a thumbnail
 * request with capitalized keys (BinaryDataID, UserID). Downloads, thumbnails and both uploads
 * need a user the Store knows, and for downloads and thumbnails an unknown user looks the same as
 * a missing file. Thumbnails only shrink: a 640×480 image scales by 160/640 = 0.25 to 160×120, a
 * 100×80 one keeps its size, and bytes that are no image give success false.
 */
package com.selbeto.ascora.server;

import com.google.gson.JsonObject;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stands in for the vendor's file store: attachment upload (BinarySync/Data/Upload, Retrofit
 * multipart with the row's metadata in the query string), download by ID, thumbnails of stored
 * images, company logos, and the app's diagnostic database upload (BinarySync/AppData/Upload).
 */
final class BinaryEndpoint implements ReplacementServer.Endpoint {

    private static final int THUMBNAIL_SIZE = 160;

    private final Store store;

    BinaryEndpoint(Store store) {
        this.store = store;
    }

    @Override
    public void serve(String route, ReplacementServer.Call call) throws Exception {
        switch (route) {
            case "binarysync/data/logo/" -> {
                byte[] logo = store.logo(call.lastSegment());
                if (logo == null) call.reply(404, ReplacementServer.message("no logo"));
                else call.reply(200, "image/png", logo);
            }
            case "binarysync/data/upload" -> upload(call);
            case "binarysync/appdata/upload" -> {
                Map<String, ReplacementServer.Call.Part> parts = call.parts();
                ReplacementServer.Call.Part user = parts.get("userID"), data = parts.get("binaryData");
                String userID = user == null ? null : new String(user.bytes(), StandardCharsets.UTF_8).trim();
                boolean stored = data != null && store.user(userID) != null;
                if (stored) {
                    JsonObject upload = new JsonObject();
                    upload.addProperty("userID", userID);
                    upload.addProperty("fileName", data.fileName());
                    upload.addProperty("fileID", "AppData-" + UUID.randomUUID());
                    upload.addProperty("size", data.bytes().length);
                    store.putFile(upload.get("fileID").getAsString(), data.bytes());
                    store.record("appData", upload);
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("success", stored);
                call.reply(200, reply);
            }
            default -> {
                JsonObject body = call.json();
                boolean thumbnail = route.endsWith("getthumbnail");
                String id = Store.str(body, thumbnail ? "BinaryDataID" : "binaryDataID");
                byte[] bytes = store.user(Store.str(body, thumbnail ? "UserID" : "userID")) == null ? null : store.file(id);
                if (!thumbnail) {
                    if (bytes == null) call.reply(404, ReplacementServer.message("no such file"));
                    else call.reply(200, String.valueOf(Store.str(store.row("binaryDatas", id), "fileType")), bytes);
                    return;
                }
                String image = bytes == null ? null : thumbnail(bytes);
                JsonObject reply = new JsonObject();
                reply.addProperty("success", image != null);
                if (image != null) reply.addProperty("thumbnail", image);
                call.reply(200, reply);
            }
        }
    }

    /** Stores the file under its binaryDataID and the BinaryData row from the query string. */
    private void upload(ReplacementServer.Call call) throws Exception {
        Map<String, String> query = call.query();
        ReplacementServer.Call.Part file = call.parts().get("binaryData");
        String id = query.get("binaryDataID");
        if (file == null || id == null || store.user(query.get("userID")) == null) {
            call.reply(400, ReplacementServer.message("upload needs binaryDataID, userID and a binaryData part"));
            return;
        }
        JsonObject row = new JsonObject();
        for (String key : new String[]{"binaryDataID", "binaryDataName", "fileType", "entityOwnerType",
                "entityOwnerID", "lastModifiedByUser", "archivedOn", "localModifiedOn", "createdOn"})
            if (query.get(key) != null && !query.get(key).equals("null")) row.addProperty(key, query.get(key));
        for (String key : new String[]{"binaryDataType", "binaryDataSizeBytes"})
            if (query.getOrDefault(key, "").matches("\\d+")) row.addProperty(key, Integer.parseInt(query.get(key)));
        row.addProperty("archived", "1".equals(query.get("archived")) || "true".equals(query.get("archived")));
        row.addProperty("uploadRequired", false);
        // the app sends no confidential flag; a new row starts as the office's rows do, not confidential
        if (store.row("binaryDatas", id) == null) row.addProperty("confidential", false);
        store.putFile(id, file.bytes());
        store.upsert("binaryDatas", row, query.get("userID"));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        call.reply(200, reply);
    }

    /** A small PNG of a stored image, Base64; null when the file is no image. */
    static String thumbnail(byte[] bytes) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) return null;
        double scale = Math.min(1, (double) THUMBNAIL_SIZE / Math.max(image.getWidth(), image.getHeight()));
        int w = Math.max(1, (int) (image.getWidth() * scale)), h = Math.max(1, (int) (image.getHeight() * scale));
        BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        small.getGraphics().drawImage(image.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(small, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
