/*
 * Stand-in for Google Drive, which can't be reached here: a small Drive v3 server on the JDK's
 * HTTP server, in memory, on a loopback port. It serves just the calls DriveSyncHelper makes:
 * files.create and files.update as media uploads (multipart, or resumable as the client may
 * choose), files.list for the appDataFolder space with fields, pageSize and pageToken, files.get
 * for metadata and alt=media (also under /download), and files.delete. It keeps what it is given and answers from it.
 */
package com.mibetor.tlwriting.drive;

import com.google.api.client.util.DateTime;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class DriveServer {

    /** A stored file: its metadata as Drive returns it, and its content. */
    public static class StoredFile {
        public String id;
        public String name;
        public List<String> parents = new ArrayList<>();
        public Map<String, String> properties = new HashMap<>();
        public String mimeType;
        public String createdTime;
        public String modifiedTime;
        transient byte[] content = new byte[0];

        public String text() {
            return new String(content, StandardCharsets.UTF_8);
        }

        public void setText(String text) {
            content = text.getBytes(StandardCharsets.UTF_8);
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<String, StoredFile> pendingUploads = new HashMap<>();
    private final HttpServer server;
    private int nextId = 1;

    public DriveServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The root URL to hand to Drive.Builder.setRootUrl. */
    public String rootUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<StoredFile> files() {
        return new ArrayList<>(files.values());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (method == null) {
                method = exchange.getRequestMethod();
            }
            // Media downloads come under /download/drive/v3/files/{id}?alt=media.
            String path = exchange.getRequestURI().getPath().replaceFirst("^/download/", "/");
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = body(exchange);
            if (path.startsWith("/upload/drive/v3/files")) {
                upload(exchange, method, path, query, body);
            } else if (path.startsWith("/resumable/")) {
                StoredFile file = pendingUploads.remove(path);
                // The whole body is taken as the finished content in one request and Content-Range
                // is not read, so a chunked upload, which Drive answers with 308 until its last
                // chunk, is not served.
                file.content = body;
                send(exchange, 200, json(file));
            } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
                list(exchange, query);
            } else if (path.startsWith("/drive/v3/files/")) {
                StoredFile file = files.get(path.substring("/drive/v3/files/".length()));
                if (file == null) {
                    send(exchange, 404, "{\"error\":{\"code\":404,\"message\":\"File not found\"}}");
                } else if (method.equals("DELETE")) {
                    files.remove(file.id);
                    exchange.sendResponseHeaders(204, -1);
                } else if ("media".equals(query.get("alt"))) {
                    exchange.getResponseHeaders().set("Content-Type", file.mimeType);
                    exchange.sendResponseHeaders(200, file.content.length);
                    exchange.getResponseBody().write(file.content);
                } else {
                    send(exchange, 200, json(file));
                }
            } else {
                send(exchange, 404, "{\"error\":{\"code\":404,\"message\":\"Not served\"}}");
            }
        } finally {
            exchange.close();
        }
    }

    private void upload(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body)
            throws IOException {
        String fileId = path.length() > "/upload/drive/v3/files/".length()
                ? path.substring("/upload/drive/v3/files/".length()) : null;
        StoredFile file = fileId == null ? newFile() : files.get(fileId);
        if (file == null) {
            send(exchange, 404, "{\"error\":{\"code\":404,\"message\":\"File not found\"}}");
            return;
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if ("resumable".equals(query.get("uploadType"))) {
            // The file is already stored when the resumable session starts, before any content
            // arrives, whereas Drive creates it only when the upload completes.
            applyMetadata(file, body.length == 0 ? "{}" : new String(body, StandardCharsets.UTF_8));
            file.mimeType = exchange.getRequestHeaders().getFirst("X-Upload-Content-Type");
            String location = "/resumable/" + file.id + "/" + System.nanoTime();
            pendingUploads.put(location, file);
            exchange.getResponseHeaders().set("Location", rootUrl() + location.substring(1));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        List<byte[]> parts = parts(body, boundary);
        applyMetadata(file, new String(partBody(parts.get(0)), StandardCharsets.UTF_8));
        file.mimeType = partHeader(parts.get(1), "content-type");
        file.content = partBody(parts.get(1));
        send(exchange, 200, json(file));
    }

    /** A new empty file, as an upload from this or another device makes it. */
    public synchronized StoredFile newFile() {
        StoredFile file = new StoredFile();
        // IDs here are "file" followed by a counter (file1, file2, …), unlike Drive, whose file
        // IDs are opaque strings with no such order.
        file.id = "file" + nextId++;
        file.createdTime = new DateTime(System.currentTimeMillis()).toStringRfc3339();
        files.put(file.id, file);
        return file;
    }

    private void applyMetadata(StoredFile file, String metadata) {
        StoredFile given = gson.fromJson(metadata, StoredFile.class);
        if (given.name != null) {
            file.name = given.name;
        }
        if (given.parents != null && !given.parents.isEmpty()) {
            file.parents = given.parents;
        }
        if (given.properties != null && !given.properties.isEmpty()) {
            // Given properties replace the whole map, unlike Drive, which merges them key by key
            // on update.
            file.properties = given.properties;
        }
        file.modifiedTime = new DateTime(System.currentTimeMillis()).toStringRfc3339();
    }

    private void list(HttpExchange exchange, Map<String, String> query) throws IOException {
        List<StoredFile> space = new ArrayList<>();
        for (StoredFile file : files.values()) {
            // Without spaces=appDataFolder every file is listed, appDataFolder ones included,
            // while Drive's default space, drive, leaves them out; q and fields are not read, so
            // each file comes back with all its metadata.
            if (!"appDataFolder".equals(query.get("spaces")) || file.parents.contains("appDataFolder")) {
                space.add(file);
            }
        }
        int from = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
        int size = query.containsKey("pageSize") ? Integer.parseInt(query.get("pageSize")) : 100;
        int to = Math.min(space.size(), from + size);
        JsonObject result = new JsonObject();
        result.add("files", gson.toJsonTree(space.subList(from, to)));
        if (to < space.size()) {
            // The page token is the plain index of the next file: pageSize 2 over 5 files gives
            // tokens 2 and 4. Drive's tokens are opaque.
            result.addProperty("nextPageToken", String.valueOf(to));
        }
        send(exchange, 200, result.toString());
    }

    private String json(StoredFile file) {
        return gson.toJson(file);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /** The parts of a multipart/related body, each with its headers. */
    private static List<byte[]> parts(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        List<byte[]> parts = new ArrayList<>();
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int from = text.indexOf("\r\n", start) + 2;
            int end = text.indexOf("\r\n" + delimiter, from);
            if (end < 0 || text.startsWith("--", start + delimiter.length())) {
                break;
            }
            parts.add(text.substring(from, end).getBytes(StandardCharsets.ISO_8859_1));
            start = end + 2;
        }
        return parts;
    }

    private static String partHeader(byte[] part, String name) {
        String text = new String(part, StandardCharsets.ISO_8859_1);
        for (String line : text.substring(0, text.indexOf("\r\n\r\n")).split("\r\n")) {
            if (line.toLowerCase().startsWith(name + ":")) {
                return line.substring(name.length() + 1).trim();
            }
        }
        return null;
    }

    private static byte[] partBody(byte[] part) {
        String text = new String(part, StandardCharsets.ISO_8859_1);
        return text.substring(text.indexOf("\r\n\r\n") + 4).getBytes(StandardCharsets.ISO_8859_1);
    }
}
