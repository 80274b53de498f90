/*
 * Builds the WorkerParameters for a single doWork() run in a test. It uses a random id, empty
 * input and tags, and run attempt and generation both 0. One new single-thread executor backs both
 * the worker's background executor and WorkManager's task executor.
 */
package by.alrevex.app.data;

import android.content.Context;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import kotlinx.coroutines.Dispatchers;

/** Parameters for running a worker's doWork() once, as WorkManager hands them to it (no progress or foreground). */
final class WorkerParams {
    static WorkerParameters once() {
        // A fresh executor on every call, so separate runs share no thread.
        Executor executor = Executors.newSingleThreadExecutor();
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, executor, Dispatchers.getDefault(),
                new WorkManagerTaskExecutor(executor), new WorkerFactory() {
                    // This factory creates no workers: each createWorker call returns null,
                    // whatever the name.
                    @Override
                    public ListenableWorker createWorker(Context context, String name, WorkerParameters parameters) {
                        return null;
                    }
                }, null, null);
    }

    /**
     * Only the static once() is used, so the class is never instantiated.
     */
    private WorkerParams() {
    }
}
