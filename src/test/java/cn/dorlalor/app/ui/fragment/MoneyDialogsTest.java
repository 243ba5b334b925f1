/*
 * Shows each money dialog fragment in a bare AppCompatActivity and checks what it displays and
 * which listener calls it makes. Every listener appends a label to calls, so one list assertion at
 * the end checks both which callbacks fired and their order. show commits the fragment and idles
 * the main looper, so the dialog and its views exist before the test reaches into them. The
 * countdown test moves the looper's clock with idleFor instead of sleeping.
 */
package cn.dorlalor.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.model.BankCard;
import cn.dorlalor.app.rest.model.Project;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyDialogsTest {

    AppCompatActivity activity;
    /**
     * Listener calls in the order they happen; JUnit makes a new instance per test, so each test
     * starts with an empty list.
     */
    final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(AppCompatActivity.class);
    }

    /**
     * Idling after show runs the fragment transaction, so getView and getDialog are ready on
     * return.
     */
    private void show(DialogFragment fragment) {
        fragment.show(activity.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void calcShowsInterestOfTypedAmount() {
        Project project = new Project();
        // The expected 200.00元 uses userInterest plus extraInterest as the yearly rate: 8 + 2 = 10
        // percent over 73 of 365 days.
        project.userInterest = 8;
        project.extraInterest = 2;
        project.duration = 73;
        CalcDialogFragment fragment = CalcDialogFragment.newInstance(project);
        show(fragment);
        ((EditText) fragment.getView().findViewById(R.id.calc_amount_edit)).setText("10000");
        // 10000 × 10% × 73 / 365
        assertEquals("200.00元", ((TextView) fragment.getView().findViewById(R.id.calc_interest_text)).getText().toString());
    }

    @Test
    public void riskAssessmentConfirmCallsListener() {
        RiskAssessmentFragment fragment = RiskAssessmentFragment.newInstance();
        fragment.setOnConfirmListener(() -> calls.add("confirm"));
        show(fragment);
        ((AlertDialog) fragment.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("confirm"), calls);
    }

    @Test
    public void selectPayWayPicksCardOrAddsOne() {
        BankCard card = new BankCard();
        card.bankName = "工商银行";
        card.bankCardNo = "6222020000001234";
        // A new dialog per row: row 0 is the one card and row 1, right after the cards, is the
        // add-card entry, giving one call of each.
        for (int row : new int[]{0, 1}) {
            SelectPayWayDialogFragment fragment = SelectPayWayDialogFragment.newInstance(new ArrayList<>(Arrays.asList(card)));
            fragment.setListener(new SelectPayWayDialogFragment.SelectPayWayListener() {
                @Override
                public void onCardSelected(BankCard bankCard) {
                    calls.add(bankCard.bankCardNo);
                }

                @Override
                public void onAddBankCard() {
                    calls.add("add");
                }
            });
            show(fragment);
            android.widget.ListView list = ((AlertDialog) fragment.getDialog()).getListView();
            // Each card row reads as the bank name followed by the last four digits of the card
            // number, 1234 here, in full-width parentheses.
            assertEquals("工商银行（尾号1234）", list.getAdapter().getItem(0));
            list.performItemClick(list, row, row);
        }
        assertEquals(Arrays.asList("6222020000001234", "add"), calls);
    }

    @Test
    public void verifyCodeCountsDownThenResendsAndConfirms() {
        // A 60-second countdown, with the resend button disabled until it ends.
        VerifyCodeDialogFragment fragment = VerifyCodeDialogFragment.newInstance("13800000000", 60);
        fragment.setVerifyCodeListener(new VerifyCodeDialogFragment.VerifyCodeListener() {
            @Override
            public void onCodeVerified(String verifyCode) {
                calls.add("code " + verifyCode);
            }

            @Override
            public void onCountdownFinished() {
                calls.add("finished");
            }

            @Override
            public void onResendRequested(String mobile) {
                calls.add("resend " + mobile);
            }
        });
        show(fragment);
        TextView resend = fragment.getView().findViewById(R.id.verify_code_resend_btn);
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 30 of the 60 seconds the remaining count is 30, allowing 1 either way for where
        // the ticks fall.
        assertEquals(30, fragment.getRemainingSeconds(), 1);
        // 30 + 31 = 61 seconds passes the end, so the count reaches 0, onCountdownFinished fires
        // and resend is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(resend.isEnabled());
        assertEquals(0, fragment.getRemainingSeconds());

        // Resend passes the mobile to the listener and disables the button again.
        resend.performClick();
        assertFalse(resend.isEnabled());
        ((EditText) fragment.getView().findViewById(R.id.verify_code_edit)).setText("123456");
        fragment.getView().findViewById(R.id.verify_code_confirm_btn).performClick();
        // Confirm passes the typed code, so the list ends with the three callbacks in the order
        // they were triggered.
        assertEquals(Arrays.asList("finished", "resend 13800000000", "code 123456"), calls);
    }
}
