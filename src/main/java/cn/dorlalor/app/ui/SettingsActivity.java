/*
 * Settings screen with two actions: a switch that starts or removes the gesture (lock pattern)
 * password, and a logout button. The switch keeps no state of its own; each onResume rereads it
 * from UserSession with the listener detached, so that state change does not reach the listener.
 * Logout asks the server first, but both the success and the error callback end in onLoggedOut,
 * which clears local state and restarts the app at MainActivity in a fresh task.
 */
package cn.dorlalor.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.dorlalor.app.R;
import cn.dorlalor.app.push.PushAliasManager;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.session.UserSession;

import com.star.lockpattern.util.cache.LockPatternStore;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置：手势密码开关、退出登录
 */
public class SettingsActivity extends BaseActivity {

    Switch mGesturePasswordSwitch;
    View mLogoutBtn;

    /**
     * Turning the switch on only opens the setup screen; if the user leaves that screen without
     * saving a pattern, the switch stays on until onResume sets it back from the session. Turning
     * it off clears the stored pattern at once, with no confirmation.
     */
    private final CompoundButton.OnCheckedChangeListener gestureSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                startActivity(new Intent(getApplicationContext(), RemindToSetGesturePasswordActivity.class));
            } else {
                LockPatternStore.from(getApplicationContext()).clear();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mGesturePasswordSwitch = (Switch) findViewById(R.id.gesture_password_switch);
        mLogoutBtn = findViewById(R.id.logout_btn);

        setupToolbar(R.string.title_settings);

        mLogoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switch shows whether a pattern is stored, also after returning from the setup screen.
        mGesturePasswordSwitch.setOnCheckedChangeListener(null);
        // Runs while the listener is detached, so setting the state here neither opens the setup
        // screen nor clears the stored pattern.
        mGesturePasswordSwitch.setChecked(UserSession.getInstance().hasGesturePassword());
        mGesturePasswordSwitch.setOnCheckedChangeListener(gestureSwitchListener);
    }

    void logout() {
        // Disabled so repeated taps send one request; it is not re-enabled because both callbacks
        // finish this screen.
        mLogoutBtn.setEnabled(false);
        ApiClient.createService(ApiService.class)
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<String>>() {
                    @Override
                    public void onResult(Result<String> result) {
                        onLoggedOut();
                    }

                    @Override
                    public void onError(String code, String message) {
                        // The local session ends even when the server can't be told.
                        onLoggedOut();
                    }
                });
    }

    private void onLoggedOut() {
        UserSession.getInstance().logout();
        PushAliasManager.clearAlias(getApplicationContext());
        // CLEAR_TASK removes every activity in the task, so Back cannot return to screens of the
        // ended session; Android honors it only together with NEW_TASK.
        startActivity(new Intent(getApplicationContext(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
