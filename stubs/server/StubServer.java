/*
 * Stand-in for the app's server: a small working replacement, in memory.
 *
 * The operator's server is not reachable here, so this HTTP server does the same work for every
 * endpoint the app's Retrofit interfaces (com.cysatro.live.api) call, starting from the data in
 * Seed.java. Issued SMS codes are printed on stdout in place of a text message. Runs point the app
 * at it with -Dlive.server=http://127.0.0.1:<port>; tests start it in-process with start(0).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StubServer {

    private static volatile StubServer latest;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;

    // State. Public so tests can look at (or adjust) it.
    public volatile String version = "1.0.31";
    /** 1 makes the newer version a forced update. */
    public volatile int forceupdate = 0;
    public final Map<String, Seed.Member> members = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Set<String> signIns = new HashSet<>();
    public final List<Seed.Ad> ads = new ArrayList<>();
    public final List<Seed.NewsItem> news = new ArrayList<>();
    public final Map<Integer, Seed.Apply> applies = new LinkedHashMap<>();
    public final List<Map<String, Object>> applications = new ArrayList<>();
    public final Map<Integer, List<Map<String, Object>>> labels = new HashMap<>();
    public final List<JsonObject> reviews = new ArrayList<>();
    public final List<Seed.Vehicle> vehicles = new ArrayList<>();
    public final Map<String, List<Map<String, String>>> dict = new HashMap<>();
    public final List<Seed.CarPark> parks = new ArrayList<>();
    public final List<Seed.Area> areas = new ArrayList<>();
    public final List<Seed.Rate> rates = new ArrayList<>();
    public final List<Seed.MonthlyPass> passes = new ArrayList<>();
    public final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 100;

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stub server listening on http://127.0.0.1:" + server.getPort());
    }

    /** Starts a server with fresh seed data on the port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.routes();
        Seed.fill(server);
        server.http.start();
        latest = server;
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The code last issued (and not yet used) for the phone by the most recently started server. */
    public static String lastSmsCode(String phone) {
        StubServer server = latest;
        synchronized (server) {
            return server.smsCodes.get(phone);
        }
    }

    int newId() {
        return nextId++;
    }

    /** The address a stored file is served back at. */
    String fileUrl(String name) {
        return "http://127.0.0.1:" + getPort() + "/files/" + name;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    interface Endpoint {
        Object answer(Req req) throws Refused;
    }

    /** A refused request; answered with code 500 and this message. */
    static class Refused extends Exception {
        Refused(String msg) {
            super(msg);
        }
    }

    /** Query, form and JSON body parameters of one request. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        JsonObject json = new JsonObject();
        byte[] body;
        String contentType;

        String str(String name) {
            return p.get(name);
        }

        String need(String name, String msg) throws Refused {
            String value = p.get(name);
            if (value == null || value.isEmpty()) {
                throw new Refused(msg);
            }
            return value;
        }

        Integer integer(String name) {
            String value = p.get(name);
            return value == null || value.isEmpty() ? null : Integer.valueOf(value);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Endpoint endpoint = endpoints.get(path);
            byte[] file = path.startsWith("files/") ? files.get(path.substring("files/".length())) : null;
            if (file != null) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type == null ? "application/octet-stream" : type, file);
            } else if (endpoint == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                Object answer = answer(endpoint, read(ex));
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Object answer(Endpoint endpoint, Req req) {
        try {
            return endpoint.answer(req);
        } catch (Refused refused) {
            return result(500, refused.getMessage(), null);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        parseForm(ex.getRequestURI().getRawQuery(), req.p);
        try (InputStream in = ex.getRequestBody()) {
            req.body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        req.contentType = type == null ? "" : type;
        String text = new String(req.body, StandardCharsets.UTF_8);
        if (req.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, req.p);
        } else if (req.contentType.startsWith("application/json")) {
            req.json = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : req.json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    req.p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
        return req;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** The app's Result: code, msg, data. */
    static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return map;
    }

    static Map<String, Object> ok(Object data) {
        return result(200, "success", data);
    }

    /** An endpoint answering the app's SuperResult: code 200 around the Result (UploadBean has the same shape). */
    private void superRoute(String path, Endpoint endpoint) {
        endpoints.put(path, req -> Map.of("code", 200, "results", answer(endpoint, req)));
    }

    private void routes() {
        endpoints.put("member/sms", this::sms);
        endpoints.put("member/register", this::register);
        endpoints.put("member/loginByPwd", this::loginByPwd);
        endpoints.put("member/login", this::loginByCode);
        endpoints.put("member/auditPwd", this::auditPwd);
        endpoints.put("member/auditPhone", this::auditPhone);
        endpoints.put("member/getById", req -> ok(member(req.str("memberId"))));
        endpoints.put("member/update", this::updateMember);
        endpoints.put("member/delete", this::deleteMember);
        endpoints.put("member/addIntegral", this::addIntegral);
        endpoints.put("ad/getAdByTerm", this::adsByTerm);
        endpoints.put("news/getNewsByTerm", this::newsByTerm);
        endpoints.put("version/check", this::checkVersion);
        endpoints.put("apply/getById", req -> ok(apply(req.integer("applyId"))));
        endpoints.put("apply/use", this::useApply);
        endpoints.put("reviews/labels", this::reviewLabels);
        endpoints.put("reviews/add", this::addReview);
        superRoute("vehicle/certificationList", this::certificationList);
        superRoute("vehicle/add", this::vehicleAdd);
        superRoute("dict/select", req -> ok(dict.getOrDefault(req.str("dictType"), List.of())));
        superRoute("park/select", req -> ok(parks.stream()
                .map(p -> Map.of("id", p.parkKey, "lotName", p.parkName)).collect(Collectors.toList())));
        superRoute("park/areas", this::areasByPark);
        superRoute("rate/monthlyList", this::monthlyRates);
        superRoute("rate/count", req -> ok(Map.of("amount", rate(req.integer("rateId")).price(months(req)))));
        superRoute("monthly/save", this::saveMonthlyPass);
        superRoute("park/nearby", this::nearby);
        superRoute("upload", this::upload);
    }

    /** The request's page of the list; page numbers count from first (0 or 1). */
    private static <T> List<T> page(List<T> all, Req req, int first) {
        int size = req.integer("size");
        int from = Math.min(Math.max(req.integer("page") - first, 0) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    // ---------------------------------------------------------------- members and SMS codes

    Seed.Member member(String key) throws Refused {
        Seed.Member member = members.get(key);
        if (member == null) {
            throw new Refused("用户不存在");
        }
        return member;
    }

    private Seed.Member byPhone(String phone) {
        return members.values().stream().filter(m -> phone.equals(m.memberPhone)).findFirst().orElse(null);
    }

    private static String phone(Req req) throws Refused {
        String phone = req.need("memberPhone", "请输入手机号码");
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new Refused("手机号码格式不正确");
        }
        return phone;
    }

    /** The member the request's phone belongs to. */
    private Seed.Member registered(Req req) throws Refused {
        Seed.Member member = byPhone(phone(req));
        if (member == null) {
            throw new Refused("该手机号未注册");
        }
        return member;
    }

    /** The request's phone, refused when a member other than the given one has it. */
    private String freePhone(Req req, Seed.Member member) throws Refused {
        String phone = phone(req);
        Seed.Member owner = byPhone(phone);
        if (owner != null && owner != member) {
            throw new Refused("该手机号已被使用");
        }
        return phone;
    }

    /** Checks and uses up the code issued for the phone. */
    private void useCode(String phone, String code) throws Refused {
        String issued = smsCodes.get(phone);
        if (issued == null) {
            throw new Refused("请先获取验证码");
        }
        if (!issued.equals(code)) {
            throw new Refused("验证码错误");
        }
        smsCodes.remove(phone);
    }

    private Object sms(Req req) throws Refused {
        String phone = phone(req);
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return ok(null);
    }

    private Object register(Req req) throws Refused {
        String phone = freePhone(req, null);
        String password = req.need("memberPassword", "请输入密码");
        useCode(phone, req.str("verifyCode"));
        Seed.Member member = new Seed.Member("m" + newId(), phone, password);
        members.put(member.memberId, member);
        return ok(member.memberId);
    }

    private Object loginByPwd(Req req) throws Refused {
        Seed.Member member = registered(req);
        if (!member.password.equals(req.str("memberPassword"))) {
            throw new Refused("密码错误");
        }
        return ok(member.memberId);
    }

    private Object loginByCode(Req req) throws Refused {
        Seed.Member member = registered(req);
        useCode(member.memberPhone, req.str("verifyCode"));
        return ok(member.memberId);
    }

    private Object auditPwd(Req req) throws Refused {
        Seed.Member member = registered(req);
        String password = req.need("memberPassword", "请输入密码");
        useCode(member.memberPhone, req.str("verifyCode"));
        member.password = password;
        return ok(true);
    }

    private Object auditPhone(Req req) throws Refused {
        Seed.Member member = member(req.str("memberId"));
        String phone = freePhone(req, member);
        useCode(phone, req.str("verifyCode"));
        member.memberPhone = phone;
        return ok(true);
    }

    /** Changes the fields sent; a new password needs the code sent to the (new) phone. */
    private Object updateMember(Req req) throws Refused {
        Seed.Member member = member(req.str("memberId"));
        String phone = req.str("memberPhone") == null ? member.memberPhone : freePhone(req, member);
        String password = req.str("memberPassword");
        if (password != null) {
            useCode(phone, req.str("verifyCode"));
            member.password = password;
        }
        member.memberPhone = phone;
        if (req.str("memberSex") != null) {
            member.memberSex = req.integer("memberSex");
        }
        member.memberName = req.p.getOrDefault("memberName", member.memberName);
        member.nickName = req.p.getOrDefault("nickName", member.nickName);
        member.memberIdnumber = req.p.getOrDefault("memberIdnumber", member.memberIdnumber);
        member.memberAddress = req.p.getOrDefault("memberAddress", member.memberAddress);
        member.memberBirthday = req.p.getOrDefault("memberBirthday", member.memberBirthday);
        member.memberImg = req.p.getOrDefault("memberImg", member.memberImg);
        return ok(member);
    }

    private Object deleteMember(Req req) throws Refused {
        Seed.Member member = member(req.str("memberId"));
        members.remove(member.memberId);
        vehicles.removeIf(v -> v.owner.equals(member.memberId));
        return ok(true);
    }

    /** One sign-in per member a day, worth five points. */
    private Object addIntegral(Req req) throws Refused {
        Seed.Member member = member(req.str("memberId"));
        if (!signIns.add(member.memberId + "|" + LocalDate.now())) {
            throw new Refused("今日已签到");
        }
        member.memberIntegral += 5;
        return ok(member.memberIntegral);
    }

    // ---------------------------------------------------------------- adverts, news, version, sign-ups, reviews

    /** The adverts of the place (adAddress), in a page as the app's AdContent reads it. */
    private Object adsByTerm(Req req) {
        List<Seed.Ad> found = ads.stream().filter(a -> a.adAddress.equals(req.integer("adAddress")))
                .collect(Collectors.toList());
        return ok(Map.of("content", page(found, req, 1)));
    }

    /** News, newest first, in a page as the app's News reads it. */
    private Object newsByTerm(Req req) {
        List<Seed.NewsItem> found = news.stream()
                .sorted(Comparator.comparing((Seed.NewsItem n) -> n.newsUpDate).reversed())
                .collect(Collectors.toList());
        return ok(Map.of("content", page(found, req, 1)));
    }

    /** update_flag 1 when the version the app sends (params: {"version": ...}) is older than the server's. */
    private Object checkVersion(Req req) {
        String asked = JsonParser.parseString(req.str("params")).getAsJsonObject().get("version").getAsString();
        return ok(Map.of("version", version,
                "update_flag", compareVersions(asked, version) < 0 ? 1 : 0,
                "update_url", fileUrl("live.apk"),
                "forceupdate", forceupdate,
                "update_tips", "新版本 " + version + "：修复已知问题，提升稳定性"));
    }

    /** Compares dotted version numbers part by part. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private Seed.Apply apply(Integer id) throws Refused {
        Seed.Apply apply = applies.get(id);
        if (apply == null) {
            throw new Refused("活动不存在");
        }
        return apply;
    }

    /** Stores a sign-up as sent; a member signs up for an event once. */
    private Object useApply(Req req) throws Refused {
        Seed.Apply apply = apply(req.integer("applyId"));
        Seed.Member member = member(req.str("memberId"));
        if (applications.stream().anyMatch(a -> a.get("applyId").equals(String.valueOf(apply.applyId))
                && a.get("memberId").equals(member.memberId))) {
            throw new Refused("您已报名该活动");
        }
        applications.add(new LinkedHashMap<String, Object>(req.p));
        return ok(null);
    }

    private Object reviewLabels(Req req) throws Refused {
        List<Map<String, Object>> list = labels.get(req.integer("splx"));
        if (list == null) {
            throw new Refused("没有该类型的评价标签");
        }
        return ok(Map.of("content", list));
    }

    private Object addReview(Req req) throws Refused {
        member(req.str("reviewerId"));
        reviews.add(req.json);
        return ok(null);
    }

    // ---------------------------------------------------------------- vehicles, car parks, rates, passes

    private Object certificationList(Req req) throws Refused {
        Seed.Member member = member(req.str("syncId"));
        return ok(page(vehicles.stream().filter(v -> v.owner.equals(member.memberId)).collect(Collectors.toList()), req, 1));
    }

    /** Sends a vehicle for certification: it becomes (or is added as) pending. */
    private Object vehicleAdd(Req req) throws Refused {
        Seed.Member member = member(req.str("syncId"));
        String number = req.str("number");
        Seed.Vehicle vehicle = vehicles.stream()
                .filter(v -> v.owner.equals(member.memberId) && v.number.equals(number)).findFirst().orElse(null);
        if (vehicle == null) {
            vehicle = new Seed.Vehicle(newId(), member.memberId, number, Seed.Vehicle.NONE);
            vehicles.add(vehicle);
        }
        if (vehicle.certification == Seed.Vehicle.PENDING) {
            throw new Refused("该车辆正在审核中");
        }
        if (vehicle.certification == Seed.Vehicle.CERTIFIED) {
            throw new Refused("该车辆已认证");
        }
        vehicle.certification = Seed.Vehicle.PENDING;
        vehicle.idPictureUrl = req.str("idPictureUrl");
        vehicle.dlPictureUrl = req.str("dlPictureUrl");
        vehicle.vlPictureUrl = req.str("vlPictureUrl");
        return ok(vehicle.id);
    }

    private Seed.CarPark park(Integer id) throws Refused {
        return parks.stream().filter(p -> p.parkKey.equals(id)).findFirst()
                .orElseThrow(() -> new Refused("停车场不存在"));
    }

    private Object areasByPark(Req req) throws Refused {
        Seed.CarPark park = park(req.integer("parkKey"));
        return ok(areas.stream().filter(a -> a.parkKey.equals(park.parkKey)).collect(Collectors.toList()));
    }

    /** Monthly rates of the park (all parks when none is given), for the area or the whole park. */
    private Object monthlyRates(Req req) {
        Integer parkId = req.integer("parkId"), areaId = req.integer("areaId");
        return ok(rates.stream()
                .filter(r -> parkId == null || r.parkId.equals(parkId))
                .filter(r -> areaId == null || r.areaId == null || r.areaId.equals(areaId))
                .collect(Collectors.toList()));
    }

    private Seed.Rate rate(Integer id) throws Refused {
        return rates.stream().filter(r -> r.id.equals(id)).findFirst().orElseThrow(() -> new Refused("费率不存在"));
    }

    private static int months(Req req) throws Refused {
        Integer months = req.integer("monthCount");
        if (months == null || months < 1) {
            throw new Refused("包月月份不正确");
        }
        return months;
    }

    private Object saveMonthlyPass(Req req) throws Refused {
        Seed.Member member = member(req.str("syncId"));
        Seed.CarPark park = park(req.integer("parkId"));
        Seed.Rate rate = rate(req.integer("rateId"));
        if (!rate.parkId.equals(park.parkKey)) {
            throw new Refused("费率不属于该停车场");
        }
        // startingTime is yyyy-MM-dd HH:mm:ss; the pass keeps the date.
        passes.add(new Seed.MonthlyPass(member.memberId, park.parkKey, rate.id, List.of(req.str("number").split(",")),
                req.str("startingTime").substring(0, 10), months(req), req.str("photo")));
        return ok(null);
    }

    /** Car parks by distance from the given point (name filter optional); page counts from 0. */
    private Object nearby(Req req) {
        double lng = Double.parseDouble(req.str("longitude")), lat = Double.parseDouble(req.str("latitude"));
        String name = req.p.getOrDefault("parkName", "");
        List<Seed.CarPark> found = parks.stream()
                .filter(p -> p.parkName.contains(name) || p.detailedAddress.contains(name))
                .sorted(Comparator.comparingDouble(p -> distance(lng, lat, p.parkLongitude, p.parkLatitude)))
                .collect(Collectors.toList());
        Map<String, Object> results = ok(page(found, req, 0));
        results.put("pageInfo", Map.of("nextPage", (req.integer("page") + 1) * req.integer("size") < found.size()));
        return results;
    }

    /** Great-circle distance in metres. */
    static double distance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // ---------------------------------------------------------------- uploads

    /** Stores the file part of a multipart request and answers the URL it is served back at. */
    private Object upload(Req req) throws Refused {
        // ISO-8859-1 maps each byte to one char, so the file's bytes come back unchanged.
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(req.contentType);
        Matcher part = Pattern.compile("filename=\"([^\"]*)\".*?\r\n\r\n", Pattern.DOTALL).matcher(body);
        int end = boundary.find() && part.find() ? body.indexOf("\r\n--" + boundary.group(1), part.end()) : -1;
        if (end < 0) {
            throw new Refused("没有收到文件");
        }
        String name = newId() + "_" + part.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, body.substring(part.end(), end).getBytes(StandardCharsets.ISO_8859_1));
        return ok(Map.of("name", name, "url", fileUrl(name)));
    }
}
