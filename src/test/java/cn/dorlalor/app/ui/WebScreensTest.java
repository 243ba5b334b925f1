/*
 * Drives WebViewActivity's bridge calls and MainActivity's mine tab against the StubServer. Bridge
 * actions go in through dispatch. sendAction opens another web screen. shareAction completes only
 * after the storage permissions are granted: a rationale dialog comes first when the platform asks
 * for one, and the refusal toast differs for a plain refusal and for a refusal with no rationale
 * due. The last test follows the mine tab's message badge through a round trip to the server.
 */
package cn.dorlalor.app.ui;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import cn.dorlalor.app.R;
import cn.dorlalor.app.ui.fragment.MineFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wendu.dsbridge.CompletionHandler;

public class WebScreensTest extends ServerScreenTest {

    /**
     * Both storage permissions are requested as a pair, so rationale flags, grants and results are
     * all set for the two in this order.
     */
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private static final String SHARE = "{\"title\":\"t\",\"detail\":\"d\",\"url\":\"https://h5.app.example/a.html\"}";

    private String answer;

    /**
     * The completion handler stores the bridge's reply in answer, which stays null while the share
     * waits on permission; the main looper is idled so work the share posts has run before the
     * checks.
     */
    private void share(WebViewActivity web) {
        assertTrue(web.mWebView.dispatch("shareAction", SHARE, new CompletionHandler() {
            @Override
            public void complete(String result) {
                answer = result;
            }
        }));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the shadow package manager's answer to shouldShowRequestPermissionRationale for each
     * storage permission.
     */
    private static void setRationale(WebViewActivity web, boolean show) {
        for (String permission : STORAGE) {
            shadowOf(web.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
        }
    }

    @Test
    public void bridgeActionOpensItAndShareCompletesOnceStorageIsGranted() throws Exception {
        WebViewActivity web = Robolectric.setupActivity(WebViewActivity.class);
        // The action is a JSON string nested inside the argument object: type 1 with ext set to a
        // URL, which opens a new WebViewActivity for that URL.
        web.mWebView.dispatch("sendAction", "{\"action\":\"{\\\"type\\\":1,\\\"ext\\\":\\\"https://h5.app.example/b.html\\\"}\"}", null);
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://h5.app.example/b.html", opened.getStringExtra("cn.dorlalor.app.intent.EXTRA_URL"));
        // The new screen is started from the activity itself, so the new-task flag must be clear.
        assertEquals(0, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        share(web);
        assertNull(answer);
        // Share asked for the storage pair with request code 3, the code the results below are
        // delivered with.
        assertEquals(3, shadowOf(web).getLastRequestedPermission().requestCode);
        shadowOf(web.getApplication()).grantPermissions(STORAGE);
        // The grant is recorded on the application, and the result is delivered by calling
        // onRequestPermissionsResult directly with both entries granted; the share then completes
        // with code 0.
        web.onRequestPermissionsResult(3, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new JSONObject(answer).getInt("code"));
    }

    @Test
    public void storageRationaleProceedsAndRefusalsAreTold() {
        WebViewActivity web = Robolectric.setupActivity(WebViewActivity.class);
        // With a rationale due, share first shows the rationale alert, and its positive button
        // goes on to the request with code 3.
        setRationale(web, true);
        share(web);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(web.getString(R.string.permission_storage_rationale), shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, shadowOf(web).getLastRequestedPermission().requestCode);

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        web.onRequestPermissionsResult(3, STORAGE, denied);
        assertEquals(web.getString(R.string.permission_storage_denied), ShadowToast.getTextOfLatestToast());

        setRationale(web, false);
        share(web);
        // Rationale now reports false after a denial, which the screen treats as never ask again,
        // so the toast changes.
        web.onRequestPermissionsResult(3, STORAGE, denied);
        assertEquals(web.getString(R.string.permission_storage_never_ask_again), ShadowToast.getTextOfLatestToast());
        // Neither refusal completes the share, so answer is still null.
        assertNull(answer);
    }

    @Test
    public void openingMessagesClearsMineBadge() throws Exception {
        login(SEED_MOBILE, SEED_PASSWORD);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.selectTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        final MineFragment mine = (MineFragment) main.fragments[3];
        final View badge = mine.getView().findViewById(R.id.msg_count_badge_text);
        // The seed user's unread messages make the badge visible once mine's load returns.
        await(() -> badge.getVisibility() == View.VISIBLE);

        Robolectric.setupActivity(MsgCenterActivity.class);
        // Opening the message center is what marks the messages read; the wait polls the server's
        // unread count until it is zero before mine is refreshed.
        await(() -> api().getUnreadCount(1).toBlocking().single().result == 0);
        mine.refreshData();
        await(() -> badge.getVisibility() == View.GONE);
    }
}
