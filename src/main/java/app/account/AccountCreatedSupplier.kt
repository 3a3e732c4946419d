package app.account

import kotlinx.coroutines.flow.Flow

/** Whether the user has an account (signed up or signed in with an e-mail), as it changes. */
fun interface AccountCreatedSupplier {
    operator fun invoke(): Flow<Boolean>
}
