/*
 * Runs one user's whole journey through the real ApiService against the server of the test base
 * class. The user gets an SMS code and registers, logs in, binds a card and recharges the wallet.
 * Then the user invests in the recommended project with a coupon, and the investment, the
 * project's availability and the wallet are checked. Every step unwraps its Result through ok,
 * which fails on any non-zero code, so later steps can use earlier results.
 */
package cn.dorlalor.app.rest.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.model.BankCard;
import cn.dorlalor.app.rest.model.Coupon;
import cn.dorlalor.app.rest.model.Invest;
import cn.dorlalor.app.rest.model.InvestDetail;
import cn.dorlalor.app.rest.model.PayWayList;
import cn.dorlalor.app.rest.model.PreInvest;
import cn.dorlalor.app.rest.model.PreWalletRecharge;
import cn.dorlalor.app.rest.model.Project;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.User;
import cn.dorlalor.app.session.UserSession;
import cn.dorlalor.app.ui.ServerScreenTest;

import java.util.List;

import org.junit.Test;

import rx.Observable;

/**
 * A user's way from registering to seeing an investment, through the app's ApiService over the
 * pinned TLS to the stand-in server. The app (DorlaLorApp) sets up the session and common params.
 */
public class ApiServiceEndToEndTest extends ServerScreenTest {

    /** The result of a call that must succeed. */
    private static <T> T ok(Observable<Result<T>> call) {
        // toBlocking().single() waits for the one emission and fails if the observable emits none
        // or more than one.
        Result<T> result = call.toBlocking().single();
        // Code "0" means success; the server's errorMsg becomes the assertion message, so a
        // failure shows the server's reason.
        assertEquals(result.errorMsg, "0", result.code);
        return result.result;
    }

    @Test
    public void registerLoginBindRechargeInvestAndSeeTheInvestment() {
        ApiService api = ApiClient.createService(ApiService.class);
        String mobile = "13911112222";

        // The inner call (SMS type 1) runs first, and its returned code feeds straight into
        // register.
        ok(api.register(mobile, ok(api.getSmsCode(mobile, 1)).code, "secret1"));
        User user = ok(api.login(mobile, "secret1"));
        // As LoginActivity does: the token now goes with every call.
        UserSession.getInstance().saveUser(user);

        // Before binding, listing cards answers with code 21016 rather than success, so the raw
        // code is read instead of going through ok.
        assertEquals("21016", api.queryBindBankCards().toBlocking().single().code);
        ok(api.bindBankCard("6222021234567890", "王五", "110101199003031234", mobile,
                ok(api.getSmsCode(mobile, 3)).code));
        // After binding, the first listed card is the bound one; its number, id card, name and
        // mobile feed the recharge.
        BankCard card = ok(api.queryBindBankCards()).get(0);
        assertEquals("6222021234567890", card.bankCardNo);

        PreWalletRecharge recharge = ok(api.preWalletRecharge("3000", 4, card.bankCardNo, card.idCardNo,
                card.realName, card.mobile));
        // server.smsCode(mobile) reads the code the server issued for this recharge. payWay
        // arrives as a string and is parsed to the int the call takes.
        ok(api.walletRecharge(server.smsCode(mobile), Integer.parseInt(recharge.payWay), recharge.rechargeNo));
        // Recharging 3000 into an empty wallet leaves 3000; the 0.001 delta allows for double
        // comparison.
        assertEquals(3000, ok(api.getUserAccount()).walletTotle, 0.001);

        Project project = ok(api.getRecommendProjects(null, null));
        Coupon coupon = ok(api.queryUserCoupons(project.id, "2000", 1)).get(0);
        assertEquals(1, coupon.canUse);
        // Pay way 3 means the wallet covers 2000 minus the coupon. For example, a 50 coupon leaves
        // 1950 taken from the wallet.
        PayWayList payWays = ok(api.getPayWayList("2000", project.id, coupon.userCouponId));
        assertEquals(3, payWays.payWay);
        assertEquals(2000 - coupon.amount, payWays.amountWallet, 0.001);
        // The amount sent to preInvest is the pay-way list's amount, not the literal 2000.
        PreInvest preInvest = ok(api.preInvest(payWays.amount + "", payWays.payWay, project.id,
                coupon.userCouponId, "", "", "", ""));
        Invest invest = ok(api.invest(server.smsCode(mobile), Integer.parseInt(preInvest.payWay),
                preInvest.rechargeNo, coupon.userCouponId));

        // Page 1 with size 1 must hold exactly this one investment.
        List<InvestDetail> due = ok(api.queryAllInvestDetails(1, 1));
        assertEquals(1, due.size());
        assertEquals(invest.investDetailId, due.get(0).id);
        InvestDetail detail = ok(api.getDueDetail(invest.investDetailId));
        assertEquals(project.title, detail.projectTitle);
        assertEquals(2000, detail.invSucc, 0.001);
        assertTrue(detail.waitInterest > 0);
        assertNotNull(invest.process.repaymentTime);
        assertEquals(detail.dueTime, invest.process.repaymentTime);
        // The project's available amount falls by the full 2000, while the wallet falls only by
        // amountWallet. With 3000 recharged and a 50 coupon, the wallet ends at 1050.
        assertEquals(project.able - 2000, ok(api.getProjectDetail(project.id)).able, 0.001);
        assertEquals(3000 - payWays.amountWallet, ok(api.getUserAccount()).walletTotle, 0.001);
    }
}
