/*
 * Confirms a completed investment. It reads an Invest object from the launching intent, writes the
 * five process timestamps into text views and turns part of the tips text into a link to the
 * investment detail screen. Nothing here is fetched; if the extra or its process is missing, the
 * text views keep what the layout gives them. The two buttons either open a web page for inviting
 * friends or close this screen.
 */
package cn.dorlalor.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.model.Invest;
import cn.dorlalor.app.rest.model.InvestProcess;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

public class InvestmentSuccessActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.investment_success_tips_text)
    TextView mInvestmentSuccessTipsText;

    @BindView(R.id.invest_time_text)
    TextView mInvestTimeText;

    @BindView(R.id.gold_time_text)
    TextView mGoldTimeText;

    @BindView(R.id.loan_time_text)
    TextView mLoanTimeText;

    @BindView(R.id.interest_time_text)
    TextView mInterestTimeText;

    @BindView(R.id.repayment_time_text)
    TextView mRepaymentTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_investment_success);
        ButterKnife.bind(this);

        // initViews builds the link before showInvestProcess fills in the dates; both only use
        // views bound just above.
        initViews();
        showInvestProcess();
    }

    private void initViews() {
        initTitle();
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
        initDetailLink();
    }

    private void initTitle() {
        mToolbar.setTitle(R.string.title_investment_success);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);
    }

    private void initDetailLink() {
        Resources resources = getResources();
        // The link matches the text of the detail-link string wherever it appears in the tips
        // text. The normal and highlighted colours are the same, so pressing it only shows the 0.4
        // alpha highlight.
        Link investDetail = new Link(getString(R.string.investment_detail_link))
                .setTextColor(resources.getColor(R.color.color_ff3e8ce6))
                .setTextColorOfHighlightedLink(resources.getColor(R.color.color_ff3e8ce6))
                .setHighlightAlpha(0.4f)
                .setUnderlined(false)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedString) {
                        // The extra is read again at click time instead of being captured, and a
                        // missing Invest makes the click do nothing.
                        Invest invest = (Invest) getIntent().getSerializableExtra("cn.dorlalor.app.intent.EXTRA_INVEST");
                        if (invest != null) {
                            startActivity(new Intent(getApplicationContext(), InvestmentDetailActivity.class)
                                    .putExtra("cn.dorlalor.app.intent.EXTRA_ID", invest.investDetailId));
                        }
                    }
                });
        LinkBuilder.on(mInvestmentSuccessTipsText)
                .addLink(investDetail)
                .build();
    }

    private void showInvestProcess() {
        // The extra must have been put as a Serializable Invest; a null extra or a null process
        // leaves all five texts untouched.
        Invest invest = (Invest) getIntent().getSerializableExtra("cn.dorlalor.app.intent.EXTRA_INVEST");
        if (invest != null) {
            InvestProcess process = invest.process;
            if (process != null) {
                // Each time is shown as a four-digit year, a two-digit month and a two-digit day
                // joined by hyphens, so the time of day is dropped.
                mInvestTimeText.setText(DateFormat.format("yyyy-MM-dd", process.investTime));
                mGoldTimeText.setText(DateFormat.format("yyyy-MM-dd", process.goldTime));
                mLoanTimeText.setText(DateFormat.format("yyyy-MM-dd", process.loanTime));
                mInterestTimeText.setText(DateFormat.format("yyyy-MM-dd", process.interestTime));
                mRepaymentTimeText.setText(DateFormat.format("yyyy-MM-dd", process.repaymentTime));
            }
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invite_friends_btn:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("cn.dorlalor.app.intent.EXTRA_URL", "https://h5.example/views/friends_first.html"));
                break;
            // Finishing returns to whichever screen started this one.
            case R.id.continue_to_invest_btn:
                finish();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the screen, then falls through to the superclass handler.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
