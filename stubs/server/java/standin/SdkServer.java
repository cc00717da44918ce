/*
 * Stand-in for the SDK's backend: a JDK HttpServer on 127.0.0.1 that keeps accounts, tokens and
 * issued SMS codes in memory, seeded from seed.json. A request posts the form field "data":
 * {"methods": {"<method>": {params}}, "token": "<token>"}; the reply answers each method with
 * {"<method>": {"isSuccess", "msg", "code", "results"}}. No SMS leaves it: smsCode(phone) reads
 * the code it issued, as the phone's owner would. An image upload sends "data" as a part of a
 * multipart POST beside its "image" part (ForumArea.uploadData).
 * It is also the game's login-check server:
 * /cp/user/paylog/checkLoginP?app&sdk&uin&sess answers SUCCESS for a session it issued to the
 * user whose id is uin, else FAILED; and it takes the loading overlay's first-run report (DevInfo)
 * at /firstRunInfo: the form field "content" is kept and answered "1".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkServer implements HttpHandler {

    private final HttpServer server;
    private final Random random = new Random();
    /** Accounts by username. */
    private final Map<String, JSONObject> accounts = new HashMap<>();
    /** Usernames by token. */
    private final Map<String, String> tokens = new HashMap<>();
    /** The last code issued to each phone. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private int nextUserId = 10001;
    /** First-run reports received, each the JSON of its "content" field. */
    private final List<JSONObject> reports = new ArrayList<>();
    /** The methods of the other parts of the backend, each answered in its own file beside this one. */
    private final List<Area> areas = new ArrayList<>();
    private DownloadArea downloads;
    private ForumArea forum;

    interface Area {
        /** The answer to a method, or null when it is not this area's; me is null before a login. */
        JSONObject answer(String method, JSONObject params, JSONObject me) throws JSONException;

        /** The HTML page at the URI of a GET request, or null when it is not this area's. */
        default String page(java.net.URI uri) {
            return null;
        }
    }

    public SdkServer(int port) throws IOException {
        areas.add(new AccountArea(port));
        try (InputStream in = SdkServer.class.getResourceAsStream("seed.json")) {
            JSONArray seeded = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8))
                    .getJSONArray("accounts");
            for (int i = 0; i < seeded.length(); i++) {
                JSONObject a = seeded.getJSONObject(i);
                createAccount(a.getString("username"), a.getString("password"), a.getString("phone"))
                        .put("nick_name", a.getString("nick_name"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        areas.add(new UserArea());
        areas.add(downloads = new DownloadArea(port));
        WalletArea wallet = new WalletArea(this);
        areas.add(wallet);
        areas.add(new PayArea(port, wallet));
        areas.add(forum = new ForumArea(port));
        areas.add(new MessageArea(port));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.createContext("/firstRunInfo", this::report);
        server.createContext("/cp/user/paylog/checkLoginP", this::checkLogin);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    /** Keeps a first-run report and answers "1"; one without a readable content gets "0". */
    private void report(HttpExchange exchange) throws IOException {
        String answer = "1";
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject content = new JSONObject(formField(body, "content"));
            synchronized (this) {
                reports.add(content);
            }
        } catch (IOException | JSONException e) {
            answer = "0";
        }
        replyText(exchange, answer);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith(DownloadArea.FILES)) {
            downloads.serve(exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().startsWith(ForumArea.IMAGES)) {
            forum.image(exchange);
            return;
        }
        byte[] reply;
        int status = 200;
        if ("GET".equals(exchange.getRequestMethod())) {
            String page = null;
            synchronized (this) {
                for (int i = 0; i < areas.size() && page == null; i++) {
                    page = areas.get(i).page(exchange.getRequestURI());
                }
            }
            reply = String.valueOf(page).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(page == null ? 404 : 200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
            return;
        }
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            JSONObject data = type.startsWith("multipart/form-data") ? ForumArea.uploadData(body, type)
                    : new JSONObject(formField(new String(body, StandardCharsets.UTF_8), "data"));
            JSONObject methods = data.getJSONObject("methods");
            JSONObject answers = new JSONObject();
            synchronized (this) {
                String user = tokens.get(data.optString("token"));
                for (Iterator<String> it = methods.keys(); it.hasNext(); ) {
                    String method = it.next();
                    answers.put(method, answer(method, methods.getJSONObject(method), user));
                }
            }
            reply = answers.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private void checkLogin(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        boolean issued;
        try {
            String session = formField(query == null ? "" : query, "sess");
            String uin = formField(query, "uin");
            synchronized (this) {
                issued = tokens.containsKey(session)
                        && accounts.get(tokens.get(session)).optString("user_id").equals(uin);
            }
        } catch (IOException e) {
            issued = false;
        }
        replyText(exchange, issued ? "SUCCESS" : "FAILED");
    }

    private static void replyText(HttpExchange exchange, String text) throws IOException {
        byte[] reply = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JSONObject answer(String method, JSONObject p, String user) throws JSONException {
        JSONObject me = user == null ? null : accounts.get(user);
        if (me != null) {
            PayArea.landTopUps(me);
        }
        for (Area area : areas) {
            JSONObject answer = area.answer(method, p, me);
            if (answer != null) {
                return answer;
            }
        }
        switch (method) {
            case "v3.sdk.quickRegisterInfo":
                return ok("", new JSONObject().put("status", "normal").put("send_num", "10690000")
                        .put("loop_time", 30));
            case "v3.sdk.checkAccount":
                return ok("", findAccount(p.optString("username")) != null);
            case "v3.user.login": {
                JSONObject a = findAccount(p.optString("username"));
                if (a == null || !a.getString("password").equals(p.optString("password"))) {
                    return fail("用户名或密码错误");
                }
                return session(a);
            }
            case "v3.user.registerByUsername": {
                String name = p.optString("username");
                if (name.isEmpty() || p.optString("password").isEmpty()) {
                    return fail("用户名和密码不能为空");
                }
                if (findAccount(name) != null) {
                    return fail("该用户名已被注册");
                }
                return session(createAccount(name, p.getString("password"), ""));
            }
            case "v3.user.registerByPhone": {
                String phone = p.optString("phone");
                if (findAccount(phone) != null) {
                    return fail("该手机号已被注册");
                }
                if (!useCode(phone, p.optString("validate_code"))) {
                    return fail("验证码错误");
                }
                return session(createAccount(phone, p.optString("password"), phone));
            }
            case "v3.sdk.quickRegister": {
                String phone = p.optString("phone");
                if (phone.isEmpty() || findAccount(phone) != null) {
                    return fail("该手机号无法一键注册");
                }
                String password = String.valueOf(100000 + random.nextInt(900000));
                JSONObject results = session(createAccount(phone, password, phone))
                        .getJSONObject("results");
                return ok("注册成功", results.put("phone", phone).put("password", password));
            }
            case "v3.user.sendRegisterSms":
                return findAccount(p.optString("phone")) != null ? fail("该手机号已被注册")
                        : issueCode(p.optString("phone"));
            case "v3.user.sendResetPasswordSms":
                return findAccount(p.optString("phone")) == null ? fail("该手机号未绑定账号")
                        : issueCode(p.optString("phone"));
            case "v3.user.resetPasswordByPhone": {
                JSONObject a = findAccount(p.optString("phone"));
                if (a == null || !useCode(p.optString("phone"), p.optString("validate_code"))) {
                    return fail("验证码错误");
                }
                a.put("password", p.optString("new_password"));
                return ok("密码已重置", null);
            }
        }
        if (me == null) {
            return fail("请先登录");
        }
        switch (method) {
            case "v3.sdk.profile":
                return ok("", publicProfile(me));
            case "v3.user.updateProfile":
                for (Iterator<String> it = p.keys(); it.hasNext(); ) {
                    String key = it.next();
                    me.put(key, p.get(key));
                }
                return ok("修改成功", null);
            case "v3.user.updatePassword":
                if (!me.getString("password").equals(p.optString("old_password"))) {
                    return fail("原密码错误");
                }
                me.put("password", p.optString("new_password"));
                return ok("密码修改成功", null);
            case "v3.user.sendSmsToCurrentPhone":
                return me.getString("phone").isEmpty() ? fail("未绑定手机号")
                        : issueCode(me.getString("phone"));
            case "v3.user.checkCurrentPhoneForUpdatePhone":
                return p.optString("validate_code").equals(smsCodes.get(me.getString("phone")))
                        ? ok("验证成功", null) : fail("验证码错误");
            case "v3.user.sendUpdatePhoneSms":
                return findAccount(p.optString("new_phone")) != null ? fail("该手机号已被绑定")
                        : issueCode(p.optString("new_phone"));
            case "v3.user.updatePhone": {
                if (p.has("old_phone") && (!me.getString("phone").equals(p.getString("old_phone"))
                        || !useCode(p.getString("old_phone"), p.optString("old_validate_code")))) {
                    return fail("原手机验证码错误");
                }
                String phone = p.optString("new_phone");
                if (!useCode(phone, p.optString("new_validate_code"))) {
                    return fail("验证码错误");
                }
                me.put("phone", phone);
                return ok("手机号修改成功", null);
            }
            default:
                return fail("未知方法 " + method);
        }
    }

    private JSONObject createAccount(String username, String password, String phone)
            throws JSONException {
        JSONObject a = new JSONObject().put("user_id", String.valueOf(nextUserId++))
                .put("username", username).put("password", password).put("phone", phone)
                .put("display_name", username).put("nick_name", username).put("icon", "")
                .put("level", 1).put("vip_level", 0).put("v_flag", 0).put("v_reason", "")
                .put("user_flag", "").put("ccplay_money", 0).put("coupon_count", 0);
        accounts.put(username, a);
        return a;
    }

    /** An account by username, or by its bound phone. */
    JSONObject findAccount(String name) throws JSONException {
        if (accounts.containsKey(name)) {
            return accounts.get(name);
        }
        for (JSONObject a : accounts.values()) {
            if (!name.isEmpty() && name.equals(a.getString("phone"))) {
                return a;
            }
        }
        return null;
    }

    private JSONObject session(JSONObject account) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.getString("username"));
        return ok("", new JSONObject().put("authorization_token", token)
                .put("user_id", account.getString("user_id"))
                .put("display_name", account.getString("display_name")));
    }

    private JSONObject publicProfile(JSONObject account) throws JSONException {
        JSONObject profile = new JSONObject(account.toString());
        profile.remove("password");
        return profile;
    }

    private JSONObject issueCode(String phone) throws JSONException {
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号格式错误");
        }
        smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
        return ok("验证码已发送", null);
    }

    /** A code is good once, for the phone it was issued to. */
    private boolean useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    static JSONObject ok(String msg, Object results) throws JSONException {
        return new JSONObject().put("isSuccess", true).put("msg", msg).put("code", 200)
                .put("results", results == null ? JSONObject.NULL : results);
    }

    static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("isSuccess", false).put("msg", msg).put("code", 400)
                .put("results", JSONObject.NULL);
    }

    private static String formField(String body, String name) throws IOException {
        for (String pair : body.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        throw new IOException("no field " + name);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
