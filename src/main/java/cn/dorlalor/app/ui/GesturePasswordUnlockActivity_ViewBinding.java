/*
 * Fills GesturePasswordUnlockActivity's view fields from a root view and undoes that wiring. The
 * constructor finds each required view by id, stores it in the activity, and attaches click
 * listeners to the two buttons that forward to target.onClick. unbind sets the fields to null and
 * removes the listeners; it can succeed only once.
 */
package cn.dorlalor.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorlalor.app.R;

import com.star.lockpattern.widget.LockPatternView;

public class GesturePasswordUnlockActivity_ViewBinding implements Unbinder {

    private GesturePasswordUnlockActivity target;

    /**
     * Both buttons are held here only so unbind can remove their listeners later.
     */
    private View loginByOtherWayButton;
    private View forgetPasswordButton;

    public GesturePasswordUnlockActivity_ViewBinding(final GesturePasswordUnlockActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is absent or the view has another
        // type.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.avatar_image, "field 'mAvatarImage'", ImageView.class);
        target.mMobileText = Utils.findRequiredViewAsType(source, R.id.mobile_text, "field 'mMobileText'", TextView.class);
        target.mMessageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageText'", TextView.class);
        target.mLockPatternView = Utils.findRequiredViewAsType(source, R.id.lock_pattern_view, "field 'mLockPatternView'", LockPatternView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.login_by_other_way_btn, "method 'onClick'");
        loginByOtherWayButton = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap cannot open the
        // password dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_gesture_password_btn, "method 'onClick'");
        forgetPasswordButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GesturePasswordUnlockActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScrollView = null;
        target.mAvatarImage = null;
        target.mMobileText = null;
        target.mMessageText = null;
        target.mLockPatternView = null;

        // Listeners are removed so the buttons no longer point back at the finished activity.
        loginByOtherWayButton.setOnClickListener(null);
        loginByOtherWayButton = null;
        forgetPasswordButton.setOnClickListener(null);
        forgetPasswordButton = null;
    }
}
