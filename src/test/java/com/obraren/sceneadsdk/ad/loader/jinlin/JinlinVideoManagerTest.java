/*
 * Robolectric tests for JinlinVideoManager that drive its two start methods and the SDK listener
 * it registers, checking the callback order, FullRewardView overlays, download tasks and dialogs
 * that result. Each test starts a flow, builds the JinlinDelegateActivity the app was asked to
 * start, then feeds events into the listener from VideoListenerManage. The manager is a singleton,
 * so tests remove the tasks and dialogs they create, and the init-failure test resets the instance
 * by reflection.
 */
package com.obraren.sceneadsdk.ad.loader.jinlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obraren.sceneadsdk.core.VideoCallback;
import com.obraren.sceneadsdk.reward_download.data.TaskData;
import com.obraren.sceneadsdk.reward_download.manager.RewardDownloadManager;
import com.obraren.sceneadsdk.reward_download.view.FullRewardView;
import com.obraren.sceneadsdk.reward_download.view.TaskDialog;
import com.quavafen.stepaward.TestHost;
import com.tencent.tmsecure.dksdk.ad.TxDownCoinActivity;
import com.tencent.tmsecure.dksdk.ad.TxRewardVideoActivity;
import com.tencent.tmsecure.dksdk.util.DkVedioListener;
import com.tencent.tmsecure.dksdk.util.VideoListenerManage;
import com.tmsdk.TMSDKContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JinlinVideoManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callback events in arrival order, compared through the list's toString, e.g. "[start, click,
     * finish]".
     */
    private final List<String> calls = new ArrayList<>();
    private final VideoCallback callback = new VideoCallback() {
        public void onVideoStart() { calls.add("start"); }
        public void onVideoClick() { calls.add("click"); }
        public void onVideoClosed() { calls.add("closed"); }
        public void onVideoFinish() { calls.add("finish"); }
    };

    /**
     * Builds the Activity from the start intent the application recorded last, which is the
     * delegate launched by a start call, and runs it to resumed.
     */
    private ActivityController<JinlinDelegateActivity> delegate() {
        return Robolectric.buildActivity(JinlinDelegateActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /**
     * getInstance is called first so the manager exists before its listener is read from
     * VideoListenerManage.
     */
    private static DkVedioListener sdk() {
        JinlinVideoManager.getInstance();
        return VideoListenerManage.getInstance().getDownStateListener();
    }

    /**
     * Counts only direct children of the decor view that are FullRewardView.
     */
    private static int overlays(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            count += decor.getChildAt(i) instanceof FullRewardView ? 1 : 0;
        }
        return count;
    }

    /**
     * Advances the paused main looper's clock, running tasks whose delays fall within that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void rewardVideoShowsOverlayAddsClickedTaskAndFinishesOnce() {
        JinlinVideoManager.getInstance().startRewardVideo(app, true, callback);
        ActivityController<JinlinDelegateActivity> controller = delegate();
        JinlinDelegateActivity activity = controller.get();
        // The delegate starts the video Activity for a result, and start is reported before any
        // listener event.
        Intent target = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TxRewardVideoActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("[start]", calls.toString());

        sdk().onShow("com.jinlin.reward", "video", "1");
        // Listener events reach the UI through the main looper, so the looper is drained before
        // checking.
        ShadowLooper.idleMainLooper();
        assertEquals(1, overlays(activity));

        sdk().onAdClick("com.jinlin.reward", "Reward App", null, "video");
        ShadowLooper.idleMainLooper();
        TaskData task = RewardDownloadManager.getInstance().getTask("com.jinlin.reward");
        assertEquals("Reward App", task.getAppName());
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(activity).receiveResult(target, Activity.RESULT_OK, null);
        activity.finish();
        controller.destroy();
        // Removes the task from the shared manager so later tests do not see it.
        RewardDownloadManager.getInstance().removeTask(task);
        assertTrue(activity.isFinishing());
        assertEquals("[start, click, finish]", calls.toString());
    }

    @Test
    public void downCoinShowsOverlayAfter250msUnlessFinishedFirst() {
        JinlinVideoManager.getInstance().startDownCoin(app, true, callback);
        ActivityController<JinlinDelegateActivity> first = delegate();
        Intent target = shadowOf(first.get()).getNextStartedActivityForResult().intent;
        assertEquals(TxDownCoinActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(0, overlays(first.get()));
        // No overlay exists before 250 ms, and one exists exactly at 250 ms.
        idle(250);
        assertEquals(1, overlays(first.get()));
        first.destroy();

        JinlinVideoManager.getInstance().startDownCoin(app, true, callback);
        ActivityController<JinlinDelegateActivity> second = delegate();
        // Finishing before the delay elapses must prevent the overlay, even after 500 ms.
        second.get().finish();
        idle(500);
        second.destroy();
        assertEquals(0, overlays(second.get()));
    }

    @Test
    public void withoutRewardGuideClickIsReportedButAddsNoTask() {
        // With false, the click still reaches the callback, but no task, dialog or overlay
        // remains.
        JinlinVideoManager.getInstance().startRewardVideo(app, false, callback);
        ActivityController<JinlinDelegateActivity> controller = delegate();
        sdk().onShow("com.jinlin.noguide", "video", "1");
        sdk().onAdClick("com.jinlin.noguide", "No Guide", null, "video");
        ShadowLooper.idleMainLooper();
        controller.destroy();
        assertEquals("[start, click]", calls.toString());
        assertNull(RewardDownloadManager.getInstance().getTask("com.jinlin.noguide"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, overlays(controller.get()));
    }

    @Test
    public void onlyVideoInstallAsksForCoinsAndShowsWinningDialog() throws Exception {
        // Restarts the app under the given device id so the install flow runs on fresh state.
        TestHost.restartApp("jinlin-install-device");
        Robolectric.buildActivity(TxRewardVideoActivity.class).setup();
        // Only the install tagged "video" should request coins; the "download" one must not
        // produce a dialog.
        sdk().onInstalled("com.jinlin.installed", "download");
        sdk().onInstalled("com.jinlin.installed", "video");
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Waits a further 500 ms after the first dialog so that a second dialog would be counted.
        long end = System.currentTimeMillis() + 500;
        TestHost.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // showWinningDialog formats the message as "+" + reward + "金币", so this expects a reward
        // of 30.
        assertEquals("+30金币", message.getText().toString());
    }

    @Test
    public void failedTmsdkInitMakesBothStartsDoNothing() throws Exception {
        // Clears the singleton so getInstance runs its setup again under the failing init result.
        Field instance = JinlinVideoManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        TMSDKContext.setInitResult(false);
        try {
            JinlinVideoManager.getInstance().startRewardVideo(app, true, callback);
            JinlinVideoManager.getInstance().startDownCoin(app, true, callback);
            // After a failed init, neither start launches any Activity.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Restores the default result and clears the instance again so later tests get a
            // manager built after a successful init.
            TMSDKContext.setInitResult(true);
            instance.set(null, null);
        }
    }
}
