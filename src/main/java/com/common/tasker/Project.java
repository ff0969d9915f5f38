package com.common.tasker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A named list of startup tasks, run in the order they were added (by execute priority where
 * that is set), each after the tasks it depends on.
 */
public class Project {
    final String name;
    final List<PriorityTask> tasks;
    final ProjectCallback callback;
    final ProjectMonitor monitor;
    final boolean debug;

    private Project(ProjectBuilder builder) {
        this.name = builder.name;
        this.tasks = Collections.unmodifiableList(new ArrayList<>(builder.tasks));
        this.callback = builder.callback;
        this.monitor = builder.monitor;
        this.debug = builder.debug;
    }

    public String getName() {
        return name;
    }

    public static class ProjectBuilder {
        private final boolean debug;
        private final List<PriorityTask> tasks = new ArrayList<>();
        private PriorityTask last;
        private String name;
        private ProjectCallback callback;
        private ProjectMonitor monitor;

        public ProjectBuilder(boolean debug) {
            this.debug = debug;
        }

        public ProjectBuilder add(PriorityTask task) {
            tasks.add(task);
            last = task;
            return this;
        }

        /** The task added last starts only after the given one has finished. */
        public ProjectBuilder dependOn(PriorityTask task) {
            last.dependencies.add(task);
            return this;
        }

        public ProjectBuilder setProjectName(String name) {
            this.name = name;
            return this;
        }

        public ProjectBuilder setProjectCallback(ProjectCallback callback) {
            this.callback = callback;
            return this;
        }

        public ProjectBuilder setProjectMonitor(ProjectMonitor monitor) {
            this.monitor = monitor;
            return this;
        }

        public Project build() {
            List<PriorityTask> ordered = new ArrayList<>(tasks);
            ProcessUtils.sortByPriority(ordered);
            tasks.clear();
            tasks.addAll(ordered);
            return new Project(this);
        }
    }
}
