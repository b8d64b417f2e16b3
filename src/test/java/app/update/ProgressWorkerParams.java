package app.update;

import androidx.work.Data;
import androidx.work.ProgressUpdater;
import androidx.work.WorkerParameters;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import kotlinx.coroutines.Dispatchers;

/** Worker parameters for calling a worker's doWork directly, with its progress going to [progress]. */
final class ProgressWorkerParams {
    static WorkerParameters of(Data input, ProgressUpdater progress) {
        return new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(),
                Dispatchers.getDefault(), null, null, progress, null);
    }
}
