/*
 * Stand-in for the game-SDK account server behind XianYu_Domain: not the real server; a small
 * JDK-only HTTP server on 127.0.0.1 that keeps accounts, tokens, bindings, codes, lead codes and
 * orders in memory and answers {"code","msg","data"} from its input and state.
 * The user-centre calls are forms it reads. The merge calls (/merge/*) are RSA-encrypted with a key
 * whose private half nobody has, so they are not read: they are answered from the server's own state
 * (the identity of the latest user-centre login, else a new third-party id; the bound state it keeps).
 * A verification code or a new password is "sent" by printing it (System.out).
 * Nothing here pays an order: an H5 order stays "1" (awaiting payment); /merge/callback closes one ("3")
 * only for a channel purchase the client verifies, and the billing stand-in never makes one.
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class AccountServer {

    /** Test hook: the init answer's adStatus (1 shows the ad after login). */
    public static volatile int adStatus = 0;
    /** Test hook: orders one identity may place before /merge/amount answers "1015". */
    public static volatile int orderLimit = 10;

    private static final Map<Integer, AccountServer> RUNNING = new HashMap<>();
    private static final String OK = "1", FAIL = "0", BAD_CODE = "05", NOT_BOUND = "301",
            ALREADY_BOUND = "1011", NO_BIRTHDAY = "1014", REACH_LIMIT = "1015";

    private static class User {
        String xyid, account, password, token, regSource, email, mobile, ccore, ccorePass;
        boolean bound, birthday;
    }

    private static class Order {
        String orderNo, xyid, status;
    }

    /** Failure answer thrown by the handlers. */
    private static class Fail extends Exception {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final int port;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byAccount = new HashMap<>(), byXyid = new HashMap<>(),
            byToken = new HashMap<>(), byLeadCode = new HashMap<>();
    private final Map<String, String> activeCodes = new HashMap<>(), lastCodes = new HashMap<>(),
            lastMessages = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Integer> hits = new HashMap<>();
    private int nextXyid = 100001, nextOrder = 1;
    /** Identity of the latest user-centre login, handed to the next /merge/login. */
    private User pending;
    private boolean pendingNew;
    /** Identity of the latest /merge/login, used by the other merge calls. */
    private User current;
    private Order lastOrder;

    /** Binds 127.0.0.1 at the port of baseUrl, or returns the instance already serving it. */
    public static synchronized AccountServer start(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        int port = uri.getPort() < 0 ? 80 : uri.getPort();
        AccountServer s = RUNNING.get(port);
        if (s == null) {
            s = new AccountServer(baseUrl, port);
            RUNNING.put(port, s);
        }
        return s;
    }

    private AccountServer(String baseUrl, int port) throws IOException {
        this.port = port;
        this.base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        log("listening on " + base);
    }

    public void stop() {
        synchronized (AccountServer.class) {
            RUNNING.remove(port);
        }
        server.stop(0);
        log("stopped");
    }

    /** Test hook: the latest code sent to a phone number (area code + number) or an e-mail. */
    public synchronized String lastCode(String target) {
        return lastCodes.get(key(target));
    }

    /** Test hook: the latest text sent to a phone number or e-mail (codes, recovered passwords). */
    public synchronized String lastMessage(String target) {
        return lastMessages.get(key(target));
    }

    /** Test hook: the number of the latest order placed through /merge/order, or null. */
    public synchronized String lastOrderNo() {
        return lastOrder == null ? null : lastOrder.orderNo;
    }

    /** Test hook: how many requests a path has had. */
    public synchronized int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            if (path.equals("/agreement.html") || path.equals("/ad/page.html") || path.equals("/pay/h5")) {
                page(ex, path);
                return;
            }
            if (path.equals("/ad/banner.png")) {
                send(ex, 200, "image/png", banner());
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if (!path.startsWith("/merge/")) parseForm(new String(body, StandardCharsets.UTF_8), p);
            Object data;
            synchronized (this) {
                hits.merge(path, 1, Integer::sum);
                try {
                    data = route(path, p);
                } catch (Fail f) {
                    log(path + " -> " + f.code + " " + f.getMessage());
                    sendJson(ex, f.code, f.getMessage(), null);
                    return;
                }
            }
            if (data == null) {
                send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            log(path + " -> 1");
            sendJson(ex, OK, "success", data);
        } catch (RuntimeException e) {
            log(path + " error " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers one API path; null means the path is unknown. */
    private Object route(String path, Map<String, String> p) throws Fail {
        switch (path) {
            case "/init/sdk/init": return init(p);
            case "/init/sdk/menuInit": return menuInit();
            case "/ucenter/reg/random": return regRandom();
            case "/ucenter/reg/general": return regGeneral(p);
            case "/ucenter/login/general": return login(p);
            case "/ucenter/login/token": return tokenLogin(p);
            case "/ucenter/isoOperateSms/sendvcode": return sendCode(phoneOf(p), "mobile");
            case "/ucenter/operate/vcodeVerify":
            case "/ucenter/operate/newVcodeVerify": return bindMobile(p);
            case "/ucenter/isoOperateSms/bindVcode": return sendCode(boundMobile(auth(p)), "mobile");
            case "/ucenter/operate/newPwVerify": return changePwd(p, true, "vcode", "password");
            case "/ucenter/operate/bindVcodeVerify": return unbindMobile(p);
            case "/ucenter/user/eamil": return sendCode(emailOf(p), "email");
            case "/ucenter/user/bindEamil": return bindEmail(p);
            case "/ucenter/user/userEamil": return sendCode(emailTarget(p), "email");
            case "/ucenter/user/unBindEamil": return unbindEmail(p);
            case "/ucenter/user/updatePwdEmail": return changePwd(p, false, "emailCode", "newPassword");
            case "/ucenter/operate/accountVerify": return accountVerify(p, phoneOf(p), true);
            case "/ucenter/operate/accountVerifyEmail": return accountVerify(p, emailOf(p), false);
            case "/ucenter/operate/iosPwdVcodeVerify": return recoverPwd(p, phoneOf(p), true);
            case "/ucenter/user/fgtPwdEmail": return recoverPwd(p, emailOf(p), false);
            case "/ucenter/codeLogin/login": return leadCodeLogin(p);
            case "/ucenter/codeLogin/create": return leadCodeCreate(p);
            case "/merge/login": return mergeLogin();
            case "/merge/bind": return mergeBind();
            case "/merge/order": return mergeOrder();
            case "/merge/callback": return mergeCallback();
            case "/merge/status": return lastOrder == null || current == null || !lastOrder.xyid.equals(current.xyid) ? "0" : lastOrder.status;
            case "/merge/compensate/oneStore": return new LinkedHashMap<>();
            case "/merge/amount": return amount();
            case "/merge/birthday": return birthday();
            default: return null;
        }
    }

    // ---- init ----

    private Object init(Map<String, String> p) throws Fail {
        String gameId = p.get("gameId");
        if (empty(gameId) || "0".equals(gameId)) throw new Fail(FAIL, "Unknown game");
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("downloadUrl", "");
        update.put("updateLog", "");
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("adUrl", base + "/ad/banner.png");
        ad.put("adJumpUrl", base + "/ad/page.html");
        ad.put("adTitle", "Game " + gameId + " news");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("updateForceApp", 0);
        d.put("updateData", update);
        d.put("floatingWindowStatus", 0);
        d.put("adStatus", adStatus);
        d.put("adData", ad);
        d.put("agreementUrl", base + "/agreement.html");
        return d;
    }

    private Object menuInit() {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("advStatus", adStatus);
        d.put("advImage", base + "/ad/banner.png");
        d.put("advUrl", base + "/ad/page.html");
        return d;
    }

    // ---- login and registration ----

    private Object regRandom() {
        String name;
        do {
            name = "guest" + (100000 + random.nextInt(900000));
        } while (byAccount.containsKey(name));
        User u = newUser(name, randomText(8, "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789"), "0");
        return loggedIn(u, true, true);
    }

    private Object regGeneral(Map<String, String> p) throws Fail {
        String account = trim(p.get("account")), pwd = trim(p.get("password"));
        if (!account.matches("[A-Za-z0-9,_@.]{6,16}")) throw new Fail(FAIL, "Invalid account name");
        checkPassword(pwd);
        if (byAccount.containsKey(account)) throw new Fail(FAIL, "This account already exists");
        return loggedIn(newUser(account, pwd, "1"), true, false);
    }

    private Object login(Map<String, String> p) throws Fail {
        User u = byAccount.get(trim(first(p, "account", "userName")));
        if (u == null || !u.password.equals(trim(p.get("password"))))
            throw new Fail(FAIL, "Wrong account or password");
        return loggedIn(u, false, false);
    }

    private Object tokenLogin(Map<String, String> p) throws Fail {
        User u = byToken.get(trim(p.get("token")));
        String xyid = trim(p.get("xyid"));
        if (u == null || (!xyid.isEmpty() && !xyid.equals(u.xyid)))
            throw new Fail(FAIL, "Login expired, please log in again");
        return loggedIn(u, false, false);
    }

    private Object leadCodeLogin(Map<String, String> p) throws Fail {
        User u = byLeadCode.get(trim(p.get("ccore")));
        if (u == null || !u.ccorePass.equals(trim(p.get("ccorePass"))))
            throw new Fail(FAIL, "Wrong lead code or password");
        return loggedIn(u, false, false);
    }

    private Object leadCodeCreate(Map<String, String> p) throws Fail {
        User u = byXyid.get(trim(p.get("xyid")));
        if (u == null || !u.token.equals(trim(p.get("token"))))
            throw new Fail(FAIL, "Login expired, please log in again");
        String pwd = trim(p.get("ccorePass"));
        checkPassword(pwd);
        if (u.ccore == null) {
            do {
                u.ccore = randomText(10, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
            } while (byLeadCode.containsKey(u.ccore));
            byLeadCode.put(u.ccore, u);
        }
        u.ccorePass = pwd;
        log("lead code " + u.ccore + " for xyid " + u.xyid);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("ccore", u.ccore);
        d.put("xyid", u.xyid);
        d.put("token", u.token);
        return d;
    }

    private Object loggedIn(User u, boolean isNew, boolean withPassword) {
        pending = u;
        pendingNew = isNew;
        return userBean(u, withPassword);
    }

    // ---- mobile, e-mail, password ----

    private Object sendCode(String target, String kind) throws Fail {
        if (empty(target)) throw new Fail(FAIL, "No " + kind + " given");
        String code = String.valueOf(100000 + random.nextInt(900000));
        activeCodes.put(key(target), code);
        lastCodes.put(key(target), code);
        message(target, "verification code " + code);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put(kind, target);
        return d;
    }

    private Object bindMobile(Map<String, String> p) throws Fail {
        User u = auth(p);
        String mobile = phoneOf(p);
        if (empty(mobile)) throw new Fail(FAIL, "No mobile given");
        takeCode(mobile, p.get("vcode"));
        for (User o : byXyid.values())
            if (o != u && mobile.equals(o.mobile)) throw new Fail(FAIL, "This number is bound to another account");
        u.mobile = mobile;
        return userBean(u, false);
    }

    private Object unbindMobile(Map<String, String> p) throws Fail {
        User u = auth(p);
        takeCode(boundMobile(u), p.get("vcode"));
        u.mobile = null;
        return userBean(u, false);
    }

    private Object bindEmail(Map<String, String> p) throws Fail {
        User u = auth(p);
        String email = emailOf(p);
        if (empty(email)) throw new Fail(FAIL, "No e-mail given");
        takeCode(email, p.get("emailCode"));
        for (User o : byXyid.values())
            if (o != u && email.equalsIgnoreCase(o.email)) throw new Fail(FAIL, "This e-mail is bound to another account");
        u.email = email;
        return userBean(u, false);
    }

    private Object unbindEmail(Map<String, String> p) throws Fail {
        User u = auth(p);
        String email = boundEmail(u);
        if (!empty(p.get("email")) && !email.equalsIgnoreCase(trim(p.get("email"))))
            throw new Fail(NOT_BOUND, "This e-mail is not bound to the account");
        takeCode(email, p.get("emailCode"));
        u.email = null;
        return userBean(u, false);
    }

    /** Sends the code for BIND_USER_EMAIL: to the e-mail given, else to the e-mail of the token's or the named account. */
    private String emailTarget(Map<String, String> p) throws Fail {
        String email = emailOf(p);
        if (!empty(email)) return email;
        String account = trim(p.get("account"));
        if (account.contains("@")) return account;
        User u = byToken.get(trim(p.get("token")));
        if (u == null) u = byAccount.get(account);
        if (u == null) throw new Fail(FAIL, "Account not found");
        return boundEmail(u);
    }

    private Object changePwd(Map<String, String> p, boolean byMobile, String codeKey, String pwdKey) throws Fail {
        User u = auth(p);
        String target = byMobile ? boundMobile(u) : boundEmail(u);
        String pwd = trim(p.get(pwdKey));
        checkPassword(pwd);
        takeCode(target, p.get(codeKey));
        u.password = pwd;
        log("password changed for " + u.account);
        return new LinkedHashMap<>();
    }

    private Object accountVerify(Map<String, String> p, String target, boolean phone) throws Fail {
        User u = byAccount.get(trim(first(p, "account", "userName")));
        if (u == null) throw new Fail(FAIL, "Account not found");
        String bound = phone ? u.mobile : u.email;
        if (empty(target) || bound == null || !bound.equalsIgnoreCase(target))
            throw new Fail(NOT_BOUND, "The account has no such " + (phone ? "mobile" : "e-mail") + " binding");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("account", u.account);
        return d;
    }

    /** Checks the code sent to the account's bound phone or e-mail, then sets a new password and sends it there. */
    private Object recoverPwd(Map<String, String> p, String target, boolean phone) throws Fail {
        accountVerify(p, target, phone);
        User u = byAccount.get(trim(first(p, "account", "userName")));
        takeCode(target, first(p, "vcode", "emailCode", "code"));
        String pwd = trim(first(p, "newPassword", "password", "newPwd", "pwd"));
        if (pwd.isEmpty()) pwd = randomText(8, "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789");
        checkPassword(pwd);
        u.password = pwd;
        message(target, "new password for " + u.account + ": " + pwd);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("account", u.account);
        return d;
    }

    // ---- merge calls (body unreadable) ----

    private Object mergeLogin() {
        boolean isNew = pendingNew;
        User u = pending;
        Map<String, Object> ext;
        if (u != null) {
            ext = userBean(u, false);
        } else {
            u = newUser(null, null, "");
            isNew = true;
            ext = new LinkedHashMap<>();
            ext.put("id", u.xyid);
            ext.put("sub", u.xyid);
            ext.put("name", "user" + u.xyid);
        }
        pending = null;
        pendingNew = false;
        current = u;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("xyid", u.xyid);
        d.put("token", u.token);
        d.put("extension", json(ext));
        d.put("state", isNew ? "1" : "0");
        d.put("bindState", u.bound ? "1" : "0");
        if (u.bound) {
            Map<String, Object> bu = new LinkedHashMap<>();
            bu.put("xyid", u.xyid);
            bu.put("token", u.token);
            bu.put("bindState", "");
            bu.put("channelUserName", "");
            d.put("bindUser", json(bu));
        } else {
            d.put("bindUser", "");
        }
        return d;
    }

    private Object mergeBind() throws Fail {
        User u = currentUser();
        if (u.bound) throw new Fail(ALREADY_BOUND, "This account is already bound");
        u.bound = true;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("xyid", u.xyid);
        d.put("bindState", "1");
        return d;
    }

    private Object mergeOrder() throws Fail {
        User u = currentUser();
        Order o = new Order();
        o.orderNo = "XY" + System.currentTimeMillis() + String.format("%04d", nextOrder++);
        o.xyid = u.xyid;
        o.status = "1";
        orders.put(o.orderNo, o);
        lastOrder = o;
        log("order " + o.orderNo + " for xyid " + u.xyid);
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("channelProductId", "");
        ext.put("channelProductName", "");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderNo", o.orderNo);
        d.put("orderUrl", base + "/pay/h5?orderNo=" + o.orderNo);
        d.put("flag", "0");
        d.put("checkY", "");
        d.put("extension", json(ext));
        return d;
    }

    /** A channel payment was verified: closes the identity's latest open order. */
    private Object mergeCallback() throws Fail {
        User u = currentUser();
        if (lastOrder == null || !lastOrder.xyid.equals(u.xyid) || lastOrder.status.compareTo("3") >= 0)
            throw new Fail(FAIL, "No open order");
        lastOrder.status = "3";
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderNo", lastOrder.orderNo);
        d.put("status", lastOrder.status);
        return d;
    }

    private Object amount() throws Fail {
        User u = currentUser();
        if (!u.birthday) throw new Fail(NO_BIRTHDAY, "Please enter your birthday");
        return withinLimit(u);
    }

    private Object birthday() throws Fail {
        User u = currentUser();
        u.birthday = true;
        return withinLimit(u);
    }

    private Object withinLimit(User u) throws Fail {
        int count = 0;
        for (Order o : orders.values()) if (o.xyid.equals(u.xyid)) count++;
        if (count >= orderLimit) throw new Fail(REACH_LIMIT, "The monthly payment limit is reached");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orders", count);
        d.put("limit", orderLimit);
        return d;
    }

    // ---- helpers ----

    private User newUser(String account, String password, String regSource) {
        User u = new User();
        u.xyid = String.valueOf(nextXyid++);
        u.account = account;
        u.password = password;
        u.regSource = regSource;
        u.token = randomText(32, "0123456789abcdef");
        byXyid.put(u.xyid, u);
        byToken.put(u.token, u);
        if (account != null) byAccount.put(account, u);
        log("new " + (account == null ? "third-party id " + u.xyid : "account " + account + " xyid " + u.xyid));
        return u;
    }

    private Map<String, Object> userBean(User u, boolean withPassword) {
        String name = u.account != null ? u.account : (u.ccore != null ? u.ccore : "");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("xyid", u.xyid);
        d.put("token", u.token);
        d.put("userName", name);
        d.put("account", name);
        if (withPassword) d.put("password", u.password);
        d.put("regSource", u.regSource);
        d.put("email", u.email == null ? "" : u.email);
        d.put("mobile", u.mobile == null ? "" : u.mobile);
        d.put("bindEmail", u.email == null ? "0" : "1");
        d.put("bindMobile", u.mobile == null ? "0" : "1");
        return d;
    }

    private User auth(Map<String, String> p) throws Fail {
        User u = byToken.get(trim(p.get("token")));
        String id = trim(first(p, "userId", "xyid"));
        if (u == null || (!id.isEmpty() && !id.equals(u.xyid)))
            throw new Fail(FAIL, "Login expired, please log in again");
        return u;
    }

    private User currentUser() throws Fail {
        if (current == null) throw new Fail(FAIL, "Not logged in");
        return current;
    }

    private static String boundMobile(User u) throws Fail {
        if (u.mobile == null) throw new Fail(NOT_BOUND, "No mobile number is bound");
        return u.mobile;
    }

    private static String boundEmail(User u) throws Fail {
        if (u.email == null) throw new Fail(NOT_BOUND, "No e-mail is bound");
        return u.email;
    }

    private static String phoneOf(Map<String, String> p) {
        return trim(first(p, "mobile", "phone")).replace("+", "").replace(" ", "");
    }

    private static String emailOf(Map<String, String> p) {
        return trim(p.get("email"));
    }

    private void takeCode(String target, String code) throws Fail {
        String k = key(target), sent = activeCodes.get(k);
        if (sent == null || !sent.equals(trim(code))) throw new Fail(BAD_CODE, "Wrong or expired verification code");
        activeCodes.remove(k);
    }

    private static void checkPassword(String pwd) throws Fail {
        if (!pwd.matches("[A-Za-z0-9~!@#$%^*?]{6,30}")) throw new Fail(FAIL, "Invalid password");
    }

    private void message(String target, String text) {
        lastMessages.put(key(target), text);
        log("to " + target + ": " + text);
    }

    private String randomText(int len, String chars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) if (!empty(p.get(k))) return p.get(k);
        return "";
    }

    private static String key(String target) {
        return trim(target).toLowerCase().replace("+", "").replace(" ", "");
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void log(String s) {
        System.out.println("[AccountServer] " + s);
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            try {
                into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                // not a form (an encrypted body): ignored
            }
        }
    }

    private static String json(Object v) {
        if (v == null) return "null";
        if (v instanceof Number || v instanceof Boolean) return v.toString();
        if (v instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (sb.length() > 1) sb.append(',');
                sb.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : v.toString().toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    private void sendJson(HttpExchange ex, String code, String msg, Object data) throws IOException {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        send(ex, 200, "application/json; charset=utf-8", json(r).getBytes(StandardCharsets.UTF_8));
    }

    private void page(HttpExchange ex, String path) throws IOException {
        String title, text;
        int status = 200;
        if (path.equals("/agreement.html")) {
            title = "User agreement";
            text = "By creating an account you accept the terms of use and the privacy policy of this game.";
        } else if (path.equals("/ad/page.html")) {
            title = "News";
            text = "Latest news of the game.";
        } else {
            Map<String, String> q = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), q);
            Order o;
            synchronized (this) {
                o = orders.get(trim(q.get("orderNo")));
            }
            title = "Payment";
            if (o == null) {
                status = 404;
                text = "Unknown order.";
            } else {
                text = "Order " + o.orderNo + ": " + ("1".equals(o.status) ? "awaiting payment." : "paid.");
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        send(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] banner() throws IOException {
        BufferedImage img = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 600; x++) img.setRGB(x, y, x / 50 % 2 == 0 ? 0x3366cc : 0x5588ee);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
