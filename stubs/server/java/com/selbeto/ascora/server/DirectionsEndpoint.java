/*
 * Measures the haversine distance between the two lat,lng points, stretches it by ROAD_FACTOR and
 * divides it by SPEED_M_PER_S: points 10 km apart give 13000 m and 1170 s, shown as "13.0 km" and
 * "20 mins", with minutes rounded up.
 */
package com.selbeto.ascora.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stands in for Google's Directions API (directions/json?origin=lat,lng&destination=lat,lng),
 * which the app asks for the travel time of an "on the way" message. It answers one route of one
 * leg: the great-circle distance stretched by a road factor, driven at an urban average speed.
 */
final class DirectionsEndpoint implements ReplacementServer.Endpoint {

    private static final double EARTH_RADIUS_M = 6_371_000, ROAD_FACTOR = 1.3, SPEED_M_PER_S = 40_000 / 3600.0;

    @Override
    public void serve(String route, ReplacementServer.Call call) throws Exception {
        Map<String, String> query = call.query();
        JsonObject reply = new JsonObject();
        JsonArray routes = new JsonArray();
        reply.add("routes", routes);
        double[] from = point(query.get("origin")), to = point(query.get("destination"));
        if (from == null || to == null) {
            reply.addProperty("status", "INVALID_REQUEST");
            call.reply(200, reply);
            return;
        }
        double dLat = Math.toRadians(to[0] - from[0]), dLng = Math.toRadians(to[1] - from[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
        long meters = Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a)) * ROAD_FACTOR);
        long seconds = Math.round(meters / SPEED_M_PER_S);
        JsonObject leg = new JsonObject(), routeObject = new JsonObject();
        leg.add("distance", value(meters, String.format("%.1f km", meters / 1000.0)));
        leg.add("duration", value(seconds, (seconds + 59) / 60 + " mins"));
        leg.add("start_location", location(from));
        leg.add("end_location", location(to));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        routeObject.add("legs", legs);
        routes.add(routeObject);
        reply.addProperty("status", "OK");
        call.reply(200, reply);
    }

    /**
     * Only "lat,lng" text parses here, while the real API also accepts addresses and place names.
     */
    private static double[] point(String text) {
        try {
            String[] parts = text.split(",");
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject value(long value, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("text", text);
        return o;
    }

    private static JsonObject location(double[] point) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", point[0]);
        o.addProperty("lng", point[1]);
        return o;
    }
}
