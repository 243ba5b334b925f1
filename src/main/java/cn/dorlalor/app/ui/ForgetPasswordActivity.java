package cn.dorlalor.app.ui;

import android.os.Bundle;
import android.widget.Toast;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.rest.model.User;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 找回密码：与注册同样的表单，提交新密码，成功后提示并关闭
 */
public class ForgetPasswordActivity extends RegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPasswordEdit.setHint(R.string.hint_new_password);
    }

    @Override
    int getScreenTitle() {
        return R.string.title_forget_password;
    }

    @Override
    int getSmsType() {
        return 2;
    }

    @Override
    void submit(String mobile, String code, String password) {
        ApiClient.createService(ApiService.class)
                .modifyPassword(mobile, code, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<User>>() {
                    @Override
                    public void onResult(Result<User> result) {
                        Toast.makeText(getApplicationContext(), R.string.modify_password_success, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(String code, String message) {
                        mSubmitBtn.setEnabled(true);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
