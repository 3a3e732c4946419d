package advertising.adsources

import app.advertising.SupportedMediationPlatform
import kotlinx.coroutines.flow.Flow

/** The mediation platform the ads run on. */
fun interface MediationPlatformProvider : () -> Flow<SupportedMediationPlatform>
