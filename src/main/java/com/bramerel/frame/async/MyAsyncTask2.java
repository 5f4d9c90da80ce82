/*
 * Single-use background task that produces a Bitmap and delivers it through a Handler, with tasks
 * run one at a time in submission order. execute2 moves the task from PENDING to RUNNING and hands
 * its FutureTask to the static SerialExecutor, which feeds the thread pool one task at a time.
 * WorkerTask posts the result itself; the future's done method posts only when call never ran, and
 * ResultHandler skips onPostExecute for cancelled tasks but marks every delivered task FINISHED.
 */
package com.bramerel.frame.async;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class MyAsyncTask2<Params, Progress, Result> {

    public final AtomicBoolean cancelled;
    public final MyAsyncTask2.WorkerTask worker;
    /**
     * Set at the start of call, this tells done whether the worker has already posted a result, so
     * each run posts only once.
     */
    public final AtomicBoolean taskInvoked;
    public volatile MyAsyncTask2.Status status;
    public final FutureTask<Result> future;
    public static volatile SerialExecutor serialExecutor;
    public static final ThreadPoolExecutor executor;
    public static final ResultHandler resultHandler;

    public static enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    public MyAsyncTask2() {
        cancelled = new AtomicBoolean();
        worker = new WorkerTask();
        taskInvoked = new AtomicBoolean();
        status = Status.PENDING;

        future = new FutureTask<Result>(worker) {
            public final void done() {
                try {
                    Object result = get();
                    // In a normal run call has already posted, so this send happens only when the
                    // future finished without call starting.
                    if (!taskInvoked.get()) {
                        resultHandler.obtainMessage(1, new TaskResult(MyAsyncTask2.this, new Object[]{result})).sendToTarget();
                    }
                } catch (InterruptedException exception) {
                    android.util.Log.w("AsyncTask", exception);
                } catch (ExecutionException exception) {
                    throw new RuntimeException("ExecutionException RuntimeException - An error occured while executing doInBackground()", exception.getCause());
                } catch (CancellationException exception) {
                    // Cancelled before starting: a null result is posted so the handler still
                    // moves the task to FINISHED, and onPostExecute is skipped because cancelled
                    // is set.
                    if (!taskInvoked.get()) {
                        resultHandler.obtainMessage(1, new TaskResult(MyAsyncTask2.this, new Object[]{null})).sendToTarget();
                    }
                }
            }
        };
    }

    public abstract Bitmap doInBackground3(Object... objs);

    public final void execute2(Object... objArr) {
        SerialExecutor executor2 = serialExecutor;
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("throw IllegalStateException - Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("throw IllegalStateException - Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        status = MyAsyncTask2.Status.RUNNING;
        worker.params = (Params[]) objArr;
        // Unlike MyAsyncTask, no onPreExecute hook runs before submission.
        executor2.execute(future);
    }

    public abstract void onPostExecute(Result result);

    /**
     * The flag is set before cancelling the future so that any result still posted afterwards is
     * dropped by ResultHandler; cancel(true) interrupts the worker if it is running.
     */
    public final void cancel() {
        cancelled.set(true);
        future.cancel(true);
    }

    public static final class TaskResult<Data> {
        public final Data data[];
        public final MyAsyncTask2 task;

        public TaskResult(MyAsyncTask2 task1, Data... data1) {
            task = task1;
            data = data1;
        }
    }

    // Runs queued tasks one after another on the shared thread pool.
    public static final class SerialExecutor implements Executor {
        public Runnable active;
        public final ArrayDeque<Runnable> tasks;

        public final synchronized void scheduleNext() {
            Runnable remove = (Runnable) tasks.poll();
            active = remove;
            // A null poll means the queue is empty, and active stays null so that the next execute
            // starts the chain again.
            if (remove != null) {
                executor.execute(active);
            }
        }

        public final synchronized void execute(final Runnable command) {
            tasks.offer(new Runnable() {
                public final void run() {
                    try {
                        command.run();
                    } finally {
                        // Running scheduleNext in finally starts the next task even when the
                        // current one throws.
                        scheduleNext();
                    }
                }
            });
            // Only an idle executor starts a task here; otherwise the wrapper waits until the
            // running task's finally block polls it.
            if (active == null) {
                scheduleNext();
            }
        }

        public SerialExecutor() {
            tasks = new ArrayDeque();
        }
    }

    public static final class TaskThreadFactory implements ThreadFactory {
        public final AtomicInteger threadNumber;

        public final Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
        }

        public TaskThreadFactory() {
            threadNumber = new AtomicInteger(1);
        }
    }

    public abstract static class TaskCallable<Params, Result> implements Callable<Result> {
        public Params[] params;
    }

    public static final class ResultHandler extends Handler {
        public final void handleMessage(Message msg) {
            TaskResult<?> result = (TaskResult<?>) msg.obj;
            switch (msg.what) {
                case 1:
                    MyAsyncTask2 asyncTask = result.task;
                    Object obj = result.data[0];
                    if (!asyncTask.cancelled.get()) {
                        asyncTask.onPostExecute(obj);
                    }
                    asyncTask.status = MyAsyncTask2.Status.FINISHED;
                    return;

                case 2:
                    result.task.getClass();
            }
        }

        public ResultHandler() {
        }
    }

    public final class WorkerTask extends TaskCallable<Params, Result> {

        public final Result call() {
            taskInvoked.set(true);
            Process.setThreadPriority(10);
            Object result = doInBackground3(super.params);
            // Posting here delivers the result as soon as doInBackground3 returns, before the
            // future records its completion.
            resultHandler.obtainMessage(1, new TaskResult(MyAsyncTask2.this, new Object[]{result})).sendToTarget();
            return (Result) result;
        }
    }

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        SerialExecutor serialExecutor3 = new SerialExecutor();
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>(128);
        TaskThreadFactory tTF = new TaskThreadFactory();
        // Sized from the processor count: with 4 processors the pool keeps 5 core threads, grows
        // to 9 and queues up to 128. Tasks from execute2 pass through the serial executor, so they
        // use one pool thread at a time.
        executor = new ThreadPoolExecutor(availableProcessors + 1, availableProcessors * 2 + 1, 1, TimeUnit.SECONDS, linkedBlockingQueue, tTF);
        serialExecutor = serialExecutor3;
        resultHandler = new ResultHandler();
    }

}
