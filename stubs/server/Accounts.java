// The replacement server's account methods: login, session, mobile binding, passwords, SMS codes (it plays the SMS gateway), feedback, client registration, version, basic data.
package server;

import server.SchoolServer.Method;
import server.SchoolServer.Req;
import server.SchoolServer.RpcError;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.nio.charset.StandardCharsets;
import java.util.*;

import static server.SchoolServer.fail;
import static server.SchoolServer.m;
import static server.SchoolServer.state;

class Accounts {
    static final long CODE_LIFE = 10 * 60000L, RESEND = 60000L;
    static final SecureRandom RANDOM = new SecureRandom();

    static void register(Map<String, Method> m) {
        m.put("user.login", Accounts::login);
        m.put("user.info.get", r -> userJson(r.me(), null));
        m.put("user.mobile.bind", Accounts::bindMobile);
        m.put("user.password.reset", Accounts::resetPassword);
        m.put("user.password.update", Accounts::updatePassword);
        m.put("sms.code.send", Accounts::sendCode);
        m.put("sms.code.check", Accounts::checkCode);
        m.put("feedback.add", Accounts::feedback);
        m.put("client.reg", Accounts::registerClient);
        m.put("client.bind", Accounts::bindClient);
        m.put("client.version.check", Accounts::checkVersion);
        m.put("auth.platform", Accounts::authPlatform);
        m.put("basicdata.get", Accounts::basicData);
        m.put("questiontype.list", r -> m("list", r.s.questionTypes));
    }

    static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> userJson(Store.User u, String ak) {
        return m("ak", ak, "userId", u.userId, "userSno", u.userSno, "nickname", u.nickname, "mobile", u.mobile == null ? "" : u.mobile,
                "email", u.email, "role", u.role, "userType", u.role, "certId", u.certId, "sex", u.sex, "birthday", "",
                "weixinNickName", "", "qqNickname", "");
    }

    static Store.User byLogin(Store s, String login) {
        for (Store.User u : s.users) if (login.equals(u.loginId) || login.equals(u.mobile)) return u;
        return null;
    }

    static Object login(Req r) {
        String loginId = r.need("loginId", "登录名"), salted = r.need("saltedPassword", "密码"), salt = r.str("salt");
        Store.User u = byLogin(r.s, loginId);
        if (u == null) throw new RpcError("2212", "登录名不存在");
        if (!md5Hex(u.password + (salt == null ? "" : salt)).equalsIgnoreCase(salted)) throw new RpcError("2263", "密码错误，请重新输入");
        String ak = UUID.randomUUID().toString().replace("-", "");
        // a new login ends the account's other sessions: their calls answer 009
        for (Map.Entry<String, Long> e : r.s.sessions.entrySet()) if (e.getValue() == u.userId) r.s.ended.add(e.getKey());
        r.s.sessions.keySet().removeAll(r.s.ended);
        r.s.sessions.put(ak, u.userId);
        return userJson(u, ak);
    }

    static String mobile(Req r) {
        String mobile = r.need("mobile", "手机号");
        if (!mobile.matches("1\\d{10}")) throw new RpcError("3300", "手机号码格式不正确");
        return mobile;
    }

    static Object sendCode(Req r) {
        String mobile = mobile(r), type = r.need("type", "验证码类型");
        Store.User owner = byLogin(r.s, mobile);
        if ("b".equals(type) && owner != null) throw new RpcError("3348", "手机号已被绑定，不能重复绑定");
        if ("p".equals(type) && owner == null) throw new RpcError("2212", "该手机号未注册");
        Store.Sms old = r.s.smsCodes.get(mobile + "|" + type);
        long now = System.currentTimeMillis();
        if (old != null && now - old.sentAt < RESEND) throw new RpcError("2443", "验证码发送过于频繁，请稍后再试");
        Store.Sms sms = new Store.Sms();
        sms.code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.sentAt = now;
        r.s.smsCodes.put(mobile + "|" + type, sms);
        // The code goes only to standard output; an SMS gateway would text it to the phone.
        System.out.println("[sms] to " + mobile + " type " + type + " code " + sms.code);
        return m("state", true, "regState", owner == null ? "n" : "y");
    }

