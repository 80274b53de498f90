package by.alrevex.app.data.premium

import by.alrevex.app.data.network.dto.EntitlementsDto
import by.alrevex.app.data.network.dto.PremiumOfferDto
import by.alrevex.app.data.network.dto.PremiumPurchaseResponseDto
import by.alrevex.app.domain.premium.Entitlements
import by.alrevex.app.domain.premium.PremiumOffer
import by.alrevex.app.domain.premium.PremiumPlan
import by.alrevex.app.domain.premium.PurchaseOutcome

/**
 * Any age group other than exactly "ADULT", including an unknown value, is treated as restricted.
 */
private fun EntitlementsDto.toDomain() = Entitlements(
    premium = premium,
    premiumUntil = premiumUntil?.let(::parseInstant),
    restrictedAgeGroup = ageGroup != "ADULT",
)

/**
 * An unparseable premiumUntil becomes null here instead of failing the whole offer.
 */
private fun PremiumOfferDto.toDomain() = PremiumOffer(
    premium = premium,
    premiumUntil = premiumUntil?.let(::parseInstant),
    balance = balance,
    maxAheadDays = maxAheadDays,
    availableDays = availableDays,
    plans = plans.map { PremiumPlan(code = it.code, days = it.days, points = it.points) },
)

/**
 * The same null fallback for premiumUntil applies to the purchase outcome.
 */
private fun PremiumPurchaseResponseDto.toDomain() = PurchaseOutcome(
    premiumUntil = premiumUntil?.let(::parseInstant),
    balance = balance,
    alreadyApplied = alreadyApplied,
)

// Ожидается ISO-8601; непарсящееся значение даёт null, а не исключение.
private fun parseInstant(value: String): java.time.Instant? =
    runCatching { java.time.Instant.parse(value) }.getOrNull()
