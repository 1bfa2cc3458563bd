/*
 * Backend stand-in (test code): login, SMS, registration, profile and "mine" endpoints of the
 * stand-in backend (apis.md groups A and B), plus the three uploads.
 */
package com.selmevia.server;

import static com.selmevia.server.BackendServer.bean;

import com.google.gson.JsonObject;
import com.selmevia.server.BackendServer.Call;
import com.selmevia.server.BackendServer.Fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AccountApi {

    private AccountApi() {
    }

    static void register(BackendServer s) {
        State st = s.state;

        // ---- SMS
        s.on("/api/el/sms/sendRegisterCode", false, c -> {
            String phone = phone(c.str("mobileNo"));
            if (st.usersByPhone.containsKey(phone)) {
                throw new Fail("该手机号已注册");
            }
            s.newSmsCode(phone);
            return null;
        });
        s.on("/api/el/sms/crCode", false, c -> {
            String phone = phone(c.str("mobileNo"));
            if (st.usersByPhone.containsKey(phone)) {
                throw new Fail("该手机号已注册");
            }
            s.checkSms(phone, c.str("code"));
            return true;
        });
        s.on("/api/el/sms/sendLoginCode", false, c -> {
            String phone = phone(c.str("mobileNo"));
            if (!st.usersByPhone.containsKey(phone)) {
                throw new Fail("该手机号未注册");
            }
            s.newSmsCode(phone);
            return null;
        });
        s.on("/api/el/sms/updatePasswordCode", true, c -> sendToOwn(s, c));
        s.on("/api/el/sms/updatePayPasswordCode", true, c -> sendToOwn(s, c));
        s.on("/api/el/sms/updateMobileCode", true, c -> sendToOwn(s, c));
        s.on("/api/el/sms/sendByPayCode", true, c -> sendToOwn(s, c));
        s.on("/api/el/sms/sendConvertKB", true, c -> sendToOwn(s, c));
        s.on("/api/el/sms/sendCoin", true, c -> sendToOwn(s, c));
        s.on("/api/el/sms/cUmCode", true, c -> {
            s.checkSms(own(c), c.str("code"));
            return true;
        });
        s.on("/api/el/sms/updateNewMobileCode", true, c -> {
            String phone = phone(c.str("mobileNo"));
            if (st.usersByPhone.containsKey(phone)) {
                throw new Fail("该手机号已注册");
            }
            s.newSmsCode(phone);
            return null;
        });

        // ---- registration and login
        s.on("/api/el/user/isReferrer", false, c -> {
            if (st.findByCode(c.str("referrer").trim()) == null) {
                throw new Fail("邀请码不存在");
            }
            return true;
        });
        s.on("/api/el/user/register", false, c -> {
            String phone = phone(c.str("phone"));
            if (st.usersByPhone.containsKey(phone)) {
                throw new Fail("该手机号已注册");
            }
            s.checkSms(phone, c.str("smsCode"));
            State.User referrer = st.findByCode(c.str("referrer").trim());
            if (referrer == null) {
                throw new Fail("邀请码不存在");
            }
            String password = c.str("password");
            if (password.isEmpty()) {
                throw new Fail("请输入密码");
            }
            if (!password.equals(c.str("secondPassword"))) {
                throw new Fail("两次密码输入不一致");
            }
            String nick = c.str("nickname").trim();
            State.User u = createUser(s, phone, password, nick.isEmpty() ? "用户" + phone.substring(7) : nick, referrer.code);
            u.avatar = c.str("avatar");
            for (String k : new String[]{"brand", "imei", "manufacturer", "resolutionRatio", "simOperator", "system",
                    "systemVersion", "model"}) {
                u.device.put(k, c.str(k));
            }
            return u.userId;
        });
        s.on("/api/el/user/keyLogin", false, c -> {
            State.User u = st.usersByPhone.get(c.str("phone").trim());
            if (u == null) {
                throw new Fail("该手机号未注册");
            }
            if (!u.password.equals(c.str("password"))) {
                throw new Fail("密码错误");
            }
            return loginInfo(s, u);
        });
        s.on("/api/el/user/smsLogin", false, c -> {
            String phone = c.str("phone").trim();
            State.User u = st.usersByPhone.get(phone);
            if (u == null) {
                throw new Fail("该手机号未注册");
            }
            s.checkSms(phone, c.str("smsCode"));
            return loginInfo(s, u);
        });
        // Never answers -1007 (the app would recurse).
        s.on("/api/el/user/refreshToken", false, c -> {
            State.Session old = st.refreshSessions.remove(c.str("refreshToken"));
            if (old == null) {
                throw new Fail("登录已失效，请重新登录");
            }
            st.sessions.remove(old.token);
            State.Session fresh = newSession(s, old.user);
            return bean("token", fresh.token, "refreshToken", fresh.refreshToken);
        });
        s.on("/api/el/user/logout", true, c -> {
            st.sessions.remove(c.session.token);
            st.refreshSessions.remove(c.session.refreshToken);
            return null;
        });
        s.on("/api/el/user/updatePassword", true, c -> {
            String password = newPassword(c);
            s.checkSms(c.user.phone, c.str("smsCode"));
            c.user.password = password;
            return null;
        });
        s.on("/api/el/user/updatePayPassword", true, c -> {
            String password = newPassword(c);
            if (!password.matches("\\d{6}")) {
                throw new Fail("交易密码须为6位数字");
            }
            s.checkSms(c.user.phone, c.str("smsCode"));
            c.user.payPassword = password;
            return null;
        });
        s.on("/api/el/user/updateNewMobile", true, c -> {
            String phone = phone(c.str("mobileNo"));
            if (st.usersByPhone.containsKey(phone)) {
                throw new Fail("该手机号已注册");
            }
            s.checkSms(phone, c.str("code"));
            st.usersByPhone.remove(c.user.phone);
            c.user.phone = phone;
            st.usersByPhone.put(phone, c.user);
            return null;
        });

        // ---- profile
        s.on("/api/el/user/userInfo", true, c -> userInfo(c.user));
        s.on("/api/el/user/updateUserInfo", true, c -> {
            State.User u = c.user;
            if (c.has("avatar") && !c.str("avatar").isEmpty()) {
                u.avatar = c.str("avatar");
            }
            if (c.has("nickName")) {
                String nick = c.str("nickName").trim();
                if (nick.isEmpty()) {
                    throw new Fail("昵称不能为空");
                }
                u.nickName = nick;
            }
            if (c.has("sex")) {
                u.sex = c.integer("sex", u.sex);
            }
            if (c.has("area")) {
                u.area = c.str("area");
            }
            if (c.has("countyId")) {
                u.provinceId = c.integer("countyId", u.provinceId);
            }
            return null;
        });
        s.on("/api/el/user/upLoadImg", false, c -> upload(s, c));
        s.on("/api/el/pt/paymentUrlUpload", true, c -> upload(s, c));
        s.on("/api/el/bp/uploadCert", true, c -> upload(s, c));
        s.on("/api/el/user/isRealAuth", true, c -> c.user.isAuth == 1);
        s.on("/api/el/user/realAuth", true, c -> {
            String name = c.str("certName").trim();
            String no = c.str("certNo").trim();
            if (name.isEmpty() || !no.matches("\\d{17}[\\dXx]")) {
                throw new Fail("请填写正确的姓名和身份证号");
            }
            c.user.certName = name;
            c.user.certNo = no;
            c.user.isAuth = 1;
            for (String key : new String[]{"aliKey", "aliNickName", "wxOpenId", "wxNickName"}) {
                c.user.authAccounts.put(key, c.str(key).trim());
            }
            return null;
        });
        s.on("/api/el/user/realAuthInfo", true, c -> {
            if (c.user.isAuth != 1) {
                throw new Fail("未实名认证");
            }
            Map<String, String> a = c.user.authAccounts;
            return bean("certName", c.user.certName, "certNo", c.user.certNo, "aliKey", a.getOrDefault("aliKey", ""),
                    "aliNickName", a.getOrDefault("aliNickName", ""), "wxOpenId", a.getOrDefault("wxOpenId", ""),
                    "wxNickName", a.getOrDefault("wxNickName", ""));
        });
        s.on("/api/el/system/newVersion", false, c -> s.catalogue.object("version"));
        s.on("/api/manager/app/getBannerAll", false, c -> {
            List<JsonObject> out = new ArrayList<>();
            String type = c.str("locationType");
            for (JsonObject o : s.catalogue.list("contactUs")) {
                if (type.isEmpty() || type.equals(Catalogue.str(o, "locationType"))) {
                    out.add(o);
                }
            }
            return out;
        });
        s.on("/api/el/user/ranking", true, c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (State.User u : st.usersByPhone.values()) {
                if (team(st, u).size() > 0) {
                    rows.add(BackendServer.GSON.toJsonTree(bean("id", u.uid, "avatar", u.avatar, "nickName", u.nickName,
                            "ranks", team(st, u).size(), "userId", u.userId)).getAsJsonObject());
                }
            }
            rows.addAll(s.catalogue.list("inviteRanks"));
            rows.sort(Comparator.comparingInt((JsonObject r) -> Catalogue.num(r, "ranks")).reversed());
            return BackendServer.page(rows, c.page(), c.limit());
        });
        s.on("/api/el/user/shareUrl", true, c -> s.baseUrl() + "page/invite.html?code=" + c.user.code
                + "&flag=" + c.integer("shareFlag", 0));

        // ---- pretty number (UID) exchange
        s.on("/api/el/pretty/recommend", true, c -> prettyCodes(s, ""));
        s.on("/api/el/pretty/search", true, c -> prettyCodes(s, c.str("code").trim()));
        s.on("/api/el/pretty/exchange", true, c -> {
            String code = c.str("code").trim();
            JsonObject pick = null;
            for (JsonObject o : s.catalogue.list("prettyCodes")) {
                if (Catalogue.str(o, "code").equals(code) && !st.takenPrettyCodes.contains(code)) {
                    pick = o;
                }
            }
            if (pick == null) {
                throw new Fail("该靓号不存在或已被兑换");
            }
            checkPayPassword(c.user, c.str("payPassWord"));
            BigDecimal point = new BigDecimal(Catalogue.num(pick, "point"));
            if (c.user.integral.compareTo(point) < 0) {
                throw new Fail("积分不足");
            }
            SourceApi.addIntegral(c.user, point.negate(), "兑换靓号" + code);
            st.takenPrettyCodes.add(code);
            c.user.code = code;
            c.user.codeFlag = 1;
            return null;
        });
    }

    /** The users registered with this user's invite code. */
    static List<State.User> team(State st, State.User u) {
        List<State.User> out = new ArrayList<>();
        for (State.User x : st.usersByPhone.values()) {
            if (x != u && (x.referrer.equals(u.code) || x.referrer.equals(u.uuid))) {
                out.add(x);
            }
        }
        return out;
    }

    static void seedUsers(BackendServer s) {
        for (JsonObject o : s.catalogue.list("seedUsers")) {
            State.User u = createUser(s, Catalogue.str(o, "phone"), Catalogue.str(o, "password"),
                    Catalogue.str(o, "nickName"), "");
            u.code = Catalogue.str(o, "code");
            u.payPassword = Catalogue.str(o, "payPassword");
            u.avatar = Catalogue.str(o, "avatar");
        }
    }

    static State.User createUser(BackendServer s, String phone, String password, String nick, String referrer) {
        State st = s.state;
        State.User u = new State.User();
        u.uid = st.nextId();
        u.userId = String.valueOf(u.uid);
        u.uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        u.phone = phone;
        u.password = password;
        u.nickName = nick;
        u.referrer = referrer;
        u.createTime = BackendServer.now();
        do {
            u.code = String.valueOf(100000 + s.random.nextInt(900000));
        } while (st.findByCode(u.code) != null);
        u.payOpen.put(1, 1);
        u.payOpen.put(2, 1);
        u.payOpen.put(3, 1);
        st.usersByPhone.put(phone, u);
        SourceApi.addIntegral(u, s.catalogue.decimal("newUserIntegral"), "注册奖励");
        for (JsonObject m : s.catalogue.list("welcomeMessages")) {
            MediaApi.message(s, u, Catalogue.str(m, "title"), Catalogue.str(m, "message"));
        }
        return u;
    }

    static Map<String, Object> userInfo(State.User u) {
        return bean("avatar", u.avatar, "nickName", u.nickName, "code", u.code, "uuid", u.uuid, "userId", u.userId,
                "phone", u.phone, "area", u.area, "isAuth", u.isAuth, "codeFlag", u.codeFlag, "sex", u.sex,
                "provinceId", u.provinceId, "referrer", u.referrer);
    }

    static void checkPayPassword(State.User u, String given) {
        if (u.payPassword == null || u.payPassword.isEmpty()) {
            throw new Fail("请先设置交易密码");
        }
        if (given == null || given.isEmpty()) {
            throw new Fail("请输入交易密码");
        }
        if (!u.payPassword.equals(given)) {
            throw new Fail("交易密码错误");
        }
    }

    private static Map<String, Object> loginInfo(BackendServer s, State.User u) {
        State.Session session = newSession(s, u);
        return bean("uid", String.valueOf(u.uid), "userId", u.userId, "phone", u.phone, "token", session.token,
                "refreshToken", session.refreshToken, "expiredTime", session.expiresAt);
    }

    private static State.Session newSession(BackendServer s, State.User u) {
        State.Session session = new State.Session();
        session.user = u;
        session.token = UUID.randomUUID().toString().replace("-", "");
        session.refreshToken = UUID.randomUUID().toString().replace("-", "");
        session.expiresAt = System.currentTimeMillis() + BackendServer.TOKEN_TTL;
        s.state.sessions.put(session.token, session);
        s.state.refreshSessions.put(session.refreshToken, session);
        return session;
    }

    private static String phone(String raw) {
        String phone = raw == null ? "" : raw.trim();
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        return phone;
    }

    /** The number a logged-in user's code goes to: the one sent, which must be the user's own. */
    private static String own(Call c) {
        String phone = c.str("mobileNo").trim();
        if (!phone.isEmpty() && !phone.equals(c.user.phone)) {
            throw new Fail("手机号与当前账号不一致");
        }
        return c.user.phone;
    }

    private static Object sendToOwn(BackendServer s, Call c) {
        s.newSmsCode(own(c));
        return null;
    }

    private static String newPassword(Call c) {
        String password = c.str("password");
        if (password.isEmpty()) {
            throw new Fail("请输入密码");
        }
        if (!password.equals(c.str("secondPassword"))) {
            throw new Fail("两次密码输入不一致");
        }
        return password;
    }

    private static Object upload(BackendServer s, Call c) {
        if (c.upload == null || c.upload.length == 0) {
            throw new Fail("请选择图片");
        }
        String ext = c.uploadName != null && c.uploadName.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        s.state.uploads.put(name, c.upload);
        return s.baseUrl() + "upload/" + name;
    }

    private static List<Object> prettyCodes(BackendServer s, String filter) {
        List<Object> out = new ArrayList<>();
        for (JsonObject o : s.catalogue.list("prettyCodes")) {
            String code = Catalogue.str(o, "code");
            if (!s.state.takenPrettyCodes.contains(code) && code.contains(filter)) {
                out.add(o);
            }
        }
        return out;
    }
}
