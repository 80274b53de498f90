/*
 * Registers the ReminderWorker assisted factory in a map keyed by the worker's fully qualified
 * class name, so a lookup by that string finds it.
 */
package by.alrevex.app.data.reminders;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface ReminderWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("by.alrevex.app.data.reminders.ReminderWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(ReminderWorker_AssistedFactory factory);
}