    /** The code sent to mobile for type, if it is right and not expired. */
    static Store.Sms code(Req r, String mobile, String type, String code) {
        Store.Sms sms = r.s.smsCodes.get(mobile + "|" + type);
        if (sms == null || code == null || !sms.code.equals(code.trim()) || System.currentTimeMillis() - sms.sentAt > CODE_LIFE)
            throw new RpcError("2619", "验证码错误或已过期");
        return sms;
    }

    static Object checkCode(Req r) {
        String mobile = mobile(r);
        code(r, mobile, r.str("type"), r.need("code", "验证码")).checked = true;
        return state(true);
    }

    static Object bindMobile(Req r) {
        Store.User me = r.me();
        String mobile = mobile(r);
        code(r, mobile, "b", r.need("code", "验证码"));
        Store.User owner = byLogin(r.s, mobile);
        if (owner != null && owner != me) throw new RpcError("3348", "手机号已被绑定，不能重复绑定");
        me.mobile = mobile;
        r.s.smsCodes.remove(mobile + "|b");
        return state(true);
    }

    static Object resetPassword(Req r) {
        String mobile = mobile(r), password = r.need("newPassword", "新密码");
        Store.Sms sms = r.s.smsCodes.get(mobile + "|p");
        if (sms == null || !sms.checked || System.currentTimeMillis() - sms.sentAt > CODE_LIFE) throw new RpcError("2619", "验证码错误或已过期");
        Store.User u = byLogin(r.s, mobile);
        if (u == null) throw new RpcError("2212", "该手机号未注册");
        u.password = password;
        r.s.smsCodes.remove(mobile + "|p");
        return state(true);
    }

    static Object updatePassword(Req r) {
        Store.User me = r.me();
        String old = r.need("oldPassword", "原密码"), password = r.need("newPassword", "新密码");
        if (!old.equals(me.password) && !old.equalsIgnoreCase(md5Hex(me.password))) throw new RpcError("3313", "原密码错误");
        me.password = password;
        return state(true);
    }

    static Object feedback(Req r) {
        Store.User me = r.me();
        r.s.feedbacks.add(m("userId", me.userId, "content", r.need("content", "反馈内容"), "appType", r.str("appType"), "time", System.currentTimeMillis()));
        return state(true);
    }

    static Object registerClient(Req r) {
        String id = r.s.nextId("D");
        r.s.devices.put(id, 0L);
        return m("deviceId", id, "deviceToken", r.str("deviceToken"));
    }

    static Object bindClient(Req r) {
        Store.User me = r.me();
        String id = r.need("deviceId", "设备号");
        if (!r.s.devices.containsKey(id)) throw fail("设备未注册");
        r.s.devices.put(id, me.userId);
        return state(true);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static int parse(String s) { try { return Integer.parseInt(s.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; } }

    static Object checkVersion(Req r) {
        Store.Version v = r.s.version;
        String client = r.str("clientVersion");
        boolean old = client != null && compareVersions(client, v.currentVersion) < 0;
        boolean unsupported = client != null && v.lowestVersion != null && compareVersions(client, v.lowestVersion) < 0;
        return m("type", unsupported ? 3 : old ? 2 : 1, "currentVersion", v.currentVersion, "memo", v.memo, "updateUrl", old || unsupported ? r.s.filesUrl + v.updateUrl : "");
    }

    static Object authPlatform(Req r) {
        Store.User u = r.s.user(r.num("userId", 0));
        String sno = r.str("sno");
        if (u == null || (sno != null && !sno.equals(u.userSno))) throw new RpcError("2212", "用户不存在");
        return m("state", true, "userId", u.userId);
    }

    static Object basicData(Req r) {
        List<Object> certSubjects = new ArrayList<>();
        for (Store.Subject s : r.s.subjects)
            certSubjects.add(m("certId", s.certId, "certName", s.certName, "subjectId", s.subjectId, "subjectName", s.subjectName));
        return m("certSubjectList", certSubjects, "accountEntryList", r.s.accountEntryList);
    }
}
