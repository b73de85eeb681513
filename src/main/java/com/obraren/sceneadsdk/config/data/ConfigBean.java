package com.obraren.sceneadsdk.config.data;

import lombok.Data;

/**
 * SDK 配置
 */
@Data
public class ConfigBean {

    /** 每日下载奖励次数上限 */
    private int downloadRateNumber;
}
