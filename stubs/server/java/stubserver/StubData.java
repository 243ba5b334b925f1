// Stand-in of the app's REST server (test class path only): its in-memory database, the records it
// keeps and the seed rows loaded at start. Fields named as in the app's rest.model classes are sent;
// transient ones stay on the server.
package stubserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubData {

    static final long DAY = 24L * 3600 * 1000;

    static class Action {
        int type;
        String ext;

        Action(int type, String ext) {
            this.type = type;
            this.ext = ext;
        }
    }

    /** A row that belongs to one user. */
    static class Row {
        transient int userId;
    }

    static class User {
        int id;
        String token;
        String mobile;
        String avatar;
        String realName;
        String cardNo;
        String bankCardNum;
        double walletTotle;
        double allInterest;
        double currentInterest;
        String walletInfo;
        int soonToExpireCoupon;
        transient String password;
        transient int riskType;
        transient double balance;
    }

    static class BankCard extends Row {
        int id;
        String bankName;
        String bankCardNo;
        String realName;
        String idCardNo;
        String mobile;
    }

    static class Project {
        int id;
        String title;
        String tag;
        String prompt;
        double userInterest;
        double extraInterest;
        int duration;
        double amount;
        double able;
        double moneyMin;
        double moneyMax;
        double percent;
        int investTimes;
        int status;
        Date startTime;
        Date currentSystemTime;
        int notCanBuy;
        String notCanBuyDesc;
        transient int categoryId;
        transient boolean newcomer;
        transient boolean recommend;
    }

    static class Category {
        transient int id;
        String name;
        List<Project> projects;
    }

    static class Coupon extends Row {
        int couponId;
        int userCouponId;
        double amount;
        String couponUnit;
        double amountLowerLimit;
        int dayLowerLimit;
        String source;
        Date expireTime;
        int expiring;
        int canUse;
        String remark;
        String canBuyProject;
        /** 1 体验金 (not for investing), 2 投资券 */
        transient int type;
        /** 1 unused, 2 used, 3 expired */
        transient int status;
    }

    /** A pending payment: a wallet recharge or an investment waiting for its SMS code. */
    static class Order {
        String rechargeNo;
        boolean invest;
        int userId;
        int payWay;
        double amount;
        double wallet;
        double bank;
        int projectId;
        Integer userCouponId;
        String mobile;
        String bankCardNo;
        String idCardNo;
        String realName;
        boolean done;
        RechargeRecord record;
    }

    static class RechargeRecord extends Row {
        double amount;
        int status;
        Date createTime;
    }

    static class InvestDetail extends Row {
        int id;
        String projectTitle;
        int dueDay;
        double invSucc;
        double waitInterest;
        Date addTime;
        Date dueTime;
        /** 1 due, 2 made (repaid) */
        transient int status;
        transient int projectId;
    }

    static class InvestRecord {
        String username;
        double invSucc;
        Date addTime;
        transient int projectId;
    }

    static class WithdrawalDetail extends Row {
        double amount;
        int status;
        Date createTime;
    }

    static class Bill extends Row {
        String title;
        double amount;
        Date createTime;
    }

    static class Message extends Row {
        int type;
        String title;
        Date createTime;
        boolean read;
    }

    static class Notice {
        long id;
        String title;
    }

    static class Nav {
        String title;
        String icon;
        Action action;
    }

    /** Banners, launcher/main/suspended ads, find ads and recent activities. */
    static class Ad {
        int id;
        String title;
        String image;
        Action action;
        transient int platform;
        transient int position;
        transient int status;
    }

    static class HeadlineNews {
        int id;
        String title;
        String source;
        String smallImg;
    }

    static class Version {
        int versionCode;
        String versionName;
    }

    static class SysStatus {
        int status;
        String message;
    }

    final List<User> users = new ArrayList<>();
    final Map<String, String[]> smsCodes = new LinkedHashMap<>();
    final List<BankCard> cards = new ArrayList<>();
    final List<Category> categories = new ArrayList<>();
    final List<Project> projects = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<RechargeRecord> recharges = new ArrayList<>();
    final List<InvestDetail> investDetails = new ArrayList<>();
    final List<InvestRecord> investRecords = new ArrayList<>();
    final List<WithdrawalDetail> withdrawals = new ArrayList<>();
    final List<Bill> bills = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Nav> navs = new ArrayList<>();
    final List<Ad> banners = new ArrayList<>();
    final List<Ad> ads = new ArrayList<>();
    final List<Ad> activities = new ArrayList<>();
    final List<HeadlineNews> news = new ArrayList<>();
    final List<String> suggestions = new ArrayList<>();
    final List<String> channelLogs = new ArrayList<>();
    final List<String> investmentLogs = new ArrayList<>();
    /** IP prefix -> {province, city} */
    final Map<String, String[]> ipRegions = new LinkedHashMap<>();
    /** Card number prefix -> bank name */
    final Map<String, String> banks = new LinkedHashMap<>();
    final Version version = new Version();
    final SysStatus sysStatus = new SysStatus();
    int nextId = 1000;

    int nextId() {
        return ++nextId;
    }

    /** Loads the seed rows: the state the server starts from. */
    StubData() {
        long now = System.currentTimeMillis();

        version.versionCode = 1;
        version.versionName = "1.0.0";
        sysStatus.status = 0;
        sysStatus.message = "系统正常";

        ipRegions.put("127.", new String[]{"上海市", "上海市"});
        ipRegions.put("10.", new String[]{"北京市", "北京市"});
        ipRegions.put("192.168.", new String[]{"广东省", "深圳市"});
        ipRegions.put("0:0:0:0:0:0:0:1", new String[]{"上海市", "上海市"});

        banks.put("622202", "工商银行");
        banks.put("622700", "建设银行");
        banks.put("622848", "农业银行");
        banks.put("621483", "招商银行");

        category(1, "新手专享");
        category(2, "定期理财");
        Project p;
        p = project(1, "新手专享标01", "新手", 30, 8.0, 2.0, 100000, 100, 10000, 2, now - DAY);
        p.newcomer = true;
        p.prompt = "仅限未投资过的用户购买";
        p = project(2, "稳盈宝90天", "热销", 90, 9.0, 0.5, 500000, 1000, 0, 2, now - 2 * DAY);
        p.recommend = true;
        project(2, "稳盈宝180天", "", 180, 10.0, 0, 1000000, 1000, 200000, 2, now - 3 * DAY);
        project(2, "稳盈宝365天", "预售", 365, 11.0, 1.0, 800000, 1000, 0, 2, now + 2 * 3600 * 1000L);
        String[] soldTitles = {"稳盈宝30天", "稳盈宝60天", "稳盈宝120天"};
        for (int i = 0; i < 12; i++) {
            p = project(2, soldTitles[i % 3] + "-" + (i + 1), "", 30 * (i % 3 + 1), 8.5, 0, 200000, 1000, 0,
                    3 + i % 3, now - (40 + i) * DAY);
            p.able = 0;
        }

        banners.add(ad(3, "新手福利", new Action(1, "{host}/views/newcomer.html")));
        banners.add(ad(3, "稳盈宝热销中", new Action(2, "2")));
        ads.add(ad(1, "启动页", new Action(1, "{host}/views/launch.html")));
        ads.add(ad(2, "首页活动", new Action(1, "{host}/views/activity.html")));
        ads.add(ad(3, "弹窗活动", new Action(1, "{host}/views/popup.html")));
        ads.add(ad(7, "发现精选1", new Action(1, "{host}/views/find1.html")));
        ads.add(ad(7, "发现精选2", new Action(1, "{host}/views/find2.html")));
        Ad offline = ad(7, "已下线活动", new Action(1, "{host}/views/old.html"));
        offline.status = 1;
        ads.add(offline);
        for (int i = 1; i <= 12; i++) {
            activities.add(ad(0, "近期活动" + i, new Action(1, "{host}/views/activity" + i + ".html")));
        }

        Nav nav = new Nav();
        nav.title = "邀请好友";
        nav.icon = "{host}/images/nav_invite.png";
        nav.action = new Action(1, "{host}/views/friends_first.html");
        navs.add(nav);
        nav = new Nav();
        nav.title = "安全保障";
        nav.icon = "{host}/images/nav_safe.png";
        nav.action = new Action(1, "{host}/views/safe.html");
        navs.add(nav);
        for (int i = 1; i <= 2; i++) {
            Notice notice = new Notice();
            notice.id = i;
            notice.title = "平台公告" + i;
            notices.add(0, notice);
        }
        for (int i = 1; i <= 23; i++) {
            HeadlineNews item = new HeadlineNews();
            item.id = i;
            item.title = "理财头条" + i;
            item.source = "财经日报";
            item.smallImg = "{host}/images/news" + i + ".png";
            news.add(0, item);
        }
    }

    private void category(int id, String name) {
        Category category = new Category();
        category.id = id;
        category.name = name;
        categories.add(category);
    }

    private Project project(int categoryId, String title, String tag, int duration, double userInterest,
                            double extraInterest, double amount, double moneyMin, double moneyMax, int status,
                            long startTime) {
        Project p = new Project();
        p.id = projects.size() + 1;
        p.categoryId = categoryId;
        p.title = title;
        p.tag = tag;
        p.duration = duration;
        p.userInterest = userInterest;
        p.extraInterest = extraInterest;
        p.amount = amount;
        p.able = amount;
        p.moneyMin = moneyMin;
        p.moneyMax = moneyMax;
        p.status = status;
        p.startTime = new Date(startTime);
        projects.add(p);
        return p;
    }

    private Ad ad(int position, String title, Action action) {
        Ad ad = new Ad();
        ad.id = nextId();
        ad.title = title;
        ad.image = "{host}/images/ad" + ad.id + ".png";
        ad.action = action;
        ad.platform = 1;
        ad.position = position;
        ad.status = 2;
        return ad;
    }
}
