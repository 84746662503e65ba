// Stand-in for the app's backend, which can't be had: the stub server's network side. HTTPS on 443 and HTTP on 80 for
// every *.example host of stubs/hosts (JSON endpoints, pictures, gift images, Firebase Storage files), and the UDP
// ports 11729, 12729, 50000, 58044 and 6788. Backend computes the replies. Run by stubs/server.sh in netns "rudra".
// usage: java -cp <classes>:<gson.jar> StubServer <stubs/server folder>

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every HTTPS request on 443 and HTTP request on 80 through one handler, and listens on
 * five UDP ports, each on its own thread, handing the requests to Backend. Backend state is saved
 * once at start-up, after each JSON endpoint that returns a reply, and after each UDP packet that
 * gets no reply.
 */
public class StubServer {
    static final int[] UDP_PORTS = {11729, 12729, 50000, 58044, 6788};

    final Backend backend;
    final Map<String, byte[]> media = new HashMap<>();

    StubServer(Backend backend) throws Exception {
        this.backend = backend;
        // Plain placeholder images for the gift catalogue: one solid colour square each, at media/<name>/<code>.jpg.
        for (Backend.Gift g : backend.catalogue) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((Math.abs(g.code.hashCode()) % 360) / 360f, 0.6f, 0.9f);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            media.put(g.name + "/" + g.code + ".jpg", png.toByteArray());
        }
    }

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args.length > 0 ? args[0] : "stubs/server"), work = dir.resolve("work");
        StubServer server = new StubServer(new Backend(dir.resolve("seed.json"), work.resolve("state.json")));
        server.backend.save();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(work.resolve("server.p12").toFile())) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer http : List.of(HttpServer.create(new InetSocketAddress(80), 50), https)) {
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
        }
        for (int port : UDP_PORTS) {
            DatagramSocket socket = new DatagramSocket(port);
            new Thread(() -> server.udp(socket, port), "udp-" + port).start();
        }
        log("stub server up: https 443, http 80, udp 11729 12729 50000 58044 6788; " + server.backend.users.size() + " users");
    }

    void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod(), sent = "";
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/o/")) {
                // Firebase Storage stand-in: PUT stores, GET reads, DELETE removes the file at <path>.
                String name = path.substring(3);
                sent = name + " (" + body.length + " bytes)";
                if (method.equals("PUT") || method.equals("POST")) {
                    backend.putFile(name, body);
                    // A real Firebase Storage upload answers with fuller object metadata, such as
                    // bucket, content type and hashes. This reply carries only the name and the
                    // size.
                    out = json(Backend.reply("name", name, "size", String.valueOf(body.length)));
                } else if (method.equals("DELETE")) {
                    code = backend.deleteFile(name) ? 200 : 404;
                    out = json(Backend.reply("name", name, "deleted", code == 200 ? "1" : "0"));
                } else {
                    out = backend.file(name);
                    type = name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
                }
            } else if (path.startsWith("/media/")) {
                out = media.get(path.substring(7));
                type = "image/png";
            } else if (path.matches("/[^/]+_dp\\.jpg")) {
                // The picture hosts serve the Storage file images/<id>_dp.jpg.
                out = backend.file("images" + path);
                type = "image/jpeg";
            } else if (path.equals("/")) {
                out = json(Backend.reply("server", "rudra stub backend", "users", String.valueOf(backend.users.size())));
            } else {
                sent = new String(body, StandardCharsets.UTF_8);
                String endpoint = path.replaceAll("^/+|/+$", "");
                Map<String, Object> reply = backend.post(endpoint, params(body));
                if (reply == null) {
                    code = 404;
                    reply = Backend.reply("error", "no endpoint " + endpoint);
                } else {
                    backend.save();
                }
                out = json(reply);
            }
            if (out == null) {
                code = 404;
                out = json(Backend.reply("error", "not found"));
                type = "application/json; charset=utf-8";
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            code = 500;
            out = json(Backend.reply("error", e.toString()));
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String shown = type.startsWith("application/json") ? new String(out, StandardCharsets.UTF_8) : out.length + " bytes";
        log(method + " " + host + path + " " + sent.replaceAll("\\s+", " ") + " -> " + code + " "
                + (shown.length() > 400 ? shown.substring(0, 400) + "..." : shown));
        try (OutputStream os = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            os.write(out);
        } catch (Exception e) {
            log("reply failed: " + e);
        }
    }

    void udp(DatagramSocket socket, int port) {
        byte[] buf = new byte[2048];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII).trim();
                String reply = backend.udp(port, text);
                if (reply != null) {
                    byte[] out = reply.getBytes(StandardCharsets.US_ASCII);
                    socket.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
                } else {
                    backend.save();
                }
                log("udp " + port + " from " + packet.getSocketAddress() + " " + text + (reply == null ? "" : " -> " + reply));
            } catch (Exception e) {
                log("udp " + port + " failed: " + e);
            }
        }
    }

    /** The JSON body's fields as strings; null becomes "". */
    static Backend.In params(byte[] body) {
        Backend.In in = new Backend.In();
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : ((JsonObject) e).entrySet()) {
                    JsonElement v = f.getValue();
                    in.put(f.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } catch (Exception ignored) {
            // not JSON: no fields
        }
        return in;
    }

    static byte[] json(Object o) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    static synchronized void log(String line) {
        System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + line);
        System.out.flush();
    }
}
