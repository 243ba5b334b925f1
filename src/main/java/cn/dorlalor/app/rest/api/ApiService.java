package cn.dorlalor.app.rest.api;

import cn.dorlalor.app.rest.model.BankCard;
import cn.dorlalor.app.rest.model.Banner;
import cn.dorlalor.app.rest.model.Bill;
import cn.dorlalor.app.rest.model.Category;
import cn.dorlalor.app.rest.model.Coupon;
import cn.dorlalor.app.rest.model.CouponCheck;
import cn.dorlalor.app.rest.model.Find;
import cn.dorlalor.app.rest.model.HeadlineNews;
import cn.dorlalor.app.rest.model.Invest;
import cn.dorlalor.app.rest.model.InvestDetail;
import cn.dorlalor.app.rest.model.LauncherAds;
import cn.dorlalor.app.rest.model.Location;
import cn.dorlalor.app.rest.model.MainAds;
import cn.dorlalor.app.rest.model.NavAndNotice;
import cn.dorlalor.app.rest.model.Notice;
import cn.dorlalor.app.rest.model.PayWayList;
import cn.dorlalor.app.rest.model.PreInvest;
import cn.dorlalor.app.rest.model.PreWalletRecharge;
import cn.dorlalor.app.rest.model.PreWithdrawal;
import cn.dorlalor.app.rest.model.Project;
import cn.dorlalor.app.rest.model.ProjectInvestmentRecord;
import cn.dorlalor.app.rest.model.RechargeRecord;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.RiskAssessment;
import cn.dorlalor.app.rest.model.SmsCode;
import cn.dorlalor.app.rest.model.SuspendedAds;
import cn.dorlalor.app.rest.model.SysStatus;
import cn.dorlalor.app.rest.model.User;
import cn.dorlalor.app.rest.model.Version;
import cn.dorlalor.app.rest.model.Withdrawal;
import cn.dorlalor.app.rest.model.WithdrawalDetail;

import e.c.c_2;
import e.c.e_2;
import e.c.k;
import e.c.o;

import java.util.List;

import rx.d_2;

/**
 * Every response is wrapped in Result except getLocationByIp. Its path lies outside /dorlalor-rest
 * and it returns Location directly.
 */
public interface ApiService {

    /**
     * 获取版本更新信息
     *
     * @return Result<Version>
     */
    @o(a = "/dorlalor-rest/rest/user/checkVersion.json")
    d_2<Result<Version>> checkVersion();

    /**
     * 获取系统状态
     *
     * @return Result<SysStatus>
     */
    @o(a = "/dorlalor-rest/rest/user/getSysStatus.json")
    d_2<Result<SysStatus>> getSysStatus();

    /**
     * 获取横幅列表
     *
     * @param position：位置
     * @return Result<List<Banner>>
     */
    @e_2
    @o(a = "/dorlalor-rest/rest/message/bannerList.json")
    d_2<Result<List<Banner>>> getBannerList(@c_2(a = "position") int position);

    /**
     * 获取近期活动
     *
     * @param platform：平台
     * @param page_no：页码
     * @return Result<List<Find>>
     */
    @e_2
    @o(a = "/dorlalor-rest/rest/advertisement/recentActivities.json")
    d_2<Result<List<Find>>> getRecentActivities(@c_2(a = "platform") int platform, @c_2(a = "page_no") int page_no);

    /**
     * 获取启动图片
     *
     * @param platform：平台
     * @param position：位置
     * @param status：状态
     * @return Result<List<LauncherAds>>
     */
    @e_2
    @o(a = "/dorlalor-rest/rest/advertisement/getList.json")
    d_2<Result<List<LauncherAds>>> getLauncherAds(@c_2(a = "platform") int platform, @c_2(a = "position") int position, @c_2(a = "status") int status);

    /**
     * 获取“发现”页媒体信息
     *
     * @param platform：平台
     * @param position：位置
     * @param status：状态
     * @param page_no：页码
     * @return Result<List<Find>>
     */
    @e_2
    @o(a = "/dorlalor-rest/rest/advertisement/getList.json")
    d_2<Result<List<Find>>> getFindAds(@c_2(a = "platform") int platform, @c_2(a = "position") int position, @c_2(a = "status") int status, @c_2(a = "page_no") int page_no);

    /**
     * 获取主页媒体信息
     *
     * @param platform：平台
     * @param position：位置
     * @param status：状态
     * @return Result<List<MainAds>>
     */
    @e_2
    @o(a = "/dorlalor-rest/rest/advertisement/getList.json")
    d_2<Result<List<MainAds>>> getMainAds(@c_2(a = "platform") int platform, @c_2(a = "position") int position, @c_2(a = "status") int status);

