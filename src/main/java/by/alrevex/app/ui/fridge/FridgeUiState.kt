package by.alrevex.app.ui.fridge

import by.alrevex.app.domain.notebook.Fridge

/** Состояние листа Фридж. */
data class FridgeUiState(
  val fridge: Fridge? = null,
  val notInFamily: Boolean = false,
  val loadError: String? = null,
  val refreshing: Boolean = false,
  /** true, пока идёт подбор предложений. */
  val suggesting: Boolean = false,
  val message: String? = null,
)
