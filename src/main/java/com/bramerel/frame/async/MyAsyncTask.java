/*
 * Single-use background task on a shared pool, with its result handed back through a Handler.
 * execute checks that the task is still PENDING, marks it RUNNING, calls onPreExecute on the
 * caller's thread and submits the FutureTask; WorkerTask runs doInBackground2, and the future's
 * done method posts the outcome to ResultHandler, which calls onPostExecute and marks the task
 * FINISHED. Subclasses supply doInBackground2 and onPostExecute.
 */
package com.bramerel.frame.async;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class MyAsyncTask<Params, Progress, Result> {

    public static final ThreadPoolExecutor executor;
    public static final ResultHandler resultHandler;
    /**
     * Volatile because it is written in handleMessage and read in execute, which can run on
     * different threads.
     */
    public volatile Status status;
    public final WorkerTask worker;
    public final FutureTask<Result> future;

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    public MyAsyncTask() {
        status = Status.PENDING;
        worker = new WorkerTask();
        future = new FutureTask<Result>(worker) {
            public final void done() {
                Message message;
                Object result = null;
                try {
                    // call always returns null, so the value posted here and passed to
                    // onPostExecute is null.
                    result = get();
                } catch (InterruptedException exception) {
                    android.util.Log.w("AsyncTask", exception);
                } catch (ExecutionException exception) {
                    throw new RuntimeException("ExecutionException RuntimeException - An error occured while executing doInBackground()", exception.getCause());
                } catch (CancellationException exception) {
                    // A cancelled task posts message 3, which ResultHandler passes over without
                    // calling onPostExecute or changing the status.
                    message = resultHandler.obtainMessage(3, new TaskResult(MyAsyncTask.this, new Object[]{null}));
                    message.sendToTarget();
                    return;
                } catch (Throwable t) {
                    new RuntimeException("Throwable RuntimeException - An error occured while executing doInBackground()", t);
                }

                message = resultHandler.obtainMessage(1, new TaskResult(MyAsyncTask.this, new Object[]{result}));
                message.sendToTarget();
            }
        };
    }

    public void onPreExecute() {
    }

    public abstract void onPostExecute(Result resu);

    public abstract void doInBackground2(Object... obj);

    public final void execute(Object... objArr) {
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("throw IllegalStateException -  the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("throw IllegalStateException -  the task has already been executed (a task can be executed only once)");
            }
        }
        status = Status.RUNNING;
        onPreExecute();
        // Params are stored before submission so that the worker thread sees them when call runs.
        worker.params = (Params[]) objArr;
        executor.execute(future);
    }

    // Delivers results back on the thread that loaded this class.
    public static final class ResultHandler extends Handler {
        public final void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            TaskResult<?> result = (TaskResult<?>) msg.obj;
            switch (msg.what) {
                case 1:
                    MyAsyncTask task = result.task;
                    task.onPostExecute(result.data[0]);
                    task.status = Status.FINISHED;
                    return;
                case 2:
                case 3:
                    result.task.getClass();
            }
        }
    }

    public abstract static class TaskCallable<Params, Result> implements Callable<Result> {
        public Params[] params;
    }

    public static final class TaskThreadFactory implements ThreadFactory {
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        public final Thread newThread(Runnable r) {
            // Threads are numbered from 1 in creation order, which shows in thread dumps.
            return new Thread(r, "MyAsyncTask #" + threadNumber.getAndIncrement());
        }
    }

    @SuppressWarnings("unchecked")
    public static final class TaskResult<Data> {
        public final Data data[];
        public final MyAsyncTask task;

        public TaskResult(MyAsyncTask task1, Data... data1) {
            task = task1;
            data = data1;
        }
    }

    public final class WorkerTask extends TaskCallable<Params, Result> {
        public final Result call() {
            // Priority 10 is the Android background thread priority, keeping this work below the
            // UI thread.
            Process.setThreadPriority(10);
            doInBackground2(params);
            return null;
        }
    }

    static {
        TaskThreadFactory tTF = new TaskThreadFactory();
        // With one core thread and a queue of 10, extra threads start only once the queue is full:
        // the first task runs, the next 10 wait, and the 12th starts a second thread, up to 10
        // threads; beyond 10 running and 10 queued, execute throws RejectedExecutionException.
        // Idle extra threads end after 10 seconds.
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>(10);
        executor = new ThreadPoolExecutor(1, 10, 10, TimeUnit.SECONDS, linkedBlockingQueue, tTF);
        resultHandler = new ResultHandler();
    }

}
