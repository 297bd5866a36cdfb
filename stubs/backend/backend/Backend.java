/*
 * Serves JSON over a JDK HttpServer bound to a free loopback port. handle reads each exchange into
 * a Req and answers GET paths under /img/ and /files/ with stored or generated PNG bytes. Every
 * other request goes through route, which maps the method plus the path, with any trailing number
 * replaced by #, to one handler. route runs while holding the Backend's lock, the same lock the
 * public query methods and dropTokens take. As a result, the users, tokens, codes, ratings and
 * devices maps change under one lock even though requests arrive on a cached thread pool. Handlers
 * report errors by throwing Fail, which handle turns into the envelope with that status and HTTP
 * code; any other exception becomes HTTP 500 with status -1. The seed is read once in the
 * constructor: fix rewrites its image and date markers, and list lays each item over its defaults,
 * so seeded dates are relative to the day the server was created.
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.Collectors;

/**
 * Stands in for the app's REST server, which can't be had here. Serves every operation of
 * app.api.ApiInterface on a free loopback port, in the {"Data","Status","Message"} envelope, from an
 * in-memory store seeded by seed.json beside this file ("img/..." values become URLs of plain
 * generated PNGs served here; "@day+N" and "@dmy+N" become dates relative to today).
 * Status codes: 0 ok, 1 invalid request or wrong password, 2 unknown account, 3 already taken,
 * 12 wrong SMS code, 14 no valid SMS code, 15 SMS code sent (mobile must be verified),
 * 28 social log-in of an account without a mobile number. HTTP 401 when a user is needed and the
 * Authorization token is missing or stale.
 */
public final class Backend {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final String[] EVENT_ITEM_KEYS = {"Id", "Name", "Image", "Latitude", "Longitude", "StartDate",
            "EndDate", "EventMode", "Url", "Address", "ShortBrief", "IsFamilyAllowed", "IsFemaleAllowed", "IsMaleAllowed"};
    private static final String[] INTERNAL_KEYS = {"CityId", "CategoryId", "VenueId", "OrganizerIds", "Recommended", "OwnerId", "Type"};
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final String base;
    private final LocalDate today = LocalDate.now();
    private final JsonObject seed;
    private final List<JsonObject> cities, interests, events, venues, partners, notifications;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    private final Map<String, Map<Integer, Integer>> ratings = new HashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Random random = new Random();

    static final class User {
        int id, provider;
        Integer gender;
        int cityId;
        String countryCode, mobile, password, socialId, fullName, email, birthDate, picture, deviceToken;
        boolean verified, emailVerified, subscribed, allNotifications, welcomed;
        boolean notificationsSeen; // the list was fetched: nothing new since
        List<Integer> interests = new ArrayList<>();
        Set<Integer> favEvents = new LinkedHashSet<>(), favVenues = new LinkedHashSet<>();
    }

    private static final class Fail extends RuntimeException {
        final int http, status;

