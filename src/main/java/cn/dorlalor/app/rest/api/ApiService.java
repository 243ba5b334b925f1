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

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import java.util.List;

import rx.Observable;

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
    @POST("/dorlalor-rest/rest/user/checkVersion.json")
    Observable<Result<Version>> checkVersion();

    /**
     * 获取系统状态
     *
     * @return Result<SysStatus>
     */
    @POST("/dorlalor-rest/rest/user/getSysStatus.json")
    Observable<Result<SysStatus>> getSysStatus();

    /**
     * 获取横幅列表
     *
     * @param position：位置
     * @return Result<List<Banner>>
     */
    @FormUrlEncoded
    @POST("/dorlalor-rest/rest/message/bannerList.json")
    Observable<Result<List<Banner>>> getBannerList(@Field("position") int position);

    /**
     * 获取近期活动
     *
     * @param platform：平台
     * @param page_no：页码
     * @return Result<List<Find>>
     */
    @FormUrlEncoded
    @POST("/dorlalor-rest/rest/advertisement/recentActivities.json")
    Observable<Result<List<Find>>> getRecentActivities(@Field("platform") int platform, @Field("page_no") int page_no);

    /**
     * 获取启动图片
     *
     * @param platform：平台
     * @param position：位置
     * @param status：状态
     * @return Result<List<LauncherAds>>
     */
    @FormUrlEncoded
    @POST("/dorlalor-rest/rest/advertisement/getList.json")
    Observable<Result<List<LauncherAds>>> getLauncherAds(@Field("platform") int platform, @Field("position") int position, @Field("status") int status);

    /**
     * 获取“发现”页媒体信息
     *
     * @param platform：平台
     * @param position：位置
     * @param status：状态
     * @param page_no：页码
     * @return Result<List<Find>>
     */
    @FormUrlEncoded
    @POST("/dorlalor-rest/rest/advertisement/getList.json")
    Observable<Result<List<Find>>> getFindAds(@Field("platform") int platform, @Field("position") int position, @Field("status") int status, @Field("page_no") int page_no);

    /**
     * 获取主页媒体信息
     *
     * @param platform：平台
     * @param position：位置
     * @param status：状态
     * @return Result<List<MainAds>>
     */
    @FormUrlEncoded
    @POST("/dorlalor-rest/rest/advertisement/getList.json")
    Observable<Result<List<MainAds>>> getMainAds(@Field("platform") int platform, @Field("position") int position, @Field("status") int status);

    /**
     * 获取弹窗信息
     *
     * @param platform：平台
     * @param position：位置
     * @param status：状态
     * @return Result<List<SuspendedAds>>
     */
    @FormUrlEncoded
    @POST("/dorlalor-rest/rest/advertisement/getList.json")
    Observable<Result<List<SuspendedAds>>> getSuspendedAds(@Field("platform") int platform, @Field("position") int position, @Field("status") int status);

    /**
     * 登陆
     *
     * @param mobile：手机号
     * @param password：密码
     * @return Result<User>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/login.json")
    Observable<Result<User>> login(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * 退出登录
     *
     * @return Result<String>
     */
    @POST("/dorlalor-rest/rest/user/logout.json")
    Observable<Result<String>> logout();

    /**
     * 注册
     *
     * @param mobile：手机号
     * @param mobile_auth_code：验证码
     * @param password：密码
     * @return Result<User>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/register.json")
    Observable<Result<User>> register(@Field("mobile") String mobile, @Field("mobile_auth_code") String mobile_auth_code, @Field("password") String password);

    /**
     * 获取验证码
     *
     * @param mobile：手机号
     * @param sms_type：短信类型
     * @return Result<SmsCode>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/getSmsCode.json")
    Observable<Result<SmsCode>> getSmsCode(@Field("mobile") String mobile, @Field("sms_type") int sms_type);

    /**
     * 重置密码
     *
     * @param mobile：手机号
     * @param mobile_auth_code：验证码
     * @param password：密码
     * @return Result<User>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/modifyPassword.json")
    Observable<Result<User>> modifyPassword(@Field("mobile") String mobile, @Field("mobile_auth_code") String mobile_auth_code, @Field("password") String password);

    /**
     * 获取项目列表
     *
     * @return Result<List<Category>>
     */
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/project/projectList.json")
    Observable<Result<List<Category>>> getProjectCategories();

    /**
     * 项目详情
     *
     * @param id：项目id
     * @return Result<Project>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/project/detail.json")
    Observable<Result<Project>> getProjectDetail(@Field("id") int id);

    /**
     * 获取风险测评信息
     *
     * @return Result<RiskAssessment>
     */
    @POST("/dorlalor-rest/rest/riskEvaluate/getRiskByToken.json")
    Observable<Result<RiskAssessment>> getRiskAssessment();

    /**
     * 充值记录
     *
     * @param page_no：页码
     * @return Result<List<RechargeRecord>>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/rechargeRecord.json")
    Observable<Result<List<RechargeRecord>>> getRechargeRecords(@Field("page_no") int page_no);


    /**
     * 提款记录
     *
     * @param page_no：页码
     * @return Result<List<WithdrawalDetail>>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/withdrawalDetail.json")
    Observable<Result<List<WithdrawalDetail>>> getWithdrawalDetails(@Field("page_no") int page_no);

    /**
     * 用户账户中心
     *
     * @return Result<User>
     */
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/userAccount.json")
    Observable<Result<User>> getUserAccount();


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
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/project/bindCard.json")
    Observable<Result<Void>> bindBankCard(@Field("bank_card_no") String bank_card_no, @Field("real_name") String real_name, @Field("card_no") String card_no, @Field("mobile") String mobile, @Field("mobile_auth_code") String mobile_auth_code);


    /**
     * 投资回款记录
     *
     * @param page_no：页码
     * @param status：状态
     * @return Result<List<InvestDetail>>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/queryAllInvestDetail.json")
    Observable<Result<List<InvestDetail>>> queryAllInvestDetails(@Field("page_no") int page_no, @Field("status") int status);


    /**
     * 投资回款记录详情
     *
     * @param invest_detail_id：投资ID
     * @return Result<InvestDetail>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/dueDetail.json")
    Observable<Result<InvestDetail>> getDueDetail(@Field("invest_detail_id") int invest_detail_id);

    /**
     * 提款
     *
     * @param amount：提款金额
     * @param bank_id：银行卡ID
     * @return Result<Withdrawal>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/withdrawal.json")
    Observable<Result<Withdrawal>> withdraw(@Field("amount") double amount, @Field("bank_id") int bank_id);

    /**
     * 查询用户绑定的银行卡
     *
     * @return Result<List<BankCard>>
     */
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/queryBindBankCard.json")
    Observable<Result<List<BankCard>>> queryBindBankCards();

    /**
     * 预提款
     *
     * @param bank_id：银行卡ID
     * @return Result<PreWithdrawal>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/preWithdrawal.json")
    Observable<Result<PreWithdrawal>> getPreWithdrawal(@Field("bank_id") int bank_id);


    /**
     * 公告详情
     *
     * @param id：公告ID
     * @return Result<Notice>
     */
    @FormUrlEncoded
    @POST("/dorlalor-rest/rest/message/details.json")
    Observable<Result<Notice>> getNoticeDetails(@Field("id") int id);

    /**
     * 获取用户的优惠券列表
     *
     * @param type：类型
     * @param status：状态
     * @param page_no：页码
     * @return Result<List<Coupon>>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/queryCoupon.json")
    Observable<Result<List<Coupon>>> queryCoupons(@Field("type") int type, @Field("status") int status, @Field("page_no") int page_no);

    /**
     * 提交意见反馈
     *
     * @param content：意见
     * @param contactWay：联系方式
     * @return Result<String>
     */
    @FormUrlEncoded
    @POST("/dorlalor-rest/rest/user/reportSuggest.json")
    Observable<Result<String>> reportSuggestion(@Field("content") String content, @Field("contactWay") String contactWay);

    /**
     * 头条新闻
     *
     * @param page_no：页码
     * @return Result<List<HeadlineNews>>
     */
    @FormUrlEncoded
    @POST("/dorlalor-rest/rest/news/getList.json")
    Observable<Result<List<HeadlineNews>>> getHeadlineNews(@Field("page_no") int page_no);

    /**
     * 获取导航与公告
     *
     * @return Result<NavAndNotice>
     */
    @POST("/dorlalor-rest/rest/advertisement/index/nav.json")
    Observable<Result<NavAndNotice>> getNavAndNotice();

    /**
     * 前两条头条新闻
     *
     * @return Result<List<HeadlineNews>>
     */
    @POST("/dorlalor-rest/rest/news/getTopTwoList.json")
    Observable<Result<List<HeadlineNews>>> getTopTwoHeadlines();

    /**
     * 查询推荐商品
     *
     * @param province：省份
     * @param city：城市
     * @return Result<Project>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/project/queryRecommendProject.json")
    Observable<Result<Project>> getRecommendProjects(@Field("province") String province, @Field("city") String city);

    /**
     * 已售罄产品
     *
     * @param page_no：页码
     * @return Result<List<Project>>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/project/querySellout.json")
    Observable<Result<List<Project>>> getSelloutProjects(@Field("page_no") int page_no);

    /**
     * 保存用户地理信息
     *
     * @param province：省份
     * @param city：城市
     * @return Result<String>
     */
    @FormUrlEncoded
    @POST("/dorlalor-rest/rest/channel/saveLog.json")
    Observable<Result<String>> saveChannelLog(@Field("province") String province, @Field("city") String city);


    /**
     * 获取有效的优惠券
     *
     * @param projectId：项目ID
     * @param amount：投资金额
     * @param page_no：页码
     * @return Result<List<Coupon>>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/project/queryUserCoupon.json")
    Observable<Result<List<Coupon>>> queryUserCoupons(@Field("projectId") int projectId, @Field("amount") String amount, @Field("page_no") int page_no);

    /**
     * 预投资
     *
     * @param amount：投资金额
     * @param pay_way：支付方式
     * @param project_id：项目ID
     * @param user_coupon_id：优惠券ID
     * @return Result<PreInvest>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/project/preInvest.json")
    Observable<Result<PreInvest>> preInvest(@Field("amount") String amount, @Field("pay_way") int pay_way, @Field("project_id") int project_id, @Field("user_coupon_id") Integer user_coupon_id, @Field("bank_card_no") String bank_card_no, @Field("card_no") String card_no, @Field("real_name") String real_name, @Field("mobile") String mobile);

    /**
     * 支付方式接口
     *
     * @param amount：预估投资金额
     * @param project_id：项目ID
     * @param user_coupon_id：优惠券ID
     * @return Result<PayWayList>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/project/payWayList.json")
    Observable<Result<PayWayList>> getPayWayList(@Field("amount") String amount, @Field("project_id") int project_id, @Field("user_coupon_id") Integer user_coupon_id);

    /**
     * 钱包充值
     *
     * @param mobile_auth_code：验证码
     * @param pay_way：支付方式
     * @param recharge_no：充值流水号
     * @return Result<Void>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/walletRecharge.json")
    Observable<Result<Void>> walletRecharge(@Field("mobile_auth_code") String mobile_auth_code, @Field("pay_way") int pay_way, @Field("recharge_no") String recharge_no);

    /**
     * 确认投资
     *
     * @param mobile_auth_code：验证码
     * @param pay_way：支付方式
     * @param recharge_no：充值流水号
     * @param user_coupon_id：优惠券id
     * @return Result<Invest>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/project/invest.json")
    Observable<Result<Invest>> invest(@Field("mobile_auth_code") String mobile_auth_code, @Field("pay_way") int pay_way, @Field("recharge_no") String recharge_no, @Field("user_coupon_id") Integer user_coupon_id);

    /**
     * 确定投资结果
     *
     * @param isSuccess：是否成功
     * @param flowId：流水号
     * @param code：银行返回错误码
     * @param msg：银行返回错误信息
     * @return Result<Void>
     */
    @FormUrlEncoded
    @POST("/dorlalor-rest/rest/user/investmentLog/add.json")
    Observable<Result<Void>> addInvestmentLog(@Field("isSuccess") int isSuccess, @Field("flowId") String flowId, @Field("code") String code, @Field("msg") String msg);

    /**
     * 项目详情的投资记录
     *
     * @param id：项目id
     * @param page_no：页码
     * @return Result<List<ProjectInvestmentRecord>>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/projectInvestLog.json")
    Observable<Result<List<ProjectInvestmentRecord>>> getProjectInvestLog(@Field("id") int id, @Field("page_no") int page_no);

    /**
     * 未读消息数
     *
     * @param type：消息类型
     * @return Result<Integer>
     */
    @FormUrlEncoded
    @POST("/dorlalor-rest/rest/message/unreadCount.json")
    Observable<Result<Integer>> getUnreadCount(@Field("type") int type);

    /**
     * 全部设为已读
     *
     * @param type：消息类型
     * @return Result<Void>
     */
    @FormUrlEncoded
    @POST("/dorlalor-rest/rest/message/readAll.json")
    Observable<Result<Void>> markAllRead(@Field("type") int type);

    /**
     * 根据IP获取位置
     *
     * @param ip：IP
     * @param ak：访问密钥
     * @param coor：坐标类型
     * @return Location
     */
    @FormUrlEncoded
    @POST("/location/ip")
    Observable<Location> getLocationByIp(@Field("ip") String ip, @Field("ak") String ak, @Field("coor") String coor);

    /**
     * 用户账单信息
     *
     * @return Result<String>
     */
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/userBillInfo.json")
    Observable<Result<String>> getUserBillInfo();

    /**
     * 用户账单明细
     *
     * @param page_no：页码
     * @return Result<List<Bill>>
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/userBillDetail.json")
    Observable<Result<List<Bill>>> getUserBillDetails(@Field("pageNo") int page_no);


    /**
     * 查询优惠券信息
     *
     * @return Result<CouponCheck>
     */
    @POST("/dorlalor-rest/rest/user/couponCheck.json")
    Observable<Result<CouponCheck>> checkCoupon();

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
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/dorlalor-rest/rest/user/preWalletRecharge.json")
    Observable<Result<PreWalletRecharge>> preWalletRecharge(@Field("amount") String amount, @Field("pay_way") int pay_way, @Field("bank_card_no") String bank_card_no, @Field("card_no") String card_no, @Field("real_name") String real_name, @Field("mobile") String mobile);

}
