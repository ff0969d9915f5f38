/*
 * Runs a list of ChainTask objects strictly one after another. Each task is handed this chain as
 * its callback and must call runNext to start the following task. One more runNext after the last
 * task clears the list, and later calls do nothing. TaskChainBuilder collects tasks and passes its
 * own list straight into the chain.
 */
package app.task;

import java.util.ArrayList;
import java.util.List;

import app.chain.ChainTask;
import app.util3.SdkLog;

public class TaskChain implements ChainTask.Callback {

    /**
     * Used only as the log tag for the completion message.
     */
    private String taskName="GameTask-FirstSceneChain";
    /**
     * 任务序列号
     */
    private int index = 0;
    /**
     * 任务列表
     */
    private List<ChainTask> tasks;


    /**
     * 构造器
     *
     * @param tasks
     */
    public TaskChain(List<ChainTask> tasks) {
        this.tasks = tasks;
    }

    private void onAllDone() {
        SdkLog.debugWithTag(taskName,"所有任务执行完毕");
        tasks.clear();
        tasks = null;
    }

    @Override
    public void runNext() {
        // Guards both an empty chain and a finished one, whose list is null. An empty chain
        // therefore never logs completion.
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        if (index < tasks.size()) {
            //如果没最后面一个
            ChainTask nextTask= tasks.get(index);
            // Advanced before execute, so a task that calls runNext synchronously gets the next
            // task, not itself. With two tasks: task 0 runs, then task 1, then index 2 equals size
            // and onAllDone runs.
            index++;
            nextTask.execute(this);
        } else {
            //执行完了
            onAllDone();
        }
    }


    public static class TaskChainBuilder {

        /**
         * Handed to the chain as is, so tasks added after build also appear in the built chain,
         * and onAllDone empties this same list.
         */
        private List<ChainTask> tasks;

        public TaskChainBuilder() {
            this.tasks = new ArrayList<>();
        }

        public TaskChainBuilder addTask(ChainTask iTask) {
            tasks.add(iTask);
            return this;
        }

        public TaskChain build() {
            return new TaskChain(tasks);
        }
    }
}
