package app.foreground

/** Supplies a value on each call. */
fun interface ResultSupplier<T> {
    operator fun invoke(): T
}
