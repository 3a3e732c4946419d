/*
 * Sealed base for the billing errors in this package: each carries an integer code and an optional
 * message, and subclasses can only be declared alongside it.
 */
package com.quarato.base.purchase.domain.entities

sealed class BillingOperationException protected constructor(
    val code: Int,
    message: String?
) : Exception(message) {

    private val exceptionName: String
        get() = this::class.simpleName.toString()

    /**
     * Builds the runtime subclass name followed by code and message in braces, e.g.
     * "ConnectionFailureException{code=3, message=null}".
     */
    override fun toString(): String {
        var name = exceptionName
        name += "{"
        name += "code=${code}, message=${message}"
        name += "}"
        return name
    }
}
