/*
 * Stands in for the app's backend server, which can't be had here: the API at
 * https://api.backend.example/0.1/ (BackEndHelper_volley), the auto-suggest service
 * (SearchAutoCompleteAdapter, same /0.1/online_product/search/ path with auto_suggest=1) and the
 * URL shortener (URLShortener, /urlshortener/v1/url). The app reaches it through the system
 * property "jadhoofy.backend" (helper/BackendSetting), whose value is baseUrl().
 *
 * A small HTTP/1.1 server on loopback (one request per connection). It is written on a plain
 * ServerSocket rather than com.sun.net.httpserver because the app sends some addresses with raw
 * spaces in the path ("notification/read ", city and area names, auto-suggest text), which that
 * server cuts at the first space, losing the query and with it the api key. Data comes from the
 * JSON files under the class-path folder backend/ (stubs/backend/data); images are PNGs drawn here.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.imageio.ImageIO;

public final class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final ServerSocket socket;
    private final ExecutorService pool;
    private final Thread acceptor;
    private final String baseUrl;
    private final Api api;
    private final Map<String, String> shortUrls = new HashMap<String, String>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();

    private BackendServer(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null)
            System.setProperty("java.awt.headless", "true");
        api = new Api(new Catalog());
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(loopback, port), 50);
        baseUrl = "http://127.0.0.1:" + socket.getLocalPort();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        acceptor = new Thread(this::acceptLoop, "backend-standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** For example "http://127.0.0.1:8080": the value for the app's "jadhoofy.backend" setting. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The last OTP sent for this mobile number (also printed to stdout), or null. */
    public String lastOtp(String mobileNumber) {
        return api.lastOtp(mobileNumber);
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + server.baseUrl());
        server.acceptor.join();
    }

    // ---------------------------------------------------------------- HTTP

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket connection = socket.accept();
                pool.execute(() -> serve(connection));
            } catch (IOException | RejectedExecutionException e) {
                if (socket.isClosed())
                    return;
            }
        }
    }

    private void serve(Socket connection) {
        try (Socket c = connection) {
            c.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            String line = readLine(in);
            if (line == null || line.trim().isEmpty())
                return;
            Map<String, String> headers = new HashMap<String, String>();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0)
                    headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            byte[] body = readBody(in, headers);
            // "METHOD target HTTP/1.1": the target is everything between the first and the last
            // space, so raw spaces in it survive; a trailing space is dropped.
            int first = line.indexOf(' ');
            int last = line.lastIndexOf(' ');
            if (first < 0)
                return;
            String method = line.substring(0, first).toUpperCase(Locale.ROOT);
            String target = last > first && line.substring(last + 1).startsWith("HTTP/")
                    ? line.substring(first + 1, last) : line.substring(first + 1);
            Reply reply;
            try {
                reply = handle(method, target.trim(), new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                System.out.println("[backend] error: " + e);
                JsonObject error = Api.failure("SERVER-ERROR");
                reply = Reply.json(500, error);
            }
            write(out, reply);
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n')
            line.write(b);
        if (b == -1 && line.size() == 0)
            return null;
        String s = new String(line.toByteArray(), StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (String size = readLine(in); size != null; size = readLine(in)) {
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    while (size != null && !size.isEmpty())
                        size = readLine(in);
                    break;
                }
                copy(in, body, n);
                readLine(in);
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Integer.parseInt(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] buffer = new byte[4096];
        while (n > 0) {
            int read = in.read(buffer, 0, Math.min(buffer.length, n));
            if (read < 0)
                throw new IOException("body cut short");
            out.write(buffer, 0, read);
            n -= read;
        }
    }

    private void write(OutputStream out, Reply reply) throws IOException {
        byte[] body = reply.body;
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(reply.status).append(' ').append(reason(reply.status)).append("\r\n");
        head.append("Content-Type: ").append(reply.type).append("\r\n");
        head.append("Content-Length: ").append(body.length).append("\r\n");
        if (reply.location != null)
            head.append("Location: ").append(reply.location).append("\r\n");
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 302: return "Found";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            default: return status >= 500 ? "Server Error" : "Status";
        }
    }

    /** A reply: a JSON object ({base} replaced when written), an image or a redirect. */
    static final class Reply {
        final int status;
        final String type;
        byte[] body;
        JsonObject json;
        String location;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonObject json) {
            Reply r = new Reply(status, "application/json; charset=utf-8", new byte[0]);
            r.json = json;
            return r;
        }
    }

    // ---------------------------------------------------------------- routing

    private Reply handle(String method, String target, String body) {
        String rawPath = target;
        String rawQuery = "";
        int q = target.indexOf('?');
        if (q >= 0) {
            rawPath = target.substring(0, q);
            rawQuery = target.substring(q + 1);
        }
        if (rawPath.startsWith("http://") || rawPath.startsWith("https://")) {
            int slash = rawPath.indexOf('/', rawPath.indexOf("://") + 3);
            rawPath = slash < 0 ? "/" : rawPath.substring(slash);
        }
        // empty segments ("//flyer/…") are dropped; each segment is decoded and trimmed
        // ("notification/read%20")
        List<String> path = new ArrayList<String>();
        for (String s : rawPath.split("/")) {
            String d = decode(s).trim();
            if (!d.isEmpty())
                path.add(d);
        }
        Map<String, List<String>> query = new LinkedHashMap<String, List<String>>();
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1)).trim();
            if (!query.containsKey(k))
                query.put(k, new ArrayList<String>());
            query.get(k).add(v);
        }

        Reply reply;
        String first = path.isEmpty() ? "" : path.get(0);
        if (first.equals("img") && path.size() == 2 && method.equals("GET")) {
            reply = image(path.get(1));
        } else if (first.equals("s") && path.size() == 2 && method.equals("GET")) {
            String longUrl;
            synchronized (shortUrls) {
                longUrl = shortUrls.get(path.get(1));
            }
            reply = new Reply(longUrl == null ? 404 : 302, "text/plain", new byte[0]);
            reply.location = longUrl;
        } else if (path.equals(java.util.Arrays.asList("urlshortener", "v1", "url")) && method.equals("POST")) {
            reply = shorten(body);
        } else if (first.equals("0.1")) {
            reply = api.handle(method, path.subList(1, path.size()), query, body);
        } else {
            reply = Reply.json(404, Api.failure("URL-404"));
        }
        if (reply.json != null)
            reply.body = GSON.toJson(reply.json).replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8);
        System.out.println("[backend] " + method + " /" + String.join("/", path) + " -> " + reply.status);
        return reply;
    }

    /** Percent-decoding that keeps a malformed escape as it is; '+' is a space. */
    static String decode(String s) {
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i++) {
            int hi = i + 2 < in.length ? Character.digit(in[i + 1], 16) : -1;
            int lo = i + 2 < in.length ? Character.digit(in[i + 2], 16) : -1;
            if (in[i] == '%' && hi >= 0 && lo >= 0) {
                out.write(hi * 16 + lo);
                i += 2;
            } else {
                out.write(in[i] == '+' ? ' ' : in[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- URL shortener

    private Reply shorten(String body) {
        String longUrl = null;
        try {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            if (request.has("longUrl") && request.get("longUrl").isJsonPrimitive())
                longUrl = request.get("longUrl").getAsString();
        } catch (RuntimeException ignored) {
        }
        if (longUrl == null || longUrl.trim().isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "longUrl is required");
            return Reply.json(400, error);
        }
        String code = null;
        synchronized (shortUrls) {
            for (Map.Entry<String, String> e : shortUrls.entrySet())
                if (e.getValue().equals(longUrl))
                    code = e.getKey();
            if (code == null) {
                code = Integer.toString(1296 + shortUrls.size(), 36);
                shortUrls.put(code, longUrl);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("kind", "urlshortener#url");
        reply.addProperty("id", "{base}/s/" + code);
        reply.addProperty("longUrl", longUrl);
        return Reply.json(200, reply);
    }

    // ---------------------------------------------------------------- images

    /**
     * "<name>.png": a plain square in a colour of its own; "flyer_<FlyerID>" is the flyer page with
     * a box for each of its products and "hotspot_<FlyerID>" the same boxes filled with each
     * product's color_code on white, the map the flyer screen reads taps from.
     */
    private Reply image(String file) {
        if (!file.endsWith(".png"))
            return Reply.json(404, Api.failure("URL-404"));
        String name = file.substring(0, file.length() - 4);
        byte[] png = images.get(name);
        if (png == null) {
            try {
                png = draw(name);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            images.put(name, png);
        }
        return new Reply(200, "image/png", png);
    }

    private byte[] draw(String name) throws IOException {
        Color own = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.85f);
        List<JsonObject> products = null;
        boolean hotspot = name.startsWith("hotspot_");
        if (hotspot || name.startsWith("flyer_"))
            products = api.catalog.flyerProductsOf(name.substring(name.indexOf('_') + 1));
        BufferedImage image;
        if (products == null) {
            image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(own);
            g.fillRect(0, 0, 96, 96);
            g.dispose();
        } else {
            image = new BufferedImage(Catalog.FLYER_WIDTH, Catalog.FLYER_HEIGHT, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(hotspot ? Color.WHITE : own);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            for (JsonObject p : products) {
                String[] box = p.get("Coordinates").getAsString().split(":");
                int l = (int) Float.parseFloat(box[0]), t = (int) Float.parseFloat(box[1]);
                int r = (int) Float.parseFloat(box[2]), b = (int) Float.parseFloat(box[3]);
                Color colour = new Color(Integer.parseInt(p.get("color_code").getAsString(), 16));
                g.setColor(hotspot ? colour : colour.brighter());
                g.fillRect(l, t, r - l, b - t);
                if (!hotspot) {
                    g.setColor(colour.darker());
                    g.drawRect(l, t, r - l - 1, b - t - 1);
                }
            }
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
