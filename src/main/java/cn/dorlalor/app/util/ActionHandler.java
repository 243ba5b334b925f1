package cn.dorlalor.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.dorlalor.app.rest.model.Action;
import cn.dorlalor.app.ui.ProjectDetailActivity;
import cn.dorlalor.app.ui.WebViewActivity;

/**
 * Runs an action sent by the server (push, find items, web pages).
 * type 1: open ext as a web page; type 2: open the project whose id is ext. Others do nothing.
 */
public final class ActionHandler {

    private static final int TYPE_WEB = 1;
    private static final int TYPE_PROJECT = 2;

    private ActionHandler() {
    }

    public static void handle(Context context, Action action) {
        if (context == null || action == null) {
            return;
        }
        Intent intent;
        switch (action.type) {
            case TYPE_WEB:
                intent = new Intent(context, WebViewActivity.class)
                        .putExtra("cn.dorlalor.app.intent.EXTRA_URL", action.ext);
                break;
            case TYPE_PROJECT:
                int id;
                try {
                    id = Integer.parseInt(action.ext.trim());
                } catch (RuntimeException e) {
                    return;// 没有合法的项目 id
                }
                intent = new Intent(context, ProjectDetailActivity.class)
                        .putExtra("cn.dorlalor.app.intent.EXTRA_ID", id);
                break;
            default:
                return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