        Fail(int http, int status, String message) {
            super(message);
            this.http = http;
            this.status = status;
        }
    }

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String path = System.getProperty("enjoy.backend.seed", "stubs/backend/backend/seed.json");
        seed = (JsonObject) fix(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
        cities = list("cities", null);
        interests = list("interests", null);
        events = list("events", "eventDefaults");
        venues = list("venues", "venueDefaults");
        partners = list("partners", "partnerDefaults");
        notifications = list("notifications", null);
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("ratings").entrySet()) {
            int rater = -1;
            for (JsonElement r : e.getValue().getAsJsonArray()) rates(e.getKey()).put(rater--, r.getAsInt());
        }
        for (JsonElement u : seed.getAsJsonArray("users")) {
            User user = GSON.fromJson(u, User.class);
            users.put(user.id, user);
        }
        server.createContext("/", this::handle);
        server.createContext("/token", new GoogleTokenExchange());
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
    }

    public static Backend start() {
        try {
            Backend backend = new Backend();
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() { return base; }
    /** Where the stand-in for Google's OAuth token exchange (GoogleTokenExchange) answers. */
    public String googleTokenUrl() { return base + "token"; }
    public void stop() { server.stop(0); }

    /** The last SMS code sent to that number, or null. */
    public synchronized String lastSmsCode(String countryCode, String mobile) { return lastCodes.get(key(countryCode, mobile)); }

    /** What GET api/profile answers for the user of that number (favourites, city, interests...), or null. */
    public synchronized JsonObject profile(String countryCode, String mobile) {
        User u = byMobile(countryCode, mobile);
        return u == null ? null : profile(u, false);
    }

    /** Whether any session token of the user of that number is still accepted. */
    public synchronized boolean signedIn(String countryCode, String mobile) {
        User u = byMobile(countryCode, mobile);
        return u != null && tokens.containsValue(u.id);
    }

    /** What POST api/users last stored (CityId, Interests, DeviceToken...) for that device id or push token, or null. */
    public synchronized JsonObject device(String idOrToken) {
        if (devices.containsKey(idOrToken)) return devices.get(idOrToken);
        return devices.values().stream().filter(d -> idOrToken.equals(str(d, "DeviceToken"))).findFirst().orElse(null);
    }

    /** Ends every session, as a server restart or token expiry would: later calls with old tokens get 401. */
    public synchronized void dropTokens() { tokens.clear(); }

    // ---- HTTP plumbing

    private final class Req {
        final String method, path;
        final Map<String, String> query;
        final Headers headers;
        final byte[] body;
        final boolean ar;
        byte[] upload;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            path = uri.getPath();
            headers = ex.getRequestHeaders();
            query = pairs(uri.getRawQuery());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            InputStream in = ex.getRequestBody();
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            body = out.toByteArray();
            String lang = headers.getFirst("Accept-Language");
            ar = lang != null && lang.toLowerCase().startsWith("ar");
        }

        String header(String name) { return headers.getFirst(name); }
        int qi(String name, int otherwise) { return toInt(query.get(name), otherwise); }

        Double qd(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : Double.valueOf(v);
        }

        JsonObject json() { return body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(); }
        int id() { return Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)); }

        Map<String, String> form() {
            Map<String, String> fields = new HashMap<>();
            String type = header("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) return fields;
            String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(h < 0 ? "" : part.substring(0, h));
                if (!name.find()) continue;
                String content = part.substring(h + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, h).contains("filename=")) upload = bytes;
                else fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
            return fields;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int http = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req(ex);
            byte[] file = r.method.equals("GET") ? file(r.path) : null;
            if (file != null) {
                out = file;
                type = "image/png";
            } else {
                JsonObject reply;
                synchronized (this) {
                    reply = route(r);
                }
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            http = f.http;
            out = GSON.toJson(envelope(null, f.status, f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            http = 500;
            out = GSON.toJson(envelope(null, -1, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        send(ex, http, type, out);
    }

    /** The fields of a query string or url-encoded form (null gives none). */
    static Map<String, String> pairs(String raw) {
        Map<String, String> fields = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) fields.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    static void send(HttpExchange ex, int http, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(http, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject route(Req r) {
        String op = r.method + " " + r.path.replaceAll("/-?\\d+$", "/#");
        switch (op) {
            case "POST /api/account/login": return login(r);
            case "GET /api/lookups/#": return ok(lookups(r.id(), r.ar), "Success");
            case "POST /api/account/city/#": return setCity(r);
            case "POST /api/account/interests": return setInterests(r);
            case "POST /api/account/register": return register(r, false);
            case "POST /api/account/register/social": return register(r, true);
            case "POST /api/profile/edit": return editProfile(r);
            case "POST /api/profile/newsletter": return newsletter(r);
            case "POST /api/account/password/forget": return forgetPassword(r);
            case "POST /api/account/password/new": return createNewPassword(r);
            case "POST /api/account/mobile/send-code": return resendCode(r);
            case "POST /api/account/mobile/verify": return verify(r, false);
            case "POST /api/profile/mobile/verify": return verify(r, true);
            case "POST /api/profile/email": return changeEmail(r);
            case "POST /api/profile/mobile/send-code": return changeMobile(r);
            case "POST /api/profile/password": return changePassword(r);
            case "GET /api/app/force-update": return forceUpdate(r);
            case "GET /api/events/home": return home(r);
            case "POST /api/events/list": return eventList(r);
            case "GET /api/events/map": return mapEvents(r);
            case "GET /api/events/#": return eventDetails(r);
            case "GET /api/venues": return venueList(r);
            case "GET /api/venues/#": return venueDetails(r);
            case "POST /api/rating": return rate(r);
            case "GET /api/partners/#": return organizer(r);
            case "GET /api/partners": return partnerList(r);
            case "GET /api/favorites": return favourites(r);
            case "POST /api/favorites": return updateFavourite(r);
            case "GET /api/profile": return ok(profile(user(r), r.ar), "Success");
            case "GET /api/notifications": return notificationList(r);
            case "POST /api/notifications/device": return updateDeviceToken(r);
            case "POST /api/users": return addDeviceUser(r);
            case "POST /api/account/logout": return logout(r);
            case "POST /api/users/token/remove": return removeDeviceToken(r);
            default: throw new Fail(404, -1, "No such operation: " + op);
        }
    }

    // ---- account

    private JsonObject login(Req r) {
        JsonObject b = r.json();
        int provider = toInt(str(b, "LoginProvider"), 0);
        User u;
        if (provider == 0) {
            u = byMobile(str(b, "CountryCode"), str(b, "MobileNumber"));
            if (u == null) throw fail(2, "This mobile number is not registered.");
            if (u.password == null || !u.password.equals(str(b, "Password")))
                throw fail(1, "The mobile number or password is incorrect.");
        } else {
            u = users.values().stream().filter(x -> x.provider == provider && x.socialId != null
                    && x.socialId.equals(str(b, "SocialId"))).findFirst().orElse(null);
            if (u == null) throw fail(2, "No account uses this social sign-in yet. Please register.");
        }
        if (u.mobile != null && !u.verified) {
            sendCode(u.countryCode, u.mobile);
            throw fail(15, "Your mobile number is not verified yet. We sent you a verification code.");
        }
        if (str(b, "DeviceToken") != null) u.deviceToken = str(b, "DeviceToken");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        JsonObject d = new JsonObject();
        d.addProperty("Token", token);
        d.addProperty("UserId", u.id);
        d.addProperty("ExpiryData", STAMP.format(LocalDateTime.now().plusDays(30)));
        d.addProperty("HasCity", u.cityId != 0);
        d.addProperty("HasInterests", !u.interests.isEmpty());
        d.addProperty("MobileNumber", u.mobile);
        d.addProperty("CountryCode", u.countryCode);
        if (u.cityId != 0) d.addProperty("CityId", u.cityId);
        d.addProperty("ShowWelcomeMessage", !u.welcomed);
        d.addProperty("WelcomeMessage", "Welcome to Enjoy, " + u.fullName + "!");
        u.welcomed = true;
        return u.mobile == null ? envelope(d, 28, "Signed in. Add your mobile number from your profile.")
                : envelope(d, 0, "Signed in.");
    }

    private JsonObject register(Req r, boolean social) {
        Map<String, String> f = r.form();
        String cc = f.get("Code"), mobile = f.get("MobileNumber");
        int provider = toInt(f.get("Provider"), 0);
        if (blank(f.get("FullName"))) throw fail(1, "Full name is required.");
        if (!social && (blank(cc) || blank(mobile) || blank(f.get("Password"))))
            throw fail(1, "Country code, mobile number and password are required.");
        if (social && (provider == 0 || blank(f.get("SocialId")))) throw fail(1, "The social account is missing.");
        if (social && users.values().stream().anyMatch(x -> x.provider == provider && f.get("SocialId").equals(x.socialId)))
            throw fail(3, "This social account is already registered.");
        User old = blank(mobile) ? null : byMobile(cc, mobile);
        if (old != null && old.verified) throw fail(3, "This mobile number is already registered.");
        if (old != null) users.remove(old.id);
        User u = new User();
        u.id = users.keySet().stream().mapToInt(i -> i).max().orElse(0) + 1;
        if (!blank(mobile)) {
            u.countryCode = digits(cc);
            u.mobile = mobileDigits(mobile);
        }
        u.password = f.get("Password");
        u.provider = provider;
        u.socialId = f.get("SocialId");
        u.fullName = f.get("FullName");
        u.email = f.get("Email");
        u.birthDate = f.get("Birthdate");
        u.gender = blank(f.get("Gender")) ? null : toInt(f.get("Gender"), 0);
        u.subscribed = "true".equals(f.get("IsSubscribeToNewsLetter"));
        u.picture = r.upload != null ? store(r.upload) : f.get("ProfileImagePath");
        users.put(u.id, u);
        if (u.mobile == null) return envelope(null, 0, "Your account was created.");
        sendCode(cc, mobile);
        return envelope(null, social ? 15 : 0, "We sent a verification code to +" + u.countryCode + u.mobile + ".");
    }

    private JsonObject resendCode(Req r) {
        String cc = r.header("countryCode"), mobile = r.header("MobileNumber");
        if (blank(mobile)) throw fail(1, "The mobile number is missing.");
        if (byMobile(cc, mobile) == null && optUser(r) == null && !codes.containsKey(key(cc, mobile)))
            throw fail(2, "This mobile number is not registered.");
        sendCode(cc, mobile);
        return envelope(null, 0, "We sent you a new verification code.");
    }

    private JsonObject verify(Req r, boolean apply) {
        String cc = r.header("countryCode"), mobile = r.header("MobileNumber");
        checkCode(cc, mobile, r.query.get("smsCode"));
        if (!apply) return envelope(null, 0, "The verification code is correct.");
        User me = optUser(r), holder = byMobile(cc, mobile);
        if (r.header("oldMobileNumber") != null || (holder == null && me != null)) {
            if (me == null) throw unauthorized();
            if (holder != null && holder != me) throw fail(3, "This mobile number is already registered.");
            me.countryCode = digits(cc);
            me.mobile = mobileDigits(mobile);
            me.verified = true;
            codes.remove(key(cc, mobile));
            return envelope(null, 0, "Your mobile number was changed.");
        }
        if (holder == null) throw fail(2, "This mobile number is not registered.");
        holder.verified = true;
        codes.remove(key(cc, mobile));
        return envelope(null, 0, "Your mobile number is verified.");
    }

    private JsonObject forgetPassword(Req r) {
        JsonObject b = r.json();
        User u = byMobile(str(b, "CountryCode"), str(b, "MobileNumber"));
        if (u == null) throw fail(2, "This mobile number is not registered.");
        sendCode(u.countryCode, u.mobile);
        return envelope(null, 0, "We sent a verification code to your mobile number.");
    }

    private JsonObject createNewPassword(Req r) {
        JsonObject b = r.json();
        String cc = str(b, "CountryCode"), mobile = str(b, "MobileNumber");
        User u = byMobile(cc, mobile);
        if (u == null) throw fail(2, "This mobile number is not registered.");
        checkCode(cc, mobile, str(b, "SmsCode"));
        if (blank(str(b, "NewPassword"))) throw fail(1, "The new password is missing.");
        u.password = str(b, "NewPassword");
        u.verified = true;
        codes.remove(key(cc, mobile));
        return envelope(null, 0, "Your password was changed.");
    }

    private JsonObject changePassword(Req r) {
        User u = user(r);
        Map<String, String> form = pairs(new String(r.body, StandardCharsets.UTF_8));
        if (u.password == null || !u.password.equals(form.get("oldPassword")))
            throw fail(1, "The current password is incorrect.");
        if (blank(form.get("newPassword"))) throw fail(1, "The new password is missing.");
        u.password = form.get("newPassword");
        return envelope(null, 0, "Your password was changed.");
    }

    private JsonObject changeMobile(Req r) {
        User u = user(r);
        JsonObject b = r.json();
        String cc = str(b, "CountryCode"), mobile = str(b, "MobileNumber");
        if (blank(cc) || blank(mobile)) throw fail(1, "The mobile number is missing.");
        User holder = byMobile(cc, mobile);
        if (holder == u) throw fail(1, "This is already your mobile number.");
        if (holder != null) throw fail(3, "This mobile number is already registered.");
        sendCode(cc, mobile);
        return envelope(null, 15, "We sent a verification code to +" + digits(cc) + mobileDigits(mobile) + ".");
    }

    private JsonObject changeEmail(Req r) {
        User u = user(r);
        String email = r.query.get("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(1, "Please enter a valid email address.");
        if (users.values().stream().anyMatch(x -> x != u && email.equalsIgnoreCase(x.email)))
            throw fail(3, "This email address is already used.");
        u.email = email;
        u.emailVerified = false;
        return envelope(null, 0, "We sent a confirmation link to " + email + ".");
    }

    private JsonObject newsletter(Req r) {
        User u = user(r);
        u.subscribed = Boolean.parseBoolean(r.query.get("isSubscribed"));
        return envelope(null, 0, u.subscribed ? "You subscribed to the newsletter." : "You unsubscribed from the newsletter.");
    }

    private JsonObject editProfile(Req r) {
        User u = user(r);
        Map<String, String> f = r.form();
        if (f.containsKey("FullName") && blank(f.get("FullName"))) throw fail(1, "Full name is required.");
        if (f.containsKey("cityId") && byId(cities, toInt(f.get("cityId"), 0)) == null) throw fail(1, "Unknown city.");
        if (f.containsKey("FullName")) u.fullName = f.get("FullName");
        if (f.containsKey("Birthdate")) u.birthDate = f.get("Birthdate");
        if (f.containsKey("Gender")) u.gender = toInt(f.get("Gender"), 0);
        if (f.containsKey("cityId")) u.cityId = toInt(f.get("cityId"), 0);
        if ("true".equals(f.get("IsDeleteProfilePhoto"))) u.picture = null;
        if (r.upload != null) u.picture = store(r.upload);
        return envelope(null, 0, "Your profile was updated.");
    }

    private JsonObject setCity(Req r) {
        User u = user(r);
        if (byId(cities, r.id()) == null) throw fail(1, "Unknown city.");
        u.cityId = r.id();
        return envelope(null, 0, "Your city was saved.");
    }

    private JsonObject setInterests(Req r) {
        User u = user(r);
        JsonObject b = r.json();
        u.interests = new ArrayList<>();
        if (b.has("InterestesIds")) for (JsonElement id : b.getAsJsonArray("InterestesIds"))
            if (byId(interests, id.getAsInt()) != null && !u.interests.contains(id.getAsInt())) u.interests.add(id.getAsInt());
        u.allNotifications = b.has("ReceiveAllNotificationOfAllInterests") && b.get("ReceiveAllNotificationOfAllInterests").getAsBoolean();
        return envelope(null, 0, "Your interests were saved.");
    }

    private JsonObject addDeviceUser(Req r) {
        JsonObject b = r.json();
        String id = str(b, "Id");
        if (blank(id) || !devices.containsKey(id)) id = "device-" + (devices.size() + 1);
        devices.put(id, b);
        return ok(new JsonPrimitive(id), "Saved.");
    }

    private JsonObject updateDeviceToken(Req r) {
        user(r).deviceToken = str(r.json(), "DeviceToken");
        return envelope(null, 0, "Saved.");
    }

    private JsonObject logout(Req r) {
        User u = user(r);
        tokens.remove(r.header("Authorization"));
        String device = str(r.json(), "DeviceToken");
        if (device != null && device.equals(u.deviceToken)) u.deviceToken = null;
        return envelope(null, 0, "You are logged out.");
    }

    private JsonObject removeDeviceToken(Req r) {
        String device = str(r.json(), "DeviceToken");
        if (blank(device)) throw fail(1, "The device token is missing.");
        for (User u : users.values()) if (device.equals(u.deviceToken)) u.deviceToken = null;
        devices.values().removeIf(d -> device.equals(str(d, "DeviceToken")));
        return envelope(null, 0, "Removed.");
    }

    private JsonObject forceUpdate(Req r) {
        JsonObject d = new JsonObject();
        d.addProperty("isNeedForceUpdate", r.qi("versionCode", 0) < seed.get("minVersionCode").getAsInt());
        return ok(d, "Success");
    }

    // ---- content

    private JsonObject home(Req r) {
        User u = optUser(r);
        Double lat = r.qd("latitude"), lng = r.qd("longitude");
        JsonObject d = new JsonObject();
        d.add("Partners", array(partners, this::partnerItem));
        d.add("CategoryList", lookups(2, r.ar));
        String[] keys = {"RecommendedEvents", "HappeningNowEvents", "NearByEvents", "YouMayLike"};
        for (int section = 1; section <= 4; section++) {
            JsonObject q = new JsonObject();
            q.addProperty("SectionId", section);
            if (byId(cities, r.qi("cityId", 0)) != null) q.addProperty("CityId", r.qi("cityId", 0));
            List<JsonObject> found = findEvents(q, u, lat, lng);
            d.add(keys[section - 1], array(found.subList(0, Math.min(10, found.size())), e -> eventItem(e, u, lat, lng, r.ar)));
        }
        d.addProperty("PDFDownloadUrl", seed.get("pdfUrl").getAsString());
        d.addProperty("BackgroundImageUrl", seed.get("backgroundImage").getAsString());
        d.addProperty("IsUserHasNotification", u != null && !u.notificationsSeen && notifications.stream().anyMatch(n -> !n.get("IsRead").getAsBoolean()));
        return ok(d, "Success");
    }

    private JsonObject eventList(Req r) {
        User u = optUser(r);
        JsonObject q = r.json();
        Double lat = dbl(q, "Latitude"), lng = dbl(q, "Longitude");
        List<JsonObject> found = findEvents(q, u, lat, lng);
        return ok(page(found, toInt(str(q, "CurrentPage"), 1), toInt(str(q, "PageSize"), 10), e -> eventItem(e, u, lat, lng, r.ar)), "Success");
    }

    private JsonObject mapEvents(Req r) {
        User u = optUser(r);
        Double lat = r.qd("latitude"), lng = r.qd("longitude");
        List<JsonObject> found = events.stream().filter(e -> !end(e).isBefore(today))
                .filter(e -> lat == null || lng == null || distance(e, lat, lng) <= 100).collect(Collectors.toList());
        if (lat != null && lng != null) found.sort(Comparator.comparingDouble(e -> distance(e, lat, lng)));
        return ok(page(found, 1, Math.max(1, found.size()), e -> eventItem(e, u, lat, lng, r.ar)), "Success");
    }

    private List<JsonObject> findEvents(JsonObject q, User u, Double lat, Double lng) {
        int section = toInt(str(q, "SectionId"), 0), city = toInt(str(q, "CityId"), 0), group = toInt(str(q, "DateGroupId"), 0);
        String keyword = str(q, "Keyword");
        List<Integer> categories = ints(q, "EventCategoriesIds"), audiences = ints(q, "EventAudienceIds");
        LocalDate from = today, to = null;
        if (group == 1) to = today;
        if (group == 2) to = today.plusDays(6);
        if (group == 3) to = today.withDayOfMonth(today.lengthOfMonth());
        if (!blank(str(q, "StartDate"))) from = LocalDate.parse(str(q, "StartDate").substring(0, 10));
        if (!blank(str(q, "EndDate"))) to = LocalDate.parse(str(q, "EndDate").substring(0, 10));
        LocalDate first = from, last = to;
        List<Integer> liked = u == null ? new ArrayList<>() : u.interests;
        boolean near = section == 3 && lat != null && lng != null;
        Predicate<JsonObject> p = e -> !end(e).isBefore(first) && (last == null || !start(e).isAfter(last));
        p = p.and(e -> city == 0 || e.get("CityId").getAsInt() == city);
        p = p.and(e -> categories.isEmpty() || categories.contains(e.get("CategoryId").getAsInt()));
        p = p.and(e -> blank(keyword) || (e.get("Name").getAsString() + " " + e.get("ShortBrief").getAsString())
                .toLowerCase().contains(keyword.trim().toLowerCase()));
        p = p.and(e -> !q.has("IsKidsAllowed") || q.get("IsKidsAllowed").isJsonNull()
                || e.get("IsKidsAllowed").getAsBoolean() == q.get("IsKidsAllowed").getAsBoolean());
        p = p.and(e -> !q.has("IsFree") || q.get("IsFree").isJsonNull()
                || e.get("IsFreeTicket").getAsBoolean() == q.get("IsFree").getAsBoolean());
        p = p.and(e -> audiences.isEmpty() || audiences.contains(0) || (audiences.contains(1) && e.get("IsMaleAllowed").getAsBoolean())
                || (audiences.contains(2) && e.get("IsFemaleAllowed").getAsBoolean()) || (audiences.contains(3) && e.get("IsFamilyAllowed").getAsBoolean()));
        if (section == 1) p = p.and(e -> e.has("Recommended") && e.get("Recommended").getAsBoolean());
        if (section == 2) p = p.and(e -> !start(e).isAfter(today));
        if (near) p = p.and(e -> distance(e, lat, lng) <= 100);
        if (section == 4) p = p.and(e -> liked.isEmpty() || liked.contains(e.get("CategoryId").getAsInt()));
        List<JsonObject> found = events.stream().filter(p).sorted(Comparator.comparing(this::start)).collect(Collectors.toList());
        int sortCity = toInt(str(q, "SortByCityId"), 0);
        if (sortCity != 0) found.sort(Comparator.comparing(e -> e.get("CityId").getAsInt() != sortCity));
        if (near) found.sort(Comparator.comparingDouble(e -> distance(e, lat, lng)));
        return found;
    }

    private JsonObject eventDetails(Req r) {
        User u = optUser(r);
        JsonObject e = byId(events, r.id());
        if (e == null) throw fail(1, "This event was not found.");
        Double lat = r.qd("latitude"), lng = r.qd("longitude");
        int id = r.id();
        JsonObject d = loc(e, r.ar);
        eventCommon(d, e, u, lat, lng, r.ar);
        JsonObject venue = byId(venues, e.get("VenueId").getAsInt());
        d.add("Venue", lookup(venue.get("Id").getAsInt(), venue.get("Name").getAsString(), venue.get("Image").getAsString()));
        JsonArray organizers = new JsonArray();
        for (int o : ints(e, "OrganizerIds")) organizers.add(partnerLookup(byId(partners, o)));
        d.add("Organizers", organizers);
        d.add("RelatedEvents", array(events.stream().filter(x -> x != e && !end(x).isBefore(today)
                && x.get("CategoryId").equals(e.get("CategoryId"))).collect(Collectors.toList()), x -> eventItem(x, u, lat, lng, r.ar)));
        d.addProperty("IsAvailableForRating", !start(e).isAfter(today));
        Map<Integer, Integer> rates = rates("0:" + id);
        d.addProperty("CurrentUsersRating", average(rates));
        d.addProperty("CountUsersRating", rates.size());
        if (u != null && rates.containsKey(u.id)) d.addProperty("MyRating", rates.get(u.id));
        for (String k : INTERNAL_KEYS) d.remove(k);
        return ok(d, "Success");
    }

    private JsonObject eventItem(JsonObject e, User u, Double lat, Double lng, boolean ar) {
        JsonObject s = loc(e, ar), o = new JsonObject();
        for (String k : EVENT_ITEM_KEYS) if (s.has(k)) o.add(k, s.get(k));
        eventCommon(o, e, u, lat, lng, ar);
        o.addProperty("IsStarted", !start(e).isAfter(today));
        o.addProperty("Rate", average(rates("0:" + e.get("Id").getAsInt())));
        return o;
    }

    private void eventCommon(JsonObject o, JsonObject e, User u, Double lat, Double lng, boolean ar) {
        o.addProperty("City", loc(byId(cities, e.get("CityId").getAsInt()), ar).get("Title").getAsString());
        o.add("Category", loc(byId(interests, e.get("CategoryId").getAsInt()), ar));
        if (lat != null && lng != null) {
            o.addProperty("Distance", Math.round(distance(e, lat, lng) * 10) / 10.0);
            o.addProperty("DistanceUnit", 1);
        }
        o.addProperty("IsFavorite", u != null && u.favEvents.contains(e.get("Id").getAsInt()));
    }

    private JsonObject venueList(Req r) {
        User u = optUser(r);
        String keyword = r.query.get("keyword"), category = r.query.get("category");
        int city = r.qi("cityId", 0);
        List<JsonObject> found = venues.stream()
                .filter(v -> blank(keyword) || v.get("Name").getAsString().toLowerCase().contains(keyword.trim().toLowerCase()))
                .filter(v -> blank(category) || v.get("Tags").toString().toLowerCase().contains(category.trim().toLowerCase())
                        || v.get("Activities").toString().contains("\"Id\":" + category.trim() + ","))
                .filter(v -> city == 0 || v.get("CityId").getAsInt() == city).collect(Collectors.toList());
        return ok(page(found, r.qi("pageIndex", 1), r.qi("pageSize", 10), v -> venueItem(v, u, r.ar)), "Success");
    }

    private JsonObject venueItem(JsonObject v, User u, boolean ar) {
        JsonObject o = new JsonObject();
        o.add("Id", v.get("Id"));
        o.add("Name", loc(v, ar).get("Name"));
        o.addProperty("City", loc(byId(cities, v.get("CityId").getAsInt()), ar).get("Title").getAsString());
        o.add("ImgUrl", v.get("Image"));
        o.add("Tags", v.get("Tags"));
        o.addProperty("IsFavorite", u != null && u.favVenues.contains(v.get("Id").getAsInt()));
        return o;
    }

    private JsonObject venueDetails(Req r) {
        User u = optUser(r);
        JsonObject v = byId(venues, r.id());
        if (v == null) throw fail(1, "This venue was not found.");
        JsonObject d = loc(v, r.ar);
        d.addProperty("City", loc(byId(cities, v.get("CityId").getAsInt()), r.ar).get("Title").getAsString());
        d.add("VenueOwner", partnerLookup(byId(partners, v.get("OwnerId").getAsInt())));
        Map<Integer, Integer> rates = rates("1:" + r.id());
        d.addProperty("CurrentUsersRating", average(rates));
        if (u != null && rates.containsKey(u.id)) d.addProperty("MyRating", rates.get(u.id));
        d.addProperty("IsFavorite", u != null && u.favVenues.contains(r.id()));
        for (String k : INTERNAL_KEYS) d.remove(k);
        return ok(d, "Success");
    }

    private JsonObject rate(Req r) {
        User u = user(r);
        int id = r.qi("id", 0), type = r.qi("rateType", -1), rating = r.qi("rating", 0);
        JsonObject target = type == 0 ? byId(events, id) : type == 1 ? byId(venues, id) : null;
        if (target == null) throw fail(1, "Nothing to rate was found.");
        if (rating < 1 || rating > 5) throw fail(1, "Please choose from 1 to 5 stars.");
        if (type == 0 && start(target).isAfter(today)) throw fail(1, "You can rate this event once it has started.");
        Map<Integer, Integer> rates = rates(type + ":" + id);
        rates.put(u.id, rating);
        JsonObject d = new JsonObject();
        d.addProperty("UserRate", (double) rating);
        d.addProperty("ContentRate", average(rates));
        d.addProperty("CountOfMemberRating", rates.size());
        return ok(d, "Thank you for your rating.");
    }

    private JsonObject organizer(Req r) {
        User u = optUser(r);
        JsonObject p = byId(partners, r.id());
        if (p == null) throw fail(1, "This organizer was not found.");
        JsonObject d = loc(p, r.ar);
        d.addProperty("City", loc(byId(cities, p.get("CityId").getAsInt()), r.ar).get("Title").getAsString());
        List<JsonObject> own = events.stream().filter(e -> ints(e, "OrganizerIds").contains(r.id())).collect(Collectors.toList());
        d.add("PastEvents", array(own.stream().filter(e -> end(e).isBefore(today)).collect(Collectors.toList()), e -> eventItem(e, u, null, null, r.ar)));
        d.add("UpcomingEvents", array(own.stream().filter(e -> !end(e).isBefore(today)).collect(Collectors.toList()), e -> eventItem(e, u, null, null, r.ar)));
        d.add("Venues", array(venues.stream().filter(v -> v.get("OwnerId").getAsInt() == r.id()).collect(Collectors.toList()),
                v -> lookup(v.get("Id").getAsInt(), v.get("Name").getAsString(), v.get("Image").getAsString())));
        for (String k : INTERNAL_KEYS) d.remove(k);
        return ok(d, "Success");
    }

    private JsonObject partnerList(Req r) {
        int type = r.qi("partnerType", 0);
        List<JsonObject> found = partners.stream().filter(p -> type == 0 || p.get("Type").getAsInt() == type).collect(Collectors.toList());
        return ok(page(found, r.qi("pageIndex", 1), r.qi("pageSize", 10), this::partnerItem), "Success");
    }

    private JsonObject favourites(Req r) {
        User u = user(r);
        Double lat = r.qd("latitude"), lng = r.qd("longitude");
        int type = r.qi("type", 0), index = r.qi("pageIndex", 1), size = r.qi("pageSize", 10);
        JsonObject d = new JsonObject();
        if (type == 0) d.add("Events", page(u.favEvents.stream().map(id -> byId(events, id)).collect(Collectors.toList()), index, size,
                e -> eventItem(e, u, lat, lng, r.ar)));
        else d.add("Venues", page(u.favVenues.stream().map(id -> byId(venues, id)).collect(Collectors.toList()), index, size,
                v -> venueItem(v, u, r.ar)));
        return ok(d, "Success");
    }

    private JsonObject updateFavourite(Req r) {
        User u = user(r);
        int id = r.qi("id", 0), type = r.qi("type", -1);
        // the app sends the item's current state (FavouritesViewModel: 0 adds, 1 removes once confirmed)
        boolean add = r.qi("isFavorite", 0) == 0;
        Set<Integer> set = type == 0 ? u.favEvents : type == 1 ? u.favVenues : null;
        if (set == null || byId(type == 0 ? events : venues, id) == null) throw fail(1, "This item was not found.");
        if (add) set.add(id);
        else set.remove(id);
        return envelope(null, 0, add ? "Added to your favourites." : "Removed from your favourites.");
    }

    private JsonObject profile(User u, boolean ar) {
        JsonObject d = new JsonObject();
        d.addProperty("FullName", u.fullName);
        d.addProperty("ProfilePicture", u.picture);
        d.addProperty("CountryCode", u.countryCode == null ? null : "+" + u.countryCode); // the app's form (CountryCode.phoneCode)
        d.addProperty("MobileNumber", u.mobile);
        if (u.cityId != 0) d.add("City", loc(byId(cities, u.cityId), ar));
        d.addProperty("Gender", u.gender);
        d.addProperty("BirthDate", dmy(u.birthDate));
        d.addProperty("Email", u.email);
        d.add("Interests", array(u.interests.stream().map(i -> byId(interests, i)).collect(Collectors.toList()), i -> loc(i, ar)));
        d.add("FavoriteEvents", array(u.favEvents.stream().map(i -> byId(events, i)).collect(Collectors.toList()), e -> eventItem(e, u, null, null, ar)));
        d.add("FavoriteVenues", array(u.favVenues.stream().map(i -> byId(venues, i)).collect(Collectors.toList()), v -> venueItem(v, u, ar)));
        d.addProperty("IsEmailverified", u.emailVerified);
        d.addProperty("IsEmailEditable", true);
        d.addProperty("IsSubscribed", u.subscribed);
        d.addProperty("IsAllNotificationsShouldRecived", u.allNotifications);
        return d;
    }

    private JsonObject notificationList(Req r) {
        user(r).notificationsSeen = true;
        List<JsonObject> sorted = new ArrayList<>(notifications);
        sorted.sort(Comparator.comparing((JsonObject n) -> n.get("NotificationDate").getAsString()).reversed());
        JsonObject d = page(sorted, r.qi("pageIndex", 1), r.qi("pageSize", 10), n -> loc(n, r.ar));
        d.remove("TotalRetrievedItems");
        return ok(d, "Success");
    }

    private JsonArray lookups(int type, boolean ar) {
        if (type != 1 && type != 2) throw fail(1, "Unknown lookup type " + type + ".");
        return array(type == 1 ? cities : interests, l -> loc(l, ar));
    }

    // ---- helpers

    private User user(Req r) {
        User u = optUser(r);
        if (u == null) throw unauthorized();
        return u;
    }

    private User optUser(Req r) {
        Integer id = tokens.get(r.header("Authorization"));
        return id == null ? null : users.get(id);
    }

    private static Fail unauthorized() { return new Fail(401, 401, "Your session has ended. Please log in again."); }
    private static Fail fail(int status, String message) { return new Fail(200, status, message); }

    private static JsonObject envelope(JsonElement data, int status, String message) {
        JsonObject o = new JsonObject();
        o.add("Data", data == null ? JsonNull.INSTANCE : data);
        o.addProperty("Status", status);
        o.addProperty("Message", message);
        return o;
    }

    private static JsonObject ok(JsonElement data, String message) { return envelope(data, 0, message); }

    private User byMobile(String cc, String mobile) {
        if (blank(mobile)) return null;
        String k = key(cc, mobile);
        return users.values().stream().filter(u -> u.mobile != null && key(u.countryCode, u.mobile).equals(k)).findFirst().orElse(null);
    }

    private void sendCode(String cc, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key(cc, mobile), code);
        lastCodes.put(key(cc, mobile), code);
        System.out.println("SMS code for " + key(cc, mobile) + ": " + code);
    }

    private void checkCode(String cc, String mobile, String code) {
        String sent = codes.get(key(cc, mobile));
        if (sent == null) throw fail(14, "The verification code has expired. Please ask for a new one.");
        if (!sent.equals(code)) throw fail(12, "The verification code is incorrect.");
    }

    private static String key(String cc, String mobile) { return digits(cc) + mobileDigits(mobile); }
    private static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }
    private static String mobileDigits(String s) { return digits(s).replaceFirst("^0+", ""); }
    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static int toInt(String s, int otherwise) {
        try {
            return s == null ? otherwise : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }
    private static Double dbl(JsonObject o, String k) { return str(o, k) == null ? null : o.get(k).getAsDouble(); }

    private static List<Integer> ints(JsonObject o, String k) {
        List<Integer> out = new ArrayList<>();
        if (o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsInt());
        return out;
    }

    private static JsonObject byId(List<JsonObject> list, int id) { return list.stream().filter(o -> o.get("Id").getAsInt() == id).findFirst().orElse(null); }

    /** A shallow copy holding the Arabic "…Ar" values under their plain keys when ar, and no "…Ar" keys. */
    private static JsonObject loc(JsonObject o, boolean ar) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            String k = e.getKey(), plain = k.endsWith("Ar") ? k.substring(0, k.length() - 2) : null;
            if (plain != null && o.has(plain)) {
                if (ar) c.add(plain, e.getValue());
            } else if (!c.has(k)) c.add(k, e.getValue());
        }
        return c;
    }

    private static JsonObject lookup(int id, String title, String icon) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", id);
        o.addProperty("Title", title);
        o.addProperty("Icon", icon);
        return o;
    }

    private JsonObject partnerLookup(JsonObject p) { return lookup(p.get("Id").getAsInt(), p.get("Name").getAsString(), p.get("Image").getAsString()); }

    private JsonObject partnerItem(JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("Id", p.get("Id"));
        o.add("Image", p.get("Image"));
        o.add("Name", p.get("Name"));
        return o;
    }

    private static JsonArray array(List<JsonObject> list, java.util.function.Function<JsonObject, JsonElement> map) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(map.apply(o));
        return a;
    }

    private static JsonObject page(List<JsonObject> all, int index, int size, java.util.function.Function<JsonObject, JsonElement> map) {
        int from = Math.min(all.size(), (Math.max(1, index) - 1) * Math.max(1, size));
        JsonArray items = array(all.subList(from, Math.min(all.size(), from + Math.max(1, size))), map);
        JsonObject o = new JsonObject();
        o.add("Items", items);
        o.addProperty("TotalCount", all.size());
        o.addProperty("TotalRetrievedItems", items.size());
        return o;
    }

    private Map<Integer, Integer> rates(String key) { return ratings.computeIfAbsent(key, k -> new LinkedHashMap<>()); }
    private static double average(Map<Integer, Integer> rates) { return Math.round(rates.values().stream().mapToInt(i -> i).average().orElse(0) * 10) / 10.0; }
    private LocalDate start(JsonObject e) { return LocalDate.parse(e.get("StartDate").getAsString().substring(0, 10)); }
    private LocalDate end(JsonObject e) { return LocalDate.parse(e.get("EndDate").getAsString().substring(0, 10)); }

    private static double distance(JsonObject e, double lat, double lng) {
        double lat2 = e.get("Latitude").getAsDouble(), dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(e.get("Longitude").getAsDouble() - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String dmy(String yyyyMMdd) {
        try {
            return yyyyMMdd == null ? null : DMY.format(YMD.parse(yyyyMMdd));
        } catch (RuntimeException e) {
            return yyyyMMdd;
        }
    }

    private List<JsonObject> list(String name, String defaults) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            JsonObject o = defaults == null ? new JsonObject() : seed.getAsJsonObject(defaults).deepCopy();
            for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) o.add(kv.getKey(), kv.getValue());
            out.add(o);
        }
        return out;
    }

    /** Turns "img/…" into URLs on this server and "@day±N" / "@dmy±N" into dates N days from today. */
    private JsonElement fix(JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) kv.setValue(fix(kv.getValue()));
        if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, fix(e.getAsJsonArray().get(i)));
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) return e;
        String s = e.getAsString();
        if (s.startsWith("img/")) return new JsonPrimitive(base + s);
        if (s.startsWith("@day")) return new JsonPrimitive(STAMP.format(today.plusDays(Integer.parseInt(s.substring(4).replace("+", ""))).atStartOfDay()));
        if (s.startsWith("@dmy")) return new JsonPrimitive(DMY.format(today.plusDays(Integer.parseInt(s.substring(4).replace("+", "")))));
        return e;
    }

    private String store(byte[] upload) {
        String name = "files/" + UUID.randomUUID() + ".img";
        files.put(name, upload);
        return base + name;
    }

    /** Uploaded files, and a plain one-colour PNG for each "img/…" name. */
    private byte[] file(String path) throws IOException {
        if (path.startsWith("/files/")) return files.get(path.substring(1));
        if (!path.startsWith("/img/")) return null;
        byte[] png = files.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            files.put(path, png = out.toByteArray());
        }
        return png;
    }
}
