/*
 * Modal dialog showing a per-day limit and an amount, built entirely in the constructor from an
 * inflated layout. The amount is drawn in a font loaded from assets. The layout's title, message
 * and button text are replaced only when the supplied strings are non-empty. The action button
 * hands the dialog to the listener, while the close icon always dismisses it.
 */
package com.quavafen.stepaward.module.dialog.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;

public class WithdrawExceedLimitDialog extends Dialog {


    private String title;
    private String message;
    private String buttonText;

    private Context context;
    private int count;
    private OnDialogClickListener listener;

    public WithdrawExceedLimitDialog(Context context, String title, String message, int count, int exceedLimit, String buttonText, OnDialogClickListener listener) {
        super(context, R.style.common_dialog_with_dim);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.listener = listener;

        View root = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw_exceed_limit, null, false);
        TextView tvDayLimit = root.findViewById(R.id.tv_everyday_limit);
        tvDayLimit.setText("单日额度" + exceedLimit + "元");
        // createFromAsset throws if the font file is not in assets, which makes the constructor
        // fail.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "DIN Alternate Bold.ttf");
        TextView textView = root.findViewById(R.id.tv_today_withdraw_count);
        textView.setTypeface(typeface);
        textView.setText(count + "元");
        if (!TextUtils.isEmpty(title)) {
            TextView dialogTitle = root.findViewById(R.id.dialog_title);
            dialogTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView dialogMessage = root.findViewById(R.id.dialog_message);
            dialogMessage.setText(message);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            TextView button = root.findViewById(R.id.dialog_button);
            button.setText(buttonText);
        }

        root.findViewById(R.id.dialog_button).setOnClickListener(view -> {
            onButtonClick(listener, view);
        });
        root.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        setContentView(root);
    }


    /**
     * With a listener the dialog stays open and the listener decides whether to dismiss it.
     * Without one, the button simply dismisses.
     */
    private void onButtonClick(OnDialogClickListener listener, View view) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public interface OnDialogClickListener {

        void onClick(Dialog dialog);

    }

    @SensorsDataInstrumented
    private void onCloseClick(View view ){
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
