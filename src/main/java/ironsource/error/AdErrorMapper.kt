package ironsource.error

import com.ironsource.mediationsdk.logger.IronSourceError
import com.quarato.feature.advertising.ironsource.domain.entity.IronSourceAdError

/** The program's error for an ironSource SDK error (its code and message; none given, an unknown one). */
object AdErrorMapper {
    fun map(error: IronSourceError?): IronSourceAdError =
        IronSourceAdError(error?.errorCode ?: -1, error?.errorMessage ?: "unknown ironSource error")
}
