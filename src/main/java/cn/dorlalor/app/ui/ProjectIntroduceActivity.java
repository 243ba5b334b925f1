/*
 * Shows a project's introduction in the inherited web view screen, with an action area below it
 * whose displayed child depends on login state and project status. The project comes first from an
 * intent extra and is then fetched again by id on every resume and every pull-to-refresh. Each
 * successful fetch replaces the project field and reruns updateActionView. The invest button first
 * fetches the user's risk assessment and then either shows the assessment dialog or, if a buyable
 * project is present, opens the investment screen. The calculator dialog and the invest path both
 * read the project field and start a reload while it is still null.
 */
package cn.dorlalor.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Project;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.RiskAssessment;
import cn.dorlalor.app.session.UserSession;
import cn.dorlalor.app.ui.fragment.CalcDialogFragment;
import cn.dorlalor.app.ui.fragment.RiskAssessmentFragment;
import cn.iwgang.countdownview.CountdownView;

import com.umeng.analytics.MobclickAgent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectIntroduceActivity extends WebViewActivity {

    /**
     * updateActionView picks the children by index. The animator stays invisible until a non-null
     * project has been applied.
     */
    @BindView(R.id.action_animator) ViewAnimator mActionAnimator;
    @BindView(R.id.countdown_view) CountdownView mCountdownView;

    /**
     * Holds the last project known: the intent extra set in onCreate, then the result of each
     * successful detail fetch. It may be null until one of these supplies a project.
     */
    Project project;

    /**
     * Pull-to-refresh reloads both the page and the project data, so the action area follows any
     * status change made on the server.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mWebView.reload();
            loadProject();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mSwipeRefreshLayout and mWebView are inherited from WebViewActivity and are used only
        // after super.onCreate has run.
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        // Hidden at first so no default child shows before a project is known.
        mActionAnimator.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();
        if (intent.hasExtra("cn.dorlalor.app.intent.EXTRA_PROJECT")) {
            project = (Project) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PROJECT");
            // Drawing from the extra fills the action area at once. onResume then replaces it with
            // fetched data.
            updateActionView(project);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_introduce;
    }

    @OnClick({
            R.id.invest_immediately_btn, R.id.login_btn,
            R.id.auth_btn, R.id.calc_image
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invest_immediately_btn:
                // The analytics event is tagged with the resolved id, which is -1 when neither
                // extra is present.
                MobclickAgent.onEvent(this, "event_0028", String.valueOf(getProjectId()));
                checkRiskAndInvest();
                break;
            case R.id.login_btn:
                Intent i = new Intent(this, LoginActivity.class);
                startActivity(i);
                break;

            case R.id.calc_image:
                showCalcDialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this covers the first display as well as
        // every return to the screen.
        loadProject();
    }

    // An explicit id extra takes precedence over the id of the passed project
    private int getProjectId() {
        Intent intent = getIntent();

        // -1 means no id. loadProject then sends no request.
        int id = -1;
        if (intent.hasExtra("cn.dorlalor.app.intent.EXTRA_PROJECT")) {
            // Only the id is read: the fetched project stays in the field.
            Project extra = (Project) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PROJECT");
            if(extra != null) {
                id = extra.id;
            }
        }
        if (intent.hasExtra("cn.dorlalor.app.intent.EXTRA_ID")) {
            id = intent.getIntExtra("cn.dorlalor.app.intent.EXTRA_ID", -1);
        }
        return id;
    }

    private void loadProject() {
        int id = getProjectId();
        // With no id, the project field and the action area keep their current state.
        if (id != -1) {
            ApiService apiService = ApiClient.createService(ApiService.class);
            Observable<Result<Project>> call = apiService.getProjectDetail(id);

            // The request runs on an IO thread and the callback runs on the main thread, where the
            // views and the project field are touched.
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<Project>>() {
                    @Override
                    public void onResult(Result<Project> data) {
                        // If result is null, updateActionView does nothing and the previous
                        // display stays.
                        project = data.result;
                        updateActionView(project);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // On failure only the message is shown. The project field keeps its
                        // previous value.
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
        }

    }

    private void updateActionView(Project project) {
        if (project != null) {

            if (!UserSession.getInstance().isLoggedIn()) {
                // Logged-out users see child 0 whatever the project status is.
                mActionAnimator.setDisplayedChild(0);
            } else {
                // Status 5 shows child 5, and status 3 or 4 shows child 4. Every other status
                // falls to the start-time check.
                switch (project.status) {
                    case 5:
                        mActionAnimator.setDisplayedChild(5);
                        break;
                    case 3:
                    case 4:
                        mActionAnimator.setDisplayedChild(4);
                        break;
                    default:
                        // If the server time is before the start time, a countdown of the
                        // difference runs. For example, startTime 1,000,000 ms and
                        // currentSystemTime 910,000 ms give 90,000 ms and show child 2.
                        if (project.currentSystemTime != null && project.startTime != null &&
                                (project.currentSystemTime.getTime() < project.startTime.getTime())) {
                            // Stopping and zeroing first clears a countdown left by an earlier
                            // update before the new duration starts.
                            mCountdownView.stop();
                            mCountdownView.allShowZero();
                            // Both timestamps come from the project, so the device clock plays no
                            // part in the duration.
                            long restTimes = project.startTime.getTime() - project.currentSystemTime.getTime();
                            mCountdownView.start(restTimes);
                            mActionAnimator.setDisplayedChild(2);
                        } else if (project.status == 2) {
                            mActionAnimator.setDisplayedChild(3);
                        }
                        break;
                }
            }
            // Shown whenever a project was applied, including for logged-out users.
            mActionAnimator.setVisibility(View.VISIBLE);
        }
    }

    private void showCalcDialog() {
        // Without a project the dialog cannot be built, so the user is asked to retry and a fetch
        // starts.
        if (project == null) {
            Toast.makeText(getApplicationContext(), R.string.please_try_it_later, Toast.LENGTH_SHORT).show();
            loadProject();
        } else {
            MobclickAgent.onEvent(this, "event_0027", String.valueOf(getProjectId()));
            CalcDialogFragment calcDialogFragment = CalcDialogFragment.newInstance(project);
            calcDialogFragment.show(getSupportFragmentManager(), "calc_dialog");

        }
    }

    private void checkRiskAndInvest() {
        ApiService apiService = ApiClient.createService(ApiService.class);
        // The assessment is fetched again on every tap and is never kept.
        Observable<Result<RiskAssessment>> call = apiService.getRiskAssessment();
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<RiskAssessment>>() {
                    @Override
                    public void onResult(Result<RiskAssessment> result) {
                        RiskAssessment riskAssessment = result.result;
                        // A missing assessment or type 0 shows the assessment dialog. Confirming
                        // it opens the exam page in a web view instead of investing.
                        if (riskAssessment == null || riskAssessment.type == 0) {

                            RiskAssessmentFragment riskAssessmentFragment = RiskAssessmentFragment.newInstance();
                            riskAssessmentFragment.setOnConfirmListener(new RiskAssessmentFragment.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    startActivity(new Intent(getApplicationContext(), WebViewActivity.class).putExtra("cn.dorlalor.app.intent.EXTRA_URL", "https://h5.lending.example/views/risk_exam.html?from=1"));
                                }
                            });
                            // The reply may come after the screen has saved its state: the dialog
                            // is then added anyway and shows when the screen is back.
                            getSupportFragmentManager().beginTransaction()
                                    .add(riskAssessmentFragment, "risk_assessment").commitAllowingStateLoss();
                        } else {
                            // With no project yet, only a fetch starts. The user has to tap again
                            // to invest.
                            if (project == null) {
                                loadProject();
                            } else if (project.notCanBuy == 1) {
                                if (!TextUtils.isEmpty(project.notCanBuyDesc)) {
                                    Toast.makeText(getApplicationContext(), project.notCanBuyDesc, Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                Intent intent = new Intent(getApplicationContext(), InvestmentActivity.class);
                                // The latest project held in the field is passed on, not the
                                // original intent extra.
                                intent.putExtra("cn.dorlalor.app.intent.EXTRA_PROJECT", project);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
