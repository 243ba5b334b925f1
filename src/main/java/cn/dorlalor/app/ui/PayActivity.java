/*
 * Shows the amounts for an investment payment and takes the user through a two-step pay flow: a
 * pre-invest request, then a verify-code confirmation that completes the investment. The project,
 * pay-way list and optional coupon come from the launching Intent and are read again wherever
 * needed rather than stored. A bank-card list is loaded only when part of the amount is paid by
 * card. The chosen card is kept as the pay button's tag and is read by both the pay flow and its
 * tracking. A countdown blocks a new pre-invest while a code is pending, and every outcome,
 * including going back, is logged to the server through reportPayResult.
 */
package cn.dorlalor.app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import cn.dorlalor.app.rest.model.BankCard;
import cn.dorlalor.app.rest.model.Coupon;
import cn.dorlalor.app.rest.model.Invest;
import cn.dorlalor.app.rest.model.PayWayList;
import cn.dorlalor.app.rest.model.PreInvest;
import cn.dorlalor.app.rest.model.Project;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.session.UserSession;
import cn.dorlalor.app.ui.fragment.SelectPayWayDialogFragment;
import cn.dorlalor.app.ui.fragment.VerifyCodeDialogFragment;

import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayActivity extends BaseActivity {

	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.scroll_view)
	ScrollView mScrollView;
	@BindView(R.id.amount_text)
	TextView mAmountText;
	@BindView(R.id.coupon_amount_text)
	TextView mCouponAmountText;
	@BindView(R.id.actual_pay_text)
	TextView mActualPayText;
	@BindView(R.id.amount_wallet_text)
	TextView mAmountWalletText;
	@BindView(R.id.amount_bank_text)
	TextView mAmountBankText;
	@BindView(R.id.bank_card_pay_devider_view)
	View mBankCardPayDeviderView;
	@BindView(R.id.bank_card_pay_layout)
	View mBankCardPayLayout;
	@BindView(R.id.pay_btn)
	Button mPayBtn;
	@BindView(R.id.use_bank_card_pay_text)
	TextView mUseBankCardPayText;
	@BindView(R.id.change_bank_card_text)
	TextView mChangeBankCardText;

	/**
	 * 用户可用的银行卡列表
	 */
	List<BankCard> bankCards;

	/**
	 * Result of the latest successful pre-invest request, set in submitPayment's callback and
	 * passed to submitInvest together with the code the user enters.
	 */
	PreInvest preInvest;

	/**
	 * At most one timer runs: startCountdown cancels the old one before creating a new one, and
	 * onFinish sets this back to null.
	 */
	PayCountDownTimer countDownTimer;

	/**
	 * 预投资倒计时剩余秒数，非0时不能再次发起预投资
	 */
	long countdownSeconds;

	/**
	 * 标识银行卡列表是否被加载，true：已经被加载，false：尚未被加载
	 */
	boolean bankCardsLoaded = false;

	// ========================================== UI初始化 start
	// ==================================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// Binding must come before initToolbar and initPayInfo, which both touch bound views.
		ButterKnife.bind(this);

		initToolbar();
		initPayInfo();
	}

	private void initToolbar() {
		mToolbar.setTitle(R.string.title_pay);
		setSupportActionBar(mToolbar);
		ActionBar bar = getSupportActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		bar.setElevation(0.0f);
		OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
	}

	/**
	 * Reads both extras and fills the summary; if either one is missing, nothing is set and the
	 * pay button keeps its layout visibility.
	 */
	private void initPayInfo() {
		Intent intent = getIntent();
		Project project = (Project) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PROJECT");
		PayWayList payWayList = (PayWayList) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PAY_WAY_LIST");

		if (project != null && payWayList != null) {

			// Always shows exactly two decimals in the device locale; in a locale that groups
			// thousands with a comma and uses a dot for decimals, 1000 is shown as "1,000.00".
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);

			mAmountText.setText(nf.format(payWayList.amount));
			mCouponAmountText.setText(nf.format(payWayList.couponAmount));
			mActualPayText.setText(nf.format(payWayList.actualAmount));
			mAmountWalletText.setText(nf.format(payWayList.amountWallet));
			mAmountBankText.setText(nf.format(payWayList.amountBank));

			int payWay = payWayList.payWay;
			// A zero or negative card share means the wallet covers everything, so all card views
			// are hidden and the button gets the balance label.
			if (payWayList.amountBank <= 0) {
				mBankCardPayDeviderView.setVisibility(View.GONE);
				mBankCardPayLayout.setVisibility(View.GONE);
				mUseBankCardPayText.setVisibility(View.GONE);
				mChangeBankCardText.setVisibility(View.GONE);

				mPayBtn.setText(R.string.balance_pay_btn);
			} else {
				mBankCardPayDeviderView.setVisibility(View.VISIBLE);
				mBankCardPayLayout.setVisibility(View.VISIBLE);
				mUseBankCardPayText.setVisibility(View.VISIBLE);
				mChangeBankCardText.setVisibility(View.VISIBLE);

				mPayBtn.setText(R.string.bank_card_pay_btn);

				// The card list is loaded only in this branch, so in the balance-only case
				// bankCardsLoaded stays false.
				loadBankCards();
			}
			mPayBtn.setVisibility(View.VISIBLE);
		}
	}

	// ========================================== UI初始化 end
	// ====================================================================

	@Override
	protected void onResume() {
		super.onResume();
	}

	// ========================================== 点击事件 start
	// ==================================================================

	@OnClick({ R.id.pay_btn, R.id.change_bank_card_text })
	public void onClick(View v) {
		// Tracking runs before the action so that trackPayEvent sees the card tag and the loaded
		// flag as they were before pay() acts on them.
		switch (v.getId()) {
		case R.id.pay_btn:
			trackPayEvent();
			pay();
			break;
		case R.id.change_bank_card_text:
			trackChangeBankCardEvent();
			changeBankCard();
			break;
		}
	}

	// ========================================== 点击事件 end
	// ====================================================================

	// ========================================== Options Menu start
	// ===============================================

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_limit_instructions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// The toolbar's up arrow goes through onBackPressed, so it is tracked and logged exactly
		// like the system back key.
		case android.R.id.home:
			onBackPressed();
			break;

		case R.id.action_limit_instructions:
			startActivity(new Intent(PayActivity.this, WebViewActivity.class).putExtra(
					"cn.dorlalor.app.intent.EXTRA_URL", "https://h5.paysite.example/views/bank_info.html"));
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	// ========================================== Options Menu end
	// =================================================

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		trackBackEvent();
		// Logs the exit as status 1 with code "10" and finish set to true, so the activity is
		// finished again once the log call returns, whether it succeeds or fails.
		reportPayResult(true, 1, null, "10", "返回");
	}

	// ========================================== 业务逻辑 start
	// ================================================================

	/**
	 * 加载用户已绑定的银行卡列表
	 */
	private void loadBankCards() {
		// Runs on the io scheduler and delivers results on the main thread, so the callbacks can
		// touch views directly.
		ApiClient.createService(ApiService.class) //
				.queryBindBankCards() //
				.subscribeOn(Schedulers.io()) //
				.observeOn(AndroidSchedulers.mainThread()) //
				.subscribe(new BaseResultCallback<Result<List<BankCard>>>() {
					@Override
					public void onResult(Result<List<BankCard>> result) {
						// Set before the list is checked, so an empty or null list still counts as
						// loaded, and pay() then sends the user to bind a card.
						bankCardsLoaded = true;

						bankCards = result.result;
						// The first card becomes the default payment card by storing it as the pay
						// button's tag, the same slot that onCardSelected overwrites later.
						if (bankCards != null && !bankCards.isEmpty()) {
							BankCard bankCard = bankCards.get(0);
							mPayBtn.setTag(bankCard);
							// Shows only the last four characters of the card number, so
							// bankCardNo needs at least four; a 16-digit number ending in 1234
							// shows "1234".
							mUseBankCardPayText.setText(getString(R.string.use_bank_card_pay, bankCard.bankName,
									bankCard.bankCardNo.substring(bankCard.bankCardNo.length() - 4)));
							mUseBankCardPayText.setVisibility(View.VISIBLE);
							mChangeBankCardText.setVisibility(View.VISIBLE);
						} else {
							mUseBankCardPayText.setVisibility(View.GONE);
							mChangeBankCardText.setVisibility(View.GONE);
						}
					}

					@Override
					public void onError(String errorCode, String errorMsg) {
						mUseBankCardPayText.setVisibility(View.GONE);
						mChangeBankCardText.setVisibility(View.GONE);

						// Error code 21016 marks the list as loaded without a toast, so pay()
						// moves on to binding a card; any other error leaves the flag false, and
						// the next pay tap retries the load.
						if (String.valueOf(21016).equals(errorCode)) {
							bankCardsLoaded = true;
						} else {
							Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void changeBankCard() {
		// Does nothing without cards, which matches the change-card text being hidden in that
		// case.
		if (bankCards != null && !bankCards.isEmpty()) {

			SelectPayWayDialogFragment dialogFragment = SelectPayWayDialogFragment
					.newInstance(new ArrayList<>(bankCards));
			dialogFragment.setListener(new SelectPayWayDialogFragment.SelectPayWayListener() {

				@Override
				public void onAddBankCard() {
					// 新增银行卡
					goToBindBankCard();
				}

				@Override
				public void onCardSelected(BankCard bankCard) {
					// 选中一张银行卡用于支付
					mPayBtn.setTag(bankCard);
					// Only the tag and the label change; the list and the loaded flag stay as they
					// are.
					mUseBankCardPayText.setText(getString(R.string.use_bank_card_pay, bankCard.bankName,
							bankCard.bankCardNo.substring(bankCard.bankCardNo.length() - 4)));
				}
			});
			dialogFragment.show(getSupportFragmentManager(), "select_pay_way");
		}
	}

	/**
	 * Forwards the same project, coupon and pay-way data to the bind screen so the investment can
	 * continue from there. It quietly returns if the project or the pay-way list extra is missing.
	 */
	private void goToBindBankCard() {
		Intent intent = getIntent();
		Project project = (Project) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PROJECT");
		if (project == null) {
			return;
		}
		PayWayList payWayList = (PayWayList) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PAY_WAY_LIST");
		if (payWayList == null) {
			return;
		}

		Coupon coupon = (Coupon) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_COUPON");

		Intent intentBind = new Intent(getApplicationContext(), BindBankCardActivity.class);
		intentBind.putExtra("cn.dorlalor.app.intent.EXTRA_BIND_BANK_CARD_FROM", "BIND_BANK_CARD_FROM_INVEST");
		intentBind.putExtra("cn.dorlalor.app.intent.EXTRA_PROJECT", project);
		// The amount is sent as a string built from its numeric value, the same conversion pay()
		// uses.
		intentBind.putExtra("cn.dorlalor.app.intent.EXTRA_AMOUNT", String.valueOf(payWayList.amount));
		intentBind.putExtra("cn.dorlalor.app.intent.EXTRA_COUPON", coupon);
		intentBind.putExtra("cn.dorlalor.app.intent.EXTRA_PAY_WAY", payWayList.payWay);
		intentBind.putExtra("cn.dorlalor.app.intent.EXTRA_PAY_WAY_LIST", payWayList);
		startActivity(intentBind);
	}

	private void pay() {
		Intent intent = getIntent();
		Project project = (Project) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PROJECT");
		PayWayList payWayList = (PayWayList) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PAY_WAY_LIST");

		if (project == null || payWayList == null) {
			return;
		}

		int projectId = project.id;
		// Built with string concatenation, so the string takes Java's default formatting of the
		// numeric type rather than the two-decimal display format.
		String amount = payWayList.amount + "";
		Integer userCouponId = null;
		Coupon coupon = (Coupon) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_COUPON");
		if (coupon != null) {
			userCouponId = coupon.userCouponId;
		}
		int payWay = payWayList.payWay;

		// Pay way 3 is the balance path, which sends empty strings for all four card fields.
		if (payWay == 3) {
			// 用户通过余额支付
			submitPayment(projectId, amount, "", "", "", "", userCouponId, payWay);
		} else {
			// If the list is not loaded yet, this only starts a new load and returns, so the user
			// has to tap again once it arrives.
			if (!bankCardsLoaded) {
				loadBankCards();
				return;
			}

			// 用户通过银行卡支付
			if (mPayBtn.getTag() == null) {
				// 用户还没有绑定银行卡，需要绑定后才能支付
				goToBindBankCard();
			} else if (mPayBtn.getTag() instanceof BankCard) {
				// The tag is used only when it is a BankCard; any other non-null tag does nothing.
				BankCard bankCard = (BankCard) mPayBtn.getTag();
				submitPayment(projectId, amount, //
						bankCard.idCardNo, bankCard.realName, bankCard.mobile, bankCard.bankCardNo, userCouponId,
						payWay);
			}
		}
	}

	private void submitPayment(int projectId, String amount, String idCardNo, String realName, String mobile,
			String bankCardNo, Integer userCouponId, int payWay) {
		// Blocks a second pre-invest while the code countdown runs; with 42 seconds left, the
		// toast reads "42" followed by the countdown message.
		if (countdownSeconds != 0) {
			Toast.makeText(getApplicationContext(), countdownSeconds + getString(R.string.pre_invest_countdown),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The progress dialog is dismissed first in both callbacks, so it never stays up after the
		// request ends.
		final ProgressDialog progressDialog = ProgressDialog.show(PayActivity.this, "",
				getString(R.string.processing), true);

		ApiClient.createService(ApiService.class) //
				.preInvest(amount, payWay, projectId, userCouponId, bankCardNo, idCardNo, realName, mobile) //
				.subscribeOn(Schedulers.io()) //
				.observeOn(AndroidSchedulers.mainThread()) //
				.subscribe(new BaseResultCallback<Result<PreInvest>>() {
					@Override
					public void onResult(final Result<PreInvest> result) {
						progressDialog.dismiss();
						preInvest = result.result;

						// Starts the local block with the same seconds the verify dialog receives,
						// so both count down together.
						startCountdown(preInvest.seconds);

						// On the balance path mobile is empty, so the logged-in user's mobile is
						// shown in the dialog instead.
						final VerifyCodeDialogFragment dialogFragment = VerifyCodeDialogFragment
								.newInstance(
										TextUtils.isEmpty(mobile) ? UserSession.getInstance().getUser().mobile : mobile,
										preInvest.seconds);
						dialogFragment.setVerifyCodeListener(new VerifyCodeDialogFragment.VerifyCodeListener() {
							@Override
							public void onCodeVerified(String verifyCode) {
								submitInvest(preInvest, verifyCode);
							}

							@Override
							public void onCountdownFinished() {
								// Ends the block: a zero-length countdown finishes at once.
								startCountdown(0);
							}

							@Override
							public void onResendRequested(String mobile) {
								// A resend restarts the block with the dialog's remaining seconds;
								// zero remaining leaves the current timer as it is.
								if (dialogFragment.getRemainingSeconds() != 0) {
									startCountdown(dialogFragment.getRemainingSeconds());
								}
							}
						});
						dialogFragment.show(getSupportFragmentManager(), "pay confirm");
					}

					@Override
					public void onError(String errorCode, String errorMsg) {
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
						// Every error except code "-1" is logged as a failure; the activity stays
						// open, because finish is false.
						if (!"-1".equals(errorCode)) {
							reportPayResult(false, 1, null, errorCode, errorMsg);
						}
					}
				});
	}

	/**
	 * Needs a non-null preInvest and code; otherwise it returns before any dialog is shown.
	 */
	private void submitInvest(PreInvest preInvest, String verifyCode) {
		if (preInvest == null || verifyCode == null) {
			return;
		}

		final ProgressDialog progressDialog = ProgressDialog.show(PayActivity.this, "",
				getString(R.string.pay_dialog_message), true);

		Intent intent = getIntent();
		Coupon coupon = (Coupon) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_COUPON");
		Integer userCouponId = null;
		if (coupon != null) {
			userCouponId = coupon.userCouponId;
		}

		// preInvest.payWay is a string, parsed here to an int, so it must be numeric or parseInt
		// throws NumberFormatException.
		ApiClient.createService(ApiService.class) //
				.invest(verifyCode, Integer.parseInt(preInvest.payWay), preInvest.rechargeNo, userCouponId) //
				.subscribeOn(Schedulers.io()) //
				.observeOn(AndroidSchedulers.mainThread()) //
				.subscribe(new BaseResultCallback<Result<Invest>>() {
					@Override
					public void onResult(final Result<Invest> result) {
						// Success is logged with status 0 and code "0" before the dialog is
						// dismissed and the next screens open.
						reportPayResult(false, 0, null, "0", "投资成功");

						progressDialog.dismiss();

						Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
						intentMain.putExtra("cn.dorlalor.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION", 1);
						// CLEAR_TOP with NEW_TASK brings MainActivity to the front at navigation
						// position 1, and the success screen is stacked above it in the same
						// startActivities call.
						intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Intent intentInvestment = new Intent(getApplicationContext(),
								InvestmentSuccessActivity.class);
						intentInvestment.putExtra("cn.dorlalor.app.intent.EXTRA_INVEST", result.result);
						startActivities(new Intent[] { intentMain, intentInvestment });
					}

					@Override
					public void onError(String errorCode, String errorMsg) {
						progressDialog.dismiss();
						if (!"-1".equals(errorCode)) {
							reportPayResult(false, 1, null, errorCode, errorMsg);
						}
						// Code 22017 sends the user to the processing screen over MainActivity
						// instead of showing a toast; it is also logged above, since it is not
						// "-1".
						if ("22017".equals(errorCode)) {
							Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
							intentMain.putExtra("cn.dorlalor.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION", 1);
							intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							Intent intentInvestment = new Intent(getApplicationContext(),
									InvestmentProcessingActivity.class);
							startActivities(new Intent[] { intentMain, intentInvestment });
						} else {
							Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Takes whole seconds: 60 becomes a 60000 ms timer that ticks every 1000 ms, and 0 finishes at
	 * once.
	 */
	private void startCountdown(long seconds) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new PayCountDownTimer(seconds * 1000, 1000);
		countDownTimer.start();
	}

	class PayCountDownTimer extends CountDownTimer {

		public PayCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59999 ms left is stored as 59 seconds.
			countdownSeconds = millisUntilFinished / 1000;
		}

		@Override
		public void onFinish() {
			// Clearing both fields lifts the block in submitPayment.
			countDownTimer = null;
			countdownSeconds = 0;
		}
	}

	/**
	 * 上报支付结果
	 * 
	 * @param status
	 *            状态：0--成功，1--失败
	 */
	private void reportPayResult(final boolean finish, int status, String rechargeNo, String code, String message) {
		// Every caller here passes a null rechargeNo, so the pay-way list's operationId is used,
		// or null when the extra is missing.
		Intent intent = getIntent();
		PayWayList payWayList = (PayWayList) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PAY_WAY_LIST");
		if (TextUtils.isEmpty(rechargeNo)) {
			rechargeNo = payWayList != null ? payWayList.operationId : null;
		}

		// An empty or null recharge number is sent as "0".
		ApiClient.createService(ApiService.class) //
				.addInvestmentLog(status, TextUtils.isEmpty(rechargeNo) ? "0" : rechargeNo, code, message) //
				.subscribeOn(Schedulers.io()) //
				.observeOn(AndroidSchedulers.mainThread()) //
				.subscribe(new BaseResultCallback<Result<Void>>() {
					@Override
					public void onResult(Result<Void> result) {
						// The activity is finished in both callbacks only when asked to, so the
						// log call is attempted before the activity closes.
						if (finish) {
							finish();
						}
					}

					@Override
					public void onError(String errorCode, String errorMsg) {
						if (finish) {
							finish();
						}
					}
				});
	}

	// ========================================== 业务逻辑 end
	// ======================================================================

	// ========================================== 统计跟踪 start
	// ==================================================================

	private void trackBackEvent() {
		// Returns without an event if either extra is missing.
		Intent intent = getIntent();
		Project project = (Project) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PROJECT");
		PayWayList payWayList = (PayWayList) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PAY_WAY_LIST");

		if (project == null || payWayList == null) {
			return;
		}

		// The event id depends on whether a bank-card share exists, matching the layout chosen in
		// initPayInfo.
		if (payWayList.amountBank <= 0) {
			MobclickAgent.onEvent(PayActivity.this, "event_0032", String.valueOf(project.id));
		} else {
			MobclickAgent.onEvent(PayActivity.this, "event_0034", String.valueOf(project.id));
		}
	}

	private void trackChangeBankCardEvent() {
		Intent intent = getIntent();
		Project project = (Project) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PROJECT");

		// Still sends the event without a project, using an empty label.
		MobclickAgent.onEvent(PayActivity.this, "event_0036", project != null ? String.valueOf(project.id) : "");
	}

	/**
	 * Mirrors the branches of pay() so that each tap records the path pay() takes.
	 */
	private void trackPayEvent() {
		Intent intent = getIntent();
		Project project = (Project) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PROJECT");
		PayWayList payWayList = (PayWayList) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PAY_WAY_LIST");

		if (project == null || payWayList == null) {
			return;
		}

		int payWay = payWayList.payWay;
		if (payWay == 3) {
			// 用户通过余额支付
			MobclickAgent.onEvent(PayActivity.this, "event_0033", String.valueOf(project.id));
		} else {
			// No event is sent while the card list is still loading, which matches pay() only
			// reloading in that case.
			if (!bankCardsLoaded) {
				return;
			}

			// 用户通过银行卡支付
			if (mPayBtn.getTag() == null) {
				// 用户还未绑定银行卡
				MobclickAgent.onEvent(PayActivity.this, "event_0071", String.valueOf(project.id));
			} else {
				// Any non-null tag is counted here, including one that pay() would ignore because
				// it is not a BankCard.
				MobclickAgent.onEvent(PayActivity.this, "event_0035", String.valueOf(project.id));
			}
		}
	}

	// ========================================== 统计跟踪 end
	// ====================================================================
}
