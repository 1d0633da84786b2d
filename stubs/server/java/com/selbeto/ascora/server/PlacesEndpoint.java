package com.selbeto.ascora.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for Google's Places web service as the address form asks it:
 * place/autocomplete/json?input=... and place/details/json?placeid=..., both with a key. It knows
 * the site addresses that the store holds (customers', jobs' and suppliers'): a prediction for each
 * distinct address whose text holds the typed text, whatever the case, and the details of one by
 * its place_id ("collection/rowID").
 */
final class PlacesEndpoint implements ReplacementServer.Endpoint {

    /** Per collection: the fields of a site's line 1, suburb, state, postcode and country. */
    private static final Map<String, List<String>> SITES = Map.of(
            "customers", List.of("siteAddressLine1", "siteAddressSuburb", "siteAddressState", "siteAddressPostcode",
                    "siteAddressCountry"),
            "jobs", List.of("addressLine1", "addressSuburb", "addressState", "addressPostcode", "addressCountry"),
            "suppliers", List.of("streetLine1", "streetSuburb", "streetState", "streetPostcode", "streetCountry"));

    private final Store store;

    PlacesEndpoint(Store store) {
        this.store = store;
    }

    @Override
    public void serve(String route, ReplacementServer.Call call) throws Exception {
        Map<String, String> query = call.query();
        JsonObject reply = new JsonObject();
        // Any non-empty key is accepted here, whereas Google's Places service denies a key that is
        // not valid for the project.
        if (query.get("key") == null || query.get("key").isEmpty()) {
            reply.addProperty("status", "REQUEST_DENIED");
            reply.addProperty("error_message", "You must use an API key to authenticate each request.");
        } else if (route.startsWith("place/autocomplete")) {
            autocomplete(query.get("input"), reply);
        } else {
            details(query.get("placeid"), reply);
        }
        call.reply(200, reply);
    }

    private void autocomplete(String input, JsonObject reply) {
        JsonArray predictions = new JsonArray();
        reply.add("predictions", predictions);
        if (input == null || input.isBlank()) {
            reply.addProperty("status", "INVALID_REQUEST");
            return;
        }
        String typed = input.trim().toLowerCase(Locale.ROOT);
        // one prediction per address text, the first row that holds it giving its place_id
        Map<String, String> found = new LinkedHashMap<>();
        for (String collection : List.of("customers", "jobs", "suppliers")) {
            for (JsonObject row : store.rows(collection)) {
                String text = description(SITES.get(collection), row);
                if (!text.isEmpty() && text.toLowerCase(Locale.ROOT).contains(typed))
                    found.putIfAbsent(text, collection + "/" + Store.id(collection, row));
            }
        }
        found.forEach((text, placeId) -> {
            JsonObject prediction = new JsonObject();
            prediction.addProperty("description", text);
            prediction.addProperty("place_id", placeId);
            JsonObject matched = new JsonObject();
            matched.addProperty("offset", text.toLowerCase(Locale.ROOT).indexOf(typed));
            matched.addProperty("length", typed.length());
            JsonArray matchedSubstrings = new JsonArray();
            matchedSubstrings.add(matched);
            prediction.add("matched_substrings", matchedSubstrings);
            JsonArray terms = new JsonArray();
            int offset = 0;
            for (String term : text.split(", ")) {
                JsonObject t = new JsonObject();
                t.addProperty("offset", offset);
                t.addProperty("value", term);
                terms.add(t);
                offset += term.length() + 2;
            }
            prediction.add("terms", terms);
            JsonArray types = new JsonArray();
            types.add("geocode");
            prediction.add("types", types);
            predictions.add(prediction);
        });
        reply.addProperty("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    private void details(String placeId, JsonObject reply) {
        if (placeId == null || placeId.isBlank()) {
            reply.addProperty("status", "INVALID_REQUEST");
            return;
        }
        int slash = placeId.indexOf('/');
        List<String> fields = slash < 0 ? null : SITES.get(placeId.substring(0, slash));
        JsonObject row = fields == null ? null : store.row(placeId.substring(0, slash), placeId.substring(slash + 1));
        if (row == null || description(fields, row).isEmpty()) {
            reply.addProperty("status", "NOT_FOUND");
            return;
        }
        JsonArray components = new JsonArray();
        String line1 = value(row, fields.get(0));
        // "12 Beach St": street number 12 on the route Beach St
        int space = line1.indexOf(' ');
        if (space > 0 && Character.isDigit(line1.charAt(0))) {
            component(components, line1.substring(0, space), "street_number");
            component(components, line1.substring(space + 1).trim(), "route");
        } else {
            component(components, line1, "route");
        }
        component(components, value(row, fields.get(1)), "locality", "political");
        component(components, value(row, fields.get(2)), "administrative_area_level_1", "political");
        component(components, value(row, fields.get(4)), "country", "political");
        component(components, value(row, fields.get(3)), "postal_code");
        // The result carries no geometry, whereas Google's Place Details result includes geometry
        // with the place's latitude and longitude.
        JsonObject result = new JsonObject();
        result.add("address_components", components);
        result.addProperty("formatted_address", description(fields, row));
        result.addProperty("place_id", placeId);
        reply.add("result", result);
        reply.add("html_attributions", new JsonArray());
        reply.addProperty("status", "OK");
    }

    /** "12 Beach St, Manly NSW 2095" (and ", country" when stored); empty without line 1. */
    private static String description(List<String> fields, JsonObject row) {
        String line1 = value(row, fields.get(0));
        if (line1.isEmpty()) return "";
        String area = String.join(" ", value(row, fields.get(1)), value(row, fields.get(2)), value(row, fields.get(3)))
                .trim().replaceAll(" +", " ");
        String country = value(row, fields.get(4));
        return line1 + (area.isEmpty() ? "" : ", " + area) + (country.isEmpty() ? "" : ", " + country);
    }

    private static String value(JsonObject row, String field) {
        String value = Store.str(row, field);
        return value == null ? "" : value.trim();
    }

    private static void component(JsonArray components, String name, String... types) {
        if (name.isEmpty()) return;
        JsonObject component = new JsonObject();
        component.addProperty("long_name", name);
        // short_name always equals long_name here, whereas Google often gives an abbreviated
        // short_name, such as a state's code.
        component.addProperty("short_name", name);
        JsonArray typeArray = new JsonArray();
        for (String type : types) typeArray.add(type);
        component.add("types", typeArray);
        components.add(component);
    }
}
