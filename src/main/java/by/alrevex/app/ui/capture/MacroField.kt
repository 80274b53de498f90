/*
 * Selects which one of the four macro values an edit applies to.
 */
package by.alrevex.app.ui.capture

enum class MacroField { KCAL, PROTEIN, FAT, CARBS }
