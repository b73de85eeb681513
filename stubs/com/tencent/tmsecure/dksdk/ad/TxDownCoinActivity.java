// Stand-in for the TMSDK ad SDK (not served by any registry): its download-for-coins screen.
package com.tencent.tmsecure.dksdk.ad;

import android.app.Activity;

/** 试玩下载得金币页: 空白页面, 用户离开即结束 */
public class TxDownCoinActivity extends Activity {
}
