package org.ixnoro.app.reminders;

import androidx.work.Data;
import androidx.work.WorkerParameters;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import kotlinx.coroutines.Dispatchers;

/** Worker parameters for calling a worker's doWork directly (no WorkManager in the test). */
public final class WorkerParams {
    public static WorkerParameters of(Data input, int runAttemptCount) {
        return new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), runAttemptCount, 0, Executors.newSingleThreadExecutor(),
                Dispatchers.getDefault(), null, null, null, null);
    }
}
