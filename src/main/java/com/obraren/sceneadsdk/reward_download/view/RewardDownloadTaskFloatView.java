/*
 * Floating entry button that opens the task list dialog and stays hidden unless
 * RewardDownloadManager reports at least one task. It subscribes to task-list changes while
 * attached to a window. On detach it unsubscribes and releases the float helper.
 */
package com.obraren.sceneadsdk.reward_download.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.reward_download.data.TaskData;
import com.obraren.sceneadsdk.reward_download.listener.DownloadListListener;
import com.obraren.sceneadsdk.reward_download.manager.RewardDownloadManager;
import com.obraren.sceneadsdk.util.ViewUtils;
import com.obraren.sceneadsdk.util.device.PxUtils;
import com.obraren.sceneadsdk.view.FloatViewHelper;

import java.util.List;

/**
 * 领奖下载任务列表入口视图
 */
public class RewardDownloadTaskFloatView extends FrameLayout {

	private FloatViewHelper floatButton;
	private DownloadListListener taskListener;

	public RewardDownloadTaskFloatView(@NonNull Context context) {
		this(context, null);
	}

	public RewardDownloadTaskFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		// The listener is kept in a field so the same instance can be removed on detach.
		taskListener = tasks -> updateVisibility(tasks);

		// Starts hidden; only a list update can show it.
		ViewUtils.hide(this);

		LayoutInflater.from(context).inflate(R.layout.scenesdk_reward_download_task_float_layout, this);

		// 悬浮按钮
		View floatView = findViewById(R.id.float_icon);
		floatButton = new FloatViewHelper(floatView);
		int space = PxUtils.dip2px(10);
		floatButton.setMargins(space, space, space, space);
		floatButton.setOnClickListener(this::onIconClick);
	}

	/** 悬浮按钮点击 */
	@SensorsDataInstrumented
	private void onIconClick(View v) {
		// Each click builds a new TaskDialog, which loads the current tasks itself.
		new TaskDialog(getContext()).show();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/** 更新可见性 */
	private void updateVisibility(List<TaskData> tasks) {
		// A null or empty list hides the view, and one or more tasks show it.
		if (tasks != null && tasks.size() > 0) {
			ViewUtils.show(this);
		} else {
			ViewUtils.hide(this);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		RewardDownloadManager.getInstance().addListListener(taskListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (floatButton != null) {
			floatButton.release();
		}
		RewardDownloadManager.getInstance().removeListListener(taskListener);
	}
}
