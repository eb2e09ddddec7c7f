// Stand-in for the servers the app calls, which can't be had here: the version file, the chart page,
// the song-search engines and their song files. It answers over HTTPS on 127.0.0.1:443 (the app's
// JVM maps the host names to 127.0.0.1 with stubs/hosts and trusts stubs/server.p12) from the data
// files in the folder given as its argument (stubs/data by default), read anew on each request.
// Run: java stubs/StandInServer.java [data folder]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    /**
     * Songs per search page: search skips page times 10 matches and returns at most 10.
     */
    static final int PAGE_SIZE = 10;
    /** The number each engine gives its first page. */
    static final Map<String, Integer> FIRST_PAGE = Map.of("kg", 1, "vk", 1, "shared", 1, "kw", 0, "tube", 0, "utube", 0);
    /**
     * Base of each song link in search answers. When the app fetches such a link, the request
     * comes back to the /files/ branch of handle.
     */
    static final String SEARCH_HOST = "https://search.music-songs-engines.com/";

    /**
     * Set once in main before the server starts. The chart, search and file branches read under it
     * on every request, so edits between requests take effect.
     */
    static Path data;

    public static void main(String[] args) throws Exception {
        Path stubs = Paths.get("stubs");
        data = Paths.get(args.length > 0 ? args[0] : stubs.resolve("data").toString());
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(stubs.resolve("server.p12").toFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source take the JDK defaults; only the server key
        // from the store is supplied.
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // One context for / receives every path, and handle chooses the answer by path.
        server.createContext("/", StandInServer::handle);
        server.start();
        System.out.println("Stand-in server on https://127.0.0.1:443, data from " + data);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The path without its leading slash, e.g. /kw gives kw. It is only used once no earlier
        // branch has matched.
        String engine = path.substring(1);
        try {
            // endsWith is used, so the file is served under any folder prefix, e.g.
            // /x/Music_Tube_14.json.
            if (path.endsWith("/Music_Tube_14.json")) {
                send(exchange, 200, "application/json", Files.readAllBytes(data.resolve("version.json")));
            } else if (path.equals("/charts/hot-100")) {
                send(exchange, 200, "text/html", chart().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                // substring(7) drops /files/, so /files/quiet-morning.mp3 reads
                // data/files/quiet-morning.mp3.
                send(exchange, 200, "audio/mpeg", Files.readAllBytes(data.resolve("files").resolve(path.substring(7))));
            } else if (FIRST_PAGE.containsKey(engine)) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                // Turns the engine's page number into a 0-based one, e.g. kg with page=1 and kw
                // with page=0 both give 0. A missing page parameter makes parseInt throw, and the
                // catch below answers 404.
                int page = Integer.parseInt(query.get("page")) - FIRST_PAGE.get(engine);
                send(exchange, 200, "application/json", search(query.get("keyword"), page).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            // Any failure, such as a missing version.json or chart.txt, answers 404 with the
            // exception text. This is how a deleted file looks unreachable to the app.
            send(exchange, 404, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The chart page, one li per title of chart.txt, in the structure the app selects. */
    static String chart() throws IOException {
        StringBuilder html = new StringBuilder("<html><body><ol class=\"chart-list__elements\">");
        // readAllLines throws when chart.txt is absent. Blank lines are skipped, so an empty file
        // gives an ol with no li.
        for (String title : Files.readAllLines(data.resolve("chart.txt"))) {
            if (!title.isBlank()) {
                // & is escaped before <, so the & of an added &lt; is not escaped again.
                html.append("<li><button class=\"chart-element__wrapper display--flex flex--grow sort--default\">")
                        .append("<span class=\"chart-element__information\">")
                        .append("<span class=\"chart-element__information__song text--truncate color--primary\">")
                        .append(title.replace("&", "&amp;").replace("<", "&lt;")).append("</span></span></button></li>");
            }
        }
        return html.append("</ol></body></html>").toString();
    }

    /** The page (counted from 0) of the catalog's songs whose name or artist holds the keyword, as JSON. */
    static String search(String keyword, int page) throws IOException {
        String lower = keyword.toLowerCase(Locale.ROOT);
        // songs.txt lines are name|artist|time|file, and lines without exactly four fields are
        // dropped. The match is a case-insensitive substring test, so an empty keyword matches
        // every song, while a missing keyword throws and ends as a 404.
        List<String[]> matches = Files.readAllLines(data.resolve("songs.txt")).stream()
                .map(line -> line.split("\\|"))
                .filter(song -> song.length == 4 && (song[0].toLowerCase(Locale.ROOT).contains(lower)
                        || song[1].toLowerCase(Locale.ROOT).contains(lower)))
                .collect(Collectors.toList());
        // Page 2 skips 20 matches and keeps up to 10. A negative page, e.g. kg asked for page 0,
        // keeps none and gives [].
        return matches.stream().skip((long) Math.max(page, 0) * PAGE_SIZE).limit(page < 0 ? 0 : PAGE_SIZE)
                .map(song -> "{\"name\":\"" + escape(song[0]) + "\",\"artist\":\"" + escape(song[1])
                        + "\",\"time\":\"" + escape(song[2]) + "\",\"link\":\"" + SEARCH_HOST + "files/" + escape(song[3]) + "\"}")
                .collect(Collectors.joining(",", "[", "]"));
    }

    /**
     * Splits the raw query on & and then on the first =, and only values are URL-decoded. A key
     * with no = maps to an empty string, a repeated key keeps its last value and a null query
     * gives an empty map.
     */
    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    /** Escapes what would break a JSON string. */
    static String escape(String s) {
        // Backslashes are escaped first, so the ones added before quotes are not doubled.
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The length is sent before the body, and closing the stream below ends the exchange.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
