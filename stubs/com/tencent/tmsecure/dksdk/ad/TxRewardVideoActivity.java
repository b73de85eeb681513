// Stand-in for the TMSDK ad SDK (not served by any registry): its reward video screen.
package com.tencent.tmsecure.dksdk.ad;

import android.app.Activity;

/** 激励视频页: 空白页面, 用户离开即结束 */
public class TxRewardVideoActivity extends Activity {
}
