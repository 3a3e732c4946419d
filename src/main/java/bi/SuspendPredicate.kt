package bi

/** A yes/no check that may suspend. */
fun interface SuspendPredicate {
    suspend operator fun invoke(): Boolean
}
