// Stand-in for the meme server behind api/TalveLorService, which can't be had here: own code on the
// JDK's HTTPS server, with the certificate in stubs/server/server.p12 (a run trusts it through
// stubs/server/trust.p12). It logs callers in, hands out doses of memes made from the images in
// its data folder (and from memes sent to it), records votes, and stores feedback and uploads, in
// memory for as long as it runs.
//
// Start: mvn -q test-compile exec:java@meme-server   (port 8443, data stubs/server/data)
package memeserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MemeServer {
    static final int DOSE_SIZE = 8;
    private static final char[] PASSWORD = "changeit".toCharArray();

    /** An image the server serves, with the meme text and size it is sent with. */
    public static final class Picture {
        public final String file;
        public final String text;
        public final int width;
        public final int height;

        Picture(String file, String text, int width, int height) {
            this.file = file;
            this.text = text;
            this.width = width;
            this.height = height;
        }
    }

    /** A meme that was sent to the server. */
    public static final class Upload {
        public final String id;
        public final String nickname;
        public final String text;
        public final String contentType;
        public final Picture picture;

        Upload(String id, String nickname, String text, String contentType, Picture picture) {
            this.id = id;
            this.nickname = nickname;
            this.text = text;
            this.contentType = contentType;
            this.picture = picture;
        }
    }

    private final HttpsServer server;
    private final File uploadDir;
    private final List<Picture> catalogue = new ArrayList<>();
    private final Map<String, File> files = new HashMap<>();
    /** Issued token to the instance id that logged in with it. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Instance id to the position its next dose starts at. */
    private final Map<String, Integer> positions = new HashMap<>();
    /** Meme id to the instance ids that voted for or against it. */
    private final Map<String, Set<String>> loys = new HashMap<>();
    private final Map<String, Set<String>> disloys = new HashMap<>();
    /** Instance id to the uploads it has been sent. */
    private final Map<String, Set<String>> deliveredUploads = new HashMap<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private int logins;

    private MemeServer(int port, File dataDir) throws Exception {
        File[] images = dataDir.listFiles((dir, name) -> name.matches("(?i).+\\.(png|jpe?g|gif)"));
        if (images != null) {
            Arrays.sort(images);
            for (File image : images) {
                catalogue.add(picture(image, image.getName().replaceFirst("\\.[^.]+$", "").replace('-', ' ')));
            }
        }
        uploadDir = Files.createTempDirectory("meme-uploads").toFile();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0 picks a free one) with the images of the data folder. */
    public static MemeServer start(int port, File dataDir) throws Exception {
        return new MemeServer(port, dataDir);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        MemeServer server = start(port, data);
        System.out.println("Meme server stand-in on https://127.0.0.1:" + server.port()
                + " with " + server.catalogue.size() + " images from " + data);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int logins() {
        return logins;
    }

    /** Makes every issued token unknown, as when tokens expire. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    public synchronized int likes(String memeId) {
        return loys.getOrDefault(memeId, Set.of()).size();
    }

    public synchronized int dislikes(String memeId) {
        return disloys.getOrDefault(memeId, Set.of()).size();
    }

    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/server.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private Picture picture(File file, String text) throws IOException {
        BufferedImage image = ImageIO.read(file);
        files.put(file.getName(), file);
        return new Picture(file.getName(), text,
                image == null ? 0 : image.getWidth(), image == null ? 0 : image.getHeight());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (method.equals("GET") && path.startsWith("/images/")) {
                serveImage(exchange, path.substring(path.lastIndexOf('/') + 1));
            } else if (method.equals("POST") && path.equals("/login")) {
                login(exchange);
            } else {
                String iid = caller(exchange);
                if (iid == null) {
                    send(exchange, 401, error("Unauthorized"));
                } else if (method.equals("POST") && path.equals("/dose")) {
                    dose(exchange, iid);
                } else if (method.equals("POST") && (path.equals("/loys") || path.equals("/disloys"))) {
                    vote(exchange, iid, path.equals("/loys") ? loys : disloys, true);
                } else if (method.equals("DELETE") && (path.startsWith("/loys/") || path.startsWith("/disloys/"))) {
                    vote(exchange, iid, path.startsWith("/loys/") ? loys : disloys, false);
                } else if (method.equals("POST") && path.equals("/feedback")) {
                    saveFeedback(exchange);
                } else if (method.equals("POST") && path.equals("/submit/meme")) {
                    submit(exchange);
                } else {
                    send(exchange, 404, error("Not found"));
                }
            }
        } catch (Exception e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private synchronized String caller(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null) {
            return null;
        }
        return tokens.get(authorization.replaceFirst("^Bearer ", ""));
    }

    private void login(HttpExchange exchange) throws IOException {
        JsonObject body = new JsonParser().parse(text(exchange)).getAsJsonObject();
        String iid = body.get("iid").getAsString();
        String token = UUID.randomUUID().toString();
        synchronized (this) {
            tokens.put(token, iid);
            logins++;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("jwt", token);
        send(exchange, 200, answer);
    }

    private void dose(HttpExchange exchange, String iid) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        JsonArray memes = new JsonArray();
        synchronized (this) {
            if (catalogue.isEmpty()) {
                send(exchange, 503, error("No memes to give"));
                return;
            }
            Set<String> delivered = deliveredUploads.computeIfAbsent(iid, key -> new HashSet<>());
            for (Upload upload : uploads) {
                if (delivered.add(upload.id)) {
                    memes.add(meme(upload.id, upload.picture, host));
                }
            }
            int position = positions.getOrDefault(iid, 0);
            while (memes.size() < DOSE_SIZE) {
                memes.add(meme("m" + position, catalogue.get(position % catalogue.size()), host));
                position++;
            }
            positions.put(iid, position);
        }
        JsonObject answer = new JsonObject();
        answer.add("memes", memes);
        send(exchange, 200, answer);
    }

    private JsonObject meme(String id, Picture picture, String host) {
        JsonObject content = new JsonObject();
        content.addProperty("picture", host + "/images/" + id + "/" + picture.file);
        content.addProperty("text", picture.text);
        JsonObject stats = new JsonObject();
        stats.addProperty("likes", likes(id));
        JsonObject state = new JsonObject();
        state.add("stats", stats);
        JsonObject size = new JsonObject();
        size.addProperty("width", picture.width);
        size.addProperty("height", picture.height);
        JsonObject meme = new JsonObject();
        meme.addProperty("_id", id);
        meme.add("content", content);
        meme.add("state", state);
        meme.add("largeImageDimension", size);
        return meme;
    }

    private void vote(HttpExchange exchange, String iid, Map<String, Set<String>> votes, boolean add) throws IOException {
        List<String> ids = new ArrayList<>();
        if (add) {
            ids.addAll(new JsonParser().parse(text(exchange)).getAsJsonObject().keySet());
        } else {
            String path = exchange.getRequestURI().getPath();
            ids.add(path.substring(path.lastIndexOf('/') + 1));
        }
        synchronized (this) {
            for (String id : ids) {
                if (add) {
                    votes.computeIfAbsent(id, key -> new HashSet<>()).add(iid);
                } else if (votes.containsKey(id)) {
                    votes.get(id).remove(iid);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("ids", new Gson().toJsonTree(ids));
        send(exchange, 200, answer);
    }

    private void saveFeedback(HttpExchange exchange) throws IOException {
        JsonObject body = new JsonParser().parse(text(exchange)).getAsJsonObject();
        synchronized (this) {
            feedback.add(body);
        }
        send(exchange, 200, new JsonObject());
    }

    private void submit(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, Part> parts = multipart(exchange.getRequestBody().readAllBytes(),
                contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        Part image = parts.get("image");
        if (image == null || image.body.length == 0) {
            send(exchange, 400, error("No image"));
            return;
        }
        String id = "u" + UUID.randomUUID();
        String extension = image.contentType != null && image.contentType.contains("png") ? ".png" : ".jpg";
        File file = new File(uploadDir, id + extension);
        Files.write(file.toPath(), image.body);
        String nickname = parts.containsKey("nickname") ? parts.get("nickname").text() : null;
        String text = parts.containsKey("text") ? parts.get("text").text() : "";
        synchronized (this) {
            uploads.add(new Upload(id, nickname, text, image.contentType, picture(file, text)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        send(exchange, 200, answer);
    }

    private void serveImage(HttpExchange exchange, String name) throws IOException {
        File file;
        synchronized (this) {
            file = files.get(name);
        }
        if (file == null) {
            send(exchange, 404, error("No image " + name));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String type = Files.probeContentType(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "image/png" : type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class Part {
        String contentType;
        byte[] body;

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** The parts of a multipart/form-data body, by their form field names. */
    private static Map<String, Part> multipart(byte[] body, String boundary) throws IOException {
        Map<String, Part> parts = new LinkedHashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = new Part();
            part.body = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = null;
            for (String header : headers.split("\r\n")) {
                String lower = header.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = header.replaceFirst(".*\\bname=\"([^\"]*)\".*", "$1");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = header.substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                parts.put(name, part);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
