/*
 * Binds the worker's assisted factory into a string-keyed map under the worker's fully qualified
 * class name. The key must be updated if the class is renamed or moved.
 */
package by.alrevex.app.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface FoodEntrySyncWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("by.alrevex.app.data.sync.FoodEntrySyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(FoodEntrySyncWorker_AssistedFactory factory);
}
