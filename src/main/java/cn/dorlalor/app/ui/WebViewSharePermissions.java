/*
 * Runs the external-storage read/write permission flow in front of sharing from WebViewActivity.
 * share calls doShare directly when both permissions are granted. Otherwise it keeps a pending
 * callback and shows the activity's rationale or asks the system with request code 3. The activity
 * must pass its permission results to onRequestPermissionsResult, which runs the share, reports a
 * denial or a never-ask-again choice, and forgets the callback. Because the callback holds the
 * activity weakly, it does nothing once that activity has been collected.
 */
package cn.dorlalor.app.ui;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import cn.dorlalor.app.entity.ShareInfo;
import cn.dorlalor.app.share.ShareListener;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class WebViewSharePermissions {

    private static final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Static and single. Overlapping share calls keep only the last one.
     */
    private static GrantableRequest pendingRequest;

    private static final class WebViewShareCallback implements GrantableRequest {

        /**
         * Weak reference so the static pendingRequest does not pin the activity.
         */
        private final WeakReference<WebViewActivity> activityRef;
        private final ShareInfo info;
        private final ShareListener listener;

        private WebViewShareCallback(WebViewActivity activity, ShareInfo info, ShareListener listener) {
            this.activityRef = new WeakReference<>(activity);
            this.info = info;
            this.listener = listener;
        }

        @Override
        public void proceed() {
            WebViewActivity activity = activityRef.get();
            if (activity == null) return;
            // Triggered by the rationale's OK button. It must use code 3 to be matched below.
            ActivityCompat.requestPermissions(activity, storagePermissions, 3);
        }

        @Override
        public void grant() {
            WebViewActivity activity = activityRef.get();
            if (activity == null) return;
            activity.doShare(info, listener);
        }

        @Override
        public void cancel() {
            WebViewActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onStorageDenied();
        }
    }

    static void share(WebViewActivity activity, ShareInfo info, ShareListener listener) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.doShare(info, listener);
        } else {
            pendingRequest = new WebViewShareCallback(activity, info, listener);
            // With a rationale pending, the request is issued only if the user accepts via
            // proceed.
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                activity.showStorageRationale(pendingRequest);
            } else {
                ActivityCompat.requestPermissions(activity, storagePermissions, 3);
            }
        }
    }

    static void onRequestPermissionsResult(WebViewActivity activity,
                                           int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Only code 3 is handled here. All grant results must be granted for the share to run.
            case 3:
                // Check if all required permissions have been granted
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // Permissions granted, execute pending request
                    if (pendingRequest != null) pendingRequest.grant();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    // user selected "Never ask again" option in permission request dialog.
                    activity.onStorageNeverAskAgain();
                } else {
                    // execute permission deny callback.
                    activity.onStorageDenied();
                }
                // The pending share is dropped whatever the outcome, so a later grant does not
                // repeat it.
                pendingRequest = null;
                break;
        }
    }
}
