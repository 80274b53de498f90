/*
 * Marks the assisted factory that the WorkManager Hilt integration uses to create ReminderWorker
 * objects.
 */
package by.alrevex.app.data.reminders;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface ReminderWorker_AssistedFactory extends WorkerAssistedFactory<ReminderWorker> {}
