/*
 * Runs the CALL_PHONE runtime-permission flow for ContactCustomerServiceActivity. callPhone dials
 * at once when the permission is held. Otherwise it stores a pending callback and either lets the
 * activity show a rationale or asks the system directly with request code 0. The activity must
 * forward its permission results to onRequestPermissionsResult, which dials, reports denial or
 * never-ask-again, and then clears the pending callback. The callback holds the activity weakly,
 * so once the activity is gone each step does nothing.
 */
package cn.dorlalor.app.ui;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class CallPhonePermissions {

    private static final String[] callPhonePermissions = new String[]{Manifest.permission.CALL_PHONE};
    /**
     * A single static slot. A second callPhone before the result arrives overwrites it, so only
     * the latest number is dialed.
     */
    private static GrantableRequest pendingRequest;

    private static final class CallPhoneCallback implements GrantableRequest {

        /**
         * Weak so the static pendingRequest cannot keep a finished activity in memory.
         */
        private final WeakReference<ContactCustomerServiceActivity> activityRef;
        private final String phone;

        private CallPhoneCallback(ContactCustomerServiceActivity activity, String phone) {
            this.activityRef = new WeakReference<>(activity);
            this.phone = phone;
        }

        @Override
        public void proceed() {
            // Reached from the rationale dialog's OK button. It reuses request code 0 so the
            // answer comes back through onRequestPermissionsResult.
            ContactCustomerServiceActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, callPhonePermissions, 0);
        }

        @Override
        public void grant() {
            ContactCustomerServiceActivity activity = activityRef.get();
            if (activity == null) return;
            activity.callPhone(phone);
        }

        @Override
        public void cancel() {
            ContactCustomerServiceActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onCallPhoneDenied();
        }
    }

    static void callPhone(ContactCustomerServiceActivity activity, String phone) {
        if (PermissionUtils.hasSelfPermissions(activity, callPhonePermissions)) {
            activity.callPhone(phone);
        } else {
            pendingRequest = new CallPhoneCallback(activity, phone);
            // True when the user has denied before without choosing never-ask-again, so an
            // explanation is shown before asking again.
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, callPhonePermissions)) {
                // Let the activity explain why the permission is needed first.
                activity.showCallPhoneRationale(pendingRequest);
            } else {
                // Request the permission directly.
                ActivityCompat.requestPermissions(activity, callPhonePermissions, 0);
            }
        }
    }

    static void onRequestPermissionsResult(ContactCustomerServiceActivity activity,
                                           int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Only code 0, the code used by both request paths, is handled. Results with other
            // codes leave pendingRequest untouched.
            case 0:
                // Check if the required permission has been granted
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // Permission granted, execute pending request
                    if (pendingRequest != null) pendingRequest.grant();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, callPhonePermissions)) {
                    // user selected "Never ask again" option in permission request dialog.
                    activity.onCallPhoneNeverAskAgain();
                } else {
                    // execute permission deny callback.
                    activity.onCallPhoneDenied();
                }
                // Cleared after every outcome, so a later grant cannot replay an old number.
                pendingRequest = null;
                break;
        }
    }
}
