package com.selbeto.ascora.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the vendor's server (every path the app calls under its ".../1/42/" address) and
 * for the outside services the app calls by address, eWay's payment API and Google
 * Directions and Places. Plain JDK HTTP on this machine: it routes on the path alone, whatever the host, and
 * hands each family of endpoints to its own class, all sharing one {@link Store}. A run starts it
 * with {@link #main}; a test calls {@link #start} and {@link #pointAppHere} before the app first
 * reads its server address.
 */
public final class ReplacementServer {

    /** One family of endpoints; route is the matched lower-case path from the table below. */
    interface Endpoint {
        void serve(String route, Call call) throws Exception;
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();

    /** Usage: ReplacementServer PORT DATA_FILE */
    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        StringBuilder flags = new StringBuilder();
        server.settings().forEach((key, value) -> flags.append(" -D").append(key).append('=').append(value));
        System.out.println("Replacement server at " + server.url() + "; point the app here with" + flags);
    }

    /** Serves the store of the data file on 127.0.0.1; port 0 takes a free one. */
    public static ReplacementServer start(int port, Path dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ReplacementServer server = new ReplacementServer(http, Store.load(dataFile));
        http.start();
        return server;
    }

    private ReplacementServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        route(new LoginEndpoint(store), "authenticate/authenticatedata");
        route(new SyncEndpoint(store), "sync/data/request", "sync/data/reply", "extrasync/customerhistory",
                "repair/repairentity");
        route(new MetaEndpoint(store), "server/status", "entitynumberbook/bookissue/issuenewbook",
                "api/meta/getjobrestrictiondate", "api/log/createlogentry", "api/events/recordevent");
        route(new BinaryEndpoint(store), "binarysync/data/upload", "binarysync/data/download",
                "binarysync/binarydata/getthumbnail", "binarysync/data/logo/", "binarysync/appdata/upload");
        route(new DocumentEndpoint(store), "jobdocument/generate", "quotationdocument/generatedocument",
                "invoicedocument/generatedocument", "purchaseorderdocument/generatepdf", "customform/generateform");
        route(new MessageEndpoint(store), "email/sendemail", "sms/sendsmsmessage", "api/events/onapproach");
        route(new PaymentEndpoint(store), "api/creditcardprocessing/processpayment", "createaccesscode.json",
                "formaction", "getaccesscoderesult.json");
        route(new DirectionsEndpoint(), "directions/json");
        route(new PlacesEndpoint(store), "place/autocomplete/json", "place/details/json");
        route((route, call) -> call.reply(200, store.toJson()), "store");
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    private void route(Endpoint endpoint, String... paths) {
        for (String path : paths) routes.put(path, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            Call call = new Call(exchange);
            String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            for (Map.Entry<String, Endpoint> route : routes.entrySet()) {
                String key = route.getKey();
                if (key.endsWith("/") ? path.contains("/" + key) : path.endsWith("/" + key)) {
                    try {
                        route.getValue().serve(key, call);
                    } catch (Exception e) {
                        e.printStackTrace();
                        call.reply(500, message(e.toString()));
                    }
                    return;
                }
            }
            call.reply(404, message("no such path: " + path));
        }
    }

    static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    public Store store() {
        return store;
    }

    /** The vendor address, the value of ApiAddress.HOST for this server. */
    public String url() {
        return base() + "/1/42";
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The system properties that point the app at this server. */
    public Map<String, String> settings() {
        return Map.of("ascora.host", url(), "ascora.eway", base() + "/eway",
                "ascora.directions", base() + "/maps/api/directions/", "ascora.places", base());
    }

    public void pointAppHere() {
        settings().forEach(System::setProperty);
    }

    public void stop() {
        http.stop(0);
    }

    /** One request: its body, read once, and the ways to answer it. */
    static final class Call {
        final HttpExchange exchange;
        final byte[] body;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.body = exchange.getRequestBody().readAllBytes();
        }

        /** The body as a JSON object, whatever the Content-Type; {} when empty. */
        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }

        /** The last path segment as sent. */
        String lastSegment() {
            String path = exchange.getRequestURI().getPath();
            return path.substring(path.lastIndexOf('/') + 1);
        }

        String host() {
            return exchange.getRequestHeaders().getFirst("Host");
        }

        Map<String, String> query() {
            return form(exchange.getRequestURI().getRawQuery());
        }

        static Map<String, String> form(String text) {
            Map<String, String> map = new LinkedHashMap<>();
            if (text == null || text.isEmpty()) return map;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            return map;
        }

        record Part(String fileName, byte[] bytes) {
        }

        /** The parts of a multipart/form-data body by name. */
        Map<String, Part> parts() {
            Map<String, Part> parts = new LinkedHashMap<>();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) return parts;
            String boundary = type.substring(b + 9).replaceAll(";.*", "").replace("\"", "").trim();
            // ISO-8859-1 keeps every byte as one char, so binary parts come back unchanged
            for (String chunk : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int headEnd = chunk.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = chunk.substring(0, headEnd);
                Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                String content = chunk.substring(headEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                parts.put(name.group(1), new Part(file.find() ? file.group(1) : null,
                        content.getBytes(StandardCharsets.ISO_8859_1)));
            }
            return parts;
        }

        void reply(int status, JsonElement json) throws IOException {
            reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        void reply(int status, String type, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
        }
    }
}
