/*
 * Declares the hook that injects dependencies into a CaloriesMessagingService instance.
 */
package by.alrevex.app.data.push;

public interface CaloriesMessagingService_GeneratedInjector {
  void injectCaloriesMessagingService(CaloriesMessagingService caloriesMessagingService);
}
