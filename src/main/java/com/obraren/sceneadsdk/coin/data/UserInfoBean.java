package com.obraren.sceneadsdk.coin.data;

import lombok.Data;

/**
 * 加金币结果
 */
@Data
public class UserInfoBean {

    /** 金币变动详情 */
    private AddCoinDetailBean userCoinDetail;
}
