/*
 * Signs a user in with a mobile number and password. A login tap is checked in order for an empty
 * number, an invalid number and an empty password, and each failure marks the field and shows a
 * toast. Only a valid form with no request in flight shows a cancellable progress dialog and sends
 * the login call. The loggingIn flag, the dialog and the Subscription are shared by the tap
 * handler, the dialog's cancel listener and the result callback. On success the user is stored in
 * UserSession, a push alias is set, the next screen is chosen from an intent extra, and this
 * screen finishes.
 */
package cn.dorlalor.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorlalor.app.R;
import cn.dorlalor.app.push.PushAliasManager;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.User;
import cn.dorlalor.app.session.UserSession;
import cn.dorlalor.app.util.MobileValidator;
import cn.dorlalor.app.widget.ClearEditText;

import com.umeng.analytics.MobclickAgent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.username_edit)
    ClearEditText mUsernameEdit;

    @BindView(R.id.password_edit)
    ClearEditText mPasswordEdit;

    /**
     * loadingDialog, subscription and loggingIn together track the one login request allowed at a
     * time; each exit path (success, error or cancel) resets loggingIn.
     */
    ProgressDialog loadingDialog;
    Subscription subscription;
    boolean loggingIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_login);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);

        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_password_text:
                // Each tap records an analytics event through MobclickAgent before acting.
                MobclickAgent.onEvent(this, "event_0004");
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.login_btn:
                MobclickAgent.onEvent(this, "event_0005");
                attemptLogin();
                break;
            case R.id.go_register_text:
                MobclickAgent.onEvent(this, "event_0006");
                startActivity(new Intent(this, RegisterActivity.class));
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
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void attemptLogin() {
        // Both inputs are trimmed, so a password with leading or trailing spaces is sent without
        // them.
        String username = mUsernameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            mUsernameEdit.showError();
            Toast.makeText(this, R.string.error_mobile_required, Toast.LENGTH_SHORT).show();
        } else if (!MobileValidator.isMobile(username)) {
            mUsernameEdit.showError();
            Toast.makeText(this, R.string.error_mobile_is_invalid, Toast.LENGTH_SHORT).show();
        } else {
            String password = mPasswordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                mPasswordEdit.showError();
                Toast.makeText(this, R.string.error_password_required, Toast.LENGTH_SHORT).show();
            } else {
                // A tap while a request is in flight is ignored, so repeated taps never send a
                // second login.
                if (!loggingIn) {
                    // A dialog left over from an earlier attempt is dismissed before a new one
                    // replaces the reference.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loggingIn = true;
                    // The dialog is indeterminate and cancellable. Cancelling it, for example with
                    // the back key, clears loggingIn and unsubscribes, so a late response never
                    // reaches onResult.
                    loadingDialog = ProgressDialog.show(LoginActivity.this, null,
                            getString(R.string.login_progress_dialog_message), true, true,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    loggingIn = false;
                                    if (subscription != null) {
                                        subscription.unsubscribe();
                                    }
                                }
                            });
                    // The Subscription is stored so the cancel listener can drop it.
                    subscription = ApiClient.createService(ApiService.class)
                            .login(username, password)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseResultCallback<Result<User>>() {
                                @Override
                                public void onResult(Result<User> r) {
                                    loggingIn = false;
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    User user = r.result;
                                    UserSession session = UserSession.getInstance();
                                    // The user is saved before the push alias is set and before
                                    // the next screen opens, so those screens see the signed-in
                                    // session.
                                    session.saveUser(user);
                                    PushAliasManager.setAlias(getApplicationContext(), user);
                                    // With EXTRA_LOGIN_TO_MAIN true the main screen opens.
                                    // Otherwise the reminder screen opens only if no gesture
                                    // password exists yet; when one is set, the screen simply
                                    // closes back to its caller.
                                    if (isLoginToMain()) {
                                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                    } else {
                                        if (!session.hasGesturePassword()) {
                                            startActivity(new Intent(getApplicationContext(), RemindToSetGesturePasswordActivity.class));
                                        }
                                    }
                                    finish();
                                }

                                @Override
                                public void onError(String code, String message) {
                                    // The flag is cleared and the dialog dismissed so the user can
                                    // try again; the callback's message is shown as it is.
                                    loggingIn = false;
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            });
                }
            }
        }
    }

    private boolean isLoginToMain() {
        // Defaults to false when the extra is absent.
        return getIntent().getBooleanExtra("cn.dorlalor.app.intent.EXTRA_LOGIN_TO_MAIN", false);
    }
}
