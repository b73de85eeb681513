package com.obraren.sceneadsdk.WinningDialog.data;

import lombok.Data;

/**
 * 中奖弹窗数据
 */
@Data
public class GeneralWinningDialogBean {

    /** 奖励金币数 */
    private int reward;

    /** 是否显示更多按钮，1 为显示 */
    private int isShowMoreBtn;

    /** 更多按钮跳转类型，-1 为仅关闭 */
    private int moreBtnJumpType;

    /** 更多按钮文字 */
    private String moreBtnText;
}
