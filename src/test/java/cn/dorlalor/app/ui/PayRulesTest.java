/*
 * Drives PayActivity and SelectCouponActivity under Robolectric and checks the pay screen's
 * choices. It checks which sections and button label a pay-way list produces, what a first pay tap
 * does while the bank cards are unloaded, and how taps on coupon rows set or clear the single
 * checked row that confirm returns. PayActivity is built from intent extras by pay. The card-load
 * case waits on toasts through awaitToasts, which idles the main looper between short sleeps.
 */
package cn.dorlalor.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.model.Coupon;
import cn.dorlalor.app.rest.model.PayWayList;
import cn.dorlalor.app.rest.model.Project;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    /**
     * Puts an empty Project and the given list under the pay screen's extra keys; setup runs
     * create, start and resume, so the screen has already read both extras when it is returned.
     */
    private static PayActivity pay(PayWayList payWayList) {
        return Robolectric.buildActivity(PayActivity.class, new Intent()
                .putExtra("cn.dorlalor.app.intent.EXTRA_PROJECT", new Project())
                .putExtra("cn.dorlalor.app.intent.EXTRA_PAY_WAY_LIST", payWayList)).setup().get();
    }

    @Test
    public void balanceOnlyPayHidesCardSection() {
        PayWayList payWayList = new PayWayList();
        payWayList.amount = 1000;
        payWayList.amountWallet = 1000;
        // The wallet covers the whole amount, 1000 of 1000, and payWay is 3, so the screen pays
        // from balance alone: both card views are gone and the button carries the balance-pay
        // label.
        payWayList.payWay = 3;
        PayActivity activity = pay(payWayList);
        assertEquals(View.GONE, activity.mBankCardPayLayout.getVisibility());
        assertEquals(View.GONE, activity.mChangeBankCardText.getVisibility());
        assertEquals(activity.getString(R.string.balance_pay_btn), activity.mPayBtn.getText().toString());
        assertEquals(View.VISIBLE, activity.mPayBtn.getVisibility());
    }

    @Test
    public void firstPayTapWithCardsUnloadedOnlyLoadsThem() throws Exception {
        PayWayList payWayList = new PayWayList();
        payWayList.amount = 1000;
        payWayList.amountBank = 1000;
        // payWay 4 with amountBank equal to amount sends the payment to a card, so the screen
        // loads the bank cards on start.
        payWayList.payWay = 4;
        PayActivity activity = pay(payWayList);
        // No server answers here, so the card load fails with a toast and the cards stay unloaded.
        awaitToasts(1);
        // The tap finds the cards still unloaded, so it only starts another load, which fails like
        // the first and adds the second toast; no dialog opens and no screen starts.
        activity.mPayBtn.performClick();
        awaitToasts(2);
        assertFalse(activity.bankCardsLoaded);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void awaitToasts(int count) throws Exception {
        // Polls for up to 500 rounds of 20 ms, about 10 s, idling the main looper each round so
        // replies handed over from another thread reach the screen.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The exact count is asserted, so an extra toast fails the check as surely as a missing
        // one.
        assertEquals(count, ShadowToast.shownToastCount());
    }

    @Test
    public void couponOnlyUsableOnesToggle() {
        Coupon usable = new Coupon();
        usable.userCouponId = 1;
        usable.canUse = 1;
        usable.couponUnit = "元";
        Coupon unusable = new Coupon();
        unusable.userCouponId = 2;
        unusable.couponUnit = "元";
        SelectCouponActivity activity = Robolectric.setupActivity(SelectCouponActivity.class);
        activity.couponAdapter.setItems(Arrays.asList(usable, unusable));
        // Row 0 is usable and row 1 is not: the first tap checks row 0, the second tap on it
        // clears the check to -1, the third checks it again, and the tap on unusable row 1 leaves
        // row 0 checked.
        int[] expected = {0, -1, 0, 0};
        int[] taps = {0, 0, 0, 1};
        for (int i = 0; i < taps.length; i++) {
            activity.mListView.performItemClick(null, taps[i], taps[i]);
            assertEquals(expected[i], activity.mListView.getCheckedItemPosition());
        }
        // Confirm puts the checked coupon in the result intent, which is read after idling the
        // main looper.
        activity.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(usable, shadowOf(activity).getResultIntent().getSerializableExtra("cn.dorlalor.app.intent.EXTRA_COUPON"));
    }
}
