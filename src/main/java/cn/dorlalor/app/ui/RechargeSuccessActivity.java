/*
 * Result screen for a finished recharge, using the shared result layout with the success title and
 * tips.
 */
package cn.dorlalor.app.ui;

import cn.dorlalor.app.R;

/**
 * 充值成功：资金已转入钱包余额
 */
public class RechargeSuccessActivity extends MoneyResultActivity {

    public RechargeSuccessActivity() {
        super(R.string.title_recharge_success, R.string.recharge_success_tips);
    }
}
