/*
 * Makes the signed-in user draw their gesture pattern before going on. The header shows the cached
 * session user at once, then refreshes it from the server on every resume. Each finished pattern
 * is checked against the stored "gesture_password" entry. A match closes the screen, a miss counts
 * down the remaining attempts, and the fifth miss logs the user out and opens the login screen.
 * The "forget" path checks the account password in a dialog and clears the stored pattern on
 * success, while "other way" logs out at once; the back key is swallowed.
 */
package cn.dorlalor.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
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
import cn.dorlalor.app.ui.fragment.VerifyPasswordDialogFragment;
import cn.dorlalor.app.util.PhoneUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.star.lockpattern.util.PatternUtil;
import com.star.lockpattern.util.cache.LockPatternStore;
import com.star.lockpattern.widget.LockPatternView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GesturePasswordUnlockActivity extends BaseActivity {

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.avatar_image)
    ImageView mAvatarImage;
    @BindView(R.id.mobile_text)
    TextView mMobileText;
    @BindView(R.id.message_text)
    TextView mMessageText;
    @BindView(R.id.lock_pattern_view)
    LockPatternView mLockPatternView;

    LockPatternStore lockPatternStore;
    /**
     * Checked before it is lowered: from 5, the first four misses show 4, 3, 2 and 1 left, and the
     * fifth miss finds 1 - 1 = 0 and goes to relogin instead.
     */
    int remainingAttempts = 5;

    /**
     * Both buttons share one handler, told apart by view id; other ids fall through and do
     * nothing.
     */
    @OnClick({R.id.login_by_other_way_btn, R.id.forget_gesture_password_btn})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.login_by_other_way_btn:
                loginByOtherWay();
                break;
            case R.id.forget_gesture_password_btn:
                forgetGesturePassword();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_password_unlock);
        // Must run before any @BindView field is used; the overscroll setup and the pattern
        // listener below read those fields.
        ButterKnife.bind(this);
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
        // Must be set before the first pattern completes, since onPatternComplete reads the stored
        // pattern from it.
        lockPatternStore = LockPatternStore.from(this);

        mLockPatternView.setTactileFeedbackEnabled(true);
        mLockPatternView.setOnPatternListener(patternListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so the avatar and mobile number update each
        // time the screen comes back.
        loadUser();
    }

    private void loadUser() {
        // The cached session user is shown first so the header is filled while the request runs;
        // the server's user then replaces it.
        showUser(UserSession.getInstance().getUser());
        // The request runs on an io thread and its result comes back on the main thread, where
        // showUser may touch views.
        ApiClient.createService(ApiService.class).getUserAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<User>>() {
                    @Override
                    public void onResult(Result<User> t) {
                        showUser(t.result);
                    }

                    // Errors are ignored, so whatever user was last shown stays on screen.
                    @Override
                    public void onError(String code, String message) {

                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The back key is swallowed, so it cannot skip the unlock; the toolbar Home item still
     * finishes the screen.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * A null user changes nothing, so a failed or empty result leaves the earlier values in place.
     */
    private void showUser(User user) {
        if (user != null) {
            Glide.with(getApplicationContext())
                    .load(user.avatar)
                    .apply(new RequestOptions().placeholder(R.mipmap.user_default_avatar))
                    .into(mAvatarImage);

            mMobileText.setText(PhoneUtils.formatMobile(user.mobile));
        }
    }

    private void loginByOtherWay() { // 使用其他方式登录
        // -1 tells relogin to skip its toast.
        relogin(-1);
    }

    private void forgetGesturePassword() { // 忘记手势密码处理流程
        // The dialog checks the password of the current session user and reports back through
        // loginListener.
        VerifyPasswordDialogFragment dialog = VerifyPasswordDialogFragment.newInstance(UserSession.getInstance().getUser());
        dialog.setListener(loginListener);
        dialog.show(getSupportFragmentManager(), null);
    }

    private VerifyPasswordDialogFragment.OnVerifyListener loginListener = new VerifyPasswordDialogFragment.OnVerifyListener() {
        @Override
        public void onSuccess(Result<User> result) {
            Toast.makeText(getApplicationContext(), R.string.login_success_and_clear_gesture_password, Toast.LENGTH_SHORT).show();

            // Clears the store that the "gesture_password" pattern is read from before the screen
            // closes.
            lockPatternStore.clear();
            GesturePasswordUnlockActivity.this.finish();
        }

        @Override
        public void onFailure(String code, String message) {
            // Code "-1" only shows the server message and keeps the user here; any other failure
            // code logs out with a relogin toast.
            if (!"-1".equals(code)) {
                relogin(R.string.error_login_password_incorrect_need_relogin);
            } else {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Guards against a callback arriving after unbind has set the view field to null.
            if (mLockPatternView != null) {
                mLockPatternView.clearPattern();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
            }
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // The drawn cells are compared with the pattern saved under the key
            // "gesture_password".
            boolean matches = PatternUtil.matches(pattern, lockPatternStore.get("gesture_password"));
            if (matches) {
                onUnlockSuccess();
            } else {
                // The check comes before the decrement, so when one attempt remains this miss ends
                // the session instead of showing 0 left.
                if (remainingAttempts - 1 > 0) {
                    onUnlockFailed();
                } else {
                    relogin(R.string.error_need_relogin);
                }
            }
        }
    };

    private void onUnlockSuccess() {
        mMessageText.setText(R.string.login_success);
        mMessageText.setTextColor(getResources().getColor(R.color.color_ff3e8ce6));
        mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        finish();
    }

    private void onUnlockFailed() {
        // Shows the count after this miss (5 shows 4); the field itself is lowered last, after the
        // views are updated.
        mMessageText.setText(getString(R.string.gesture_password_allow_error_times_left, (remainingAttempts - 1)));
        mMessageText.setTextColor(getResources().getColor(R.color.color_ffe94545));
        mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
        // The red error pattern stays for 600 ms and is then cleared for the next try.
        mLockPatternView.clearPatternDelayed(600L);
        remainingAttempts--;
    }

    /**
     * reason is a string resource id shown as a toast, or -1 to show nothing.
     */
    private void relogin(int reason) {
        if (reason != -1) {
            Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
        }

        // The push alias and session are cleared before the new screens start, so they open signed
        // out.
        PushAliasManager.clearAlias(this);
        UserSession.getInstance().logout();
        // NEW_TASK with CLEAR_TASK wipes the current task; startActivities puts MainActivity at
        // the bottom and LoginActivity on top, so leaving login lands on the main screen.
        Intent home = new Intent(this, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent loginIntent = new Intent(this, LoginActivity.class)
                .putExtra("cn.dorlalor.app.intent.EXTRA_FROM", MainActivity.class.getSimpleName());

        startActivities(new Intent[]{home, loginIntent});
        finish();
    }

}
