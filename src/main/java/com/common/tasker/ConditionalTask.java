package com.common.tasker;

/**
 * A task that runs only when its condition holds; otherwise it is skipped and told so.
 */
public abstract class ConditionalTask extends PriorityTask {

    public boolean getCanRunCondition() {
        return true;
    }

    /** Called instead of run() when the condition does not hold. */
    public void notifyNotRunConditionMakeEffect() {
    }
}
