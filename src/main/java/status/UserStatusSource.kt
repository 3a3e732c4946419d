package status

import kotlinx.coroutines.flow.Flow

/** Whether the user is a VIP while the multi-platform account is off, as it changes. */
fun interface UserStatusSource {
    operator fun invoke(): Flow<Any>
}
