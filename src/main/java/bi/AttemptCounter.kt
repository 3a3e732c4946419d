package bi

import kotlinx.coroutines.flow.Flow

/** Source of the GDPR consent answer: emits whether consent is given. */
fun interface AttemptCounter {
    operator fun invoke(): Flow<Boolean>
}
