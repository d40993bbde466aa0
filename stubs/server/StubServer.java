/*
 * Stand-in for the app's server, in memory.
 *
 * The operator's real server (members, SMS, adverts, news, sign-ups, reviews, vehicles, car parks,
 * monthly passes, uploads) is not reachable here, so this small HTTP server does the same work for
 * every endpoint the app's Retrofit interfaces (com.cysatro.live.api) call. Everything lives in
 * memory and starts from the seed in Seed.java. SMS codes are printed on stdout in place of a text
 * message. Runs point the app at it with -Dlive.server=http://127.0.0.1:<port>; tests start it
 * in-process with StubServer.start(0).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StubServer {

    /** Links to this server's own files are stored as "local:/..." and answered as absolute URLs. */
    static final String LOCAL = "local:";

    private static volatile StubServer latest;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Paths answering the app's SuperResult (a Result inside an outer code). */
    private final Set<String> superResults = new HashSet<>();
    private HttpServer http;
    /** Absolute address of this server as the current request's Host header names it. */
    private String base;

    // State. Public so tests can look at (or adjust) it.
    public volatile String version = "1.0.31";
    public final Map<String, Seed.Member> members = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Set<String> signIns = new HashSet<>();
    public final List<Seed.Ad> ads = new ArrayList<>();
    public final List<Seed.NewsItem> news = new ArrayList<>();
    public final Map<Integer, Seed.Apply> applies = new LinkedHashMap<>();
    public final List<Map<String, Object>> applications = new ArrayList<>();
    public final Map<Integer, List<Seed.Label>> labels = new HashMap<>();
    public final List<JsonObject> reviews = new ArrayList<>();
    public final List<Seed.Vehicle> vehicles = new ArrayList<>();
    public final Map<String, List<Seed.DictItem>> dict = new HashMap<>();
    public final List<Seed.CarPark> parks = new ArrayList<>();
    public final List<Seed.Area> areas = new ArrayList<>();
    public final List<Seed.Rate> rates = new ArrayList<>();
    public final List<Seed.MonthlyPass> passes = new ArrayList<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private int nextId = 100;

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stub server listening on http://127.0.0.1:" + server.getPort());
    }

    /** Starts a server with fresh seed data on the port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        Seed.fill(server);
        server.routes();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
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
        if (server == null) {
            return null;
        }
        synchronized (server) {
            return server.smsCodes.get(phone);
        }
    }

    int newId() {
        return nextId++;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    interface Endpoint {
        Object answer(Req req) throws Refused;
    }

    /** A refused request; answered with a non-200 code and this message. */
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
        String contentType = "";

        String str(String name) {
            return p.get(name);
        }

        String need(String name, String msg) throws Refused {
            String value = p.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Refused(msg);
            }
            return value.trim();
        }

        Integer integer(String name) {
            try {
                return Integer.valueOf(p.get(name).trim());
            } catch (RuntimeException e) {
                return null;
            }
        }

        double dbl(String name) {
            try {
                return Double.parseDouble(p.get(name).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            Req req = read(ex);
            Endpoint endpoint = endpoints.get(path);
            Object answer;
            if (endpoint == null) {
                answer = result(404, "没有这个接口: " + path, null);
            } else {
                try {
                    answer = endpoint.answer(req);
                } catch (Refused refused) {
                    answer = refusal(path, refused.getMessage());
                }
            }
            String json = gson.toJson(answer).replace("\"" + LOCAL + "/", "\"" + base + "/");
            send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        parseForm(ex.getRequestURI().getRawQuery(), req.p);
        try (InputStream in = ex.getRequestBody()) {
            req.body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        req.contentType = type == null ? "" : type;
        if (req.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(req.body, StandardCharsets.UTF_8), req.p);
        } else if (req.contentType.startsWith("application/json") && req.body.length > 0) {
            JsonElement element = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8));
            if (element.isJsonObject()) {
                req.json = element.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : req.json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        req.p.put(e.getKey(), e.getValue().getAsString());
                    }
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
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = files.get(name);
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type == null ? "application/octet-stream" : type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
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

    /** The app's SuperResult: an outer code around a Result. */
    static Map<String, Object> wrapped(Map<String, Object> inner) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", 200);
        map.put("results", inner);
        return map;
    }

    private Object refusal(String path, String msg) {
        Map<String, Object> inner = result(500, msg, null);
        if (path.equals("upload")) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("code", "200");
            map.put("results", Map.of("code", "500", "msg", msg));
            return map;
        }
        return superResults.contains(path) ? wrapped(inner) : inner;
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
        endpoints.put("apply/getById", this::applyById);
        endpoints.put("apply/use", this::useApply);
        endpoints.put("reviews/labels", this::reviewLabels);
        endpoints.put("reviews/add", this::addReview);
        superRoute("vehicle/certificationList", this::certificationList);
        superRoute("vehicle/add", this::vehicleAdd);
        superRoute("dict/select", req -> wrapped(ok(dict.getOrDefault(req.str("dictType"), List.of()))));
        superRoute("park/select", req -> wrapped(ok(parks.stream().map(Seed.CarPark::asPark).collect(Collectors.toList()))));
        superRoute("park/areas", this::areasByPark);
        superRoute("rate/monthlyList", this::monthlyRates);
        superRoute("rate/count", this::countRate);
        superRoute("monthly/save", this::saveMonthlyPass);
        superRoute("park/nearby", this::nearby);
        endpoints.put("upload", this::upload);
    }

    private void superRoute(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        superResults.add(path);
    }

    // ---------------------------------------------------------------- members and SMS codes

    Seed.Member member(String key) throws Refused {
        Seed.Member member = key == null ? null : members.get(key);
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

    /** Checks and uses up the code issued for the phone. */
    private void useCode(String phone, String code) throws Refused {
        String issued = smsCodes.get(phone);
        if (code == null || code.isEmpty()) {
            throw new Refused("请输入验证码");
        }
        if (issued == null) {
            throw new Refused("请先获取验证码");
        }
        if (!issued.equals(code.trim())) {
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
        String phone = phone(req);
        String password = req.need("memberPassword", "请输入密码");
        if (byPhone(phone) != null) {
            throw new Refused("该手机号已注册");
        }
        useCode(phone, req.str("verifyCode"));
        Seed.Member member = new Seed.Member(UUID.randomUUID().toString().replace("-", ""), phone, password);
        members.put(member.memberId, member);
        return ok(member.memberId);
    }

    private Object loginByPwd(Req req) throws Refused {
        String phone = phone(req);
        String password = req.need("memberPassword", "请输入密码");
        Seed.Member member = byPhone(phone);
        if (member == null) {
            throw new Refused("该手机号未注册");
        }
        if (!member.password.equals(password)) {
            throw new Refused("密码错误");
        }
        return ok(member.memberId);
    }

    private Object loginByCode(Req req) throws Refused {
        String phone = phone(req);
        Seed.Member member = byPhone(phone);
        if (member == null) {
            throw new Refused("该手机号未注册");
        }
        useCode(phone, req.str("verifyCode"));
        return ok(member.memberId);
    }

    private Object auditPwd(Req req) throws Refused {
        String phone = phone(req);
        String password = req.need("memberPassword", "请输入密码");
        Seed.Member member = byPhone(phone);
        if (member == null) {
            throw new Refused("该手机号未注册");
        }
        useCode(phone, req.str("verifyCode"));
        member.password = password;
        return ok(true);
    }

    private Object auditPhone(Req req) throws Refused {
        Seed.Member member = member(req.str("memberId"));
        String phone = phone(req);
        Seed.Member owner = byPhone(phone);
        if (owner != null && owner != member) {
            throw new Refused("该手机号已被使用");
        }
        useCode(phone, req.str("verifyCode"));
        member.memberPhone = phone;
        return ok(true);
    }

    private Object updateMember(Req req) throws Refused {
        Seed.Member member = member(req.str("memberId"));
        String phone = req.str("memberPhone");
        if (phone != null) {
            phone = phone(req);
            Seed.Member owner = byPhone(phone);
            if (owner != null && owner != member) {
                throw new Refused("该手机号已被使用");
            }
        }
        String password = req.str("memberPassword");
        if (password != null && !password.isEmpty()) {
            useCode(phone != null ? phone : member.memberPhone, req.str("verifyCode"));
            member.password = password;
        }
        Integer sex = req.integer("memberSex");
        if (req.str("memberSex") != null && (sex == null || sex < 1 || sex > 3)) {
            throw new Refused("性别不正确");
        }
        if (phone != null) member.memberPhone = phone;
        if (sex != null) member.memberSex = sex;
        if (req.str("memberName") != null) member.memberName = req.str("memberName");
        if (req.str("nickName") != null) member.nickName = req.str("nickName");
        if (req.str("memberIdnumber") != null) member.memberIdnumber = req.str("memberIdnumber");
        if (req.str("memberAddress") != null) member.memberAddress = req.str("memberAddress");
        if (req.str("memberBirthday") != null) member.memberBirthday = req.str("memberBirthday");
        if (req.str("memberImg") != null) member.memberImg = req.str("memberImg");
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
        String key = member.memberId + "|" + req.str("integralType") + "|" + LocalDate.now();
        if (!signIns.add(key)) {
            throw new Refused("今日已签到");
        }
        member.memberIntegral += 5;
        return ok(member.memberIntegral);
    }

    // ---------------------------------------------------------------- adverts, news, version, sign-ups, reviews

    /** A Spring-style page (content, number, size, totals) of the list; page counts from 1. */
    static Map<String, Object> page(List<?> all, int page, int size) {
        int from = Math.min(Math.max(page - 1, 0) * size, all.size());
        List<?> content = all.subList(from, Math.min(from + Math.max(size, 0), all.size()));
        int totalPages = size <= 0 ? 0 : (all.size() + size - 1) / size;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("content", content);
        map.put("number", page);
        map.put("size", size);
        map.put("numberOfElements", content.size());
        map.put("totalElements", all.size());
        map.put("totalPages", totalPages);
        map.put("first", page <= 1);
        map.put("last", page >= totalPages);
        map.put("sort", List.of());
        return map;
    }

    private Object adsByTerm(Req req) {
        List<Seed.Ad> found = ads.stream()
                .filter(a -> a.adStatus.equals(req.integer("adStatus")))
                .filter(a -> a.adAddresstype.equals(req.integer("adAddresstype")))
                .filter(a -> a.adAddress.equals(req.integer("adAddress")))
                .sorted(Comparator.comparing(a -> a.sort))
                .collect(Collectors.toList());
        return ok(page(found, orOne(req.integer("page")), orOne(req.integer("size"))));
    }

    private Object newsByTerm(Req req) {
        List<Seed.NewsItem> found = news.stream()
                .filter(n -> n.newsStatus.equals(req.integer("newsStatus")))
                .filter(n -> n.newsTypes.equals(req.integer("newsTypes")))
                .filter(n -> n.newsAddressType.equals(req.integer("newsAddressType")))
                .sorted(Comparator.comparing((Seed.NewsItem n) -> n.newsUpDate).reversed())
                .collect(Collectors.toList());
        return ok(page(found, orOne(req.integer("page")), orOne(req.integer("size"))));
    }

    private static int orOne(Integer value) {
        return value == null ? 1 : value;
    }

    private Object checkVersion(Req req) throws Refused {
        String asked;
        try {
            asked = JsonParser.parseString(req.need("params", "缺少版本信息")).getAsJsonObject().get("version").getAsString();
        } catch (RuntimeException e) {
            throw new Refused("版本信息不正确");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("version", version);
        answer.put("update_flag", compareVersions(asked, version) < 0 ? 1 : 0);
        answer.put("update_url", LOCAL + "/files/live.apk");
        answer.put("forceupdate", 0);
        answer.put("update_tips", "新版本 " + version + "：修复已知问题，提升稳定性");
        return ok(answer);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Seed.Apply apply(Integer id) throws Refused {
        Seed.Apply apply = id == null ? null : applies.get(id);
        if (apply == null) {
            throw new Refused("活动不存在");
        }
        return apply;
    }

    private Object applyById(Req req) throws Refused {
        return ok(apply(req.integer("applyId")));
    }

    /** A sign-up: the fields the record makes required must be there, extra fields as JSON text. */
    private Object useApply(Req req) throws Refused {
        Seed.Apply apply = apply(req.integer("applyId"));
        Seed.Member member = member(req.str("memberId"));
        if (apply.nameStatus == 1) req.need("applyUserName", "请输入姓名");
        if (apply.phoneStatus == 1) req.need("applyUserPhone", "请输入电话号码");
        if (apply.addressStatus == 2) req.need("applyUserAddress", "请输入地址");
        if (apply.detailsStatus == 2) req.need("applyUserDetail", "请输入报名原因");
        boolean already = applications.stream().anyMatch(a -> a.get("applyId").equals(apply.applyId)
                && a.get("memberId").equals(member.memberId));
        if (already) {
            throw new Refused("您已报名该活动");
        }
        String imgs = req.str("applyUserImgs");
        if (imgs != null && !imgs.isEmpty() && imgs.split(";").length > apply.imgNum) {
            throw new Refused("图片数量超出限制");
        }
        Map<String, Object> record = new LinkedHashMap<>(req.p);
        record.put("id", newId());
        record.put("applyId", apply.applyId);
        record.put("memberId", member.memberId);
        applications.add(record);
        return ok(record.get("id"));
    }

    private Object reviewLabels(Req req) throws Refused {
        List<Seed.Label> list = labels.get(req.integer("splx"));
        if (list == null) {
            throw new Refused("没有该类型的评价标签");
        }
        return ok(Map.of("content", list));
    }

    private Object addReview(Req req) throws Refused {
        req.need("spid", "缺少商品id");
        member(req.str("reviewerId"));
        Integer score = req.integer("pjz");
        if (score == null || score < 0 || score > 5) {
            throw new Refused("评价分值不正确");
        }
        JsonObject review = req.json.deepCopy();
        review.addProperty("id", newId());
        reviews.add(review);
        return ok(review.get("id").getAsInt());
    }

    // ---------------------------------------------------------------- vehicles, car parks, rates, passes

    private Object certificationList(Req req) throws Refused {
        Seed.Member member = member(req.str("syncId"));
        List<Seed.Vehicle> own = vehicles.stream().filter(v -> v.owner.equals(member.memberId)).collect(Collectors.toList());
        int page = orOne(req.integer("page")), size = req.integer("size") == null ? 100 : req.integer("size");
        int from = Math.min(Math.max(page - 1, 0) * size, own.size());
        return wrapped(ok(own.subList(from, Math.min(from + size, own.size()))));
    }

    /** Sends a vehicle for certification: it becomes (or is added as) 审核中. */
    private Object vehicleAdd(Req req) throws Refused {
        Seed.Member member = member(req.str("syncId"));
        String number = req.need("number", "请输入车牌号").toUpperCase();
        req.need("idPictureUrl", "请上传身份证");
        req.need("dlPictureUrl", "请上传驾驶证");
        req.need("vlPictureUrl", "请上传行驶证");
        Seed.Vehicle vehicle = vehicles.stream()
                .filter(v -> v.owner.equals(member.memberId) && v.number.equals(number)).findFirst().orElse(null);
        if (vehicle != null && vehicle.certification == Seed.Vehicle.PENDING) {
            throw new Refused("该车辆正在审核中");
        }
        if (vehicle != null && vehicle.certification == Seed.Vehicle.CERTIFIED) {
            throw new Refused("该车辆已认证");
        }
        if (vehicle == null) {
            vehicle = new Seed.Vehicle(newId(), member.memberId, number, Seed.Vehicle.NONE);
            vehicles.add(vehicle);
        }
        vehicle.setCertification(Seed.Vehicle.PENDING);
        vehicle.idPictureUrl = req.str("idPictureUrl");
        vehicle.dlPictureUrl = req.str("dlPictureUrl");
        vehicle.vlPictureUrl = req.str("vlPictureUrl");
        return wrapped(ok(vehicle.id));
    }

    Seed.CarPark park(Integer id) throws Refused {
        return parks.stream().filter(p -> p.parkKey.equals(id)).findFirst()
                .orElseThrow(() -> new Refused("停车场不存在"));
    }

    private Object areasByPark(Req req) throws Refused {
        Seed.CarPark park = park(req.integer("parkKey"));
        return wrapped(ok(areas.stream().filter(a -> a.parkKey.equals(park.parkKey)).collect(Collectors.toList())));
    }

    /** Monthly rates of the park (all parks when none is given), for the area or the whole park. */
    private Object monthlyRates(Req req) {
        Integer parkId = req.integer("parkId"), areaId = req.integer("areaId");
        return wrapped(ok(rates.stream()
                .filter(r -> parkId == null || r.parkId.equals(parkId))
                .filter(r -> areaId == null || r.areaId == null || r.areaId.equals(areaId))
                .collect(Collectors.toList())));
    }

    private Seed.Rate rate(Integer id) throws Refused {
        return rates.stream().filter(r -> r.id.equals(id)).findFirst().orElseThrow(() -> new Refused("费率不存在"));
    }

    private static LocalDate date(String text) throws Refused {
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(text == null ? "" : text);
        if (!m.find()) {
            throw new Refused("开始时间不正确");
        }
        try {
            return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } catch (RuntimeException e) {
            throw new Refused("开始时间不正确");
        }
    }

    private static int months(Integer months) throws Refused {
        if (months == null || months < 1 || months > 120) {
            throw new Refused("包月月份不正确");
        }
        return months;
    }

    /** Price and end date of N months from the rate: amount per month, less the months the discount frees. */
    private Object countRate(Req req) throws Refused {
        Seed.Rate rate = rate(req.integer("rateId"));
        int months = months(req.integer("monthCount"));
        LocalDate start = date(req.str("startTime"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("amount", rate.price(months));
        answer.put("endTime", start.plusMonths(months).toString());
        return wrapped(ok(answer));
    }

    private Object saveMonthlyPass(Req req) throws Refused {
        Seed.Member member = member(req.str("syncId"));
        Seed.CarPark park = park(req.integer("parkId"));
        Seed.Rate rate = rate(req.integer("rateId"));
        if (!rate.parkId.equals(park.parkKey)) {
            throw new Refused("费率不属于该停车场");
        }
        int months = months(req.integer("monthCount"));
        LocalDate start = date(req.str("startingTime"));
        List<String> plates = Arrays.stream(req.need("number", "请选择车牌号").split(","))
                .map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
        Set<String> own = vehicles.stream().filter(v -> v.owner.equals(member.memberId))
                .map(v -> v.number).collect(Collectors.toSet());
        for (String plate : plates) {
            if (!own.contains(plate)) {
                throw new Refused("车辆 " + plate + " 不属于该用户");
            }
        }
        if (park.monthlyTaken + plates.size() > park.monthlySpaceNum) {
            throw new Refused("该停车场包月车位已满");
        }
        park.monthlyTaken += plates.size();
        Seed.MonthlyPass pass = new Seed.MonthlyPass(newId(), member.memberId, park.parkKey, rate.id, plates,
                start.toString(), start.plusMonths(months).toString(), months, rate.price(months), req.str("photo"));
        passes.add(pass);
        return wrapped(ok(pass.id));
    }

    /** Car parks by distance from the given point (name filter optional); page counts from 0. */
    private Object nearby(Req req) {
        double lng = req.dbl("longitude"), lat = req.dbl("latitude");
        String name = req.str("parkName") == null ? "" : req.str("parkName").trim();
        List<Map<String, Object>> found = parks.stream()
                .filter(p -> name.isEmpty() || p.parkName.contains(name) || p.detailedAddress.contains(name))
                .map(p -> p.asNearby(Math.round(distance(lng, lat, p.parkLongitude, p.parkLatitude))))
                .sorted(Comparator.comparing(m -> (Long) m.get("juli")))
                .collect(Collectors.toList());
        int page = Math.max(req.integer("page") == null ? 0 : req.integer("page"), 0);
        int size = req.integer("size") == null || req.integer("size") < 1 ? 20 : req.integer("size");
        int from = Math.min(page * size, found.size());
        List<Map<String, Object>> data = found.subList(from, Math.min(from + size, found.size()));
        Map<String, Object> pageInfo = new LinkedHashMap<>();
        pageInfo.put("pageStartRow", from);
        pageInfo.put("pageSize", size);
        pageInfo.put("listSize", data.size());
        pageInfo.put("totalCount", found.size());
        pageInfo.put("pageNum", page);
        pageInfo.put("nextPage", from + size < found.size());
        Map<String, Object> results = result(200, "success", data);
        results.put("pageInfo", pageInfo);
        return wrapped(results);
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
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(req.contentType);
        if (!req.contentType.startsWith("multipart/") || !m.find()) {
            throw new Refused("请以 multipart 方式上传文件");
        }
        byte[] body = req.body;
        byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        // Prefix CRLF so the first boundary looks like every other one.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int headStart = at + delimiter.length + 2;
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = headEnd < 0 ? -1 : indexOf(data, delimiter, headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(data, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fileName.find()) {
                String name = newId() + "_" + fileName.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(name, Arrays.copyOfRange(data, headEnd + 4, next));
                Map<String, Object> stored = new LinkedHashMap<>();
                stored.put("name", name);
                stored.put("url", base + "/files/" + name);
                Map<String, Object> results = new LinkedHashMap<>();
                results.put("code", "200");
                results.put("msg", "success");
                results.put("data", stored);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("code", "200");
                answer.put("results", results);
                return answer;
            }
            at = next;
        }
        throw new Refused("没有收到文件");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
