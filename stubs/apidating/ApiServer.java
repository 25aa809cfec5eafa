// Stand-in for the app's REST backend (apidating/...), which can't be had: a small working in-memory server, JDK HttpServer + Gson.
package apidating;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    static class User {
        String id, name, dob, email_id, gender, intrasted_in;
        String images, images1, images2, images3, images4, video;
        String latitude, langitute, payment_status, ac_status, phone;
        transient String password; // never sent back
    }

    static class Upload { String name, contentType; byte[] data; }

    /** Parsed request parameters: text values and uploaded files, by part name. */
    static class Params {
        final Map<String, String> text = new HashMap<String, String>();
        final Map<String, Upload> files = new LinkedHashMap<String, Upload>();

        /** The value, or null when absent, empty or "null". */
        String get(String key) {
            String v = text.get(key);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }
    }

    private static final String JSON = "application/json; charset=utf-8", NOT_FOUND = "{\"status\":0,\"message\":\"Not found\"}";
    private static final String[] SLOTS = {"images", "images1", "images2", "images3", "images4"};
    private static final String[] FIELDS = {"name", "email_id", "gender", "intrasted_in", "dob", "langitute", "latitude", "phone"};

    private final Object lock = new Object();
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Set<String>> favs = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> chats = new HashMap<String, Set<String>>();
    private final Map<String, Upload> uploads = new HashMap<String, Upload>();
    private int nextUserId = 1, nextUpload = 1;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;

    public static ApiServer start(int port) throws IOException {
        final ApiServer s = new ApiServer();
        s.executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "apiserver"); t.setDaemon(true); return t; });
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        // The dispatcher thread inherits daemon status from the thread that starts it.
        Thread starter = new Thread(s.server::start);
        starter.setDaemon(true);
        starter.start();
        try { starter.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/apidating/uploads/")) {
                Upload u;
                synchronized (lock) {
                    u = uploads.get(path.substring("/apidating/uploads/".length()));
                }
                if (u == null) send(ex, 404, JSON, utf8(NOT_FOUND)); else send(ex, 200, u.contentType, u.data);
                return;
            }
            Params p = parse(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/apidating/uploads/";
            Object answer;
            synchronized (lock) {
                answer = route(path.replaceFirst("^/apidating/(API/product/)?", ""), path, p, base);
            }
            if (answer == null) send(ex, 404, JSON, utf8(NOT_FOUND)); else send(ex, 200, JSON, utf8(gson.toJson(answer)));
        } catch (RuntimeException e) {
            send(ex, 500, JSON, utf8("{\"status\":0,\"message\":\"Server error\"}"));
        } finally {
            ex.close();
        }
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private Params parse(HttpExchange ex) throws IOException {
        Params p = new Params();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) parseMultipart(body, type, p);
        else parseUrlEncoded(new String(body, StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parseUrlEncoded(String s, Params p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try { p.text.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8")); }
            catch (Exception e) { p.text.put(k, v); } // malformed escape: keep it raw
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Params p) {
        String boundary = headerParam(contentType, "boundary");
        if (boundary == null) return;
        byte[] delim = utf8("--" + boundary);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            // Each part sits between CRLFs: delimiter CRLF headers CRLF CRLF data CRLF delimiter.
            int end = next - 2;
            start += 2;
            int sep = indexOf(body, utf8("\r\n\r\n"), start);
            if (sep >= 0 && sep <= end) {
                String headers = new String(body, start, sep - start, StandardCharsets.UTF_8);
                addPart(headers, Arrays.copyOfRange(body, Math.min(sep + 4, end), end), p);
            }
            pos = next;
        }
    }

    private static void addPart(String headers, byte[] data, Params p) {
        String name = null, filename = null, type = null;
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = headerParam(line, "name");
                filename = headerParam(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring("content-type:".length()).trim();
            }
        }
        if (name == null) return;
        if (filename != null) {
            Upload u = new Upload();
            u.name = filename;
            u.contentType = type != null ? type : "application/octet-stream";
            u.data = data;
            p.files.put(name, u);
        } else {
            p.text.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    /** The value of key=value (quoted or not) in a header like 'form-data; name="x"'. */
    private static String headerParam(String header, String key) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            int eq = t.indexOf('=');
            if (eq > 0 && t.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = t.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- endpoints (called with the lock held) ----

    private Object route(String name, String path, Params p, String base) {
        if (!path.startsWith("/apidating/")) return null;
        if (!path.startsWith("/apidating/API/product/")) {
            switch (name) {
                case "otp.php": return otp(p);
                case "confirm_otp1.php": return confirmOtp(p);
                case "fb_login.php": return fbLogin(p);
                case "tinder_signup2.php": return saveProfile(p, base, false);
                case "update_profile.php": return saveProfile(p, base, true);
                default: return null;
            }
        }
        String uid = p.get("user_id");
        switch (name) {
            case "dashboard_userdata.php": {
                List<User> out = new ArrayList<User>();
                if (uid != null && users.containsKey(uid)) out.add(users.get(uid));
                return out;
            }
            case "home_data_in.php": return home(p.get("id"));
            case "home_data_in3.php": return filter(p, p.get("intrasted_in"), false);
            case "nearby_me.php": return filter(p, p.get("gender"), true);
            case "Add_to_fav.php": {
                String fid = p.get("fid");
                if (uid == null || fid == null || !users.containsKey(uid) || !users.containsKey(fid)) return list(msg(0, "User not found"));
                boolean added = favs.computeIfAbsent(uid, k -> new LinkedHashSet<String>()).add(fid);
                return list(msg(1, added ? "Added to favourites" : "Already in favourites"));
            }
            case "Del_from_fav.php": {
                String fid = p.get("fid");
                boolean removed = uid != null && fid != null && favs.containsKey(uid) && favs.get(uid).remove(fid);
                return list(removed ? msg(1, "Removed from favourites") : msg(0, "Not in favourites"));
            }
            case "fav_list_data.php": {
                List<User> out = new ArrayList<User>();
                if (uid != null && favs.containsKey(uid))
                    for (String id : favs.get(uid)) if (users.containsKey(id)) out.add(users.get(id));
                return out;
            }
            case "show_to_fav.php": {
                List<User> out = new ArrayList<User>();
                for (User u : users.values())
                    if (uid != null && favs.containsKey(u.id) && favs.get(u.id).contains(uid)) out.add(u);
                return out;
            }
            case "add_chat.php": {
                String fid = p.get("f_id");
                if (uid == null || fid == null || uid.equals(fid) || !users.containsKey(uid) || !users.containsKey(fid))
                    return list(msg(0, "Cannot add chat friend"));
                chats.computeIfAbsent(uid, k -> new LinkedHashSet<String>()).add(fid);
                chats.computeIfAbsent(fid, k -> new LinkedHashSet<String>()).add(uid);
                return list(msg(1, "Chat friend added"));
            }
            case "remove_chat_friend.php": {
                String fid = p.get("f_id");
                boolean removed = uid != null && fid != null && chats.containsKey(uid) && chats.get(uid).remove(fid);
                return list(removed ? msg(1, "Chat friend removed") : msg(0, "Not a chat friend"));
            }
            case "show_chatuser.php": {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                if (uid != null && chats.containsKey(uid))
                    for (String id : chats.get(uid)) {
                        User u = users.get(id);
                        if (u == null) continue;
                        out.add(obj("id", u.id, "name", u.name, "images", u.images));
                    }
                return out;
            }
            case "payment.php": {
                User u = uid == null ? null : users.get(uid);
                if (u == null) return list(msg(0, "User not found"));
                u.payment_status = "1";
                return list(obj("status", 1, "message", "Payment recorded", "payment_status", "1"));
            }
            case "delete_user1.php": {
                String id = p.get("id");
                if (id == null || users.remove(id) == null) return list(msg(0, "User not found"));
                favs.remove(id);
                chats.remove(id);
                for (Set<String> s : favs.values()) s.remove(id);
                for (Set<String> s : chats.values()) s.remove(id);
                return list(msg(1, "User deleted"));
            }
            case "autorun_update.php": {
                String id = p.get("id");
                User u = id == null ? null : users.get(id);
                if (u == null) return msg(0, "User not found");
                if (p.get("latitude") != null) u.latitude = p.get("latitude");
                if (p.get("langitute") != null) u.langitute = p.get("langitute");
                return msg(1, "Location updated");
            }
            default: return null;
        }
    }

    private Object otp(Params p) {
        String phone = p.get("phone");
        if (phone == null) return msg(0, "phone required");
        String code = String.format("%06d", random.nextInt(1000000));
        return obj("status", 1, "message", "OTP sent", "phone", phone, "otp", code);
    }

    private Object confirmOtp(Params p) {
        String phone = p.get("phone");
        if (phone == null) return obj("status", 2, "msg", "phone required");
        User u = null;
        for (User x : users.values()) if (phone.equals(x.phone)) u = x;
        boolean created = u == null;
        if (created) {
            u = newUser();
            u.phone = phone;
        }
        return obj("id", u.id, "phone", u.phone, "msg", created ? "New user created" : "Welcome back", "status", finished(u) ? 1 : 0);
    }

    private Object fbLogin(Params p) {
        String email = p.get("email_id");
        User u = null;
        if (email != null) for (User x : users.values()) if (email.equalsIgnoreCase(x.email_id)) u = x;
        boolean created = u == null;
        if (created) {
            u = newUser();
            for (String f : new String[]{"name", "email_id", "gender", "dob", "langitute", "latitude"})
                if (p.get(f) != null) setField(u, f, p.get(f));
        }
        return obj("id", u.id, "message", created ? "New user created" : "Welcome back", "status", finished(u) ? 1 : 0);
    }

    /** tinder_signup2 (update = false) and update_profile (update = true). */
    private Object saveProfile(Params p, String base, boolean update) {
        String id = p.get("id");
        User u = id == null ? null : users.get(id);
        if (u == null) return update ? list(msg(0, "User not found")) : msg(0, "User not found");
        for (String f : FIELDS) if (p.get(f) != null) setField(u, f, p.get(f));
        if (p.get("password") != null) u.password = p.get("password");
        String[] urls = new String[SLOTS.length];
        for (Map.Entry<String, Upload> e : p.files.entrySet()) {
            if (!e.getKey().startsWith("file")) continue;
            Upload up = e.getValue();
            String stored = (nextUpload++) + "_" + (up.name.isEmpty() ? "upload" : up.name.replaceAll("[^A-Za-z0-9._-]", "_"));
            uploads.put(stored, up);
            Integer n = toInt(e.getKey().substring(4)); // "file3" -> slot 2; other names: stored, in no slot
            if (n != null && n >= 1 && n <= SLOTS.length) urls[n - 1] = base + stored;
        }
        for (int k = 0; k < SLOTS.length; k++) {
            String url = urls[k];
            if (url == null && update) url = p.get(k == 0 ? "img" : "img" + k);
            if (url != null) setField(u, SLOTS[k], url);
        }
        return update ? list(msg(1, "Profile updated")) : obj("id", u.id, "status", 1, "message", "Profile saved");
    }

    private List<User> home(String id) {
        User me = id == null ? null : users.get(id);
        String seeks = me != null && finished(me) ? me.intrasted_in : null;
        List<User> out = new ArrayList<User>();
        for (User u : users.values())
            if (u != me && finished(u) && (seeks == null || seeks.equalsIgnoreCase(u.gender))) out.add(u);
        return out;
    }

    /** home_data_in3 (gender from intrasted_in) and nearby_me (gender, plus distance). */
    private List<User> filter(Params p, String gender, boolean nearby) {
        Integer age1 = toInt(p.get("age1")), age2 = toInt(p.get("age2"));
        Double lat = null, lon = null, dist = null, radius = 6371.0;
        if (nearby) {
            lat = toDouble(p.get("latitude"));
            lon = toDouble(p.get("langitute"));
            dist = toDouble(p.get("distance"));
            if (toDouble(p.get("type")) != null) radius = toDouble(p.get("type"));
        }
        List<User> out = new ArrayList<User>();
        for (User u : users.values()) {
            if (!finished(u)) continue;
            if (gender != null && !gender.equalsIgnoreCase(u.gender)) continue;
            Integer age = age(u);
            if (age1 != null && (age == null || age < age1)) continue;
            if (age2 != null && (age == null || age > age2)) continue;
            if (lat != null && lon != null && dist != null) {
                Double ulat = toDouble(u.latitude), ulon = toDouble(u.langitute);
                if (ulat == null || ulon == null || haversine(lat, lon, ulat, ulon, radius) > dist) continue;
            }
            out.add(u);
        }
        return out;
    }

    // ---- helpers ----

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.latitude = u.langitute = "0";
        u.payment_status = "0";
        u.ac_status = "1";
        users.put(u.id, u);
        return u;
    }

    private static void setField(User u, String field, String value) {
        try { User.class.getDeclaredField(field).set(u, value); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }

    private static boolean finished(User u) {
        return u.intrasted_in != null && !u.intrasted_in.isEmpty();
    }

    private static Integer age(User u) {
        if (u.dob == null) return null;
        Integer year = toInt(u.dob.split("-")[0]);
        return year == null ? null : Calendar.getInstance().get(Calendar.YEAR) - year;
    }

    private static double haversine(double lat1, double lon1, double lat2, double lon2, double r) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static Integer toInt(String s) {
        try { return s == null ? null : Integer.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    private static Double toDouble(String s) {
        try { return s == null ? null : Double.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    /** A JSON object from key, value, key, value, ... (null values are left out by Gson). */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> msg(int status, String message) {
        return obj("status", status, "message", message);
    }

    private static List<Object> list(Object o) {
        return Collections.singletonList(o);
    }
}
