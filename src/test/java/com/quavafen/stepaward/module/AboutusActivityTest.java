/*
 * Robolectric tests of AboutusActivity. start sets ANDROID_ID to "about" before building the
 * activity, click idles the looper after each tap, and clip reads the first clipboard item. The
 * tests cover copying the device id, and the channel line that appears after nine title taps. They
 * also cover copying the WeChat account name and launching WeChat once it is installed. Finally,
 * they cover the agreement and privacy links opening CommonWebViewActivity through ARouter routes
 * registered by hand before the activity starts.
 */
package com.quavafen.stepaward.module;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

import android.app.Application;
import android.content.*;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.obraren.stepaward.push.service.GTPushReceiverIntentService;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.TestHost;
import com.quavafen.stepaward.business.net.env.EnvironmentConfig;
import com.quavafen.stepaward.module.aboutus.AboutusActivity;
import com.quavafen.stepaward.module.web.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AboutusActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AboutusActivity activity;

    private void start() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "about");
        activity = Robolectric.buildActivity(AboutusActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 等 ButterKnife 防抖恢复 */
    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private CharSequence clip() {
        ClipData clip = app.getSystemService(ClipboardManager.class).getPrimaryClip();
        // Null while nothing has been copied, so the first check shows that tapping the
        // still-hidden info line copies nothing.
        return clip == null ? null : clip.getItemAt(0).getText();
    }

    @Test
    public void aboutPageShowsInfoAndCopiesDeviceId() {
        start();
        assertEquals("关于我们", text(R.id.tv_title));
        assertEquals("步步有奖V1.3.0", text(R.id.activity_aboutus_version));
        click(R.id.activity_info_title);
        assertNull(clip());
        click(R.id.activity_aboutus_device_id);
        assertEquals("ID: about", clip());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ninthTitleTapShowsChannelLine() {
        // Running the push intent service with a client id first makes "cid-9" appear as GT in the
        // channel line.
        Robolectric.buildIntentService(GTPushReceiverIntentService.class, new Intent().putExtra("clientid", "cid-9"))
                .create().handleIntent();
        start();
        for (int tap = 1; tap <= 8; tap++) {
            click(R.id.activity_aboutus_title);
            // Taps 1 to 4 show no toast; taps 5 to 8 toast the remaining count 8 - tap, e.g. tap 5
            // says 3 more and tap 8 says 0; the ninth tap reveals the line.
            assertEquals(tap > 4 ? "再点击" + (8 - tap) + "次显示渠道信息" : null, ShadowToast.getTextOfLatestToast());
        }
        click(R.id.activity_aboutus_title);
        String line = "渠道：official==official 活动渠道：official 设备:about sdk版本:277 GT:cid-9";
        assertEquals(line, text(R.id.activity_info_title));
        assertTrue(activity.findViewById(R.id.activity_info_title).isShown());
        click(R.id.activity_info_title);
        assertEquals(line, clip());
    }

    @Test
    public void followAccountCopiesOpensWeChatAndTracks() throws Exception {
        TestHost.restartApp("about");
        start();
        // With activity checking on, starting an activity that nothing resolves fails, so the
        // first tap toasts "请安装微信"; once LauncherUI is registered with a MAIN/LAUNCHER filter, the
        // second tap starts it.
        shadowOf(app).checkActivities(true);
        click(R.id.activity_aboutus_focus_wechat);
        assertEquals("365步步赚", clip());
        assertTrue(ShadowToast.showedToast("请安装微信"));
        TestHost.waitFor(() -> TestHost.tracked("365步步赚"));
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weChat, filter);
        click(R.id.activity_aboutus_focus_wechat);
        assertEquals(weChat, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void agreementAndPrivacyOpenWebPageAndBackCloses() throws Exception {
        EnvironmentConfig.setWebHost(app, "http://web.example/");
        registerRoutes();
        start();
        assertOpensWebPage("用户协议", "《步步有奖用户协议》", 1);
        assertOpensWebPage("隐私政策", "《步步有奖隐私政策》", 2);
        click(R.id.img_back);
        assertTrue(activity.isFinishing());
    }

    /**
     * Finds the link by its visible text, clicks it, builds the web activity from the captured
     * intent, and checks the title and the loaded URL, whose type is 1 for the agreement and 2 for
     * privacy.
     */
    private void assertOpensWebPage(String link, String title, int type) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, link, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, started).setup().get();
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://web.example/scenead_frontend_service/common?funid=30&appid=1&prdid=18100&type=" + type,
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** 如 ARouter 插件在新进程里：登记路由，取拦截服务 */
    private void registerRoutes() throws Exception {
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        // The context is set before route registration and afterInit, which run against this
        // router.
        setStaticField(router, "mContext", app);
        for (String module : new String[]{"app", "arouterapi"}) {
            callStaticMethod(LogisticsCenter.class, "register",
                    ClassParameter.from(String.class, "com.alibaba.android.arouter.routes.ARouter$$Root$$" + module));
        }
        callStaticMethod(router, "afterInit");
    }
}
