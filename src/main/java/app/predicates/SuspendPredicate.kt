package app.predicates

/** A yes/no answer that may have to wait (a flag, a stored state). */
fun interface SuspendPredicate {
    suspend operator fun invoke(): Boolean
}
