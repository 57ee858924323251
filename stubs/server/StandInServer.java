package server;

// Stand-in for the app's backend, for the DingTalk/WeWork sign-in services' token and user-info
// endpoints, and for the web pages the WebViews load. It replaces those servers, which cannot be had
// here. It answers the JSON API that ConstantValue names under /api/ (account, workbench, notices,
// certificates, points, timetable, classes, courses), /dingtalk/ and /qyapi/ sign-in calls, the
// agreement and course/notice pages under /index/, uploads and seed media, and /admin/approve. JDK com.sun.net.httpserver on 127.0.0.1, data
// from stubs/server/seed.json (relative to the project root) held in memory; changes last until
// reset(). Token rule as the app's Hash: md5hex(tokenday + ("http://" + Host + path).substring(8)).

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
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class StandInServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mM4gwMwDC0JAMg9mQGdaa52AAAAAElFTkSuQmCC");
    static final String WEEK = "一二三四五六日";
    static final String[] TYPENAMES = {"", "证书积分", "备课积分", "上课积分", "系统积分"};
    static final Set<String> SIGNED = Set.of("get_message", "get_class_info", "get_shangke", "get_introduce_lesson",
            "get_certificate", "get_platcourse", "get_lesson_list", "plat_introduce_class", "phone_code",
            "get_calendar_index", "lesson_study_detail", "get_school_list", "get_platform", "register", "message_do", "delete_message");
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter DTS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static HttpServer http;
    private static String base;
    private static JsonObject db;
    private static final Map<String, String> codes = new HashMap<>();     // phone -> last code issued
    private static final Map<String, Long> codeLive = new HashMap<>();    // phone -> expiry of an unused code
    private static final Map<String, byte[]> uploads = new HashMap<>();   // path -> bytes
    private static final Set<String> accessTokens = new HashSet<>();
    private static final SecureRandom random = new SecureRandom();
    // the request being answered
    private static JsonObject req;
    private static String host, path;

    // ============================================================
    // API for tests and the start command
    // ============================================================
    /** Starts once (free loopback port), points childidol.base at it, returns the port. */
    public static synchronized int start() {
        if (http == null) {
            try {
                reset();
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                http.createContext("/", StandInServer::handle);
                // started from a daemon thread, so the dispatcher thread is a daemon too
                Thread t = new Thread(http::start);
                t.setDaemon(true);
                t.start();
                t.join();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
            base = "http://127.0.0.1:" + http.getAddress().getPort();
        }
        System.setProperty("childidol.base", base);
        return http.getAddress().getPort();
    }

    /** Reloads the seed; forgets codes, uploads and tokens. */
    public static synchronized void reset() {
        try {
            db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // the app's week runs Sunday to Saturday (CurrentWeek)
        LocalDate today = LocalDate.now(), monday = today.minusDays(today.getDayOfWeek().getValue() % 7).plusDays(1);
        for (JsonObject s : rows("sessions")) {
            int d = s.get("day").getAsInt();
            s.addProperty("date", (d == 0 ? today : monday.plusDays(d - 1)).toString());
        }
        for (JsonObject p : rows("points")) {
            p.addProperty("integral_update", LocalDateTime.now().minusDays(p.get("days_ago").getAsInt()).format(DT));
        }
        codes.clear();
        codeLive.clear();
        uploads.clear();
        accessTokens.clear();
    }

    /** The last SMS code issued for a phone (null if none). */
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    // ============================================================
    // HTTP
    // ============================================================
    static void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String p = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        byte[] out;
        int status = 200;
        synchronized (StandInServer.class) {
            try {
                req = new JsonObject();
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.startsWith("application/json") && body.length > 0) {
                    req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                }
                String q = ex.getRequestURI().getRawQuery();
                for (String kv : q == null ? new String[0] : q.split("&")) {
                    String[] a = kv.split("=", 2);
                    req.addProperty(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
                }
                host = ex.getRequestHeaders().getFirst("Host");
                path = p;
                String text = null;
                if (p.startsWith("/api/")) {
                    text = GSON.toJson(api(p.substring(5), ct, body));
                } else if (p.equals("/admin/approve")) {
                    text = GSON.toJson(approve());
                } else if (p.equals("/dingtalk/gettoken") || p.equals("/qyapi/cgi-bin/gettoken") || p.equals("/qyapi/cgi-bin/user/getuserinfo")) {
                    text = GSON.toJson(signIn(p));
                } else if (p.startsWith("/index/")) {
                    type = "text/html; charset=utf-8";
                    text = webPage(p);
                    if (text == null) {
                        status = 404;
                        text = "<html><body>404 页面不存在</body></html>";
                    }
                }
                if (text != null) {
                    out = text.getBytes(StandardCharsets.UTF_8);
                } else if (uploads.containsKey(p)) {
                    out = uploads.get(p);
                    type = "image/" + p.substring(p.lastIndexOf('.') + 1);
                } else if (p.startsWith("/uploads/seed/") || p.startsWith("/icon/") || p.startsWith("/download/")) {
                    // seed media: placeholder bytes (a small PNG for images)
                    boolean img = p.matches(".*\\.(png|jpg|gif)$");
                    out = img ? PNG : ("placeholder " + p).getBytes(StandardCharsets.UTF_8);
                    type = img ? "image/png" : "application/octet-stream";
                } else {
                    status = 404;
                    out = "not found".getBytes(StandardCharsets.UTF_8);
                    type = "text/plain";
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ============================================================
    // The backend API (/api/<name>)
    // ============================================================
    static JsonObject api(String name, String contentType, byte[] body) {
        if (SIGNED.contains(name)) {
            // the app's Hash: md5hex(tokenday + url minus its first 8 chars); tokenday today ± 1
            String day = p("tokenday"), url = ("http://" + host + path).substring(8);
            boolean good = false;
            for (int d = -1; d <= 1; d++) {
                good |= LocalDate.now().plusDays(d).format(DateTimeFormatter.BASIC_ISO_DATE).equals(day) && md5(day + url).equalsIgnoreCase(p("token"));
            }
            if (!good) return fail(name.equals("get_platform") ? "登录超时" : "非法访问");
        }
        JsonObject t = find("users", "id", p("teacher_id"));
        String tid = s(t, "id"), now = LocalDateTime.now().format(DTS);
        switch (name) {
            // ---------- account ----------
            case "login": {
                String tel = p("tel");
                JsonObject u = !tel.isEmpty() ? find("users", "tel", tel)
                        : !p("wxid").isEmpty() ? find("users", "wechat", p("wxid"))
                        : !p("qwxid").isEmpty() ? find("users", "qwechat", p("qwxid"))
                        : !p("dingding").isEmpty() ? find("users", "dingding", p("dingding")) : null;
                if (u == null) return fail("该手机号未注册");
                if (!tel.isEmpty()) {
                    boolean byCode = !p("number").isEmpty();
                    if (byCode ? !useCode(tel, p("number")) : !s(u, "password").equalsIgnoreCase(p("password"))) {
                        return fail(byCode ? "验证码错误" : "密码错误");
                    }
                    for (String[] k : new String[][]{{"wxid", "wechat"}, {"qwxid", "qwechat"}, {"dingding", "dingding"}}) {
                        if (!p(k[0]).isEmpty()) u.addProperty(k[1], p(k[0]));
                    }
                }
                return loggedIn(u);
            }
            case "register": {
                JsonObject u = find("users", "tel", p("tel"));
                if (u != null) return fail(s(u, "shenfen").equals("1") ? "您已注册学校账号，请在PC端直接登录" : "您已注册，请直接登录");
                if (!p("tel").matches("1\\d{10}")) return fail("手机号格式错误");
                if (!useCode(p("tel"), p("number"))) return fail("验证码错误");
                boolean head = p("shenfen").equals("1");
                u = obj("id", nextId("users"), "tel", p("tel"), "password", p("password").toLowerCase(), "teacher_name", p("teacher_name"),
                        "shenfen", head ? "1" : "0", "admin_id", "", "nick_img", "", "entry_time", LocalDate.now().toString(), "birth_time", "",
                        "email", "", "real_name", "", "card_id", "", "wechat", p("wxid"), "qwechat", "", "dingding", "");
                table("users").add(u);
                if (!head) return ok("注册成功", obj("id", s(u, "id")));
                JsonObject sc = obj("id", nextId("schools"), "name", "", "nickname", "", "school_url", "", "business_license", "",
                        "business_license_img", "", "open_status", "none", "open_time", "");
                table("schools").add(sc);
                u.addProperty("admin_id", s(sc, "id"));
                return ok("注册成功,请进一步完善信息", obj("id", s(u, "id"), "admin_id", s(sc, "id")));
            }
            case "forget_pwd": {
                JsonObject u = find("users", "tel", p("tel"));
                if (u == null) return fail("该手机号未注册");
                if (!useCode(p("tel"), p("number"))) return fail("验证码错误");
                u.addProperty("password", p("password").toLowerCase());
                return loggedIn(u);
            }
            case "phone_code": {
                String tel = p("tel");
                if (tel.matches("[0-9a-fA-F]{32}")) {
                    JsonObject u = first("users", r -> md5(s(r, "tel")).equalsIgnoreCase(p("tel")));
                    if (u == null) return fail("该手机号未注册");
                    tel = s(u, "tel");
                } else if (!tel.matches("1\\d{10}")) {
                    return fail("手机号格式错误");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(tel, code);
                codeLive.put(tel, System.currentTimeMillis() + 5 * 60 * 1000);
                System.out.println("[stand-in] SMS code for " + tel + ": " + code);
                return ok("发送成功", JsonNull.INSTANCE);
            }
            case "get_school_list": {
                if (t == null) return fail("用户不存在");
                JsonObject b = bind(tid);
                if (b != null && s(b, "status").equals("pending")) {
                    return ok("等待学校管理员审核", obj("school_name", s(find("schools", "id", s(b, "school_id")), "nickname"), "time", s(b, "time")));
                }
                JsonArray list = new JsonArray();
                for (JsonObject sc : where("schools", "open_status", "approved")) list.add(obj("id", s(sc, "id"), "name", s(sc, "name")));
                return ok("", list);
            }
            case "check_band": {
                JsonObject b = bind(tid);
                if (b == null) return fail("您还未提交绑定申请");
                switch (s(b, "status")) {
                    case "pending": return ok("等待学校审核中", new JsonPrimitive(s(b, "time")));
                    case "approved": return ok("审核通过", new JsonPrimitive(s(b, "time")));
                    default: return fail("您提交的申请被驳回", new JsonPrimitive(s(b, "time")));
                }
            }
            case "check_school": {
                JsonObject sc = find("schools", "id", p("school_id"));
                if (sc == null) return fail("学校不存在");
                JsonPrimitive time = new JsonPrimitive(s(sc, "open_time"));
                switch (s(sc, "open_status")) {
                    case "pending": return ok("您的申请正在处理中，请耐心等待管理员审核", time);
                    case "rejected": return fail("您的申请被驳回，如有异议请联系管理员", time);
                    case "approved": return ok("您的申请已通过", time);
                    default: return fail("您尚未提交开通学校申请");
                }
            }
            case "band_school": {
                if (t == null) return fail("用户不存在");
                JsonObject b = bind(tid), sc = find("schools", "id", p("school"));
                if (b != null && s(b, "status").equals("approved")) return fail("您提交的审核已通过，无需再次申请");
                if (sc == null || !s(sc, "open_status").equals("approved")) return fail("学校不存在");
                remove("binds", r -> s(r, "teacher_id").equals(tid));
                table("binds").add(obj("id", nextId("binds"), "teacher_id", tid, "school_id", s(sc, "id"), "status", "pending", "time", now));
                return ok("申请提交成功,请耐心等待审核", new JsonPrimitive(now));
            }
            case "band_school_cancel": {
                JsonObject b = bind(tid);
                if (b == null || !s(b, "status").equals("pending")) return fail("没有待审核的申请");
                remove("binds", r -> r == b);
                return ok("已取消申请", JsonNull.INSTANCE);
            }
            case "open_school": {
                JsonObject sc = find("schools", "id", p("school_id"));
                if (sc == null) return fail("学校不存在");
                if (s(sc, "open_status").equals("approved")) return ok("您的申请已通过", new JsonPrimitive(s(sc, "open_time")));
                if (p("nickname").isEmpty()) return fail("请填写学校名称");
                for (String k : new String[]{"nickname", "business_license", "school_url", "business_license_img"}) sc.addProperty(k, p(k));
                sc.addProperty("name", p("nickname"));
                sc.addProperty("open_status", "pending");
                sc.addProperty("open_time", now);
                return ok("提交成功", new JsonPrimitive(now));
            }
            case "open_school_cancel": {
                JsonObject sc = find("schools", "id", p("school_id"));
                if (sc == null || !s(sc, "open_status").equals("pending")) return fail("没有待审核的申请");
                sc.addProperty("open_status", "none");
                return ok("已取消申请", JsonNull.INSTANCE);
            }
            case "upload_icon": {
                int bi = contentType == null ? -1 : contentType.indexOf("boundary=");
                String raw = new String(body, StandardCharsets.ISO_8859_1);
                int f = raw.indexOf("filename=");
                if (bi < 0 || f < 0) return fail("请选择文件");
                int st = raw.indexOf("\r\n\r\n", f) + 4, en = raw.indexOf("\r\n--" + contentType.substring(bi + 9), st);
                byte[] data = Arrays.copyOfRange(body, st, en < 0 ? body.length : en);
                String ext = data.length > 4 && data[0] == (byte) 0x89 && data[1] == 'P' ? "png"
                        : data.length > 4 && data[0] == (byte) 0xFF && data[1] == (byte) 0xD8 ? "jpg"
                        : data.length > 4 && data[0] == 'G' && data[1] == 'I' ? "gif" : null;
                if (ext == null) return fail("只能上传图片");
                String file = "/uploads/" + LocalDate.now().toString().replace("-", "") + "/" + md5(data) + "." + ext;
                uploads.put(file, data);
                return ok("上传成功", obj("url", url(file)));
            }
            case "head_img": {
                if (t == null) return fail("用户不存在");
                String file = p("headimg").startsWith(base) ? p("headimg").substring(base.length()) : p("headimg");
                if (!uploads.containsKey(file)) return fail("图片不存在");
                t.addProperty("nick_img", file);
                return ok("上传成功", new JsonPrimitive(url(file)));
            }
            case "change_birthday": {
                if (t == null) return fail("用户不存在");
                if (!p("date").matches("-?\\d{1,12}")) return fail("日期格式错误");
                if (Long.parseLong(p("date")) > System.currentTimeMillis() / 1000) return fail("出生日期不能晚于今天");
                t.addProperty("birth_time", p("date"));
                return ok("修改成功", JsonNull.INSTANCE);
            }
            case "band_phone": {
                if (t == null) return fail("用户不存在");
                if (s(t, "card_id").isEmpty() || !s(t, "card_id").equalsIgnoreCase(p("card_id"))) return fail("身份证号与实名信息不符");
                JsonObject other = find("users", "tel", p("tel"));
                if (other != null && other != t) return fail("该手机号已被绑定");
                if (!useCode(p("tel"), p("yzm"))) return fail("验证码错误");
                t.addProperty("tel", p("tel"));
                return ok("绑定成功", JsonNull.INSTANCE);
            }
            case "band_email": {
                if (t == null) return fail("用户不存在");
                if (!p("tel").equals(s(t, "tel"))) return fail("手机号与账号不符");
                if (!p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("邮箱格式错误");
                if (!useCode(p("tel"), p("yzm"))) return fail("验证码错误");
                t.addProperty("email", p("email"));
                return ok("绑定成功", JsonNull.INSTANCE);
            }
            case "real_name": {
                if (t == null) return fail("用户不存在");
                if (p("name").isEmpty()) return fail("请输入姓名");
                if (!idCardOk(p("card_id"))) return fail("身份证号格式错误");
                t.addProperty("real_name", p("name"));
                t.addProperty("card_id", p("card_id").toUpperCase());
                return ok("认证成功", JsonNull.INSTANCE);
            }
            case "get_personal_info": {
                if (t == null) return fail("用户不存在");
                int[] all = points(tid, ""), week = points(tid, LocalDate.now().with(DayOfWeek.MONDAY).toString());
                String level = "";
                int cha = 0;
                for (JsonElement r : db.getAsJsonObject("settings").getAsJsonArray("ranks")) {
                    int min = r.getAsJsonObject().get("min").getAsInt();
                    if (all[0] >= min) level = s(r.getAsJsonObject(), "name");
                    else if (cha == 0) cha = min - all[0];
                }
                String birth = s(t, "birth_time");
                JsonObject teacher = obj("tel", s(t, "tel"), "teacher_name", s(t, "teacher_name"), "entry_times", s(t, "entry_time"),
                        "birth_time", birth.isEmpty() ? null : LocalDateTime.ofEpochSecond(Long.parseLong(birth), 0,
                                ZoneId.systemDefault().getRules().getOffset(LocalDateTime.now())).toLocalDate().toString(),
                        "nickname", s(find("schools", "id", schoolOf(t)), "nickname"), "ruzhi", days(s(t, "entry_time")));
                JsonObject d = obj("teacher", teacher, "level", level, "cha", "" + cha, "zong", "" + all[0], "zong2", "" + week[0]);
                for (int i = 1; i <= 4; i++) {
                    d.addProperty("jifen" + i, "" + all[i]);
                    d.addProperty("jifen" + i + i, "" + week[i]);
                }
                return ok("", d);
            }
            // ---------- workbench, notices, certificates, points ----------
            case "get_platform": {
                if (t == null) return fail("登录超时");
                String today = LocalDate.now().toString();
                JsonArray lessons = new JsonArray(), prep = new JsonArray(), cls = new JsonArray();
                for (JsonObject se : sessionsOf(tid)) {
                    if (s(se, "date").equals(today)) {
                        lessons.add(obj("id", s(se, "id"), "class_name", s(classOf(se), "class_name"), "stime", at(se),
                                "school_room", roomName(classOf(se))));
                    }
                }
                for (JsonObject pr : prepares(tid)) {
                    JsonObject c = find("courses", "id", s(pr, "course_id"));
                    prep.add(obj("id", s(pr, "id"), "course_name", s(c, "course_name"), "cover_img", url(s(c, "cover_img"))));
                }
                for (JsonObject c : where("classes", "teacher_id", tid)) cls.add(classJson(c, true));
                JsonObject info = obj("id", tid, "teacher_name", s(t, "teacher_name"), "nick_img", url(s(t, "nick_img")),
                        "school_name", s(find("schools", "id", schoolOf(t)), "nickname"), "days", days(s(t, "entry_time")), "entry_time", s(t, "entry_time"));
                return ok("", obj("teacherInfo", info, "teacherCourseList", lessons, "teacherCoursePrepare", prep, "classes_list", cls));
            }
            case "get_weather": {
                JsonObject all = db.getAsJsonObject("weather"), w = all.getAsJsonObject(p("diming").replaceAll("市$", ""));
                if (w == null) w = all.getAsJsonObject(s(db.getAsJsonObject("settings"), "default_city"));
                JsonArray fc = new JsonArray();
                fc.add(obj("date", "" + WEEK.charAt(LocalDate.now().getDayOfWeek().getValue() - 1), "type", s(w, "type"), "high", s(w, "high"), "low", s(w, "low")));
                return ok("", obj("wendu", s(w, "wendu"), "forecast", fc));
            }
            case "update_new_version":
                return ok("", db.getAsJsonObject("settings").getAsJsonObject("version"));
            case "get_message": {
                if (t == null) return fail("用户不存在");
                if (!p("id").isEmpty()) {
                    JsonObject m = first("messages", r -> s(r, "id").equals(p("id")) && visible(t, r));
                    if (m == null) return fail("通知不存在");
                    state(tid, m).addProperty("look", "1");
                    return ok("", messageJson(tid, m));
                }
                JsonArray list = new JsonArray();
                List<JsonObject> ms = new ArrayList<>(rows("messages"));
                ms.sort(Comparator.comparing((JsonObject m) -> s(m, "send_time")).reversed());
                for (JsonObject m : ms) {
                    JsonObject st = state(tid, m);
                    if (visible(t, m) && s(st, "deleted").equals("0") && (p("is_read").isEmpty() || p("is_read").equals(s(st, "look")))) {
                        list.add(messageJson(tid, m));
                    }
                }
                return ok("", list);
            }
            case "delete_message": {
                JsonObject m = first("messages", r -> s(r, "id").equals(p("id")) && visible(t, r));
                if (t == null || m == null) return fail("通知不存在");
                state(tid, m).addProperty("deleted", "1");
                return ok("删除成功", JsonNull.INSTANCE);
            }
            case "message_do": {
                if (t == null) return fail("用户不存在");
                boolean read = p("type").equals("du");
                if (!read && !p("type").equals("del")) return fail("参数错误");
                for (JsonObject m : rows("messages")) {
                    JsonObject st = state(tid, m);
                    if (!visible(t, m)) continue;
                    if (read) st.addProperty("look", "1");
                    else if (s(st, "look").equals("1")) st.addProperty("deleted", "1");
                }
                return ok(read ? "已全部标记为已读" : "已删除所有已读通知", JsonNull.INSTANCE);
            }
            case "get_certificate": {
                JsonArray list = new JsonArray();
                for (JsonObject c : where("certificates", "teacher_id", tid)) {
                    if (s(c, "certificate_name").contains(p("seach")) || s(c, "certificate_number").contains(p("seach"))) {
                        list.add(obj("id", s(c, "id"), "certificate_name", s(c, "certificate_name"), "certificate_number", s(c, "certificate_number"),
                                "certificate_img", url(s(c, "certificate_img")), "certificate_type_id", s(c, "certificate_type_id")));
                    }
                }
                return ok("", list);
            }
            case "points_type": {
                JsonArray list = new JsonArray();
                int[] all = points(tid, "");
                for (int i = 1; i <= 4; i++) list.add(obj("type", "" + i, "typename", TYPENAMES[i], "num", "" + all[i]));
                return ok("", list);
            }
            case "points_detail": {
                List<JsonObject> pts = where("points", "teacher_id", tid);
                pts.sort(Comparator.comparing((JsonObject x) -> s(x, "integral_update")).reversed());
                JsonArray list = new JsonArray();
                for (JsonObject pt : pts) {
                    if (eq(p("type"), s(pt, "type"))) {
                        list.add(obj("id", s(pt, "id"), "type", s(pt, "type"), "typename", TYPENAMES[Integer.parseInt(s(pt, "type"))],
                                "integral", "+" + s(pt, "integral"), "integral_update", s(pt, "integral_update")));
                    }
                }
                return ok("", list);
            }
            // ---------- timetable, sessions, classes ----------
            case "get_shangke": {
                JsonArray slots = new JsonArray();
                for (int h = 8; h <= 20; h++) {
                    String hh = String.format("%02d", h);
                    JsonObject rz = null;
                    for (JsonObject se : sessionsOf(tid)) {
                        JsonObject c = classOf(se), co = find("courses", "id", s(se, "course_id"));
                        String text = s(c, "class_name") + s(co, "course_name") + s(chapter(s(se, "chapter_id"))[1], "title");
                        if (s(se, "date").equals(p("day")) && s(se, "start").startsWith(hh) && text.contains(p("seach"))) {
                            // jindu: the how-manieth session of its class this is, of the class's num
                            int k = 0;
                            for (JsonObject x : where("sessions", "class_id", s(se, "class_id"))) if (at(x).compareTo(at(se)) <= 0) k++;
                            rz = obj("id", s(se, "id"), "title", s(c, "class_name"), "classroom", roomName(c),
                                    "student_num", s(c, "class_num"), "course", s(co, "course_name"), "jindu", k + "/" + s(c, "num"), "start2", s(se, "start"));
                        }
                    }
                    slots.add(obj("time", hh + ":00", "rizhi", rz));
                }
                return ok("", obj("timedata", slots));
            }
            case "get_calendar_index": {
                JsonArray list = new JsonArray();
                for (JsonObject se : sessionsOf(tid)) {
                    list.add(obj("id", s(se, "id"), "title", s(classOf(se), "class_name") + " " + s(find("courses", "id", s(se, "course_id")), "course_name"),
                            "start", at(se)));
                }
                return ok("", list);
            }
            case "get_calendar_show": {
                JsonObject se = find("sessions", "id", p("teacher_course_list_id"));
                if (se == null) return fail("课程不存在");
                // content: the class's courses and chapters with the session each chapter is taught in (CalendarInfo)
                JsonObject c = classOf(se), room = find("rooms", "id", s(c, "room_id"));
                JsonArray content = new JsonArray();
                for (JsonElement cid : c.getAsJsonArray("course_ids")) {
                    JsonObject co = find("courses", "id", cid.getAsString());
                    JsonArray list = new JsonArray();
                    for (JsonObject ch : chapters(co)) {
                        JsonObject x = first("sessions", r -> s(r, "class_id").equals(s(c, "id")) && s(r, "chapter_id").equals(s(ch, "id")));
                        list.add(obj("id", s(ch, "id"), "title", s(ch, "title"), "start_time", x == null ? "" : at(x),
                                "status", x == null ? "0" : s(x, "status"), "list_id", s(x, "id")));
                    }
                    content.add(obj("title", s(co, "course_name"), "list", list));
                }
                return ok("", obj("id", s(se, "id"), "title", s(c, "class_name"), "classroom", s(room, "school_room"), "start", at(se),
                        "student_num", s(c, "class_num"), "changp_img", url(s(room, "img")), "content", content));
            }
            case "lesson_study_detail": {
                JsonObject[] ch = chapter(p("chapter_id"));
                if (ch[1] == null) return fail("课程不存在");
                JsonArray anchors = new JsonArray();
                for (JsonElement e : ch[1].getAsJsonArray("anchors")) {
                    JsonObject a = e.getAsJsonObject();
                    if (eq(p("anchorid").equals("0") ? "" : p("anchorid"), s(a, "id"))) {
                        anchors.add(obj("id", s(a, "id"), "title", s(a, "title"), "fengmian", url(s(a, "fengmian")),
                                "audiourl", url(s(a, "audiourl")), "courseware_url", url(s(a, "courseware_url"))));
                    }
                }
                // opening the lesson content of a session of this teacher marks the session taught
                JsonObject se = find("sessions", "id", p("teacher_course_list_id"));
                if (se != null && s(classOf(se), "teacher_id").equals(tid)) se.addProperty("status", "1");
                return ok("", obj("chapter_arr", obj("id", s(ch[1], "id"), "title", s(ch[1], "title")), "chapter_anchor_list", anchors));
            }
            case "get_class": {
                String week = p("week").equals("0") ? "7" : p("week"), time = s(find("school_times", "id", p("school_time")), "during_time");
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject c : where("classes", "teacher_id", tid)) {
                    boolean inWeek = week.isEmpty(), atTime = p("school_time").isEmpty();
                    for (JsonElement e : c.getAsJsonArray("schedule")) {
                        JsonObject sl = e.getAsJsonObject();
                        inWeek |= s(sl, "week").equals(week);
                        atTime |= sl.getAsJsonArray("times").contains(new JsonPrimitive(time));
                    }
                    if (inWeek && atTime && eq(p("course_level"), s(c, "level_id")) && eq(p("school_campus"), s(c, "campus_id"))
                            && eq(p("school_room"), s(c, "room_id")) && s(c, "class_name").contains(p("class_name"))) {
                        hits.add(c);
                    }
                }
                JsonArray info = new JsonArray();
                for (JsonObject c : page(hits)) info.add(classJson(c, false));
                return ok("", obj("info", info));
            }
            case "get_select_list_class": {
                String sid = schoolOf(t);
                JsonArray times = new JsonArray(), campus = new JsonArray(), rooms = new JsonArray();
                for (JsonObject r : where("school_times", "school_id", sid)) times.add(obj("id", s(r, "id"), "during_time", s(r, "during_time")));
                for (JsonObject r : where("campuses", "school_id", sid)) campus.add(obj("id", s(r, "id"), "campus", s(r, "campus")));
                for (JsonObject r : where("rooms", "school_id", sid)) rooms.add(obj("id", s(r, "id"), "school_room", s(r, "school_room")));
                return ok("", obj("course_level", db.get("levels"), "school_time", times, "school_campus", campus, "school_room", rooms));
            }
            case "get_class_info": {
                JsonObject c = first("classes", r -> s(r, "id").equals(p("id")) && s(r, "teacher_id").equals(tid));
                if (c == null) return fail("班级不存在");
                JsonArray yes = new JsonArray();
                for (JsonElement cid : c.getAsJsonArray("course_ids")) {
                    JsonObject co = find("courses", "id", cid.getAsString());
                    JsonArray list = new JsonArray();
                    for (JsonObject se : where("sessions", "class_id", s(c, "id"))) {
                        if (!s(se, "course_id").equals(s(co, "id"))) continue;
                        long secs = LocalDateTime.parse(at(se), DT).atZone(ZoneId.systemDefault()).toEpochSecond();
                        list.add(obj("chapter_id", s(se, "chapter_id"), "title", s(chapter(s(se, "chapter_id"))[1], "title"), "start_time", "" + secs,
                                "status", prepared(tid, s(se, "chapter_id")), "tcpl_status", s(se, "status")));
                    }
                    yes.add(obj("id", s(co, "id"), "title", s(co, "course_name"), "list", list));
                }
                return ok("", obj("teacher_course", classJson(c, false), "course_yes", yes));
            }
            // ---------- courses, prepare list, library ----------
            case "get_select_list_lesson":
                return ok("", obj("course_type_list", db.get("course_types"), "fenlei", db.get("fenlei"), "level_list", db.get("levels")));
            case "get_lesson_list": {
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject pr : prepares(tid)) {
                    JsonObject c = find("courses", "id", s(pr, "course_id"));
                    if (eq(p("status"), s(pr, "status")) && courseMatches(c, p("course_name"))) hits.add(pr);
                }
                sortByTime(hits, r -> s(find("courses", "id", s(r, "course_id")), "createtime"));
                JsonArray info = new JsonArray();
                for (JsonObject pr : page(hits)) {
                    JsonObject c = find("courses", "id", s(pr, "course_id"));
                    info.add(obj("id", s(pr, "id"), "course_id", s(c, "id"), "course_name", s(c, "course_name"), "levelname", levelName(c),
                            "cover_img", url(s(c, "cover_img")), "is_kck", kck(tid, s(c, "id"))));
                }
                return ok("", obj("info", info));
            }
            case "get_platcourse": {
                String sid = schoolOf(t);
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject c : rows("courses")) {
                    if ((s(c, "library").equals("0") || s(c, "school_id").equals(sid)) && courseMatches(c, p("search"))) hits.add(c);
                }
                sortByTime(hits, c -> s(c, "createtime"));
                JsonArray info = new JsonArray();
                for (JsonObject c : page(hits)) {
                    info.add(obj("id", s(c, "id"), "course_name", s(c, "course_name"), "levelname", levelName(c), "cover_img", url(s(c, "cover_img")), "is_kck", kck(tid, s(c, "id"))));
                }
                return ok("", obj("info", info));
            }
            case "get_introduce_lesson": {
                JsonObject pr = first("prepare", r -> s(r, "id").equals(p("teacher_course_prepare_id")) && s(r, "teacher_id").equals(tid));
                JsonObject c = find("courses", "id", pr != null ? s(pr, "course_id") : p("teacher_course_prepare_id"));
                if (c == null) return fail("课程不存在");
                return ok("", introduce(tid, c, pr != null ? s(pr, "id") : s(c, "id")));
            }
            case "plat_introduce_class": {
                JsonObject c = find("courses", "id", p("course_id"));
                return c == null ? fail("课程不存在") : ok("", introduce(tid, c, s(c, "id")));
            }
            case "add_beike": {
                JsonObject c = find("courses", "id", p("course_id"));
                if (t == null || c == null) return fail("课程不存在");
                JsonObject pr = first("prepare", r -> s(r, "teacher_id").equals(tid) && s(r, "course_id").equals(p("course_id")));
                if (pr != null && s(pr, "removed").equals("0")) return fail("该课程已在备课列表中");
                if (pr != null) {
                    pr.addProperty("removed", "0");
                } else {
                    table("prepare").add(obj("id", nextId("prepare"), "teacher_id", tid, "course_id", s(c, "id"), "status", "0", "removed", "0"));
                }
                return ok("加入备课成功", JsonNull.INSTANCE);
            }
            case "add_ku":
            case "remove_ku": {
                if (t == null || find("courses", "id", p("course_id")) == null) return fail("课程不存在");
                boolean in = kck(tid, p("course_id")).equals("1"), add = name.equals("add_ku");
                if (in == add) return fail(add ? "该课程已在课程库中" : "该课程不在课程库中");
                if (add) table("library").add(obj("teacher_id", tid, "course_id", p("course_id")));
                else remove("library", r -> s(r, "teacher_id").equals(tid) && s(r, "course_id").equals(p("course_id")));
                return ok(add ? "已加入课程库" : "已移出课程库", JsonNull.INSTANCE);
            }
            case "yihui_beike":
            case "remove_bei": {
                JsonObject pr = find("prepare", "id", p("id"));
                if (pr == null) return fail("备课不存在");
                boolean back = name.equals("yihui_beike");
                pr.addProperty("removed", back ? "0" : "1");
                return ok(back ? "已移回备课" : "已移出备课库", JsonNull.INSTANCE);
            }
            case "bei_ke": {
                JsonObject[] ch = chapter(p("chapter_id"));
                if (t == null || ch[1] == null) return fail("课程不存在");
                if (prepared(tid, p("chapter_id")).equals("0")) {
                    table("chapter_prepare").add(obj("teacher_id", tid, "chapter_id", p("chapter_id")));
                    table("points").add(obj("id", nextId("points"), "teacher_id", tid, "type", "2", "integral", 5, "integral_update", LocalDateTime.now().format(DT)));
                }
                JsonObject pr = first("prepare", r -> s(r, "teacher_id").equals(tid) && s(r, "course_id").equals(s(ch[0], "id")));
                if (pr != null) {
                    boolean all = true;
                    for (JsonObject x : chapters(ch[0])) all &= prepared(tid, s(x, "id")).equals("1");
                    pr.addProperty("status", all ? "2" : "1");
                }
                return ok("备课成功", JsonNull.INSTANCE);
            }
            default:
                return fail("接口不存在");
        }
    }

    // ============================================================
    // Approval by the school/platform admin (outside the app): {kind: bind|school, id, status: approved|rejected}
    // ============================================================
    static JsonObject approve() {
        JsonObject r = find(p("kind").equals("bind") ? "binds" : "schools", "id", p("id"));
        if (r == null || !p("status").matches("approved|rejected")) return fail("参数错误");
        r.addProperty(p("kind").equals("bind") ? "status" : "open_status", p("status"));
        return ok("操作成功", JsonNull.INSTANCE);
    }

    // ============================================================
    // Sign-in services (DingTalk, WeWork): plain replies in their own shape
    // ============================================================
    static JsonObject signIn(String p) {
        JsonObject set = db.getAsJsonObject("settings"), ww = set.getAsJsonObject("wework");
        if (p.endsWith("/getuserinfo")) {
            // Any token this server has issued passes here, including one from the DingTalk
            // gettoken route, and it stays valid until reset(), even though gettoken reports
            // expires_in 7200. WeCom itself accepts only its own tokens and rejects one after its
            // expires_in seconds.
            if (!accessTokens.contains(p("access_token"))) return obj("errcode", 40014, "errmsg", "invalid access_token");
            // The code is looked up in settings.wework.codes on every call and is never used up or
            // timed out, so the same code signs in again and again. WeCom's sign-in code can be
            // redeemed only once and lapses after five minutes.
            String user = ww.getAsJsonObject("codes").has(p("code")) ? ww.getAsJsonObject("codes").get(p("code")).getAsString() : null;
            return user == null ? obj("errcode", 40029, "errmsg", "invalid code") : obj("errcode", 0, "errmsg", "ok", "UserId", user, "DeviceId", "");
        }
        JsonObject d = set.getAsJsonObject("ding");
        boolean good = p.startsWith("/dingtalk/")
                ? p("appkey").equals(s(d, "appkey")) && p("appsecret").equals(s(d, "appsecret"))
                : p("corpid").equals(s(ww, "corpid")) && p("corpsecret").equals(s(ww, "corpsecret"));
        if (!good) return obj("errcode", 40001, "errmsg", "invalid credential");
        // The token gets no expiry time. Only reset() clears accessTokens, so the 7200 below is
        // reported but never enforced.
        String token = md5("" + random.nextLong() + System.nanoTime());
        accessTokens.add(token);
        return obj("errcode", 0, "errmsg", "ok", "access_token", token, "expires_in", 7200);
    }

    // ============================================================
    // Web pages (/index/): agreements, course intro (ke), notice (tongzhi), anchor (anchor)
    // ============================================================
    static String webPage(String p) {
        JsonObject set = db.getAsJsonObject("settings");
        if (p.equals("/index/logine/agreement.html")) return s(set, "agreement");
        if (p.equals("/index/logine/agreement2.html")) return s(set, "privacy");
        if (!p.equals("/index/login/html")) return null;
        String id = p("id");
        if (req.has("ke")) {
            for (JsonObject c : rows("courses")) if (md5("0:" + s(c, "id")).equals(id)) return html(s(c, "course_name"), s(c, "intro"));
            for (JsonObject pr : rows("prepare")) {
                JsonObject c = find("courses", "id", s(pr, "course_id"));
                if (md5("0:" + s(pr, "id")).equals(id)) return html(s(c, "course_name"), s(c, "intro"));
            }
        } else if (req.has("tongzhi")) {
            for (JsonObject m : rows("messages")) if (md5("1:" + s(m, "id")).equals(id)) return html(s(m, "title"), s(m, "content"));
        } else if (req.has("anchor")) {
            for (JsonObject c : rows("courses")) {
                for (JsonObject ch : chapters(c)) {
                    for (JsonElement e : ch.getAsJsonArray("anchors")) {
                        JsonObject a = e.getAsJsonObject();
                        if (md5("2:" + s(a, "id")).equals(id)) return html(s(a, "title"), s(a, "content"));
                    }
                }
            }
        }
        return null;
    }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    // ============================================================
    // Domain helpers
    // ============================================================
    static JsonObject loggedIn(JsonObject u) {
        String msg = s(u, "shenfen").equals("1")
                ? (s(find("schools", "id", s(u, "admin_id")), "open_status").equals("approved") ? "登录成功" : "")
                : (schoolOf(u).isEmpty() ? "登录成功，您还未绑定学校" : "登录成功");
        return ok(msg, obj("id", s(u, "id"), "admin_id", s(u, "admin_id"), "tel", s(u, "tel"), "teacher_name", s(u, "teacher_name"),
                "wechat", s(u, "wechat"), "qwechat", s(u, "qwechat"), "dingding", s(u, "dingding")));
    }

    static boolean useCode(String tel, String code) {
        Long live = codeLive.get(tel);
        if (live == null || live < System.currentTimeMillis() || !code.equals(codes.get(tel))) return false;
        codeLive.remove(tel);
        return true;
    }

    static boolean idCardOk(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** The teacher's bound school (approved bind), or the school a principal administers. */
    static String schoolOf(JsonObject u) {
        if (s(u, "shenfen").equals("1")) return s(u, "admin_id");
        JsonObject b = bind(s(u, "id"));
        return b != null && s(b, "status").equals("approved") ? s(b, "school_id") : "";
    }

    static JsonObject bind(String tid) {
        List<JsonObject> bs = where("binds", "teacher_id", tid);
        return bs.isEmpty() ? null : bs.get(bs.size() - 1);
    }

    static boolean visible(JsonObject t, JsonObject m) {
        return s(m, "school_id").isEmpty() || s(m, "school_id").equals(schoolOf(t));
    }

    static JsonObject state(String tid, JsonObject m) {
        JsonObject st = first("message_state", r -> s(r, "teacher_id").equals(tid) && s(r, "message_id").equals(s(m, "id")));
        if (st == null) table("message_state").add(st = obj("teacher_id", tid, "message_id", s(m, "id"), "look", "0", "deleted", "0"));
        return st;
    }

    static JsonObject messageJson(String tid, JsonObject m) {
        return obj("id", s(m, "id"), "title", s(m, "title"), "send_time", s(m, "send_time"), "school_id", s(m, "school_id"),
                "look", s(state(tid, m), "look"), "file_url", s(m, "file_url"), "img", url(s(m, "img")));
    }

    static JsonObject classOf(JsonObject session) {
        return find("classes", "id", s(session, "class_id"));
    }

    static List<JsonObject> sessionsOf(String tid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject se : rows("sessions")) if (s(classOf(se), "teacher_id").equals(tid)) list.add(se);
        list.sort(Comparator.comparing(StandInServer::at));
        return list;
    }

    /** The teacher's points since a day ("" = all): [0] the total, [1..4] by type. */
    static int[] points(String tid, String since) {
        int[] sum = new int[5];
        for (JsonObject pt : where("points", "teacher_id", tid)) {
            if (s(pt, "integral_update").compareTo(since) >= 0) {
                sum[Integer.parseInt(s(pt, "type"))] += pt.get("integral").getAsInt();
                sum[0] += pt.get("integral").getAsInt();
            }
        }
        return sum;
    }

    static String at(JsonObject session) {
        return s(session, "date") + " " + s(session, "start");
    }

    static String roomName(JsonObject c) {
        return s(find("rooms", "id", s(c, "room_id")), "school_room");
    }

    static JsonObject classJson(JsonObject c, boolean hanzi) {
        int done = 0;
        String next = "";
        for (JsonObject se : where("sessions", "class_id", s(c, "id"))) {
            if (s(se, "status").equals("1")) done++;
            else if (next.isEmpty() || at(se).compareTo(next) < 0) next = at(se);
        }
        JsonArray weeks = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("schedule")) {
            String w = s(e.getAsJsonObject(), "week");
            weeks.add(obj("week", hanzi ? "星期" + WEEK.charAt(Integer.parseInt(w) - 1) : w, "time_data", e.getAsJsonObject().get("times")));
        }
        return obj("id", s(c, "id"), "class_name", s(c, "class_name"), "campus", s(find("campuses", "id", s(c, "campus_id")), "campus"),
                "school_room", roomName(c), "class_num", s(c, "class_num"), "next_start_time", next,
                "status", s(c, "status"), "complete_num", "" + done, "num", s(c, "num"), hanzi ? "time_data_yes" : "time_data", weeks);
    }

    static List<JsonObject> chapters(JsonObject course) {
        List<JsonObject> list = new ArrayList<>();
        if (course != null) {
            for (JsonElement sec : course.getAsJsonArray("content")) {
                for (JsonElement ch : sec.getAsJsonObject().getAsJsonArray("list")) list.add(ch.getAsJsonObject());
            }
        }
        return list;
    }

    /** {course, chapter} of a chapter id (nulls when unknown). */
    static JsonObject[] chapter(String id) {
        for (JsonObject c : rows("courses")) for (JsonObject ch : chapters(c)) if (s(ch, "id").equals(id)) return new JsonObject[]{c, ch};
        return new JsonObject[2];
    }

    static String prepared(String tid, String chapterId) {
        return first("chapter_prepare", r -> s(r, "teacher_id").equals(tid) && s(r, "chapter_id").equals(chapterId)) == null ? "0" : "1";
    }

    static List<JsonObject> prepares(String tid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject pr : where("prepare", "teacher_id", tid)) if (s(pr, "removed").equals("0")) list.add(pr);
        return list;
    }

    static String kck(String tid, String courseId) {
        return first("library", r -> s(r, "teacher_id").equals(tid) && s(r, "course_id").equals(courseId)) == null ? "0" : "1";
    }

    static String levelName(JsonObject c) {
        return s(find("levels", "id", s(c, "level_id")), "levelname");
    }

    static boolean courseMatches(JsonObject c, String search) {
        return eq(p("library"), s(c, "library")) && eq(p("course_type"), s(c, "course_type_id")) && eq(p("dance"), s(c, "fenlei_id"))
                && eq(p("level"), s(c, "level_id")) && s(c, "course_name").contains(search);
    }

    /** order "1": early to late, otherwise late to early. */
    static void sortByTime(List<JsonObject> list, java.util.function.Function<JsonObject, String> time) {
        Comparator<JsonObject> by = Comparator.comparing(time);
        list.sort(p("order").equals("1") ? by : by.reversed());
    }

    static JsonObject introduce(String tid, JsonObject c, String id) {
        JsonArray content = new JsonArray(), files = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("content")) {
            JsonArray list = new JsonArray();
            for (JsonElement ch : e.getAsJsonObject().getAsJsonArray("list")) {
                String cid = s(ch.getAsJsonObject(), "id");
                list.add(obj("id", cid, "title", s(ch.getAsJsonObject(), "title"), "status", prepared(tid, cid)));
            }
            content.add(obj("title", s(e.getAsJsonObject(), "title"), "list", list));
        }
        for (JsonElement e : c.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            files.add(obj("filename", s(f, "filename"), "fileurl", url(s(f, "fileurl")), "filetype", s(f, "filetype")));
        }
        return obj("id", id, "course_id", s(c, "id"), "course_name", s(c, "course_name"), "cover_img", url(s(c, "cover_img")),
                "levelname", levelName(c), "is_kck", kck(tid, s(c, "id")), "content", content, "course_files", files);
    }

    static <T> List<T> page(List<T> all) {
        int curr = Math.max(1, p("curr").isEmpty() ? 1 : Integer.parseInt(p("curr"))), limit = p("limit").isEmpty() ? 10 : Integer.parseInt(p("limit"));
        int from = Math.min(all.size(), (curr - 1) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    static String days(String date) {
        return date.isEmpty() ? "0" : "" + java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(date), LocalDate.now());
    }

    // ============================================================
    // Data and JSON helpers
    // ============================================================
    static String p(String key) {
        return s(req, key);
    }

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static boolean eq(String wanted, String have) {
        return wanted.isEmpty() || wanted.equals(have);
    }

    static JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    static List<JsonObject> rows(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(name)) list.add(e.getAsJsonObject());
        return list;
    }

    static List<JsonObject> where(String name, String key, String value) {
        List<JsonObject> list = rows(name);
        list.removeIf(r -> !s(r, key).equals(value));
        return list;
    }

    static JsonObject first(String name, Predicate<JsonObject> test) {
        for (JsonObject r : rows(name)) if (test.test(r)) return r;
        return null;
    }

    static JsonObject find(String name, String key, String value) {
        return first(name, r -> s(r, key).equals(value));
    }

    static void remove(String name, Predicate<JsonObject> test) {
        JsonArray a = table(name);
        for (int i = a.size() - 1; i >= 0; i--) if (test.test(a.get(i).getAsJsonObject())) a.remove(i);
    }

    static String nextId(String name) {
        int max = 0;
        for (JsonObject r : rows(name)) max = Math.max(max, s(r, "id").isEmpty() ? 0 : Integer.parseInt(s(r, "id")));
        return "" + (max + 1);
    }

    static String url(String file) {
        return file.isEmpty() || file.startsWith("http") ? file : base + file;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonObject ok(String msg, JsonElement data) {
        return obj("code", 1, "msg", msg, "time", "" + System.currentTimeMillis() / 1000, "data", data);
    }

    static JsonObject fail(String msg, JsonElement data) {
        JsonObject o = ok(msg, data);
        o.addProperty("code", 0);
        return o;
    }

    static JsonObject fail(String msg) {
        return fail(msg, JsonNull.INSTANCE);
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
