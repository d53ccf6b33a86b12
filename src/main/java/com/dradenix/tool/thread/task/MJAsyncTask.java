/*
 * Runs a subclass's doInBackground on a PriorityExecutor that ExecutorFactory picks for a
 * ThreadType, and hands the result to onPostExecute on the main thread through one shared
 * ResultHandler. execute moves status from PENDING to RUNNING and calls onPreExecute on the
 * caller's thread. It then stores the params on the WorkerCallable and submits the PrioritizedTask
 * that wraps it. The worker posts its own result after doInBackground; the task's done() posts
 * only when the worker never started, so a result is posted from one side only. finish, on the
 * main thread, sets FINISHED and skips onPostExecute for cancelled tasks.
 */
package com.dradenix.tool.thread.task;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import app.log.LogReporter;
import app.thread.TaskRunner;
import app.thread.executor.ExecutorFactory;
import app.thread.executor.PriorityExecutor;
import app.thread.priority.PrioritizedTask;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs doInBackground on a pool chosen by ThreadType and delivers the result to onPostExecute on
 * the main thread; each instance can be executed only once.
 */
public abstract class MJAsyncTask<Params, Progress, Result> {
    public static final TaskRunner executor = TaskRunner.InstanceHolder.INSTANCE;

    /**
     * Written by execute on the caller's thread and by finish on the main thread; volatile so each
     * thread reads the latest value.
     */
    public volatile Status status = Status.PENDING;

    // 任务是否已经取消
    public final AtomicBoolean cancelled = new AtomicBoolean();
    // 任务是否已经被执行
    public final AtomicBoolean started = new AtomicBoolean();
    /**
     * The Callable run by future; execute fills its params just before submitting, so call()
     * always sees them.
     */
    public final WorkerCallable<Params, Result> worker;
    /**
     * Wraps worker with the chosen priority; its done() override covers the paths where the worker
     * did not post a result itself.
     */
    public final PrioritizedTask<Result> future;

    /**
     * Message payload that pairs the task with its data, so the single static handler can call
     * back the right instance.
     */
    public static class TaskResult<Data> {
        public final MJAsyncTask task;
        public final Data[] data;

        public TaskResult(MJAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    /**
     * A null priority falls back to NORMAL.
     */
    public MJAsyncTask(ThreadPriority priority) {
        if (priority == null) {
            priority = ThreadPriority.NORMAL;
        }
        worker = new WorkerCallable<Params, Result>() {
            @Override
            public Result call() throws Exception {
                // Set before doInBackground so done() knows this worker posts the result itself
                // and does not post a second one.
                started.set(true);
                // Lowers the pool thread to Android's background priority for the duration of the
                // work.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                Result result = doInBackground(params);
                // Sends any Binder commands queued on this thread to the driver before the result
                // is handed off.
                Binder.flushPendingCommands();
                postResult(result);
                return result;
            }
        };
        future = new PrioritizedTask<Result>(worker, priority) {
            @Override
            public void done() {
                try {
                    // Returns the computed result, or throws one of the exceptions handled below.
                    Result result = get();
                    // call()未执行时，由此投递结果
                    if (!started.get()) {
                        postResult(result);
                    }
                } catch (InterruptedException e) {
                    LogReporter.errorWithStack("MJAsyncTask", e);
                } catch (ExecutionException e) {
                    // A failure inside doInBackground is rethrown with its original cause; no
                    // result message is posted on this path.
                    throw new RuntimeException("An error occurred while executing doInBackground()",
                            e.getCause());
                } catch (CancellationException e) {
                    // Marks the task cancelled so finish skips onPostExecute.
                    cancelled.set(true);
                    // call()未执行时，由此投递空结果
                    if (!started.get()) {
                        postResult(null);
                    }
                }
            }
        };
    }

    /**
     * Precondition: status is PENDING, otherwise this throws. A null threadType becomes
     * NORMAL_THREAD; the chosen executor decides which pool runs the work.
     */
    public final MJAsyncTask<Params, Progress, Result> execute(ThreadType threadType, Params... params) {
        if (null == threadType) {
            threadType = ThreadType.NORMAL_THREAD;
        }
        PriorityExecutor priorityExecutor = ExecutorFactory.selectExecutor(threadType);
        // With no executor, this returns without touching status or calling onPreExecute, so the
        // task stays PENDING and can still be executed later.
        if (priorityExecutor == null) {
            return this;
        }
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }
        status = Status.RUNNING;
        // Runs on the caller's thread before the work is queued, so it completes before
        // doInBackground starts.
        onPreExecute();
        worker.params = params;
        priorityExecutor.execute(future);

        return this;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Params... params);

    /**
     * After the asynchronous task ends.
     *
     * @param result The result of {@link #doInBackground(Object...)}.
     */
    public void onPostExecute(Result result) {
    }

    /**
     * Wraps the result in a TaskResult and sends MESSAGE_POST_RESULT to the main-thread handler;
     * it is called from the pool thread or from done(), and returns its input so call() can return
     * it unchanged.
     */
    public final Result postResult(Result result) {
        @SuppressWarnings("unchecked")
        Handler handler = getHandler();
        Message message = handler.obtainMessage(MESSAGE_POST_RESULT,
                new TaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    // handler操作
    public static ResultHandler handler;

    /**
     * Bound to the main looper, so handleMessage and finish run on the main thread whichever
     * thread first created it.
     */
    public static class ResultHandler extends Handler {
        public ResultHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            TaskResult result = (TaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    result.task.finish(result.data[0]);
                    break;
                // Progress messages are accepted but ignored.
                case MESSAGE_POST_PROGRESS:
                    break;
            }
        }
    }

    static final int MESSAGE_POST_RESULT = 0x1;
    static final int MESSAGE_POST_PROGRESS = 0x2;

    /**
     * Synchronized on the class so concurrent first calls from pool threads create only one
     * handler.
     */
    private static Handler getHandler() {
        synchronized (MJAsyncTask.class) {
            if (handler == null) {
                handler = new ResultHandler();
            }
            return handler;
        }
    }

    /**
     * Runs on the main thread; status becomes FINISHED even for a cancelled task, so it can never
     * be executed again.
     */
    private void finish(Result result) {
        if (!isCancelled()) {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,

        /**
         * Indicates that the task is running.
         */
        RUNNING,

        /**
         * Indicates that {@link MJAsyncTask#onPostExecute(Object)} has finished.
         */
        FINISHED,
    }

    /**
     * Callable that carries the params array handed to execute.
     */
    public static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        public Params[] params;
    }
}
