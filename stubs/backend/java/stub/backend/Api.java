// Stand-in for the app's backend server: one handler per endpoint the app calls, computed from the request and the state held.
package stub.backend;

import stub.backend.Backend.Fail;
import stub.backend.Backend.Req;
import stub.backend.Backend.Upload;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Api {
    interface H { Object handle(Req r); }

    static final class Route {
        final H h;
        final boolean open;

        Route(H h, boolean open) {
            this.h = h;
            this.open = open;
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    Model m;
    final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> oaTokens = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int seq;

    Api() {
        reset();
        // sign-in and the start screen: no token
        open("POST /front/login/sendAuthNum", this::sendAuthNum);
        open("POST /front/login", this::login);
        open("POST /front/login/dunOneClickLogin", this::oneClickLogin);
        open("GET /front/noLogin/start/getInfo", r -> {
            if (m.start.path == null) throw fail("暂无启动页");
            return map("type", m.start.type, "path", r.abs(m.start.path));
        });
        // the user, counters, uploads
        on("GET /learn/user/getInfo", r -> loginVo(r, r.user));
        on("POST /learn/user/uploadAvatar", this::uploadAvatar);
        on("POST /knowledge/uploadTradingFloorFiles", r -> map("urls", files(r).stream().map(f -> r.abs(store(f))).collect(Collectors.toList())));
        on("POST /business/video/upload", r -> r.abs(store(files(r).get(0))));
        on("GET /learn/draft/findDraftNumByUserId", r -> String.valueOf(r.user.drafts));
        on("GET /business/browsing/count", r -> map("focusNumber", "" + r.user.focusNumber, "browsingNum", "" + r.user.browsingNum));
        on("GET /knowledge/collectionQuantity", r -> String.valueOf(r.user.collections));
        on("GET /learn/questions/findMyWriteNumber", r -> map("questionsNumber", "" + r.user.questionsNumber, "thinkNumber", "" + r.user.thinkNumber,
                "momentNumber", "" + r.user.momentNumber, "answerNumber", "" + r.user.answerNumber));
        on("POST /knowledge/upushDeviceToekn", this::deviceToken);
        on("GET /business/version/selectVersion", this::version);
        // address book
        on("GET /learn/user/list", this::phoneList);
        on("GET /learn/user/deptUser", r -> m.users.stream().filter(u -> u.loginId.contains(r.s("userName"))).map(u -> sysUser(r, u)).collect(Collectors.toList()));
        // work bench and OA
        on("GET /banner/getHomeBannerList", this::banners);
        on("GET /Oa/getOaToken", this::oaToken);
        on("GET /Oa/findBacklogNumber", r -> String.valueOf(r.user.backlog));
        // sign-in and points
        on("POST /learn/sign/add", this::signAdd);
        on("GET /learn/sign/getLearnSignCalendar", this::calendar);
        on("GET /learn/signTotal/info", this::signTotal);
        on("GET /sign/type/list", this::signTypes);
        on("POST /learn/sign/info", this::pointsHistory);
        on("POST /learn/sign/findRankingPage", this::ranking);
        // phone top-up
        on("GET /business/recharge/getPhoneBillDiscount", r -> plain(m.recharge.discount));
        on("GET /business/recharge/findMobileBelonging", r -> carrier(r.s("mobile")).name);
        on("GET /business/recharge/verifyRecharge", this::available);
        on("POST /business/recharge/add", this::rechargeAdd);
        on("POST /business/recharge/selectPage", this::rechargePage);
        on("GET /business/recharge/info", r -> mine(m.phoneOrders.stream().filter(o -> o.userId == r.user.userId && o.rechargeOrderId.equals(r.s("rechargeOrderId"))), "订单不存在"));
        // electricity
        on("POST /rest/power/selectPage", r -> page(accounts(r).collect(Collectors.toList()), r));
        on("POST /rest/power/add", this::powerAdd);
        on("DELETE /rest/power/delete/{id}", this::powerDelete);
        on("GET /rest/power/isDefault", this::powerDefault);
        on("PUT /rest/power", this::powerRemark);
        on("GET /business/powerOrder/selectAmount", this::powerAmounts);
        on("POST /business/powerOrder", this::powerOrderAdd);
        on("POST /business/powerOrder/selectPage", this::powerOrderPage);
        on("GET /business/powerOrder/getCardNumList", this::cardList);
        on("GET /business/powerOrder/info", r -> powerOrder(r, r.s("powerOrderId")));
        on("DELETE /business/powerOrder/{id}", r -> {
            m.powerOrders.remove(powerOrder(r, r.id));
            return "删除成功";
        });
        on("POST /weather/getProvinceRegion", this::region);
    }

    void reset() {
        m = Model.load(Backend.GSON);
        codes.clear();
        tokens.clear();
        oaTokens.clear();
        seq = 10000;
    }

    private void open(String key, H h) { routes.put(key, new Route(h, true)); }

    private void on(String key, H h) { routes.put(key, new Route(h, false)); }

    /** The endpoint for this method and path; a last path segment may be the id ({id}). */
    Route route(Req r) {
        Route exact = routes.get(r.method + " " + r.path);
        if (exact != null) return exact;
        int slash = r.path.lastIndexOf('/');
        Route withId = routes.get(r.method + " " + r.path.substring(0, slash) + "/{id}");
        if (withId != null) r.id = r.path.substring(slash + 1);
        return withId;
    }

    Model.User userOfToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : m.users.stream().filter(u -> u.userId == id).findFirst().orElse(null);
    }

    // ---- sign-in

    private Object sendAuthNum(Req r) {
        String phone = r.s("username");
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        if (byMobile(phone) == null) throw fail("该手机号未注册，请联系管理员");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("SMS " + phone + " " + code);
        return "";
    }

    private Object login(Req r) {
        String phone = r.s("username");
        Model.User u = byMobile(phone);
        if (u == null) throw fail("该手机号未注册，请联系管理员");
        if (!codes.containsKey(phone)) throw fail("请先获取验证码");
        if (!codes.get(phone).equals(r.s("authCode"))) throw fail("验证码错误，请重新输入");
        return token(u);
    }

    /** The one-click token of the QuickLogin stand-in is "ql." + the SIM's number. */
    private Object oneClickLogin(Req r) {
        String token = r.s("token");
        if (!token.startsWith("ql.") || r.s("accessToken").isEmpty()) throw fail("一键登录校验失败，请使用验证码登录");
        Model.User u = byMobile(token.substring(3));
        if (u == null) throw fail("该手机号未注册，请联系管理员");
        return token(u);
    }

    String token(Model.User u) {
        String t = hex();
        tokens.put(t, u.userId);
        return t;
    }

    // ---- the user

    private Map<String, Object> loginVo(Req r, Model.User u) {
        return map("userId", u.userId, "deptId", u.deptId, "loginId", u.loginId, "mobile", u.mobile, "deptName", deptName(u.deptId),
                "subCompanyName", m.company, "headImg", r.abs(u.headImg), "sex", u.sex, "residentPlace", u.residentPlace,
                "followNum", "" + u.followNum, "entryTimeLong", "" + ChronoUnit.DAYS.between(LocalDate.parse(u.entryDate), LocalDate.now()));
    }

    private Object uploadAvatar(Req r) {
        byte[] b = files(r).get(0).bytes;
        boolean jpeg = b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8, png = b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        if (!jpeg && !png) throw fail("头像只能是JPG或PNG图片");
        r.user.headImg = store(files(r).get(0));
        return r.abs(r.user.headImg);
    }

    private Object deviceToken(Req r) {
        if (r.s("deviceToken").isEmpty()) throw fail("deviceToken不能为空");
        r.user.deviceToken = r.s("deviceToken");
        return "";
    }

    private Object version(Req r) {
        Model.Version v = m.version;
        return map("versionNumber", v.versionNumber, "currentVersionCode", v.currentVersionCode, "whetherToForceUpdate", v.whetherToForceUpdate,
                "updateTitle", v.updateTitle, "updateContent", v.updateContent, "newVersionSize", v.newVersionSize,
                "latestVersionPath", r.abs(v.latestVersionPath), "terminalId", v.terminalId);
    }

    void setVersion(String number, int code, boolean force, byte[] apk) {
        Model.Version v = m.version;
        String name = "learn-" + number + ".apk";
        if (apk != null) m.store.put(name, apk);
        v.versionNumber = number;
        v.currentVersionCode = code;
        v.whetherToForceUpdate = force ? "1" : "0";
        v.latestVersionPath = "/files/" + name;
        v.newVersionSize = String.format("%.2f M", (apk == null ? 0 : apk.length) / 1048576.0);
        v.updateTitle = "发布安卓" + number + "版本";
    }

    private List<Upload> files(Req r) {
        if (r.files.isEmpty()) throw fail("请选择要上传的文件");
        return r.files;
    }

    /** Keeps the file and answers its path under /files/. */
    private String store(Upload f) {
        String name = (++seq) + "-" + f.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        m.store.put(name, f.bytes);
        return "/files/" + name;
    }

    // ---- address book

    private Object phoneList(Req r) {
        int dept = r.s("deptId").isEmpty() ? 0 : r.i("deptId", -1);
        if (dept != 0 && m.depts.stream().noneMatch(d -> d.deptId == dept)) throw fail("部门不存在");
        return map("sysDepts", m.depts.stream().filter(d -> d.parentId == dept).map(d -> map("deptId", d.deptId, "deptName", d.deptName)).collect(Collectors.toList()),
                "sysUsers", m.users.stream().filter(u -> u.deptId == dept).map(u -> sysUser(r, u)).collect(Collectors.toList()));
    }

    private Map<String, Object> sysUser(Req r, Model.User u) {
        return map("userId", u.userId, "loginId", u.loginId, "deptName", deptName(u.deptId), "mobile", u.mobile, "headImg", r.abs(u.headImg));
    }

    // ---- work bench and OA

    private Object banners(Req r) {
        return m.iconGroups.stream().map(g -> map("typeName", g.typeName, "bannerInfoList", g.bannerInfoList.stream()
                .map(b -> map("bannerName", b.bannerName, "bannerDescribe", b.bannerDescribe, "bannerPath", b.bannerPath,
                        "imgPath", r.abs(b.imgPath), "status", b.status, "bannerType", b.bannerType))
                .collect(Collectors.toList()))).collect(Collectors.toList());
    }

    private Object oaToken(Req r) {
        String login = r.s("loginName");
        if (m.users.stream().noneMatch(u -> u.loginId.equals(login))) throw fail("OA账号不存在");
        String t = hex();
        oaTokens.put(t, login);
        return t;
    }

    // ---- sign-in and points

    private Stream<Model.Point> points(Model.User u) {
        return m.points.stream().filter(p -> p.userId == u.userId);
    }

    private int doneToday(Model.User u, String integralType) {
        String today = LocalDate.now().toString();
        return (int) points(u).filter(p -> p.integralType.equals(integralType) && p.createTime.startsWith(today)).count();
    }

    private int total(Model.User u, String since) {
        return points(u).filter(p -> p.createTime.compareTo(since) >= 0).mapToInt(p -> p.peopleIntegral).sum();
    }

    private Object signAdd(Req r) {
        Model.SignType t = m.signTypes.stream().filter(x -> x.integralType.equals(r.s("integralType"))).findFirst()
                .orElseThrow(() -> fail("积分类型不存在"));
        if (doneToday(r.user, t.integralType) >= t.signNumber) throw fail("1".equals(t.jumpType) ? "今日已签到，明天再来吧" : "今日该任务已完成");
        Model.Point p = new Model.Point();
        p.userId = r.user.userId;
        p.integralType = t.integralType;
        p.peopleIntegral = t.signEveryIntegral;
        p.createTime = LocalDateTime.now().format(TIME);
        m.points.add(p);
        return "签到成功";
    }

    /** This month's sign-in days; userId is the user's own when today is among them, else 0. */
    private Object calendar(Req r) {
        String signIn = m.signTypes.stream().filter(t -> "1".equals(t.jumpType)).findFirst().map(t -> t.integralType).orElse("");
        String month = YearMonth.now().toString();
        List<String> days = points(r.user).filter(p -> p.integralType.equals(signIn) && p.createTime.startsWith(month))
                .map(p -> p.createTime.substring(0, 10)).distinct().sorted().collect(Collectors.toList());
        return map("userId", days.contains(LocalDate.now().toString()) ? r.user.userId : 0, "signDays", days);
    }

    private Object signTotal(Req r) {
        int mine = total(r.user, "");
        return map("totalIntegral", "" + mine, "userRanking", "" + (1 + m.users.stream().filter(u -> total(u, "") > mine).count()));
    }

    private Object signTypes(Req r) {
        return m.signTypes.stream().map(t -> map("signTypeName", t.signTypeName, "signTypeImg", r.abs(t.signTypeImg),
                "signEveryIntegral", "" + t.signEveryIntegral, "signNumber", t.signNumber, "number", Math.min(doneToday(r.user, t.integralType), t.signNumber),
                "jumpType", t.jumpType, "jumpUrl", t.jumpUrl)).collect(Collectors.toList());
    }

    private Object pointsHistory(Req r) {
        return page(points(r.user).sorted(Comparator.comparing((Model.Point p) -> p.createTime).reversed())
                .map(p -> map("createTime", p.createTime, "integralType", p.integralType, "peopleIntegral", "" + p.peopleIntegral,
                        "monthTime", p.createTime.substring(0, 7)))
                .collect(Collectors.toList()), r);
    }

    /** type 1: this week (from Monday), 2: this month, else all time; everyone, best first. */
    private Object ranking(Req r) {
        int type = r.i("type", 1);
        LocalDate today = LocalDate.now();
        String since = type == 1 ? today.with(DayOfWeek.MONDAY).toString() : type == 2 ? today.withDayOfMonth(1).toString() : "";
        ToIntFunction<Model.User> score = u -> total(u, since);
        return slice(m.users.stream().sorted(Comparator.comparingInt(score).reversed().thenComparingInt(u -> u.userId))
                .map(u -> map("userId", u.userId, "userName", u.loginId, "deptName", deptName(u.deptId), "score", "" + score.applyAsInt(u),
                        "descOne", r.abs(u.headImg)))
                .collect(Collectors.toList()), r);
    }

    // ---- phone top-up

    private Model.Carrier carrier(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return m.recharge.carriers.stream().filter(c -> c.prefixes.contains(mobile.substring(0, 3))).findFirst()
                .orElseThrow(() -> fail("暂不支持该号段充值"));
    }

    private Object available(Req r) {
        Model.Carrier c = carrier(r.s("mobile"));
        return m.recharge.amounts.stream().map(a -> map("money", a, "isAvailable", c.unavailable.contains(a) ? "2" : "1")).collect(Collectors.toList());
    }

    /** A new order is unpaid (payStatus 0) and in progress (rechargeStatus 0, 充值中): the payment stand-in pays nothing. */
    private Object rechargeAdd(Req r) {
        Model.Carrier c = carrier(r.s("mobile"));
        String money = r.s("money");
        if (!m.recharge.amounts.contains(money)) throw fail("充值金额有误");
        if (c.unavailable.contains(money)) throw fail("该面额暂不可充值");
        Model.PhoneOrder o = new Model.PhoneOrder();
        o.userId = r.user.userId;
        o.rechargeOrderId = "" + (++seq);
        o.orderNumber = "HF" + LocalDateTime.now().format(STAMP) + seq;
        o.createTime = LocalDateTime.now().format(TIME);
        o.goodName = c.name + "话费" + money + "元";
        o.mobile = r.s("mobile");
        o.money = money;
        o.realPayPrice = price(money, m.recharge.discount);
        o.payStatus = "0";
        o.rechargeStatus = "0";
        m.phoneOrders.add(o);
        return map("orderNumber", o.orderNumber, "payAmount", o.realPayPrice, "payStatus", o.payStatus);
    }

    /** Status 2 (failed) also finds 3, which the app shows as failed too. */
    private Object rechargePage(Req r) {
        String status = r.s("rechargeStatus"), mobile = r.s("mobile");
        return page(m.phoneOrders.stream().filter(o -> o.userId == r.user.userId)
                .filter(o -> status.isEmpty() || status.equals(o.rechargeStatus) || ("2".equals(status) && "3".equals(o.rechargeStatus)))
                .filter(o -> mobile.isEmpty() || mobile.equals(o.mobile))
                .sorted(Comparator.comparing((Model.PhoneOrder o) -> o.createTime).thenComparing(o -> Long.parseLong(o.rechargeOrderId)).reversed())
                .collect(Collectors.toList()), r);
    }

    // ---- electricity

    private Stream<Model.PowerAccount> accounts(Req r) {
        return m.powerAccounts.stream().filter(a -> a.userId == r.user.userId);
    }

    private Model.PowerAccount account(Req r, String powerId) {
        return mine(accounts(r).filter(a -> a.powerId.equals(powerId)), "户号不存在");
    }

    private Object powerAdd(Req r) {
        String type = r.s("type"), cardNum = r.s("cardNum"), cardName = r.s("cardName");
        if (!"0".equals(type) && !"1".equals(type)) throw fail("请选择缴费单位");
        if ("1".equals(type) && r.s("userExt").isEmpty()) throw fail("请输入用户信息");
        if (cardName.isEmpty()) throw fail("请输入户名信息");
        if (cardNum.isEmpty()) throw fail("请输入户号信息");
        if (accounts(r).anyMatch(a -> a.cardNum.equals(cardNum))) throw fail("该户号已添加");
        Model.PowerAccount a = new Model.PowerAccount();
        a.userId = r.user.userId;
        a.powerId = "" + (++seq);
        a.cardNum = cardNum;
        a.cardName = cardName;
        a.remark = r.s("remark").isEmpty() ? cardName : r.s("remark");
        a.province = r.s("province");
        a.city = r.s("city");
        a.type = type;
        a.userExt = r.s("userExt");
        a.isDefault = "1".equals(r.s("isDefault")) ? "1" : "0";
        if ("1".equals(a.isDefault)) accounts(r).forEach(x -> x.isDefault = "0");
        m.powerAccounts.add(a);
        return "添加成功";
    }

    private Object powerDelete(Req r) {
        m.powerAccounts.remove(account(r, r.id));
        return "解绑成功";
    }

    private Object powerDefault(Req r) {
        Model.PowerAccount a = account(r, r.s("powerId"));
        accounts(r).forEach(x -> x.isDefault = "0");
        a.isDefault = "1";
        return "设置成功";
    }

    private Object powerRemark(Req r) {
        Model.PowerAccount a = account(r, r.s("powerId"));
        if (r.s("remark").isEmpty()) throw fail("备注不能为空");
        a.remark = r.s("remark");
        return "修改成功";
    }

    private Object powerAmounts(Req r) {
        return map("prompt", "电费缴纳可享" + plain(m.power.discount) + "折优惠，到账时间以电网为准",
                "amountList", m.power.amounts.stream().map(a -> map("money", a, "realMoney", price(a, m.power.discount))).collect(Collectors.toList()));
    }

    /** The order keeps the account's details; it is unpaid and in progress (rechargeStatus 0). */
    private Object powerOrderAdd(Req r) {
        Model.PowerAccount a = account(r, r.s("powerId"));
        String money = r.s("money");
        if (!m.power.amounts.contains(money)) throw fail("缴费金额有误");
        Model.PowerOrder o = new Model.PowerOrder();
        o.userId = r.user.userId;
        o.powerId = "" + (++seq);
        o.accountId = a.powerId;
        o.orderNumber = "DF" + LocalDateTime.now().format(STAMP) + seq;
        o.cardName = a.cardName;
        o.cardNum = a.cardNum;
        o.userExt = a.userExt;
        o.type = a.type;
        o.money = money;
        o.realPayPrice = price(money, m.power.discount);
        o.createTime = LocalDateTime.now().format(TIME);
        o.payStatus = "0";
        o.rechargeStatus = "0";
        m.powerOrders.add(o);
        return map("orderNumber", o.orderNumber, "payAmount", o.realPayPrice, "payStatus", o.payStatus);
    }

    private Model.PowerOrder powerOrder(Req r, String id) {
        return mine(m.powerOrders.stream().filter(o -> o.userId == r.user.userId && o.powerId.equals(id)), "订单不存在");
    }

    /** monthDate "yyyy-MM" or empty, cardNum or empty. */
    private Object powerOrderPage(Req r) {
        String month = r.s("monthDate"), card = r.s("cardNum");
        return page(m.powerOrders.stream().filter(o -> o.userId == r.user.userId)
                .filter(o -> month.isEmpty() || o.createTime.startsWith(month))
                .filter(o -> card.isEmpty() || card.equals(o.cardNum))
                .sorted(Comparator.comparing((Model.PowerOrder o) -> o.createTime).thenComparing(o -> Long.parseLong(o.powerId)).reversed())
                .collect(Collectors.toList()), r);
    }

    /** The user's accounts, then cards of past orders whose account is gone. */
    private Object cardList(Req r) {
        Map<String, Object> cards = new LinkedHashMap<>();
        accounts(r).forEach(a -> cards.put(a.cardNum, map("cardName", a.cardName, "cardNum", a.cardNum)));
        m.powerOrders.stream().filter(o -> o.userId == r.user.userId).forEach(o -> cards.putIfAbsent(o.cardNum, map("cardName", o.cardName, "cardNum", o.cardNum)));
        return new ArrayList<>(cards.values());
    }

    /** The nearest place of the table. */
    private Object region(Req r) {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.s("latitude"));
            lng = Double.parseDouble(r.s("longitude"));
        } catch (NumberFormatException e) {
            throw fail("定位信息有误");
        }
        Model.Region g = m.regions.stream().min(Comparator.comparingDouble(x -> (x.lat - lat) * (x.lat - lat) + (x.lng - lng) * (x.lng - lng))).get();
        return map("province", g.province, "city", g.city);
    }

    // ---- helpers

    Model.User byMobile(String mobile) {
        return m.users.stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private String deptName(int deptId) {
        return m.depts.stream().filter(d -> d.deptId == deptId).map(d -> d.deptName).findFirst().orElse("");
    }

    private static <T> T mine(Stream<T> found, String otherwise) {
        return found.findFirst().orElseThrow(() -> fail(otherwise));
    }

    private static <T> List<T> slice(List<T> all, Req r) {
        int size = Math.max(1, r.i("size", 10)), from = Math.min(all.size(), (Math.max(1, r.i("page", 1)) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static Map<String, Object> page(List<?> all, Req r) {
        return map("records", slice(all, r), "total", all.size(), "size", Math.max(1, r.i("size", 10)), "current", Math.max(1, r.i("page", 1)));
    }

    /** face value × discount (in tenths), rounded up to the fen. */
    static String price(String money, double discount) {
        return new BigDecimal(money).multiply(BigDecimal.valueOf(discount)).divide(BigDecimal.TEN).setScale(2, RoundingMode.UP).toPlainString();
    }

    private static String plain(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    private String hex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static Fail fail(String msg) {
        return new Fail("500", msg);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }
}
