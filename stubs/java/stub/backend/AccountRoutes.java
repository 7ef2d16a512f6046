/*
 * Stand-in backend (see Backend): login and account endpoints, captcha pictures and SMS codes,
 * file upload, IM token, push client ids, protocols and the app update check.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static stub.backend.Db.i;
import static stub.backend.Db.now;
import static stub.backend.Db.o;
import static stub.backend.Db.pick;
import static stub.backend.Db.s;

class AccountRoutes {
    /** authenticateKey -> {uid, openid}: waiting for the mini-program safety certification. */
    private final Map<String, String[]> certifyKeys = new HashMap<>();
    private final Map<String, String> resetKeys = new HashMap<>();
    private final Map<String, String> bindKeys = new HashMap<>();
    private final Backend b;
    private final Db db;

    private AccountRoutes(Backend b) {
        this.b = b;
        this.db = b.db;
    }

    static void register(Backend b) {
        AccountRoutes a = new AccountRoutes(b);
        b.on("GET", "app/message/captcha/picture", a::captcha);
        b.on("POST", "app/user/send/login/code", r -> a.sendSms(r, null, false));
        b.on("POST", "app/user/send/password/code", r -> a.sendSms(r, null, true));
        b.on("POST", "app/user/change/mobile/old/sms", r -> a.sendSms(r, s(r.user(), "mobile"), true));
        b.on("POST", "app/user/change/mobile/new/sms", a::newMobileSms);
        b.on("POST", "auth/oauth/token", a::token);
        b.on("POST", "app/user/login/security/certified", a::certified);
        b.on("POST", "app/user/login/wechat/app", a::register4Wechat);
        b.on("GET", "app/user/info", r -> baseInfo(r.user()));
        b.on("GET", "app/user/consumer/homepage", a::homeInfo);
        b.on("PUT", "app/user", a::updateUser);
        b.on("POST", "app/user/init/password", a::initPassword);
        b.on("POST", "app/user/validate/password/code", a::resetKey);
        b.on("PUT", "app/user/password/reset", a::resetPassword);
        b.on("GET", "app/user/change/mobile/{code}", a::bindKey);
        b.on("POST", "app/user/change/mobile", a::changeMobile);
        b.on("GET", "app/user/logout", a::deleteAccount);
        b.on("GET", "app/user/login/out", a::logout);
        b.on("POST", "app/res/file/user", a::upload);
        b.on("POST", "app/res/file/user/validateImg", a::upload);
        b.on("GET", "app/im/user/token", r -> Backend.imToken(r.uid()));
        b.on("GET", "app/im/refresh/user/token", r -> Backend.imToken(r.uid()));
        b.on("POST", "app/message/ge/tui/add/ge/tui/client", a::pushClient);
        b.on("POST", "app/message/ge/tui/refresh/ge/tui/client", a::pushClient);
        b.on("GET", "app/update/app", a::update);
        b.on("POST", "app/protocol/code/list", a::newestProtocol);
        b.on("POST", "app/protocol/record/list", a::protocolsToAgree);
        b.on("POST", "app/protocol/record", a::agreeProtocols);
        b.on("GET", "app/protocol/{id}", r -> protocolInfo(a.db.get("protocols", "id", r.p("id"), "协议")));
    }

    // ---- captcha and SMS ----------------------------------------------------------------------

    private Object captcha(Backend.Req r) {
        String token = Backend.hex(12);
        String code = Backend.digits(4);
        b.captchas.put(token, code);
        System.out.println("Captcha " + token + ": " + code);
        return o("captchaToken", token, "captchaBase64", Backend.base64(Backend.png(Backend.captchaPicture(code))));
    }

    /** The body must carry a captcha token and the text of its picture (whatever the keys). */
    private void checkCaptcha(Backend.Req r) {
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            String code = e.getValue().isJsonPrimitive() ? b.captchas.get(e.getValue().getAsString()) : null;
            if (code == null) continue;
            for (Map.Entry<String, JsonElement> other : r.body.entrySet()) {
                if (other.getValue().isJsonPrimitive() && code.equalsIgnoreCase(other.getValue().getAsString())) {
                    b.captchas.remove(e.getValue().getAsString());
                    return;
                }
            }
            b.captchas.remove(e.getValue().getAsString());
            throw Backend.fail(23001, "图形验证码错误");
        }
        throw Backend.fail(23001, "图形验证码已失效，请刷新");
    }

    private static String mobile(Backend.Req r) {
        return r.s("mobile", "phone", "iphone", "telephone", "username");
    }

    /** No SMS gateway here: the code goes to the log and is kept for checking. */
    private Object sendSms(Backend.Req r, String mobile, boolean mustExist) {
        checkCaptcha(r);
        if (mobile == null) mobile = mobile(r);
        if (mobile == null || !mobile.matches("\\d{11}")) throw Backend.fail(23006, "手机号格式不正确");
        if (mustExist && db.find("users", "mobile", mobile) == null) throw Backend.fail(23010, "该手机号未注册");
        String code = Backend.digits(6);
        b.smsCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return null;
    }

    private Object newMobileSms(Backend.Req r) {
        r.uid();
        String mobile = mobile(r);
        if (mobile != null && db.find("users", "mobile", mobile) != null) throw Backend.fail(23020, "该手机号已注册");
        return sendSms(r, mobile, false);
    }

    private void checkSms(String mobile, String code) {
        if (code == null || !code.equals(b.smsCodes.get(mobile))) throw Backend.fail(23007, "短信验证码错误");
    }

    // ---- tokens -------------------------------------------------------------------------------

    /**
     * POST auth/oauth/token (form): grant_type password (username|mobile, password), sms
     * (mobile, code), refresh_token (refresh_token) or wechat (code "wxcode:<openid>").
     */
    private Object token(Backend.Req r) {
        r.client();
        String grant = String.valueOf(r.s("grant_type", "grantType")).toLowerCase();
        String loginType = r.s("login_type", "loginType", "type");
        if ("sms".equals(loginType)) grant = "sms";
        switch (grant) {
            case "refresh_token": {
                String refresh = r.s("refresh_token", "refreshToken");
                String uid = refresh == null ? null : b.refreshUid.get(refresh);
                if (uid == null || db.user(uid) == null) {
                    throw new Backend.Fail(401, 10010, "您的登录已失效，请重新登录");
                }
                return b.issueTokens(uid);
            }
            case "wechat": case "wx": case "weixin": case "wechat_app": case "wechat_code":
                return wechatLogin(r.need("code", "wxCode"));
            case "sms": case "sms_code": case "smscode": case "mobile":
                return smsLogin(mobile(r), r.s("code", "smsCode", "sms_code", "password"));
            case "password": case "pwd":
                return passwordLogin(mobile(r), r.s("password", "pwd"));
            default:
                throw new Backend.Fail(400, 10006, "不支持的授权类型: " + grant);
        }
    }

    private Object passwordLogin(String mobile, String password) {
        JsonObject user = db.find("users", "mobile", mobile);
        if (user != null && s(user, "password") == null) throw Backend.fail(23003, "该账号尚未设置密码，请使用验证码登录");
        if (user == null || !s(user, "password").equals(password)) throw Backend.fail(23002, "账号或密码错误");
        return login(user);
    }

    /** SMS login registers an unknown phone as a new user. */
    private Object smsLogin(String mobile, String code) {
        checkSms(mobile, code);
        JsonObject user = db.find("users", "mobile", mobile);
        if (user == null) user = newUser(mobile, null);
        Object token = login(user);
        b.smsCodes.remove(mobile);
        return token;
    }

    /** Users registered elsewhere must pass the mini-program safety certification once: 23044. */
    private Object login(JsonObject user) {
        if (Db.b(user, "certify")) {
            String key = Backend.hex(12);
            certifyKeys.put(key, new String[]{s(user, "uid"), null});
            throw Backend.fail(23044, key);
        }
        return b.issueTokens(s(user, "uid"));
    }

    /**
     * The openid is taken straight from the code, so wxcode:abc gives abc. WeChat's own login
     * instead exchanges the code through its API to get the openid.
     */
    private static String openid(String wxCode) {
        if (wxCode == null || !wxCode.startsWith("wxcode:") || wxCode.length() == 7) throw Backend.fail(23005, "微信授权码无效");
        return wxCode.substring(7);
    }

    private Object wechatLogin(String wxCode) {
        JsonObject user = db.find("users", "wxOpenId", openid(wxCode));
        if (user == null) throw Backend.fail(23004, "该微信尚未注册，请绑定手机号");
        return b.issueTokens(s(user, "uid"));
    }

    /** POST app/user/login/wechat/app {mobile, code (SMS), wxCode}: bind a WeChat to a phone. */
    private Object register4Wechat(Backend.Req r) {
        r.client();
        String mobile = mobile(r);
        String code = r.s("code", "smsCode", "verifyCode");
        String openid = openid(r.s("wxCode", "wechatCode", "authCode"));
        checkSms(mobile, code);
        JsonObject user = db.find("users", "mobile", mobile);
        JsonObject other = db.find("users", "wxOpenId", openid);
        if (user == null) {
            if (other != null) throw Backend.fail(23049, "该微信已绑定其他手机号");
            user = newUser(mobile, openid);
        } else if (s(user, "wxOpenId") == null) {
            // The phone already has an account: the mini-program certification binds it.
            String key = Backend.hex(12);
            certifyKeys.put(key, new String[]{s(user, "uid"), openid});
            throw Backend.fail(23044, key);
        } else if (!openid.equals(s(user, "wxOpenId"))) {
            throw Backend.fail(23048, "该手机已绑定其他微信号");
        }
        b.smsCodes.remove(mobile);
        return b.issueTokens(s(user, "uid"));
    }

    /** POST app/user/login/security/certified {authenticateKey}: after the mini-program check. */
    private Object certified(Backend.Req r) {
        r.client();
        String[] entry = certifyKeys.remove(r.need("authenticateKey", "key"));
        if (entry == null || db.user(entry[0]) == null) throw Backend.fail(23045, "安全认证已失效，请重新登录");
        JsonObject user = db.user(entry[0]);
        user.remove("certify");
        if (entry[1] != null && db.find("users", "wxOpenId", entry[1]) == null) user.addProperty("wxOpenId", entry[1]);
        return b.issueTokens(entry[0]);
    }

    private JsonObject newUser(String mobile, String openid) {
        JsonObject user = o("uid", db.id("u"), "userName", "用户" + mobile.substring(7), "mobile", mobile,
                "headPic", b.base + "img/avatar-default.png", "sex", "0", "roleType", "7",
                "initializedPassword", 0, "openLogout", 1, "wxOpenId", openid, "createTime", now());
        db.table("users").add(user);
        return user;
    }

    // ---- user info ----------------------------------------------------------------------------

    static JsonObject baseInfo(JsonObject user) {
        return pick(user, "uid", "userName", "mobile", "birthday", "headPic", "sex", "roleType",
                "initializedPassword", "openLogout");
    }

    private Object homeInfo(Backend.Req r) {
        String uid = r.uid();
        JsonObject info = baseInfo(db.user(uid));
        info.addProperty("packageNum", db.where("packages", p -> uid.equals(s(p, "uid"))).size());
        info.addProperty("collectNum", db.where("collects", c -> uid.equals(s(c, "uid"))).size());
        info.addProperty("attentionNum", db.where("attentions", c -> uid.equals(s(c, "uid"))).size());
        int[] n = new int[4];
        for (JsonObject order : db.where("orders", x -> uid.equals(s(x, "uid")) && !Db.b(x, "deleted"))) {
            int st = i(order, "status");
            if (st <= 3) n[st]++;
        }
        info.add("userOrderStatistics", o("waitPaidNum", n[1], "waitDeliverNum", n[2], "waitReceiveNum", n[3]));
        info.addProperty("isDistributor", i(db.user(uid), "isDistributor"));
        info.addProperty("earnings", Db.d(db.user(uid), "earnings"));
        return info;
    }

    private Object updateUser(Backend.Req r) {
        JsonObject user = r.user();
        for (String k : new String[]{"userName", "headPic", "sex", "birthday"}) {
            String v = r.s(k);
            if (v != null) user.addProperty(k, v);
        }
        return null;
    }

    private Object initPassword(Backend.Req r) {
        JsonObject user = r.user();
        String password = r.need("password", "pwd", "newPassword");
        if (password.length() < 6 || password.length() > 20) throw Backend.fail(23011, "请输入6-20位密码");
        user.addProperty("password", password);
        user.addProperty("initializedPassword", 1);
        return null;
    }

    private Object resetKey(Backend.Req r) {
        String mobile = mobile(r);
        checkSms(mobile, r.s("code", "smsCode"));
        if (db.find("users", "mobile", mobile) == null) throw Backend.fail(23010, "该手机号未注册");
        b.smsCodes.remove(mobile);
        String key = Backend.hex(12);
        resetKeys.put(key, mobile);
        return o("resetPasswordKey", key);
    }

    private Object resetPassword(Backend.Req r) {
        String mobile = resetKeys.get(r.need("resetPasswordKey", "key", "passwordKey"));
        if (mobile == null) throw Backend.fail(23012, "重置密码已失效，请重新获取验证码");
        String password = r.need("password", "pwd", "newPassword");
        if (password.length() < 6 || password.length() > 20) throw Backend.fail(23011, "请输入6-20位密码");
        resetKeys.values().remove(mobile);
        JsonObject user = db.get("users", "mobile", mobile, "用户");
        user.addProperty("password", password);
        user.addProperty("initializedPassword", 1);
        return null;
    }

    private Object bindKey(Backend.Req r) {
        JsonObject user = r.user();
        checkSms(s(user, "mobile"), r.p("code"));
        b.smsCodes.remove(s(user, "mobile"));
        String key = Backend.hex(12);
        bindKeys.put(key, s(user, "uid"));
        return key;
    }

    private Object changeMobile(Backend.Req r) {
        JsonObject user = r.user();
        String mobile = mobile(r);
        if (!s(user, "uid").equals(bindKeys.remove(r.need("bindKey", "key")))) throw Backend.fail(23021, "原手机验证已失效");
        checkSms(mobile, r.s("code", "smsCode"));
        if (db.find("users", "mobile", mobile) != null) throw Backend.fail(23020, "该手机号已注册");
        b.smsCodes.remove(mobile);
        user.addProperty("mobile", mobile);
        return null;
    }

    private Object deleteAccount(Backend.Req r) {
        String uid = r.uid();
        db.table("users").remove(db.user(uid));
        b.revokeUser(uid);
        return null;
    }

    private Object logout(Backend.Req r) {
        b.revokeUser(r.uid());
        return null;
    }

    // ---- files, push, update, protocols -------------------------------------------------------

    /** Multipart upload: stored in memory and served back from this server. */
    private Object upload(Backend.Req r) {
        r.uid();
        if (r.files.isEmpty()) throw Backend.fail(400, "没有上传文件");
        String key = r.files.keySet().iterator().next();
        String name = String.valueOf(r.fileNames.get(key));
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String path = "res/" + Backend.hex(8) + ext;
        b.files.put(path, r.files.get(key));
        return b.base + path;
    }

    private Object pushClient(Backend.Req r) {
        String uid = r.uid();
        String clientId = r.need("clientId", "clientid", "cid");
        db.table("pushClients").removeIf(p -> uid.equals(s(p, "uid")));
        db.table("pushClients").add(o("uid", uid, "clientId", clientId));
        return null;
    }

    private Object update(Backend.Req r) {
        JsonObject v = db.settings.getAsJsonObject("appVersion");
        String client = r.header("version") != null ? r.header("version") : r.s("version", "clientVersion") != null ? r.s("version", "clientVersion") : s(v, "clientVersion");
        JsonObject info = pick(v, "latestVersion", "channelName", "channelUrl", "description", "forceRefresh");
        info.addProperty("clientVersion", client);
        info.addProperty("hasNewVersion", compare(s(v, "latestVersion"), client) > 0);
        return info;
    }

    private static int compare(String a, String c) {
        String[] x = a.split("\\.");
        String[] y = c.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int d = (k < x.length ? Integer.parseInt(x[k]) : 0) - (k < y.length ? Integer.parseInt(y[k]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static JsonObject protocolInfo(JsonObject p) {
        return pick(p, "id", "content", "version", "request", "protocolCode");
    }

    /** The newest version of the first asked-for protocol code. */
    private Object newestProtocol(Backend.Req r) {
        JsonObject best = null;
        for (String code : r.list("protocolCodes")) {
            for (JsonObject p : db.where("protocols", x -> code.equals(s(x, "protocolCode")))) {
                if (best == null || i(p, "version") > i(best, "version")) best = p;
            }
            if (best != null) return protocolInfo(best);
        }
        throw Backend.fail(404, "协议不存在");
    }

    /** The newest protocols of these codes that this user (or this device, logged out) has not agreed. */
    private Object protocolsToAgree(Backend.Req r) {
        String who = r.uidOrNull() != null ? r.uidOrNull() : "device";
        com.google.gson.JsonArray required = new com.google.gson.JsonArray();
        for (String code : r.list("protocolCodes")) {
            JsonObject newest = null;
            for (JsonObject p : db.where("protocols", x -> code.equals(s(x, "protocolCode")))) {
                if (newest == null || i(p, "version") > i(newest, "version")) newest = p;
            }
            JsonObject n = newest;
            if (n != null && db.where("protocolRecords", x -> who.equals(s(x, "who")) && s(n, "id").equals(s(x, "id"))
                    && i(x, "version") >= i(n, "version")).isEmpty()) {
                required.add(o("id", s(n, "id"), "version", i(n, "version")));
            }
        }
        return o("required", required.size() > 0, "requiredProtocols", required);
    }

    private Object agreeProtocols(Backend.Req r) {
        String who = r.uidOrNull() != null ? r.uidOrNull() : "device";
        for (JsonElement e : r.arr("protocolRecords")) {
            JsonObject rec = e.getAsJsonObject();
            db.get("protocols", "id", s(rec, "id"), "协议");
            db.table("protocolRecords").add(o("who", who, "id", s(rec, "id"), "version", i(rec, "version"), "time", now()));
        }
        return null;
    }
}
