/*
 * Singleton that tracks reward download tasks by key, keeps one download handler per source, and
 * reports changes to two kinds of listener. addTask creates and attaches a handler the first time
 * a source appears, stores the task if its key is new, and posts a list update. Handler callbacks,
 * through handlerListener, and onPackageInstalled change a task's status; each change posts a
 * per-task update and sends a tracking event. claimReward asks CoinApi for coins, and on a
 * positive amount it shows a winning dialog, removes the task and reports completion. All map and
 * listener-list access holds the instance monitor, and listener callbacks run later through
 * AsyncExecutor.post on copies taken under that lock.
 */
package com.obraren.sceneadsdk.reward_download.manager;

import android.text.TextUtils;
import android.widget.Toast;

import com.obraren.sceneadsdk.WinningDialog.data.GeneralWinningDialogBean;
import com.obraren.sceneadsdk.coin.api.CoinApi;
import com.obraren.sceneadsdk.coin.callback.CoinRequestCallback;
import com.obraren.sceneadsdk.coin.data.AddCoinDetailBean;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.core.SceneSdkCore;
import com.obraren.sceneadsdk.log.SdkLogger;
import com.obraren.sceneadsdk.reward_download.data.IStatus;
import com.obraren.sceneadsdk.reward_download.data.TaskData;
import com.obraren.sceneadsdk.reward_download.listener2.DownloadListenerBase;
import com.obraren.sceneadsdk.reward_download.listener.DownloadListListener;
import com.obraren.sceneadsdk.reward_download.listener.DownloadStateListener;
import com.obraren.sceneadsdk.reward_download.listener.DownloadTaskListener;
import com.obraren.sceneadsdk.statistics.EventTracker;
import com.obraren.sceneadsdk.thread.AsyncExecutor;
import com.obraren.sceneadsdk.ui.toast.CustomToast;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 下载管理器
 */
public class RewardDownloadManager {

    private static final String TAG = "RewardDownloadManager";

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile RewardDownloadManager sInstance;

    /**
     * Keyed by TaskData.getKey(); the first task stored under a key stays, because addTask never
     * replaces it.
     */
    private Map<String, TaskData> taskMap;
    /**
     * One handler per source string, created lazily in addTask and never removed.
     */
    private Map<String, DownloadListenerBase> handlerMap;
    /**
     * Both listener lists are guarded by this and kept free of duplicates by the contains checks
     * in the add methods.
     */
    private List<DownloadTaskListener> taskListeners;
    private List<DownloadListListener> listListeners;

    /**
     * Maps handler events to task status: start DOWNLOAD_ING, download finished DOWNLOAD_FINISH,
     * install finished NONE. Open events are ignored. onPackageInstalled sets INSTALL, and a
     * successful claim reports TASK_COMPLETE.
     */
    private DownloadStateListener handlerListener = new DownloadStateListener() {

        @Override
        public void onDownloadStart(String taskKey) {
            updateTaskState(taskKey, IStatus.DOWNLOAD_ING);
        }

        @Override
        public void onDownloadFinish(String taskKey) {
            updateTaskState(taskKey, IStatus.DOWNLOAD_FINISH);
        }

        @Override
        public void onInstallFinish(String taskKey) {
            updateTaskState(taskKey, IStatus.NONE);
        }

        @Override
        public void onOpenFinish(String taskKey) {
        }
    };

    /**
     * The first getInstance call triggers SceneSdkCore.ensureInitialized through this constructor.
     */
    private RewardDownloadManager() {
        taskMap = new HashMap<>();
        handlerMap = new HashMap<>();
        taskListeners = new LinkedList<>();
        listListeners = new LinkedList<>();
        SceneSdkCore.ensureInitialized();
    }

