/*
 * Robolectric tests for reward-download tasks. setUp restarts the app under a per-test device id,
 * waits for config, and empties the RewardDownloadManager singleton. It also builds an activity
 * and writes a 4x4 PNG used as every task's icon. Tasks are added through the manager and then
 * driven by the ad SDK download listener, package-added broadcasts, and clicks in TaskDialog, the
 * float view and the give-up dialog. The tests check row buttons, task status, started intents,
 * dialogs, toasts and tracked events. After each step, idle runs main-looper work due within 100
 * ms, so posted UI updates and broadcasts take effect before asserting.
 */
package com.obraren.sceneadsdk.reward_download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.config.ConfigManager;
import com.obraren.sceneadsdk.reward_download.data.*;
import com.obraren.sceneadsdk.reward_download.manager.RewardDownloadManager;
import com.obraren.sceneadsdk.reward_download.view.*;
import com.quavafen.stepaward.TestHost;
import com.tencent.tmsecure.dksdk.util.DkVedioListener;
import com.tencent.tmsecure.dksdk.util.VideoListenerManage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class RewardDownloadTaskTest {

    @Rule
    public TestName testName = new TestName();

    private final Application app = RuntimeEnvironment.getApplication();
    private RewardDownloadManager manager;
    private Activity activity;
    private String icon;

    @Before
    public void setUp() throws Exception {
        // The method name makes each test reach the local server under its own device id.
        TestHost.restartApp("app-" + testName.getMethodName());
        TestHost.waitFor(() -> ConfigManager.getInstance(app).getConfig() != null);
        manager = RewardDownloadManager.getInstance();
        // Iterates a copy, because removing from the collection being iterated could fail.
        for (TaskData task : new ArrayList<TaskData>(manager.getTasks())) {
            manager.removeTask(task);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File png = File.createTempFile("icon", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        icon = "file://" + png.getPath();
        idle();
        // Drops activities started during setup, so getNextStartedActivity in a test returns only
        // what that test started.
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * The package name is "app." plus the name; getTask, SDK download events and package
     * broadcasts all use that key.
     */
    private TaskData addTask(String name) {
        DefaultAppData data = new DefaultAppData();
        data.setAppName(name);
        data.setPackageName("app." + name);
        data.setIconUrl(icon);
        TaskData task = new JinlinTaskData(data);
        manager.addTask(task);
        idle();
        return task;
    }

    private TaskDialog openDialog() {
        TaskDialog dialog = new TaskDialog(activity);
        dialog.show();
        idle();
        return dialog;
    }

    /**
     * Searches only the rows currently laid out as RecyclerView children, matching the app_name
     * text, and returns the view with the given id in that row; a missing row fails the test.
     */
    private static View rowView(Dialog dialog, String name, int id) {
        RecyclerView list = dialog.findViewById(R.id.task_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.app_name)).getText().toString())) {
                return row.findViewById(id);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The download-state listener registered with VideoListenerManage; calling it delivers the
     * same events the ad SDK would.
     */
    private static DkVedioListener adSdk() {
        return VideoListenerManage.getInstance().getDownStateListener();
    }

    private void packageAdded(String packageName) {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        idle();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void taskDialogListsTasksWithIconButtonAndDailyLimit() {
        addTask("first");
        TaskDialog dialog = openDialog();
        RecyclerView list = dialog.findViewById(R.id.task_list);
        assertEquals(1, list.getChildCount());
        addTask("second");
        // The open dialog's list grows when a task is added after it was shown.
        assertEquals(2, list.getChildCount());
        ImageView iconView = (ImageView) rowView(dialog, "first", R.id.icon);
        TestHost.waitFor(() -> iconView.getDrawable() != null);
        assertEquals(View.VISIBLE, rowView(dialog, "second", R.id.downloading_btn).getVisibility());
        assertEquals(View.GONE, rowView(dialog, "second", R.id.install_btn).getVisibility());
        assertEquals(View.GONE, rowView(dialog, "second", R.id.get_reward_btn).getVisibility());
        // The divider shows on the first row and is invisible on the last one.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.bh_line).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.bh_line).getVisibility());
        TextView tip = dialog.findViewById(R.id.task_count_tip);
        // The daily limit of 3 is the same one the refused-claim test reaches with its fourth
        // claim.
        assertEquals("每日最高可领取3次奖励", tip.getText().toString());
    }

    @Test
    public void floatViewFollowsTasksAndOpensTaskDialog() {
        RewardDownloadTaskFloatView floatView = new RewardDownloadTaskFloatView(activity);
        activity.addContentView(floatView, new ViewGroup.LayoutParams(-1, -1));
        idle();
        // With no tasks the float view stays hidden; one task shows it, and removing the last task
        // hides it and dismisses the open dialog.
        assertEquals(View.GONE, floatView.getVisibility());
        TaskData task = addTask("float");
        assertEquals(View.VISIBLE, floatView.getVisibility());
        floatView.findViewById(R.id.float_icon).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TaskDialog && dialog.isShowing());
        manager.removeTask(task);
        idle();
        assertEquals(View.GONE, floatView.getVisibility());
        assertFalse(dialog.isShowing());
    }

    /**
     * Same as above, but the dialog is opened before the float view exists; both must still react
     * when the last task is removed.
     */
    @Test
    public void dialogClosingOnLastTaskStillHidesFloatViewAddedAfterIt() {
        TaskDialog dialog = openDialog();
        RewardDownloadTaskFloatView floatView = new RewardDownloadTaskFloatView(activity);
        activity.addContentView(floatView, new ViewGroup.LayoutParams(-1, -1));
        TaskData task = addTask("order");
        assertEquals(View.VISIBLE, floatView.getVisibility());
        manager.removeTask(task);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, floatView.getVisibility());
    }

    @Test
    public void downloadEventsMoveTaskAndInstallOpensInstaller() {
        TaskData task = addTask("download");
        TaskDialog dialog = openDialog();
        // A download start keeps the downloading button; the finish event stores the APK path and
        // switches the row to install.
        adSdk().onDownloadBegin("app.download", "", "", "");
        idle();
        assertEquals(View.VISIBLE, rowView(dialog, "download", R.id.downloading_btn).getVisibility());
        adSdk().onDownloadFinished("app.download", "file:///sdcard/d.apk", "video");
        idle();
        assertEquals("file:///sdcard/d.apk", ((DefaultAppData) task.getData()).getApkPath());
        View install = rowView(dialog, "download", R.id.install_btn);
        assertEquals(View.VISIBLE, install.getVisibility());
        install.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("file:///sdcard/d.apk"), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The tracked check compares raw text, so the escaped string must match the event exactly.
        TestHost.waitFor(() -> TestHost.tracked("\u4e0b\u8f7d\u5b8c\u6210"));
    }

    @Test
    public void installedPackageShowsRewardAndClaimGrantsServerCoins() {
        TaskData task = addTask("claim");
        // A launcher ResolveInfo for app.claim lets the reward click resolve and start that app's
        // main activity.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "app.claim";
        launcher.activityInfo.name = "app.claim.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("app.claim"), launcher);
        TaskDialog dialog = openDialog();
        packageAdded("app.claim");
        // The package-added broadcast moves the task to INSTALL and shows the reward button.
        assertEquals(IStatus.INSTALL, task.getStatus());
        View reward = rowView(dialog, "claim", R.id.get_reward_btn);
        assertEquals(View.VISIBLE, reward.getVisibility());
        reward.performClick();
        assertEquals("app.claim", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // A successful claim removes the task; the dialog shown afterwards reports the server's
        // coin amount, "+50金币".
        TestHost.waitFor(() -> manager.getTask("app.claim") == null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("+50金币", message.getText().toString());
        TestHost.waitFor(() -> TestHost.tracked("guide_download_task") && TestHost.tracked("\u6253\u5f00\u5e94\u7528\u5b8c\u6210"));
    }

    @Test
    public void refusedClaimKeepsTaskAndToastsServerMessage() {
        TaskData task = addTask("refused");
        // Each successful claim removes the task, so it is re-added; after three claims the fourth
        // is refused, the server message is toasted and the same task object stays.
        for (int i = 0; i < 3; i++) {
            manager.claimReward(task);
            TestHost.waitFor(() -> manager.getTask("app.refused") == null);
            manager.addTask(task);
        }
        manager.claimReward(task);
        TestHost.waitFor(() -> ShadowToast.showedToast("今日奖励次数已达上限"));
        assertSame(task, manager.getTask("app.refused"));
    }

    @Test
    public void duplicateAndUnknownKeysAndOpenEventsLeaveTasksAlone() {
        TaskData task = addTask("rules");
        addTask("rules");
        Collection<TaskData> tasks = manager.getTasks();
        // A second task with the same package name is not added; the first object stays under the
        // key.
        assertEquals(1, tasks.size());
        assertSame(task, manager.getTask("app.rules"));
        // A different package is also not added while one task exists; the earlier collection
        // still reports one entry.
        addTask("other");
        assertEquals(1, tasks.size());
        // Events for an unknown package leave the existing task at DOWNLOAD_ING.
        adSdk().onDownloadFinished("app.unknown", "file:///sdcard/u.apk", "x");
        packageAdded("app.unknown");
        assertEquals(IStatus.DOWNLOAD_ING, task.getStatus());
        adSdk().onDownloadFinished("app.rules", "file:///sdcard/r.apk", "x");
        // The SDK's onInstalled does not change the status; only the package-added broadcast moves
        // the task from DOWNLOAD_FINISH to INSTALL.
        adSdk().onInstalled("app.rules", "x");
        assertEquals(IStatus.DOWNLOAD_FINISH, task.getStatus());
        packageAdded("app.rules");
        assertEquals(IStatus.INSTALL, task.getStatus());
        TestHost.waitFor(() -> TestHost.tracked("\u5b89\u88c5\u5b8c\u6210"));
    }

    @Test
    public void giveUpDialogRemovesTaskOnlyOnConfirm() {
        TaskData task = addTask("giveup");
        TaskDialog dialog = openDialog();
        // Cancel and close dismiss the give-up dialog and keep the task, which the check at the
        // top of the next pass confirms; only ok removes it.
        for (int id : new int[] {R.id.cancel_btn, R.id.close_btn, R.id.ok_btn}) {
            assertSame(task, manager.getTask("app.giveup"));
            rowView(dialog, "giveup", R.id.close_btn).performClick();
            Dialog giveUp = ShadowDialog.getLatestDialog();
            assertTrue(giveUp instanceof GiveUpTaskDialog);
            giveUp.findViewById(id).performClick();
            assertFalse(giveUp.isShowing());
            idle();
        }
        assertNull(manager.getTask("app.giveup"));
    }

    @Test
    public void fullRewardViewAnimatesWithFontTracksShowAndTouchRemovesIt() {
        // Attaching the view starts the hand translate and light rotate animations, sets the asset
        // font on the reward text and tracks a show event; a touch-down removes the view, clears
        // the hand animation and tracks a click.
        FullRewardView view = new FullRewardView(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, -1, -1);
        View hand = view.findViewById(R.id.hand);
        assertTrue(hand.getAnimation() instanceof TranslateAnimation);
        assertTrue(view.findViewById(R.id.fo_light).getAnimation() instanceof RotateAnimation);
        TextView reward = view.findViewById(R.id.reward_text);
        // The shadow typeface records the asset path it was created from.
        assertEquals("font/DIN Alternate Bold.ttf", shadowOf(reward.getTypeface()).getFontDescription().getFamilyName());
        TestHost.waitFor(() -> TestHost.tracked("guide_download_reward") && TestHost.tracked("展示"));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNull(view.getParent());
        assertNull(hand.getAnimation());
        TestHost.waitFor(() -> TestHost.tracked("点击广告"));
    }
}
