/*
 * Stand-in for the app's content server (the live-wallpaper and video list behind ServerConfig).
 * It builds the "Live_Wallpaper" JSON from a folder and serves that folder's files, on this
 * machine's loopback. Plain JDK, so it runs without a build:
 *   java stubs/contentserver/ContentServer.java <folder> [port]
 * Each subfolder is one item: <item>/thumbnail/<image>, <item>/themeImage/<image> and, for a
 * video, <item>/<video>.mp4.
 */
package contentserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ContentServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8754;
        start(new File(args[0]), port);
        System.out.println("Serving " + args[0] + " on http://127.0.0.1:" + port);
    }

    /** Paths under /files/ are the folder's files; any other path answers the list. */
    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            if (path.startsWith("/files/")) {
                File file = new File(folder, path.substring("/files/".length()));
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                body = Files.readAllBytes(file.toPath());
            } else {
                body = list(folder, port).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** The list, one item per subfolder in name order; an item with an .mp4 is a video. */
    public static String list(File folder, int port) {
        StringBuilder items = new StringBuilder();
        File[] itemFolders = folder.listFiles(File::isDirectory);
        Arrays.sort(itemFolders);
        for (File item : itemFolders) {
            String video = first(item, ".mp4");
            items.append(items.length() == 0 ? "" : ",")
                    .append("{\"folder_name\":").append(quote(item.getName()))
                    .append(",\"thumbnail\":").append(quote(first(new File(item, "thumbnail"), "")))
                    .append(",\"themeImage\":").append(quote(first(new File(item, "themeImage"), "")))
                    .append(",\"name\":").append(quote(item.getName()))
                    .append(",\"contentType\":").append(quote(video.isEmpty() ? "image" : "video"))
                    .append(",\"video_url\":").append(quote(video)).append("}");
        }
        return "{\"base_url\":" + quote("http://127.0.0.1:" + port + "/files") + ",\"Live_Wallpaper\":[" + items + "]}";
    }

    /** The first file name (in name order) in folder ending with suffix, or "" when none. */
    public static String first(File folder, String suffix) {
        String[] names = folder.list((dir, name) -> name.endsWith(suffix) && new File(dir, name).isFile());
        if (names == null || names.length == 0) {
            return "";
        }
        Arrays.sort(names);
        return names[0];
    }

    public static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
