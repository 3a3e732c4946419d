package app.account

import help.entities.EmailSubjectItem

/** The subjects a support ticket can be about. */
fun interface ListSupplier {
    operator fun invoke(): List<EmailSubjectItem>

    /** Shared companion that factories take as their first argument but never read. */
    companion object
}
