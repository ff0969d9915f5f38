package com.common.tasker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's task projects. A project added with a process mode (ProcessUtils.shouldRunForMode:
 * 1 main process, 2 other processes, 3 all) starts on the next start() when this process fits.
 */
public class TaskCenter {
    private static volatile TaskCenter instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "tasker");
        t.setDaemon(true);
        return t;
    });
    private final List<Project> pending = new ArrayList<>();

    private TaskCenter(Context context) {
        this.context = context;
    }

    public static TaskCenter getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskCenter.class) {
                if (instance == null) {
                    instance = new TaskCenter(context);
                }
            }
        }
        return instance;
    }

    public synchronized void addProject(Project project, int processMode) {
        if (ProcessUtils.shouldRunForMode(context, processMode)) {
            pending.add(project);
        }
    }

    /** Starts the projects added since the last start. */
    public void start() {
        List<Project> projects;
        synchronized (this) {
            projects = new ArrayList<>(pending);
            pending.clear();
        }
        for (Project project : projects) {
            new Run(project).begin();
        }
    }

    /** One run of a project: each task starts once its predecessor and its dependencies allow. */
    private final class Run {
        final Project project;
        final Map<String, Long> record = new LinkedHashMap<>();
        long startTime;
        int left;

        Run(Project project) {
            this.project = project;
            this.left = project.tasks.size();
        }

        void begin() {
            startTime = SystemClock.uptimeMillis();
            if (project.callback != null) {
                project.callback.onProjectStart();
            }
            if (left == 0) {
                end();
            } else {
                launch(0);
            }
        }

        void launch(int index) {
            PriorityTask task = project.tasks.get(index);
            Runnable next = index + 1 < project.tasks.size() ? () -> launch(index + 1) : null;
            Runnable execute = () -> execute(task, next);
            if (task.isRunOnMainThread()) {
                mainHandler.post(() -> afterDependencies(task, execute));
            } else {
                workers.execute(() -> afterDependencies(task, execute));
            }
        }

        /** Runs the action once every dependency of the task has finished. */
        void afterDependencies(PriorityTask task, Runnable action) {
            for (PriorityTask dependency : task.dependencies) {
                synchronized (dependency) {
                    if (!dependency.isFinished()) {
                        Runnable earlier = dependency.onFinishHook;
                        dependency.onFinishHook = () -> {
                            if (earlier != null) {
                                earlier.run();
                            }
                            afterDependencies(task, action);
                        };
                        return;
                    }
                }
            }
            action.run();
        }

        void execute(PriorityTask task, Runnable next) {
            long begin = SystemClock.uptimeMillis();
            task.setOnFinish(() -> {
                synchronized (Run.this) {
                    record.put(String.valueOf(task.getName()), SystemClock.uptimeMillis() - begin);
                }
                Runnable hook;
                synchronized (task) {
                    hook = task.onFinishHook;
                    task.onFinishHook = null;
                }
                if (project.callback != null) {
                    project.callback.onTaskFinish(task.getName());
                }
                if (hook != null) {
                    hook.run();
                }
                if (next != null && task.isNeedWait()) {
                    next.run();
                }
                boolean done;
                synchronized (Run.this) {
                    done = --left == 0;
                }
                if (done) {
                    end();
                }
            });
            if (next != null && !task.isNeedWait()) {
                next.run();
            }
            boolean runs = !(task instanceof ConditionalTask) || ((ConditionalTask) task).getCanRunCondition();
            try {
                if (runs) {
                    if (project.debug || TaskDebug.isDebug()) {
                        LogUtil.d("run " + task.getName() + " of " + project.name);
                    }
                    task.run();
                } else {
                    ((ConditionalTask) task).notifyNotRunConditionMakeEffect();
                }
            } catch (Throwable e) {
                LogUtil.logException(e);
                runs = false;
            }
            if (!runs || !task.waitForNotifyFinish()) {
                task.finish();
            }
        }

        void end() {
            if (project.callback != null) {
                project.callback.onProjectFinish();
            }
            if (project.monitor != null) {
                project.monitor.onGetProjectExecuteTime(SystemClock.uptimeMillis() - startTime);
                project.monitor.onGetTaskExecuteRecord(new LinkedHashMap<>(record));
            }
        }
    }
}
