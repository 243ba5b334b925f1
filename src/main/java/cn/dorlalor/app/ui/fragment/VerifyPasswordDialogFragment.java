/*
 * Asks for the login password of the User passed in the arguments and checks it by calling the
 * login API with that user's mobile number. The request runs on an IO thread and its result is
 * delivered on the main thread. On success the returned user is saved in UserSession before the
 * listener hears of it; on error the code and message go to the listener.
 */
package cn.dorlalor.app.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.User;
import cn.dorlalor.app.session.UserSession;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 验证登录密码对话框：用输入的密码登录当前用户，结果通过OnVerifyListener返回
 */
public class VerifyPasswordDialogFragment extends DialogFragment {

    public interface OnVerifyListener {
        void onSuccess(Result<User> result);

        void onFailure(String code, String message);
    }

    /**
     * Kept only in a field, so it is not restored when the fragment is recreated.
     */
    private OnVerifyListener listener;

    public static VerifyPasswordDialogFragment newInstance(User user) {
        VerifyPasswordDialogFragment fragment = new VerifyPasswordDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("cn.dorlalor.app.intent.EXTRA_USER", user);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnVerifyListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText passwordEdit = new EditText(getActivity());
        // Giving the field an id lets the view system save and restore its text when the dialog is
        // recreated.
        passwordEdit.setId(R.id.password_edit);
        passwordEdit.setHint(R.string.hint_login_password);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.verify_login_password_title)
                .setView(passwordEdit)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button closes the dialog by itself, so an empty password
                        // still closes it, after showing the toast.
                        verify(passwordEdit.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    void verify(String password) {
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), R.string.error_password_required, Toast.LENGTH_SHORT).show();
            return;
        }
        // Assumes the arguments are present, as newInstance sets them; a null user sends a null
        // mobile to the login call.
        User user = (User) getArguments().getSerializable("cn.dorlalor.app.intent.EXTRA_USER");
        // The listener is copied when the request starts, so a later setListener does not change
        // where this request's result goes.
        final OnVerifyListener l = listener;
        ApiClient.createService(ApiService.class)
                .login(user != null ? user.mobile : null, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<User>>() {
                    @Override
                    public void onResult(Result<User> result) {
                        // The login gives a new token, so the session keeps the new user.
                        UserSession.getInstance().saveUser(result.result);
                        if (l != null) {
                            l.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (l != null) {
                            l.onFailure(code, message);
                        }
                    }
                });
    }
}
