/*
 * Reads an Outcome's Ok value: onOk runs a side effect and returns the same receiver for chaining,
 * and valueOrNull gives null for anything not Ok.
 */
package by.alrevex.app.domain.notebook

inline fun <T> Outcome<T>.onOk(block: (T) -> Unit): Outcome<T> {
    if (this is Outcome.Ok) block(value)
    return this
}

fun <T> Outcome<T>.valueOrNull(): T? = (this as? Outcome.Ok)?.value
