package app.account

import help.entities.AppReport

/** One part of the support ticket's device report, read when the ticket is sent. */
fun interface SystemBuilder {
    suspend operator fun invoke(): AppReport

    /** Handed to the factories, which never read it. */
    companion object
}
