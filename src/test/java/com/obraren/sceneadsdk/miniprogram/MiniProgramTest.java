/*
 * Robolectric tests of the mini program launcher and the task loader. Before each test, a WeChat
 * package is installed whose signature is read reflectively from the WeChat open SDK. A recording
 * ContentProvider is also registered under the authority the SDK queries, so every launch request
 * ends up as selection arguments in weChat.launches. The launch and task tests check those
 * arguments. The share test instead reads the activity intent that Robolectric captured. The task
 * test first restarts the app against the local server through TestHost, then waits for the task
 * requests to finish on the SDK request queue before checking.
 */
package com.obraren.sceneadsdk.miniprogram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.obraren.sceneadsdk.core.SceneSdkCore;
import com.obraren.sceneadsdk.net.SdkRequestQueue;
import com.quavafen.stepaward.TestHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramTest {

    /** 微信替身：记下 SDK 拉起小程序时查询的参数 */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Each entry is the selection-argument array of one query whose last path segment is
         * launchWXMiniprogram; other queries are not recorded, and every query returns null.
         */
        final List<String[]> launches = new ArrayList<>();

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if ("launchWXMiniprogram".equals(uri.getLastPathSegment())) launches.add(args);
            return null;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private WeChatProvider weChat;

    @Before
    public void installWeChat() throws Exception {
        // WX_APP_SIGNATURE is a static field read reflectively, so the installed package carries
        // exactly the signature string held by the open SDK.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.metaData = new Bundle();
        // Stored as package meta-data so a lookup of this key on the installed package returns
        // this fixed value.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 638058496);
        shadowOf(app.getPackageManager()).installPackage(info);
        // Binds the provider to the authority, so content queries the SDK sends there reach the
        // weChat instance the assertions read.
        weChat = Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
    }

    @Test
    public void requestTaskLaunchesTaskMiniProgramWithSignedHeader() throws Exception {
        // Fresh device id, checked against the header's deviceId below.
        TestHost.restartApp("mini-task-device");
        List<String> finished = new ArrayList<>();
        // The listener records the URL of each finished request; the wait regex needs "task"
        // twice, so both requests ("9999" and "1001") must finish, yet only one launch is expected
        // below.
        RequestQueue.RequestFinishedListener<Object> listener = request -> finished.add(request.getUrl());
        SdkRequestQueue.get(app).addRequestFinishedListener(listener);
        MiniProgramTaskLoader.getInstance(app).requestTask("9999");
        MiniProgramTaskLoader.getInstance(app).requestTask("1001");
        TestHost.waitFor(() -> finished.toString().matches(".*task.*task.*"));
        // Removed so the shared queue does not keep calling into this test's list later.
        SdkRequestQueue.get(app).removeRequestFinishedListener(listener);

        assertEquals(1, weChat.launches.size());
        String[] launch = weChat.launches.get(0);
        // launch[2] looks like "pages/task/index?header={...}&taskId=1001"; splitting on either
        // separator yields [path, header JSON, task id], so path[1] is the JSON and path[2] is
        // "1001".
        String[] path = launch[2].split("\\?header=|&taskId=");
        // Argument order is host app id, mini program user name, path, type; the task launch sends
        // type "0".
        assertArrayEquals(new String[]{SceneSdkCore.getWxAppId(), "gh_a1b2c3d4e5f6", "0", "pages/task/index", "1001"},
                new String[]{launch[0], launch[1], launch[3], path[0], path[2]});
        JSONObject header = new JSONObject(path[1]);
        // The signature is removed first, so the digest is taken over the remaining JSON as
        // JSONObject serializes it.
        String signature = (String) header.remove("signature");
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(header.toString().getBytes("UTF-8"));
        // %064x pads to 64 hex digits, so a digest with leading zero bytes still matches a
        // zero-padded signature.
        assertEquals(String.format("%064x", new BigInteger(1, digest)), signature);
        assertEquals("mini-task-device", header.getString("deviceId"));
        // Timestamp is in milliseconds and must lie within one minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - header.getLong("timestamp")) < 60_000);
    }

    @Test
    public void launchMiniProgramSendsPreviewTypeAndLeavesEmptyPathUnset() {
        WxMiniProgramLauncher.launchMiniProgram(app, "gh_launch", "pages/a", false);
        WxMiniProgramLauncher.launchMiniProgram(app, "gh_nopath", null, false);
        // An empty user name produces no query, so only two launches are expected; a null path is
        // sent as "" and the fifth argument is "" in both.
        WxMiniProgramLauncher.launchMiniProgram(app, "", "pages/b", true);

        assertEquals(2, weChat.launches.size());
        String appId = SceneSdkCore.getWxAppId();
        assertArrayEquals(new String[]{appId, "gh_launch", "pages/a", "2", ""}, weChat.launches.get(0));
        assertArrayEquals(new String[]{appId, "gh_nopath", "", "2", ""}, weChat.launches.get(1));
    }

    @Test
    public void shareMiniProgramSendsTitleAndThumbnailToChat() throws Exception {
        File png = new File(app.getCacheDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WxMiniProgramLauncher.shareMiniProgram(app, "gh_share", "pages/share", "file://" + png, "分享标题", false);
        Intent[] sent = new Intent[1];
        // The share activity is started asynchronously; waitFor idles the main looper until one is
        // captured, and the one-element array carries it out of the lambda.
        TestHost.waitFor(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", sent[0].getComponent().getClassName());
        Bundle extras = sent[0].getExtras();
        assertEquals("weixin://sendreq?appid=" + SceneSdkCore.getWxAppId(), extras.getString("_mmessage_content"));
        // The user name gains an "@app" suffix and the path ".html"; the -1 default below tells an
        // absent scene apart from scene 0.
        assertEquals("gh_share@app", extras.getString("_wxminiprogram_username"));
        assertEquals("pages/share.html", extras.getString("_wxminiprogram_path"));
        assertEquals(2, extras.getInt("_wxminiprogram_type"));
        assertEquals("分享标题", extras.getString("_wxobject_title"));
        assertTrue(extras.getByteArray("_wxobject_thumbdata").length > 0);
        assertEquals(0, extras.getInt("_wxapi_sendmessagetowx_req_scene", -1));
    }
}
