/*
 * Obtains the PendingEntryDao by passing the resolved CaloriesDatabase to DatabaseModule's
 * provider method. checkNotNullFromProvides turns a null DAO into an error instead of handing it
 * on. The database is resolved at each get call, so this factory stores only the provider, and
 * create is its sole entry point.
 */
package by.alrevex.app.di;

import by.alrevex.app.data.local.CaloriesDatabase;
import by.alrevex.app.data.local.entry.PendingEntryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvidePendingEntryDaoFactory implements Factory<PendingEntryDao> {
  private final Provider<CaloriesDatabase> databaseProvider;

  private DatabaseModule_ProvidePendingEntryDaoFactory(
      Provider<CaloriesDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PendingEntryDao get() {
    return providePendingEntryDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvidePendingEntryDaoFactory create(
      Provider<CaloriesDatabase> databaseProvider) {
    return new DatabaseModule_ProvidePendingEntryDaoFactory(databaseProvider);
  }

  public static PendingEntryDao providePendingEntryDao(CaloriesDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePendingEntryDao(database));
  }
}
