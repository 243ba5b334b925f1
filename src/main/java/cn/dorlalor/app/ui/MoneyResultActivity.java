/*
 * Base for fixed result screens. A subclass passes a title and a tips string resource to the
 * constructor, and onCreate shows them in a shared layout. The done button and the toolbar home
 * button both just finish the screen.
 */
package cn.dorlalor.app.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.dorlalor.app.R;

/**
 * 资金结果页（充值成功、充值/投资处理中）：标题与提示由子类给出，“完成”或返回键关闭本页
 */
public abstract class MoneyResultActivity extends BaseActivity {

    private final int titleRes;
    private final int tipsRes;

    /**
     * Subclasses call this from their public no-argument constructor, because the system creates
     * activities through that constructor; the texts are therefore fixed per class.
     */
    protected MoneyResultActivity(int titleRes, int tipsRes) {
        this.titleRes = titleRes;
        this.tipsRes = tipsRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_result);

        setupToolbar(titleRes);

        ((TextView) findViewById(R.id.result_tips_text)).setText(tipsRes);
        findViewById(R.id.result_done_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
