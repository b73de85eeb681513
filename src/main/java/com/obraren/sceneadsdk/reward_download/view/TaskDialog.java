/*
 * Non-cancelable dialog that lists RewardDownloadManager's tasks. onCreate fills the adapter from
 * getTasks. Between onStart and onStop, two listeners keep it current: list changes replace the
 * rows, or dismiss the dialog when none remain, and single-task updates patch one row. Row actions
 * open the give-up dialog, install the download, or launch the app and claim the reward, depending
 * on status.
 */
package com.obraren.sceneadsdk.reward_download.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.config.ConfigManager;
import com.obraren.sceneadsdk.config.data.ConfigBean;
import com.obraren.sceneadsdk.reward_download.data.IStatus;
import com.obraren.sceneadsdk.reward_download.data.TaskData;
import com.obraren.sceneadsdk.reward_download.listener.DownloadListListener;
import com.obraren.sceneadsdk.reward_download.listener.DownloadTaskListener;
import com.obraren.sceneadsdk.reward_download.manager.DownloadDisplayFactory;
import com.obraren.sceneadsdk.reward_download.manager.RewardDownloadManager;
import com.obraren.sceneadsdk.util.app.AppUtils;
import com.obraren.sceneadsdk.util.device.PxUtils;
import com.obraren.sceneadsdk.view.BaseDialog;

import java.util.List;

/**
 * 任务弹窗
 */
public class TaskDialog extends BaseDialog implements View.OnClickListener {

	private TaskAdapter adapter;

	private DownloadListListener taskListener = new DownloadListListener() {
		@Override
		public void onChange(List<TaskData> tasks) {
			// Reaching an empty list closes this dialog, for example after the last task is
			// removed through the give-up dialog.
			if (tasks == null || tasks.isEmpty()) {
				// 任务为空，则关闭弹窗
				dismiss();
			} else {
				if (adapter != null) {
					adapter.setTasks(tasks);
				}
			}
		}
	};

	private DownloadTaskListener taskUpdateListener = new DownloadTaskListener() {
		@Override
		public void onTaskUpdated(TaskData task) {
			if (adapter != null) {
				adapter.updateTask(task);
			}
		}
	};

	public TaskDialog(Context context) {
		super(context, R.layout.scenesdk_reward_download_task_dialog);
		// 一定要点击按钮才能关闭
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupWindow();
		findViewById(R.id.close_btn).setOnClickListener(this);

		RecyclerView taskListView = findViewById(R.id.task_list);

		taskListView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new TaskAdapter();
		taskListView.setAdapter(adapter);
		// The first rows come from a direct read, because the listeners are only added later in
		// onStart.
		adapter.setTasks(RewardDownloadManager.getInstance().getTasks());

		adapter.setItemClickListener(this::onGiveUp);
		adapter.setActionListener(this::onTaskAction);

		// 每日奖励次数上限提示
		TextView countView = findViewById(R.id.task_count_tip);
		ConfigBean configBean = ConfigManager.getInstance(getContext()).getConfig();
		if (configBean != null) {
			// The tip is filled only when a config is loaded; otherwise the layout's own text
			// stays.
			countView.setText(String.format("每日最高可领取%d次奖励", configBean.getDownloadRateNumber()));
		}
	}

	/** 放弃任务 */
	private void onGiveUp(TaskData task) {
		// Opens a separate confirmation dialog. This dialog stays open and updates through its
		// list listener if the task is removed.
		new GiveUpTaskDialog(context).showTask(task);
	}

	/** 点击事件，安装或领取 */
	private void onTaskAction(TaskData task) {
		if (task != null) {
			@IStatus
			int status = task.getStatus();
			// DOWNLOAD_FINISH asks the display for the task's source to install it. INSTALL opens
			// the app by package name and then claims the reward. Any other status does nothing,
			// so a DOWNLOAD_ING task is ignored.
			if (status == IStatus.DOWNLOAD_FINISH) {
				// 下载完成，安装
				DownloadDisplayFactory
						.createDisplay(task.getSource())
						.install(task);
			} else if (status == IStatus.INSTALL) {
				// 安装完毕
				AppUtils.launchApp(getContext(), task.getPackageName());
				// 领奖
				RewardDownloadManager.getInstance().claimReward(task);
			}
		}
	}

	/** 设置窗口属性 */
	private void setupWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Only the width is fixed, at 305 dp, unlike the give-up dialog's fixed height; the
		// background dims to 80%.
		params.width = PxUtils.dip2px(305);
		params.dimAmount = 0.8f;
		window.setAttributes(params);
	}

	@Override
	protected void onStart() {
		super.onStart();
		RewardDownloadManager.getInstance().addListListener(taskListener);
		RewardDownloadManager.getInstance().addTaskListener(taskUpdateListener);
	}

	@Override
	protected void onStop() {
		// Listeners are removed on stop, so a closed dialog no longer receives manager updates.
		super.onStop();
		RewardDownloadManager.getInstance().removeListListener(taskListener);
		RewardDownloadManager.getInstance().removeTaskListener(taskUpdateListener);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.close_btn) {
			dismiss();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
