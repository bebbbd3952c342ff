/*
 * Stand-in for the book server, which can't be had here: a small HTTP server (JDK only) that
 * answers the app's requests from the catalog in stubs/catalog.txt. It tells requests apart by
 * what they send: a POST by its form fields (sid: chapters, cid or classId: subjects, bid and
 * lang: classes, none: the start's config), a GET by its path ("/": the connectivity check, which
 * reaches it through the JVM's http.proxyHost; /page/NAME: a web page; a .pdf name: the chapter's
 * PDF, made with the page count the catalog gives). Run: java stubs/server/bookserver/BookServer.java
 */
package bookserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BookServer {
    public static final int PORT = 18089;

    private final HttpServer server;
    private final List<String[]> catalog = new ArrayList<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private volatile String lastAuthorization;

    public BookServer(int port, Path catalogFile) throws IOException {
        for (String line : Files.readAllLines(catalogFile, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                catalog.add(line.trim().split(" +"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BookServer start() throws IOException {
        return new BookServer(PORT, Path.of("stubs/catalog.txt"));
    }

    public void stop() {
        server.stop(0);
    }

    /** How many requests came for this path. */
    public int hits(String path) {
        AtomicInteger count = hits.get(path);
        return count == null ? 0 : count.get();
    }

    public String lastAuthorization() {
        return lastAuthorization;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        try {
            if (exchange.getRequestMethod().equals("POST")) {
                Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                reply(exchange, 200, "application/json", answer(form).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/")) {
                reply(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/page/") && find("page", 1, path.substring(6)) != null) {
                String title = rest(find("page", 1, path.substring(6)), 2);
                reply(exchange, 200, "text/html", ("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".pdf") && find("chapter", 3, path.substring(path.lastIndexOf('/') + 1)) != null) {
                lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
                String[] chapter = find("chapter", 3, path.substring(path.lastIndexOf('/') + 1));
                reply(exchange, 200, "application/pdf", pdf(Integer.parseInt(chapter[4]), rest(chapter, 5)));
            } else {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private String answer(Map<String, String> form) {
        if (form.containsKey("sid")) {
            return list("chap", "chapter", form.get("sid"), "", new String[]{"cId", "2", "cLink", "3", "cName", "5"});
        } else if (form.containsKey("cid") || form.containsKey("classId")) {
            String cid = form.containsKey("cid") ? form.get("cid") : form.get("classId");
            return list("subject", "subject", cid, "", new String[]{"sId", "2", "sName", "3"});
        } else if (form.containsKey("bid")) {
            return list("class", "class", form.get("bid"), form.get("lang"), new String[]{"cID", "3", "cLang", "4", "cName", "5"});
        }
        StringBuilder json = new StringBuilder("{");
        for (String[] row : catalog) {
            if (row[0].equals("config")) {
                json.append(json.length() > 1 ? "," : "").append(quote(row[1])).append(':').append(quote(rest(row, 2)));
            }
        }
        return json.append('}').toString();
    }

    /** The rows of one kind whose key (and, for classes, language) match, as {"status","data":{name:[...]}}. */
    private String list(String name, String kind, String key, String lang, String[] fields) {
        StringBuilder items = new StringBuilder();
        for (String[] row : catalog) {
            if (row[0].equals(kind) && row[1].equals(key) && (lang.isEmpty() || row[2].equals(lang))) {
                items.append(items.length() > 0 ? "," : "").append('{');
                for (int i = 0; i < fields.length; i += 2) {
                    int column = Integer.parseInt(fields[i + 1]);
                    String value = i + 2 == fields.length ? rest(row, column) : row[column];
                    items.append(i > 0 ? "," : "").append(quote(fields[i])).append(':').append(quote(value));
                }
                items.append('}');
            }
        }
        return "{\"status\":\"true\",\"data\":{" + quote(name) + ":[" + items + "]}}";
    }

    private String[] find(String kind, int column, String value) {
        for (String[] row : catalog) {
            if (row[0].equals(kind) && row.length > column && row[column].equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static String rest(String[] row, int from) {
        return String.join(" ", List.of(row).subList(from, row.length));
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** A plain PDF of the given number of pages, each with the chapter's name and its page number. */
    static byte[] pdf(int pages, String title) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null);
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int page = 1; page <= pages; page++) {
            String text = "BT /F1 14 Tf 20 240 Td (" + title.replaceAll("[()\\\\]", "") + " - page " + page + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 400] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (objects.size() + 2) + " 0 R >>");
            kids.append(objects.size()).append(" 0 R ");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Book server stand-in on http://127.0.0.1:" + PORT + "/");
    }
}
