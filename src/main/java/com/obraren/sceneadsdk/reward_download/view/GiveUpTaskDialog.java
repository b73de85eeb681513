/*
 * Confirmation dialog for dropping a task. showTask stores the task and shows the dialog. The ok
 * button removes that task from RewardDownloadManager before closing; cancel and close only
 * dismiss.
 */
package com.obraren.sceneadsdk.reward_download.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.reward_download.data.TaskData;
import com.obraren.sceneadsdk.reward_download.manager.RewardDownloadManager;
import com.obraren.sceneadsdk.util.device.PxUtils;
import com.obraren.sceneadsdk.view.BaseDialog;

/**
 * 放弃任务提示弹窗
 */
public class GiveUpTaskDialog extends BaseDialog implements View.OnClickListener {

	private TaskData task;

	public GiveUpTaskDialog(Context context) {
		super(context, R.layout.scenesdk_reward_download_giveup_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupWindow();
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);
	}

	/** 设置窗口属性 */
	private void setupWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The window is fixed at 305 by 198 dp, and the screen behind it is dimmed to 80%.
		params.width = PxUtils.dip2px(305);
		params.height = PxUtils.dip2px(198);
		params.dimAmount = 0.8f;
		window.setAttributes(params);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ok_btn) {
			// A null task, as when plain show is used instead of showTask, just closes the dialog.
			if (task != null) {
				RewardDownloadManager.getInstance().removeTask(task);
			}
			dismiss();
		} else if (id == R.id.cancel_btn) {
			dismiss();
		} else if (id == R.id.close_btn) {
			dismiss();
		}
		// Every click, including ids that match none of the buttons, is reported to the analytics
		// helper after it is handled.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	public void showTask(TaskData task) {
		// The task must be stored before show so that the ok button acts on it.
		this.task = task;
		super.show();
	}
}
