/*
 * A FutureTask that a priority queue can order. High-priority tasks come first, and among tasks of
 * equal priority the one created earlier runs first, by a creation index taken from a shared
 * counter. Failures are logged under the task's name before the future records them.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class PriorityFutureTask<V> extends FutureTask<V> implements Comparable {
    public final TaskExecutor taskExecutor;
    public final long index;
    public final String taskName;
    public final boolean highPriority;

    public PriorityFutureTask(TaskExecutor taskExecutor, Runnable runnable, boolean highPriority, String taskName) {
        super(runnable, null);
        this.taskExecutor = taskExecutor;
        Preconditions2.checkNotNull(taskName);
        // Each task takes an index one higher than the task created before it, which serves as the
        // first-in, first-out tie-breaker in compareTo.
        this.index = TaskExecutor.nextIndex().getAndIncrement();
        this.taskName = taskName;
        this.highPriority = highPriority;
        // Past Long.MAX_VALUE the counter wraps to Long.MIN_VALUE, so later tasks would sort ahead
        // of older ones; the warning marks that point.
        if (this.index == Long.MAX_VALUE) {
            taskExecutor.services.getLogger().warning().log("Tasks index overflow");
        }
    }

    public PriorityFutureTask(TaskExecutor taskExecutor, Callable callable, boolean highPriority, String taskName) {
        super(callable);
        this.taskExecutor = taskExecutor;
        Preconditions2.checkNotNull(taskName);
        this.index = TaskExecutor.nextIndex().getAndIncrement();
        this.taskName = taskName;
        this.highPriority = highPriority;
        if (this.index == Long.MAX_VALUE) {
            taskExecutor.services.getLogger().warning().log("Tasks index overflow");
        }
    }

    @Override
    public final int compareTo(Object obj) {
        PriorityFutureTask other = (PriorityFutureTask) obj;

        if(this.highPriority == other.highPriority){
            if(this.index < other.index) return -1;
            else if(this.index > other.index) return 1;
            else {
                taskExecutor.services.getLogger().debug().log("Two tasks share the same index. index", this.index);
            }
            return 0;
        }
        else{
            if(this.highPriority) return -1;
            else return 1;
        }

    }


    @Override
    public final void setException(Throwable th) {
        this.taskExecutor.services.getLogger().warning().log(this.taskName, th);
        super.setException(th);
    }
}