    /**
     * 获取弹窗信息
     *
     * @param platform：平台
     * @param position：位置
     * @param status：状态
     * @return Result<List<SuspendedAds>>
     */
    @e_2
    @o(a = "/dorlalor-rest/rest/advertisement/getList.json")
    d_2<Result<List<SuspendedAds>>> getSuspendedAds(@c_2(a = "platform") int platform, @c_2(a = "position") int position, @c_2(a = "status") int status);

    /**
     * 登陆
     *
     * @param mobile：手机号
     * @param password：密码
     * @return Result<User>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/user/login.json")
    d_2<Result<User>> login(@c_2(a = "mobile") String mobile, @c_2(a = "password") String password);

    /**
     * 退出登录
     *
     * @return Result<String>
     */
    @o(a = "/dorlalor-rest/rest/user/logout.json")
    d_2<Result<String>> logout();

    /**
     * 注册
     *
     * @param mobile：手机号
     * @param mobile_auth_code：验证码
     * @param password：密码
     * @return Result<User>
     */
    @e_2
    @o(a = "/dorlalor-rest/rest/user/register.json")
    d_2<Result<User>> register(@c_2(a = "mobile") String mobile, @c_2(a = "mobile_auth_code") String mobile_auth_code, @c_2(a = "password") String password);

    /**
     * 获取验证码
     *
     * @param mobile：手机号
     * @param sms_type：短信类型
     * @return Result<SmsCode>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/user/getSmsCode.json")
    d_2<Result<SmsCode>> getSmsCode(@c_2(a = "mobile") String mobile, @c_2(a = "sms_type") int sms_type);

    /**
     * 重置密码
     *
     * @param mobile：手机号
     * @param mobile_auth_code：验证码
     * @param password：密码
     * @return Result<User>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/user/modifyPassword.json")
    d_2<Result<User>> modifyPassword(@c_2(a = "mobile") String mobile, @c_2(a = "mobile_auth_code") String mobile_auth_code, @c_2(a = "password") String password);

    /**
     * 获取项目列表
     *
     * @return Result<List<Category>>
     */
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/project/projectList.json")
    d_2<Result<List<Category>>> getProjectCategories();

    /**
     * 项目详情
     *
     * @param id：项目id
     * @return Result<Project>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/project/detail.json")
    d_2<Result<Project>> getProjectDetail(@c_2(a = "id") int id);

    /**
     * 获取风险测评信息
     *
     * @return Result<RiskAssessment>
     */
    @o(a = "/dorlalor-rest/rest/riskEvaluate/getRiskByToken.json")
    d_2<Result<RiskAssessment>> getRiskAssessment();

    /**
     * 充值记录
     *
     * @param page_no：页码
     * @return Result<List<RechargeRecord>>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/user/rechargeRecord.json")
    d_2<Result<List<RechargeRecord>>> getRechargeRecords(@c_2(a = "page_no") int page_no);


    /**
     * 提款记录
     *
     * @param page_no：页码
     * @return Result<List<WithdrawalDetail>>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/user/withdrawalDetail.json")
    d_2<Result<List<WithdrawalDetail>>> getWithdrawalDetails(@c_2(a = "page_no") int page_no);

    /**
     * 用户账户中心
     *
     * @return Result<User>
     */
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/user/userAccount.json")
    d_2<Result<User>> getUserAccount();


    /**
     * 绑定银行卡
     *
     * @param bank_card_no：银行卡号
     * @param real_name：真实姓名
     * @param card_no：身份证
     * @param mobile：预留手机号
     * @param mobile_auth_code：验证码
     * @return Result<Void>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/project/bindCard.json")
    d_2<Result<Void>> bindBankCard(@c_2(a = "bank_card_no") String bank_card_no, @c_2(a = "real_name") String real_name, @c_2(a = "card_no") String card_no, @c_2(a = "mobile") String mobile, @c_2(a = "mobile_auth_code") String mobile_auth_code);


    /**
     * 投资回款记录
     *
     * @param page_no：页码
     * @param status：状态
     * @return Result<List<InvestDetail>>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/user/queryAllInvestDetail.json")
    d_2<Result<List<InvestDetail>>> queryAllInvestDetails(@c_2(a = "page_no") int page_no, @c_2(a = "status") int status);


    /**
     * 投资回款记录详情
     *
     * @param invest_detail_id：投资ID
     * @return Result<InvestDetail>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/user/dueDetail.json")
    d_2<Result<InvestDetail>> getDueDetail(@c_2(a = "invest_detail_id") int invest_detail_id);

    /**
     * 提款
     *
     * @param amount：提款金额
     * @param bank_id：银行卡ID
     * @return Result<Withdrawal>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/user/withdrawal.json")
    d_2<Result<Withdrawal>> withdraw(@c_2(a = "amount") double amount, @c_2(a = "bank_id") int bank_id);

    /**
     * 查询用户绑定的银行卡
     *
     * @return Result<List<BankCard>>
     */
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/user/queryBindBankCard.json")
    d_2<Result<List<BankCard>>> queryBindBankCards();

