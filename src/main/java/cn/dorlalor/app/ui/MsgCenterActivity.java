/*
 * Web screen for the message center, which supplies its URL to the WebViewActivity base through
 * getUrl. Each time it is created it also asks the server to mark all messages read. Share
 * requests and permission results are both passed to MsgCenterSharePermissions.
 */
package cn.dorlalor.app.ui;

import android.os.Bundle;

import cn.dorlalor.app.entity.ShareInfo;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.share.ShareListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息中心：消息网页，打开时把消息全部标为已读
 */
public class MsgCenterActivity extends WebViewActivity {

    static final String MSG_CENTER_URL = "https://h5.app.example/views/msg_center.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base setup. Both callbacks are empty, so success and failure are ignored
        // alike; a failure leaves messages unread and tells the user nothing.
        markAllRead();
    }

    @Override
    protected String getUrl() {
        return MSG_CENTER_URL;
    }

    private void markAllRead() {
        ApiClient.createService(ApiService.class)
                .markAllRead(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<Void>>() {
                    @Override
                    public void onResult(Result<Void> result) {
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });
    }

    @Override
    public void share(ShareInfo info, ShareListener listener) {
        MsgCenterSharePermissions.share(this, info, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first, so the base class sees the permission result before the share helper
        // does.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MsgCenterSharePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