    public static RewardDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (RewardDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new RewardDownloadManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * 添加一个下载任务
     *
     * @param taskData {@link TaskData}
     */
    public void addTask(TaskData taskData) {
        // A null task is ignored, and no list update is posted.
        if (taskData == null) {
            return;
        }

        synchronized (this) {
            String source = taskData.getSource();
            // HashMap accepts a null key, but createHandler throws on a null source, so a task
            // without a source fails here.
            DownloadListenerBase handler = handlerMap.get(source);
            if (handler == null) {
                handler = DownloadHandlerFactory.createHandler(source);
                // handlerListener is attached only once, when the handler for this source is first
                // created.
                handler.attach(handlerListener);
                handlerMap.put(source, handler);
            }

            // A duplicate key keeps the stored task and drops the new one, yet the list update is
            // still posted.
            if (!taskMap.containsKey(taskData.getKey())) {
                taskMap.put(taskData.getKey(), taskData);
            }
            postNotify();
        }
    }

    private void postNotify() {
        // The list is read when the posted task runs, not when it is posted. Two quick addTask
        // calls can therefore both deliver a list that already holds both tasks.
        AsyncExecutor.post(() -> notifyListListeners());
    }

    private void notifyListListeners() {
        // Listeners receive a copy, so later map changes do not alter the list they were given. The
        // listener list is copied too, so a listener that removes itself does not skip the next.
        List<TaskData> list;
        List<DownloadListListener> listeners;
        synchronized (this) {
            list = new LinkedList<>(taskMap.values());
            listeners = new LinkedList<>(listListeners);
        }
        for (DownloadListListener listener : listeners) {
            // Every listener receives the same copied list instance.
            listener.onChange(list);
        }
    }

    /**
     * 移除任务
     */
    public void removeTask(TaskData taskData) {
        if (taskData == null) {
            return;
        }
        // Removal goes by key, so any TaskData with the same key removes the stored task.
        removeTaskById(taskData.getKey());
    }

    public void removeTaskById(String key) {
        synchronized (this) {
            // A key that is absent still posts a list update.
            taskMap.remove(key);
            postNotify();
        }
    }

    /**
     * 获取所有任务。
     */
    public Collection<TaskData> getTasks() {
        synchronized (this) {
            // The collection is a new copy, but the TaskData objects in it are the stored ones.
            return new LinkedList<>(taskMap.values());
        }
    }

    /**
     * 获取任务。
     */
    public TaskData getTask(String taskKey) {
        synchronized (this) {
            // Returns the stored object, or null for an unknown key.
            return taskMap.get(taskKey);
        }
    }

    /**
     * 添加下载状态监听器。
     */
    public void addTaskListener(DownloadTaskListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            // contains compares with equals, so an equal listener is not added twice.
            if (!taskListeners.contains(listener)) {
                taskListeners.add(listener);
            }
        }
    }

    /**
     * 移除下载状态监听器。
     */
    public void removeTaskListener(DownloadTaskListener listener) {
        if (null == listener) {
            return;
        }
        synchronized (this) {
            taskListeners.remove(listener);
        }
    }

    /**
     * 更新任务状态。
     */
    private void updateTaskState(String taskKey, @IStatus int status) {
        synchronized (this) {
            // An unknown key changes nothing, posts nothing and sends no tracking event.
            final TaskData task = taskMap.get(taskKey);
            if (task != null) {
                task.setStatus(status);
                // The dispatch reads the shared task object later. If DOWNLOAD_ING and
                // DOWNLOAD_FINISH arrive in quick succession, both callbacks may see
                // DOWNLOAD_FINISH.
                AsyncExecutor.post(() -> dispatchTaskChanged(task));
                // The tracking event is sent synchronously while the monitor is held.
                reportTaskState(task.getAppName(), status);
            }
        }
    }

    private void dispatchTaskChanged(TaskData task) {
        List<DownloadTaskListener> listeners;
        synchronized (this) {
            // Copied under the lock so listeners can add or remove themselves during the loop.
            listeners = new LinkedList<>(taskListeners);
        }
        for (DownloadTaskListener listener : listeners) {
            listener.onTaskUpdated(task);
        }
    }

    /**
     * 通知指定包名的任务已安装。
     */
    public void onPackageInstalled(String packageName) {
        // Every task with a matching package name gets status INSTALL. TextUtils.equals makes a
        // null package name match only null. The nested updateTaskState re-enters the same monitor.
        synchronized (this) {
            // updateTaskState only changes status and never adds or removes entries, so iterating
            // the entry set here does not fail.
            for (Map.Entry<String, TaskData> entry : taskMap.entrySet()) {
                TaskData task = entry.getValue();
                if (task != null && TextUtils.equals(task.getPackageName(), packageName)) {
                    updateTaskState(entry.getKey(), IStatus.INSTALL);
                }
            }
        }
    }


