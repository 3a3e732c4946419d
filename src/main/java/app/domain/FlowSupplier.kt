package app.domain

import kotlinx.coroutines.flow.Flow

/** Whether the premium subscription is synced to the account, as it changes. */
fun interface FlowSupplier {
    operator fun invoke(): Flow<Boolean>
}
