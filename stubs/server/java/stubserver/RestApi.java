// Stand-in of the app's REST server (test class path only): what each ApiService path does, computed
// from the request and the in-memory state in StubData.
package stubserver;

import java.io.PrintStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubData.Ad;
import stubserver.StubData.BankCard;
import stubserver.StubData.Bill;
import stubserver.StubData.Category;
import stubserver.StubData.Coupon;
import stubserver.StubData.InvestDetail;
import stubserver.StubData.InvestRecord;
import stubserver.StubData.Message;
import stubserver.StubData.Notice;
import stubserver.StubData.Order;
import stubserver.StubData.Project;
import stubserver.StubData.RechargeRecord;
import stubserver.StubData.User;
import stubserver.StubData.WithdrawalDetail;

class RestApi {

    static final int PAGE_SIZE = 10;
    /** The wait before a code may be asked for again. */
    static final int SMS_SECONDS = 60;
    /** How long an issued code stays valid: longer than the resend wait. */
    static final int SMS_VALID_SECONDS = 5 * 60;
    static final String PREFIX = "/dorlalor-rest/rest/";

    /** A reply other than success: its code and message go back in {code, errorMsg}. */
    static class Fail extends Exception {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Map<String, String> p) throws Fail;
    }

    final StubData db;
    final Map<String, Handler> handlers = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Where sent SMS codes are shown in a run from main; none in tests. */
    PrintStream smsOut;

    RestApi(StubData db) {
        this.db = db;
        handlers.put("user/checkVersion.json", p -> db.version);
        handlers.put("user/getSysStatus.json", p -> db.sysStatus);
        handlers.put("message/bannerList.json", p -> filterAds(db.banners, -1, num(p, "position"), -1));
        handlers.put("advertisement/recentActivities.json", p -> page(filterAds(db.activities, num(p, "platform"), -1, -1), p));
        handlers.put("advertisement/getList.json", p -> {
            List<Ad> list = filterAds(db.ads, num(p, "platform"), num(p, "position"), num(p, "status"));
            return p.containsKey("page_no") ? page(list, p) : list;
        });
        handlers.put("user/login.json", this::login);
        handlers.put("user/logout.json", p -> {
            auth(p).token = null;
            return "退出成功";
        });
        handlers.put("user/register.json", this::register);
        handlers.put("user/getSmsCode.json", this::getSmsCode);
        handlers.put("user/modifyPassword.json", this::modifyPassword);
        handlers.put("project/projectList.json", this::projectList);
        handlers.put("project/detail.json", p -> view(project(num(p, "id")), optionalUser(p)));
        handlers.put("riskEvaluate/getRiskByToken.json", p -> {
            Map<String, Object> risk = new HashMap<>();
            risk.put("type", auth(p).riskType);
            return risk;
        });
        handlers.put("user/rechargeRecord.json", p -> page(ofUser(db.recharges, auth(p)), p));
        handlers.put("user/withdrawalDetail.json", p -> page(ofUser(db.withdrawals, auth(p)), p));
        handlers.put("user/userAccount.json", p -> view(auth(p)));
        handlers.put("project/bindCard.json", this::bindCard);
        handlers.put("user/queryAllInvestDetail.json", this::queryAllInvestDetail);
        handlers.put("user/dueDetail.json", p -> investDetail(auth(p), num(p, "invest_detail_id")));
        handlers.put("user/withdrawal.json", this::withdraw);
        handlers.put("user/queryBindBankCard.json", p -> {
            List<BankCard> list = ofUser(db.cards, auth(p));
            if (list.isEmpty()) {
                throw new Fail("21016", "未绑定银行卡");
            }
            return list;
        });
        handlers.put("user/preWithdrawal.json", p -> {
            User user = auth(p);
            card(user, num(p, "bank_id"));
            Map<String, Object> pre = new HashMap<>();
            pre.put("amount", user.balance);
            return pre;
        });
        handlers.put("message/details.json", p -> {
            int id = num(p, "id");
            for (Notice notice : db.notices) {
                if (notice.id == id) {
                    return notice;
                }
            }
            throw new Fail("30002", "公告不存在");
        });
        handlers.put("user/queryCoupon.json", this::queryCoupon);
        handlers.put("user/reportSuggest.json", p -> {
            String content = text(p, "content");
            db.suggestions.add(content + " | " + p.get("contactWay"));
            return "提交成功";
        });
        handlers.put("news/getList.json", p -> page(db.news, p));
        handlers.put("news/getTopTwoList.json", p -> db.news.subList(0, Math.min(2, db.news.size())));
        handlers.put("advertisement/index/nav.json", p -> {
            Map<String, Object> navAndNotice = new HashMap<>();
            navAndNotice.put("navList", db.navs);
            navAndNotice.put("noticeList", db.notices);
            return navAndNotice;
        });
        handlers.put("project/queryRecommendProject.json", this::recommend);
        handlers.put("project/querySellout.json", p -> {
            List<Project> list = new ArrayList<>();
            for (Project project : db.projects) {
                if (project.status >= 3) {
                    list.add(0, project);
                }
            }
            return views(page(list, p), optionalUser(p));
        });
        handlers.put("channel/saveLog.json", p -> {
            db.channelLogs.add(p.get("channel") + "," + p.get("device_id") + "," + p.get("province") + "," + p.get("city"));
            return "保存成功";
        });
        handlers.put("project/queryUserCoupon.json", this::queryUserCoupon);
        handlers.put("project/preInvest.json", this::preInvest);
        handlers.put("project/payWayList.json", this::payWayList);
        handlers.put("user/walletRecharge.json", this::walletRecharge);
        handlers.put("project/invest.json", this::invest);
        handlers.put("user/investmentLog/add.json", p -> {
            User user = auth(p);
            db.investmentLogs.add(user.id + "," + p.get("isSuccess") + "," + p.get("flowId") + "," + p.get("code") + "," + p.get("msg"));
            return null;
        });
        handlers.put("user/projectInvestLog.json", p -> {
            int id = project(num(p, "id")).id;
            List<InvestRecord> list = new ArrayList<>();
            for (InvestRecord record : db.investRecords) {
                if (record.projectId == id) {
                    list.add(0, record);
                }
            }
            return page(list, p);
        });
        handlers.put("message/unreadCount.json", p -> {
            int count = 0;
            for (Message message : messages(auth(p), num(p, "type"))) {
                count += message.read ? 0 : 1;
            }
            return count;
        });
        handlers.put("message/readAll.json", p -> {
            for (Message message : messages(auth(p), num(p, "type"))) {
                message.read = true;
            }
            return null;
        });
        handlers.put("user/userBillInfo.json", this::billInfo);
        handlers.put("user/userBillDetail.json", p -> {
            List<Bill> list = ofUser(db.bills, auth(p));
            return page(list, num(p, "pageNo"));
        });
        handlers.put("user/couponCheck.json", p -> {
            Map<String, Object> check = new HashMap<>();
            check.put("soonToExpireCoupon", view(auth(p)).soonToExpireCoupon);
            return check;
        });
        handlers.put("user/preWalletRecharge.json", this::preWalletRecharge);
        try {
            seedUser();
        } catch (Fail e) {
            throw new IllegalStateException(e);
        }
    }

    /** The seed account: assessed, a bound card, a recharge, and an investment whose repayment is due. */
    private void seedUser() throws Fail {
        long now = System.currentTimeMillis();
        User user = addUser("13800000000", "a123456");
        user.riskType = 1;
        addCard(user, "6222020000000000001", "张三", "110101199001011234", "13800000000");
        RechargeRecord record = new RechargeRecord();
        record.userId = user.id;
        record.amount = 10000;
        record.status = 4;
        record.createTime = new Date(now - 50 * StubData.DAY);
        db.recharges.add(record);
        user.balance = 10000;
        bill(user, "充值", 10000);
        Project project = project(5);
        addInvestDetail(user, project, 5000, project.userInterest, now - (project.duration + 15) * StubData.DAY);
        user.balance -= 5000;
        settle(user);
    }

    /** The handler of a plain path (without /dorlalor-rest/rest/); null when there is none. */
    Handler handler(String path) {
        return path.startsWith(PREFIX) ? handlers.get(path.substring(PREFIX.length())) : null;
    }

    // ------------------------------------------------------------------ users and codes

    private Object getSmsCode(Map<String, String> p) throws Fail {
        String mobile = mobile(p, "mobile");
        int type = num(p, "sms_type");
        if (type == 1 && findUser(mobile) != null) {
            throw new Fail("21001", "该手机号已注册");
        }
        if (type == 2 && findUser(mobile) == null) {
            throw new Fail("21005", "该手机号未注册");
        }
        Map<String, Object> sms = new HashMap<>();
        sms.put("code", sendSms(mobile));
        sms.put("seconds", SMS_SECONDS);
        return sms;
    }

    /** Issues a new code to the mobile; it replaces any earlier one and lasts SMS_VALID_SECONDS. */
    String sendSms(String mobile) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        db.smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_VALID_SECONDS * 1000L)});
        if (smsOut != null) {
            smsOut.println("SMS to " + mobile + ": " + code);
        }
        return code;
    }

    private void checkSms(String mobile, String code) throws Fail {
        String[] sent = db.smsCodes.get(mobile);
        if (sent == null || code == null || !sent[0].equals(code)) {
            throw new Fail("21002", "验证码错误");
        }
        if (Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            throw new Fail("21003", "验证码已过期");
        }
        db.smsCodes.remove(mobile);
    }

    private Object register(Map<String, String> p) throws Fail {
        String mobile = mobile(p, "mobile");
        String password = text(p, "password");
        if (findUser(mobile) != null) {
            throw new Fail("21001", "该手机号已注册");
        }
        checkSms(mobile, p.get("mobile_auth_code"));
        User user = addUser(mobile, password);
        user.token = newToken();
        return view(user);
    }

    /** A new account with the welcome coupons and message every registration gets. */
    User addUser(String mobile, String password) {
        long now = System.currentTimeMillis();
        User user = new User();
        user.id = db.nextId();
        user.mobile = mobile;
        user.password = password;
        db.users.add(user);
        addCoupon(user, 2, 10, "元", 1000, 30, now + 30 * StubData.DAY);
        addCoupon(user, 2, 1, "%", 5000, 90, now + 2 * StubData.DAY);
        addCoupon(user, 1, 8888, "元", 0, 0, now + 7 * StubData.DAY);
        message(user, "欢迎注册，新手礼包已发放");
        return user;
    }

    private void addCoupon(User user, int type, double amount, String unit, double amountLowerLimit,
                           int dayLowerLimit, long expireTime) {
        Coupon coupon = new Coupon();
        coupon.couponId = type * 100 + (int) amount;
        coupon.userCouponId = db.nextId();
        coupon.type = type;
        coupon.status = 1;
        coupon.userId = user.id;
        coupon.amount = amount;
        coupon.couponUnit = unit;
        coupon.amountLowerLimit = amountLowerLimit;
        coupon.dayLowerLimit = dayLowerLimit;
        coupon.source = type == 1 ? "体验金" : "注册礼包";
        coupon.canBuyProject = "";
        coupon.expireTime = new Date(expireTime);
        db.coupons.add(coupon);
    }

    private Object login(Map<String, String> p) throws Fail {
        User user = findUser(p.get("mobile"));
        if (user == null || !user.password.equals(p.get("password"))) {
            throw new Fail("21004", "手机号或密码错误");
        }
        user.token = newToken();
        return view(user);
    }

    private Object modifyPassword(Map<String, String> p) throws Fail {
        String mobile = mobile(p, "mobile");
        String password = text(p, "password");
        User user = findUser(mobile);
        if (user == null) {
            throw new Fail("21005", "该手机号未注册");
        }
        checkSms(mobile, p.get("mobile_auth_code"));
        user.password = password;
        user.token = null;
        return view(user);
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    User findUser(String mobile) {
        for (User user : db.users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private User optionalUser(Map<String, String> p) {
        String token = p.get("token");
        for (User user : db.users) {
            if (user.token != null && user.token.equals(token)) {
                settle(user);
                return user;
            }
        }
        return null;
    }

    /** The user of the request's token, with its due repayments and coupon expiries applied. */
    private User auth(Map<String, String> p) throws Fail {
        User user = optionalUser(p);
        if (user == null) {
            throw new Fail("21013", "登录已失效，请重新登录");
        }
        return user;
    }

    /** Repays due investments whose time has come and expires coupons past their date. */
    private void settle(User user) {
        long now = System.currentTimeMillis();
        for (InvestDetail detail : db.investDetails) {
            if (detail.userId == user.id && detail.status == 1 && detail.dueTime.getTime() <= now) {
                detail.status = 2;
                detail.dueDay = 0;
                user.balance = round(user.balance + detail.invSucc + detail.waitInterest);
                bill(user, "回款-" + detail.projectTitle, detail.invSucc + detail.waitInterest);
                message(user, "您投资的" + detail.projectTitle + "已回款");
            } else if (detail.userId == user.id && detail.status == 1) {
                detail.dueDay = (int) ((detail.dueTime.getTime() - now + StubData.DAY - 1) / StubData.DAY);
            }
        }
        for (Coupon coupon : db.coupons) {
            if (coupon.userId == user.id && coupon.status == 1 && coupon.expireTime.getTime() < now) {
                coupon.status = 3;
            }
        }
    }

    /** Fills the account figures the app reads from the user's current state. */
    private User view(User user) {
        long now = System.currentTimeMillis();
        user.walletTotle = user.balance;
        user.currentInterest = 0;
        user.allInterest = 0;
        for (InvestDetail detail : db.investDetails) {
            if (detail.userId == user.id) {
                if (detail.status == 1) {
                    user.currentInterest = round(user.currentInterest + detail.waitInterest);
                } else {
                    user.allInterest = round(user.allInterest + detail.waitInterest);
                }
            }
        }
        user.soonToExpireCoupon = 0;
        for (Coupon coupon : db.coupons) {
            if (coupon.userId == user.id && coupon.status == 1) {
                coupon.expiring = coupon.expireTime.getTime() - now <= 3 * StubData.DAY ? 3 : 1;
                user.soonToExpireCoupon += coupon.expiring == 3 ? 1 : 0;
            }
        }
        user.bankCardNum = String.valueOf(ofUser(db.cards, user).size());
        List<Bill> bills = ofUser(db.bills, user);
        user.walletInfo = bills.isEmpty() ? "" : bills.get(0).title + " " + money(bills.get(0).amount) + "元";
        return user;
    }

    private void message(User user, String title) {
        Message message = new Message();
        message.userId = user.id;
        message.type = 1;
        message.title = title;
        message.createTime = new Date();
        db.messages.add(message);
    }

    private List<Message> messages(User user, int type) {
        List<Message> list = new ArrayList<>();
        for (Message message : ofUser(db.messages, user)) {
            if (message.type == type) {
                list.add(message);
            }
        }
        return list;
    }

    private void bill(User user, String title, double amount) {
        Bill bill = new Bill();
        bill.userId = user.id;
        bill.title = title;
        bill.amount = round(amount);
        bill.createTime = new Date();
        db.bills.add(bill);
    }

    private Object billInfo(Map<String, String> p) throws Fail {
        User user = auth(p);
        double in = 0;
        double out = 0;
        for (Bill bill : ofUser(db.bills, user)) {
            if (bill.amount > 0) {
                in += bill.amount;
            } else {
                out -= bill.amount;
            }
        }
        return "收入" + money(in) + "元，支出" + money(out) + "元，余额" + money(user.balance) + "元";
    }

    // ------------------------------------------------------------------ projects

    Project project(int id) throws Fail {
        for (Project project : db.projects) {
            if (project.id == id) {
                return project;
            }
        }
        throw new Fail("30001", "项目不存在");
    }

    /** The project as the given user (or a visitor) sees it now. */
    private Project view(Project project, User user) {
        project.currentSystemTime = new Date();
        project.percent = project.amount <= 0 ? 0 : round((project.amount - project.able) * 100 / project.amount);
        project.notCanBuy = 0;
        project.notCanBuyDesc = null;
        if (project.newcomer && user != null && !ofUser(db.investDetails, user).isEmpty()) {
            project.notCanBuy = 1;
            project.notCanBuyDesc = "该项目仅限未投资过的用户购买";
        }
        return project;
    }

    private List<Project> views(List<Project> list, User user) {
        for (Project project : list) {
            view(project, user);
        }
        return list;
    }

    private Object projectList(Map<String, String> p) {
        User user = optionalUser(p);
        List<Category> list = new ArrayList<>();
        for (Category category : db.categories) {
            category.projects = new ArrayList<>();
            for (Project project : db.projects) {
                if (project.categoryId == category.id && project.status < 3) {
                    category.projects.add(view(project, user));
                }
            }
            if (!category.projects.isEmpty()) {
                list.add(category);
            }
        }
        return list;
    }

    private Object recommend(Map<String, String> p) {
        User user = optionalUser(p);
        Project chosen = null;
        long now = System.currentTimeMillis();
        for (Project project : db.projects) {
            view(project, user);
            if (project.status == 2 && project.able > 0 && project.startTime.getTime() <= now && project.notCanBuy == 0
                    && (chosen == null || project.recommend && !chosen.recommend)) {
                chosen = project;
            }
        }
        return chosen;
    }

    // ------------------------------------------------------------------ cards, wallet, withdrawals

    private BankCard card(User user, int id) throws Fail {
        for (BankCard card : ofUser(db.cards, user)) {
            if (card.id == id) {
                return card;
            }
        }
        throw new Fail("21017", "银行卡不存在");
    }

    private Object bindCard(Map<String, String> p) throws Fail {
        User user = auth(p);
        String mobile = mobile(p, "mobile");
        String bankCardNo = text(p, "bank_card_no");
        String realName = text(p, "real_name");
        String idCardNo = text(p, "card_no");
        checkIdentity(user, realName, idCardNo);
        checkSms(mobile, p.get("mobile_auth_code"));
        addCard(user, bankCardNo, realName, idCardNo, mobile);
        return null;
    }

    private void checkIdentity(User user, String realName, String idCardNo) throws Fail {
        if (user.realName != null && (!user.realName.equals(realName) || !user.cardNo.equals(idCardNo))) {
            throw new Fail("21010", "实名信息与账户不一致");
        }
    }

    /** Binds the card to the user (once) and records the user's real name. */
    BankCard addCard(User user, String bankCardNo, String realName, String idCardNo, String mobile) throws Fail {
        for (BankCard card : db.cards) {
            if (card.bankCardNo.equals(bankCardNo)) {
                if (card.userId != user.id) {
                    throw new Fail("21011", "该银行卡已被绑定");
                }
                return card;
            }
        }
        BankCard card = new BankCard();
        card.id = db.nextId();
        card.userId = user.id;
        card.bankCardNo = bankCardNo;
        card.realName = realName;
        card.idCardNo = idCardNo;
        card.mobile = mobile;
        card.bankName = "银行卡";
        for (Map.Entry<String, String> bank : db.banks.entrySet()) {
            if (bankCardNo.startsWith(bank.getKey())) {
                card.bankName = bank.getValue();
            }
        }
        db.cards.add(card);
        user.realName = realName;
        user.cardNo = idCardNo;
        return card;
    }

    private Object preWalletRecharge(Map<String, String> p) throws Fail {
        User user = auth(p);
        Order order = new Order();
        order.amount = amount(p, "amount");
        if (order.amount <= 0) {
            throw new Fail("22001", "请输入充值金额");
        }
        order.payWay = num(p, "pay_way");
        order.bank = order.amount;
        cardOf(order, user, p);
        RechargeRecord record = new RechargeRecord();
        record.userId = user.id;
        record.amount = order.amount;
        record.status = 1;
        record.createTime = new Date();
        db.recharges.add(record);
        order.record = record;
        return open(order, user);
    }

    /** Takes the card fields of a payment; the card is bound once the payment succeeds. */
    private void cardOf(Order order, User user, Map<String, String> p) throws Fail {
        order.bankCardNo = text(p, "bank_card_no");
        order.idCardNo = text(p, "card_no");
        order.realName = text(p, "real_name");
        order.mobile = mobile(p, "mobile");
        checkIdentity(user, order.realName, order.idCardNo);
    }

    /** Stores the order, sends its SMS code and answers {rechargeNo, payWay, seconds}. */
    private Object open(Order order, User user) {
        order.userId = user.id;
        order.rechargeNo = (order.invest ? "I" : "R") + System.currentTimeMillis() + db.nextId();
        if (order.mobile == null) {
            order.mobile = user.mobile;
        }
        db.orders.put(order.rechargeNo, order);
        sendSms(order.mobile);
        Map<String, Object> pre = new HashMap<>();
        pre.put("rechargeNo", order.rechargeNo);
        pre.put("payWay", String.valueOf(order.payWay));
        pre.put("seconds", SMS_SECONDS);
        return pre;
    }

    /** The user's open order of that number, after its SMS code is checked. */
    private Order confirm(User user, Map<String, String> p, boolean invest) throws Fail {
        Order order = db.orders.get(p.get("recharge_no"));
        if (order == null || order.userId != user.id || order.invest != invest || order.done) {
            throw new Fail("22002", "交易流水不存在");
        }
        checkSms(order.mobile, p.get("mobile_auth_code"));
        order.done = true;
        if (order.bankCardNo != null && order.bank > 0) {
            addCard(user, order.bankCardNo, order.realName, order.idCardNo, order.mobile);
        }
        return order;
    }

    private Object walletRecharge(Map<String, String> p) throws Fail {
        User user = auth(p);
        Order order = confirm(user, p, false);
        user.balance = round(user.balance + order.amount);
        order.record.status = 4;
        bill(user, "充值", order.amount);
        message(user, "充值" + money(order.amount) + "元成功");
        return null;
    }

    private Object withdraw(Map<String, String> p) throws Fail {
        User user = auth(p);
        BankCard card = card(user, num(p, "bank_id"));
        double amount = amount(p, "amount");
        if (amount <= 0 || amount > user.balance) {
            throw new Fail("22003", "提现金额超出可用余额");
        }
        user.balance = round(user.balance - amount);
        WithdrawalDetail detail = new WithdrawalDetail();
        detail.userId = user.id;
        detail.amount = amount;
        detail.status = 4;
        detail.createTime = new Date();
        db.withdrawals.add(detail);
        bill(user, "提现-" + card.bankName, -amount);
        message(user, "提现" + money(amount) + "元已到账");
        Map<String, Object> withdrawal = new HashMap<>();
        withdrawal.put("amount", amount);
        withdrawal.put("createTime", detail.createTime);
        return withdrawal;
    }

    // ------------------------------------------------------------------ coupons and investing

    private Object queryCoupon(Map<String, String> p) throws Fail {
        User user = auth(p);
        int type = num(p, "type");
        int status = num(p, "status");
        view(user);
        List<Coupon> list = new ArrayList<>();
        for (Coupon coupon : ofUser(db.coupons, user)) {
            if (coupon.type == type && coupon.status == status) {
                coupon.canUse = coupon.status == 1 ? 1 : 0;
                coupon.remark = null;
                list.add(coupon);
            }
        }
        return page(list, p);
    }

    /** Why the coupon cannot pay for that project and amount; null when it can. */
    private String couponProblem(Coupon coupon, Project project, double amount) {
        if (coupon.type != 2 || coupon.status != 1) {
            return "优惠券不可用";
        } else if (amount < coupon.amountLowerLimit) {
            return "投资金额未满" + money(coupon.amountLowerLimit) + "元";
        } else if (project.duration < coupon.dayLowerLimit) {
            return "项目期限不足" + coupon.dayLowerLimit + "天";
        } else if (!coupon.canBuyProject.isEmpty() && !("," + coupon.canBuyProject + ",").contains("," + project.title + ",")) {
            return "该项目不可使用";
        }
        return null;
    }

    private Object queryUserCoupon(Map<String, String> p) throws Fail {
        User user = auth(p);
        Project project = project(num(p, "projectId"));
        double amount = amount(p, "amount");
        view(user);
        List<Coupon> usable = new ArrayList<>();
        List<Coupon> others = new ArrayList<>();
        for (Coupon coupon : ofUser(db.coupons, user)) {
            if (coupon.type == 2 && coupon.status == 1) {
                coupon.remark = couponProblem(coupon, project, amount);
                coupon.canUse = coupon.remark == null ? 1 : 0;
                (coupon.canUse == 1 ? usable : others).add(coupon);
            }
        }
        usable.addAll(others);
        return page(usable, p);
    }

    /** Checks an investment and splits what is to pay (less a cash coupon) between wallet and card. */
    private Order split(User user, Map<String, String> p) throws Fail {
        Order order = new Order();
        order.invest = true;
        order.amount = amount(p, "amount");
        Project project = view(project(num(p, "project_id")), user);
        order.projectId = project.id;
        if (project.status != 2 || project.startTime.getTime() > System.currentTimeMillis()) {
            throw new Fail("30003", "项目不在销售中");
        }
        if (project.notCanBuy == 1) {
            throw new Fail("30004", project.notCanBuyDesc);
        }
        if (order.amount < project.moneyMin) {
            throw new Fail("30005", "投资金额不能低于" + money(project.moneyMin) + "元");
        }
        if (project.moneyMax > 0 && order.amount > project.moneyMax) {
            throw new Fail("30006", "投资金额不能高于" + money(project.moneyMax) + "元");
        }
        if (order.amount > project.able) {
            throw new Fail("30007", "项目可投金额不足");
        }
        double couponAmount = 0;
        String couponId = p.get("user_coupon_id");
        if (couponId != null && !couponId.isEmpty() && !"null".equals(couponId)) {
            Coupon coupon = coupon(user, Integer.parseInt(couponId));
            String problem = couponProblem(coupon, project, order.amount);
            if (problem != null) {
                throw new Fail("30008", problem);
            }
            order.userCouponId = coupon.userCouponId;
            couponAmount = "元".equals(coupon.couponUnit) ? coupon.amount : 0;
        }
        double actual = round(order.amount - couponAmount);
        order.wallet = Math.min(user.balance, actual);
        order.bank = round(actual - order.wallet);
        order.payWay = order.bank > 0 ? 4 : 3;
        return order;
    }

    private Coupon coupon(User user, int userCouponId) throws Fail {
        for (Coupon coupon : ofUser(db.coupons, user)) {
            if (coupon.userCouponId == userCouponId) {
                return coupon;
            }
        }
        throw new Fail("30009", "优惠券不存在");
    }

    private Object payWayList(Map<String, String> p) throws Fail {
        User user = auth(p);
        Order order = split(user, p);
        Map<String, Object> payWays = new HashMap<>();
        payWays.put("amount", order.amount);
        payWays.put("couponAmount", round(order.amount - order.wallet - order.bank));
        payWays.put("actualAmount", round(order.wallet + order.bank));
        payWays.put("amountWallet", order.wallet);
        payWays.put("amountBank", order.bank);
        payWays.put("payWay", order.payWay);
        payWays.put("operationId", "P" + System.currentTimeMillis() + db.nextId());
        return payWays;
    }

    private Object preInvest(Map<String, String> p) throws Fail {
        User user = auth(p);
        Order order = split(user, p);
        if (num(p, "pay_way") != 3 && order.bank > 0) {
            cardOf(order, user, p);
        } else if (order.bank > 0) {
            throw new Fail("22004", "余额不足");
        }
        return open(order, user);
    }

    private Object invest(Map<String, String> p) throws Fail {
        User user = auth(p);
        Order pending = db.orders.get(p.get("recharge_no"));
        if (pending != null && pending.invest && !pending.done) {
            if (pending.amount > project(pending.projectId).able) {
                throw new Fail("30007", "项目可投金额不足");
            }
            if (pending.wallet > user.balance) {
                throw new Fail("22004", "余额不足");
            }
            if (pending.userCouponId != null && coupon(user, pending.userCouponId).status != 1) {
                throw new Fail("30008", "优惠券不可用");
            }
        }
        Order order = confirm(user, p, true);
        Project project = project(order.projectId);
        long now = System.currentTimeMillis();
        double rate = project.userInterest + project.extraInterest;
        if (order.userCouponId != null) {
            Coupon coupon = coupon(user, order.userCouponId);
            coupon.status = 2;
            rate += "%".equals(coupon.couponUnit) ? coupon.amount : 0;
        }
        user.balance = round(user.balance - order.wallet);
        project.able = round(project.able - order.amount);
        project.investTimes++;
        if (project.able <= 0) {
            project.status = 3;
        }
        InvestDetail detail = addInvestDetail(user, project, order.amount, rate, now);
        InvestRecord record = new InvestRecord();
        record.projectId = project.id;
        record.username = user.mobile.substring(0, 3) + "****" + user.mobile.substring(user.mobile.length() - 4);
        record.invSucc = order.amount;
        record.addTime = detail.addTime;
        db.investRecords.add(record);
        message(user, "成功投资" + project.title + " " + money(order.amount) + "元");

        Map<String, Object> process = new HashMap<>();
        process.put("investTime", detail.addTime);
        process.put("goldTime", detail.addTime);
        process.put("loanTime", new Date(now + StubData.DAY));
        process.put("interestTime", new Date(now + StubData.DAY));
        process.put("repaymentTime", detail.dueTime);
        Map<String, Object> invest = new HashMap<>();
        invest.put("investDetailId", detail.id);
        invest.put("process", process);
        return invest;
    }

    /** A due investment of the amount at the yearly rate (%), made at addTime, and its bill. */
    private InvestDetail addInvestDetail(User user, Project project, double amount, double rate, long addTime) {
        InvestDetail detail = new InvestDetail();
        detail.id = db.nextId();
        detail.userId = user.id;
        detail.projectId = project.id;
        detail.projectTitle = project.title;
        detail.invSucc = amount;
        detail.waitInterest = round(amount * rate / 100 * project.duration / 365);
        detail.addTime = new Date(addTime);
        detail.dueTime = new Date(addTime + project.duration * StubData.DAY);
        detail.dueDay = project.duration;
        detail.status = 1;
        db.investDetails.add(detail);
        bill(user, "投资-" + project.title, -amount);
        return detail;
    }

    private Object queryAllInvestDetail(Map<String, String> p) throws Fail {
        User user = auth(p);
        int status = num(p, "status");
        List<InvestDetail> list = new ArrayList<>();
        for (InvestDetail detail : ofUser(db.investDetails, user)) {
            if (detail.status == status) {
                list.add(detail);
            }
        }
        return page(list, p);
    }

    private Object investDetail(User user, int id) throws Fail {
        for (InvestDetail detail : ofUser(db.investDetails, user)) {
            if (detail.id == id) {
                return detail;
            }
        }
        throw new Fail("30010", "投资记录不存在");
    }

    // ------------------------------------------------------------------ helpers

    private List<Ad> filterAds(List<Ad> ads, int platform, int position, int status) {
        List<Ad> list = new ArrayList<>();
        for (Ad ad : ads) {
            if ((platform < 0 || ad.platform == platform) && (position < 0 || ad.position == position)
                    && (status < 0 || ad.status == status)) {
                list.add(ad);
            }
        }
        return list;
    }

    /** The user's rows of a table, newest first. */
    private static <T extends StubData.Row> List<T> ofUser(List<T> table, User user) {
        List<T> list = new ArrayList<>();
        for (T row : table) {
            if (row.userId == user.id) {
                list.add(0, row);
            }
        }
        return list;
    }

    private <T> List<T> page(List<T> list, Map<String, String> p) throws Fail {
        return page(list, num(p, "page_no"));
    }

    /** Page n (from 1) of PAGE_SIZE rows; a page past the end is empty. */
    private static <T> List<T> page(List<T> list, int pageNo) {
        int from = (Math.max(pageNo, 1) - 1) * PAGE_SIZE;
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + PAGE_SIZE, list.size())));
    }

    private static String text(Map<String, String> p, String name) throws Fail {
        String value = p.get(name);
        if (value == null || value.trim().isEmpty() || "null".equals(value)) {
            throw new Fail("10001", "缺少参数" + name);
        }
        return value.trim();
    }

    private static int num(Map<String, String> p, String name) throws Fail {
        try {
            return Integer.parseInt(text(p, name));
        } catch (NumberFormatException e) {
            throw new Fail("10002", "参数" + name + "格式错误");
        }
    }

    private static double amount(Map<String, String> p, String name) throws Fail {
        try {
            return round(Double.parseDouble(text(p, name)));
        } catch (NumberFormatException e) {
            throw new Fail("10002", "参数" + name + "格式错误");
        }
    }

    private static String mobile(Map<String, String> p, String name) throws Fail {
        String mobile = text(p, name);
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("10003", "手机号格式不正确");
        }
        return mobile;
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
