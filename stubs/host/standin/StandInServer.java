/*
 * STAND-IN, not a real service: one HTTPS server standing in for the three web services the app
 * calls, answering from the data files in stubs/host/data, dispatching on the Host header:
 *   churchdirectory.example  the directory site's WordPress REST API (/wp-json/wp/v2/ait-item, paged
 *                            with per_page/page, X-WP-Total/X-WP-TotalPages) and /wp-content/uploads/;
 *   www.googleapis.com       the YouTube Data API v3 playlistItems list (i.ytimg.com: thumbnails);
 *   maps.googleapis.com      the Google Directions API: a straight route computed from the coordinates.
 * Images are generated, one colour derived from the name. System properties: standin.keystore
 * (PKCS12, password changeit; required), standin.address (default 127.0.0.1; port 443),
 * standin.maxPerPage (WordPress's per_page cap, read per request; default 100). Data: data/ on the
 * class path, else stubs/host/data or data under the working dir (main).
 */
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import javax.management.*;
import javax.net.ssl.*;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {
    /** The request log as a JMX bean: a start() from another class loader (Robolectric sandbox) shares it. */
    public interface Log { List<String> getRequests(); void clear(); }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static StandInServer instance;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private Log log; // this server's log, or a JMX proxy to the log of the one started from another class loader
    private JsonArray listings;
    private JsonObject playlists, places;

    /** Starts the server once per JVM; later calls return the same instance. */
    public static synchronized StandInServer start() {
        if (instance != null) return instance;
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            StandInServer s = new StandInServer();
            if (mbs.isRegistered(jmxName())) {
                s.log = JMX.newMBeanProxy(mbs, jmxName(), Log.class);
                return instance = s;
            }
            s.listings = load("listings.json").getAsJsonArray(); s.playlists = load("playlists.json").getAsJsonObject(); s.places = load("places.json").getAsJsonObject();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(Objects.requireNonNull(System.getProperty("standin.keystore"), "standin.keystore"))) { ks.load(in, PASSWORD); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), 443), 32);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", s::handle);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "standin-https");
                t.setDaemon(true);
                return t;
            }));
            Thread starter = new Thread(server::start); // its dispatcher thread inherits daemon: never holds the JVM open
            starter.setDaemon(true);
            starter.start();
            starter.join();
            s.log = new Log() {
                public List<String> getRequests() { synchronized (s.received) { return new ArrayList<>(s.received); } }
                public void clear() { s.received.clear(); }
            };
            mbs.registerMBean(new StandardMBean(s.log, Log.class), jmxName());
            return instance = s;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start: " + e, e);
        }
    }

    /** The request URIs received so far, in order: host (no port) + raw path + "?" + raw query. */
    public List<String> requests() { return new ArrayList<>(log.getRequests()); }

    public void clearRequests() { log.clear(); }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server on " + System.getProperty("standin.address", "127.0.0.1") + ":443");
        Thread.currentThread().join();
    }

    private static ObjectName jmxName() throws MalformedObjectNameException { return new ObjectName("standin:type=StandInServer"); }

    private static JsonElement load(String name) throws IOException {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("data/" + name);
        for (String d : new String[] {"stubs/host/data", "data"}) if (in == null && new File(d, name).exists()) in = new FileInputStream(new File(d, name));
        if (in == null) throw new FileNotFoundException("stand-in data file " + name);
        try (Reader r = new InputStreamReader(in, UTF_8)) { return JsonParser.parseReader(r); }
    }

    private static final class Reply {
        final int code; final String type; final byte[] body; final Map<String, String> headers = new LinkedHashMap<>();
        Reply(int code, Object json) { this(code, "application/json; charset=UTF-8", GSON.toJson(json).getBytes(UTF_8)); }
        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    private static final Pattern UPLOAD = Pattern.compile("/wp-content/uploads/([\\w.-]+)\\.(png|jpg)"), THUMB = Pattern.compile("/vi/[\\w-]+/(\\w+)\\.jpg");

    private void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery(), route = host + path;
        received.add(route + (query == null ? "" : "?" + query));
        Map<String, String> q = new HashMap<>();
        if (query != null) for (String kv : query.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(URLDecoder.decode(p[0], UTF_8), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
        }
        Reply r;
        Matcher m;
        try {
            if (!ex.getRequestMethod().equals("GET")) r = notFound();
            else if (route.equals("churchdirectory.example/wp-json/wp/v2/ait-item")) r = listings(q);
            else if (host.equals("churchdirectory.example") && (m = UPLOAD.matcher(path)).matches()) r = image(m.group(1), m.group(2), 300, 200);
            else if (route.equals("www.googleapis.com/youtube/v3/playlistItems")) r = playlistItems(q);
            else if (host.equals("i.ytimg.com") && (m = THUMB.matcher(path)).matches()) r = thumbnail(path, m.group(1));
            else if (route.equals("maps.googleapis.com/maps/api/directions/json")) r = new Reply(200, directions(q));
            else r = notFound();
        } catch (RuntimeException e) {
            r = new Reply(500, map("error", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        r.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(r.code, r.body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(r.body); }
    }

    private static Reply notFound() { return new Reply(404, map("code", "rest_no_route", "message", "No route was found matching the URL and request method.")); }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Integer integer(String s) { try { return Integer.valueOf(s.trim()); } catch (RuntimeException e) { return null; } }

    private Reply listings(Map<String, String> q) {
        Integer perPage = integer(q.getOrDefault("per_page", "10")), page = integer(q.getOrDefault("page", "1"));
        if (perPage == null || perPage < 1) return wpInvalid("per_page");
        if (page == null || page < 1) return wpInvalid("page");
        // A per_page above the cap is cut down to the cap here, whereas WordPress answers a
        // per_page over 100 with a 400 rest_invalid_param.
        int size = Math.min(perPage, Math.max(1, Integer.getInteger("standin.maxPerPage", 100))), total = listings.size(), pages = (total + size - 1) / size;
        if (page > Math.max(1, pages)) return new Reply(400, map("code", "rest_post_invalid_page_number", // no listings: page 1 is 200 []
                "message", "The page number requested is larger than the number of pages available.", "data", map("status", 400)));
        JsonArray body = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(total, page * size); i++) body.add(listings.get(i));
        Reply r = new Reply(200, body);
        r.headers.put("X-WP-Total", String.valueOf(total));
        r.headers.put("X-WP-TotalPages", String.valueOf(pages));
        return r;
    }

    private static Reply wpInvalid(String param) { return new Reply(400, map("code", "rest_invalid_param", "message", "Invalid parameter(s): " + param, "data", map("status", 400))); }

    private static Reply image(String name, String format, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, .5f, .85f));
        g.fillRect(0, 0, w, h);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, format.equals("jpg") ? "jpeg" : "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return new Reply(200, format.equals("jpg") ? "image/jpeg" : "image/png", out.toByteArray());
    }

    private static final String[][] THUMBS = {{"default", "default", "120", "90"}, {"medium", "mqdefault", "320", "180"}, {"high", "hqdefault", "480", "360"}};

    private static Reply thumbnail(String path, String file) {
        for (String[] t : THUMBS) if (t[1].equals(file)) return image(path, "jpg", Integer.parseInt(t[2]), Integer.parseInt(t[3]));
        // Any other file name gets a 640 by 480 image here, maxresdefault included, which YouTube
        // serves at 1280 by 720; YouTube answers a thumbnail name it lacks with 404.
        return image(path, "jpg", 640, 480);
    }

    private static Reply ytError(int code, String reason, String message) {
        return new Reply(code, map("error", map("code", code, "message", message, "errors", List.of(map("domain", "global", "reason", reason)))));
    }

    private static String b64(String s) { return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(UTF_8)); }

    private Reply playlistItems(Map<String, String> q) {
        if (q.getOrDefault("key", "").isEmpty()) return ytError(403, "forbidden", "The request is missing a valid API key.");
        // The real API takes maxResults 0..50 (default 5); the app always asks for 100, so this accepts 0..100.
        Integer max = integer(q.getOrDefault("maxResults", "5"));
        if (max == null || max < 0 || max > 100) return ytError(400, "invalidParameter", "Invalid value for parameter maxResults");
        String id = q.getOrDefault("playlistId", "");
        if (!playlists.has(id)) return ytError(404, "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found.");
        JsonObject list = playlists.getAsJsonObject(id);
        JsonArray videos = list.getAsJsonArray("items");
        String channelId = list.get("channelId").getAsString(), channel = list.get("channelTitle").getAsString();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < Math.min(videos.size(), max); i++) { // one page: no pageToken
            JsonObject v = videos.get(i).getAsJsonObject();
            String videoId = v.get("videoId").getAsString();
            Map<String, Object> item = map("kind", "youtube#playlistItem", "etag", etag(id + videoId), "id", b64(id + "." + videoId));
            // A request without part still gets items here, holding only kind, etag and id,
            // whereas the YouTube API rejects it with 400 because part is required. Of the parts,
            // only snippet is filled, so contentDetails and status are never sent even when asked
            // for.
            if (Arrays.asList(q.getOrDefault("part", "").split(",")).contains("snippet")) {
                Map<String, Object> thumbs = new LinkedHashMap<>();
                for (String[] t : THUMBS) thumbs.put(t[0], map("url", "https://i.ytimg.com/vi/" + videoId + "/" + t[1] + ".jpg",
                        "width", Integer.parseInt(t[2]), "height", Integer.parseInt(t[3])));
                item.put("snippet", map("publishedAt", v.get("publishedAt").getAsString(), "channelId", channelId, "title", v.get("title").getAsString(),
                        "description", v.get("description").getAsString(), "thumbnails", thumbs, "channelTitle", channel, "playlistId", id,
                        "position", i, "resourceId", map("kind", "youtube#video", "videoId", videoId)));
            }
            items.add(item);
        }
        return new Reply(200, map("kind", "youtube#playlistItemListResponse", "etag", etag(id + "/" + max), "items", items,
                "pageInfo", map("totalResults", videos.size(), "resultsPerPage", max)));
    }

    private static String etag(String s) { return b64(Integer.toHexString(s.hashCode()) + Integer.toHexString(s.length())); }

    private static final class Place {
        final double[] at; final String address, placeId; // placeId null: given as coordinates
        Place(double[] at, String address, String placeId) { this.at = at; this.address = address; this.placeId = placeId; }
    }

    private static final Pattern LATLNG = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");

    /** "lat,lng" (named after a listing within 200 m, else the nearest place within 50 km) or a place's name; null if unknown. */
    private Place resolve(String s) {
        Matcher m = LATLNG.matcher(s);
        if (!m.matches()) {
            for (String name : places.keySet()) if (name.equalsIgnoreCase(s.trim().replaceAll("\\s+", " "))) return place(name);
            return null;
        }
        double[] at = {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))};
        for (JsonElement e : listings) {
            JsonObject l = e.getAsJsonObject();
            if (l.has("itemData") && metres(at, new double[] {l.get("latitude").getAsDouble(), l.get("longitude").getAsDouble()}) < 200)
                return new Place(at, l.getAsJsonObject("itemData").get("address").getAsString(), null);
        }
        Place near = null;
        for (String name : places.keySet()) if (metres(at, place(name).at) < (near == null ? 50_000 : metres(at, near.at))) near = place(name);
        return new Place(at, near != null ? near.address : String.format(Locale.US, "%.6f,%.6f", at[0], at[1]), null);
    }

    private Place place(String name) {
        JsonObject p = places.getAsJsonObject(name);
        return new Place(new double[] {p.get("lat").getAsDouble(), p.get("lng").getAsDouble()}, p.get("formatted_address").getAsString(), "ChIJ" + b64(name.toLowerCase(Locale.ROOT)));
    }

    private static Object waypoint(Place p) {
        return p == null ? map("geocoder_status", "ZERO_RESULTS") : p.placeId == null ? map("geocoder_status", "OK", "types", List.of("street_address"))
                : map("geocoder_status", "OK", "place_id", p.placeId, "types", List.of("locality", "political"));
    }

    private Object directions(Map<String, String> q) {
        if (q.getOrDefault("key", "").isEmpty())
            return map("error_message", "You must use an API key to authenticate each request to Google Maps Platform APIs.", "routes", List.of(), "status", "REQUEST_DENIED");
        String mode = q.getOrDefault("mode", "driving").toLowerCase(Locale.ROOT);
        Double kmh = Map.of("driving", 50.0, "bicycling", 15.0, "walking", 5.0).get(mode); // assumed average speeds
        // The waypoints, alternatives and avoid parameters are not read here, so each reply has at
        // most one route with one leg from origin to destination.
        Place a = resolve(q.getOrDefault("origin", "")), b = resolve(q.getOrDefault("destination", ""));
        List<Object> waypoints = List.of(waypoint(a), waypoint(b));
        // Here, transit (which the Directions API supports) and any other mode outside the three
        // give ZERO_RESULTS. A missing origin or destination resolves to null and gives NOT_FOUND,
        // whereas the Directions API answers INVALID_REQUEST.
        if (a == null || b == null || kmh == null)
            return map("geocoded_waypoints", waypoints, "routes", List.of(), "status", a == null || b == null ? "NOT_FOUND" : "ZERO_RESULTS");
        // a straight line on the map (linear in lat/lng): 3 steps (4 from 10 km), each of 4 segments
        double[] cut = metres(a.at, b.at) < 10_000 ? new double[] {0, .2, .7, 1} : new double[] {0, .1, .45, .85, 1};
        double bearing = Math.toDegrees(Math.atan2((b.at[1] - a.at[1]) * Math.cos(Math.toRadians(a.at[0])), b.at[0] - a.at[0]));
        String dir = "<b>" + new String[] {"north", "north-east", "east", "south-east", "south", "south-west", "west", "north-west"}[(int) Math.round((bearing + 360) / 45) % 8] + "</b>";
        String to = "<b>" + b.address.split(",")[0] + "</b>";
        List<double[]> all = new ArrayList<>();
        List<Object> steps = new ArrayList<>();
        long legMetres = 0, legSeconds = 0;
        for (int s = 0; s + 1 < cut.length; s++) {
            List<double[]> pts = new ArrayList<>();
            double len = 0;
            for (int k = 0; k <= 4; k++) {
                double t = (cut[s] * (4 - k) + cut[s + 1] * k) / 4; // exact at both ends
                pts.add(new double[] {a.at[0] + (b.at[0] - a.at[0]) * t, a.at[1] + (b.at[1] - a.at[1]) * t});
                if (k > 0) len += metres(pts.get(k - 1), pts.get(k));
            }
            all.addAll(s == 0 ? pts : pts.subList(1, 5));
            long m = Math.round(len), sec = Math.round(len * 3.6 / kmh);
            legMetres += m;
            legSeconds += sec;
            String html = s == 0 ? "Head " + dir + " toward " + to : s + 2 < cut.length ? "Continue straight " + dir
                    : "Continue " + dir + " to " + to + "<div style=\"font-size:0.9em\">Arrive at destination</div>";
            steps.add(map("distance", distance(m), "duration", duration(sec), "end_location", latLng(pts.get(4)), "html_instructions", html,
                    "polyline", map("points", encode(pts)), "start_location", latLng(pts.get(0)), "travel_mode", mode.toUpperCase(Locale.ROOT)));
        }
        Object leg = map("distance", distance(legMetres), "duration", duration(legSeconds), "end_address", b.address, "end_location", latLng(b.at),
                "start_address", a.address, "start_location", latLng(a.at), "steps", steps);
        Object bounds = map("northeast", latLng(new double[] {Math.max(a.at[0], b.at[0]), Math.max(a.at[1], b.at[1])}),
                "southwest", latLng(new double[] {Math.min(a.at[0], b.at[0]), Math.min(a.at[1], b.at[1])}));
        return map("geocoded_waypoints", waypoints, "routes", List.of(map("bounds", bounds, "copyrights", "Map data: stand-in", "legs", List.of(leg),
                "overview_polyline", map("points", encode(all)), "summary", "Direct road", "warnings", List.of(), "waypoint_order", List.of())), "status", "OK");
    }

    private static Object latLng(double[] p) { return map("lat", Math.round(p[0] * 1e7) / 1e7, "lng", Math.round(p[1] * 1e7) / 1e7); }

    private static double metres(double[] p, double[] r) { // haversine
        double h = Math.pow(Math.sin(Math.toRadians(r[0] - p[0]) / 2), 2)
                + Math.cos(Math.toRadians(p[0])) * Math.cos(Math.toRadians(r[0])) * Math.pow(Math.sin(Math.toRadians(r[1] - p[1]) / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static Object distance(long m) {
        return map("text", m < 1000 ? m + " m" : String.format(Locale.US, m < 100_000 ? "%.1f km" : "%,.0f km", m / 1000.0), "value", m);
    }

    private static Object duration(long sec) {
        long min = Math.max(1, Math.round(sec / 60.0)), h = min / 60;
        return map("text", min < 60 ? plural(min, "min") : h < 24 ? plural(h, "hour") + (min % 60 > 0 ? " " + plural(min % 60, "min") : "")
                : plural(h / 24, "day") + (h % 24 > 0 ? " " + plural(h % 24, "hour") : ""), "value", sec);
    }

    private static String plural(long n, String unit) { return n + " " + unit + (n == 1 ? "" : "s"); }

    /** Google's encoded polyline: 1e5-scaled deltas, zig-zag signed, 5-bit chunks (0x20 = more) plus 63. */
    static String encode(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long d : new long[] {lat - lastLat, lng - lastLng}) {
                for (long v = d < 0 ? ~(d << 1) : d << 1; ; v >>= 5) {
                    if (v < 0x20) { sb.append((char) (v + 63)); break; }
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                }
            }
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }
}
