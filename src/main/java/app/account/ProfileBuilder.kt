package app.account

import help.entities.ZendeskApiTimeoutConfig

/** The help desk calls' timeouts, from the remote config. */
fun interface ProfileBuilder {
    suspend operator fun invoke(): ZendeskApiTimeoutConfig

    /** Handed to the factory, which never reads it. */
    companion object
}
