/*
 * Walks the money screens through real server calls and checks that each action appears in the
 * investment, coupon and money records. Screens are started with the intents that earlier screens
 * produced, collected by awaitStarted. Activity results are handed back by hand through the
 * activity shadow. SMS steps are completed with the code the server recorded for the mobile, and
 * list checks poll adapter contents because loads are asynchronous. The last two tests build a
 * user with eleven recharges to drive paging of the money records list and its load-more footer.
 */
package cn.dorlalor.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorlalor.app.R;
import cn.dorlalor.app.entity.CouponType;
import cn.dorlalor.app.rest.model.Coupon;
import cn.dorlalor.app.rest.model.InvestDetail;
import cn.dorlalor.app.rest.model.PayWayList;
import cn.dorlalor.app.rest.model.PreWalletRecharge;
import cn.dorlalor.app.rest.model.Project;
import cn.dorlalor.app.rest.model.RechargeRecord;
import cn.dorlalor.app.rest.model.WithdrawalDetail;
import cn.dorlalor.app.ui.fragment.InvestmentRecordPagerFragment;
import cn.dorlalor.app.ui.fragment.MyCouponPagerFragment;
import cn.dorlalor.app.ui.fragment.VerifyCodeDialogFragment;

import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Money screens against the stand-in server: invest (wallet with a coupon, and a new card), recharge,
 * withdraw and the records that show them.
 */
public class MoneyFlowTest extends ServerScreenTest {

