// Stand-in for the IP-information service: answers GET json/{ip} and GET json (the caller's own
// address) from the locations in data.json (its servers and its "addresses" table).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class IpInfoStub implements HttpHandler {
    private static final String[] FIELDS = {"country", "countryCode", "city", "region",
            "regionName", "lat", "lon", "timezone", "isp", "org", "as", "zip"};

    private final Map<String, JsonObject> byIp = new HashMap<>();

    IpInfoStub(JsonObject data) {
        for (String table : new String[] {"servers", "addresses"}) {
            for (JsonElement e : data.getAsJsonArray(table)) {
                JsonObject place = e.getAsJsonObject();
                byIp.put(place.get("ipAddress").getAsString(), place);
            }
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try (ex) {
            ex.getRequestBody().readAllBytes();
            String path = StubServer.path(ex);
            if (!path.equals("json") && !path.startsWith("json/")) {
                StubServer.send(ex, 404, fail("not found", null));
            } else if (!ex.getRequestMethod().equals("GET")) {
                StubServer.send(ex, 405, fail("method not allowed", null));
            } else {
                String ip = path.equals("json")
                        ? ex.getRemoteAddress().getAddress().getHostAddress()
                        : path.substring("json/".length());
                StubServer.send(ex, 200, lookup(ip));
            }
        }
    }

    JsonObject lookup(String ip) {
        JsonObject place = byIp.get(ip);
        // Only addresses listed under servers or addresses in data.json are found. Any other
        // address, including a caller's unlisted loopback address, gets status fail, whereas a
        // real lookup service would locate it.
        if (place == null) return fail("invalid query", ip);
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("query", ip);
        for (String field : FIELDS) out.add(field, place.get(field));
        return out;
    }

    private static JsonObject fail(String message, String ip) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "fail");
        out.addProperty("message", message);
        out.addProperty("query", ip);
        return out;
    }
}
