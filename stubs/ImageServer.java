// Stand-in for the category image server, which can't be had here: a small working replacement.
// Run: java stubs/ImageServer.java <folder> <port>   (listens on 127.0.0.1)
// GET /manleave/getcategoryimages?categoryCode=C answers the JSON array the app parses, one object
// a picture file in <folder>/C, in name order; the picture paths are served from <folder>.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ImageServer {

    public static void main(String[] args) throws IOException {
        File root = new File(args[0]).getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.createContext("/manleave/getcategoryimages", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String category = query.replaceAll(".*categoryCode=([^&]*).*", "$1");
            String[] names = new File(root, category).list((dir, name) ->
                    name.matches("(?i).*\\.(png|jpe?g|gif|bmp|webp)"));
            StringBuilder json = new StringBuilder("[");
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    String path = category + "/" + name;
                    json.append(json.length() > 1 ? "," : "").append("{\"detailPic\":\"").append(path)
                            .append("\",\"completePic\":\"").append(path).append("\"}");
                }
            }
            reply(exchange, 200, json.append("]").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            if (!file.isFile() || !file.toPath().startsWith(root.toPath())) {
                reply(exchange, 404, new byte[0]);
            } else {
                reply(exchange, 200, Files.readAllBytes(file.toPath()));
            }
        });
        server.start();
        System.out.println("Serving " + root + " on http://127.0.0.1:" + args[1] + "/");
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
