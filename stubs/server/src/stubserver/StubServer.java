/*
 * Stand-in for the account book app's own server, which cannot be had. It answers the app's 32 API
 * endpoints (POST https://localhost:<port>/api/<name>, signed form fields as RequestParams sends them)
 * from what it keeps in memory while it runs, and serves the files of its data folder.
 *
 * Start: java stubs/server/src/stubserver/StubServer.java (from the project root). The port is the
 * system property stubserver.port, else 8443; keystore.p12 and data/ are read from stubs/server.
 * It cannot send mail, so it prints each code it mails: "[mail] to=<address> code=<code>".
 *
 * Reply: HTTP 200, {"code","msg", payload}. Codes: "0" success, "10" no data / empty page / not
 * found, "20" bad signature or parameter, "30" not logged in (user id and token do not match),
 * "40" wrong account, password or token, "50" already exists, "60" wrong or expired code.
 *
 * Data (written by the operators of a real server): data/update.properties (latest version, notes,
 * APK file, share settings), data/categories.properties (default and recommended category names),
 * data/help.txt (help articles), data/messages.txt (welcome messages each new user receives),
 * data/page/<name>.html and <name>.png (web pages and their images, served at /page/<name>).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static final String SECRET_KEY = "obverel-accountbook-secret";
    static final String SIGN_KEY = "obverel-accountbook-sign";
    static final String STORE_PASSWORD = "accountbook";
    static final String OK = "0", NO_DATA = "10", BAD_REQUEST = "20", NOT_LOGGED_IN = "30",
            LOGIN_REJECTED = "40", EXISTS = "50", WRONG_CODE = "60";
    static final Set<String> UNSIGNED = Set.of("sign", "ver", "pno", "language");
    static final Set<String> LOGIN_ENDPOINTS = Set.of("setPassword", "getUserInfo", "updateUserInfo",
            "uploadImage", "addEmail", "bindEmail", "getMessageCount", "getMessageList", "getMessageContent",
            "getRecording", "addRecording", "deleteRecording", "getExportRecording", "getStatisticsByYm",
            "getRecordingType", "getTag", "getTypeByRecommend", "addType", "deleteType", "getBorrowData",
            "addBorrowData", "deleteBorrowData", "backBorrowData");
    static final String OPEN_DATE = "0000-00-00";
    static final int TAG_COUNT = 6;
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    static final Pattern PAGE = Pattern.compile("[A-Za-z0-9_-]+\\.(html|png)");
    static final Pattern PART_NAME = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class User {
        String id, email = "", password = "", nickname = "", headImg = "", identity = "0", gender = "0",
                name = "", birthday = "", location = "", contact = "", loginname = "", token = "",
                pendingEmail = "";
    }

    static class Rec {
        String id, userId, type, typeId, entryName, amount, date, text;
    }

    static class Category {
        String id, userId, type, name;
    }

    static class Borrow {
        String id, userId, type, name, amount, date, exbackdate, text, isback = "0", backdate = "";
    }

    static class Article {
        String id = "", title, date = "";
        final List<String> items = new ArrayList<>();
        boolean read;
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final String base;
    private final Path data;
    private final Properties update, categories;
    private final List<Article> help, welcome;
    private final SecureRandom random = new SecureRandom();
    private long seq;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> qqUsers = new HashMap<>();
    private final Map<String, Rec> records = new LinkedHashMap<>();
    private final Map<String, Category> cats = new LinkedHashMap<>();
    private final Map<String, Borrow> borrows = new LinkedHashMap<>();
    private final Map<String, List<Article>> messages = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>(), bindCodes = new HashMap<>();

    public static void main(String[] args) {
        System.out.println("Server stand-in listening at " + start(Integer.getInteger("stubserver.port", 8443)).base);
    }

    /** Starts the server on localhost; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port, Path.of("stubs/server"));
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in cannot start", e);
        }
    }

    private StubServer(int port, Path dir) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("keystore.p12"))) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        base = "https://localhost:" + server.getAddress().getPort() + "/";
        data = dir.resolve("data");
        update = properties("update.properties");
        categories = properties("categories.properties");
        help = articles("help.txt");
        welcome = articles("messages.txt");
        for (int i = 0; i < help.size(); i++) {
            help.get(i).id = String.valueOf(i + 1);
            help.get(i).read = true;
        }
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    // ---- data files

    private Properties properties(String file) throws IOException {
        Properties p = new Properties();
        try (Reader in = Files.newBufferedReader(data.resolve(file), StandardCharsets.UTF_8)) {
            p.load(in);
        }
        return p;
    }

    private List<Article> articles(String file) throws IOException {
        List<Article> list = new ArrayList<>();
        Article a = null;
        StringBuilder text = new StringBuilder();
        for (String line : Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8)) {
            if (line.startsWith("== ")) {
                endArticle(a, text);
                a = new Article();
                a.title = line.substring(3).trim();
                list.add(a);
            } else if (a == null || line.startsWith("#")) {
                continue;
            } else if (line.startsWith("date: ")) {
                a.date = line.substring(6).trim();
            } else if (line.startsWith("img: ")) {
                a.items.add(text.toString().trim());
                a.items.add(absolute(line.substring(5).trim()));
                text.setLength(0);
            } else {
                text.append(line).append('\n');
            }
        }
        endArticle(a, text);
        return list;
    }

    private static void endArticle(Article a, StringBuilder text) {
        if (a != null && (a.items.isEmpty() || !text.toString().isBlank())) {
            a.items.add(text.toString().trim());
        }
        text.setLength(0);
    }

    private String absolute(String url) {
        return url.isEmpty() || url.startsWith("http") ? url : base + url.replaceFirst("^/", "");
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/api/")) {
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                Map<String, String> fields = new HashMap<>();
                Map<String, byte[]> files = new LinkedHashMap<>();
                if (type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type, fields, files);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), fields);
                }
                Map<String, Object> reply = call(path.substring(5), fields, files);
                if (reply == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    System.out.println("[api] " + path.substring(5) + " -> " + reply.get("code") + " " + reply.get("msg"));
                    send(ex, 200, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/page/") && PAGE.matcher(path.substring(6)).matches()
                    && Files.isRegularFile(data.resolve("page").resolve(path.substring(6)))) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8", Files.readAllBytes(data.resolve("page").resolve(path.substring(6))));
            } else if (path.equals("/download/" + update.getProperty("apk", ""))) {
                send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(data.resolve(update.getProperty("apk"))));
            } else if (path.startsWith("/uploads/") && upload(path.substring(9)) != null) {
                byte[] image = upload(path.substring(9));
                send(ex, 200, image.length > 0 && image[0] == (byte) 0x89 ? "image/png" : "image/jpeg", image);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static void parseForm(String body, Map<String, String> fields) {
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Lenient: the app's boundary "*****" and header layout are not RFC 2046; bytes are kept as they are. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, byte[]> files) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String header = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = PART_NAME.matcher(header);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (header.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private synchronized Map<String, Object> call(String name, Map<String, String> p, Map<String, byte[]> files) {
        try {
            if (!sign(p).equals(p.get("sign"))) {
                throw new Fail(BAD_REQUEST, "bad signature");
            }
            User u = null;
            if (LOGIN_ENDPOINTS.contains(name)) {
                u = users.get(param(p, "userid"));
                if (u == null || u.token.isEmpty() || !u.token.equals(p.get("token"))) {
                    throw new Fail(NOT_LOGGED_IN, "not logged in");
                }
            }
            return switch (name) {
                case "register" -> register(p);
                case "login" -> login(p);
                case "thirdLogin" -> thirdLogin(p);
                case "sendEmail" -> sendEmail(p);
                case "setPasswordByEmail" -> setPasswordByEmail(p);
                case "setPassword" -> setPassword(u, p);
                case "getUserInfo" -> loginInfo(u);
                case "updateUserInfo" -> updateUserInfo(u, p);
                case "uploadImage" -> uploadImage(u, files);
                case "addEmail" -> addEmail(u, p);
                case "bindEmail" -> bindEmail(u, p);
                case "getMessageCount" -> reply(OK, "ok", "msgcount",
                        String.valueOf(messagesOf(u).stream().filter(m -> !m.read).count()));
                case "getMessageList" -> page(p, messagesOf(u).stream().map(this::articleItem).collect(Collectors.toList()));
                case "getProblemList" -> page(p, help.stream().map(this::articleItem).collect(Collectors.toList()));
                case "getMessageContent" -> content(messagesOf(u), param(p, "id"));
                case "getProblemContent" -> content(help, param(p, "id"));
                case "getUpdateInfo" -> updateInfo(p);
                case "feedback" -> feedback(p);
                case "getRecording" -> getRecording(u, p);
                case "addRecording" -> addRecording(u, p);
                case "deleteRecording" -> delete(records, own(records, u, param(p, "recordid")).id);
                case "getExportRecording" -> exportRecording(u, p);
                case "getStatisticsByYm" -> statistics(u, p);
                case "getRecordingType" -> page(p, categoriesOf(u, type(p)).stream().map(StubServer::categoryItem).collect(Collectors.toList()));
                case "getTag" -> tags(u, p);
                case "getTypeByRecommend" -> recommended(u, p);
                case "addType" -> addType(u, p);
                case "deleteType" -> delete(cats, own(cats, u, param(p, "eid")).id);
                case "getBorrowData" -> getBorrowData(u, p);
                case "addBorrowData" -> addBorrowData(u, p);
                case "deleteBorrowData" -> delete(borrows, own(borrows, u, param(p, "borrowid")).id);
                case "backBorrowData" -> backBorrowData(u, p);
                default -> null;
            };
        } catch (Fail f) {
            return reply(f.code, f.getMessage());
        } catch (NumberFormatException | DateTimeParseException e) {
            return reply(BAD_REQUEST, "bad parameter: " + e.getMessage());
        }
    }

    // ---- account

    private Map<String, Object> register(Map<String, String> p) {
        String email = email(p);
        if (userByEmail(email) != null) {
            throw new Fail(EXISTS, "email already registered");
        }
        User u = newUser(required(p, "nickname"));
        u.email = email;
        u.loginname = email;
        u.password = required(p, "password");
        return reply(OK, "registered");
    }

    private Map<String, Object> login(Map<String, String> p) {
        String account = param(p, "email").trim();
        User u = users.values().stream().filter(x -> account.equalsIgnoreCase(x.email) || account.equalsIgnoreCase(x.loginname))
                .findFirst().orElse(null);
        boolean byPassword = p.containsKey("password");
        String given = byPassword ? p.get("password") : param(p, "token");
        String expected = u == null ? "" : byPassword ? u.password : u.token;
        if (expected.isEmpty() || !expected.equals(given)) {
            throw new Fail(LOGIN_REJECTED, "wrong account or password");
        }
        return loginInfo(withToken(u));
    }

    private Map<String, Object> thirdLogin(Map<String, String> p) {
        String openId = required(p, "openid");
        User u = qqUsers.get(openId);
        if (u == null) {
            u = newUser(param(p, "nickname"));
            u.loginname = "qq_" + openId;
            u.identity = "2";
            u.gender = param(p, "gender").isEmpty() ? "0" : p.get("gender");
            u.location = param(p, "location");
            u.headImg = param(p, "headimg");
            qqUsers.put(openId, u);
        }
        return loginInfo(withToken(u));
    }

    private Map<String, Object> sendEmail(Map<String, String> p) {
        User u = userByEmail(email(p));
        if (u == null) {
            throw new Fail(NO_DATA, "no account with this email");
        }
        resetCodes.put(u.id, mail(u.email));
        return reply(OK, "code sent", "userid", u.id);
    }

    private Map<String, Object> setPasswordByEmail(Map<String, String> p) {
        User u = users.get(param(p, "userid"));
        if (u == null || !param(p, "code").trim().equals(resetCodes.get(u.id))) {
            throw new Fail(WRONG_CODE, "wrong code");
        }
        u.password = required(p, "newpwd");
        u.token = "";
        resetCodes.remove(u.id);
        return reply(OK, "password set");
    }

    private Map<String, Object> setPassword(User u, Map<String, String> p) {
        if (u.password.isEmpty() || !u.password.equals(p.get("oldpwd"))) {
            throw new Fail(LOGIN_REJECTED, "wrong password");
        }
        u.password = required(p, "newpwd");
        u.token = "";
        return reply(OK, "password changed");
    }

    private Map<String, Object> updateUserInfo(User u, Map<String, String> p) {
        u.birthday = p.getOrDefault("birthday", u.birthday);
        u.contact = p.getOrDefault("contact", u.contact);
        u.gender = p.getOrDefault("gender", u.gender);
        u.location = p.getOrDefault("location", u.location);
        u.name = p.getOrDefault("name", u.name);
        u.nickname = p.getOrDefault("nickname", u.nickname);
        return reply(OK, "saved");
    }

    private Map<String, Object> uploadImage(User u, Map<String, byte[]> files) {
        byte[] image = files.getOrDefault("file", files.values().stream().findFirst().orElse(null));
        if (image == null || image.length == 0) {
            throw new Fail(BAD_REQUEST, "no file");
        }
        String name = "head_" + u.id + "_" + nextId() + (image[0] == (byte) 0x89 ? ".png" : ".jpg");
        uploads.put(name, image);
        u.headImg = base + "uploads/" + name;
        return reply(OK, "uploaded", "imgurl", u.headImg);
    }

    private Map<String, Object> addEmail(User u, Map<String, String> p) {
        String email = email(p);
        User other = userByEmail(email);
        if (other != null && other != u) {
            throw new Fail(EXISTS, "email belongs to another account");
        }
        u.pendingEmail = email;
        bindCodes.put(u.id, mail(email));
        return reply(OK, "code sent");
    }

    private Map<String, Object> bindEmail(User u, Map<String, String> p) {
        if (!param(p, "code").trim().equals(bindCodes.get(u.id))) {
            throw new Fail(WRONG_CODE, "wrong code");
        }
        u.email = u.pendingEmail;
        u.identity = "1";
        bindCodes.remove(u.id);
        return reply(OK, "email bound");
    }

    private User newUser(String nickname) {
        User u = new User();
        u.id = nextId();
        u.nickname = nickname;
        users.put(u.id, u);
        for (String type : List.of("1", "0")) {
            for (String name : names("default." + type)) {
                addCategory(u, type, name);
            }
        }
        List<Article> inbox = new ArrayList<>();
        String now = LocalDateTime.now().format(TIME);
        for (Article w : welcome) {
            Article m = new Article();
            m.id = nextId();
            m.title = w.title;
            m.date = now;
            m.items.addAll(w.items);
            inbox.add(m);
        }
        messages.put(u.id, inbox);
        return u;
    }

    private User withToken(User u) {
        if (u.token.isEmpty()) {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            u.token = HexFormat.of().formatHex(bytes);
        }
        return u;
    }

    private User userByEmail(String email) {
        return users.values().stream().filter(u -> u.email.equals(email)).findFirst().orElse(null);
    }

    private String mail(String email) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        System.out.println("[mail] to=" + email + " code=" + code);
        return code;
    }

    private static Map<String, Object> loginInfo(User u) {
        return reply(OK, "ok", "userid", u.id, "token", u.token, "loginname", u.loginname, "nickName", u.nickname,
                "headImg", u.headImg, "identity", u.identity, "integral", "0", "email", u.email, "gender", u.gender,
                "name", u.name, "birday", u.birthday, "location", u.location, "contact", u.contact);
    }

    // ---- messages, help, update, feedback

    private List<Article> messagesOf(User u) {
        List<Article> list = new ArrayList<>(messages.getOrDefault(u.id, List.of()));
        list.sort(Comparator.comparing((Article m) -> m.date).reversed());
        return list;
    }

    private Map<String, Object> articleItem(Article a) {
        return obj("id", a.id, "title", a.title, "content", a.items.get(0), "createtime", a.date,
                "isread", a.read ? "1" : "0");
    }

    private static Map<String, Object> content(List<Article> list, String id) {
        Article a = list.stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> new Fail(NO_DATA, "not found"));
        a.read = true;
        List<?> items = a.items.stream().map(c -> obj("content", c)).collect(Collectors.toList());
        return reply(OK, "ok", "title", a.title, "createtime", a.date, "data", items);
    }

    private Map<String, Object> updateInfo(Map<String, String> p) {
        String latest = update.getProperty("version", "");
        boolean newer = !latest.isEmpty() && compareVersions(latest, param(p, "ver")) > 0;
        String notes = newer ? update.getProperty("udescription", "") : "";
        return reply(OK, "ok", "version", newer ? latest : "",
                "appurl", newer ? base + "download/" + update.getProperty("apk", "") : "",
                "udescription", notes, "description", notes,
                "sharpUrl", absolute(update.getProperty("sharpUrl", "")),
                "promotionName", update.getProperty("promotionName", ""),
                "promotionurl", update.getProperty("promotionurl", ""));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        return i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i]) : 0;
    }

    private Map<String, Object> feedback(Map<String, String> p) {
        Map<String, Object> f = obj("content", required(p, "content"), "username", param(p, "username"),
                "qq", param(p, "qq"), "email", param(p, "email"), "phone", param(p, "phone"),
                "userid", param(p, "userid"), "time", LocalDateTime.now().format(TIME));
        feedback.add(f);
        System.out.println("[feedback] " + json(f));
        return reply(OK, "thank you");
    }

    // ---- records and statistics

    private Map<String, Object> getRecording(User u, Map<String, String> p) {
        String eid = param(p, "eid");
        String month = eid.isEmpty() ? "" : yearMonth(p);
        String filter = param(p, "type");
        String type = filter.equals("1") ? "1" : filter.equals("2") ? "0" : "";
        return page(p, recordsOf(u).stream()
                .filter(r -> eid.isEmpty() ? type.isEmpty() || r.type.equals(type) : r.typeId.equals(eid) && r.date.startsWith(month))
                .map(this::recordItem).collect(Collectors.toList()));
    }

    private Map<String, Object> addRecording(User u, Map<String, String> p) {
        String id = param(p, "recordid");
        Rec r = id.isEmpty() ? new Rec() : own(records, u, id);
        Category c = own(cats, u, required(p, "entry"));
        String type = type(p), amount = amount(required(p, "amount")), date = date(required(p, "data"));
        r.type = type;
        r.amount = amount;
        r.date = date;
        r.typeId = c.id;
        r.entryName = c.name;
        r.text = param(p, "text");
        if (id.isEmpty()) {
            r.id = nextId();
            r.userId = u.id;
            records.put(r.id, r);
        }
        return reply(OK, id.isEmpty() ? "recorded" : "modified");
    }

    private Map<String, Object> exportRecording(User u, Map<String, String> p) {
        String start = openDate(param(p, "startdate")), end = openDate(param(p, "enddate"));
        List<?> items = recordsOf(u).stream()
                .filter(r -> (start.isEmpty() || r.date.compareTo(start) >= 0) && (end.isEmpty() || r.date.compareTo(end) <= 0))
                .map(this::recordItem).collect(Collectors.toList());
        return items.isEmpty() ? reply(NO_DATA, "no data", "data", items) : reply(OK, "ok", "data", items);
    }

    private Map<String, Object> statistics(User u, Map<String, String> p) {
        String month = yearMonth(p);
        Map<String, BigDecimal> sums = new LinkedHashMap<>();
        Map<String, Rec> firsts = new HashMap<>();
        BigDecimal income = BigDecimal.ZERO, exes = BigDecimal.ZERO;
        for (Rec r : recordsOf(u)) {
            if (r.date.startsWith(month)) {
                BigDecimal amount = new BigDecimal(r.amount);
                sums.merge(r.type + ":" + r.typeId, amount, BigDecimal::add);
                firsts.putIfAbsent(r.type + ":" + r.typeId, r);
                if (r.type.equals("0")) {
                    income = income.add(amount);
                } else {
                    exes = exes.add(amount);
                }
            }
        }
        List<?> items = sums.entrySet().stream()
                .sorted(Map.Entry.<String, BigDecimal>comparingByValue().reversed())
                .map(e -> obj("id", firsts.get(e.getKey()).typeId, "rtype", firsts.get(e.getKey()).type,
                        "ename", entryName(firsts.get(e.getKey())), "amount", e.getValue().setScale(2).toPlainString()))
                .collect(Collectors.toList());
        return reply(OK, "ok", "income", income.setScale(2).toPlainString(), "exes", exes.setScale(2).toPlainString(), "data", items);
    }

    private List<Rec> recordsOf(User u) {
        return records.values().stream().filter(r -> r.userId.equals(u.id))
                .sorted(Comparator.comparing((Rec r) -> r.date).thenComparing(r -> Long.parseLong(r.id)).reversed())
                .collect(Collectors.toList());
    }

    private Map<String, Object> recordItem(Rec r) {
        return obj("id", r.id, "type", r.type, "typeid", r.typeId, "entryname", entryName(r), "amount", r.amount,
                "date", r.date, "text", r.text);
    }

    private String entryName(Rec r) {
        Category c = cats.get(r.typeId);
        return c == null ? r.entryName : c.name;
    }

    // ---- categories

    private List<Category> categoriesOf(User u, String type) {
        return cats.values().stream().filter(c -> c.userId.equals(u.id) && c.type.equals(type)).collect(Collectors.toList());
    }

    private static Map<String, Object> categoryItem(Category c) {
        return obj("id", c.id, "name", c.name, "value", c.type);
    }

    private Map<String, Object> tags(User u, Map<String, String> p) {
        Map<String, Long> uses = records.values().stream().filter(r -> r.userId.equals(u.id))
                .collect(Collectors.groupingBy(r -> r.typeId, Collectors.counting()));
        return list(categoriesOf(u, type(p)).stream()
                .sorted(Comparator.comparing((Category c) -> uses.getOrDefault(c.id, 0L)).reversed())
                .limit(TAG_COUNT).map(StubServer::categoryItem).collect(Collectors.toList()));
    }

    private Map<String, Object> recommended(User u, Map<String, String> p) {
        String type = type(p);
        List<String> taken = categoriesOf(u, type).stream().map(c -> c.name).collect(Collectors.toList());
        return list(names("recommend." + type).stream().filter(n -> !taken.contains(n))
                .map(n -> obj("id", "", "name", n, "value", type)).collect(Collectors.toList()));
    }

    private Map<String, Object> addType(User u, Map<String, String> p) {
        String eid = param(p, "eid"), type = type(p), name = required(p, "typename");
        Category c = eid.isEmpty() ? null : own(cats, u, eid);
        if (categoriesOf(u, type).stream().anyMatch(x -> x.name.equals(name) && x != cats.get(eid))) {
            throw new Fail(EXISTS, "category exists");
        }
        if (c == null) {
            c = addCategory(u, type, name);
        } else {
            c.type = type;
            c.name = name;
        }
        return reply(OK, "saved", "id", c.id, "name", c.name, "value", c.type);
    }

    private Category addCategory(User u, String type, String name) {
        Category c = new Category();
        c.id = nextId();
        c.userId = u.id;
        c.type = type;
        c.name = name;
        cats.put(c.id, c);
        return c;
    }

    private List<String> names(String key) {
        return Arrays.stream(categories.getProperty(key, "").split(","))
                .map(String::trim).filter(n -> !n.isEmpty()).collect(Collectors.toList());
    }

    // ---- borrow records

    private Map<String, Object> getBorrowData(User u, Map<String, String> p) {
        String type = type(p);
        return page(p, borrows.values().stream().filter(b -> b.userId.equals(u.id) && b.type.equals(type))
                .sorted(Comparator.comparing((Borrow b) -> b.date).thenComparing(b -> Long.parseLong(b.id)).reversed())
                .map(b -> obj("id", b.id, "type", b.type, "name", b.name, "amount", b.amount, "date", b.date,
                        "exbackdate", b.exbackdate, "text", b.text, "isback", b.isback, "backdate", b.backdate))
                .collect(Collectors.toList()));
    }

    private Map<String, Object> addBorrowData(User u, Map<String, String> p) {
        String id = param(p, "borrowid");
        Borrow b = id.isEmpty() ? new Borrow() : own(borrows, u, id);
        String type = type(p), name = required(p, "name"), amount = amount(required(p, "amount")),
                date = date(required(p, "data"));
        b.type = type;
        b.name = name;
        b.amount = amount;
        b.date = date;
        b.exbackdate = param(p, "borrowdata").trim();
        b.text = param(p, "text");
        if (id.isEmpty()) {
            b.id = nextId();
            b.userId = u.id;
            borrows.put(b.id, b);
        }
        return reply(OK, id.isEmpty() ? "recorded" : "modified");
    }

    private Map<String, Object> backBorrowData(User u, Map<String, String> p) {
        Borrow b = own(borrows, u, param(p, "borrowid"));
        b.backdate = date(required(p, "borrowdate"));
        b.isback = "1";
        return reply(OK, "returned");
    }

    // ---- helpers

    private String nextId() {
        return String.valueOf(++seq);
    }

    private static String param(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static String required(Map<String, String> p, String key) {
        String value = param(p, key).trim();
        if (value.isEmpty()) {
            throw new Fail(BAD_REQUEST, "missing " + key);
        }
        return value;
    }

    private static String email(Map<String, String> p) {
        String email = param(p, "email").trim().toLowerCase();
        if (!EMAIL.matcher(email).matches()) {
            throw new Fail(BAD_REQUEST, "bad email");
        }
        return email;
    }

    private static String type(Map<String, String> p) {
        String type = param(p, "type");
        if (!type.equals("0") && !type.equals("1")) {
            throw new Fail(BAD_REQUEST, "bad type");
        }
        return type;
    }

    private static String amount(String value) {
        BigDecimal amount = new BigDecimal(value);
        if (amount.signum() < 0) {
            throw new Fail(BAD_REQUEST, "negative amount");
        }
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String date(String value) {
        return LocalDate.parse(value).toString();
    }

    private static String openDate(String value) {
        return value.isEmpty() || value.equals(OPEN_DATE) ? "" : date(value);
    }

    private static String yearMonth(Map<String, String> p) {
        return String.format("%04d-%02d", Integer.parseInt(required(p, "year")), Integer.parseInt(required(p, "month")));
    }

    private static <T> T own(Map<String, T> map, User u, String id) {
        T item = map.get(id);
        String owner = item instanceof Rec r ? r.userId : item instanceof Category c ? c.userId
                : item instanceof Borrow b ? b.userId : null;
        if (owner == null || !owner.equals(u.id)) {
            throw new Fail(NO_DATA, "not found");
        }
        return item;
    }

    private static Map<String, Object> delete(Map<String, ?> map, String id) {
        map.remove(id);
        return reply(OK, "deleted");
    }

    private static Map<String, Object> page(Map<String, String> p, List<?> items) {
        int size = Integer.parseInt(p.getOrDefault("pagesize", "10")), index = Integer.parseInt(p.getOrDefault("pageindex", "1"));
        int from = (Math.max(index, 1) - 1) * Math.max(size, 1);
        return list(from < items.size() ? items.subList(from, Math.min(from + Math.max(size, 1), items.size())) : List.of());
    }

    private static Map<String, Object> list(List<?> items) {
        return items.isEmpty() ? reply(NO_DATA, "no data", "data", items) : reply(OK, "ok", "data", items);
    }

    static String sign(Map<String, String> p) {
        StringBuilder source = new StringBuilder(SECRET_KEY);
        new TreeMap<>(p).forEach((k, v) -> {
            if (!UNSIGNED.contains(k)) {
                source.append(v);
            }
        });
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5")
                    .digest(source.append(SIGN_KEY).toString().getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> reply(String code, String msg, Object... payload) {
        Map<String, Object> reply = obj("code", code, "msg", msg);
        reply.putAll(obj(payload));
        return reply;
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return map;
    }

    static String json(Object value) {
        if (value instanceof Map<?, ?> map) {
            StringJoiner out = new StringJoiner(",", "{", "}");
            map.forEach((k, v) -> out.add(quote(k.toString()) + ":" + json(v)));
            return out.toString();
        }
        if (value instanceof List<?> list) {
            StringJoiner out = new StringJoiner(",", "[", "]");
            list.forEach(v -> out.add(json(v)));
            return out.toString();
        }
        return quote(String.valueOf(value));
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> out.append("\\\"");
                case '\\' -> out.append("\\\\");
                case '\n' -> out.append("\\n");
                case '\r' -> out.append("\\r");
                case '\t' -> out.append("\\t");
                default -> out.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return out.append('"').toString();
    }
}
