package by.alrevex.app.ui.onboarding

/**
 * Russian plural for years: 1 and 21 give "год", 2–4 and 22 give "года", 11–14 and 5 give "лет";
 * negative n always yields "лет".
 */
private fun yearsWord(n: Int): String { val mod10 = n % 10; val mod100 = n % 100; return when { mod10 == 1 && mod100 != 11 -> "год"; mod10 in 2..4 && (mod100 < 10 || mod100 >= 20) -> "года"; else -> "лет" } }
