/*
 * Calls the web screen's bridge handler for getUserInfo directly, with no page loaded, and checks
 * the JSON it answers for a logged-in and a logged-out session. The session is the UserSession
 * singleton, so each test sets it before asking.
 */
package cn.dorlalor.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.dorlalor.app.rest.model.User;
import cn.dorlalor.app.session.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wendu.dsbridge.CompletionHandler;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeDispatchTest {

    private String answer;

    /** Makes the page's getUserInfo call on the web screen's bridge and returns the answer. */
    private JSONObject getUserInfo() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // dispatch returns whether a handler took the call; answer is read right after it with no
        // looper run, so the test relies on the handler completing synchronously.
        boolean handled = activity.mWebView.dispatch("getUserInfo", "{}", new CompletionHandler() {
            @Override
            public void complete(String result) {
                answer = result;
            }
        });
        assertTrue(handled);
        return new JSONObject(answer);
    }

    @Test
    public void getUserInfoAnswersLoggedInUser() throws Exception {
        User user = new User();
        user.id = 7;
        user.token = "t-7";
        user.mobile = "13800000000";
        UserSession.getInstance().saveUser(user);

        JSONObject json = getUserInfo();

        // Code 0 with a user object holding the session's id and mobile is the logged-in answer.
        assertEquals(0, json.getInt("code"));
        assertEquals(7, json.getJSONObject("user").getInt("id"));
        assertEquals("13800000000", json.getJSONObject("user").getString("mobile"));
    }

    @Test
    public void getUserInfoAnswersCodeOneWhenLoggedOut() throws Exception {
        UserSession.getInstance().logout();

        JSONObject json = getUserInfo();

        // Code 1 with no user key is the logged-out answer.
        assertEquals(1, json.getInt("code"));
        assertFalse(json.has("user"));
    }
}
