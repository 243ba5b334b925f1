package cn.dorlalor.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.dorlalor.app.rest.model.Action;
import cn.dorlalor.app.ui.ProjectDetailActivity;
import cn.dorlalor.app.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionHandlerTest {

    @Test
    public void webActionOpensExtInWebViewFromActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        ActionHandler.handle(activity, new Action(1, "https://h5.example/a.html"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://h5.example/a.html", started.getStringExtra("cn.dorlalor.app.intent.EXTRA_URL"));
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void projectActionOpensProjectInNewTaskFromNonActivity() {
        Application app = RuntimeEnvironment.getApplication();

        ActionHandler.handle(app, new Action(2, "42"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(42, started.getIntExtra("cn.dorlalor.app.intent.EXTRA_ID", -1));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void otherTypeOrNoActionOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();

        ActionHandler.handle(app, new Action(3, "42"));
        ActionHandler.handle(app, null);

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
