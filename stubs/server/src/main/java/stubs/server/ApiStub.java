// Stand-in for the app's REST API: users, tokens, one-time codes and favorites are kept in memory
// while it runs; servers, tags and promotions come from data.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class ApiStub implements HttpHandler {
    /** Path to its HTTP method; "{id}" stands for the last path segment. */
    private static final Map<String, String> ROUTES = new HashMap<>();
    private static final Set<String> PUBLIC = Set.of("user/v2/auth/anonymousUser",
            "user/v2/auth/otp/send", "user/v2/auth/otp/verify", "user/v2/auth/social",
            "promotion/v2/get");
    private static final String[] SERVER_STRINGS = {"caFile", "caFileName", "country",
            "countryCode", "id", "ipAddress", "state", "ovpnFile", "u_nsm", "p_nsm", "publicKey",
            "presharedKey", "privateKey", "internalAddress", "port"};

    static {
        for (String route : new String[] {"POST user/v2/auth/anonymousUser",
                "POST user/v2/auth/otp/send", "POST user/v2/auth/otp/verify",
                "POST user/v2/auth/social", "GET user/v2/profile", "DELETE user/v2/delete",
                "GET user/v3/server", "GET user/v3/server/best", "GET user/v3/server/staticip",
                "GET user/v3/server/favorite", "POST user/v2/addToFavorites/{id}",
                "DELETE user/v2/removeFromFavorites/{id}", "GET user/v3/tags",
                "GET promotion/v2/get", "POST payment/v2/addReceipt"}) {
            String[] parts = route.split(" ");
            ROUTES.put(parts[1], parts[0]);
        }
    }

    private static final class User {
        final String id;
        final String email;
        final boolean anonymous;
        boolean premium;
        long totalDownload;
        long totalUpload;
        String expiredAt; // null or yyyy-MM-dd'T'HH:mm:ss

        User(String id, String email, boolean anonymous) {
            this.id = id;
            this.email = email;
            this.anonymous = anonymous;
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("email", email);
            o.addProperty("id", id);
            o.addProperty("isAnonymous", anonymous);
            o.addProperty("isPremium", premium);
            o.addProperty("totalDownload", totalDownload);
            o.addProperty("totalUpload", totalUpload);
            o.addProperty("expiredAt", expiredAt);
            return o;
        }
    }

    private record Reply(String message, JsonElement data) {}

    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final Map<String, JsonObject> servers = new LinkedHashMap<>(); // id -> server
    private final Map<String, User> users = new HashMap<>();               // id -> user
    private final Map<String, String> tokens = new HashMap<>();            // token -> user id
    private final Map<String, String[]> codes = new HashMap<>();           // code id -> {email, code}
    private final Map<String, String> outbox = new HashMap<>();            // email -> last code
    private final Map<String, String> socialUsers = new HashMap<>();       // type:token -> user id
    private final Map<String, Set<String>> favorites = new HashMap<>();    // user id -> server ids

    ApiStub(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("servers")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.add("caFile", data.get("caFile"));
            s.add("caFileName", data.get("caFileName"));
            for (String field : SERVER_STRINGS) if (!s.has(field) || s.get(field).isJsonNull()) s.addProperty(field, "");
            servers.put(s.get("id").getAsString(), s);
        }
    }

    synchronized String codeSentTo(String email) {
        return outbox.get(normalize(email));
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            JsonObject body = new JsonObject();
            int status = 200;
            try {
                Reply reply = route(ex);
                body.addProperty("success", 1);
                body.addProperty("message", reply.message());
                body.add("data", reply.data());
            } catch (Fail f) {
                status = f.status;
                body.addProperty("success", 0);
                body.addProperty("message", f.getMessage());
                body.add("data", JsonNull.INSTANCE);
            }
            StubServer.send(ex, status, body);
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String path = StubServer.path(ex);
        String id = null;
        int slash = path.lastIndexOf('/');
        if (slash > 0 && ROUTES.containsKey(path.substring(0, slash) + "/{id}")) {
            id = path.substring(slash + 1);
            path = path.substring(0, slash) + "/{id}";
        }
        String method = ROUTES.get(path);
        if (method == null) throw new Fail(404, "Not found: " + ex.getRequestURI().getPath());
        if (!method.equals(ex.getRequestMethod())) throw new Fail(405, "Method not allowed");
        Map<String, String> p = params(ex);
        User user = PUBLIC.contains(path) ? null : authenticate(ex);
        switch (path) {
            case "user/v2/auth/anonymousUser":
                require(p, "deviceId");
                return signIn(newUser("", true));
            case "user/v2/auth/otp/send": {
                require(p, "deviceId", "email");
                String email = normalize(p.get("email"));
                if (!email.matches("[^@\\s]+@[^@\\s]+")) throw new Fail(400, "Invalid email");
                String codeId = randomHex(12);
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(codeId, new String[] {email, code});
                outbox.put(email, code);
                // No mail is sent: the code is only printed to standard output and kept in the
                // outbox, so a client can read it from the console or through
                // StubServer.codeSentTo, whereas the real API mails it to the address.
                System.out.println("[stand-in mail] one-time code for " + email + ": " + code);
                JsonObject out = new JsonObject();
                out.addProperty("id", codeId);
                return new Reply("Code sent", out);
            }
            case "user/v2/auth/otp/verify": {
                require(p, "deviceId", "email", "id", "code");
                String email = normalize(p.get("email"));
                String[] sent = codes.get(p.get("id"));
                if (sent == null || !sent[0].equals(email) || !sent[1].equals(p.get("code").trim())) {
                    throw new Fail(400, "Invalid or expired code");
                }
                codes.remove(p.get("id"));
                User found = users.values().stream()
                        .filter(u -> !u.anonymous && u.email.equals(email)).findFirst().orElse(null);
                return signIn(found != null ? found : newUser(email, false));
            }
            case "user/v2/auth/social": {
                require(p, "deviceId", "token", "type");
                String type = p.get("type").trim().toLowerCase(Locale.ROOT);
                String token = p.get("token");
                String key = type + ":" + token;
                User found = users.get(socialUsers.getOrDefault(key, ""));
                if (found == null) {
                    found = newUser(type + ":" + token.substring(0, Math.min(8, token.length())), false);
                    socialUsers.put(key, found.id);
                }
                return signIn(found);
            }
            case "user/v2/profile":
                return ok(userData(user));
            case "user/v2/delete":
                users.remove(user.id);
                favorites.remove(user.id);
                tokens.values().removeIf(user.id::equals);
                socialUsers.values().removeIf(user.id::equals);
                return new Reply("User deleted", JsonNull.INSTANCE);
            case "user/v3/server": {
                String category = p.getOrDefault("category", "");
                String tag = p.getOrDefault("tag", "");
                return ok(list(user, p, s -> (category.isEmpty() || contains(s, "categories", category, true))
                        && (tag.isEmpty() || contains(s, "tags", tag, false))));
            }
            case "user/v3/server/best":
                return ok(list(user, Map.of(), s -> flag(s, "recommend")));
            case "user/v3/server/staticip":
                return ok(list(user, p, s -> flag(s, "staticIp")));
            case "user/v3/server/favorite":
                return ok(list(user, p, s -> favoritesOf(user).contains(s.get("id").getAsString())));
            case "user/v2/addToFavorites/{id}":
                favoritesOf(user).add(knownServer(id));
                return new Reply("Added to favorites", JsonNull.INSTANCE);
            case "user/v2/removeFromFavorites/{id}":
                favoritesOf(user).remove(knownServer(id));
                return new Reply("Removed from favorites", JsonNull.INSTANCE);
            case "user/v3/tags":
                return ok(data.getAsJsonArray("tags"));
            case "promotion/v2/get": {
                JsonArray out = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("promotions")) {
                    if (e.getAsJsonObject().get("platform").getAsString().equals(p.get("platform"))) out.add(e);
                }
                return ok(out);
            }
            case "payment/v2/addReceipt":
                require(p, "type", "packageName", "subscriptionId", "purchaseToken");
                // The billing stand-in never finds a payment: the user is returned unchanged.
                return new Reply("UNPAID", user.json());
            default:
                throw new Fail(404, "Not found: " + ex.getRequestURI().getPath());
        }
    }

    private User authenticate(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        String prefix = "Bearer ";
        if (header != null && header.regionMatches(true, 0, prefix, 0, prefix.length())) {
            User user = users.get(tokens.get(header.substring(prefix.length()).trim()));
            if (user != null) return user;
        }
        throw new Fail(401, "Unauthorized");
    }

    private User newUser(String email, boolean anonymous) {
        User user = new User(randomHex(12), email, anonymous);
        users.put(user.id, user);
        return user;
    }

    private Reply signIn(User user) {
        String token = randomHex(32);
        tokens.put(token, user.id);
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.add("user", user.json());
        return ok(out);
    }

    private static JsonObject userData(User user) {
        JsonObject out = new JsonObject();
        out.add("user", user.json());
        return out;
    }

    private Set<String> favoritesOf(User user) {
        return favorites.computeIfAbsent(user.id, k -> new LinkedHashSet<>());
    }

    private String knownServer(String id) {
        if (!servers.containsKey(id)) throw new Fail(404, "Unknown server: " + id);
        return id;
    }

    /** Servers passing the filter and the keyword, then paged; isFavorited is for this user. */
    private JsonArray list(User user, Map<String, String> p, Predicate<JsonObject> filter) {
        String keyword = p.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        int page;
        int limit;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1").trim()));
            limit = Integer.parseInt(p.getOrDefault("limit", "0").trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "Invalid page or limit");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : servers.values()) {
            if (filter.test(s) && (keyword.isEmpty() || matches(s, keyword))) found.add(s);
        }
        int from = limit > 0 ? (int) Math.min(found.size(), (long) (page - 1) * limit) : 0;
        int to = limit > 0 ? Math.min(found.size(), from + limit) : found.size();
        JsonArray out = new JsonArray();
        for (JsonObject s : found.subList(from, to)) {
            JsonObject copy = s.deepCopy();
            copy.addProperty("isFavorited", favoritesOf(user).contains(s.get("id").getAsString()));
            out.add(copy);
        }
        return out;
    }

    private static boolean matches(JsonObject server, String keyword) {
        return server.get("country").getAsString().toLowerCase(Locale.ROOT).contains(keyword)
                || server.get("state").getAsString().toLowerCase(Locale.ROOT).contains(keyword)
                || server.get("countryCode").getAsString().equalsIgnoreCase(keyword);
    }

    private static boolean contains(JsonObject server, String field, String value, boolean ignoreCase) {
        if (!server.has(field)) return false;
        for (JsonElement e : server.getAsJsonArray(field)) {
            if (ignoreCase ? e.getAsString().equalsIgnoreCase(value.trim()) : e.getAsString().equals(value.trim())) return true;
        }
        return false;
    }

    private static boolean flag(JsonObject server, String field) {
        return server.has(field) && server.get(field).getAsBoolean();
    }

    private static void require(Map<String, String> p, String... names) {
        for (String name : names) {
            if (p.getOrDefault(name, "").isBlank()) throw new Fail(400, "Missing field: " + name);
        }
    }

    private static String normalize(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** Query parameters, then form fields from the body (a field wins over a parameter). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> out = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String raw : new String[] {ex.getRequestURI().getRawQuery(), body}) {
            if (raw == null || raw.isEmpty()) continue;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    out.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                            URLDecoder.decode(value, StandardCharsets.UTF_8));
                } catch (IllegalArgumentException e) {
                    throw new Fail(400, "Malformed form or query");
                }
            }
        }
        return out;
    }

    private static Reply ok(JsonElement data) {
        return new Reply("OK", data);
    }
}
