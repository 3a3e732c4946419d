package sidemenu

import kotlinx.coroutines.flow.Flow

/** Whether the side-menu feature is on, as the remote config changes. */
fun interface FeatureProvider {
    operator fun invoke(): Flow<Boolean>
}
