/*
 * Marks the factory type that turns a Context and WorkerParameters into a FoodEntrySyncWorker.
 */
package by.alrevex.app.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface FoodEntrySyncWorker_AssistedFactory extends WorkerAssistedFactory<FoodEntrySyncWorker> {
}