    /**
     * Prefix of the app's intent names. Extras below are built as this prefix plus a suffix such
     * as EXTRA_PROJECT.
     */
    static final String EXTRA = "cn.dorlalor.app.intent.";

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Runs the activity through setup with the given intent, so intents captured from other
        // screens can be replayed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity started (by any screen) of the type, skipping the others. */
    static Intent awaitStarted(Class<?> type) throws Exception {
        // A one-element array lets the lambda hand the match out, since a captured local must be
        // effectively final.
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            // Each poll drains the application's started-activity queue and discards intents of
            // other types. A skipped intent is then gone for later calls too.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * True if any non-null adapter item matches. A null list view or adapter counts as no match,
     * which lets await poll before the fragment's view or adapter exists.
     */
    static boolean listHas(ListView listView, Predicate<Object> match) {
        if (listView == null) {
            return false;
        }
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null && match.test(adapter.getItem(i))) {
                return true;
            }
        }
        return false;
    }

    static ListView list(Fragment fragment) {
        // Null while the fragment has no view yet, which listHas treats as no match.
        return fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.listview);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Enters the code last sent to the mobile in the open verify-code dialog and confirms. */
    static void confirmCode(AppCompatActivity activity, String tag, String mobile) throws Exception {
        // The dialog fragment is added asynchronously, so it is waited for by tag before its views
        // are used.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        VerifyCodeDialogFragment dialog = (VerifyCodeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((EditText) dialog.getView().findViewById(R.id.verify_code_edit)).setText(server.smsCode(mobile));
        dialog.getView().findViewById(R.id.verify_code_confirm_btn).performClick();
    }

    @Test
    public void investWithCouponByWalletEndsOnSuccessAndShowsInRecords() throws Exception {
        login(SEED_MOBILE, SEED_PASSWORD);
        // Project 2 is fetched through the API so the screen receives a real project and its title
        // can be matched in the records later.
        Project project = api().getProjectDetail(2).toBlocking().single().result;
        InvestmentActivity invest = start(InvestmentActivity.class, new Intent().putExtra(EXTRA + "EXTRA_PROJECT", project));
        EditText amount = invest.findViewById(R.id.investment_amount_edit);
        amount.setText("500");
        invest.findViewById(R.id.investment_confirm_btn).performClick();
        // 500 is rejected as below the project's minimum; 1000 is used from here on.
        assertEquals(invest.getString(R.string.error_investment_amount_below_min), ShadowToast.getTextOfLatestToast());

        amount.setText("1000");
        invest.findViewById(R.id.investment_coupon_layout).performClick();
        Intent selectIntent = awaitStarted(SelectCouponActivity.class);
        SelectCouponActivity select = start(SelectCouponActivity.class, selectIntent);
        await(() -> select.couponAdapter.getCount() > 0);
        int row = 0;
        // Picks the first row whose unit is 元 and that has canUse 1, so the expected payment is a
        // plain subtraction. The list must contain such a coupon, or getItem runs past the end.
        while (!"元".equals(select.couponAdapter.getItem(row).couponUnit) || select.couponAdapter.getItem(row).canUse != 1) {
            row++;
        }
        // Passing a null view still goes through the list's item click handling, which selects the
        // coupon before confirm.
        select.mListView.performItemClick(null, row, row);
        select.findViewById(R.id.confirm_btn).performClick();
        Intent selected = shadowOf(select).getResultIntent();
        Coupon coupon = (Coupon) selected.getSerializableExtra(EXTRA + "EXTRA_COUPON");
        // The result is not routed automatically, so it is handed to the investment screen
        // together with the intent that started the selection.
        shadowOf(invest).receiveResult(selectIntent, Activity.RESULT_OK, selected);

        invest.findViewById(R.id.investment_confirm_btn).performClick();
        Intent payIntent = awaitStarted(PayActivity.class);
        PayWayList payWayList = (PayWayList) payIntent.getSerializableExtra(EXTRA + "EXTRA_PAY_WAY_LIST");
        // The amount to pay is 1000 minus the coupon value: a 10-yuan coupon gives 990. The test
        // expects pay way 3 for this wallet payment.
        assertEquals(1000 - coupon.amount, payWayList.actualAmount, 0.001);
        assertEquals(3, payWayList.payWay);
        PayActivity pay = start(PayActivity.class, payIntent);
        pay.mPayBtn.performClick();
        await(() -> pay.getSupportFragmentManager().findFragmentByTag("pay confirm") != null);
        // A second pre-invest inside the countdown is refused.
        pay.mPayBtn.performClick();
        // The refusal toast ends with the countdown text. The first request's confirm dialog stays
        // open for confirmCode.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(pay.getString(R.string.pre_invest_countdown)));
        confirmCode(pay, "pay confirm", SEED_MOBILE);

        InvestmentSuccessActivity success = start(InvestmentSuccessActivity.class, awaitStarted(InvestmentSuccessActivity.class));
        for (TextView date : new TextView[]{success.mInvestTimeText, success.mGoldTimeText, success.mLoanTimeText,
                success.mInterestTimeText, success.mRepaymentTimeText}) {
            // Every date on the success screen must be a four-digit year, month and day joined by
            // hyphens.
            assertTrue(date.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        }
        Spanned tips = (Spanned) success.mInvestmentSuccessTipsText.getText();
        // Clicking the first clickable span in the tips must start the investment detail screen.
        tips.getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(success.mInvestmentSuccessTipsText);
        InvestmentDetailActivity detail = start(InvestmentDetailActivity.class, awaitStarted(InvestmentDetailActivity.class));
        // The detail loads asynchronously; a title that matches the project shows it is this
        // investment.
        await(() -> project.title.equals(text(detail, R.id.detail_project_title_text)));

        // The investment is in the records' due tab, and the coupon in My Coupons' used tab.
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        InvestmentRecordPagerFragment due = InvestmentRecordPagerFragment.newInstance(1);
        // Hosted in a bare AppCompatActivity and added with commitNow, so the fragment's view
        // exists before polling starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, due).commitNow();
        await(() -> listHas(list(due), o -> project.title.equals(((InvestDetail) o).projectTitle)));
        MyCouponActivity coupons = start(MyCouponActivity.class, new Intent());
        ((ViewPager) coupons.findViewById(R.id.pager)).setCurrentItem(1);
        // The used page is found by its CouponType, not by its position in the fragment manager's
        // list.
        await(() -> {
            for (Fragment page : coupons.getSupportFragmentManager().getFragments()) {
                if (page instanceof MyCouponPagerFragment && ((MyCouponPagerFragment) page).getCouponType() == CouponType.USED) {
                    // Matches with Coupon.equals against the coupon returned by the select screen.
                    return listHas(list(page), coupon::equals);
                }
            }
            return false;
        });
    }

    @Test
    public void investByNewBankCardThroughBindScreen() throws Exception {
        String mobile = "13900000001";
        register(mobile, "a123456");
        login(mobile, "a123456");
        Project project = api().getProjectDetail(2).toBlocking().single().result;
        // With the 10元 welcome coupon the card pays 990, yet 1000 is what is invested.
        Coupon coupon = api().queryCoupons(2, 1, 1).toBlocking().single().result.stream()
                .filter(c -> "元".equals(c.couponUnit)).findFirst().get();
        PayWayList payWayList = api().getPayWayList("1000", 2, coupon.userCouponId).toBlocking().single().result;
        // amountBank is what the card pays after the coupon: 1000 minus 10 gives 990.
        assertEquals(990, payWayList.amountBank, 0.001);
        PayActivity pay = start(PayActivity.class, new Intent().putExtra(EXTRA + "EXTRA_PROJECT", project)
                .putExtra(EXTRA + "EXTRA_PAY_WAY_LIST", payWayList).putExtra(EXTRA + "EXTRA_COUPON", coupon));
        // Waits until the pay screen has loaded the user's cards. For this new user the click then
        // leads to the card binding screen.
        await(() -> pay.bankCardsLoaded);
        pay.mPayBtn.performClick();

        BindBankCardActivity bind = start(BindBankCardActivity.class, awaitStarted(BindBankCardActivity.class));
        bind.mRealNameEdit.setText("李四");
        bind.mIdCardNoEdit.setText("110101199002021234");
        bind.mBankCardNoEdit.setText("6222020000000000777");
        bind.mMobileEdit.setText(mobile);
        bind.mSendVerificationCodeBtn.performClick();
        // A non-null preInvest shows the send request completed, so the server now holds the SMS
        // code for this mobile.
        await(() -> bind.preInvest != null);
        bind.mVerificationCodeEdit.setText(server.smsCode(mobile));
        bind.findViewById(R.id.confirm_pay_btn).performClick();

        InvestmentSuccessActivity success = start(InvestmentSuccessActivity.class, awaitStarted(InvestmentSuccessActivity.class));
        assertTrue(success.mRepaymentTimeText.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void rechargeAndWithdrawChangeWalletAndShowInMoneyRecords() throws Exception {
        login(SEED_MOBILE, SEED_PASSWORD);
        // Starting wallet balance. Later checks are relative to it, so they do not depend on the
        // account's earlier balance.
        double wallet = api().getUserAccount().toBlocking().single().result.walletTotle;

        RechargeActivity recharge = start(RechargeActivity.class, new Intent());
        // The recharge screen loads the bank card first; the card's mobile is where the confirm
        // code is sent.
        await(() -> recharge.bankCard != null);
        ((EditText) recharge.findViewById(R.id.recharge_amount_edit)).setText("500");
        recharge.findViewById(R.id.recharge_btn).performClick();
        confirmCode(recharge, "recharge confirm", recharge.bankCard.mobile);
        awaitStarted(RechargeSuccessActivity.class);
        // Each check is relative to the start: plus 500 after the recharge, then plus 300 after
        // the 200 withdrawal.
        assertEquals(wallet + 500, api().getUserAccount().toBlocking().single().result.walletTotle, 0.001);

        WithdrawActivity withdraw = start(WithdrawActivity.class, new Intent());
        await(() -> withdraw.preWithdrawal != null);
        ((EditText) withdraw.findViewById(R.id.withdraw_amount_edit)).setText("200");
        withdraw.findViewById(R.id.withdraw_btn).performClick();
        await(withdraw::isFinishing);
        assertEquals(wallet + 300, api().getUserAccount().toBlocking().single().result.walletTotle, 0.001);

        MoneyRecordActivity records = start(MoneyRecordActivity.class, new Intent());
        // Waits for the bill summary and the first list load before switching tabs.
        await(() -> !text(records, R.id.money_record_bill_info_text).isEmpty());
        await(() -> records.mListView.getAdapter().getCount() > 0);
        TabLayout tabs = records.findViewById(R.id.tablayout);
        // Tab 1 holds recharge records and tab 2 holds withdrawals; the casts in the predicates
        // rely on that order.
        tabs.getTabAt(1).select();
        await(() -> listHas(records.mListView, o -> ((RechargeRecord) o).amount == 500));
        tabs.getTabAt(2).select();
        await(() -> listHas(records.mListView, o -> ((WithdrawalDetail) o).amount == 200));
    }

    /** A new user with eleven wallet recharges (a page and one row of bills and of recharges), on Money Records. */
    static MoneyRecordActivity moneyRecordsWithElevenRecharges(String mobile) throws Exception {
        // Eleven recharges of 100 give one full first page of ten bills plus one bill left for the
        // second page. Each recharge is a pre-recharge followed by a confirm with the SMS code.
        register(mobile, "a123456");
        login(mobile, "a123456");
        for (int i = 0; i < 11; i++) {
            // The card number embeds the mobile, so each registered user gets a distinct card.
            PreWalletRecharge pre = api().preWalletRecharge("100", 4, "6222020" + mobile + "8", "110101199003031234",
                    "王五", mobile).toBlocking().single().result;
            // payWay arrives as a string in the pre-recharge reply and is parsed for the confirm
            // call.
            api().walletRecharge(server.smsCode(mobile), Integer.parseInt(pre.payWay), pre.rechargeNo).toBlocking().single();
        }
        MoneyRecordActivity records = start(MoneyRecordActivity.class, new Intent());
        // Ten rows plus the footer row: the first page holds ten of the eleven bills.
        await(() -> records.mListView.getAdapter().getCount() == 10 + 1);
        return records;
    }

    /** Shows the list's end (its last row and footer) and lays it out now, which starts a load-more where one may run. */
    public static void scrollToEnd(ListView listView) {
        // getCount includes the footer, so count minus 2 is the last data row; selecting it brings
        // the end of the list into view.
        listView.setSelection(listView.getCount() - 2);
        // An explicit measure and layout at the current size runs the scroll handling now instead
        // of on a later frame.
        listView.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(listView.getHeight(), View.MeasureSpec.EXACTLY));
        listView.layout(listView.getLeft(), listView.getTop(), listView.getRight(), listView.getBottom());
    }

    @Test
    public void failedLoadMoreIsNotRepeatedUntilFooterTapped() throws Exception {
        MoneyRecordActivity records = moneyRecordsWithElevenRecharges("13900000002");
        String host = System.getProperty("dorlalor.api.host");
        int toasts = ShadowToast.shownToastCount();
        // Points the API at an unreachable port for the failing load. The original host is
        // restored in finally so the footer retry and later tests reach the server.
        System.setProperty("dorlalor.api.host", "https://127.0.0.1:1");
        try {
            scrollToEnd(records.mListView);
            // Exactly one extra toast shows that the load-more failed.
            await(() -> ShadowToast.shownToastCount() == toasts + 1);
            // The list at its end again and again, offline, asks no more.
            for (int i = 0; i < 20; i++) {
                await(() -> true);
                scrollToEnd(records.mListView);
            }
            // Scrolling to the end twenty more times must not add a toast, so a failed load is not
            // retried by scrolling.
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
        } finally {
            System.setProperty("dorlalor.api.host", host);
        }
        ListView listView = records.mListView;
        // Taps the footer, the last adapter position, with the real host back. The retry loads the
        // eleventh bill: 11 rows plus the footer.
        listView.getAdapter().getView(listView.getCount() - 1, null, listView).performClick();
        await(() -> listView.getAdapter().getCount() == 11 + 1);
    }

    @Test
    public void tabSwitchDuringLoadMoreLeavesNewTabLoading() throws Exception {
        MoneyRecordActivity records = moneyRecordsWithElevenRecharges("13900000003");
        scrollToEnd(records.mListView);
        // The bills' second page is still on its way when the recharges tab opens.
        ((TabLayout) records.findViewById(R.id.tablayout)).getTabAt(1).select();
        // The recharge tab must show its own first page of ten plus the footer, holding
        // RechargeRecord items, so the late bill reply has not replaced it.
        await(() -> records.mListView.getAdapter().getCount() == 10 + 1
                && records.mListView.getAdapter().getItem(0) instanceof RechargeRecord);
        scrollToEnd(records.mListView);
        // A load-more on the new tab still works after the switch and reaches all eleven
        // recharges.
        await(() -> records.mListView.getAdapter().getCount() == 11 + 1);
    }
}
