// Part of the backend stand-in (the app's own server is not available): the answer to each POST path
// the app calls, worked out from the request and the in-memory state. The TOKEN header names the
// caller; an unknown or stale token answers -999. Runs under the state's lock.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Api {

    static final int PAGE_SIZE = 10;
    static final long ONLINE_WINDOW = 60 * 1000L;
    static final long SMS_CODE_LIFE = 10 * 60 * 1000L;

    static final class Reply {
        final int code;
        final String msg;
        final JsonElement data;

        Reply(int code, String msg, JsonElement data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    private static final Set<String> PATHS = new HashSet<>(Arrays.asList(
            "/v1/action/commentSubmit", "/v1/action/getActionDetail", "/v1/action/getCommentList", "/v1/action/getList",
            "/v1/action/submit", "/v1/action/zanSubmit", "/v1/banner/getBannerList", "/v1/ext/complain",
            "/v1/goods/getGoodsAndPayInfo", "/v1/im/sendErrorData", "/v1/init/getBadWordData", "/v1/meeting/getList",
            "/v1/meeting/join", "/v1/meeting/submit", "/v1/messageHelper/changeGroupSenderStatus",
            "/v1/messageHelper/getDefaultList", "/v1/messageHelper/getSelfEditedData",
            "/v1/messageHelper/getSelfEditedDataNew", "/v1/messageHelper/getSwitchData", "/v1/messageHelper/submit",
            "/v1/messageHelper/submitNew", "/v1/pay/alipayPay", "/v1/pay/alipaySyncNotice", "/v1/pay/wxpayPay",
            "/v1/pay/wxpaySyncNotice", "/v1/popup/getPopupData", "/v1/rank/getList", "/v1/ta/complain", "/v1/ta/detail",
            "/v1/ta/getGreetList", "/v1/ta/getRecList", "/v1/ta/greet", "/v1/ta/like", "/v1/ta/viewContactInfo",
            "/v1/ta/viewPhoneInfo", "/v1/textChat/getQuickTextList", "/v1/textChat/saveQuickText", "/v1/upyun/getSignData",
            "/v1/user/ban", "/v1/user/baseInfo", "/v1/user/bindPhone", "/v1/user/changeAvatar", "/v1/user/changeInfo",
            "/v1/user/changeMessageHelperStatus", "/v1/user/deleteSelf", "/v1/user/detail", "/v1/user/getBanList",
            "/v1/user/getDiamondLog", "/v1/user/getRelatedUserList", "/v1/user/locationRoam",
            "/v1/user/submitLocationInfo", "/v1/user/submitPhotos", "/v1/user/submitRealTaAuth", "/v1/user/syncAppStatus",
            "/v1/voiceChat/applyByOneFlow", "/v1/voiceChat/getHistoryList", "/v1/voiceChat/submitYijian",
            "/v1/withdraw/getWithdrawHistory", "/v1/withdraw/getWithdrawLimit", "/v1/withdraw/withdrawApply",
            "/v2/account/detail", "/v2/init/getInitData"));

    private final State s;
    private final String base;
    private final long now;
    private Map<String, String> p;
    private State.Account me;

    Api(State s, String base, long now) {
        this.s = s;
        this.base = base;
        this.now = now;
    }

    /** The answer to path, or null when the server has no such path. */
    Reply call(String path, Map<String, String> params, String token, String imei) {
        this.p = params;
        switch (path) {
            case "/v1/login/sendPhoneCode":
                return sendPhoneCode();
            case "/v1/login/submit":
                return loginSubmit(imei);
            case "/v1/login/refreshToken":
                return refreshToken(token);
            default:
                break;
        }
        if (!PATHS.contains(path)) {
            return null;
        }
        me = null;
        for (State.Account a : s.accounts.values()) {
            if (a.token.equals(token)) {
                me = a;
                break;
            }
        }
        if (me == null || token.isEmpty() || now - me.tokenIssued > s.tokenTtlMillis) {
            return err(-999, "登录已过期");
        }
        me.lastActive = Math.max(me.lastActive, now);
        if (!imei.isEmpty()) {
            me.imei = imei;
        }
        switch (path) {
            case "/v2/init/getInitData": return initData();
            case "/v2/account/detail": return accountDetail();
            case "/v1/init/getBadWordData": return ok(strings(s.badWords));
            case "/v1/im/sendErrorData": return record(s.imErrors, "scene", "useParamas", "error");
            case "/v1/ext/complain": return record(s.feedback, "phone", "content");
            case "/v1/ta/complain": return record(s.complaints, "yunxinAccid", "phone", "text", "pics");
            case "/v1/user/syncAppStatus": return syncAppStatus();
            case "/v1/user/submitLocationInfo": return submitLocation();
            case "/v1/user/baseInfo": return ok(baseInfo(me));
            case "/v1/user/detail": return ok(userDetail(me));
            case "/v1/user/changeInfo": return changeInfo();
            case "/v1/user/changeAvatar": return changeAvatar();
            case "/v1/user/submitPhotos": return submitPhotos();
            case "/v1/user/submitRealTaAuth": return submitRealTaAuth();
            case "/v1/user/bindPhone": return bindPhone();
            case "/v1/user/getRelatedUserList": return relatedUsers();
            case "/v1/user/getBanList": return banList();
            case "/v1/user/ban": return ban();
            case "/v1/user/locationRoam": return locationRoam();
            case "/v1/user/deleteSelf": return deleteSelf();
            case "/v1/user/getDiamondLog": return diamondLog();
            case "/v1/user/changeMessageHelperStatus": return changeMessageHelperStatus();
            case "/v1/popup/getPopupData": return popup();
            case "/v1/banner/getBannerList": return bannerList();
            case "/v1/ta/getRecList": return recList();
            case "/v1/ta/getGreetList": return greetList();
            case "/v1/ta/greet": return greet();
            case "/v1/ta/like": return like();
            case "/v1/ta/detail": return taDetail();
            case "/v1/ta/viewContactInfo": return viewContact(false);
            case "/v1/ta/viewPhoneInfo": return viewContact(true);
            case "/v1/rank/getList": return rankList();
            case "/v1/textChat/getQuickTextList": return ok(strings(me.quickTexts));
            case "/v1/textChat/saveQuickText": return saveQuickText();
            case "/v1/voiceChat/getHistoryList": return callHistory();
            case "/v1/voiceChat/submitYijian": return oneKeyCall();
            case "/v1/voiceChat/applyByOneFlow": return anchorApply();
            case "/v1/action/getList": return dynamicList();
            case "/v1/action/submit": return dynamicSubmit();
            case "/v1/action/zanSubmit": return zan();
            case "/v1/action/getActionDetail": return dynamicDetail();
            case "/v1/action/getCommentList": return commentList();
            case "/v1/action/commentSubmit": return commentSubmit();
            case "/v1/meeting/getList": return meetingList();
            case "/v1/meeting/join": return meetingJoin();
            case "/v1/meeting/submit": return meetingSubmit();
            case "/v1/messageHelper/getSwitchData": return ok(switchData());
            case "/v1/messageHelper/changeGroupSenderStatus": return changeGroupSenderStatus();
            case "/v1/messageHelper/getDefaultList": return defaultList();
            case "/v1/messageHelper/getSelfEditedData": return selfEdited();
            case "/v1/messageHelper/submit": return selfEditedSubmit();
            case "/v1/messageHelper/getSelfEditedDataNew": return fusionList();
            case "/v1/messageHelper/submitNew": return fusionSubmit();
            case "/v1/goods/getGoodsAndPayInfo": return goodsAndPay();
            case "/v1/pay/wxpayPay": return wxpayPay();
            case "/v1/pay/alipayPay": return alipayPay();
            case "/v1/pay/wxpaySyncNotice": return syncNotice("status");
            case "/v1/pay/alipaySyncNotice": return syncNotice("resultString");
            case "/v1/withdraw/getWithdrawLimit": return withdrawLimit();
            case "/v1/withdraw/withdrawApply": return withdrawApply();
            case "/v1/withdraw/getWithdrawHistory": return withdrawHistory();
            case "/v1/upyun/getSignData": return signData();
            default:
                return null;
        }
    }

    // ------------------------------------------------------------ login

    private Reply sendPhoneCode() {
        String phone = param("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            return err(-100, "手机号格式不正确");
        }
        String code = String.format(Locale.US, "%06d", s.random.nextInt(1000000));
        s.smsCodes.put(phone, code);
        s.smsCodeTimes.put(phone, now);
        return ok(new JsonObject());
    }

    private boolean takeSmsCode(String phone, String code) {
        String stored = s.smsCodes.get(phone);
        Long time = s.smsCodeTimes.get(phone);
        if (stored == null || time == null || now - time > SMS_CODE_LIFE || !stored.equals(code)) {
            return false;
        }
        s.smsCodes.remove(phone);
        s.smsCodeTimes.remove(phone);
        return true;
    }

    private Reply loginSubmit(String imei) {
        String phone = param("phone").trim();
        String code = param("code").trim();
        int sex = intParam("sex", 0);
        if (sex != 1 && sex != 2) {
            return err(-100, "请选择性别");
        }
        int age = intParam("age", 18);
        State.Account a = null;
        if (!phone.isEmpty()) {
            if (!takeSmsCode(phone, code)) {
                return err(-100, "验证码错误");
            }
            for (State.Account x : s.accounts.values()) {
                if (phone.equals(x.phone)) {
                    a = x;
                    break;
                }
            }
            if (a != null) {
                renewToken(a);
            }
        }
        if (a == null) {
            a = s.newAccount(sex, age, now);
            a.phone = phone;
        }
        if (!imei.isEmpty()) {
            a.imei = imei;
        }
        JsonObject o = new JsonObject();
        o.addProperty("token", a.token);
        o.addProperty("yunxinAccid", a.yunxinAccid);
        o.addProperty("yunxinToken", a.yunxinToken);
        return ok(o);
    }

    private Reply refreshToken(String token) {
        for (State.Account a : s.accounts.values()) {
            if (!token.isEmpty() && (a.token.equals(token) || a.oldTokens.contains(token))) {
                renewToken(a);
                JsonObject o = new JsonObject();
                o.addProperty("token", a.token);
                o.addProperty("yunxinToken", a.yunxinToken);
                return ok(o);
            }
        }
        return err(-102, "登录已失效，请重新登录");
    }

    /** Gives the account a new token; the old one still refreshes. */
    private void renewToken(State.Account a) {
        a.oldTokens.add(a.token);
        a.token = s.newToken();
        a.tokenIssued = now;
    }

    // ------------------------------------------------------------ init, account

    private Reply initData() {
        if (me.imei.isEmpty()) {
            me.imei = "IMEI" + s.randomHex(8);
        }
        JsonObject o = new JsonObject();
        o.addProperty("IMEI", me.imei);
        o.addProperty("qqService", "800800800");
        o.addProperty("weixinService", "kefu_standin");
        o.addProperty("phoneService", "400-800-8000");
        o.addProperty("serviceTime", "09:00-21:00");
        o.addProperty("yunxinServiceAccid", "service_kefu");
        o.addProperty("greetServiceAccid", "service_greet");
        o.addProperty("noticeServiceAccid", "service_notice");
        o.addProperty("serviceDesc", "在线客服 09:00-21:00");
        o.addProperty("isPush", true);
        o.addProperty("showUiType", s.showUiType);
        o.addProperty("interceptPopupType", 1);
        o.addProperty("clearMessageList", 0);
        o.add("clearMessageYunxinAccids", new JsonArray());
        o.addProperty("userSex", me.sex);
        o.addProperty("userIsAnchor", me.anchor);
        return ok(o);
    }

    private Reply accountDetail() {
        String accid = param("yunxinAccid");
        State.Account ta = accid.isEmpty() ? null : s.byAccid(accid);
        if (!accid.isEmpty() && ta == null) {
            return err(-100, "用户不存在");
        }
        int cost;
        if (ta != null) {
            cost = ta.voiceChatCost;
        } else {
            cost = 0;
            for (State.Account u : candidates()) {
                if (u.voiceChatCost > 0 && (cost == 0 || u.voiceChatCost < cost)) {
                    cost = u.voiceChatCost;
                }
            }
        }
        boolean vip = me.isVip(now);
        // a man calls anchors only (as the one-key call counts them), and only someone online can answer
        boolean answers = ta == null || me.sex == 1 || ta.anchor == 1;
        boolean reachable = ta == null || online(ta);
        boolean right = answers && reachable && me.diamonds >= cost;
        JsonObject o = new JsonObject();
        o.addProperty("sex", me.sex);
        o.addProperty("diamondNum", me.diamonds);
        o.addProperty("avatar", abs(me.avatar));
        o.addProperty("age", me.age);
        o.addProperty("location", me.city);
        o.addProperty("isVip", vip ? 1 : 0);
        o.addProperty("textChatRight", true);
        o.addProperty("textChatCost", 0);
        o.addProperty("restChatNum", 0);
        o.addProperty("textChatRightMsg", "");
        o.addProperty("textChatRightRedirect", 0);
        o.addProperty("isChatToSend", true);
        o.addProperty("chatNoticeMsg", "");
        o.addProperty("voiceChatCost", cost);
        o.addProperty("restVoiceChatTime", cost > 0 ? me.diamonds / cost : 0);
        o.addProperty("voiceChatRight", right);
        if (right) {
            o.addProperty("voiceChatRightMsg", "");
            o.addProperty("voiceChatRightRedirect", 0);
        } else if (!answers) {
            o.addProperty("voiceChatRightMsg", "TA还没有开通语音通话，先和TA私聊吧");
            o.addProperty("voiceChatRightRedirect", 0);
        } else if (!reachable) {
            o.addProperty("voiceChatRightMsg", "TA现在不在线，给TA留言吧");
            o.addProperty("voiceChatRightRedirect", 4);
        } else if (!vip) {
            o.addProperty("voiceChatRightMsg", "与TA语音通话需要" + cost + "钻石/分钟，开通VIP并充值钻石后即可通话");
            o.addProperty("voiceChatRightRedirect", 1);
        } else {
            o.addProperty("voiceChatRightMsg", "钻石余额不足，与TA语音通话需要" + cost + "钻石/分钟，请先充值");
            o.addProperty("voiceChatRightRedirect", 2);
        }
        o.addProperty("isRecordVoice", me.voiceDescInfo.isEmpty() ? 0 : 1);
        o.addProperty("isRecordVideo", hasVideo(me) ? 1 : 0);
        if (ta != null) {
            o.addProperty("viewContactInfoCost", String.valueOf(ta.viewContactInfoCost));
            o.addProperty("viewPhoneCost", String.valueOf(ta.viewPhoneInfoCost));
            o.addProperty("chatIsBuyContact", me.boughtContact.contains(ta.id));
            o.addProperty("chatIsBuyPhone", me.boughtPhone.contains(ta.id));
            o.addProperty("chatUid", String.valueOf(ta.id));
            o.addProperty("chatCity", ta.city);
            o.addProperty("chatLocation", ta.city);
            o.addProperty("chatName", ta.name);
            o.addProperty("chatSex", ta.sex);
            o.addProperty("chatAvatar", abs(ta.avatar));
            o.addProperty("chatAge", ta.age);
            o.addProperty("chatIsVip", ta.isVip(now) ? 1 : 0);
            State.Dynamic video = firstVideo(ta);
            if (video != null) {
                o.add("chatVideo", videoJson(video));
            }
        }
        return ok(o);
    }

    // ------------------------------------------------------------ own profile

    private JsonObject baseInfo(State.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(a.id));
        o.addProperty("name", a.name);
        o.addProperty("sex", a.sex);
        o.addProperty("age", a.age);
        o.addProperty("avatar", abs(a.avatar));
        o.addProperty("yunxinAccid", a.yunxinAccid);
        o.addProperty("realTaAuth", a.realTaAuth);
        o.addProperty("appStatus", online(a) ? 1 : 0);
        o.addProperty("shortDesc", a.shortDesc);
        o.addProperty("long", a.lng);
        o.addProperty("lat", a.lat);
        o.addProperty("isVip", a.isVip(now) ? 1 : 0);
        o.addProperty("vipLimitTime", a.isVip(now) ? date(a.vipUntil) : "");
        o.addProperty("diamondNum", a.diamonds);
        o.addProperty("phoneAuth", a.phone.isEmpty() ? 0 : 1);
        o.addProperty("isSubmitAvatar", a.avatarSubmitted ? 1 : 0);
        o.addProperty("voiceChatCost", a.voiceChatCost);
        o.addProperty("likeMeNum", likers(a.id).size());
        o.addProperty("myLikeNum", liked(a.id).size());
        o.addProperty("viewNum", visitsFrom(a.id).size());
        o.addProperty("viewedNum", visitsTo(a.id).size());
        o.addProperty("showGoodsPortal", true);
        o.add("photos", absList(a.photos));
        o.addProperty("isGuideToBindPhone", a.phone.isEmpty() ? 1 : 0);
        return o;
    }

    private JsonObject userDetail(State.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("name", a.name);
        o.addProperty("sex", a.sex);
        o.addProperty("age", a.age);
        o.addProperty("province", a.province);
        o.addProperty("city", a.city);
        o.addProperty("height", a.height);
        o.addProperty("weight", a.weight);
        o.addProperty("birthday", a.birthday);
        o.addProperty("income", a.income);
        o.addProperty("marriage", a.marriage);
        o.addProperty("education", a.education);
        o.addProperty("job", a.job);
        o.addProperty("stature", a.stature);
        o.addProperty("shortDesc", a.shortDesc);
        o.addProperty("weixin", a.weixin);
        o.addProperty("qq", a.qq);
        o.addProperty("phone", a.contactPhone);
        o.addProperty("voiceDescInfo", a.voiceDescInfo);
        o.addProperty("voiceDescUrl", voiceUrl(a));
        return o;
    }

    private Reply changeInfo() {
        JsonObject in;
        try {
            in = new JsonParser().parse(param("newInfoJson")).getAsJsonObject();
        } catch (RuntimeException e) {
            return err(-100, "资料格式不正确");
        }
        String name = str(in, "name", me.name).trim();
        if (!name.isEmpty()) {
            me.name = name;
        }
        me.age = num(in, "age", me.age);
        me.height = num(in, "height", me.height);
        me.weight = num(in, "weight", me.weight);
        me.income = num(in, "income", me.income);
        me.marriage = num(in, "marriage", me.marriage);
        me.education = num(in, "education", me.education);
        me.job = num(in, "job", me.job);
        me.stature = num(in, "stature", me.stature);
        me.province = str(in, "province", me.province);
        me.city = str(in, "city", me.city);
        me.birthday = str(in, "birthday", me.birthday);
        me.shortDesc = str(in, "shortDesc", me.shortDesc);
        me.weixin = str(in, "weixin", me.weixin);
        me.qq = str(in, "qq", me.qq);
        me.contactPhone = str(in, "phone", me.contactPhone);
        if (in.has("voiceDescInfo")) {
            JsonElement v = in.get("voiceDescInfo");
            me.voiceDescInfo = v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
        }
        return ok(new JsonObject());
    }

    private Reply changeAvatar() {
        String url = param("avatarUrl").trim();
        if (url.isEmpty() || url.endsWith("/")) {
            return err(-100, "请上传头像");
        }
        me.avatar = rel(url);
        me.avatarSubmitted = true;
        JsonObject o = new JsonObject();
        o.addProperty("avatar", abs(me.avatar));
        return ok(o);
    }

    private Reply submitPhotos() {
        List<String> list = stringArray(param("photos"));
        if (list == null) {
            return err(-100, "相册格式不正确");
        }
        me.photos.clear();
        for (String x : list) {
            if (x != null && !x.trim().isEmpty()) {
                me.photos.add(rel(x.trim()));
            }
        }
        return ok(absList(me.photos));
    }

    private Reply submitRealTaAuth() {
        if (param("videoUrl").isEmpty()) {
            return err(-100, "请上传认证视频");
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"videoUrl", "icNo", "icFrontHandPhotoUrl", "icBackHandPhotoUrl"}) {
            o.addProperty(k, rel(param(k)));
        }
        me.realAuth = o;
        me.realTaAuth = 2;
        return ok(new JsonObject());
    }

    private Reply bindPhone() {
        String phone = param("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            return err(-100, "手机号格式不正确");
        }
        for (State.Account x : s.accounts.values()) {
            if (x != me && phone.equals(x.phone)) {
                return err(-100, "该手机号已被绑定");
            }
        }
        if (!takeSmsCode(phone, param("code").trim())) {
            return err(-100, "验证码错误");
        }
        me.phone = phone;
        return ok(new JsonObject());
    }

    private Reply syncAppStatus() {
        me.lastActive = "1".equals(param("status")) ? now : 0;
        me.statusSyncs.add(param("status") + "/" + param("scene"));
        return ok(new JsonObject());
    }

    private Reply submitLocation() {
        String lng = param("long").trim();
        String lat = param("lat").trim();
        if (parse(lng) == null || parse(lat) == null) {
            return err(-100, "位置信息不正确");
        }
        me.lng = lng;
        me.lat = lat;
        return ok(new JsonObject());
    }

    private Reply locationRoam() {
        String status = param("status");
        if (!"0".equals(status) && !"1".equals(status)) {
            return err(-100, "参数错误");
        }
        me.locationRoam = status;
        return ok(new JsonObject());
    }

    private Reply deleteSelf() {
        int id = me.id;
        s.accounts.remove(id);
        s.likes.remove(id);
        for (Set<Integer> set : s.likes.values()) {
            set.remove(id);
        }
        removeVisits(s.visits, id);
        removeVisits(s.greetings, id);
        for (Iterator<State.Dynamic> it = s.dynamics.iterator(); it.hasNext(); ) {
            if (it.next().ownerId == id) {
                it.remove();
            }
        }
        for (Iterator<State.Meeting> it = s.meetings.iterator(); it.hasNext(); ) {
            if (it.next().ownerId == id) {
                it.remove();
            }
        }
        for (State.Account a : s.accounts.values()) {
            a.banned.remove(id);
        }
        return ok(new JsonObject());
    }

    private Reply diamondLog() {
        List<State.DiamondLog> logs = s.diamondLogs.get(me.id);
        JsonArray arr = new JsonArray();
        if (logs != null) {
            for (State.DiamondLog l : page(logs)) {
                JsonObject o = new JsonObject();
                o.addProperty("typeDesc", l.typeDesc);
                o.addProperty("changeNum", l.change);
                o.addProperty("newDiamondNum", l.balance);
                o.addProperty("createdTime", time(l.time));
                arr.add(o);
            }
        }
        return ok(arr);
    }

    // ------------------------------------------------------------ lists of users

    /** The users a list shows the caller: the other sex, not deleted, no ban either way. */
    private List<State.Account> candidates() {
        List<State.Account> list = new ArrayList<>();
        for (State.Account u : s.accounts.values()) {
            if (u.id != me.id && u.sex != me.sex && !me.banned.contains(u.id) && !u.banned.contains(me.id)) {
                list.add(u);
            }
        }
        return list;
    }

    private Reply recList() {
        final String type = param("type");
        List<State.Account> list = new ArrayList<>();
        Set<Integer> myLikes = liked(me.id);
        for (State.Account u : candidates()) {
            switch (type) {
                case "3":
                    if (u.anchor != 1) continue;
                    break;
                case "101":
                case "102":
                case "103":
                    if (u.star != Integer.parseInt(type) - 100) continue;
                    break;
                case "4":
                    if (myLikes.contains(u.id)) continue;
                    break;
                default:
                    break;
            }
            list.add(u);
        }
        final boolean nearby = "2".equals(type) || "104".equals(type) || "201".equals(type);
        Collections.sort(list, new Comparator<State.Account>() {
            @Override
            public int compare(State.Account a, State.Account b) {
                if (nearby) {
                    double da = distance(me, a), db = distance(me, b);
                    if (da != db) return Double.compare(da, db);
                } else {
                    boolean oa = online(a), ob = online(b);
                    if (oa != ob) return oa ? -1 : 1;
                }
                return Integer.compare(a.id, b.id);
            }
        });
        JsonArray arr = new JsonArray();
        for (State.Account u : page(list)) {
            arr.add(personRow(u));
        }
        return ok(arr);
    }

    private JsonObject personRow(State.Account u) {
        JsonObject o = new JsonObject();
        boolean greeted = greeted(me.id, u.id);
        o.addProperty("dataType", "0");
        o.addProperty("id", u.id);
        o.addProperty("yunxinAccid", u.yunxinAccid);
        o.addProperty("name", u.name);
        o.addProperty("avatar", abs(u.avatar));
        o.addProperty("coverPic", abs(u.photos.isEmpty() ? u.avatar : u.photos.get(0)));
        o.addProperty("age", u.age);
        o.addProperty("sex", u.sex);
        o.addProperty("shortDesc", u.shortDesc);
        o.add("photos", absList(u.photos));
        o.addProperty("createdTime", date(u.created));
        o.addProperty("geoDesc", geoDesc(u));
        o.addProperty("constellation", constellation(u.birthday));
        o.addProperty("city", u.city);
        o.addProperty("title", "");
        o.addProperty("openType", "");
        o.addProperty("url", "");
        o.addProperty("appStatus", online(u) ? 1 : 0);
        o.addProperty("selected", greeted);
        o.addProperty("greeted", greeted);
        return o;
    }

    private Reply relatedUsers() {
        String type = param("type");
        List<State.Account> list = new ArrayList<>();
        switch (type) {
            case "1":
                for (int id : reversed(liked(me.id))) addAccount(list, id);
                break;
            case "2":
                for (int id : likers(me.id)) addAccount(list, id);
                break;
            case "3":
                for (State.Visit v : reversed(visitsFrom(me.id))) addAccount(list, v.to);
                break;
            case "4":
                for (State.Visit v : reversed(visitsTo(me.id))) addAccount(list, v.from);
                break;
            case "6":
                for (State.Visit g : reversed(s.greetings)) {
                    if (g.to == me.id) addAccount(list, g.from);
                }
                break;
            default:
                return err(-100, "参数错误");
        }
        Set<Integer> myLikes = liked(me.id);
        JsonArray arr = new JsonArray();
        for (State.Account u : page(list)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", u.id);
            o.addProperty("yunxinAccid", u.yunxinAccid);
            o.addProperty("name", u.name);
            o.addProperty("avatar", abs(u.avatar));
            o.addProperty("shortDesc", u.shortDesc);
            o.addProperty("like", myLikes.contains(u.id));
            o.addProperty("likeBothway", myLikes.contains(u.id) && liked(u.id).contains(me.id));
            arr.add(o);
        }
        return ok(arr);
    }

    private Reply greetList() {
        JsonArray arr = new JsonArray();
        for (State.Account u : candidates()) {
            if (arr.size() >= 9) break;
            if (greeted(me.id, u.id)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", u.id);
            o.addProperty("avatar", abs(u.avatar));
            arr.add(o);
        }
        return ok(arr);
    }

    private Reply greet() {
        int count = 0;
        for (String part : param("id").split(",")) {
            Integer id = parseInt(part.trim());
            State.Account u = id == null ? null : s.accounts.get(id);
            if (u == null || u.id == me.id) continue;
            addVisit(s.greetings, u.id);
            count++;
        }
        if (count == 0) {
            return err(-100, "用户不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("greetNum", count);
        return ok(o);
    }

    private Reply like() {
        State.Account u = accountParam("id");
        if (u == null || u.id == me.id) {
            return err(-100, "用户不存在");
        }
        String status = param("status");
        Set<Integer> set = liked(me.id);
        if ("1".equals(status)) {
            set.add(u.id);
        } else if ("2".equals(status)) {
            set.remove(u.id);
        } else {
            return err(-100, "参数错误");
        }
        s.likes.put(me.id, set);
        return ok(new JsonObject());
    }

    private Reply taDetail() {
        State.Account u = s.byAccid(param("yunxinAccid"));
        if (u == null) {
            return err(-100, "用户不存在");
        }
        if (u.id != me.id) {
            addVisit(s.visits, u.id);
        }
        boolean contactOpen = u.id == me.id || me.boughtContact.contains(u.id);
        boolean phoneOpen = u.id == me.id || me.boughtPhone.contains(u.id);
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("yunxinAccid", u.yunxinAccid);
        o.addProperty("name", u.name);
        o.addProperty("age", u.age);
        o.addProperty("sex", u.sex);
        o.addProperty("location", u.city);
        o.add("photos", absList(u.photos));
        o.addProperty("coverPic", abs(u.photos.isEmpty() ? u.avatar : u.photos.get(0)));
        o.addProperty("anchorAuth", u.anchor == 1);
        o.addProperty("unionAuth", false);
        o.addProperty("isLike", liked(me.id).contains(u.id));
        o.addProperty("voiceChatCost", u.voiceChatCost);
        o.addProperty("diamondNum", u.diamonds);
        o.addProperty("voiceDescUrl", voiceUrl(u));
        o.addProperty("voiceDescInfo", u.voiceDescInfo);
        JsonArray videos = new JsonArray();
        for (State.Dynamic d : s.dynamics) {
            if (d.ownerId == u.id && d.type == 2) {
                videos.add(videoJson(d));
            }
        }
        o.add("videos", videos);
        o.addProperty("shortDesc", u.shortDesc);
        o.addProperty("height", u.height);
        o.addProperty("weight", u.weight);
        o.addProperty("birthday", u.birthday);
        o.addProperty("education", u.education);
        o.addProperty("job", u.job);
        o.addProperty("stature", u.stature);
        o.addProperty("income", u.income);
        o.addProperty("marriage", u.marriage);
        o.addProperty("hiddenContactInfo", !contactOpen);
        o.addProperty("qq", contactOpen ? u.qq : mask(u.qq));
        o.addProperty("weixin", contactOpen ? u.weixin : mask(u.weixin));
        o.addProperty("hiddenPhoneInfo", !phoneOpen);
        o.addProperty("phone", phoneOpen ? u.contactPhone : mask(u.contactPhone));
        o.addProperty("viewContactInfoCost", u.viewContactInfoCost);
        o.addProperty("viewPhoneInfoCost", u.viewPhoneInfoCost);
        return ok(o);
    }

    private Reply viewContact(boolean phone) {
        State.Account u = accountParam("id");
        if (u == null) {
            return err(-100, "用户不存在");
        }
        Set<Integer> bought = phone ? me.boughtPhone : me.boughtContact;
        if (u.id != me.id && !bought.contains(u.id)) {
            if (!me.isVip(now)) {
                return err(-105, "开通VIP才能查看" + (phone ? "手机号" : "联系方式"));
            }
            boolean has = phone ? !u.contactPhone.isEmpty() : !(u.qq.isEmpty() && u.weixin.isEmpty());
            int cost = has ? (phone ? u.viewPhoneInfoCost : u.viewContactInfoCost) : 0;
            if (me.diamonds < cost) {
                return err(-104, "钻石不足，查看需要" + cost + "钻石，请先充值");
            }
            if (cost > 0) {
                me.diamonds -= cost;
                s.log(me, phone ? "查看手机号" : "查看联系方式", -cost, now);
            }
            bought.add(u.id);
        }
        JsonObject o = new JsonObject();
        if (phone) {
            o.addProperty("phone", u.contactPhone);
        } else {
            o.addProperty("qq", u.qq);
            o.addProperty("weixin", u.weixin);
        }
        return ok(o);
    }

    private Reply rankList() {
        final boolean charm = "charm".equals(param("type"));
        if (!charm && !"hero".equals(param("type"))) {
            return err(-100, "参数错误");
        }
        List<State.Account> list = new ArrayList<>();
        for (State.Account u : s.accounts.values()) {
            if (u.sex == (charm ? 1 : 2)) list.add(u);
        }
        Collections.sort(list, new Comparator<State.Account>() {
            @Override
            public int compare(State.Account a, State.Account b) {
                int c = Integer.compare(charm ? charm(b) : hero(b), charm ? charm(a) : hero(a));
                return c != 0 ? c : Integer.compare(a.id, b.id);
            }
        });
        Set<Integer> myLikes = liked(me.id);
        JsonArray arr = new JsonArray();
        for (State.Account u : list.subList(0, Math.min(20, list.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("uid", u.id);
            o.addProperty("name", u.name);
            o.addProperty("avatar", abs(u.avatar));
            o.addProperty("charmNum", String.valueOf(charm(u)));
            o.addProperty("heroNum", hero(u));
            o.addProperty("isVip", u.isVip(now) ? 1 : 0);
            o.addProperty("isLike", myLikes.contains(u.id));
            o.addProperty("yunxinAccid", u.yunxinAccid);
            arr.add(o);
        }
        return ok(arr);
    }

    private int charm(State.Account u) {
        int greetsIn = 0;
        for (State.Visit g : s.greetings) {
            if (g.to == u.id) greetsIn++;
        }
        return u.seedCharm + 10 * likers(u.id).size() + 5 * greetsIn;
    }

    private int hero(State.Account u) {
        int spent = 0;
        List<State.DiamondLog> logs = s.diamondLogs.get(u.id);
        if (logs != null) {
            for (State.DiamondLog l : logs) {
                if (l.change < 0 && !"提现".equals(l.typeDesc)) spent -= l.change;
            }
        }
        return u.seedCharm + spent;
    }

    private Reply banList() {
        List<State.Account> list = new ArrayList<>();
        for (int id : reversed(me.banned)) addAccount(list, id);
        JsonArray arr = new JsonArray();
        for (State.Account u : page(list)) {
            JsonObject o = new JsonObject();
            o.addProperty("yunxinAccid", u.yunxinAccid);
            o.addProperty("name", u.name);
            o.addProperty("avatar", abs(u.avatar));
            arr.add(o);
        }
        return ok(arr);
    }

    private Reply ban() {
        State.Account u = s.byAccid(param("banedAccid"));
        if (u == null || u.id == me.id) {
            return err(-100, "用户不存在");
        }
        if ("1".equals(param("status"))) {
            me.banned.add(u.id);
        } else if ("0".equals(param("status"))) {
            me.banned.remove(u.id);
        } else {
            return err(-100, "参数错误");
        }
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------ popups, banners

    private Reply popup() {
        String scene = param("scene");
        State.Popup pop = s.popups.get(scene);
        boolean show = pop != null && pop.isPopup && !(pop.once && me.popupsShown.contains(scene));
        JsonObject o = new JsonObject();
        o.addProperty("isPopup", show);
        o.addProperty("isText", show ? pop.isText : 0);
        o.addProperty("picUrl", show ? abs(pop.picUrl) : "");
        o.addProperty("linkUrl", show ? link(pop.linkUrl) : "");
        o.addProperty("title", show ? pop.title : "");
        o.addProperty("descri", show ? pop.descri : "");
        o.addProperty("openType", show ? pop.openType : 0);
        o.addProperty("type", show ? pop.type : 0);
        if (show) {
            me.popupsShown.add(scene);
        }
        return ok(o);
    }

    private Reply bannerList() {
        JsonArray arr = new JsonArray();
        List<State.Banner> list = s.banners.get(param("scene"));
        if (list != null) {
            for (State.Banner b : list) {
                JsonObject o = new JsonObject();
                o.addProperty("coverPic", abs(b.coverPic));
                o.addProperty("url", link(b.url));
                o.addProperty("title", b.title);
                o.addProperty("openType", b.openType);
                arr.add(o);
            }
        }
        return ok(arr);
    }

    // ------------------------------------------------------------ quick texts, calls, anchors

    private Reply saveQuickText() {
        List<String> list = stringArray(param("texts"));
        if (list == null) {
            return err(-100, "参数错误");
        }
        me.quickTexts.clear();
        for (String t : list) {
            if (t != null && !t.trim().isEmpty()) me.quickTexts.add(t.trim());
        }
        return ok(new JsonObject());
    }

    private Reply callHistory() {
        List<State.CallRecord> mine = new ArrayList<>();
        for (State.CallRecord c : s.calls) {
            if (c.from == me.id || c.to == me.id) mine.add(0, c);
        }
        JsonArray arr = new JsonArray();
        for (State.CallRecord c : page(mine)) {
            boolean out = c.from == me.id;
            State.Account other = s.accounts.get(out ? c.to : c.from);
            if (other == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("uid", other.id);
            o.addProperty("yunxinAccid", other.yunxinAccid);
            o.addProperty("name", other.name);
            o.addProperty("avatar", abs(other.avatar));
            o.addProperty("sex", other.sex);
            o.addProperty("type", out ? 1 : 2);
            o.addProperty("startTime", time(c.start));
            o.addProperty("lastTimeDesc", String.format(Locale.US, "%02d:%02d", c.seconds / 60, c.seconds % 60));
            o.addProperty("costDiamond", out ? c.cost : 0);
            arr.add(o);
        }
        return ok(arr);
    }

    private Reply oneKeyCall() {
        int count = 0;
        for (State.Account u : candidates()) {
            if (online(u) && (me.sex == 1 || u.anchor == 1)) count++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("sendedCount", count);
        return ok(o);
    }

    private Reply anchorApply() {
        if (me.anchor == 1) {
            return err(-100, "您已经是主播了");
        }
        if (param("voice").isEmpty() || param("video").isEmpty() || param("icNo").isEmpty()) {
            return err(-100, "请完成全部认证资料");
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"voice", "video", "icNo", "icFrontHandPhotoUrl", "icBackHandPhotoUrl"}) {
            o.addProperty(k, param(k));
        }
        me.anchorApply = o;
        me.anchor = 2;
        return ok(new JsonObject());
    }

    static void recordVoiceChat(State s, String fromAccid, String toAccid, int seconds, long now) {
        State.Account from = s.byAccid(fromAccid), to = s.byAccid(toAccid);
        if (from == null || to == null) {
            return;
        }
        int minutes = (Math.max(0, seconds) + 59) / 60;
        int cost = Math.min(from.diamonds, minutes * to.voiceChatCost);
        if (cost > 0) {
            from.diamonds -= cost;
            s.log(from, "语音通话", -cost, now);
        }
        State.CallRecord c = new State.CallRecord();
        c.from = from.id;
        c.to = to.id;
        c.start = now - seconds * 1000L;
        c.seconds = seconds;
        c.cost = cost;
        s.calls.add(c);
    }

    // ------------------------------------------------------------ dynamics

    private Reply dynamicList() {
        List<State.Dynamic> list = new ArrayList<>();
        for (State.Dynamic d : s.dynamics) {
            State.Account owner = s.accounts.get(d.ownerId);
            if (owner != null && !me.banned.contains(owner.id)) list.add(d);
        }
        JsonArray arr = new JsonArray();
        for (State.Dynamic d : page(list)) {
            JsonObject o = dynamicJson(d);
            o.addProperty("zan", d.zans.contains(me.id));
            o.addProperty("zanNum", d.zans.size());
            o.addProperty("createdTime", time(d.created));
            o.addProperty("city", s.accounts.get(d.ownerId).city);
            arr.add(o);
        }
        return ok(arr);
    }

    private JsonObject dynamicJson(State.Dynamic d) {
        State.Account owner = s.accounts.get(d.ownerId);
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("yunxinAccid", owner.yunxinAccid);
        o.addProperty("uname", owner.name);
        o.addProperty("avatar", abs(owner.avatar));
        o.addProperty("age", owner.age);
        o.addProperty("sex", owner.sex);
        o.addProperty("title", d.title);
        o.addProperty("type", d.type);
        o.add("images", absList(d.images));
        o.add("video", videoJson(d));
        return o;
    }

    /** A post's video as the app reads it: its URL and its first frame's. */
    private JsonObject videoJson(State.Dynamic d) {
        JsonObject v = new JsonObject();
        v.addProperty("url", abs(d.videoUrl));
        v.addProperty("firstFrameUrl", abs(d.firstFrameUrl));
        return v;
    }

    private Reply dynamicSubmit() {
        State.Dynamic d = new State.Dynamic();
        String type = param("type");
        String json = param("imageVideoJson");
        if ("image".equals(type)) {
            List<String> images = stringArray(json);
            if (images == null || images.isEmpty()) {
                return err(-100, "请上传图片");
            }
            d.type = 1;
            for (String i : images) d.images.add(rel(i));
        } else if ("video".equals(type)) {
            try {
                JsonObject v = new JsonParser().parse(json).getAsJsonObject();
                d.videoUrl = rel(str(v, "url", ""));
                d.firstFrameUrl = rel(str(v, "firstFrameUrl", ""));
            } catch (RuntimeException e) {
                return err(-100, "请上传视频");
            }
            if (d.videoUrl.isEmpty()) {
                return err(-100, "请上传视频");
            }
            d.type = 2;
        } else {
            return err(-100, "参数错误");
        }
        d.id = s.nextDynamicId++;
        d.ownerId = me.id;
        d.title = param("title");
        d.created = now;
        s.dynamics.add(0, d);
        JsonObject o = new JsonObject();
        o.addProperty("actionId", d.id);
        return ok(o);
    }

    private State.Dynamic dynamicParam() {
        Integer id = parseInt(param("actionId"));
        if (id == null) return null;
        for (State.Dynamic d : s.dynamics) {
            if (d.id == id) return d;
        }
        return null;
    }

    private Reply zan() {
        State.Dynamic d = dynamicParam();
        if (d == null) {
            return err(-100, "动态不存在");
        }
        if ("1".equals(param("status"))) {
            d.zans.add(me.id);
        } else if ("2".equals(param("status"))) {
            d.zans.remove(me.id);
        } else {
            return err(-100, "参数错误");
        }
        JsonObject o = new JsonObject();
        o.addProperty("zanNum", d.zans.size());
        return ok(o);
    }

    private Reply dynamicDetail() {
        State.Dynamic d = dynamicParam();
        if (d == null) {
            return err(-100, "动态不存在");
        }
        return ok(dynamicJson(d));
    }

    private Reply commentList() {
        State.Dynamic d = dynamicParam();
        if (d == null) {
            return err(-100, "动态不存在");
        }
        JsonArray arr = new JsonArray();
        for (State.Comment c : page(d.comments)) {
            State.Account u = s.accounts.get(c.ownerId);
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("yunxinAccid", u.yunxinAccid);
            o.addProperty("uname", u.name);
            o.addProperty("avatar", abs(u.avatar));
            o.addProperty("content", c.content);
            o.addProperty("createdTime", time(c.created));
            arr.add(o);
        }
        return ok(arr);
    }

    private Reply commentSubmit() {
        State.Dynamic d = dynamicParam();
        if (d == null) {
            return err(-100, "动态不存在");
        }
        if (param("content").isEmpty()) {
            return err(-100, "请输入评论内容");
        }
        State.Comment c = new State.Comment();
        c.id = s.nextCommentId++;
        c.ownerId = me.id;
        c.content = param("content");
        c.created = now;
        d.comments.add(c);
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------ dates

    private Reply meetingList() {
        String taId = param("taId");
        Integer owner = taId.isEmpty() || "-1".equals(taId) ? null : parseInt(taId);
        List<State.Meeting> list = new ArrayList<>();
        for (State.Meeting m : s.meetings) {
            if (s.accounts.get(m.ownerId) == null || me.banned.contains(m.ownerId)) continue;
            if (owner == null || owner == m.ownerId) list.add(m);
        }
        JsonArray arr = new JsonArray();
        for (State.Meeting m : page(list)) {
            State.Account u = s.accounts.get(m.ownerId);
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("yunxinAccid", u.yunxinAccid);
            o.addProperty("uname", u.name);
            o.addProperty("avatar", abs(u.avatar));
            o.addProperty("age", u.age);
            o.addProperty("sex", u.sex);
            o.addProperty("type", m.type);
            o.addProperty("payType", m.payType);
            o.addProperty("content", m.content);
            o.addProperty("meetingTime", m.meetingTime);
            o.addProperty("location", m.location);
            o.addProperty("lat", m.lat);
            o.addProperty("long", m.lng);
            o.add("photos", absList(m.photos));
            o.addProperty("joinNum", m.joined.size());
            arr.add(o);
        }
        return ok(arr);
    }

    private Reply meetingJoin() {
        Integer id = parseInt(param("id"));
        for (State.Meeting m : s.meetings) {
            if (id != null && m.id == id) {
                m.joined.add(me.id);
                JsonObject o = new JsonObject();
                o.addProperty("joinNum", m.joined.size());
                return ok(o);
            }
        }
        return err(-100, "约会不存在");
    }

    private Reply meetingSubmit() {
        int type = intParam("type", 0);
        int payType = intParam("payType", 0);
        if (type < 1 || type > 4 || payType < 1 || payType > 3) {
            return err(-100, "请选择约会类型和付款方式");
        }
        if (param("content").trim().isEmpty() || param("location").trim().isEmpty()) {
            return err(-100, "请填写约会内容和地点");
        }
        List<String> photos = stringArray(param("photos"));
        State.Meeting m = new State.Meeting();
        m.id = s.nextMeetingId++;
        m.ownerId = me.id;
        m.type = type;
        m.payType = payType;
        m.content = param("content");
        m.meetingTime = param("meetingTime");
        m.province = param("province");
        m.city = param("city");
        m.location = param("location").trim();
        m.lng = param("long");
        m.lat = param("lat");
        if (photos != null) {
            for (String x : photos) m.photos.add(rel(x));
        }
        m.created = now;
        s.meetings.add(0, m);
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        return ok(o);
    }

    // ------------------------------------------------------------ message helper

    private JsonObject switchData() {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : me.helperSwitch.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        o.addProperty("locationRoam", me.locationRoam);
        return o;
    }

    private Reply changeGroupSenderStatus() {
        String type = param("type");
        String key = type + "Sender";
        if (!me.helperSwitch.containsKey(key)) {
            return err(-100, "参数错误");
        }
        me.helperSwitch.put(key, "0".equals(param("status")) ? "0" : "1");
        String source = param("sourceFrom");
        if (!source.isEmpty() && me.helperSwitch.containsKey(key + "Source")) {
            me.helperSwitch.put(key + "Source", source);
        }
        return ok(new JsonObject());
    }

    private Reply changeMessageHelperStatus() {
        String type = param("type");
        String key = me.helperSwitch.containsKey(type + "MessageHelper") ? type + "MessageHelper" : type;
        if (!me.helperSwitch.containsKey(key)) {
            return err(-100, "参数错误");
        }
        me.helperSwitch.put(key, "0".equals(param("status")) ? "0" : "1");
        return ok(new JsonObject());
    }

    private Reply defaultList() {
        String type = param("type");
        JsonArray arr = new JsonArray();
        if ("ask".equals(type)) {
            for (JsonObject a : s.defaultAsks) arr.add(a.deepCopy());
        } else if (s.defaultHelperTexts.containsKey(type)) {
            for (String t : s.defaultHelperTexts.get(type)) {
                JsonObject o = new JsonObject();
                o.addProperty("title", t);
                arr.add(o);
            }
        }
        return ok(arr);
    }

    private Reply selfEdited() {
        List<String> list = me.selfEdited.get(param("type"));
        return ok(strings(list == null ? Collections.<String>emptyList() : list));
    }

    private Reply selfEditedSubmit() {
        List<String> list = stringArray(param("content"));
        if (list == null || param("type").isEmpty()) {
            return err(-100, "参数错误");
        }
        me.selfEdited.put(param("type"), list);
        return ok(new JsonObject());
    }

    private Reply fusionList() {
        JsonArray arr = new JsonArray();
        for (JsonObject o : me.fusionReplies) arr.add(o.deepCopy());
        return ok(arr);
    }

    private Reply fusionSubmit() {
        List<JsonObject> items = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(param("content")).getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("type", str(in, "type", ""));
                o.addProperty("content", str(in, "content", ""));
                items.add(o);
            }
        } catch (RuntimeException e) {
            return err(-100, "参数错误");
        }
        me.fusionReplies.clear();
        me.fusionReplies.addAll(items);
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------ goods, pay

    private Reply goodsAndPay() {
        String type = param("type");
        JsonArray goods = new JsonArray();
        for (State.Goods g : s.goods) {
            if (!g.kind.equals(type)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("name", g.name);
            o.addProperty("tag", g.tag);
            o.addProperty("realAmount", g.realAmount);
            o.addProperty("originAmount", g.originAmount);
            o.addProperty("pricePerDay", g.pricePerDay);
            o.addProperty("descri", g.descri);
            o.addProperty("isDefault", g.isDefault);
            goods.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("vipLimitTime", me.isVip(now) ? date(me.vipUntil) : "");
        o.add("goods", goods);
        JsonObject wx = new JsonObject();
        wx.addProperty("type", s.wxpayType);
        wx.addProperty("isValid", 1);
        wx.addProperty("descri", "");
        o.add("wxpay", wx);
        JsonObject ali = new JsonObject();
        ali.addProperty("isValid", 1);
        ali.addProperty("descri", "");
        o.add("alipay", ali);
        return ok(o);
    }

    private State.Goods goodsParam() {
        Integer id = parseInt(param("goodsId"));
        return id == null ? null : s.goodsById(id);
    }

    private Order newOrder(State.Goods g, String channel) {
        String payId = "P" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(now))
                + String.format(Locale.US, "%04d", s.nextOrderNo++);
        Order o = new Order(payId, me.id, me.yunxinAccid, g.id, channel, now);
        s.orders.put(payId, o);
        return o;
    }

    private Reply wxpayPay() {
        State.Goods g = goodsParam();
        if (g == null) {
            return err(-100, "商品不存在");
        }
        Order order = newOrder(g, "wxpay");
        JsonObject o = new JsonObject();
        o.addProperty("payId", order.payId);
        if ("h5".equals(param("payType"))) {
            o.addProperty("url", base + "/h5/wxpayH5?payId=" + order.payId);
            o.addProperty("referer", base);
            return ok(o);
        }
        JsonObject params = new JsonObject();
        String nonce = s.randomHex(8);
        String timestamp = String.valueOf(now / 1000);
        params.addProperty("appid", "wx_standin_appid");
        params.addProperty("partnerid", "standin_mch");
        params.addProperty("prepayid", order.payId);
        params.addProperty("newPackage", "Sign=WXPay");
        params.addProperty("noncestr", nonce);
        params.addProperty("timestamp", timestamp);
        params.addProperty("sign", Upload.md5(("appid=wx_standin_appid&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=standin_mch&prepayid="
                + order.payId + "&timestamp=" + timestamp + "&key=" + s.signSecret).getBytes(java.nio.charset.StandardCharsets.UTF_8)).toUpperCase(Locale.US));
        o.add("params", params);
        return ok(o);
    }

    private Reply alipayPay() {
        State.Goods g = goodsParam();
        if (g == null) {
            return err(-100, "商品不存在");
        }
        Order order = newOrder(g, "alipay");
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", order.payId);
        biz.addProperty("total_amount", g.realAmount);
        biz.addProperty("subject", g.name);
        String payString;
        try {
            String bizText = BackendServer.GSON.toJson(biz);
            payString = "app_id=standin&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + URLEncoder.encode(bizText, "UTF-8") + "&sign="
                    + URLEncoder.encode(Upload.sign(s, "alipay", order.payId, bizText), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        JsonObject o = new JsonObject();
        o.addProperty("payString", payString);
        o.addProperty("payId", order.payId);
        return ok(o);
    }

    private Reply syncNotice(String statusParam) {
        Order order = s.orders.get(param("payId"));
        if (order == null || order.accountId != me.id) {
            return err(-100, "订单不存在");
        }
        order.clientStatus = param(statusParam);
        grant(s, order, now);
        JsonObject o = new JsonObject();
        o.addProperty("payId", order.payId);
        o.addProperty("isPaid", order.paid ? 1 : 0);
        return ok(o);
    }

    /** Gives a paid order's goods to its account, once. */
    static void grant(State s, Order o, long now) {
        if (!o.paid || o.granted) {
            return;
        }
        State.Account a = s.accounts.get(o.accountId);
        State.Goods g = s.goodsById(o.goodsId);
        o.granted = true;
        if (a == null || g == null) {
            return;
        }
        if (g.vipDays > 0) {
            a.vipUntil = Math.max(now, a.vipUntil) + g.vipDays * State.DAY;
        }
        if (g.diamonds > 0) {
            a.diamonds += g.diamonds;
            s.log(a, "购买" + g.name, g.diamonds, now);
        }
    }

    // ------------------------------------------------------------ withdrawal

    private static final double AMOUNT_PARAM = 0.1;
    private static final int MIN_WITHDRAW = 100;

    private Reply withdrawLimit() {
        JsonObject o = new JsonObject();
        o.addProperty("diamondNum", me.diamonds);
        o.addProperty("maxApplyNum", me.diamonds);
        o.addProperty("noticeMsg", "每次提现不少于" + MIN_WITHDRAW + "钻石，1-3个工作日内到账");
        o.addProperty("amountParam", AMOUNT_PARAM);
        o.addProperty("amountExpDesc", "1钻石=" + AMOUNT_PARAM + "元");
        return ok(o);
    }

    private Reply withdrawApply() {
        Integer n = parseInt(param("diamondNum"));
        if (n == null || n < MIN_WITHDRAW) {
            return err(-100, "每次提现不少于" + MIN_WITHDRAW + "钻石");
        }
        if (n > me.diamonds) {
            return err(-100, "可提现钻石不足，您最多可提现" + me.diamonds + "钻石");
        }
        if (param("aliPayAccount").isEmpty() || param("aliPayRealName").isEmpty()) {
            return err(-100, "请填写支付宝账户信息");
        }
        me.diamonds -= n;
        s.log(me, "提现", -n, now);
        State.Withdrawal w = new State.Withdrawal();
        w.applyNum = n;
        w.amount = String.format(Locale.US, "%.2f", n * AMOUNT_PARAM);
        w.restNum = me.diamonds;
        w.status = 0;
        w.aliPayRealName = param("aliPayRealName");
        w.aliPayAccount = param("aliPayAccount");
        w.aliPayNickName = param("aliPayNickName");
        w.time = now;
        List<State.Withdrawal> list = s.withdrawals.get(me.id);
        if (list == null) {
            list = new ArrayList<>();
            s.withdrawals.put(me.id, list);
        }
        list.add(0, w);
        return ok(new JsonObject());
    }

    private Reply withdrawHistory() {
        JsonArray rows = new JsonArray();
        List<State.Withdrawal> list = s.withdrawals.get(me.id);
        if (list != null) {
            for (State.Withdrawal w : page(list)) {
                JsonObject o = new JsonObject();
                o.addProperty("applyNum", w.applyNum);
                o.addProperty("amount", w.amount);
                o.addProperty("restNum", w.restNum);
                o.addProperty("status", w.status);
                o.addProperty("failMsg", w.failMsg);
                o.addProperty("createdTime", time(w.time));
                rows.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("rows", rows);
        return ok(o);
    }

    // ------------------------------------------------------------ upload signature

    private Reply signData() {
        String uri = param("uri");
        if (!"/mf-image".equals(uri) && !"/mf-av".equals(uri)) {
            return err(-100, "参数错误");
        }
        String bucket = uri.substring(1);
        String saveKey = param("saveKey").trim();
        int slash = saveKey.lastIndexOf('/');
        String name = saveKey.substring(slash + 1);
        if (name.isEmpty() || name.contains("..")) {
            return err(-100, "文件名不正确");
        }
        String dir = slash > 0 ? saveKey.substring(saveKey.startsWith("/") ? 1 : 0, slash) : "";
        if (dir.isEmpty() || dir.contains("..")) {
            dir = bucket;
        }
        String method = param("method").isEmpty() ? "POST" : param("method");
        String policy = Upload.policy(bucket, "/" + dir + "/" + name, param("contentMd5"), now);
        JsonObject o = new JsonObject();
        o.addProperty("policy", policy);
        o.addProperty("operator", Upload.OPERATOR);
        o.addProperty("sign", Upload.sign(s, method, "/" + bucket, policy));
        o.addProperty("dir", dir);
        return ok(o);
    }

    // ------------------------------------------------------------ helpers

    private Reply record(List<JsonObject> into, String... keys) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", me.id);
        for (String k : keys) {
            o.addProperty(k, param(k));
        }
        o.addProperty("time", time(now));
        into.add(o);
        return ok(new JsonObject());
    }

    private String param(String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    private int intParam(String name, int def) {
        Integer v = parseInt(param(name));
        return v == null ? def : v;
    }

    private static Integer parseInt(String v) {
        try {
            return Integer.valueOf(v.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Double parse(String v) {
        try {
            return Double.valueOf(v.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return def;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key, int def) {
        String v = str(o, key, null);
        if (v == null) return def;
        if (v.trim().isEmpty()) return 0;
        Integer i = parseInt(v.trim().replaceFirst("cm$", "")); // CompleteMatActivity sends the label, e.g. "170cm"
        return i == null ? def : i;
    }

    private static List<String> stringArray(String json) {
        try {
            List<String> list = new ArrayList<>();
            for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
                list.add(e.isJsonNull() ? "" : e.getAsString());
            }
            return list;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonArray strings(List<String> list) {
        JsonArray arr = new JsonArray();
        for (String x : list) arr.add(new JsonPrimitive(x));
        return arr;
    }

    private <T> List<T> page(List<T> list) {
        int page = Math.max(1, intParam("page", 1));
        int from = (page - 1) * PAGE_SIZE;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    /** Full URL of a stored file path ("/dir/name"); URLs are returned as they are. */
    String abs(String path) {
        if (path == null || path.isEmpty()) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return base + "/files" + (path.startsWith("/") ? path : "/" + path);
    }

    /** A stand-in page path made absolute; other links as they are. */
    private String link(String url) {
        if (url == null || url.isEmpty()) return "";
        return url.startsWith("/") ? base + url : url;
    }

    /** Stored form of a file URL: the path when it is one of this server's files. */
    private String rel(String url) {
        String prefix = base + "/files";
        return url != null && url.startsWith(prefix) ? url.substring(prefix.length()) : url == null ? "" : url;
    }

    private JsonArray absList(List<String> paths) {
        JsonArray arr = new JsonArray();
        for (String x : paths) arr.add(new JsonPrimitive(abs(x)));
        return arr;
    }

    private String voiceUrl(State.Account a) {
        if (a.voiceDescInfo.isEmpty()) return "";
        try {
            return abs(str(new JsonParser().parse(a.voiceDescInfo).getAsJsonObject(), "url", ""));
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String mask(String v) {
        return v == null || v.isEmpty() ? "" : "******";
    }

    private State.Account accountParam(String name) {
        Integer id = parseInt(param(name));
        return id == null ? null : s.accounts.get(id);
    }

    private void addAccount(List<State.Account> list, int id) {
        State.Account a = s.accounts.get(id);
        if (a != null && !list.contains(a)) list.add(a);
    }

    private Set<Integer> liked(int id) {
        Set<Integer> set = s.likes.get(id);
        return set == null ? new LinkedHashSet<Integer>() : set;
    }

    private List<Integer> likers(int id) {
        List<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> e : s.likes.entrySet()) {
            if (e.getValue().contains(id) && s.accounts.containsKey(e.getKey())) list.add(e.getKey());
        }
        return list;
    }

    private List<State.Visit> visitsFrom(int id) {
        List<State.Visit> list = new ArrayList<>();
        for (State.Visit v : s.visits) {
            if (v.from == id && s.accounts.containsKey(v.to)) list.add(v);
        }
        return list;
    }

    private List<State.Visit> visitsTo(int id) {
        List<State.Visit> list = new ArrayList<>();
        for (State.Visit v : s.visits) {
            if (v.to == id && s.accounts.containsKey(v.from)) list.add(v);
        }
        return list;
    }

    private static <T> List<T> reversed(Collection<T> items) {
        List<T> r = new ArrayList<>(items);
        Collections.reverse(r);
        return r;
    }

    /** Adds the caller's visit (or greeting) to id at now, in place of the pair's earlier one. */
    private void addVisit(List<State.Visit> list, int to) {
        for (Iterator<State.Visit> it = list.iterator(); it.hasNext(); ) {
            State.Visit v = it.next();
            if (v.from == me.id && v.to == to) it.remove();
        }
        State.Visit v = new State.Visit();
        v.from = me.id;
        v.to = to;
        v.time = now;
        list.add(v);
    }

    private static void removeVisits(List<State.Visit> list, int id) {
        for (Iterator<State.Visit> it = list.iterator(); it.hasNext(); ) {
            State.Visit v = it.next();
            if (v.from == id || v.to == id) it.remove();
        }
    }

    private boolean greeted(int from, int to) {
        for (State.Visit g : s.greetings) {
            if (g.from == from && g.to == to) return true;
        }
        return false;
    }

    private boolean online(State.Account a) {
        return a.seedOnline || now - a.lastActive <= ONLINE_WINDOW;
    }

    private boolean hasVideo(State.Account a) {
        return firstVideo(a) != null;
    }

    private State.Dynamic firstVideo(State.Account a) {
        for (State.Dynamic d : s.dynamics) {
            if (d.ownerId == a.id && d.type == 2) return d;
        }
        return null;
    }

    /** Kilometres between two accounts, or MAX_VALUE when either has no location. */
    private static double distance(State.Account a, State.Account b) {
        Double lng1 = parse(a.lng), lat1 = parse(a.lat), lng2 = parse(b.lng), lat2 = parse(b.lat);
        if (lng1 == null || lat1 == null || lng2 == null || lat2 == null) return Double.MAX_VALUE;
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private String geoDesc(State.Account u) {
        double d = distance(me, u);
        if (d == Double.MAX_VALUE) return u.city;
        return String.format(Locale.US, "%.1fkm", d);
    }

    private static String constellation(String birthday) {
        if (birthday == null || !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) return "";
        String[] parts = birthday.split("-");
        int m = Integer.parseInt(parts[1]), d = Integer.parseInt(parts[2]);
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        if (m < 1 || m > 12) return "";
        return d < starts[m - 1] ? names[m - 1] : names[m];
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(t));
    }

    private static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(t));
    }

    private static Reply ok(JsonElement data) {
        return new Reply(0, "成功", data);
    }

    private static Reply err(int code, String msg) {
        return new Reply(code, msg, new JsonObject());
    }
}
