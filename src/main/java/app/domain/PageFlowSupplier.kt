package app.domain

import app.user.UserInfo
import kotlinx.coroutines.flow.Flow

/** The user's info, read once: from the account when MPF or sign-in is on, else from this device. */
fun interface PageFlowSupplier {
    operator fun invoke(): Flow<UserInfo>
}
