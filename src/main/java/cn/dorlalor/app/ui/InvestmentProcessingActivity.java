package cn.dorlalor.app.ui;

import cn.dorlalor.app.R;

/**
 * 投资处理中：银行正在处理本次投资，结果以投资记录为准
 */
public class InvestmentProcessingActivity extends MoneyResultActivity {

    public InvestmentProcessingActivity() {
        super(R.string.title_investment_processing, R.string.investment_processing_tips);
    }
}