    /**
     * 预提款
     *
     * @param bank_id：银行卡ID
     * @return Result<PreWithdrawal>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/user/preWithdrawal.json")
    d_2<Result<PreWithdrawal>> getPreWithdrawal(@c_2(a = "bank_id") int bank_id);


    /**
     * 公告详情
     *
     * @param id：公告ID
     * @return Result<Notice>
     */
    @e_2
    @o(a = "/dorlalor-rest/rest/message/details.json")
    d_2<Result<Notice>> getNoticeDetails(@c_2(a = "id") int id);

    /**
     * 获取用户的优惠券列表
     *
     * @param type：类型
     * @param status：状态
     * @param page_no：页码
     * @return Result<List<Coupon>>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/user/queryCoupon.json")
    d_2<Result<List<Coupon>>> queryCoupons(@c_2(a = "type") int type, @c_2(a = "status") int status, @c_2(a = "page_no") int page_no);

    /**
     * 提交意见反馈
     *
     * @param content：意见
     * @param contactWay：联系方式
     * @return Result<String>
     */
    @e_2
    @o(a = "/dorlalor-rest/rest/user/reportSuggest.json")
    d_2<Result<String>> reportSuggestion(@c_2(a = "content") String content, @c_2(a = "contactWay") String contactWay);

    /**
     * 头条新闻
     *
     * @param page_no：页码
     * @return Result<List<HeadlineNews>>
     */
    @e_2
    @o(a = "/dorlalor-rest/rest/news/getList.json")
    d_2<Result<List<HeadlineNews>>> getHeadlineNews(@c_2(a = "page_no") int page_no);

    /**
     * 获取导航与公告
     *
     * @return Result<NavAndNotice>
     */
    @o(a = "/dorlalor-rest/rest/advertisement/index/nav.json")
    d_2<Result<NavAndNotice>> getNavAndNotice();

    /**
     * 前两条头条新闻
     *
     * @return Result<List<HeadlineNews>>
     */
    @o(a = "/dorlalor-rest/rest/news/getTopTwoList.json")
    d_2<Result<List<HeadlineNews>>> getTopTwoHeadlines();

    /**
     * 查询推荐商品
     *
     * @param province：省份
     * @param city：城市
     * @return Result<Project>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/project/queryRecommendProject.json")
    d_2<Result<Project>> getRecommendProjects(@c_2(a = "province") String province, @c_2(a = "city") String city);

    /**
     * 已售罄产品
     *
     * @param page_no：页码
     * @return Result<List<Project>>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/project/querySellout.json")
    d_2<Result<List<Project>>> getSelloutProjects(@c_2(a = "page_no") int page_no);

    /**
     * 保存用户地理信息
     *
     * @param province：省份
     * @param city：城市
     * @return Result<String>
     */
    @e_2
    @o(a = "/dorlalor-rest/rest/channel/saveLog.json")
    d_2<Result<String>> saveChannelLog(@c_2(a = "province") String province, @c_2(a = "city") String city);


