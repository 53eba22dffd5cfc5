package app.layout

// String forms of IntParsers for Kotlin callers.
fun String?.parseIntOrDefault(defaultValue: Int) = IntParsers.parseIntOrDefault(this, defaultValue)

fun String?.parseIntOrZero() = IntParsers.parseIntOrZero(this)
