package com.obraren.sceneadsdk.coin.callback;

import com.obraren.sceneadsdk.coin.data.UserInfoBean;

/**
 * 加金币请求回调
 */
public interface CoinRequestCallback {

    /** 请求成功 */
    void onSuccess(UserInfoBean userInfoBean);

    /** 请求失败 */
    void onFail(String msg);
}
