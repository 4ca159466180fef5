package com.galdarix.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the CCTV platform's master controller (HTTP, 127.0.0.1 only; setting
 * host.cctv_master). A master controller hands out control servers: this one answers each POST of
 * /MasterController/LogicalServices with its status and, when IDEL (spelt as the client expects),
 * the address of the local control-server stand-in.
 */
public final class CctvMasterServer implements HttpHandler {

    public static final String PATH = "/MasterController/LogicalServices";

    private final HttpServer server;
    private final int controlPort;
    /** IDEL, BUSY, NO_SERVER, MAX_CONNECT or ERROR */
    public volatile String status = "IDEL";
    /** Content-Type header of each request received */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public CctvMasterServer(int controlPort) throws IOException {
        this.controlPort = controlPort;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body;
        int code = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            code = 405;
            body = "{}";
        } else if ("IDEL".equals(status)) {
            body = "{\"status\":\"IDEL\",\"ip\":\"127.0.0.1\",\"port\":\"" + controlPort + "\"}";
        } else {
            body = "{\"status\":\"" + status + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
