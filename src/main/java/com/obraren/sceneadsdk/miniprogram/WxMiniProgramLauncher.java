/*
 * Static helpers over the WeChat Open SDK for opening and sharing a mini program.
 * launchMiniProgram sends a WXLaunchMiniProgram request for a mini program's original id and an
 * optional page path. shareMiniProgram first loads a thumbnail with Universal Image Loader. When
 * the load completes, it builds a mini program message on AsyncExecutor and sends it to a WeChat
 * chat. Both methods create an IWXAPI with the app id from SceneSdkCore and return at once on an
 * empty sourceId. In both, the release flag chooses between the release and preview types.
 */
package com.obraren.sceneadsdk.miniprogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obraren.sceneadsdk.core.SceneSdkCore;
import com.obraren.sceneadsdk.image.DisplayOptions;
import com.obraren.sceneadsdk.thread.AsyncExecutor;

public class WxMiniProgramLauncher {

    /**
     * 跳转到小程序。
     *
     * @param context
     * @param sourceId 小程序的原始 ID，例如 gh_xxxxxxxxxxxx。
     * @param path     跳转小程序后返回到某个页面。
     * @param release  true ：正式版，false： 非正式版（类型 2）。
     */
    public static void launchMiniProgram(Context context, String sourceId, String path,
                                         boolean release) {
        // A null or empty original id sends no request at all.
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }
        // A new IWXAPI is created on each call from the app id that SceneSdkCore holds.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, SceneSdkCore.getWxAppId());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = sourceId; // 填小程序原始id
        // An empty path leaves req.path unset rather than setting it to an empty string.
        if (!TextUtils.isEmpty(path)) {
            req.path = path;  //拉起小程序页面的可带参路径
        }
        // Release, or preview otherwise, as the parameter docs state.
        req.miniprogramType = release ? WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE : WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        iwxapi.sendReq(req);
    }

    /**
     * 分享小程序
     *
     * @param context
     * @param sourceId 小程序的原始 ID，例如 gh_xxxxxxxxxxxx。
     * @param path     跳转小程序后返回到某个页面。
     * @param title    标题。
     * @param imgUrl   缩略图地址。
     * @param release  true ：正式版，false： 非正式版（类型 2）。
     */
    public static void shareMiniProgram(final Context context, final String sourceId,
                                        final String path, final String imgUrl, final String title, final boolean release) {
        // Checked before the image load, so an empty id never starts a thumbnail download.
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }

        // Sending happens only in onLoadingComplete, so a thumbnail load that fails or is
        // cancelled produces no share.
        ImageLoader.getInstance().loadImage(imgUrl, DisplayOptions.getDefault(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                        // The message is built and sent later on the main thread, through
                        // AsyncExecutor.
                        AsyncExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The context and arguments are captured as finals, because this
                                // runs after the image load and is not part of the original call.
                                IWXAPI iwxapi = WXAPIFactory.createWXAPI(context,
                                        SceneSdkCore.getWxAppId());
                                WXMiniProgramObject miniObj = new WXMiniProgramObject();
                                // webpageUrl is the page that a WeChat client which cannot open
                                // mini programs shows instead.
                                miniObj.webpageUrl = "http://www.qq.com";
                                miniObj.miniprogramType = release ? WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE : WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
                                miniObj.userName = sourceId;
                                miniObj.path = path;
                                WXMediaMessage msg = new WXMediaMessage(miniObj);
                                msg.title = title;
                                // The bitmap comes from the loader callback and becomes the
                                // message thumbnail.
                                msg.setThumbImage(bitmap);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // transaction is the identifier that WeChat echoes back in its
                                // response; here it is left empty.
                                req.transaction = "";
                                req.message = msg;

                                // WXSceneSession sends the share to a chat session rather than to
                                // another WeChat scene.
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                iwxapi.sendReq(req);
                            }
                        });
                    }
                });
    }

}
