/*
 * Checks that the test runner creates StepAwardApplication, that SDK core init picked up the test
 * server host, and that AboutusActivity launches with its title and version text.
 */
package com.quavafen.stepaward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obraren.sceneadsdk.core.SceneSdkCore;
import com.quavafen.stepaward.module.aboutus.AboutusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsSdkAndLauncherShowsAboutPage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StepAwardApplication);
        assertEquals("http://test.server.example/", SceneSdkCore.getServerHost());

        // setup() runs the activity through create, start and resume, so its views exist and hold
        // their text.
        AboutusActivity activity = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("步步有奖V1.3.0", ((TextView) activity.findViewById(R.id.activity_aboutus_version)).getText().toString());
    }
}
