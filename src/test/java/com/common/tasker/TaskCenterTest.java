package com.common.tasker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {
    private final List<String> ran = new ArrayList<>();

    private PriorityTask task(String name, boolean waits) {
        PriorityTask task = new SimpleTask() {
            @Override
            public void run() {
                ran.add(getName());
            }

            @Override
            public boolean waitForNotifyFinish() {
                return waits;
            }
        };
        task.setName(name);
        return task;
    }

    @Test
    public void aTaskThatWaitsHoldsBackTheTasksAfterIt() {
        PriorityTask gdpr = task("GDPR", true);
        PriorityTask skipped = new ConditionalTask() {
            @Override
            public boolean getCanRunCondition() {
                return false;
            }

            @Override
            public void run() {
                ran.add("SKIPPED");
            }
        };
        PriorityTask age = task("AGE", false);
        List<String> finished = new ArrayList<>();
        Project.ProjectBuilder builder = new Project.ProjectBuilder(false);
        builder.add(gdpr);
        builder.add(skipped);
        builder.add(age).dependOn(gdpr);
        builder.setProjectName("RESUME").setProjectCallback(new ProjectCallback() {
            public void onProjectStart() {
            }

            public void onTaskFinish(String taskName) {
                finished.add(taskName);
            }

            public void onProjectFinish() {
                finished.add("END");
            }
        });
        TaskCenter center = TaskCenter.getInstance(RuntimeEnvironment.getApplication());
        center.addProject(builder.build(), 3);
        center.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("GDPR"), ran);

        gdpr.notifyWaitFinish();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("GDPR", "AGE"), ran);
        assertEquals(List.of("GDPR", "null", "AGE", "END"), finished.stream().map(String::valueOf).toList());
    }
}
