package app.thread.scheduler;

import com.dradenix.tool.thread.ThreadType;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.util.concurrent.Callable;

import app.thread.TaskRunner;
import app.thread.executor.ExecutorFactory;
import app.thread.executor.PriorityExecutor;

public class Schedulers {
    /**
     * Hook that replaces a given scheduler with the IO scheduler.
     **/
    public static volatile Function<Scheduler, Scheduler> schedulerHook;

    /**
     * Hook that supplies the IO scheduler in place of a scheduler factory.
     **/
    public static volatile Function<Callable<Scheduler>, Scheduler> callableHook;

    static {
        // Whatever scheduler is passed in, the hook always returns the shared IO scheduler.
        schedulerHook = new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler defaultScheduler) throws Exception {
                return SchedulerHolder.IO_SCHEDULER;
            }
        };
        // The factory callable is never invoked; the shared IO scheduler is returned instead.
        callableHook = new Function<Callable<Scheduler>, Scheduler>() {
            @Override
            public Scheduler apply(Callable<Scheduler> callable) throws Exception {
                return SchedulerHolder.IO_SCHEDULER;
            }
        };
    }

    /**
     * The holder defers building the scheduler and its executor until a hook first asks for it.
     */
    public static final class SchedulerHolder {
        public static final Scheduler IO_SCHEDULER;

        static {
            // sets up the shared task runner before the IO executor is taken
            TaskRunner runner = TaskRunner.InstanceHolder.INSTANCE;
            PriorityExecutor executor = ExecutorFactory.selectExecutor(ThreadType.IO_THREAD);
            // If the factory is disabled the executor is null here, which the scheduler cannot
            // use.
            IO_SCHEDULER = new ExecutorScheduler(executor, false);
        }
    }
}
