/*
 * Common superclass for the app's activities. onCreate registers the activity with
 * ActivityCollector, picks a theme, caches the title, configures analytics and registers one
 * broadcast receiver; onDestroy removes the collector entry and unregisters the receiver. In
 * between, onResume and onPause report page start and end to the analytics SDK under the cached
 * title. The receiver handles two app-defined actions: a certificate validation failure shows a
 * warning dialog, and an expired token logs the user out and restarts at MainActivity. Subclasses
 * also get a toolbar helper and a rationale dialog that drives a PermissionRequest.
 */
package cn.dorlalor.app.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import cn.dorlalor.app.DorlaLorApp;
import cn.dorlalor.app.R;
import cn.dorlalor.app.manager.ActivityCollector;
import cn.dorlalor.app.session.UserSession;
import cn.dorlalor.app.push.PushAliasManager;
import cn.dorlalor.app.util.AppBarHelper;

import com.umeng.analytics.MobclickAgent;

import permissions.dispatcher.PermissionRequest;

public class BaseActivity extends AppCompatActivity {

    /**
     * Captured once in onCreate and used as the analytics page name, so a title changed later is
     * not reported.
     */
    protected String pageTitle;

    /**
     * Only one warning dialog is tracked; a new broadcast dismisses the showing one before
     * building another, so dialogs do not stack.
     */
    private AlertDialog unsafeDialog;
    private BroadcastReceiver globalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both action strings must match the ones added to the filter in
            // registerGlobalReceiver, or the broadcast never arrives.
            String action = intent.getAction();
            if ("cn.dorlalor.app.intent.ACTION_CERT_PATH_VALIDATOR_EXCEPTION".equals(action)) {
                if (unsafeDialog != null && unsafeDialog.isShowing()) {
                    unsafeDialog.dismiss();
                }
                // Built with the activity, not the receiver context, because an AlertDialog needs
                // an activity window.
                unsafeDialog = new AlertDialog.Builder(BaseActivity.this)
                        .setTitle(R.string.network_is_unsafe_dialog_title)
                        .setMessage(R.string.network_is_unsafe_dialog_message)
                        .setPositiveButton(android.R.string.ok, null)
                        .create();
                unsafeDialog.show();
            } else if ("cn.dorlalor.app.intent.ACTION_TOKEN_EXPIRED".equals(action)
                    && UserSession.getInstance().isLoggedIn()) {
                Toast.makeText(context, R.string.please_login_again, Toast.LENGTH_SHORT).show();
                // The push alias is cleared before the session is logged out.
                PushAliasManager.clearAlias(context);
                UserSession.getInstance().logout();

                Intent refresh = new Intent(context, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK replaces the whole task with a fresh
                // MainActivity, so no screen from the logged-in state stays on the back stack.
                refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(refresh);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the collector holds each activity only while
        // it is alive.
        ActivityCollector.getInstance().addActivity(this);

        applyTheme();
        initTitle();
        initAnalytics();

        // Each live activity registers its own receiver, so every open BaseActivity receives the
        // same broadcast.
        registerGlobalReceiver();
    }

    private void applyTheme() {
        // Uses the light-status-bar theme variant only where AppBarHelper reports support;
        // otherwise the plain AppTheme.
        if (AppBarHelper.supportsLightStatusBar()) {
            setTheme(R.style.AppTheme_WindowLightStatusBarSupport);
        } else {
            setTheme(R.style.AppTheme);
        }
        AppBarHelper.applyStatusBar(this);
    }

    private void initTitle() {
        pageTitle = String.valueOf(getTitle());
    }

    private void initAnalytics() {
        MobclickAgent.setDebugMode(false);
        // Automatic activity duration tracking is turned off because onResume and onPause report
        // pages manually under pageTitle.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private void registerGlobalReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.dorlalor.app.intent.ACTION_CERT_PATH_VALIDATOR_EXCEPTION");
        filter.addAction("cn.dorlalor.app.intent.ACTION_TOKEN_EXPIRED");
        registerReceiver(globalReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("umeng", "onPageStart>>" + pageTitle);
        MobclickAgent.onPageStart(pageTitle);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("umeng", "onPageEnd>>" + pageTitle);
        MobclickAgent.onPageEnd(pageTitle);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(this);
        // Matches registerReceiver in onCreate.
        unregisterReceiver(globalReceiver);
    }

    public DorlaLorApp getApp() {
        // The cast assumes the application class declared for the app is DorlaLorApp.
        return (DorlaLorApp) getApplication();
    }

    /**
     * 布局中的 Toolbar（R.id.toolbar）作为带返回键的标题栏
     */
    protected void setupToolbar(int titleRes) {
        // Needs a content view that contains R.id.toolbar; without it, the toolbar is null and the
        // next line throws.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(titleRes);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow and the title, and elevation 0 removes the action bar shadow.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);
    }

    /**
     * 申请权限前的说明：确定后继续申请，取消则放弃
     */
    protected void showPermissionRationale(int messageRes, final PermissionRequest request) {
        // OK resumes the pending request through proceed(); Cancel calls cancel(), so the caller's
        // flow always gets one of the two.
        new AlertDialog.Builder(this)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }
}
