/*
 * Result screen for a pending recharge, shown in the shared result layout with its own title and
 * tips.
 */
package cn.dorlalor.app.ui;

import cn.dorlalor.app.R;

/**
 * 充值处理中：银行正在处理本次充值，结果以资金记录为准
 */
public class RechargeProcessingActivity extends MoneyResultActivity {

    public RechargeProcessingActivity() {
        super(R.string.title_recharge_processing, R.string.recharge_processing_tips);
    }
}
