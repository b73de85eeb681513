/*
 * Copies plain text to the system clipboard with a null label, replacing the current clip.
 */
package com.quavafen.stepaward.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板工具。
 */
public class ClipboardHelper {

    /** 复制文本到剪贴板 */
    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
