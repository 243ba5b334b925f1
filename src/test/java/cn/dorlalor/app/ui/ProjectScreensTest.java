/*
 * Checks two project screens against the StubServer that ServerScreenTest starts. The detail
 * screen's invest tap gets its risk-check reply while the screen is stopped, and the introduce
 * screen swaps the project from its intent for the one it fetches. Each test drives the screen
 * through a built activity or an ActivityController, then uses await until the server's reply has
 * reached the main looper.
 */
package cn.dorlalor.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.model.Project;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The project screens' invest and calculator taps against the stand-in server.
 */
public class ProjectScreensTest extends ServerScreenTest {

    private static final String EXTRA_PROJECT = "cn.dorlalor.app.intent.EXTRA_PROJECT";

    @Test
    public void riskCheckAnsweredAfterLeavingShowsItsDialogOnReturn() throws Exception {
        // A fresh mobile, not the seed user's, is registered and logged in so the invest tap runs
        // with a session.
        register("13900000011", "a123456");
        login("13900000011", "a123456");
        Project project = api().getProjectDetail(2).toBlocking().single().result;
        ActivityController<ProjectDetailActivity> controller = Robolectric.buildActivity(ProjectDetailActivity.class,
                new Intent().putExtra(EXTRA_PROJECT, project)).setup();
        ProjectDetailActivity detail = controller.get();
        detail.findViewById(R.id.invest_immediately_btn).performClick();
        // Pausing, saving state and stopping right after the tap makes the risk-check reply arrive
        // after state is saved; the dialog must still show once the screen comes back.
        controller.pause().saveInstanceState(new Bundle()).stop();
        // The fragment is found by its tag, so the wait ends once the reply has added the dialog,
        // even while the screen is stopped.
        await(() -> detail.getSupportFragmentManager().findFragmentByTag("risk_assessment") != null);
        controller.start().resume();
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("risk_assessment");
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void introduceKeepsTheFetchedProjectForItsTaps() throws Exception {
        Project stale = api().getProjectDetail(2).toBlocking().single().result;
        String title = stale.title;
        stale.title = "stale";
        ProjectIntroduceActivity introduce = Robolectric.buildActivity(ProjectIntroduceActivity.class,
                new Intent().putExtra(EXTRA_PROJECT, stale)).setup().get();
        // The intent's copy had its title changed, so seeing the original title again shows that
        // the screen's own fetch has replaced the stale project.
        await(() -> title.equals(introduce.project.title));
        introduce.findViewById(R.id.calc_image).performClick();
        // The main looper run lets the debounced views take the next test's clicks.
        shadowOf(Looper.getMainLooper()).idle();
        // The calculator tap must leave the fetched project in place, not bring back the stale
        // copy from the intent.
        assertEquals(title, introduce.project.title);
    }
}
