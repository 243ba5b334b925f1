/*
 * Builds the account page: the user's avatar, phone number, earnings and wallet figures, an
 * unread-message badge and a badge for coupons that will expire soon. It first shows the user
 * saved in UserSession, then refreshes from the server on resume, on pull-to-refresh, and when it
 * is shown again after being hidden. loadUserInfo saves the fetched user into the session and
 * redraws through showUserInfo. loadMsgCount sets only the message badge. Each tap logs an
 * analytics event and opens a screen, and some screens get the last fetched user as an extra.
 * Running requests are cancelled in onDestroyView.
 */
package cn.dorlalor.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.User;
import cn.dorlalor.app.session.UserSession;
import cn.dorlalor.app.ui.AboutUsActivity;
import cn.dorlalor.app.ui.ContactCustomerServiceActivity;
import cn.dorlalor.app.ui.InvestmentRecordActivity;
import cn.dorlalor.app.ui.MoneyRecordActivity;
import cn.dorlalor.app.ui.MsgCenterActivity;
import cn.dorlalor.app.ui.MyAssetsActivity;
import cn.dorlalor.app.ui.MyCouponActivity;
import cn.dorlalor.app.ui.RechargeActivity;
import cn.dorlalor.app.ui.SettingsActivity;
import cn.dorlalor.app.ui.WebViewActivity;
import cn.dorlalor.app.ui.WithdrawActivity;
import cn.dorlalor.app.util.AppBarHelper;
import cn.dorlalor.app.util.PhoneUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MineFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag used by the lifecycle log lines.
     */
    static final String TAG = MineFragment.class.getSimpleName();

    @BindView(R.id.appbar)
    AppBarLayout mAppBar;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.avatar_image)
    ImageView mAvatarImage;

    @BindView(R.id.mobile_text)
    TextView mMobileText;

    @BindView(R.id.all_interest_text)
    TextView mAllInterestText;

    @BindView(R.id.wallet_totle_text)
    TextView mWalletTotleText;

    @BindView(R.id.current_interest_text)
    TextView mCurrentInterestText;

    @BindView(R.id.money_record_prompt_info_text)
    TextView mMoneyRecordPromptInfoText;

    @BindView(R.id.msg_count_badge_text)
    TextView mMsgCountBadgeText;

    @BindView(R.id.my_coupon_badge_image)
    ImageView mMyCouponBadgeImage;

    @BindView(R.id.my_coupon_prompt_info_text)
    TextView mMyCouponPromptInfoText;

    /**
     * The user from the last successful loadUserInfo. It is null until the first reply arrives, so
     * the extras passed in onClick can be null, and startWithdraw loads the user instead of going
     * ahead.
     */
    User user;

    /**
     * The loads still running; dropped with the view, so no reply reaches a fragment without it.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_mine, container, false);
        // Must run before initView, which uses the bound views.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Makes this fragment's toolbar the activity's action bar, showing only its custom view and no
     * elevation. The cast requires an AppCompatActivity host. It runs again in onHiddenChanged,
     * which puts this toolbar back each time the fragment is shown.
     */
    private void setupToolbar(){
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(mToolbar);
        ActionBar ab = activity.getSupportActionBar();
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setElevation(0.0F);
    }

    private void initView(){
        AppBarHelper.adjustAppBar(getActivity(), mAppBar);
        setupToolbar();

        mRefreshLayout.setColorSchemeResources(
                R.color.swipe_red
                , R.color.swipe_blue
                , R.color.swipe_yellow
                , R.color.swipe_green);
        // The fragment is its own listener, and onRefresh goes to refreshData.
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * One handler serves every listed view. Each case logs an analytics event, where it has one,
     * and starts the matching screen.
     */
    @OnClick(value={
            R.id.total_assets_layout
            ,R.id.balance_and_income_layout
            ,R.id.msg_center_layout
            ,R.id.investment_record_layout
            ,R.id.about_us_layout
            ,R.id.withdraw_text
            ,R.id.recharge_text
            ,R.id.money_record_layout
            ,R.id.my_coupon_layout
            ,R.id.help_center_layout
            ,R.id.contact_customer_service_layout
            ,R.id.settings_layout
    })
    public void onClick(View v) {
        v.setTag(null);
        switch (v.getId()) {
            case R.id.msg_center_layout:
                MobclickAgent.onEvent(getActivity(), "event_0042");
                startActivity(new Intent(getActivity(), MsgCenterActivity.class));
                break;

            case R.id.total_assets_layout:
            // Both layouts open the same assets screen, and both pass the current user, which may
            // still be null.
            case R.id.balance_and_income_layout:
                MobclickAgent.onEvent(getActivity(), "event_0043");
                startActivity(new Intent(getActivity(), MyAssetsActivity.class)
                        .putExtra("cn.dorlalor.app.intent.EXTRA_USER"
                                , user));
                break;

            case R.id.withdraw_text:
                MobclickAgent.onEvent(getActivity(), "event_0044");
                startWithdraw();
                break;

            case R.id.recharge_text:
                MobclickAgent.onEvent(getActivity(), "event_0045");
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;

            case R.id.investment_record_layout:
                MobclickAgent.onEvent(getActivity(), "event_0046");
                startActivity(new Intent(getActivity(), InvestmentRecordActivity.class));
                break;

            case R.id.money_record_layout:
                startActivity(new Intent(getActivity(), MoneyRecordActivity.class));
                break;

            case R.id.my_coupon_layout:
                MobclickAgent.onEvent(getActivity(), "event_0047");
                // Tapping the coupon row while its badge shows hides the badge and stores the
                // current time under "dot". showUserInfo then keeps the badge hidden for the rest
                // of that calendar day.
                if(mMyCouponBadgeImage.getVisibility()==View.VISIBLE){
                    mMyCouponBadgeImage.setVisibility(View.GONE);
                    UserSession.getInstance().putLong("dot", new Date().getTime());
                }
                startActivity(new Intent(getActivity(), MyCouponActivity.class));
                break;

            case R.id.about_us_layout:
                MobclickAgent.onEvent(getActivity(), "event_0048");
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;

            case R.id.help_center_layout:
                MobclickAgent.onEvent(getActivity(), "event_0049");
                startActivity(new Intent(getActivity(), WebViewActivity.class)
                        .putExtra("cn.dorlalor.app.intent.EXTRA_URL", "https://h5.app.example/views/help_center.html"));
                break;

            case R.id.contact_customer_service_layout:
                MobclickAgent.onEvent(getActivity(), "event_0050");
                startActivity(new Intent(getActivity(), ContactCustomerServiceActivity.class));
                break;

            case R.id.settings_layout:
                MobclickAgent.onEvent(getActivity(), "event_0051");
                startActivity(new Intent(getActivity(), SettingsActivity.class)
                        .putExtra("cn.dorlalor.app.intent.EXTRA_USER", user));
                break;

            default:
                break;
        }
    }

    /**
     * With no user loaded yet, this starts a load and returns, so the tap opens nothing and must
     * be repeated after the reply. When bankCardNum is not null it must be a decimal integer
     * string, because Integer.parseInt throws otherwise. "0" shows the bind-a-card toast, and null
     * or any other number opens the withdraw screen.
     */
    private void startWithdraw(){
        if(user==null){
            refreshData();
            return;
        }

        if (user.bankCardNum!=null&&
                Integer.parseInt(user.bankCardNum)==0){
            Toast.makeText(getActivity(), R.string.cannot_withdraw_without_binding_bank_card, Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(getActivity(), WithdrawActivity.class));
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the user cached in the session right away, so the page has values before the
        // network reply arrives. showUserInfo ignores a null user.
        showUserInfo(UserSession.getInstance().getUser());
    }



    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "lifecycle>>onResume->hidden:"+isHidden());
        // The data is reloaded on every resume. refreshData itself skips the requests while the
        // fragment is hidden.
        refreshData();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already in the menu, so none show while this page is on screen.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "lifecycle>>onHiddenChanged->hidden:"+hidden);
        // Only the change to visible does anything. It restores this toolbar and reloads the data.
        // Becoming hidden does nothing here.
        if(!hidden) {
            setupToolbar();
            refreshData(); }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }

    //--------------------------------加载数据start--------------------------------
    /**
     * 刷新数据
     */
    public void refreshData(){
        // A hidden fragment makes no requests. The two loads run independently of each other, and
        // only the user-info reply stops the refresh indicator.
        if(!isHidden()) {
            loadUserInfo();
            loadMsgCount();
        }
    }

    /**
     * 加载会员详细信息
     */
    public void loadUserInfo(){
        subscriptions.add(ApiClient.createService(ApiService.class)
                .getUserAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<User>>(){
                    @Override
                    public void onResult(Result<User> result){
                        // The indicator is stopped on both success and error, so a pull-to-refresh
                        // always ends.
                        mRefreshLayout.setRefreshing(false);
                        user = result.result;
                        // The session token is copied onto the fetched user before saving, so the
                        // saved user keeps the token the session holds.
                        user.token = UserSession.getInstance().getToken();
                        UserSession.getInstance().saveUser(user);
                        showUserInfo(user);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage){
                        mRefreshLayout.setRefreshing(false);
                        // The toast needs an attached activity, so it is skipped after detach.
                        if(!isDetached()){
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * 显示会员详细信息
     * @param user
     */
    public void showUserInfo(User user){
        // A null user changes nothing on screen. This happens, for example, when the session has
        // no saved user at onActivityCreated.
        if(user!=null){
            //头像
            Glide.with(getActivity())
                    .load(user.avatar)
                    .apply(new RequestOptions().placeholder(R.mipmap.user_default_avatar))
                    .into(mAvatarImage);

            // Exactly two fraction digits, with the locale's grouping. For example, 1234.5 becomes
            // "1,234.50" in an English locale, and 3 becomes "3.00".
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumFractionDigits(2);
            format.setMaximumFractionDigits(2);

            //手机号
            mMobileText.setText(PhoneUtils.formatMobile(user.mobile));

            //总收益
            mAllInterestText.setText(format.format(user.allInterest));

            //钱包总额
            mWalletTotleText.setText(format.format(user.walletTotle));

            //当前收益
            mCurrentInterestText.setText(format.format(user.currentInterest));

            //钱包信息
            mMoneyRecordPromptInfoText.setText(user.walletInfo);

            //即将失效的优惠券
            mMyCouponPromptInfoText.setText(getString(R.string.my_coupon_will_expire_soon_prompt_info_text, user.soonToExpireCoupon));
            // INVISIBLE rather than GONE, so the prompt keeps its space in the layout when there
            // are no coupons about to expire.
            mMyCouponPromptInfoText.setVisibility(user.soonToExpireCoupon>0?View.VISIBLE:View.INVISIBLE);

            /**本地时间与1970-01-01 00:00:00的毫秒差*/
            long badgeDismissedTime = UserSession.getInstance().getLong("dot");

            boolean isSameDay = false;
            // A stored time of 0 or less counts as never dismissed. Times are compared as local
            // yyyy-MM-dd strings, so a dismissal at 23:59 no longer matches at 00:01 the next day,
            // and the badge can show again.
            if(badgeDismissedTime>0){
                String dateStr1 = (String)DateFormat.format("yyyy-MM-dd", new Date(badgeDismissedTime));
                String dateStr2 = (String)DateFormat.format("yyyy-MM-dd", new Date());
                isSameDay = dateStr1.equals(dateStr2);//以天为单位，判断两个时间是否为同一天
            }
            // The badge shows only when it has not been dismissed today and at least one coupon is
            // about to expire.
            mMyCouponBadgeImage.setVisibility(!isSameDay&&user.soonToExpireCoupon>0?View.VISIBLE:View.GONE);
        }
    }

    /**
     * 获取消息记录数
     */
    public void loadMsgCount(){
        // Negative counts are treated as 0, and anything above 9 shows "9+". For example, 12 shows
        // "9+" and 0 hides the badge.
        subscriptions.add(ApiClient
                .createService(ApiService.class)
                .getUnreadCount(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<Integer>>() {
                    @Override
                    public void onResult(Result<Integer> result) {
                        int msgCount;
                        if(result.result<0){
                            msgCount = 0;
                        }else{
                            msgCount = result.result;
                        }

                        mMsgCountBadgeText.setText(msgCount<=9?String.valueOf(msgCount):"9+");
                        mMsgCountBadgeText.setVisibility(msgCount>0?View.VISIBLE:View.GONE);
                    }

                    // Errors are ignored, so the badge keeps whatever it last showed.
                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }
                }));
    }
    //--------------------------------加载End--------------------------------
}
