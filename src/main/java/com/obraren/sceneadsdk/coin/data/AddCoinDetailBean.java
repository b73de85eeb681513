package com.obraren.sceneadsdk.coin.data;

import lombok.Data;

/**
 * 金币变动详情
 */
@Data
public class AddCoinDetailBean {

    /** 本次发放的金币 */
    private int operateCoin;
}
