// Stub API server: a small stand-in for the app's REST backend, which can't be had here.
// Written from the app's callers (the Retrofit interfaces ClevergigBaseApi, ClevergigWorkerApi and
// ClevergigManagerApi and the Gson model classes). It keeps real in-memory state, seeded from
// /stubserver/seed.json, serves /api/v2/, /api/v2/workers/, /api/v2/clients/ and /api/v2/managers/
// on 127.0.0.1 with the JDK's HttpServer, and answers errors as {"errors":[{"message","code"}]}.
// Start it alone (from the repo root, port defaults to 8080):
//   java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar:stubs/server stubs/server/stubserver/StubApiServer.java [port]
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubApiServer {

    private static final int PER_PAGE = 5;
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern TODAY = Pattern.compile("^today([+-]\\d+)(.*)$", Pattern.DOTALL);
    private static final Pattern TIME = Pattern.compile("^\\d{2}:\\d{2}$");
    private static final Pattern DATE = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}$");

    private final HttpServer http;
    private JsonObject db;
    /** Token -> index of the user in "users"; kept across reset(), which reloads the same users. */
    private final Map<String, Integer> sessions = new HashMap<>();
    private int uploads;

    /** An answer other than 200 with a JSON body: ends the handling of a request. */
    private static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One parsed request: scope ("", "workers", "clients", "managers"), path parts, query, body. */
    private static final class Req {
        String method;
        String scope;
        List<String> parts = new ArrayList<>();
        Map<String, List<String>> query = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        String token;
        JsonObject user;

        String q(String key) {
            List<String> v = query.get(key);
            return v == null || v.isEmpty() || v.get(0).isEmpty() ? null : v.get(0);
        }

        List<String> qs(String key) {
            List<String> v = query.get(key);
            return v == null ? List.of() : v;
        }

        boolean is(String m, String... path) {
            if (!method.equals(m) || parts.size() != path.length) return false;
            for (int i = 0; i < path.length; i++) {
                if (!path[i].equals("*") && !path[i].equals(parts.get(i))) return false;
            }
            return true;
        }

        int id(int index) {
            try {
                return Integer.parseInt(parts.get(index));
            } catch (NumberFormatException e) {
                throw new ApiError(404, "Not found");
            }
        }
    }

    private StubApiServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    public static StubApiServer start(int port) {
        try {
            return new StubApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Stub API server could not start on port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Reloads the seed; tokens handed out before stay valid for the same users. */
    public synchronized void reset() {
        try (InputStream in = StubApiServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("/stubserver/seed.json is not on the class path");
            db = resolveDates(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        uploads = 0;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        StubApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----

    private void exchange(HttpExchange ex) throws IOException {
        int status;
        JsonElement out;
        try {
            Req req = parse(ex);
            synchronized (this) {
                out = route(req);
            }
            status = out == null ? 204 : 200;
        } catch (ApiError e) {
            status = e.status;
            out = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            status = 422;
            out = error(422, "Invalid request: " + e.getMessage());
        }
        if (out == null) {
            ex.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    private static JsonObject error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        e.addProperty("code", code);
        JsonArray errors = new JsonArray();
        errors.add(e);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return body;
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        if (!path.startsWith("/api/v2/")) throw new ApiError(404, "Not found");
        List<String> parts = new ArrayList<>();
        for (String p : path.substring("/api/v2/".length()).split("/")) {
            if (!p.isEmpty()) parts.add(decode(p));
        }
        req.scope = !parts.isEmpty() && List.of("workers", "clients", "managers").contains(parts.get(0)) ? parts.remove(0) : "";
        req.parts = parts;
        parseForm(ex.getRequestURI().getRawQuery(), req.query);
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            Map<String, List<String>> form = new LinkedHashMap<>();
            parseForm(text, form);
            form.forEach((k, v) -> req.body.addProperty(k, v.get(0)));
        } else if (!text.isBlank()) {
            JsonElement json = JsonParser.parseString(text);
            if (!json.isJsonObject()) throw new ApiError(422, "The body must be a JSON object");
            req.body = json.getAsJsonObject();
        }
        String token = ex.getRequestHeaders().getFirst("Authorization");
        req.token = token == null ? null : token.replaceFirst("^(Bearer|Token) ", "").trim();
        return req;
    }

    private static void parseForm(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- routing ----

    private JsonElement route(Req r) {
        Integer userIndex = r.token == null ? null : sessions.get(r.token);
        r.user = userIndex == null || userIndex >= list("users").size() ? null : list("users").get(userIndex).getAsJsonObject();
        if (r.scope.isEmpty()) {
            if (r.is("POST", "session")) return login(r);
            if (r.is("GET", "password_reset")) return resetPassword(r);
        } else if (r.scope.equals("workers")) {
            if (r.is("POST", "token_session")) return loginWithCode(r);
            return workerRoute(r, authorize(r, "workers"));
        } else {
            return managerRoute(r, authorize(r, r.scope));
        }
        throw new ApiError(404, "Not found");
    }

    private JsonObject authorize(Req r, String userType) {
        if (r.user == null) throw new ApiError(401, "You need to sign in first");
        if (!str(r.user, "user_type").equals(userType)) throw new ApiError(403, "Not allowed for this user");
        return r.user;
    }

    // ---- sessions ----

    private JsonObject login(Req r) {
        String email = str(r.body, "email").trim();
        String password = str(r.body, "password");
        if (email.isEmpty() || password.isEmpty()) throw new ApiError(422, "Email and password are required");
        JsonObject user = first("users", u -> str(u, "email").equalsIgnoreCase(email));
        if (user == null || str(user, "password").isEmpty() || !str(user, "password").equals(password)) {
            throw new ApiError(401, "Invalid email or password");
        }
        return newSession(user);
    }

    private JsonObject loginWithCode(Req r) {
        String code = str(r.body, "secret_token").trim();
        JsonObject user = code.isEmpty() ? null
                : first("users", u -> str(u, "user_type").equals("workers") && code.equals(str(u, "code")));
        if (user == null) throw new ApiError(401, "Invalid login code");
        return newSession(user);
    }

    private JsonObject newSession(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, list("users").asList().indexOf(user));
        JsonObject s = new JsonObject();
        s.addProperty("token", token);
        s.addProperty("user_type", str(user, "user_type"));
        return s;
    }

    private JsonElement resetPassword(Req r) {
        String email = r.q("email");
        if (email == null || !email.contains("@")) throw new ApiError(422, "Enter a valid email address");
        if (first("users", u -> str(u, "email").equalsIgnoreCase(email.trim())) == null) {
            throw new ApiError(404, "No account with this email address");
        }
        return null;
    }

    // ---- worker API ----

    private JsonElement workerRoute(Req r, JsonObject user) {
        JsonObject me = byId("workers", num(user, "ref_id"));
        int myId = num(me, "id");
        if (r.is("GET", "profile")) return wrap("worker", renderProfile(me, r));
        if (r.is("PATCH", "profile")) return wrap("worker", renderProfile(updateProfile(me, obj(r.body, "worker")), r));
        if (r.is("PATCH", "photo")) {
            String photo = str(obj(r.body, "worker"), "photo");
            if (photo.isEmpty()) throw new ApiError(422, "Photo can't be blank");
            me.addProperty("photo", storedUrl(photo, "photo"));
            return wrap("worker", renderProfile(me, r));
        }
        if (r.is("POST", "password")) {
            JsonObject p = obj(r.body, "worker");
            String password = str(p, "password");
            if (password.length() < 6) throw new ApiError(422, "Password is too short (minimum is 6 characters)");
            if (!password.equals(str(p, "password_confirmation"))) throw new ApiError(422, "Password confirmation doesn't match Password");
            user.addProperty("password", password);
            return wrap("worker", renderProfile(me, r));
        }
        if (r.is("POST", "devices")) {
            String token = str(obj(r.body, "device"), "token");
            if (token.isEmpty()) throw new ApiError(422, "Device token can't be blank");
            JsonArray devices = arr(me, "devices");
            for (JsonElement d : devices) if (str(d.getAsJsonObject(), "token").equals(token)) return null;
            devices.add(obj(r.body, "device"));
            return null;
        }
        if (r.is("GET", "gigs")) return page(r, visibleGigs(me, g -> isOpenFor(g, myId)), myId);
        if (r.is("GET", "applied_gigs")) return page(r, visibleGigs(me, g -> ids(g, "applied_worker_ids").contains(myId) && !bool(g, "completed")), myId);
        if (r.is("GET", "accepted_gigs")) return page(r, visibleGigs(me, g -> ids(g, "worker_ids").contains(myId) && !bool(g, "completed")), myId);
        if (r.is("GET", "completed_gigs")) return page(r, visibleGigs(me, g -> ids(g, "worker_ids").contains(myId) && bool(g, "completed")), myId);
        if (r.is("GET", "gigs", "*")) return wrap("gig", renderGig(workerGig(me, r.id(1)), myId));
        if (r.is("POST", "accepted_gigs")) return wrap("gig", renderGig(accept(me, r), myId));
        if (r.is("POST", "gigs", "*", "decline")) {
            JsonObject g = workerGig(me, r.id(1));
            if (ids(g, "worker_ids").contains(myId)) throw new ApiError(422, "An accepted gig can't be declined");
            remove(g, "invited_worker_ids", myId);
            remove(g, "applied_worker_ids", myId);
            addId(g, "declined_worker_ids", myId);
            return null;
        }
        if (r.is("POST", "applied_gigs", "*", "refuse")) {
            JsonObject g = workerGig(me, r.id(1));
            if (!remove(g, "applied_worker_ids", myId)) throw new ApiError(422, "You have not applied for this gig");
            return null;
        }
        if (r.is("GET", "gig_groups", "*")) {
            JsonObject group = byId("gig_groups", r.id(1));
            JsonObject out = group.deepCopy();
            JsonArray gigs = new JsonArray();
            for (JsonElement g : list("gigs")) {
                if (num(g.getAsJsonObject(), "gig_group_id") == num(group, "id")) gigs.add(renderGig(g.getAsJsonObject(), myId));
            }
            out.add("gigs", gigs);
            return wrap("gig_group", out);
        }
        if (r.is("POST", "gig_comments")) {
            int gigId = r.q("id") != null ? Integer.parseInt(r.q("id")) : num(r.body, "gig_id");
            JsonObject g = workerGig(me, gigId);
            JsonObject c = comment(obj(r.body, "comment"), "Gig", gigId, me);
            arr(g, "comments").add(c);
            return wrap("comment", c);
        }
        if (r.is("POST", "worklog_comments")) {
            JsonObject w = myWorklog(myId, num(r.body, "worklog_id"));
            arr(w, "comments").add(comment(obj(r.body, "comment"), "Worklog", num(w, "id"), me));
            return null;
        }
        if (r.is("PATCH", "worklogs", "*")) return wrap("worklog", renderWorklog(updateWorklog(myWorklog(myId, r.id(1)), obj(r.body, "worklog"))));
        if (r.is("DELETE", "worklogs", "*", "destroy_attachments")) {
            JsonObject w = myWorklog(myId, r.id(1));
            List<Integer> removeIds = new ArrayList<>();
            for (JsonElement e : arr(r.body, "remove_ids")) removeIds.add(e.getAsInt());
            JsonArray docs = arr(w, "documents");
            for (int i = docs.size() - 1; i >= 0; i--) {
                if (removeIds.contains(num(docs.get(i).getAsJsonObject(), "id"))) docs.remove(i);
            }
            return null;
        }
        if (r.is("GET", "agency_informations")) {
            JsonArray out = new JsonArray();
            for (JsonElement a : list("agencies")) {
                if (ids(me, "client_ids").contains(num(a.getAsJsonObject(), "client_id"))) out.add(a.deepCopy());
            }
            return wrap("agencies_information", out);
        }
        if (r.is("GET", "agency_information")) {
            JsonObject a = byId("agencies", r.q("id") == null ? -1 : Integer.parseInt(r.q("id")));
            if (!ids(me, "client_ids").contains(num(a, "client_id"))) throw new ApiError(404, "Agency not found");
            return wrap("agency_information", a.deepCopy());
        }
        if (r.is("GET", "organizations")) {
            JsonArray out = new JsonArray();
            for (JsonElement o : list("organizations")) {
                if (ids(me, "organization_ids").contains(num(o.getAsJsonObject(), "id"))) out.add(renderOrganization(o.getAsJsonObject()));
            }
            return wrap("organizations", out);
        }
        if (r.is("GET", "location", "search")) {
            String input = r.q("input") == null ? "" : r.q("input").toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonElement p : list("places")) {
                JsonObject place = p.getAsJsonObject();
                if (!input.isBlank() && str(place, "description").toLowerCase().contains(input)) {
                    JsonObject prediction = new JsonObject();
                    prediction.add("place_id", place.get("place_id"));
                    prediction.add("description", place.get("description"));
                    out.add(prediction);
                }
            }
            return wrap("predictions", out);
        }
        if (r.is("POST", "location") || r.is("PATCH", "location")) {
            String placeId = str(r.body, "place_id");
            JsonObject place = first("places", p -> str(p, "place_id").equals(placeId));
            if (place == null) throw new ApiError(422, "Unknown place");
            JsonObject loc = new JsonObject();
            loc.addProperty("id", me.has("location") && !me.get("location").isJsonNull() ? num(obj(me, "location"), "id") : 100 + myId);
            for (String k : List.of("address", "zip", "country", "lat", "lng", "description")) loc.add(k, place.get(k));
            me.add("location", loc);
            return wrap("location", loc.deepCopy());
        }
        if (r.is("POST", "time_offs")) {
            JsonObject t = timeOffFields(new JsonObject(), obj(r.body, "time_off"));
            t.addProperty("id", nextId("time_offs"));
            t.addProperty("worker_id", myId);
            list("time_offs").add(t);
            return wrap("time_off", renderTimeOff(t, str(t, "date")));
        }
        if (r.is("GET", "time_offs", "*")) {
            JsonObject t = myTimeOff(myId, r.id(1));
            String date = r.q("time_off[date]");
            return wrap("time_off", renderTimeOff(t, date != null && DATE.matcher(date).matches() && fallsOn(t, LocalDate.parse(date)) ? date : str(t, "date")));
        }
        if (r.is("PATCH", "time_offs", "*")) {
            // "All days" (multiple) changes the series and keeps its first date; "This day" takes that one
            // day out of a repeating series into a time off of its own.
            JsonObject t = myTimeOff(myId, r.id(1)), in = obj(r.body, "time_off");
            if (!bool(t, "recurrent") || bool(in, "multiple")) {
                in.remove("date");
                return wrap("time_off", renderTimeOff(timeOffFields(t, in), str(t, "date")));
            }
            String date = occurrence(t, in);
            JsonObject single = t.deepCopy();
            single.remove("except_dates");
            in.addProperty("recurrent", false);
            timeOffFields(single, in).addProperty("id", nextId("time_offs"));
            arr(t, "except_dates").add(date);
            list("time_offs").add(single);
            return wrap("time_off", renderTimeOff(single, date));
        }
        if (r.is("DELETE", "time_offs", "*")) {
            JsonObject t = myTimeOff(myId, r.id(1)), in = obj(r.body, "time_off");
            if (bool(t, "recurrent") && !bool(in, "multiple")) arr(t, "except_dates").add(occurrence(t, in));
            else list("time_offs").remove(t);
            return null;
        }
        throw new ApiError(404, "Not found");
    }

    private JsonObject renderProfile(JsonObject w, Req r) {
        JsonObject out = renderWorker(w);
        String include = r.q("include") == null ? "" : r.q("include");
        if (include.contains("gigs")) {
            String from = r.q("by_gig_daterange[start_date]"), to = r.q("by_gig_daterange[finish_date]");
            JsonArray gigs = new JsonArray();
            for (JsonElement e : list("gigs")) {
                JsonObject g = e.getAsJsonObject();
                if (ids(g, "worker_ids").contains(num(w, "id")) && inRange(str(g, "date"), from, to)) gigs.add(renderGig(g, num(w, "id")));
            }
            out.add("gigs", gigs);
        }
        if (include.contains("time_offs")) {
            String from = r.q("by_time_off_daterange[start_date]"), to = r.q("by_time_off_daterange[finish_date]");
            JsonArray offs = new JsonArray();
            for (JsonElement e : list("time_offs")) {
                JsonObject t = e.getAsJsonObject();
                if (num(t, "worker_id") != num(w, "id")) continue;
                if (from == null || to == null) {
                    // Without a whole range each time off is listed once, on its first date.
                    boolean inside = bool(t, "recurrent") ? to == null || str(t, "date").compareTo(day(to)) <= 0 : inRange(str(t, "date"), from, to);
                    if (inside) offs.add(renderTimeOff(t, str(t, "date")));
                    continue;
                }
                for (LocalDate d = LocalDate.parse(day(from)); !d.isAfter(LocalDate.parse(day(to))); d = d.plusDays(1)) {
                    if (fallsOn(t, d)) offs.add(renderTimeOff(t, d.toString()));
                }
            }
            out.add("time_offs", offs);
        }
        return out;
    }

    private JsonObject updateProfile(JsonObject me, JsonObject in) {
        for (String k : List.of("first_name", "last_name")) {
            if (in.has(k) && str(in, k).isBlank()) throw new ApiError(422, k.replace('_', ' ') + " can't be blank");
        }
        for (String k : List.of("first_name", "last_name", "phone", "short_description", "description", "public_profile")) {
            if (in.has(k)) me.add(k, in.get(k));
        }
        return me;
    }

    /** Gigs of the worker's agencies that pass the test and the request's filters. */
    private List<JsonObject> visibleGigs(JsonObject me, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("gigs")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject org = byId("organizations", num(g, "organization_id"));
            if (!str(g, "status").equals("draft") && ids(me, "client_ids").contains(num(org, "client_id")) && test.test(g)) out.add(g);
        }
        return out;
    }

    private boolean isOpenFor(JsonObject g, int workerId) {
        return !bool(g, "completed") && !ids(g, "worker_ids").contains(workerId) && !ids(g, "applied_worker_ids").contains(workerId)
                && !ids(g, "declined_worker_ids").contains(workerId) && ids(g, "worker_ids").size() < num(g, "role_count");
    }

    private JsonObject workerGig(JsonObject me, int gigId) {
        JsonObject g = byId("gigs", gigId);
        if (visibleGigs(me, x -> x == g).isEmpty()) throw new ApiError(404, "Gig not found");
        return g;
    }

    private JsonObject accept(JsonObject me, Req r) {
        int myId = num(me, "id");
        JsonObject g = workerGig(me, num(r.body, "gig_id"));
        if (bool(g, "completed")) throw new ApiError(422, "This gig is already completed");
        if (ids(g, "worker_ids").contains(myId)) throw new ApiError(422, "You already accepted this gig");
        if (ids(g, "worker_ids").size() >= num(g, "role_count")) throw new ApiError(422, "This gig is already full");
        // A group that can't be taken one gig at a time is accepted whole: each of its gigs still open to the worker.
        List<JsonObject> gigs = new ArrayList<>(List.of(g));
        JsonObject group = g.has("gig_group_id") ? byId("gig_groups", num(g, "gig_group_id")) : null;
        if (group != null && !bool(group, "single_gig_acceptability")) {
            gigs.addAll(visibleGigs(me, x -> x != g && num(x, "gig_group_id") == num(group, "id") && isOpenFor(x, myId)));
        }
        boolean force = "1".equals(str(r.body, "force_accept")) || "true".equals(str(r.body, "force_accept"));
        if (!force) {
            for (JsonObject one : gigs) {
                for (JsonElement e : list("gigs")) {
                    JsonObject other = e.getAsJsonObject();
                    if (!gigs.contains(other) && ids(other, "worker_ids").contains(myId) && !bool(other, "completed") && overlaps(one, other)) {
                        throw new ApiError(412, "This gig overlaps with \"" + str(other, "title") + "\" that you already accepted. Accept anyway?");
                    }
                }
            }
        }
        for (JsonObject one : gigs) take(one, myId);
        return g;
    }

    /** Puts the worker on the gig, or on its applicants when the gig's manager approves each worker. */
    private void take(JsonObject g, int myId) {
        remove(g, "declined_worker_ids", myId);
        remove(g, "invited_worker_ids", myId);
        if (str(g, "schedule_type").equals("manual_approve")) {
            addId(g, "applied_worker_ids", myId);
        } else {
            remove(g, "applied_worker_ids", myId);
            addId(g, "worker_ids", myId);
            if (first("worklogs", w -> num(w, "gig_id") == num(g, "id") && num(w, "worker_id") == myId) == null) {
                JsonObject w = new JsonObject();
                w.addProperty("id", nextId("worklogs"));
                w.addProperty("gig_id", num(g, "id"));
                w.addProperty("worker_id", myId);
                w.add("start_at", g.get("start_at"));
                w.add("finish_at", bool(g, "night") ? g.get("night_finish_at") : g.get("finish_at"));
                w.add("distance", JsonNull.INSTANCE);
                w.addProperty("status", "draft");
                w.add("signature", JsonNull.INSTANCE);
                w.add("signature_owner", JsonNull.INSTANCE);
                w.add("timebreak", g.get("timebreak") == null || g.get("timebreak").isJsonNull() ? timeBreak(0, 0) : g.get("timebreak").deepCopy());
                w.add("gig_category_time_occurrence", g.get("gig_category_time_occasion") == null ? JsonNull.INSTANCE : g.get("gig_category_time_occasion").deepCopy());
                w.add("gig_category_worklog_info", JsonNull.INSTANCE);
                w.add("comments", new JsonArray());
                w.add("documents", new JsonArray());
                w.add("expenses", new JsonArray());
                list("worklogs").add(w);
            }
        }
    }

    private JsonObject myWorklog(int workerId, int worklogId) {
        JsonObject w = first("worklogs", x -> num(x, "id") == worklogId && num(x, "worker_id") == workerId);
        if (w == null) throw new ApiError(404, "Worklog not found");
        return w;
    }

    private JsonObject updateWorklog(JsonObject w, JsonObject in) {
        if (str(w, "status").equals("approved")) throw new ApiError(422, "An approved worklog can't be changed");
        for (String k : List.of("start_at", "finish_at")) {
            if (in.has(k) && !in.get(k).isJsonNull() && !TIME.matcher(str(in, k)).matches()) throw new ApiError(422, k + " must be HH:mm");
        }
        if (in.has("distance") && !in.get("distance").isJsonNull() && in.get("distance").getAsLong() < 0) throw new ApiError(422, "Distance can't be negative");
        for (String k : List.of("start_at", "finish_at", "distance", "status", "signature_owner", "timebreak", "gig_category_worklog_info")) {
            if (in.has(k) && !in.get(k).isJsonNull()) w.add(k, in.get(k).deepCopy());
        }
        if (in.has("signature") && !in.get("signature").isJsonNull() && !str(in, "signature").isBlank()) {
            w.addProperty("signature", storedUrl(str(in, "signature"), "signature"));
        }
        if (in.has("expenses") && in.get("expenses").isJsonArray()) {
            JsonArray expenses = new JsonArray();
            int next = 1;
            for (JsonElement e : list("worklogs")) for (JsonElement x : arr(e.getAsJsonObject(), "expenses")) next = Math.max(next, num(x.getAsJsonObject(), "id") + 1);
            for (JsonElement e : in.getAsJsonArray("expenses")) {
                if (e.isJsonNull()) continue;
                JsonObject x = e.getAsJsonObject().deepCopy();
                if (!x.has("id") || x.get("id").isJsonNull()) x.addProperty("id", next++);
                expenses.add(x);
            }
            w.add("expenses", expenses);
        }
        if (in.has("documents_data") && in.get("documents_data").isJsonArray()) {
            for (JsonElement e : in.getAsJsonArray("documents_data")) {
                JsonObject d = e.getAsJsonObject();
                String data = !str(d, "file").isEmpty() ? str(d, "file") : !str(d, "photo").isEmpty() ? str(d, "photo") : str(d, "image");
                if (data.isEmpty()) throw new ApiError(422, "Document file can't be blank");
                JsonObject doc = new JsonObject();
                doc.addProperty("id", nextDocumentId());
                String url = storedUrl(data, "document");
                doc.addProperty("file", url);
                doc.addProperty("photo", url);
                doc.add("name", d.has("name") ? d.get("name") : JsonNull.INSTANCE);
                arr(w, "documents").add(doc);
            }
        }
        return w;
    }

    private int nextDocumentId() {
        int next = 1;
        for (JsonElement w : list("worklogs")) for (JsonElement d : arr(w.getAsJsonObject(), "documents")) next = Math.max(next, num(d.getAsJsonObject(), "id") + 1);
        for (JsonElement g : list("gigs")) for (JsonElement d : arr(g.getAsJsonObject(), "documents")) next = Math.max(next, num(d.getAsJsonObject(), "id") + 1);
        return next;
    }

    private JsonObject myTimeOff(int workerId, int id) {
        JsonObject t = first("time_offs", x -> num(x, "id") == id && num(x, "worker_id") == workerId);
        if (t == null) throw new ApiError(404, "Time off not found");
        return t;
    }

    private JsonObject timeOffFields(JsonObject t, JsonObject in) {
        String date = in.has("date") ? str(in, "date") : str(t, "date");
        if (!DATE.matcher(date).matches()) throw new ApiError(422, "Date must be yyyy-MM-dd");
        for (String k : List.of("start_at", "finish_at")) {
            String v = in.has(k) ? str(in, k) : t.has(k) ? str(t, k) : "";
            if (!TIME.matcher(v).matches()) throw new ApiError(422, k + " must be HH:mm");
        }
        String start = in.has("start_at") ? str(in, "start_at") : str(t, "start_at");
        String finish = in.has("finish_at") ? str(in, "finish_at") : str(t, "finish_at");
        boolean allDay = in.has("all_day") ? bool(in, "all_day") : bool(t, "all_day");
        if (!allDay && start.compareTo(finish) >= 0) throw new ApiError(422, "The end must be after the start");
        for (String k : List.of("date", "start_at", "finish_at", "recurrent", "all_day", "monday", "tuesday", "wednesday",
                "thursday", "friday", "saturday", "sunday", "multiple", "reason")) {
            if (in.has(k)) t.add(k, in.get(k).deepCopy());
            else if (!t.has(k)) t.add(k, k.equals("reason") || k.equals("multiple") ? JsonNull.INSTANCE : new JsonPrimitive(false));
        }
        return t;
    }

    /** One day of a time off: a repeating one is answered once for each day it falls on, with that date. */
    private JsonObject renderTimeOff(JsonObject t, String date) {
        JsonObject out = t.deepCopy();
        out.remove("worker_id");
        out.remove("except_dates");
        out.addProperty("date", date);
        return out;
    }

    /** A time off falls on its date and, when it repeats, on each ticked weekday after it that was not taken out. */
    private static boolean fallsOn(JsonObject t, LocalDate day) {
        LocalDate first = LocalDate.parse(str(t, "date"));
        if (day.isBefore(first) || arr(t, "except_dates").contains(new JsonPrimitive(day.toString()))) return false;
        return day.equals(first) || bool(t, "recurrent") && bool(t, day.getDayOfWeek().name().toLowerCase(Locale.ROOT));
    }

    /** The day of a repeating time off that a request names. */
    private static String occurrence(JsonObject t, JsonObject in) {
        String date = str(in, "date");
        if (!DATE.matcher(date).matches()) throw new ApiError(422, "Date must be yyyy-MM-dd");
        if (!fallsOn(t, LocalDate.parse(date))) throw new ApiError(404, "The time off does not fall on " + date);
        return date;
    }

    private JsonObject comment(JsonObject in, String type, int ownerId, JsonObject worker) {
        String body = str(in, "body").trim();
        if (body.isEmpty()) throw new ApiError(422, "Comment can't be blank");
        int next = 1;
        for (JsonElement g : list("gigs")) for (JsonElement c : arr(g.getAsJsonObject(), "comments")) next = Math.max(next, num(c.getAsJsonObject(), "id") + 1);
        for (JsonElement w : list("worklogs")) for (JsonElement c : arr(w.getAsJsonObject(), "comments")) next = Math.max(next, num(c.getAsJsonObject(), "id") + 1);
        JsonObject c = new JsonObject();
        c.addProperty("id", next);
        c.addProperty("body", body);
        c.addProperty("commentable_type", type);
        c.addProperty("commentable_id", ownerId);
        c.addProperty("sender_type", "Worker");
        c.addProperty("sender", str(worker, "first_name") + " " + str(worker, "last_name"));
        c.addProperty("sender_id", num(worker, "id"));
        c.addProperty("sender_photo", str(worker, "photo"));
        String now = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(LocalDateTime.now(ZoneOffset.UTC));
        c.addProperty("created_at", now);
        c.addProperty("updated_at", now);
        return c;
    }

    // ---- client / manager API ----

    private JsonElement managerRoute(Req r, JsonObject user) {
        boolean client = str(user, "user_type").equals("clients");
        JsonObject self = byId(client ? "clients" : "managers", num(user, "ref_id"));
        int clientId = client ? num(self, "id") : num(self, "client_id");
        if (r.is("GET", "profile")) {
            if (client) return wrap("client", renderClient(self));
            JsonObject m = self.deepCopy();
            m.remove("client_id");
            return wrap("manager", m);
        }
        if (r.is("GET", "custom_attributes")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : list("custom_attributes")) {
                JsonObject a = e.getAsJsonObject();
                if (num(a, "client_id") == clientId && (r.q("by_type") == null || r.q("by_type").equals(str(a, "type")))) out.add(renderAttribute(a));
            }
            return wrap("custom_attributes", out);
        }
        if (r.is("GET", "organizations")) {
            JsonArray out = new JsonArray();
            for (JsonObject o : ofClient("organizations", clientId)) out.add(renderOrganization(o));
            return wrap("organizations", out);
        }
        if (r.is("GET", "organizations", "*")) return wrap("organization", renderOrganization(clientOrganization(clientId, r.id(1))));
        if (r.is("GET", "roles")) {
            JsonArray out = new JsonArray();
            for (JsonObject role : ofClient("roles", clientId)) out.add(renderRole(role, 1, 0));
            return wrap("roles", out);
        }
        if (r.is("GET", "gigs")) {
            List<JsonObject> gigs = new ArrayList<>();
            for (JsonElement e : list("gigs")) {
                JsonObject g = e.getAsJsonObject();
                if (num(byId("organizations", num(g, "organization_id")), "client_id") == clientId) gigs.add(g);
            }
            return page(r, gigs, null);
        }
        if (r.is("GET", "gigs", "*")) return wrap("gig", renderGig(clientGig(clientId, r.id(1)), null));
        if (r.is("POST", "gigs")) {
            JsonObject g = new JsonObject();
            g.addProperty("id", nextId("gigs"));
            for (String k : List.of("worker_ids", "invited_worker_ids", "applied_worker_ids", "declined_worker_ids", "documents", "comments", "expense_types", "custom_gig_attributes")) {
                g.add(k, new JsonArray());
            }
            g.addProperty("completed", false);
            g.addProperty("urgent", false);
            g.addProperty("status", "draft");
            g.addProperty("schedule_type", "auto_approve");
            g.addProperty("open", true);
            for (String k : List.of("night_date", "night_start_at", "night_finish_at")) g.addProperty(k, "");
            for (String k : List.of("description", "hidden_description", "expire_due_date", "timebreak", "gig_category", "gig_category_time_occasion")) g.add(k, JsonNull.INSTANCE);
            gigFields(g, r.body, clientId, true);
            list("gigs").add(g);
            return wrap("gig", renderGig(g, null));
        }
        if (r.is("PATCH", "gigs", "*")) return wrap("gig", renderGig(gigFields(clientGig(clientId, r.id(1)), r.body, clientId, false), null));
        if (r.is("DELETE", "gigs", "*")) {
            JsonObject g = clientGig(clientId, r.id(1));
            list("gigs").remove(g);
            JsonArray worklogs = list("worklogs");
            for (int i = worklogs.size() - 1; i >= 0; i--) {
                if (num(worklogs.get(i).getAsJsonObject(), "gig_id") == num(g, "id")) worklogs.remove(i);
            }
            return null;
        }
        if (r.is("POST", "gigs", "*", "publish")) {
            JsonObject g = clientGig(clientId, r.id(1));
            if (!str(g, "status").equals("draft")) throw new ApiError(422, "This gig is already published");
            g.addProperty("status", "pending_workers");
            return null;
        }
        if (r.is("GET", "workers")) {
            List<String> orgs = r.qs("by_organizations[]"), roles = r.qs("by_roles[]");
            JsonArray out = new JsonArray();
            for (JsonElement e : list("workers")) {
                JsonObject w = e.getAsJsonObject();
                if (ids(w, "client_ids").contains(clientId) && anyOf(ids(w, "organization_ids"), orgs) && anyOf(ids(w, "role_ids"), roles)) out.add(renderWorker(w));
            }
            return wrap("workers", out);
        }
        if (r.is("GET", "gig_workers")) return gigWorkers(r, clientId);
        if (r.is("POST", "gig_workers", "*", "uninvite")) {
            JsonObject g = clientGig(clientId, num(r.body, "gig_id"));
            int workerId = r.id(1);
            boolean invited = remove(g, "invited_worker_ids", workerId);
            boolean accepted = remove(g, "worker_ids", workerId);
            if (!invited && !accepted) throw new ApiError(422, "This worker is not invited to the gig");
            return null;
        }
        throw new ApiError(404, "Not found");
    }

    private List<JsonObject> ofClient(String table, int clientId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(table)) if (num(e.getAsJsonObject(), "client_id") == clientId) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject clientOrganization(int clientId, int id) {
        JsonObject o = first("organizations", x -> num(x, "id") == id && num(x, "client_id") == clientId);
        if (o == null) throw new ApiError(404, "Organization not found");
        return o;
    }

    private JsonObject clientGig(int clientId, int gigId) {
        JsonObject g = byId("gigs", gigId);
        if (num(byId("organizations", num(g, "organization_id")), "client_id") != clientId) throw new ApiError(404, "Gig not found");
        return g;
    }

    /** Copies the fields of a CreateGigRequest into the stored gig, checking them first. */
    private JsonObject gigFields(JsonObject g, JsonObject body, int clientId, boolean create) {
        JsonObject in = obj(body, "gig");
        if (body.has("organization_id") && !body.get("organization_id").isJsonNull()) {
            if (first("organizations", x -> num(x, "id") == num(body, "organization_id") && num(x, "client_id") == clientId) == null) {
                throw new ApiError(422, "Unknown organization");
            }
            g.addProperty("organization_id", num(body, "organization_id"));
        } else if (create) {
            throw new ApiError(422, "Organization can't be blank");
        }
        if ((create || in.has("title")) && str(in, "title").isBlank()) throw new ApiError(422, "Title can't be blank");
        if ((create || in.has("date")) && !DATE.matcher(str(in, "date")).matches()) throw new ApiError(422, "Date must be yyyy-MM-dd");
        for (String k : List.of("start_at", "finish_at")) {
            if ((create || in.has(k)) && !TIME.matcher(str(in, k)).matches()) throw new ApiError(422, k + " must be HH:mm");
        }
        for (String k : List.of("title", "description", "hidden_description", "expire_due_date", "date", "start_at", "finish_at",
                "night", "night_date", "night_start_at", "night_finish_at", "schedule_type", "open", "status")) {
            if (in.has(k) && !in.get(k).isJsonNull()) g.add(k, in.get(k).deepCopy());
        }
        if (!g.has("night") || g.get("night").isJsonNull()) g.addProperty("night", false);
        Matcher due = Pattern.compile("^(\\d{4}-\\d{2}-\\d{2}) (\\d{2}:\\d{2})(:\\d{2})?$").matcher(str(g, "expire_due_date"));
        if (due.matches()) g.addProperty("expire_due_date", due.group(1) + "T" + due.group(2) + (due.group(3) == null ? ":00" : due.group(3)) + ".000Z");
        JsonObject org = byId("organizations", num(g, "organization_id"));
        if (in.has("location_id") && !in.get("location_id").isJsonNull()) {
            int locationId = num(in, "location_id");
            boolean known = false;
            for (JsonElement l : arr(org, "locations")) known |= num(l.getAsJsonObject(), "id") == locationId;
            if (!known) throw new ApiError(422, "Location does not belong to the organization");
            g.addProperty("location_id", locationId);
        } else if (create) {
            throw new ApiError(422, "Location can't be blank");
        }
        if (in.has("role") && !in.get("role").isJsonNull()) {
            JsonObject role = obj(in, "role");
            if (first("roles", x -> num(x, "id") == num(role, "id") && num(x, "client_id") == clientId) == null) throw new ApiError(422, "Unknown role");
            if (num(role, "count") < 1) throw new ApiError(422, "Role count must be at least 1");
            g.addProperty("role_id", num(role, "id"));
            g.addProperty("role_count", num(role, "count"));
        } else if (create) {
            throw new ApiError(422, "Role can't be blank");
        }
        if (in.has("worker_ids") && in.get("worker_ids").isJsonArray()) {
            // The list names workers to invite in addition; removal goes through gig_workers/{id}/uninvite.
            for (JsonElement e : in.getAsJsonArray("worker_ids")) {
                int id = e.getAsInt();
                JsonObject w = first("workers", x -> num(x, "id") == id && ids(x, "client_ids").contains(clientId));
                if (w == null) throw new ApiError(422, "Unknown worker " + id);
                if (!ids(g, "worker_ids").contains(id)) addId(g, "invited_worker_ids", id);
            }
        }
        if (in.has("custom_gig_attributes") && in.get("custom_gig_attributes").isJsonArray()) {
            JsonArray attrs = new JsonArray();
            int next = 1;
            for (JsonElement e : list("gigs")) for (JsonElement a : arr(e.getAsJsonObject(), "custom_gig_attributes")) next = Math.max(next, num(a.getAsJsonObject(), "id") + 1);
            for (JsonElement e : in.getAsJsonArray("custom_gig_attributes")) {
                JsonObject a = e.getAsJsonObject();
                int attrId = num(a, "custom_attribute_id");
                if (first("custom_attributes", x -> num(x, "id") == attrId && num(x, "client_id") == clientId) == null) throw new ApiError(422, "Unknown custom attribute " + attrId);
                JsonObject stored = new JsonObject();
                stored.addProperty("id", a.has("id") && !a.get("id").isJsonNull() ? num(a, "id") : next++);
                stored.addProperty("custom_attribute_id", attrId);
                stored.add("title", a.has("title") ? a.get("title") : JsonNull.INSTANCE);
                attrs.add(stored);
            }
            g.add("custom_gig_attributes", attrs);
        }
        if (!str(g, "status").equals("draft")) g.addProperty("status", "pending_workers");
        return g;
    }

    private JsonObject gigWorkers(Req r, int clientId) {
        JsonObject gig = r.q("gig_id") == null ? null : clientGig(clientId, Integer.parseInt(r.q("gig_id")));
        JsonObject schedule = null;
        if (r.q("schedule[date]") != null) {
            schedule = new JsonObject();
            schedule.addProperty("date", r.q("schedule[date]"));
            schedule.addProperty("start_at", r.q("schedule[start_at]") == null ? "00:00" : r.q("schedule[start_at]"));
            schedule.addProperty("finish_at", r.q("schedule[finish_at]") == null ? "23:59" : r.q("schedule[finish_at]"));
            boolean night = "true".equals(r.q("schedule[night]")) && r.q("schedule[night_date]") != null;
            schedule.addProperty("night", night);
            if (night) {
                schedule.addProperty("night_date", r.q("schedule[night_date]"));
                schedule.addProperty("night_finish_at", r.q("schedule[night_finish_at]") == null ? "00:00" : r.q("schedule[night_finish_at]"));
            }
        }
        String org = r.q("by_organization");
        List<String> roles = r.qs("by_roles[]");
        JsonArray out = new JsonArray();
        for (JsonElement e : list("workers")) {
            JsonObject w = e.getAsJsonObject();
            int id = num(w, "id");
            if (!ids(w, "client_ids").contains(clientId) || !anyOf(ids(w, "organization_ids"), org == null ? List.of() : List.of(org))
                    || !anyOf(ids(w, "role_ids"), roles)) continue;
            boolean available = true;
            if (schedule != null) {
                for (JsonElement x : list("gigs")) {
                    JsonObject other = x.getAsJsonObject();
                    if (other != gig && ids(other, "worker_ids").contains(id) && !bool(other, "completed") && overlaps(schedule, other)) available = false;
                }
            }
            out.add(renderWorker(w, gig, available));
        }
        return wrap("workers", out);
    }

    // ---- rendering ----

    private JsonObject page(Req r, List<JsonObject> all, Integer viewer) {
        int unscoped = all.size();
        String from = r.q("by_daterange[start_date]"), to = r.q("by_daterange[finish_date]");
        List<String> orgs = r.qs("by_organizations[]"), clients = r.qs("by_clients[]"), roles = r.qs("by_roles[]"),
                locations = r.qs("by_locations[]"), workers = r.qs("by_workers[]"), statuses = r.qs("by_statuses[]");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : all) {
            JsonObject org = byId("organizations", num(g, "organization_id"));
            List<Integer> people = new ArrayList<>(ids(g, "worker_ids"));
            people.addAll(ids(g, "invited_worker_ids"));
            if (inRange(str(g, "date"), from, to) && anyOf(List.of(num(org, "id")), orgs) && anyOf(List.of(num(org, "client_id")), clients)
                    && anyOf(List.of(num(g, "role_id")), roles) && anyOf(List.of(num(g, "location_id")), locations)
                    && anyOf(people, workers) && (statuses.isEmpty() || statuses.contains(status(g)))) {
                hits.add(g);
            }
        }
        hits.sort((a, b) -> (str(a, "date") + str(a, "start_at")).compareTo(str(b, "date") + str(b, "start_at")));
        int page = r.q("page") == null ? 1 : Math.max(1, Integer.parseInt(r.q("page")));
        int perPage = r.q("page") == null ? Math.max(1, hits.size()) : PER_PAGE;
        int totalPages = (hits.size() + perPage - 1) / perPage;
        JsonArray gigs = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(hits.size(), page * perPage); i++) gigs.add(renderGig(hits.get(i), viewer));
        JsonObject p = new JsonObject();
        p.addProperty("total", hits.size());
        p.addProperty("count", gigs.size());
        p.addProperty("current_page", String.valueOf(page));
        p.addProperty("next_page", page < totalPages ? String.valueOf(page + 1) : "");
        p.addProperty("prev_page", page > 1 ? String.valueOf(page - 1) : "");
        p.addProperty("page", page);
        p.addProperty("per_page", perPage);
        p.addProperty("total_pages", totalPages);
        p.addProperty("unscoped_count", unscoped);
        JsonObject out = new JsonObject();
        out.add("gigs", gigs);
        out.add("meta", wrap("pagination", p));
        return out;
    }

    /** A draft stays a draft; a published gig's status follows its accepted workers and applicants. */
    private String status(JsonObject g) {
        if (str(g, "status").equals("draft")) return "draft";
        int accepted = ids(g, "worker_ids").size();
        if (accepted >= num(g, "role_count")) return "active";
        if (accepted > 0) return "partially_pending";
        return ids(g, "applied_worker_ids").isEmpty() ? "pending_workers" : "pending_approval";
    }

    private JsonObject renderGig(JsonObject g, Integer viewer) {
        JsonObject out = new JsonObject();
        for (String k : List.of("id", "title", "description", "hidden_description", "expire_due_date", "start_at", "finish_at", "date",
                "night_date", "night_start_at", "night_finish_at", "schedule_type", "night", "urgent", "completed", "timebreak",
                "gig_category", "gig_category_time_occasion", "expense_types", "documents", "comments")) {
            out.add(k, g.has(k) ? g.get(k).deepCopy() : JsonNull.INSTANCE);
        }
        out.addProperty("status", status(g));
        LocalDateTime[] span = span(g);
        long minutes = java.time.Duration.between(span[0], span[1]).toMinutes();
        out.addProperty("duration", String.format("%02d:%02d", minutes / 60, minutes % 60));
        out.addProperty("accepted", viewer != null ? ids(g, "worker_ids").contains(viewer) : !ids(g, "worker_ids").isEmpty());
        out.addProperty("applied", viewer != null && ids(g, "applied_worker_ids").contains(viewer));
        out.addProperty("invited", viewer != null && ids(g, "invited_worker_ids").contains(viewer));
        JsonArray comments = arr(g, "comments");
        out.add("last_comment", comments.isEmpty() ? JsonNull.INSTANCE : comments.get(comments.size() - 1).deepCopy());
        JsonObject org = byId("organizations", num(g, "organization_id"));
        JsonObject renderedOrg = renderOrganization(org);
        out.add("organization", renderedOrg);
        JsonObject orgData = new JsonObject();
        for (String k : List.of("id", "title", "color", "status", "photo", "client_id")) orgData.add(k, renderedOrg.get(k));
        out.add("organization_data", orgData);
        out.add("role", renderRole(byId("roles", num(g, "role_id")), num(g, "role_count"), ids(g, "worker_ids").size()));
        out.add("location", JsonNull.INSTANCE);
        for (JsonElement l : arr(org, "locations")) if (num(l.getAsJsonObject(), "id") == num(g, "location_id")) out.add("location", l.deepCopy());
        out.add("workers", renderWorkers(ids(g, "worker_ids"), g));
        out.add("invited_workers", renderWorkers(ids(g, "invited_worker_ids"), g));
        out.add("declined_workers", renderWorkers(ids(g, "declined_worker_ids"), g));
        out.add("matched_workers", renderWorkers(ids(g, "applied_worker_ids"), g));
        JsonArray attrs = new JsonArray();
        for (JsonElement e : arr(g, "custom_gig_attributes")) attrs.add(renderGigAttribute(e.getAsJsonObject()));
        out.add("custom_gig_attributes", attrs);
        JsonArray worklogs = new JsonArray();
        for (JsonElement e : list("worklogs")) {
            JsonObject w = e.getAsJsonObject();
            if (num(w, "gig_id") == num(g, "id") && (viewer == null || num(w, "worker_id") == viewer)) worklogs.add(renderWorklog(w));
        }
        out.add("worklogs", worklogs);
        JsonObject group = g.has("gig_group_id") ? byId("gig_groups", num(g, "gig_group_id")) : null;
        out.add("gig_group", group == null ? JsonNull.INSTANCE : group.deepCopy());
        return out;
    }

    private JsonArray renderWorkers(List<Integer> ids, JsonObject gig) {
        JsonArray out = new JsonArray();
        for (int id : ids) out.add(renderWorker(byId("workers", id), gig, true));
        return out;
    }

    /**
     * A worker as one gig sees them, the same in the gig and in gig_workers: one already on the gig (accepted
     * or invited) is preselected and checked, and no longer available to invite.
     */
    private JsonObject renderWorker(JsonObject w, JsonObject gig, boolean free) {
        JsonObject out = renderWorker(w);
        boolean accepted = gig != null && ids(gig, "worker_ids").contains(num(w, "id"));
        boolean onGig = accepted || gig != null && ids(gig, "invited_worker_ids").contains(num(w, "id"));
        out.addProperty("available", free && !onGig);
        out.addProperty("preselected", onGig);
        out.addProperty("checked", onGig);
        out.addProperty("accepted", accepted);
        return out;
    }

    private JsonObject renderWorker(JsonObject w) {
        JsonObject out = new JsonObject();
        for (String k : List.of("id", "email", "first_name", "last_name", "phone", "photo", "status", "color", "short_description",
                "description", "public_profile_url", "public_profile", "rating", "reviews_count", "location", "feature_setting")) {
            out.add(k, w.has(k) ? w.get(k).deepCopy() : JsonNull.INSTANCE);
        }
        out.addProperty("available", true);
        out.addProperty("preselected", false);
        out.addProperty("checked", false);
        out.addProperty("accepted", false);
        JsonArray roles = new JsonArray();
        for (int id : ids(w, "role_ids")) roles.add(renderRole(byId("roles", id), 1, 0));
        out.add("roles", roles);
        JsonArray orgs = new JsonArray();
        for (int id : ids(w, "organization_ids")) orgs.add(renderOrganization(byId("organizations", id)));
        out.add("organizations", orgs);
        JsonArray clients = new JsonArray();
        for (int id : ids(w, "client_ids")) clients.add(renderClient(byId("clients", id)));
        out.add("clients", clients);
        out.add("gigs", new JsonArray());
        out.add("time_offs", new JsonArray());
        return out;
    }

    private JsonObject renderClient(JsonObject c) {
        JsonObject out = c.deepCopy();
        JsonArray roles = new JsonArray();
        for (JsonObject r : ofClient("roles", num(c, "id"))) roles.add(renderRole(r, 1, 0));
        out.add("roles", roles);
        JsonArray orgs = new JsonArray();
        for (JsonObject o : ofClient("organizations", num(c, "id"))) orgs.add(renderOrganization(o));
        out.add("organizations", orgs);
        JsonArray managers = new JsonArray();
        for (JsonObject m : ofClient("managers", num(c, "id"))) {
            JsonObject copy = m.deepCopy();
            copy.remove("client_id");
            managers.add(copy);
        }
        out.add("managers", managers);
        return out;
    }

    private JsonObject renderOrganization(JsonObject o) {
        JsonObject out = new JsonObject();
        for (String k : List.of("id", "title", "color", "status", "photo", "sharing_token", "locations", "client_id")) out.add(k, o.get(k).deepCopy());
        int workers = 0;
        for (JsonElement w : list("workers")) if (ids(w.getAsJsonObject(), "organization_ids").contains(num(o, "id"))) workers++;
        out.addProperty("workers_count", workers);
        out.addProperty("checked", false);
        JsonArray attrs = new JsonArray();
        for (JsonElement e : arr(o, "custom_organization_attributes")) attrs.add(renderGigAttribute(e.getAsJsonObject()));
        out.add("custom_organization_attributes", attrs);
        return out;
    }

    private JsonObject renderGigAttribute(JsonObject a) {
        JsonObject out = new JsonObject();
        out.add("id", a.get("id"));
        out.add("title", a.get("title"));
        out.add("custom_attribute", renderAttribute(byId("custom_attributes", num(a, "custom_attribute_id"))));
        return out;
    }

    private JsonObject renderAttribute(JsonObject a) {
        JsonObject out = a.deepCopy();
        out.remove("client_id");
        out.remove("type");
        return out;
    }

    private JsonObject renderRole(JsonObject role, int count, int accepted) {
        JsonObject out = new JsonObject();
        out.add("id", role.get("id"));
        out.add("title", role.get("title"));
        out.addProperty("count", count);
        out.addProperty("workers_accepted", accepted);
        out.addProperty("checked", false);
        return out;
    }

    private JsonObject renderWorklog(JsonObject w) {
        JsonObject out = w.deepCopy();
        out.remove("gig_id");
        LocalTime start = LocalTime.parse(str(w, "start_at")), finish = LocalTime.parse(str(w, "finish_at"));
        long minutes = java.time.Duration.between(start, finish).toMinutes();
        if (minutes < 0) minutes += 24 * 60;
        // Worked time, as the app counts it: finish - start - break.
        JsonObject pause = obj(w, "timebreak");
        minutes -= Math.max(0, num(pause, "hours")) * 60L + Math.max(0, num(pause, "minutes"));
        JsonObject duration = new JsonObject();
        duration.addProperty("hours", minutes / 60);
        duration.addProperty("minutes", minutes % 60);
        out.add("duration", duration);
        out.add("documents_data", JsonNull.INSTANCE);
        return out;
    }

    private static JsonObject timeBreak(int hours, int minutes) {
        JsonObject t = new JsonObject();
        t.addProperty("hours", hours);
        t.addProperty("minutes", minutes);
        return t;
    }

    // ---- time spans ----

    /** Start and end of a gig (or a schedule with the same fields); a night gig ends on night_date. */
    private static LocalDateTime[] span(JsonObject g) {
        LocalDateTime start = LocalDate.parse(str(g, "date")).atTime(LocalTime.parse(str(g, "start_at")));
        boolean night = bool(g, "night") && !str(g, "night_date").isEmpty() && !str(g, "night_finish_at").isEmpty();
        LocalDateTime end = night ? LocalDate.parse(str(g, "night_date")).atTime(LocalTime.parse(str(g, "night_finish_at")))
                : LocalDate.parse(str(g, "date")).atTime(LocalTime.parse(str(g, "finish_at")));
        if (!end.isAfter(start)) end = end.plusDays(1);
        return new LocalDateTime[]{start, end};
    }

    private static boolean overlaps(JsonObject a, JsonObject b) {
        LocalDateTime[] x = span(a), y = span(b);
        return x[0].isBefore(y[1]) && y[0].isBefore(x[1]);
    }

    private static boolean inRange(String date, String from, String to) {
        return (from == null || date.compareTo(day(from)) >= 0) && (to == null || date.compareTo(day(to)) <= 0);
    }

    private static String day(String value) {
        return value.length() > 10 ? value.substring(0, 10) : value;
    }

    // ---- state helpers ----

    private String storedUrl(String data, String kind) {
        if (data.startsWith("http://") || data.startsWith("https://")) return data;
        return baseUrlOrLocal() + "uploads/" + kind + "-" + (++uploads) + ".png";
    }

    private String baseUrlOrLocal() {
        return http == null ? "http://127.0.0.1/" : baseUrl();
    }

    private JsonArray list(String table) {
        return db.getAsJsonArray(table);
    }

    private JsonObject first(String table, Predicate<JsonObject> test) {
        for (JsonElement e : list(table)) if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    private JsonObject byId(String table, int id) {
        JsonObject o = first(table, x -> num(x, "id") == id);
        if (o == null) throw new ApiError(404, "Not found: " + table.replace('_', ' ') + " " + id);
        return o;
    }

    private int nextId(String table) {
        int next = 1;
        for (JsonElement e : list(table)) next = Math.max(next, num(e.getAsJsonObject(), "id") + 1);
        return next;
    }

    private static List<Integer> ids(JsonObject o, String key) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : arr(o, key)) out.add(e.getAsInt());
        return out;
    }

    private static void addId(JsonObject o, String key, int id) {
        if (!ids(o, key).contains(id)) arr(o, key).add(id);
    }

    private static boolean remove(JsonObject o, String key, int id) {
        return arr(o, key).remove(new JsonPrimitive(id));
    }

    /** True when no filter values are given or one of the ids is among them. */
    private static boolean anyOf(List<Integer> ids, List<String> filter) {
        if (filter.isEmpty()) return true;
        for (int id : ids) if (filter.contains(String.valueOf(id))) return true;
        return false;
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : -1;
        } catch (NumberFormatException e) {
            throw new ApiError(422, key + " must be a number");
        }
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** Replaces each "today+N..." string of the seed with the date N days from now and the rest. */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) entry.setValue(resolveDates(entry.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = TODAY.matcher(e.getAsString());
            if (m.matches()) return new JsonPrimitive(LocalDate.now().plusDays(Integer.parseInt(m.group(1))) + m.group(2));
        }
        return e;
    }
}
