/*
 * Shows one investment project's details and sends the user on to related pages or to investing.
 * The project first comes from an intent extra, then is fetched by id from the server on every
 * resume, on over-scroll, and whenever an action finds it missing. Each reply replaces the shared
 * project field and redraws every view through showProject. Clicks arrive in onClick, which logs
 * analytics events carrying the project id and opens web pages, the calculator dialog, the
 * investment record or the invest flow. Investing first asks the server for the user's risk
 * assessment and continues only with a loaded, buyable project.
 */
package cn.dorlalor.app.ui;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.IOverScrollStateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorlalor.app.R;
import cn.dorlalor.app.session.UserSession;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Project;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.RiskAssessment;
import cn.dorlalor.app.ui.fragment.CalcDialogFragment;
import cn.dorlalor.app.ui.fragment.RiskAssessmentFragment;
import cn.iwgang.countdownview.CountdownView;

import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectDetailActivity extends BaseActivity {

    /**
     * The view fields below are filled by the binding class from the layout set in onCreate. They
     * are null before ButterKnife.bind and again after unbind.
     */
    @BindView(R.id.root_view)
    View mRootView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.project_prompt_info_text)
    TextView mProjectPromptInfoText;
    @BindView(R.id.project_user_interest_text)
    TextView mProjectUserInterestText;
    @BindView(R.id.project_extra_interest_text)
    TextView mProjectExtraInterestText;
    @BindView(R.id.plus_text)
    TextView mPlusText;
    @BindView(R.id.project_duration_text)
    TextView mProjectDurationText;
    @BindView(R.id.project_amount_text)
    TextView mProjectAmountText;
    @BindView(R.id.project_money_min)
    TextView mProjectMoneyMinText;
    @BindView(R.id.project_money_max_text)
    TextView mProjectMoneyMaxText;
    @BindView(R.id.project_able_text)
    TextView mProjectAbleText;
    @BindView(R.id.project_percent_text)
    TextView mProjectPercentText;
    @BindView(R.id.project_percent_progress)
    ProgressBar mProjectPercentProgress;
    @BindView(R.id.project_tag_text)
    TextView mProjectTagText;
    @BindView(R.id.project_invest_people_text)
    TextView mProjectInvestPeopleText;
    /**
     * Holds the bottom action buttons. showProject picks the shown child by index, so the order of
     * its children in the layout must match those indexes.
     */
    @BindView(R.id.action_animator)
    ViewAnimator mActionAnimator;
    /**
     * Counts down to the project's start time and is driven only from showProject.
     */
    @BindView(R.id.countdown_view)
    CountdownView mCountdownView;

    /**
     * Registered on mScrollView in initViews. State 2 only restores the window background color.
     */
    private IOverScrollStateListener scrollListener = new IOverScrollStateListener() {
        @Override
        public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
            // over-scroll state 1 also reloads the project
            switch (newState) {
                case IOverScrollState.STATE_DRAG_START_SIDE:
                    mRootView.setBackgroundColor(getResources().getColor(android.R.color.white));
                    // Every drag into this state sends another request. Replies are not matched to
                    // requests, so the last one to arrive sets project.
                    loadProject();
                    break;
                case IOverScrollState.STATE_DRAG_END_SIDE:
                    mRootView.setBackgroundColor(getResources().getColor(R.color.color_window));
                    break;
            }
        }
    };

    /**
     * Null until an extra or a server reply supplies it. A reply with no result sets it back to
     * null. Actions that read it go through checkProjectLoaded first.
     */
    Project project;

    /**
     * Order matters here: bind needs the inflated content view, and initViews reads the bound
     * fields. Nothing loads here; onResume, which follows, does the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // The title is emptied before the toolbar becomes the action bar, so no label shows until
        // showProject sets the project title.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // Home-as-up shows the back arrow that onOptionsItemSelected handles.
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        supportActionBar.setElevation(0.0F);
        // Adds bounce-on-overscroll to the scroll view and reports its drag states to
        // scrollListener.
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView)
                .setOverScrollStateListener(scrollListener);
        // INVISIBLE rather than GONE keeps the layout space reserved. showProject reveals the
        // animator once a project is drawn.
        mActionAnimator.setVisibility(View.INVISIBLE);
    }

    /**
     * The binding class attaches this method to every clickable id, and it dispatches on the view
     * id. Analytics calls pass getProjectIdText, which is empty while no project is loaded.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.project_introduce_layout:
                openProjectIntroduce();
                break;
            case R.id.safe_layout:
                MobclickAgent.onEvent(this, "event_0024", getProjectIdText());
                startActivity(new Intent(this, WebViewActivity.class).putExtra("cn.dorlalor.app.intent.EXTRA_URL", "https://h5.portal.example/views/safe.html"));
                break;
            case R.id.calc_image:
                showCalcDialog();
                break;
            case R.id.bank_limit_layout:
                MobclickAgent.onEvent(this, "event_0025", getProjectIdText());
                startActivity(new Intent(this, WebViewActivity.class).putExtra("cn.dorlalor.app.intent.EXTRA_URL", "https://h5.portal.example/views/bank_info.html"));
                break;
            case R.id.investment_record_layout:
                openInvestmentRecord();
                break;
            case R.id.common_problem_layout:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("cn.dorlalor.app.intent.EXTRA_URL", "https://h5.portal.example/views/common_problem.html"));
                break;
            case R.id.login_btn:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.invest_immediately_btn:
                MobclickAgent.onEvent(this, "event_0028", getProjectIdText());
                checkRiskAndInvest();
                break;
        }
    }

    /**
     * Returns whether project is set. When it is not, this shows a retry-later toast and starts a
     * reload, and the caller drops the click, so the user must tap again after the reply.
     */
    private boolean checkProjectLoaded() {
        boolean loaded = true;
        if (project == null) {
            loaded = false;
            Toast.makeText(getApplicationContext(), R.string.please_try_it_later, Toast.LENGTH_SHORT).show();
            loadProject();
        }
        return loaded;
    }

    private void openProjectIntroduce() {
        if (checkProjectLoaded()) {
            MobclickAgent.onEvent(this, "event_0023", getProjectIdText());
            // The intro page URL carries the project id, and the project itself travels as a
            // serializable extra.
            startActivity(new Intent(this, ProjectIntroduceActivity.class)
                    .putExtra("cn.dorlalor.app.intent.EXTRA_URL", "https://h5.portal.example/views/introduce_bd.html?id=" + project.id)
                    .putExtra("cn.dorlalor.app.intent.EXTRA_PROJECT", project));
        }
    }

    private void openInvestmentRecord() {
        // Unlike the other actions, this event is logged before the loaded check. It is therefore
        // sent with an empty id when no project is set.
        MobclickAgent.onEvent(this, "event_0026", getProjectIdText());
        if (checkProjectLoaded()) {
            // setClass and putExtra change this screen's own intent object. Its other extras,
            // including any EXTRA_ID, are passed on, and later loadProject calls read the project
            // stored here as EXTRA_PROJECT.
            startActivity(getIntent().setClass(this, ProjectInvestmentRecordActivity.class)
                    .putExtra("cn.dorlalor.app.intent.EXTRA_PROJECT", project));
        }
    }

    private void showCalcDialog() {
        if (checkProjectLoaded()) {
            MobclickAgent.onEvent(this, "event_0027", getProjectIdText());
            CalcDialogFragment.newInstance(project).show(getSupportFragmentManager(), "calc_dialog");
        }
    }

    /**
     * Fetches the user's risk assessment on an IO thread and handles the reply on the main thread.
     * A missing assessment, or type 0, shows the assessment prompt instead of investing; otherwise
     * the state of project decides the next step.
     */
    private void checkRiskAndInvest() {
        ApiClient.createService(ApiService.class)
                .getRiskAssessment()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<RiskAssessment>>() {
                    @Override
                    public void onResult(Result<RiskAssessment> result) {
                        RiskAssessment riskAssessment = result.result;
                        if (riskAssessment == null || riskAssessment.type == 0) {
                            RiskAssessmentFragment riskAssessmentFragment = RiskAssessmentFragment.newInstance();
                            riskAssessmentFragment.setOnConfirmListener(new RiskAssessmentFragment.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirming opens the risk exam page only. Investing does not
                                    // resume afterwards, so the user must tap invest again.
                                    startActivity(new Intent(getApplicationContext(), WebViewActivity.class)
                                            .putExtra("cn.dorlalor.app.intent.EXTRA_URL", "https://h5.portal.example/views/risk_exam.html?from=1"));
                                }
                            });
                            // The reply may come after the screen has saved its state: the dialog
                            // is then added anyway and shows when the screen is back.
                            getSupportFragmentManager().beginTransaction()
                                    .add(riskAssessmentFragment, "risk_assessment").commitAllowingStateLoss();
                        } else {
                            // With no project yet, a reload starts with no message, and this tap
                            // does not invest.
                            if (project == null) {
                                loadProject();
                            } else if (project.notCanBuy == 1) {
                                // notCanBuy equal to 1 blocks buying. The reason is shown only
                                // when the server sent one; otherwise the tap has no visible
                                // effect.
                                if (!TextUtils.isEmpty(project.notCanBuyDesc)) {
                                    Toast.makeText(getApplicationContext(), project.notCanBuyDesc, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Intent intent = new Intent(getApplicationContext(), InvestmentActivity.class);
                                intent.putExtra("cn.dorlalor.app.intent.EXTRA_PROJECT", project);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // On failure the callback's message is shown and nothing else happens.
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here refetches the project on every return to this screen, including right after
        // onCreate.
        loadProject();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Back arrow: logs the event and closes the screen. The item is still passed to super
            // afterwards.
            MobclickAgent.onEvent(this, "event_0022", getProjectIdText());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private String getProjectIdText() {
        // Analytics label: the id as text, or an empty string before any project is known.
        return project != null ? String.valueOf(project.id) : "";
    }

    private void loadProject() {
        // -1 means no id is known. A project extra is drawn at once and supplies its id, and an
        // EXTRA_ID extra overrides it. For example, only EXTRA_ID 42 leaves project unchanged and
        // fetches 42. A project extra with id 7 plus EXTRA_ID 9 draws 7 first, then requests 9.
        int id = -1;

        Intent intent = getIntent();
        if (intent.hasExtra("cn.dorlalor.app.intent.EXTRA_PROJECT")) {
            // A project extra that is present but null resets project to null, and this branch
            // leaves id at -1.
            project = (Project) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PROJECT");
            if (project != null) {
                id = project.id;
                showProject(project);
            }
        }
        if (intent.hasExtra("cn.dorlalor.app.intent.EXTRA_ID")) {
            // The hasExtra guard keeps the -1 default for intents that carry no id.
            id = intent.getIntExtra("cn.dorlalor.app.intent.EXTRA_ID", -1);
        }
        if (id != -1) {
            ApiClient.createService(ApiService.class)
                    .getProjectDetail(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseResultCallback<Result<Project>>() {
                        @Override
                        public void onResult(Result<Project> result) {
                            // The reply replaces project even when it carries no result;
                            // showProject then leaves the views as they were.
                            project = result.result;
                            showProject(project);
                        }

                        @Override
                        public void onError(String code, String message) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Redraws every project view; a null project changes nothing. Amounts use the default-locale
     * number format with at most two decimals, so 1234.5 prints as 1,234.5 in an English locale.
     */
    private void showProject(Project project) {
        if (project != null) {
            NumberFormat numberInstance = NumberFormat.getNumberInstance();
            numberInstance.setMaximumFractionDigits(2);

            mToolbar.setTitle(project.title);

            ((View) mProjectPromptInfoText.getParent()).setVisibility(TextUtils.isEmpty(project.prompt) ? View.GONE : View.VISIBLE);
            mProjectPromptInfoText.setText(project.prompt);

            // Two decimals in the default locale, so 8.5 shows as "8.50". The extra rate adds a
            // percent sign, so 1.2 shows as "1.20%".
            mProjectUserInterestText.setText(String.format("%.2f", project.userInterest));
            mProjectExtraInterestText.setText(String.format("%.2f%%", project.extraInterest));
            // A zero extra rate hides both that rate and the plus sign.
            mProjectExtraInterestText.setVisibility(project.extraInterest != 0 ? View.VISIBLE : View.GONE);
            mPlusText.setVisibility(project.extraInterest != 0 ? View.VISIBLE : View.GONE);

            mProjectDurationText.setText(String.valueOf(project.duration));

            mProjectAmountText.setText(getString(R.string.yuan, numberInstance.format(project.amount)));
            mProjectMoneyMinText.setText(getString(R.string.yuan, numberInstance.format(project.moneyMin)));
            // A maximum of 0 means no upper limit and shows the unlimited text instead of an
            // amount.
            mProjectMoneyMaxText.setText(project.moneyMax == 0 ? getString(R.string.money_unlimited) : getString(R.string.yuan, numberInstance.format(project.moneyMax)));

            mProjectAbleText.setText(getString(R.string.yuan, numberInstance.format(project.able)));
            // The cast truncates, so 99.9 shows as 99, and the text reads 100 only once percent
            // reaches 100.
            showPercentProgress((int) project.percent);

            mProjectTagText.setText(project.tag);
            mProjectTagText.setVisibility(TextUtils.isEmpty(project.tag) ? View.GONE : View.VISIBLE);
            mProjectInvestPeopleText.setText(getString(R.string.project_invest_people,"" + project.investTimes));

            //计算按钮状态
            if (!UserSession.getInstance().isLoggedIn()) {
                // Checks run in order and the first match wins. Logged out gives child 0; status 5
                // gives child 5; status 3 or 4 gives child 4; before the start time gives the
                // countdown, child 2; status 2 gives child 3. When none matches, the previously
                // shown child stays.
                mActionAnimator.setDisplayedChild(0);
            } else if (project.status == 5) {
                mActionAnimator.setDisplayedChild(5);
            } else if (project.status == 3 || project.status == 4) {
                mActionAnimator.setDisplayedChild(4);
            } else if (project.currentSystemTime != null && project.startTime != null && project.currentSystemTime.getTime() < project.startTime.getTime()) {
                // The start check compares against the server time sent in the same reply, so the
                // device clock does not affect it. It runs before the status-2 check, so a
                // status-2 project that has not started shows the countdown. Stopping and zeroing
                // first reset any countdown left from an earlier draw.
                mCountdownView.stop();
                mCountdownView.allShowZero();
                // Milliseconds left: a start at 10:00:00 with server time 09:58:30 gives 90000.
                long countDown = project.startTime.getTime() - project.currentSystemTime.getTime();
                mCountdownView.start(countDown);
                mActionAnimator.setDisplayedChild(2);
            } else if (project.status == 2) {
                mActionAnimator.setDisplayedChild(3);
            }
            // Shown after the first non-null project, whichever child was chosen.
            mActionAnimator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the sold-out text at once and moves the bar up one step every 10 ms until it reaches
     * percent. From 0 to 60 this takes 60 runs, about 600 ms, and the last run sets percent
     * exactly. A percent at or below the current progress starts no animation and leaves the bar
     * as it is.
     */
    private void showPercentProgress(final int percent) {
        String percentText = getString(R.string.sold_out) + percent + "%";
        mProjectPercentText.setText(percentText);

        if (mProjectPercentProgress.getProgress() < percent) {
            // The handler uses the calling thread's looper, which is the main thread here, so the
            // steps can touch the view.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int current = mProjectPercentProgress.getProgress() + 1;
                    if (current < percent) {
                        mProjectPercentProgress.setProgress(current);
                        handler.postDelayed(this, 10);
                    } else {
                        mProjectPercentProgress.setProgress(percent);
                    }
                }
            }, 10);
        }
    }

}
