/*
 * Lists the selectable stats periods, each pairing a day count with a Russian label.
 */
package by.alrevex.app.ui.stats

public enum class StatsPeriod(
  public val days: Long,
  public val label: String,
) {
  WEEK(days = 7L, label = "Неделя"),
  MONTH(days = 30L, label = "Месяц"),
  QUARTER(days = 90L, label = "3 месяца"),
}
