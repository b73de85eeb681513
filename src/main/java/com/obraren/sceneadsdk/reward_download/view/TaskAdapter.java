/*
 * Binds task rows for a RecyclerView from a private list that setTasks copies into and updateTask
 * patches in place. Each row shows a name, an icon and at most one action view chosen by status.
 * The close button reports the task to the item listener. Both the install and reward buttons
 * report it to the single action listener, and the caller decides what to do by status.
 */
package com.obraren.sceneadsdk.reward_download.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.image.DisplayOptions;
import com.obraren.sceneadsdk.reward_download.data.IStatus;
import com.obraren.sceneadsdk.reward_download.data.TaskData;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * 任务列表适配器
 */
public class TaskAdapter extends RecyclerView.Adapter {

	/** item点击事件 */
	public interface ItemClickListener {

		void onClick(TaskData task);
	}

	/** 执行动作，安装、领奖 */
	public interface ActionListener {

		void onClick(TaskData task);
	}

	private LayoutInflater inflater;

	/**
	 * Owned copy of the tasks; setTasks replaces its contents rather than keeping the caller's
	 * collection.
	 */
	private List<TaskData> tasks = new LinkedList<>();

	private ItemClickListener itemClickListener;
	private ActionListener actionListener;

	public TaskAdapter() {}

	public void setTasks(Collection<TaskData> list) {
		// A null list is ignored and keeps the current rows, while an empty list clears them.
		if (list != null) {
			tasks.clear();
			tasks.addAll(list);
			notifyDataSetChanged();
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (inflater == null) {
			inflater = LayoutInflater.from(parent.getContext());
		}
		View itemView = inflater.inflate(R.layout.scenesdk_reward_download_task_item, parent, false);
		return new TaskHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
		// A position at or past the list size is skipped, which leaves the holder's old content in
		// place.
		int max = tasks.size();
		if (max <= position) {
			return;
		}
		TaskHolder holder = (TaskHolder) vh;

		TaskData task = tasks.get(position);
		holder.appNameView.setText(task.getAppName());

		ImageLoader.getInstance().displayImage(task.getIconUrl(), holder.icon, DisplayOptions.getDefault());

		// 最后一个item隐藏分割线
		holder.divider.setVisibility(position == max - 1 ? View.INVISIBLE : View.VISIBLE);

		// Listeners are set again on each bind because holders are recycled and the task is
		// captured per bind. Keeping an old listener would act on another row's task.
		holder.closeButton.setOnClickListener(new View.OnClickListener() {

			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				// 放弃任务
				if (itemClickListener != null) {
					itemClickListener.onClick(task);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// 按钮切换处理
		@IStatus
		int status = task.getStatus();
		// Only DOWNLOAD_ING, DOWNLOAD_FINISH and INSTALL have a button, and for NONE or
		// TASK_COMPLETE all three are gone. For example, status 1 shows only the install button.
		holder.downloadingButton.setVisibility(status == IStatus.DOWNLOAD_ING ? View.VISIBLE : View.GONE);
		holder.installButton.setVisibility(status == IStatus.DOWNLOAD_FINISH ? View.VISIBLE : View.GONE);
		holder.rewardButton.setVisibility(status == IStatus.INSTALL ? View.VISIBLE : View.GONE);

		// 安装和领取功能
		holder.installButton.setOnClickListener(v -> onInstallClick(task, v));
		holder.rewardButton.setOnClickListener(v -> onRewardClick(task, v));
	}

	/**
	 * Install and reward clicks both go to the same action listener, and the view is not used.
	 */
	private void onInstallClick(TaskData task, View v) {
		if (actionListener != null) {
			actionListener.onClick(task);
		}
	}

	private void onRewardClick(TaskData task, View v) {
		if (actionListener != null) {
			actionListener.onClick(task);
		}
	}

	@Override
	public int getItemCount() {
		return tasks != null ? tasks.size() : 0;
	}

	/** 更新任务数据 */
	public void updateTask(TaskData taskData) {
		if (taskData == null) {
			return;
		}
		// Matches by key, which for BaseTaskData tasks is the package name. The first match is
		// replaced by the new object and only that row is rebound. A task that is not in the list
		// is ignored, not appended.
		for (int i = 0; i < tasks.size(); i++) {
			TaskData td = tasks.get(i);
			if (td != null && TextUtils.equals(td.getKey(), taskData.getKey())) {
				tasks.set(i, taskData);
				notifyItemChanged(i);
				return;
			}
		}
	}

	/** 设置item点击事件 */
	public void setItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/** 设置动作事件 */
	public void setActionListener(ActionListener listener) {
		this.actionListener = listener;
	}

	/** holder */
	private static class TaskHolder extends RecyclerView.ViewHolder {

		private final TextView appNameView;
		private final ImageView icon;
		private final View divider;
		private final View closeButton;
		private final View downloadingButton;
		private final View installButton;
		private final View rewardButton;

		public TaskHolder(@NonNull View itemView) {
			super(itemView);
			closeButton = itemView.findViewById(R.id.close_btn);
			icon = itemView.findViewById(R.id.icon);
			appNameView = itemView.findViewById(R.id.app_name);
			divider = itemView.findViewById(R.id.bh_line);
			downloadingButton = itemView.findViewById(R.id.downloading_btn);
			installButton = itemView.findViewById(R.id.install_btn);
			rewardButton = itemView.findViewById(R.id.get_reward_btn);
		}
	}
}
