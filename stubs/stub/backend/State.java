// Part of the backend stand-in (the app's own server is not available): the server's in-memory state
// (accounts, relations, posts, dates, orders, logs, stored files) and the seeds it starts from.
package stub.backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {

    static final long DAY = 24L * 3600 * 1000;

    /** One user account. Paths of stored files are kept relative ("/dir/name"), URLs as given. */
    static final class Account {
        int id;
        String yunxinAccid;
        String yunxinToken;
        String token;
        long tokenIssued;
        final Set<String> oldTokens = new HashSet<>();
        String imei = "";
        String phone = "";
        int sex;
        int age;
        String name;
        String avatar;
        boolean avatarSubmitted;
        final List<String> photos = new ArrayList<>();
        String shortDesc = "";
        String province = "";
        String city = "";
        String lng = "";
        String lat = "";
        int height;
        int weight;
        String birthday = "";
        int income;
        int marriage;
        int education;
        int job;
        int stature;
        String weixin = "";
        String qq = "";
        String contactPhone = "";
        String voiceDescInfo = "";
        int diamonds;
        long vipUntil;
        int star;
        /** 0 none, 1 anchor, 2 application under review. */
        int anchor;
        /** 0 none, 1 passed, 2 under review. */
        int realTaAuth;
        int voiceChatCost;
        int viewContactInfoCost = 20;
        int viewPhoneInfoCost = 30;
        int seedCharm;
        boolean seedOnline;
        long lastActive;
        long created;
        String locationRoam = "1";
        final Map<String, String> helperSwitch = new LinkedHashMap<>();
        final List<String> quickTexts = new ArrayList<>();
        final List<JsonObject> fusionReplies = new ArrayList<>();
        final Map<String, List<String>> selfEdited = new HashMap<>();
        final Set<Integer> boughtContact = new HashSet<>();
        final Set<Integer> boughtPhone = new HashSet<>();
        final Set<Integer> banned = new LinkedHashSet<>();
        final Set<String> popupsShown = new HashSet<>();
        /** "status/scene" of each /v1/user/syncAppStatus, oldest first. */
        final List<String> statusSyncs = new ArrayList<>();
        JsonObject realAuth;
        JsonObject anchorApply;

        boolean isVip(long now) {
            return vipUntil > now;
        }
    }

    static final class Dynamic {
        int id;
        int ownerId;
        String title;
        /** 1 images, 2 video. */
        int type;
        final List<String> images = new ArrayList<>();
        String videoUrl = "";
        String firstFrameUrl = "";
        long created;
        final Set<Integer> zans = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        int id;
        int ownerId;
        String content;
        long created;
    }

    static final class Meeting {
        int id;
        int ownerId;
        int type;
        int payType;
        String content;
        String meetingTime;
        String province;
        String city;
        String location;
        String lng;
        String lat;
        final List<String> photos = new ArrayList<>();
        long created;
        final Set<Integer> joined = new LinkedHashSet<>();
    }

    static final class Visit {
        int from;
        int to;
        long time;
    }

    static final class DiamondLog {
        String typeDesc;
        int change;
        int balance;
        long time;
    }

    static final class Withdrawal {
        int applyNum;
        String amount;
        int restNum;
        int status;
        String failMsg = "";
        String aliPayRealName;
        String aliPayAccount;
        String aliPayNickName;
        long time;
    }

    static final class CallRecord {
        int from;
        int to;
        long start;
        int seconds;
        int cost;
    }

    static final class Goods {
        int id;
        String kind;
        String name;
        String tag;
        String realAmount;
        String originAmount;
        String pricePerDay;
        String descri;
        int isDefault;
        int vipDays;
        int diamonds;
    }

    static final class StoredFile {
        byte[] data;
        String contentType;
    }

    static final class Banner {
        String title;
        String coverPic;
        String url;
        int openType;
    }

    static final class Popup {
        boolean isPopup;
        int isText;
        String picUrl = "";
        String linkUrl = "";
        String title = "";
        String descri = "";
        int openType;
        int type;
        /** Shown to each account only once. */
        boolean once;
    }

    final SecureRandom random = new SecureRandom();
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Long> smsCodeTimes = new HashMap<>();
    /** liker id -> ids liked. */
    final Map<Integer, Set<Integer>> likes = new HashMap<>();
    final List<Visit> visits = new ArrayList<>();
    /** Greetings, oldest first; from greeted to (one entry per pair, the latest time). */
    final List<Visit> greetings = new ArrayList<>();
    final List<Dynamic> dynamics = new ArrayList<>();
    final List<Meeting> meetings = new ArrayList<>();
    final Map<Integer, List<DiamondLog>> diamondLogs = new HashMap<>();
    final Map<Integer, List<Withdrawal>> withdrawals = new HashMap<>();
    final List<CallRecord> calls = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Goods> goods = new ArrayList<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<String, List<Banner>> banners = new HashMap<>();
    final Map<String, Popup> popups = new HashMap<>();
    final List<String> badWords = new ArrayList<>();
    final List<JsonObject> complaints = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> imErrors = new ArrayList<>();
    final Map<String, List<String>> defaultHelperTexts = new HashMap<>();
    final List<JsonObject> defaultAsks = new ArrayList<>();
    int nextId = 100001;
    int nextDynamicId = 1;
    int nextCommentId = 1;
    int nextMeetingId = 1;
    int nextOrderNo = 1;
    final String signSecret;
    String showUiType = "a";
    /** How /v1/pay/getGoodsAndPayInfo tells the app to pay with WeChat: "app" (the SDK) or "h5" (a web page). */
    String wxpayType = "app";
    /** When set, the upload stand-in refuses every file with this message (e.g. the storage is full). */
    String uploadRefusal;
    long tokenTtlMillis = 7 * DAY;

    State() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        signSecret = hex(b);
        seed();
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    String newToken() {
        return randomHex(16);
    }

    Account newAccount(int sex, int age, long now) {
        Account a = new Account();
        a.id = nextId++;
        a.yunxinAccid = "u" + a.id;
        a.yunxinToken = randomHex(12);
        a.token = newToken();
        a.tokenIssued = now;
        a.sex = sex;
        a.age = age;
        a.name = "用户" + a.id;
        a.avatar = sex == 1 ? "/default/avatar_female.png" : "/default/avatar_male.png";
        a.voiceChatCost = sex == 1 ? 10 : 0;
        a.created = now;
        a.lastActive = now;
        for (String k : new String[]{"onlineMessageHelper", "offlineMessageHelper", "textSender", "imageSender",
                "audioSender", "videoSender", "askSender", "autoReplySender", "receiveMessage"}) {
            a.helperSwitch.put(k, "1");
        }
        a.helperSwitch.put("textSenderSource", "1");
        a.helperSwitch.put("autoReplySenderSource", "1");
        a.quickTexts.addAll(Arrays.asList("你好呀", "在吗？想和你聊聊天", "可以语音聊一会儿吗"));
        accounts.put(a.id, a);
        return a;
    }

    /** The account with this IM account id, or null. */
    Account byAccid(String yunxinAccid) {
        for (Account a : accounts.values()) {
            if (a.yunxinAccid.equals(yunxinAccid)) {
                return a;
            }
        }
        return null;
    }

    /** The goods with this id, or null. */
    Goods goodsById(int id) {
        for (Goods g : goods) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    void putFile(String path, byte[] data, String contentType) {
        StoredFile f = new StoredFile();
        f.data = data;
        f.contentType = contentType;
        files.put(path, f);
    }

    void log(Account a, String typeDesc, int change, long now) {
        DiamondLog l = new DiamondLog();
        l.typeDesc = typeDesc;
        l.change = change;
        l.balance = a.diamonds;
        l.time = now;
        List<DiamondLog> list = diamondLogs.get(a.id);
        if (list == null) {
            list = new ArrayList<>();
            diamondLogs.put(a.id, list);
        }
        list.add(0, l);
    }

    private void seed() {
        long now = System.currentTimeMillis();
        putFile("/default/avatar_female.png", Png.picture(96, 96, 0xF8BBD0, 0xEC407A), "image/png");
        putFile("/default/avatar_male.png", Png.picture(96, 96, 0xBBDEFB, 0x1E88E5), "image/png");

        Object[][] users = {
                // name, sex, age, star, voiceChatCost, online, city, lng, lat, shortDesc, birthday, colour
                {"小雪", 1, 22, 3, 20, true, "杭州", "120.1551", "30.2741", "喜欢旅行和拍照", "2002-12-05", 0xF48FB1},
                {"美琪", 1, 24, 2, 15, true, "杭州", "120.1620", "30.2800", "爱笑的女孩运气不会太差", "2000-04-18", 0xCE93D8},
                {"晓晴", 1, 26, 1, 10, false, "杭州", "120.2100", "30.2460", "周末一起看电影吗", "1998-08-09", 0xFFAB91},
                {"安琪", 1, 21, 3, 30, true, "上海", "121.4737", "31.2304", "唱歌给你听", "2003-02-27", 0x80CBC4},
                {"若曦", 1, 28, 2, 10, false, "杭州", "120.1300", "30.3000", "安静地做个美女子", "1996-10-12", 0xFFE082},
                {"阿杰", 2, 27, 1, 0, true, "杭州", "120.1700", "30.2600", "程序员，喜欢健身", "1997-06-21", 0x90CAF9},
                {"浩然", 2, 30, 2, 0, false, "杭州", "120.1900", "30.2900", "创业中，爱好摄影", "1994-03-03", 0xA5D6A7},
                {"子轩", 2, 25, 1, 0, true, "上海", "121.4800", "31.2200", "篮球和音乐", "1999-11-30", 0xB0BEC5},
        };
        int n = 0;
        for (Object[] u : users) {
            n++;
            Account a = newAccount((Integer) u[1], (Integer) u[2], now - (40 - n) * DAY);
            a.name = (String) u[0];
            a.star = (Integer) u[3];
            a.voiceChatCost = (Integer) u[4];
            a.seedOnline = (Boolean) u[5];
            a.city = (String) u[6];
            a.province = "杭州".equals(a.city) ? "浙江" : "上海";
            a.lng = (String) u[7];
            a.lat = (String) u[8];
            a.shortDesc = (String) u[9];
            a.birthday = (String) u[10];
            a.phone = "1380000000" + n;
            a.height = a.sex == 1 ? 160 + n : 170 + n;
            a.weight = a.sex == 1 ? 45 + n : 60 + n;
            a.education = 1 + n % 4;
            a.income = 1 + n % 6;
            a.marriage = 1;
            a.job = a.sex == 1 ? 21 + n : n;
            a.stature = a.sex == 1 ? 11 + n % 4 : 21;
            a.anchor = a.sex == 1 ? 1 : 0;
            a.realTaAuth = 1;
            a.seedCharm = 100 * (10 - n);
            a.avatarSubmitted = true;
            int colour = (Integer) u[11];
            a.avatar = "/seed/" + a.yunxinAccid + "/avatar.png";
            putFile(a.avatar, Png.picture(120, 120, colour, 0x303030), "image/png");
            for (int p = 1; p <= 3; p++) {
                String path = "/seed/" + a.yunxinAccid + "/photo" + p + ".png";
                putFile(path, Png.picture(180, 240, colour, (0x202020 * p) & 0xFFFFFF), "image/png");
                a.photos.add(path);
            }
            if (a.sex == 1) {
                a.weixin = "wx_" + a.yunxinAccid;
                a.qq = String.valueOf(800000 + a.id);
                a.contactPhone = "1390000000" + n;
            } else {
                a.diamonds = 200 * n;
            }
            if (n <= 4) {
                Dynamic d = new Dynamic();
                d.id = nextDynamicId++;
                d.ownerId = a.id;
                d.type = 1;
                d.title = a.shortDesc;
                d.images.add(a.photos.get(0));
                d.images.add(a.photos.get(1));
                d.created = now - n * 3600 * 1000L;
                dynamics.add(0, d);
            }
            if (n == 2 || n == 6) {
                Meeting m = new Meeting();
                m.id = nextMeetingId++;
                m.ownerId = a.id;
                m.type = n == 2 ? 2 : 1;
                m.payType = n == 2 ? 3 : 1;
                m.content = n == 2 ? "周六晚上一起看电影" : "周末一起吃火锅";
                m.meetingTime = "2025-06-0" + (n == 2 ? 7 : 8) + " 晚上";
                m.province = a.province;
                m.city = a.city;
                m.location = n == 2 ? "杭州万象城" : "湖滨银泰";
                m.lng = a.lng;
                m.lat = a.lat;
                m.photos.add(a.photos.get(2));
                m.created = now - n * DAY;
                meetings.add(0, m);
            }
        }

        addGoods("vip", "1个月VIP", "", "68", "98", "2.27", "送60钻石", 0, 30, 60);
        addGoods("vip", "3个月VIP", "热卖", "168", "294", "1.87", "送200钻石", 1, 90, 200);
        addGoods("vip", "12个月VIP", "超值", "398", "1176", "1.09", "送980钻石", 0, 365, 980);
        addGoods("diamond", "60钻石", "", "6", "6", "", "", 0, 0, 60);
        addGoods("diamond", "300钻石", "", "30", "30", "", "", 1, 0, 300);
        addGoods("diamond", "1000钻石", "超值", "98", "100", "", "多送20钻石", 0, 0, 1020);

        String[][] bannerSeeds = {
                {"nearTaList-a-female", "recTaList-a-female", "recTaList-a-male", "nearTaList-a-male", "voiceChatList",
                        "myTab", "actionList", "taDetail", "goodsVip", "goodsDiamond"}};
        int c = 0;
        for (String scene : bannerSeeds[0]) {
            c++;
            Banner b = new Banner();
            b.title = "绿色公约";
            b.coverPic = "/banner/" + scene + ".png";
            putFile(b.coverPic, Png.picture(360, 120, 0xFFCDD2 + c * 0x0A0A00, 0x7E57C2), "image/png");
            b.url = "/h5/greenConvention";
            b.openType = 0;
            banners.put(scene, new ArrayList<>(Arrays.asList(b)));
        }

        Popup rec = new Popup();
        rec.isPopup = true;
        rec.isText = 1;
        rec.title = "公告";
        rec.descri = "欢迎来到这里，请文明交友，遵守绿色公约。";
        rec.linkUrl = "/h5/greenConvention";
        rec.type = 1;
        rec.once = true;
        popups.put("recTab", rec);
        Popup msg = new Popup();
        msg.isPopup = true;
        msg.picUrl = "/popup/msgTab.png";
        putFile(msg.picUrl, Png.picture(240, 320, 0xFFE0B2, 0xE65100), "image/png");
        msg.title = "新人礼包";
        msg.linkUrl = "/h5/greenConvention";
        msg.once = true;
        popups.put("msgTab", msg);
        Popup ball = new Popup();
        ball.isPopup = true;
        ball.picUrl = "/popup/floatBall.png";
        putFile(ball.picUrl, Png.picture(64, 64, 0xF06292, 0xFFFFFF), "image/png");
        ball.title = "绿色公约";
        ball.linkUrl = "/h5/greenConvention";
        popups.put("floatBall", ball);

        badWords.addAll(Arrays.asList("微信号", "加微信", "转账", "赌博"));
        defaultHelperTexts.put("text", Arrays.asList("你好呀，很高兴认识你", "在忙什么呢", "可以和你做朋友吗"));
        defaultHelperTexts.put("autoReply", Arrays.asList("我现在不方便，稍后回复你", "稍等一下哦"));
        String[][] asks = {{"你平时喜欢做什么？", "看电影", "运动", "宅在家"}, {"你喜欢什么样的人？", "温柔的", "有趣的", "成熟的"}};
        int askId = 1;
        for (String[] ask : asks) {
            JsonObject o = new JsonObject();
            o.addProperty("id", askId++);
            o.addProperty("title", ask[0]);
            com.google.gson.JsonArray answers = new com.google.gson.JsonArray();
            for (int i = 1; i < ask.length; i++) {
                JsonObject an = new JsonObject();
                an.addProperty("text", ask[i]);
                answers.add(an);
            }
            o.add("answers", answers);
            defaultAsks.add(o);
        }
    }

    private void addGoods(String kind, String name, String tag, String real, String origin, String perDay,
                          String descri, int isDefault, int vipDays, int diamonds) {
        Goods g = new Goods();
        g.id = goods.size() + 1;
        g.kind = kind;
        g.name = name;
        g.tag = tag;
        g.realAmount = real;
        g.originAmount = origin;
        g.pricePerDay = perDay;
        g.descri = descri;
        g.isDefault = isDefault;
        g.vipDays = vipDays;
        g.diamonds = diamonds;
        goods.add(g);
    }
}
