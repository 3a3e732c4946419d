package advertising

import app.advertising.SupportedMediationPlatform
import kotlinx.coroutines.flow.SharedFlow

/** The ad platform currently active; its replay cache holds the latest one, if known. */
fun interface ActivePlatformProvider : ThunkG {
    override fun invoke(): SharedFlow<SupportedMediationPlatform>
}
