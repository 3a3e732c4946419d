/*
 * Emits exactly one UserInfo per collection, taking it from one of three origins chosen by flags
 * read from the cache when collection starts.
 */
package app.subscription4

import app.prefs.PreferenceKeys
import app.user.UserInfo
import app.cache.CacheStore
import app.pager.Pager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import app.domain.PageFlowSupplier
import app.domain.PageSource

class PageFlowSource(
    private val settings: CheckPermissionResultCmd,
    private val repository: CacheStore,
    private val source: PageSource,
    private val pager: Pager,
) : PageFlowSupplier {

    override fun invoke(): Flow<UserInfo> = flow {
        val userToken = repository.get(PreferenceKeys.userTokenKey, "")
        val isMpfEnabled = repository.get(PreferenceKeys.mpfEnabled, false)
        val isSignInEnabled = repository.get(PreferenceKeys.signInEnabled, false)

        // Branch order matters: with mpfEnabled true and an empty token the page source wins; a
        // non-empty token, or only signInEnabled set, goes to the permission flow; with both flags
        // false the pager loads it.
        val userInfo = when {
            userToken.isEmpty() && isMpfEnabled -> source().first()
            isMpfEnabled || isSignInEnabled -> settings.permissionFlow().first()
            else -> pager.load()
        }

        emit(userInfo)
    }
}
