package bi

import kotlinx.coroutines.flow.Flow

/** Emits whether the user counts as being in a Google consent enabled country. */
fun interface FlowProvider {
    operator fun invoke(): Flow<Boolean>
}