    /**
     * 添加下载队列监听器。
     */
    public void addListListener(DownloadListListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            if (!listListeners.contains(listener)) {
                listListeners.add(listener);
            }
        }
    }

    /**
     * 移除下载队列监听器。
     */
    public void removeListListener(DownloadListListener listener) {
        if (null == listener) {
            return;
        }
        synchronized (this) {
            listListeners.remove(listener);
        }
    }

    /**
     * 领取任务奖励
     */
    public void claimReward(final TaskData task) {
        // A null task or an empty key sends no coin request.
        if (task == null || TextUtils.isEmpty(task.getKey())) {
            return;
        }

        // The request itself does not use the task; the task is used only in the success callback.
        CoinApi.getInstance(SceneSdkCore.getContext()).addCoin(10103, 0, "\u7cbe\u7075\u89c6\u9891\u5e7f\u544a\u4e0b\u8f7d\u6fc0\u52b1", new CoinRequestCallback() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                SdkLogger.log(TAG, "\u8bf7\u6c42\u52a0\u91d1\u5e01 onSuccess(UserInfoBean userInfoBean) : ");
                // Missing user info or coin detail ends the callback, and the task stays in the
                // map.
                if (userInfoBean == null || userInfoBean.getUserCoinDetail() == null) {
                    return;
                }

                AddCoinDetailBean coinDetailBean = userInfoBean.getUserCoinDetail();
                int operateCoin = coinDetailBean.getOperateCoin();
                // A zero or negative amount shows no dialog and leaves the task stored.
                if (operateCoin <= 0) {
                    return;
                }

                GeneralWinningDialogBean winningDialogBean = new GeneralWinningDialogBean();
                // The dialog shows the same operateCoin amount that passed the check above.
                winningDialogBean.setReward(coinDetailBean.getOperateCoin());
                winningDialogBean.setIsShowMoreBtn(1);
                winningDialogBean.setMoreBtnJumpType(-1);
                winningDialogBean.setMoreBtnText("\u6211\u77e5\u9053\u4e86");

                SceneSdkCore.showWinningDialog(winningDialogBean);
                // 领取后移除任务
                removeTask(task);
                // Uses the captured task, so its app name is still available after it has left the
                // map.
                reportTaskState(task.getAppName(), IStatus.TASK_COMPLETE);
            }

            @Override
            public void onFail(String msg) {
                SdkLogger.error(TAG, "\u8bf7\u6c42\u52a0\u91d1\u5e01 \u5931\u8d25: " + msg);
                // An empty failure message is only logged; a non-empty one is also shown as a
                // toast.
                if (!TextUtils.isEmpty(msg)) {
                    CustomToast.makeText(SceneSdkCore.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 埋点上报任务操作。
     */
    private void reportTaskState(String taskName, @IStatus int status) {
        Map<String, String> params = new HashMap<>();
        // The app name goes in unchanged, null included.
        params.put("task_name", taskName);
        String stateName = "\u5f00\u59cb\u4e0b\u8f7d";
        // Only DOWNLOAD_FINISH, INSTALL and TASK_COMPLETE get their own state name; any other
        // value, DOWNLOAD_ING and NONE included, keeps the default.
        switch (status) {
            case IStatus.DOWNLOAD_FINISH:
                stateName = "\u4e0b\u8f7d\u5b8c\u6210";
                break;
            case IStatus.INSTALL:
                stateName = "\u5b89\u88c5\u5b8c\u6210";
                break;
            case IStatus.TASK_COMPLETE:
                stateName = "\u6253\u5f00\u5e94\u7528\u5b8c\u6210";
                break;
            default:
                break;
        }
        params.put("task_state", stateName);
        // All states share one event name and differ only in the task_state value.
        EventTracker.getInstance(SceneSdkCore.getContext()).track("guide_download_task", params);
    }
}
