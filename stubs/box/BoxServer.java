// Plain stand-in for the camera box (a device, not a library): it listens on 127.0.0.1 at ports 80
// (/action/*, /html/NAME.html) and 8080 (/cgi-bin/*.cgi), answers the app's multipart forms with
// {resCode, resMsg, resData}, and keeps the box's settings in memory, starting from box.json.
package box;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoxServer {
    // Params key that keys each setting (endpoint name without Get/Set)
    private static final Map<String, String> KEYS = new HashMap<>();
    static {
        KEYS.put("DSMSetting", "Type");
        KEYS.put("LiveVideo", "CH");
        KEYS.put("WinchVideo", "CH");
        KEYS.put("WinchCalibrateParam", "Chanel");
    }
    private static BoxServer current;

    private final List<HttpServer> servers = new ArrayList<>();
    private final JsonObject data;
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, byte[]> pages = new HashMap<>();
    private final Map<String, Integer> fails = new HashMap<>();
    private final List<String[]> requests = new ArrayList<>();
    private boolean component;

    public BoxServer() throws IOException {
        InputStream in = BoxServer.class.getResourceAsStream("box.json");
        byte[] json = in != null ? read(in) : Files.readAllBytes(Paths.get("stubs/box/box.json"));
        data = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts a box with fresh state on both ports; a box started before is stopped first. */
    public static synchronized BoxServer start() throws IOException {
        if (current != null) current.stop();
        current = new BoxServer();
        for (int port : new int[]{80, 8080}) {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", current::handle);
            s.start();
            current.servers.add(s);
        }
        return current;
    }

    public void stop() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
    }

    /** Every request so far: {path, Token, Params}. */
    public synchronized List<String[]> requests() {
        return new ArrayList<>(requests);
    }

    /** Params of the last request whose path ends with the name, or null. */
    public synchronized String lastParams(String name) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i)[0].endsWith(name)) return requests.get(i)[2];
        }
        return null;
    }

    /** The box's live settings, as in box.json. */
    public JsonObject settings() {
        return data;
    }

    /** Issues a token, as GetToken does. */
    public synchronized String token() {
        String t = Long.toHexString(System.nanoTime());
        tokens.add(t);
        return t;
    }

    /** Makes the named endpoint answer this resCode from now on. */
    public synchronized void fail(String name, int resCode) {
        fails.put(name, resCode);
    }

    /** Installs the web component from a ustar tar; its files are served under /html/. */
    public synchronized void install(byte[] tar) {
        for (int p = 0; p + 512 <= tar.length && tar[p] != 0; ) {
            String name = field(tar, p, 100), prefix = field(tar, p + 345, 155);
            int size = Integer.parseInt(field(tar, p + 124, 12).trim(), 8);
            if (tar[p + 156] == '0' || tar[p + 156] == 0) {
                name = (prefix.isEmpty() ? name : prefix + "/" + name).replaceFirst("^\\./", "");
                pages.put(name, Arrays.copyOfRange(tar, p + 512, p + 512 + size));
            }
            p += 512 + (size + 511) / 512 * 512;
        }
        component = true;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/html/")) {
            byte[] page = pages.get(path.substring(6));
            if (page != null) ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(page != null ? 200 : 404, page != null ? page.length : -1);
            if (page != null) ex.getResponseBody().write(page);
            ex.close();
            return;
        }
        Map<String, byte[]> form = multipart(read(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"));
        String token = text(form.get("Token")), params = text(form.get("Params"));
        requests.add(new String[]{path, token, params});
        JsonObject p = params == null ? new JsonObject() : JsonParser.parseString(params).getAsJsonObject();
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject res = new JsonObject();
        res.addProperty("resCode", 0);
        res.addProperty("resMsg", "success");
        if (fails.containsKey(name)) {
            answer(res, fails.get(name), "refused");
        } else if (name.equals("GetToken.cgi") || name.equals("GetToken")) {
            if (name.equals("GetToken") && !component) {
                answer(res, -2, "web component missing");
            } else {
                JsonObject t = new JsonObject();
                t.addProperty("Mode", 0);
                t.addProperty("Key", "");
                t.addProperty("Token", token());
                t.addProperty("ExpiresIn", 3600);
                res.add("resData", t);
            }
        } else if (!tokens.contains(token)) {
            answer(res, -1, "invalid token");
        } else if (name.equals("Query.cgi")) {
            JsonObject q = data.getAsJsonObject(name).deepCopy();
            q.addProperty("ComponentExist", component);
            res.add("resData", q);
        } else if (name.equals("Upload.cgi")) {
            byte[] file = form.get("File");
            if (file != null && md5(file).equalsIgnoreCase(p.has("MD5") ? p.get("MD5").getAsString() : "")) {
                install(file);
            } else {
                answer(res, -3, "MD5 mismatch");
            }
        } else if (name.startsWith("Set") && data.has("Get" + name.substring(3))) {
            String get = "Get" + name.substring(3), key = KEYS.get(name.substring(3));
            if (key == null) data.add(get, p);
            else data.getAsJsonObject(get).add(p.has(key) ? p.get(key).getAsString() : "default", p);
        } else if (data.has(name)) {
            JsonElement v = data.get(name);
            String key = KEYS.get(name.substring(3));
            if (key != null) {
                JsonObject byKey = v.getAsJsonObject();
                String k = p.has(key) ? p.get(key).getAsString() : "";
                v = byKey.has(k) ? byKey.get(k) : byKey.has("default") ? byKey.get("default").deepCopy() : null;
                if (v != null && v.getAsJsonObject().has(key)) v.getAsJsonObject().add(key, p.get(key));
            }
            if (v == null) answer(res, -4, "no such " + key);
            else res.add("resData", v);
        } else if (name.startsWith("Get")) {
            answer(res, -5, "unknown action");
        }
        // else: a command (SetPowerReset, VirRemoteCtl, ...) that is only recorded
        byte[] out = res.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void answer(JsonObject res, int code, String msg) {
        res.addProperty("resCode", code);
        res.addProperty("resMsg", msg);
    }

    // multipart/form-data: part name -> bytes
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        String b = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delim = ("\r\n--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0) - 2;
        Pattern np = Pattern.compile("name=\"([^\"]*)\"");
        while (i >= -2 && i + delim.length + 2 <= body.length && body[i + delim.length] != '-') {
            int h = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), i + delim.length);
            int next = indexOf(body, delim, h + 4);
            if (h < 0 || next < 0) break;
            Matcher m = np.matcher(new String(body, i + delim.length, h - i - delim.length, StandardCharsets.UTF_8));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, h + 4, next));
            i = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] n, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (a[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String field(byte[] tar, int off, int len) {
        int end = off;
        while (end < off + len && tar[end] != 0) end++;
        return new String(tar, off, end - off, StandardCharsets.UTF_8);
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Box stand-in on 127.0.0.1:80 and 127.0.0.1:8080");
    }
}
