/*
 * Robolectric test: choosing the second environment and saving clears the cached content list and
 * shows a toast. A new activity keeps the choice, and a re-run application start points
 * SceneSdkCore at the tool server host.
 */
package com.quavafen.stepaward.module;

import static org.junit.Assert.*;

import android.app.Application;
import android.widget.RadioButton;

import com.obraren.sceneadsdk.core.SceneSdkCore;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.utils.PreferenceHelper;
import com.quavafen.stepaward.module.debug.SwitchEnvironmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SwitchEnvironmentActivityTest {

    @Test
    public void switchStoresHostsAndRestartedSdkUsesServerHost() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper preferences = PreferenceHelper.getInstance(app);
        preferences.putString("main_content_list", "[1]");
        preferences.save();
        SwitchEnvironmentActivity activity = Robolectric.buildActivity(SwitchEnvironmentActivity.class).setup().get();
        activity.findViewById(R.id.rb2).performClick();
        // Runs tasks posted to the main looper, so each click's effects finish before the next
        // step.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.switch_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", preferences.getString("main_content_list", null));
        assertEquals("保存成功，请自行杀死重启", ShadowToast.getTextOfLatestToast());
        activity = Robolectric.buildActivity(SwitchEnvironmentActivity.class).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.rb2)).isChecked());
        // Only rb2 was clicked, yet the web choice is expected to match it.
        assertTrue(((RadioButton) activity.findViewById(R.id.web_rb_2)).isChecked());
        app.onCreate();
        assertEquals("http://tool.server.example/", SceneSdkCore.getServerHost());
    }
}
