/*
 * Points screen state; the defaults describe a first load with no points and no error.
 */
package by.alrevex.app.ui.points

import by.alrevex.app.domain.points.Points
import by.alrevex.app.domain.points.PointsError

data class PointsUiState(
  val loading: Boolean = true,
  val refreshing: Boolean = false,
  val points: Points? = null,
  val error: PointsError? = null,
)
