package app.ccpa.flow

import app.ccpa.ResetInvoker

/** Ends the CCPA flow when its validated dialog is left. */
class CcpaValidationUseCase(private val source: CcpaValidationSource) : ResetInvoker {
    override suspend fun invoke() = source()
}
