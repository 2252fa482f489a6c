// Stand-in for the app's backend server: the state it holds in memory, loaded from seed.json.
package stub.backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Model {
    static final class Dept { int deptId, parentId; String deptName; }

    static final class User {
        int userId, deptId;
        String loginId, mobile, sex, residentPlace, entryDate, headImg, deviceToken;
        int followNum, focusNumber, browsingNum, collections, drafts, backlog;
        int answerNumber, momentNumber, thinkNumber, questionsNumber;
    }

    static final class Banner { String bannerName, bannerDescribe, bannerPath, imgPath; int status, bannerType; }
    static final class IconGroup { String typeName; List<Banner> bannerInfoList; }
    static final class Start { int type; String path; }

    static final class Version {
        String versionNumber, whetherToForceUpdate, updateTitle, updateContent, newVersionSize, latestVersionPath, terminalId;
        int currentVersionCode;
    }

    static final class SignType { String signTypeName, signTypeImg, jumpType, jumpUrl, integralType; int signEveryIntegral, signNumber; }
    static final class Point { int userId, peopleIntegral; String integralType, createTime; Integer daysAgo; }
    static final class Carrier { String name; List<String> prefixes, unavailable; }
    static final class Recharge { double discount; List<String> amounts; List<Carrier> carriers; }
    static final class Power { double discount; List<String> amounts; }

    static final class PowerAccount {
        int userId;
        String powerId, cardNum, cardName, remark, province, city, type, userExt, isDefault;
    }

    /** An electricity order; the app reads its own id as powerId (list, info, delete). */
    static final class PowerOrder {
        int userId;
        String powerId, accountId, orderNumber, cardName, cardNum, userExt, type, money, realPayPrice, createTime, payStatus, rechargeStatus;
        Integer daysAgo;
    }

    static final class PhoneOrder {
        int userId;
        String rechargeOrderId, orderNumber, createTime, goodName, mobile, money, realPayPrice, payStatus, rechargeStatus;
        Integer daysAgo;
    }

    static final class Region { String province, city; double lat, lng; }

    String appId, signKey, company;
    List<Dept> depts;
    List<User> users;
    List<IconGroup> iconGroups;
    Start start;
    Version version;
    List<SignType> signTypes;
    List<Point> points;
    Recharge recharge;
    Power power;
    List<PowerAccount> powerAccounts;
    List<PowerOrder> powerOrders;
    List<PhoneOrder> phoneOrders;
    List<Region> regions;
    Map<String, String> files;
    transient Map<String, byte[]> store = new HashMap<>();

    static Model load(Gson gson) {
        try (InputStream in = Model.class.getResourceAsStream("/stub/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("stub/backend/seed.json is not on the class path");
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Model m = gson.fromJson(json, Model.class);
            m.store = new HashMap<>();
            m.files.forEach((name, b64) -> m.store.put(name, Base64.getDecoder().decode(b64)));
            LocalDate today = LocalDate.now();
            for (Point p : m.points) { p.createTime = today.minusDays(p.daysAgo) + " 08:30:00"; p.daysAgo = null; }
            for (PowerOrder o : m.powerOrders) { o.createTime = today.minusDays(o.daysAgo) + " 10:15:00"; o.daysAgo = null; }
            for (PhoneOrder o : m.phoneOrders) { o.createTime = today.minusDays(o.daysAgo) + " 11:20:00"; o.daysAgo = null; }
            return m;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
