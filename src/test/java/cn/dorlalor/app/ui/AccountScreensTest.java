/*
 * Drives the account screens end to end against the server inherited from ServerScreenTest. It
 * covers login input checks, registration with an SMS code, password reset, gesture unlock after a
 * background timeout, logout from settings, token expiry, the certificate warning and the customer
 * service call permission. Input goes through setText and performClick, and the click helper idles
 * the main looper after each click. Asynchronous server work is waited for with the inherited
 * await before asserting. Outcomes are read back from toasts, started activity intents and
 * UserSession.
 */
package cn.dorlalor.app.ui;

import static android.Manifest.permission.CALL_PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.dorlalor.app.R;
import cn.dorlalor.app.TimeConstants;
import cn.dorlalor.app.rest.model.User;
import cn.dorlalor.app.session.UserSession;
import cn.dorlalor.app.util.PreferenceStore;

import com.star.lockpattern.util.cache.LockPatternStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountScreensTest extends ServerScreenTest {

    /**
     * Sets the text directly on the EditText; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A click, and the main looper run so the debounced views take the next one. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String startedClass() {
        // Pops the next started activity from the application's queue, so each call consumes one
        // entry; it returns null when nothing more was started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void awaitToast(final String text) throws Exception {
        // Waits until the most recent toast has exactly this text; earlier toasts are not
        // considered.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for an SMS code on the form and fills in the one the server sent. */
    private static void fillForm(RegisterActivity form, final String mobile, String password) throws Exception {
        type(form, R.id.mobile_edit, mobile);
        click(form, R.id.send_verification_code_btn);
        // The code is read from the server's record for this mobile, so the send request must have
        // reached the server before the field can be filled.
        await(() -> server.smsCode(mobile) != null);
        type(form, R.id.verification_code_edit, server.smsCode(mobile));
        type(form, R.id.password_edit, password);
    }

    @Test
    public void loginChecksInputsInOrder() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // In each case only one check should fail, the one named in the third column: an empty
        // mobile, a five-digit mobile, then a valid mobile with a whitespace-only password, which
        // must still count as missing.
        String[][] cases = {{"", "x", "error_mobile_required"}, {"12345", "x", "error_mobile_is_invalid"},
                {SEED_MOBILE, "   ", "error_password_required"}};
        for (String[] c : cases) {
            type(login, R.id.username_edit, c[0]);
            type(login, R.id.password_edit, c[1]);
            click(login, R.id.login_btn);
            // The expected message is looked up by resource name at run time, so the case table
            // can hold plain strings.
            int message = login.getResources().getIdentifier(c[2], "string", login.getPackageName());
            assertEquals(login.getString(message), ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected attempts may log the user in.
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        // Submitting the empty form must report the missing mobile.
        click(register, R.id.submit_btn);
        assertEquals(register.getString(R.string.error_mobile_required), ShadowToast.getTextOfLatestToast());
        fillForm(register, "13911110001", "pw1234");
        // Once a code has been sent, the send button is disabled.
        assertFalse(register.findViewById(R.id.send_verification_code_btn).isEnabled());
        click(register, R.id.submit_btn);
        await(() -> UserSession.getInstance().isLoggedIn());
        // A successful registration logs the user in and starts MainActivity.
        assertEquals(MainActivity.class.getName(), startedClass());

        // Logs out, so the second half proves the new account's credentials work through the login
        // screen.
        UserSession.getInstance().logout();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.username_edit, "13911110001");
        type(login, R.id.password_edit, "wrong1");
        click(login, R.id.login_btn);
        // The wrong password must be rejected with this toast before the right one is tried.
        awaitToast("手机号或密码错误");
        type(login, R.id.password_edit, "pw1234");
        click(login, R.id.login_btn);
        await(() -> UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        String mobile = "13911110002";
        // The account exists with the old password before the reset screen is opened.
        register(mobile, "old123");
        ForgetPasswordActivity forget = Robolectric.setupActivity(ForgetPasswordActivity.class);
        fillForm(forget, mobile, "new123");
        click(forget, R.id.submit_btn);
        // The reset screen closes itself on success.
        await(forget::isFinishing);
        assertEquals(forget.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        // Checked through the API directly: the old password now gets a reply code other than 0,
        // and the new one logs in.
        assertNotEquals("0", api().login(mobile, "old123").toBlocking().single().code);
        login(mobile, "new123");
    }

    @Test
    public void gestureUnlockAfterTimeoutAndForgetGestureWithLoginPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login(SEED_MOBILE, SEED_PASSWORD);
        final LockPatternStore store = LockPatternStore.from(app);
        // Any bytes stored under this key count as a pattern here. Drawing is not exercised, only
        // the forget path.
        store.put("gesture_password", new byte[]{1, 2, 3});

        ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class).setup();
        // Pausing and stopping sends the app to the background. The stored background time is then
        // overwritten to lie BACKGROUND_TIMEOUT plus one second in the past, whatever the stop
        // recorded, so resuming counts as timed out.
        about.pause().stop();
        PreferenceStore.putLong(app, "app_go_background_time",
                System.currentTimeMillis() - TimeConstants.BACKGROUND_TIMEOUT - 1000);
        // Clears earlier starts, so startedClass returns what the restart launches.
        shadowOf(app).clearNextStartedActivities();
        about.restart().resume();
        assertEquals(GesturePasswordUnlockActivity.class.getName(), startedClass());

        final GesturePasswordUnlockActivity unlock = Robolectric.setupActivity(GesturePasswordUnlockActivity.class);
        // Forgetting the gesture asks for the login password in a dialog. The right password must
        // close the unlock screen, clear the stored pattern and keep the user logged in.
        click(unlock, R.id.forget_gesture_password_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.password_edit)).setText(SEED_PASSWORD);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(unlock::isFinishing);
        assertNull(store.get("gesture_password"));
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void settingsLogOutEndsTheSession() throws Exception {
        login(SEED_MOBILE, SEED_PASSWORD);
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        click(settings, R.id.logout_btn);
        await(() -> !UserSession.getInstance().isLoggedIn());
        // After logout the settings screen starts MainActivity.
        assertEquals(MainActivity.class.getName(), startedClass());
    }

    @Test
    public void expiredTokenLogsOutAndCertificateFailureWarns() throws Exception {
        // The test expects that opening the assets screen with this token ends the session and
        // starts MainActivity.
        User stale = new User();
        stale.token = "expired";
        UserSession.getInstance().saveUser(stale);
        MyAssetsActivity assets = Robolectric.setupActivity(MyAssetsActivity.class);
        await(() -> !UserSession.getInstance().isLoggedIn());
        assertEquals(MainActivity.class.getName(), startedClass());

        // The broadcast goes out while the assets screen is still alive, and the looper is idled
        // so its receiver can show the unsafe-network dialog before the check.
        assets.sendBroadcast(new Intent("cn.dorlalor.app.intent.ACTION_CERT_PATH_VALIDATOR_EXCEPTION"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog unsafe = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(unsafe.isShowing());
        assertEquals(assets.getString(R.string.network_is_unsafe_dialog_title), shadowOf(unsafe).getTitle().toString());
    }

    @Test
    public void callButtonAsksForThePermissionAndCallsWhenGranted() {
        ContactCustomerServiceActivity contact = Robolectric.setupActivity(ContactCustomerServiceActivity.class);
        click(contact, R.id.call_btn);
        // Without the permission, a click only requests it, with request code 0.
        assertEquals(0, shadowOf(contact).getLastRequestedPermission().requestCode);

        shadowOf(contact.getApplication()).grantPermissions(CALL_PHONE);
        // The grant result is delivered directly with the same request code 0, after which the
        // call intent must be started.
        contact.onRequestPermissionsResult(0, new String[]{CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call dials the customer service number taken from resources.
        assertEquals("tel:" + contact.getString(R.string.customer_service_phone), call.getDataString());
    }
}
