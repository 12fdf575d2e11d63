// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core and the base URL UriProvider holds), not served: a small HTTP
// server on the loopback interface (JDK com.sun.net.httpserver) with its state in memory. It
// answers the paths the core models call, with the app's envelope; login tokens of the chat-room
// IM come from its in-process server (com.evveza.im.server.ImServer).
//
// Start code and tests: ApiServer server = ApiServer.start(); point the app at server.baseUrl()
// (the system property "api_base_url", see XChatApplication); read the SMS codes the server sent
// with server.lastSmsCode(phone); server.stop() at the end.
package com.dratavan.stubserver;

import com.evveza.im.server.ImServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    /** What answers one path. */
    interface Handler {
        ApiReply handle(ApiRequest request) throws Exception;
    }

    final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    /** Paths that end in an id ("file/<id>"): prefix -> handler. */
    private final Map<String, Handler> prefixRoutes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);

        new AccountApi(store).register(routes);
        new UserApi(store, this).register(routes, prefixRoutes);
        new HomeApi(store, this).register(routes);
        new PurseApi(store).register(routes);
        new FansApi(store).register(routes);
        new FamilyApi(store).register(routes);
        new FamilyTeamApi(store).register(routes);
        new WalletApi(store).register(routes);
        new BankCardApi(store).register(routes);
        new DecorationApi(store, this).register(routes);
        new InviteApi(store).register(routes);
        com.netease.nimlib.ImCore.reset();
        new WebApi().register(routes, prefixRoutes);
        ImServer.reset();
        new RoomApi(store, this).register(routes, prefixRoutes);
        new FindApi(store, this).register(routes);
        new HallApi(store).register();
        new SearchApi(store).register(routes);
        new SecurityApi(store).register(routes);
        new WorksApi(store, this).register(routes);
        new ProfileApi(store).register(routes);
        new MessageApi(store).register(routes);
        new GiftApi(store, this).register(routes, prefixRoutes);
        new RoomSettingsApi(store, this).register(routes);
        new RoomPlayApi(store, this).register(routes);
        new RedPacketApi(store).register(routes);
        new SuperAdminApi(store, this).register(routes);
        new RoomRankApi(store).register(routes);
        new SafetyApi(store).register(routes);
    }

    /** Starts a server on a free loopback port. */
    public static ApiServer start() throws IOException {
        return start(0);
    }

    /** Starts a server on the given loopback port (0: a free one). */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app is to use, e.g. "http://127.0.0.1:41234/". */
    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    /** The last SMS code the server sent to the phone and not yet used, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSmsCode(phone);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        ApiReply reply;
        try {
            // A base URL ending in "/" plus a path starting with "/" asks for "//ms/...", which
            // reads as a host "ms": that belongs to the path, and repeated slashes count as one.
            URI uri = exchange.getRequestURI();
            String path = (uri.getRawAuthority() == null ? "" : "/" + uri.getAuthority()) + uri.getPath();
            ApiRequest request = new ApiRequest(exchange.getRequestMethod(), path.replaceAll("/{2,}", "/"),
                    uri.getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"),
                    exchange.getRequestBody());
            Handler handler = route(request.path);
            if (handler == null) {
                reply = ApiReply.httpError(404, 404, "接口不存在: " + request.path, null);
            } else {
                synchronized (store) {
                    reply = handler.handle(request);
                }
            }
        } catch (Exception e) {
            reply = ApiReply.httpError(500, 500, "服务器错误: " + e, null);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        // Every answer reflects the state of the moment; clients must not keep it.
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(reply.httpStatus, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Handler route(String path) {
        Handler handler = routes.get(path);
        if (handler != null) {
            return handler;
        }
        for (Map.Entry<String, Handler> entry : prefixRoutes.entrySet()) {
            if (path.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }
}
