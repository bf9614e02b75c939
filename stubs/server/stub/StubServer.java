// Stub server standing in for the servers the app talks to and that can't be had here: the app's
// own API, the Firebase remote config value and the weather API. It answers from its data file,
// stubs/server/data.json, and encodes every "data" field in Base64, as Utils.Scripting decodes it.
// Run alone: see README.
package stub;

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
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the Firebase config value, the ad, more-apps and market endpoints and the weather
 * endpoint from one loopback HTTP server that reads stubs/server/data.json, unlike the real
 * services, which sit on separate hosts. The config value it serves points every other address
 * back at this same server.
 */
public class StubServer {
    private final JSONObject data;
    private final byte[] icon;
    public final String base;

    public StubServer(int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        icon = Files.readAllBytes(Paths.get("stubs/server/icon.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Stub server on " + new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).base);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/icons/")) {
            send(exchange, "image/png", icon);
            return;
        }
        String query = "POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> form = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        try {
            send(exchange, "application/json", reply(path, form).getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    String reply(String path, Map<String, String> form) throws JSONException {
        switch (path) {
            // A Firebase REST read returns whatever value is stored at the path, but here only
            // this exact path answers, and it always gives the same Base64 string of three
            // addresses built from base, whatever the request holds.
            case "/firebase/API_URL_10.json":
                return JSONObject.quote(encode(new JSONObject().put("ADS_URL", base + "/ads")
                        .put("More_Apps_URL", base + "/moreapps").put("base_url", base + "/api/").toString()));
            case "/ads":
                if (!form.containsKey("Json")) return refused();
                return new JSONObject().put("status", "200").put("message", "Ad settings")
                        .put("data", encode(data.getJSONObject("ads").toString())).toString();
            case "/moreapps":
                if (!form.containsKey("Json") || !new JSONObject(form.get("Json")).has("AppId")) return refused();
                JSONArray apps = new JSONArray(data.getJSONArray("more_apps").toString());
                for (int i = 0; i < apps.length(); i++) {
                    apps.getJSONObject(i).put("icon", base + "/" + apps.getJSONObject(i).getString("icon"));
                }
                return new JSONObject().put("status", "200").put("data", encode(apps.toString())).toString();
            // Unlike the weather API, which needs a key, this case ignores every parameter but q.
            // It matches q only against exact names in data.json and answers with the current
            // block alone, with no location or forecast block.
            case "/v1/forecast.json":
                JSONObject market = find("name", form.get("q"));
                return market == null || !market.has("weather")
                        ? "{\"error\":{\"code\":1006,\"message\":\"No matching location found.\"}}"
                        : new JSONObject().put("current", market.getJSONObject("weather")).toString();
        }
        String language = form.get("language");
        List<JSONObject> rows = new ArrayList<>();
        if (path.equals("/api/state") && has(form, "language")) {
            for (JSONObject state : children(data, "states")) {
                rows.add(new JSONObject().put("state_id", state.getString("id"))
                        .put("en_name", name(state, "name", "en")).put("stateName", name(state, "name", language)));
            }
        } else if (path.equals("/api/district/true") && has(form, "state_id", "language")) {
            JSONObject state = find("id", form.get("state_id"));
            for (JSONObject district : children(state, "districts")) {
                rows.add(new JSONObject().put("dist_id", district.getString("id")).put("state_id", state.getString("id"))
                        .put("en_name", name(district, "name", "en")).put("distictName", name(district, "name", language)));
            }
        } else if (path.equals("/api/market/true") && has(form, "state_id", "dist_id", "language")) {
            JSONObject district = null;
            for (JSONObject child : children(find("id", form.get("state_id")), "districts")) {
                if (child.getString("id").equals(form.get("dist_id"))) district = child;
            }
            for (JSONObject market : children(district, "markets")) {
                rows.add(new JSONObject().put("market_id", market.getString("id"))
                        .put("en_name", name(market, "name", "en")).put("marketName", name(market, "name", language)));
            }
        } else if (path.equals("/api/commodity/true") && has(form, "market_id", "language")) {
            JSONObject market = find("id", form.get("market_id"));
            for (JSONObject commodity : children(market, "commodities")) {
                rows.add(new JSONObject().put("market_id", market.getInt("id")).put("com_id", commodity.getString("id"))
                        .put("en_name", name(commodity, "name", "en")).put("commodityName", name(commodity, "name", language))
                        .put("en_variety", name(commodity, "variety", "en"))
                        .put("varietyName", name(commodity, "variety", language))
                        .put("min_price", commodity.getString("min_price")).put("max_price", commodity.getString("max_price"))
                        .put("modal_price", commodity.getString("modal_price"))
                        .put("arrival_date", commodity.getString("arrival_date"))
                        .put("icon", base + "/" + commodity.getString("icon")));
            }
        } else {
            return refused();
        }
        final String sortBy = form.get("sortBy");
        if (sortBy != null) {
            Collections.sort(rows, Comparator.comparing((JSONObject row) -> row.optString(sortBy)));
            if ("desc".equals(form.get("sortOrder"))) Collections.reverse(rows);
        }
        return new JSONObject().put("status", "200")
                .put("payload", new JSONObject().put("data", encode(new JSONArray(rows).toString()))).toString();
    }

    private static String refused() {
        return "{\"status\":\"400\",\"message\":\"Missing field\"}";
    }

    private static boolean has(Map<String, String> form, String... fields) {
        for (String field : fields) {
            if (form.get(field) == null || form.get(field).isEmpty()) return false;
        }
        return true;
    }

    /** The item's name (or variety) in the language; JSON null where it has none. */
    private static Object name(JSONObject item, String key, String language) throws JSONException {
        Object name = item.getJSONObject(key).opt(language);
        return name == null ? JSONObject.NULL : name;
    }

    private static List<JSONObject> children(JSONObject parent, String key) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = parent == null || !parent.has(key) ? new JSONArray() : parent.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    /** The state, district or market whose id is the value, or whose name is it in any language. */
    private JSONObject find(String field, String value) throws JSONException {
        for (JSONObject state : children(data, "states")) {
            for (JSONObject district : children(state, "districts")) {
                for (JSONObject market : children(district, "markets")) {
                    if (matches(market, field, value)) return market;
                }
                if (matches(district, field, value)) return district;
            }
            if (matches(state, field, value)) return state;
        }
        return null;
    }

    private static boolean matches(JSONObject item, String field, String value) throws JSONException {
        if (field.equals("id")) return item.getString("id").equals(value);
        JSONObject names = item.getJSONObject("name");
        for (String language : new String[]{"en", "hi", "gu"}) {
            if (!names.isNull(language) && names.getString(language).equals(value)) return true;
        }
        return false;
    }

    private static String encode(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("application") ? "; charset=utf-8" : ""));
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
