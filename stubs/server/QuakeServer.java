/*
 * Stand-in for the app's REST API and the world earthquake feed (stubs/): neither server can be
 * had here. It serves the made-up quakes of quakes.csv beside it and computes every answer from
 * them:
 *   GET  /api/sismos/             Chile's quakes, newest first, dates as yyyy/MM/dd HH:mm:ss
 *   GET  /api/sismos/YYYY/MM/DD/  Chile's quakes of that day in Chile's time, dates as dd/MM/yyyy
 *   POST /api/user/add            subscribes the form field "email"
 *   GET  /feed/...                every quake as a GeoJSON FeatureCollection
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class QuakeServer {

    private static final ZoneId CHILE = ZoneId.of("America/Santiago");
    private static final DateTimeFormatter YEAR_FIRST = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    private static final DateTimeFormatter DAY_FIRST = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final DateTimeFormatter DAY_PATH = DateTimeFormatter.ofPattern("uuuu/MM/dd/");

    private static class Quake {
        String id, magType, place;
        ZonedDateTime utc;
        double latitude, longitude, depth, magnitude;
        boolean preliminary, chilean;

        LocalDateTime local() {
            return utc.withZoneSameInstant(CHILE).toLocalDateTime();
        }
    }

    private final List<Quake> quakes = new ArrayList<>();
    private final Set<String> subscribers = new LinkedHashSet<>();

    /** Starts the server on 127.0.0.1 at the given port, 0 for a free one. */
    public static HttpServer start(int port) throws IOException {
        final QuakeServer data = new QuakeServer(Files.readAllLines(Paths.get("stubs/server/quakes.csv")));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", data::handle);
        http.start();
        return http;
    }

    private QuakeServer(List<String> lines) {
        for (String line : lines) {
            if (line.startsWith("#") || line.isEmpty()) {
                continue;
            }
            String[] f = line.split(";");
            Quake q = new Quake();
            q.id = f[0];
            q.utc = LocalDateTime.parse(f[1], DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).atZone(ZoneOffset.UTC);
            q.latitude = Double.parseDouble(f[2]);
            q.longitude = Double.parseDouble(f[3]);
            q.depth = Double.parseDouble(f[4]);
            q.magnitude = Double.parseDouble(f[5]);
            q.magType = f[6];
            q.place = f[7];
            q.preliminary = Boolean.parseBoolean(f[8]);
            q.chilean = Boolean.parseBoolean(f[9]);
            quakes.add(q);
        }
        quakes.sort(Comparator.comparing((Quake q) -> q.utc).reversed());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.startsWith("/feed/")) {
                send(exchange, 200, feed(base));
            } else if (path.equals("/api/sismos/")) {
                send(exchange, 200, list(null, YEAR_FIRST, base));
            } else if (path.startsWith("/api/sismos/")) {
                LocalDate day;
                try {
                    day = LocalDate.parse(path.substring("/api/sismos/".length()), DAY_PATH);
                } catch (DateTimeException e) {
                    send(exchange, 404, status("error", "Fecha inválida"));
                    return;
                }
                send(exchange, 200, list(day, DAY_FIRST, base));
            } else if (path.equals("/api/user/add") && "POST".equals(exchange.getRequestMethod())) {
                send(exchange, 200, subscribe(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else {
                send(exchange, 404, status("error", "No encontrado"));
            }
        } catch (JSONException e) {
            send(exchange, 500, "{}");
        }
    }

    /** Chile's quakes, all or those of one day in Chile's time. */
    private JSONObject list(LocalDate day, DateTimeFormatter format, String base) throws JSONException {
        JSONArray array = new JSONArray();
        for (Quake q : quakes) {
            if (!q.chilean || (day != null && !q.local().toLocalDate().equals(day))) {
                continue;
            }
            array.put(new JSONObject()
                    .put("id", q.id)
                    .put("date", q.local().format(format))
                    .put("date_utc", q.utc.format(format))
                    .put("url", base + "/api/sismos/" + q.local().format(DAY_PATH))
                    .put("magnitude", q.magnitude + " " + q.magType)
                    .put("place", q.place)
                    .put("latitude", q.latitude)
                    .put("longitude", q.longitude)
                    .put("depth", String.valueOf(Math.round(q.depth)))
                    .put("preliminary", q.preliminary));
        }
        return status("success", array.length() + " sismos").put("data", new JSONObject().put("quakes", array));
    }

    private synchronized JSONObject subscribe(String form) throws JSONException {
        String email = "";
        for (String pair : form.split("&")) {
            if (pair.startsWith("email=")) {
                email = URLDecoder.decode(pair.substring("email=".length()), StandardCharsets.UTF_8).trim();
            }
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return status("error", "Ingresa un correo válido");
        }
        subscribers.add(email);
        return status("success", "Suscripción registrada para " + email);
    }

    private JSONObject feed(String base) throws JSONException {
        JSONArray features = new JSONArray();
        for (Quake q : quakes) {
            features.put(new JSONObject()
                    .put("type", "Feature")
                    .put("id", q.id)
                    .put("properties", new JSONObject()
                            .put("time", q.utc.toInstant().toEpochMilli())
                            .put("place", q.place)
                            .put("mag", q.magnitude)
                            .put("magType", q.magType)
                            .put("url", base + "/feed/" + q.id))
                    .put("geometry", new JSONObject()
                            .put("type", "Point")
                            .put("coordinates", new JSONArray().put(q.longitude).put(q.latitude).put(q.depth))));
        }
        return new JSONObject().put("type", "FeatureCollection").put("features", features);
    }

    private static JSONObject status(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private static void send(HttpExchange exchange, int code, Object body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