    /**
     * 获取有效的优惠券
     *
     * @param projectId：项目ID
     * @param amount：投资金额
     * @param page_no：页码
     * @return Result<List<Coupon>>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/project/queryUserCoupon.json")
    d_2<Result<List<Coupon>>> queryUserCoupons(@c_2(a = "projectId") int projectId, @c_2(a = "amount") String amount, @c_2(a = "page_no") int page_no);

    /**
     * 预投资
     *
     * @param amount：投资金额
     * @param pay_way：支付方式
     * @param project_id：项目ID
     * @param user_coupon_id：优惠券ID
     * @return Result<PreInvest>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/project/preInvest.json")
    d_2<Result<PreInvest>> preInvest(@c_2(a = "amount") String amount, @c_2(a = "pay_way") int pay_way, @c_2(a = "project_id") int project_id, @c_2(a = "user_coupon_id") Integer user_coupon_id, @c_2(a = "bank_card_no") String bank_card_no, @c_2(a = "card_no") String card_no, @c_2(a = "real_name") String real_name, @c_2(a = "mobile") String mobile);

    /**
     * 支付方式接口
     *
     * @param amount：预估投资金额
     * @param project_id：项目ID
     * @param user_coupon_id：优惠券ID
     * @return Result<PayWayList>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/project/payWayList.json")
    d_2<Result<PayWayList>> getPayWayList(@c_2(a = "amount") String amount, @c_2(a = "project_id") int project_id, @c_2(a = "user_coupon_id") Integer user_coupon_id);

    /**
     * 钱包充值
     *
     * @param mobile_auth_code：验证码
     * @param pay_way：支付方式
     * @param recharge_no：充值流水号
     * @return Result<Void>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/user/walletRecharge.json")
    d_2<Result<Void>> walletRecharge(@c_2(a = "mobile_auth_code") String mobile_auth_code, @c_2(a = "pay_way") int pay_way, @c_2(a = "recharge_no") String recharge_no);

    /**
     * 确认投资
     *
     * @param mobile_auth_code：验证码
     * @param pay_way：支付方式
     * @param recharge_no：充值流水号
     * @param user_coupon_id：优惠券id
     * @return Result<Invest>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/project/invest.json")
    d_2<Result<Invest>> invest(@c_2(a = "mobile_auth_code") String mobile_auth_code, @c_2(a = "pay_way") int pay_way, @c_2(a = "recharge_no") String recharge_no, @c_2(a = "user_coupon_id") Integer user_coupon_id);

    /**
     * 确定投资结果
     *
     * @param isSuccess：是否成功
     * @param flowId：流水号
     * @param code：银行返回错误码
     * @param msg：银行返回错误信息
     * @return Result<Void>
     */
    @e_2
    @o(a = "/dorlalor-rest/rest/user/investmentLog/add.json")
    d_2<Result<Void>> addInvestmentLog(@c_2(a = "isSuccess") int isSuccess, @c_2(a = "flowId") String flowId, @c_2(a = "code") String code, @c_2(a = "msg") String msg);

    /**
     * 项目详情的投资记录
     *
     * @param id：项目id
     * @param page_no：页码
     * @return Result<List<ProjectInvestmentRecord>>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/user/projectInvestLog.json")
    d_2<Result<List<ProjectInvestmentRecord>>> getProjectInvestLog(@c_2(a = "id") int id, @c_2(a = "page_no") int page_no);

    /**
     * 未读消息数
     *
     * @param type：消息类型
     * @return Result<Integer>
     */
    @e_2
    @o(a = "/dorlalor-rest/rest/message/unreadCount.json")
    d_2<Result<Integer>> getUnreadCount(@c_2(a = "type") int type);

    /**
     * 全部设为已读
     *
     * @param type：消息类型
     * @return Result<Void>
     */
    @e_2
    @o(a = "/dorlalor-rest/rest/message/readAll.json")
    d_2<Result<Void>> markAllRead(@c_2(a = "type") int type);

    /**
     * 根据IP获取位置
     *
     * @param location：IP
     * @param ak：访问密钥
     * @param coor：坐标类型
     * @return Location
     */
    @e_2
    @o(a = "/location/ip")
    d_2<Location> getLocationByIp(@c_2(a = "ip") String location, @c_2(a = "ak") String ak, @c_2(a = "coor") String coor);

    /**
     * 用户账单信息
     *
     * @return Result<String>
     */
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/user/userBillInfo.json")
    d_2<Result<String>> getUserBillInfo();

    /**
     * 用户账单明细
     *
     * @param page_no：页码
     * @return Result<List<Bill>>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/user/userBillDetail.json")
    d_2<Result<List<Bill>>> getUserBillDetails(@c_2(a = "pageNo") int page_no);


    /**
     * 查询优惠券信息
     *
     * @return Result<CouponCheck>
     */
    @o(a = "/dorlalor-rest/rest/user/couponCheck.json")
    d_2<Result<CouponCheck>> checkCoupon();

    /**
     * 钱包预充值
     *
     * @param amount：充值金额
     * @param pay_way：支付方式
     * @param bank_card_no：银行卡号
     * @param card_no：身份证
     * @param real_name：真实姓名
     * @param mobile：手机号
     * @return Result<PreWalletRecharge>
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/dorlalor-rest/rest/user/preWalletRecharge.json")
    d_2<Result<PreWalletRecharge>> preWalletRecharge(@c_2(a = "amount") String amount, @c_2(a = "pay_way") int pay_way, @c_2(a = "bank_card_no") String bank_card_no, @c_2(a = "card_no") String card_no, @c_2(a = "real_name") String real_name, @c_2(a = "mobile") String mobile);

}
