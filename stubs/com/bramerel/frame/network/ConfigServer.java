// Stand-in for the app's remote config host: serves downloadinfo.json (beside this file) over HTTP on 127.0.0.1.
package com.bramerel.frame.network;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Run: java stubs/com/bramerel/frame/network/ConfigServer.java [port] [json file]
 * then start the app with -Dconfig.url=http://127.0.0.1:PORT/downloadinfo.json
 */
public final class ConfigServer {
    public static final String DEFAULT_FILE = "stubs/com/bramerel/frame/network/downloadinfo.json";

    private final HttpServer server;

    /** Serves the file at /downloadinfo.json on 127.0.0.1:port (0 picks a free port). */
    public ConfigServer(int port, Path file) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/downloadinfo.json", exchange -> {
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/downloadinfo.json";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path file = Paths.get(args.length > 1 ? args[1] : DEFAULT_FILE);
        ConfigServer server = new ConfigServer(port, file);
        System.out.println("Serving " + file + " at " + server.url());
    }
}
