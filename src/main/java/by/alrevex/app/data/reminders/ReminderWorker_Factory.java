/*
 * Creates ReminderWorker objects that need both call-time arguments and injected services. The
 * Context and WorkerParameters come from the caller of get, while settings, diary and scheduler
 * come from Providers stored by create. Unlike the other factories, this class implements no
 * Factory interface, because get needs those two call-time arguments.
 */
package by.alrevex.app.data.reminders;

import android.content.Context;

import androidx.work.WorkerParameters;

import by.alrevex.app.data.settings.SettingsRepository;
import by.alrevex.app.domain.diary.DiaryRepository;

import dagger.internal.Provider;

public final class ReminderWorker_Factory {
  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<DiaryRepository> diaryProvider;

  private final Provider<ReminderScheduler> schedulerProvider;

  private ReminderWorker_Factory(Provider<SettingsRepository> settingsProvider,
      Provider<DiaryRepository> diaryProvider, Provider<ReminderScheduler> schedulerProvider) {
    this.settingsProvider = settingsProvider;
    this.diaryProvider = diaryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Context and params are supplied by the caller, while the three service Providers are queried
   * on every call.
   */
  public ReminderWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, settingsProvider.get(), diaryProvider.get(), schedulerProvider.get());
  }

  public static ReminderWorker_Factory create(Provider<SettingsRepository> settingsProvider,
      Provider<DiaryRepository> diaryProvider, Provider<ReminderScheduler> schedulerProvider) {
    return new ReminderWorker_Factory(settingsProvider, diaryProvider, schedulerProvider);
  }

  /**
   * The argument order must match the ReminderWorker constructor.
   */
  public static ReminderWorker newInstance(Context context, WorkerParameters params,
      SettingsRepository settings, DiaryRepository diary, ReminderScheduler scheduler) {
    return new ReminderWorker(context, params, settings, diary, scheduler);
  }
}
