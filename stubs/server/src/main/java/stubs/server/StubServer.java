// Stand-in for the app's REST API and IP-information service: starts both on 127.0.0.1 for
// local development and tests. Not the real servers; all state is kept in memory.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer api;
    private final HttpServer ipInfo;
    private final ApiStub apiStub;

    private StubServer(HttpServer api, HttpServer ipInfo, ApiStub apiStub) {
        this.api = api;
        this.ipInfo = ipInfo;
        this.apiStub = apiStub;
    }

    /** Starts both stand-ins on 127.0.0.1; a port of 0 picks a free one. */
    public static StubServer start(int apiPort, int ipInfoPort) {
        JsonObject data = loadData();
        ApiStub apiStub = new ApiStub(data);
        HttpServer api = serve(apiPort, apiStub);
        try {
            return new StubServer(api, serve(ipInfoPort, new IpInfoStub(data)), apiStub);
        } catch (RuntimeException e) {
            api.stop(0);
            throw e;
        }
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + api.getAddress().getPort() + "/";
    }

    public String ipInfoUrl() {
        return "http://127.0.0.1:" + ipInfo.getAddress().getPort() + "/";
    }

    /** The last one-time code "mailed" to this address, or null if none was. */
    public String codeSentTo(String email) {
        return apiStub.codeSentTo(email);
    }

    public void stop() {
        api.stop(0);
        ipInfo.stop(0);
    }

    public static void main(String[] args) {
        int apiPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int ipInfoPort = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
        StubServer server = start(apiPort, ipInfoPort);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("API stand-in:     " + server.apiUrl());
        System.out.println("IP-info stand-in: " + server.ipInfoUrl());
    }

    static JsonObject loadData() {
        InputStream in = StubServer.class.getResourceAsStream("/data.json");
        if (in == null) throw new IllegalStateException("data.json is not on the class path");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static HttpServer serve(int port, HttpHandler handler) {
        try {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            server.createContext("/", handler);
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    /** The request path without leading or trailing slashes. */
    static String path(HttpExchange ex) {
        return ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
    }

    static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
