/*
 * Robolectric tests for PermissionHelper's phone-state request flow, which reports answers through
 * a callback and then asks for storage, and for WithdrawExceedLimitDialog's texts, font and
 * buttons. Both tests use one started activity as host.
 */
package com.quavafen.stepaward.module;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.widget.TextView;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.module.aboutus.AboutusActivity;
import com.quavafen.stepaward.module.dialog.withdraw.WithdrawExceedLimitDialog;
import com.quavafen.stepaward.module.permission.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PermissionAndWithdrawDialogTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity, already
     * created, started and resumed by setup().
     */
    private final Activity activity = Robolectric.buildActivity(AboutusActivity.class).setup().get();

    @Test
    public void phoneStateAnswerReportsResultsThenAsksMissingStorage() {
        PermissionHelper.requestPhoneStatePermission(activity);
        var request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_PHONE_STATE}, request.requestedPermissions);
        shadowOf(activity).grantPermissions(READ_PHONE_STATE, READ_EXTERNAL_STORAGE);
        PermissionHelper.requestPhoneStatePermission(activity);
        // Once READ_PHONE_STATE is granted, no new request is recorded, so the last request is
        // still the same object.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        List<String> results = new ArrayList<>();
        // Grant results 0 (granted) and -1 (denied) are expected to reach the callback once per
        // permission, in array order, as booleans.
        PermissionHelper.onRequestPermissionsResult(activity, 1, new String[]{READ_PHONE_STATE, CAMERA},
                new int[]{0, -1}, (permission, granted) -> results.add(permission + granted));
        assertEquals(List.of(READ_PHONE_STATE + true, CAMERA + false), results);
        // READ_EXTERNAL_STORAGE was granted above, so only WRITE_EXTERNAL_STORAGE is left to ask
        // for.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void withdrawDialogShowsAmountsAndHandlesButtons() {
        List<Dialog> clicked = new ArrayList<>();
        WithdrawExceedLimitDialog dialog = new WithdrawExceedLimitDialog(activity, "额度用完", "", 3, 50, "去赚钱", clicked::add);
        dialog.show();
        // The empty message is replaced by a default text.
        assertEquals("单日额度50元|3元|额度用完|今日提现已达上限，请明天再来|去赚钱", texts(dialog));
        TextView count = dialog.findViewById(R.id.tv_today_withdraw_count);
        assertEquals("DIN Alternate Bold.ttf", shadowOf(count.getTypeface()).getFontDescription().getFamilyName());
        // With a listener, the button passes the dialog to it and leaves it open; only the close
        // icon dismisses it.
        dialog.findViewById(R.id.dialog_button).performClick();
        assertEquals(List.of(dialog), clicked);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        // A null title and null button text fall back to defaults, and with no listener the button
        // dismisses the dialog.
        dialog = new WithdrawExceedLimitDialog(activity, null, "明天再来", 0, 20, null, null);
        dialog.show();
        assertEquals("单日额度20元|0元|提现额度已用完|明天再来|我知道了", texts(dialog));
        dialog.findViewById(R.id.dialog_button).performClick();
        assertFalse(dialog.isShowing());
    }

    private static String texts(Dialog dialog) {
        // Each id must be a TextView or the cast throws; their texts are joined with | in this
        // order.
        int[] ids = {R.id.tv_everyday_limit, R.id.tv_today_withdraw_count, R.id.dialog_title, R.id.dialog_message, R.id.dialog_button};
        return Arrays.stream(ids).mapToObj(id -> ((TextView) dialog.findViewById(id)).getText()).collect(Collectors.joining("|"));
    }
}
