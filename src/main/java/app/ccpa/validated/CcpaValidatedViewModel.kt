package app.ccpa.validated

import app.ccpa.ResetCCPAFlowCmd
import app.ccpa.ResetCcpaInvoker
import app.ccpa.flow.CcpaValidationUseCase
import app.ccpa.ItemHandler
import ccpa.CCPAViewState
import viewmodel.BaseViewModel

/** The CCPA validated dialog's state: where it navigates; its one command resets the CCPA flow. */
class CcpaValidatedViewModel(useCase: CcpaValidationUseCase) : BaseViewModel<CCPAViewState>(
    CCPAViewState(),
    ResetCcpaInvoker(ResetCCPAFlowCmd.ResetCcpaHandler(useCase)).let { router -> { cmd -> router(cmd as ItemHandler) } },
)
