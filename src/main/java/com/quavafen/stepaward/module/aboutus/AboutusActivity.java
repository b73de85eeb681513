/*
 * Shows the app's about screen with its name, version text and device ID, plus tap handlers for
 * copying text, revealing channel details, opening an external app, and opening the user agreement
 * and privacy pages in a web route. BaseActivity drives setup through getLayoutId and initViews,
 * and onViewClicked uses the ButterKnife-bound fields. Tapping the title repeatedly counts
 * clickCount down. Once it reaches zero, the channel, device and push client details are written
 * into mAppNameTitle, and tapping that view copies them to the clipboard.
 */
package com.quavafen.stepaward.module.aboutus;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.utils.ClipboardHelper;
import com.quavafen.stepaward.base.utils.ToastUtils;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.channel.ActivityChannelHelper;
import com.quavafen.stepaward.business.channel.ChannelHelper;
import com.quavafen.stepaward.business.track.EventTracker;
import com.quavafen.stepaward.business.net.UrlBuilder;
import com.obraren.stepaward.push.service.GTPushReceiverIntentService;
import com.obraren.sceneadsdk.utils.device.DeviceUtils;

import java.util.Locale;

@Route(path = "/main/AboutusPage")
public class AboutusActivity extends BaseActivity {

    @BindView(R.id.activity_aboutus_version)
    TextView mTvVersion;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.activity_info_title)
    TextView mAppNameTitle;
    @BindView(R.id.activity_aboutus_device_id)
    TextView mTvDeviceId;

    // Remaining taps on the title before the channel info is shown
    private int clickCount = 8;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    protected void initViews() {
        mTvTitle.setText(R.string.setting_aboutus);
        mTvVersion.setText(String.format(Locale.CHINA, "步步有奖V%s", "1.3.0"));
        mTvDeviceId.setText(String.format(Locale.CHINA, "ID: %s", DeviceUtils.getDeviceId(this)));

    }

    @Override
    protected boolean isTitleBarVisible() {
        return false;
    }

    private void showToast(String text) {
        ToastUtils.show(getApplicationContext(), text);
    }

    @OnClick({R.id.activity_info_title, R.id.activity_aboutus_device_id, R.id.activity_aboutus_title, R.id.img_back})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.activity_info_title:
                copyText(mAppNameTitle);
                break;
            case R.id.activity_aboutus_title:
                // Starting from 8, taps one to four count down silently to 4, taps five to eight
                // toast 3, 2, 1 and 0, and the ninth tap reveals the info. clickCount then stays
                // at 0, so each later tap rewrites the text with fresh values.
                if (clickCount == 0) {
                    mAppNameTitle.setVisibility(View.VISIBLE);
                    String message = String.format("渠道：%s==%s 活动渠道：%s 设备:%s sdk版本:%s GT:%s", ChannelHelper.getChannel(this), ChannelHelper.getOriginChannel(this), ActivityChannelHelper.getActivityChannel(this), DeviceUtils.getDeviceId(this), 277, GTPushReceiverIntentService.clientId);
                    mAppNameTitle.setText(message);
                } else {
                    --clickCount;
                    if (clickCount <= 3) {
                        showToast(String.format(getString(R.string.show_channel_count), clickCount));
                    }
                }
                break;
            case R.id.activity_aboutus_device_id:
                copyText(mTvDeviceId);
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }


    private void copyText(TextView view) {
        // A null view or empty text returns without touching the clipboard or showing the success
        // toast.
        if (view == null || TextUtils.isEmpty(view.getText())) {
            return;
        }
        ClipboardHelper.copy(this, view.getText().toString());
        showToast(getString(R.string.copy_success));
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.activity_aboutus_focus_wechat) {

            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, "365步步赚");
            clipboardManager.setPrimaryClip(clip);
            // The clipboard is filled before the app opens so the name can be pasted there. The
            // success toast below still appears when openWeChat has fallen back to its install
            // prompt.
            openWeChat();

            ToastUtils.show(this, "复制公众号成功");

            EventTracker.track("关于我们", "关注“365步步赚”公众号");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Starts the target app's launcher activity by explicit component in a new task. If that
     * package or component is absent, startActivity throws ActivityNotFoundException and an
     * install prompt is shown instead.
     */
    private void openWeChat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(this, "请安装微信");
        }
    }

    /**
     * The two legal-page methods differ only in the type query value (1 here, 2 for privacy) and
     * the page title. UrlBuilder.build turns the relative path into the URL passed as the html
     * extra, and the View argument is not used.
     */
    public void goToUserProtocol(View view) {
        String serverUrl = "scenead_frontend_service/common?funid=30&appid=1&prdid=18100&type=1";
        ARouter.getInstance().build("/web/CommonWebViewPage")
                .withString("title", "《步步有奖用户协议》")
                .withString("html", UrlBuilder.build(serverUrl))
                .navigation();
    }

    public void goToPrivacy(View view) {
        String serverUrl = "scenead_frontend_service/common?funid=30&appid=1&prdid=18100&type=2";
        ARouter.getInstance().build("/web/CommonWebViewPage")
                .withString("title", "《步步有奖隐私政策》")
                .withString("html", UrlBuilder.build(serverUrl))
                .navigation();
    }
}
