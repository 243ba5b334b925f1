/*
 * Binds or clears the push alias for the current user, using the user id as the alias, and records
 * in UserSession whether the bind succeeded. setAlias binds any given user, syncAliasForUser binds
 * only when the session is logged in but not yet bound, and clearAlias unbinds. Each call reports
 * its outcome asynchronously through a callback that updates the bound flag.
 */
package cn.dorlalor.app.push;

import android.content.Context;
import android.util.Log;

import cn.dorlalor.app.session.UserSession;
import cn.dorlalor.app.rest.model.User;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Set;

public class PushAliasManager {

    public static void setAlias(Context context, User user) {
        if (user != null) {
            JPushInterface.setAliasAndTags(
                    context,
                    String.valueOf(user.id),
                    new HashSet<String>(),
                    new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {
                            Log.d("JPush", "setAliasAndTags>>" + "responseCode:" + code + ",alias:" + alias + ",tags:" + tags);
                            // A result code of 0 marks the alias bound; any other code leaves it
                            // unbound, so a later syncAliasForUser retries.
                            UserSession.getInstance().setPushAliasBound(code == 0);
                        }
                    });
        }
    }

    public static void syncAliasForUser(Context context) {
        final UserSession session = UserSession.getInstance();
        // Once a bind has succeeded this returns without a network call, until clearAlias or a
        // failed result resets the flag.
        if (session.isLoggedIn() && !session.isPushAliasBound()) {
            User user = session.getUser();
            if (user != null) {
                JPushInterface.setAliasAndTags(
                        context,
                        String.valueOf(user.id),
                        new HashSet<String>(),
                        new TagAliasCallback() {
                            @Override
                            public void gotResult(int code, String alias, Set<String> tags) {
                                Log.d("JPush", "setAliasAndTags>>" + "responseCode:" + code + ",alias:" + alias + ",tags:" + tags);
                                session.setPushAliasBound(code == 0);
                            }
                        }
                );
            }
        }
    }

    public static void clearAlias(Context context) {
        if (context != null) {
            JPushInterface.setAliasAndTags(
                    context,
                    "",
                    new HashSet<String>(),
                    new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {
                            Log.d("JPush", "setAliasAndTags>>" + "responseCode:" + code + ",alias:" + alias + ",tags:" + tags);
                            // Marks the alias unbound whatever the result code, so the next sync
                            // after login binds again.
                            UserSession.getInstance().setPushAliasBound(false);
                        }
                    });
        }
    }
}
