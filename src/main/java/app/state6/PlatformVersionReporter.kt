package app.state6

import analytics3.UserProperty2
import app.callbacks4.ZeroArgFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import platform.PlatformInfo
import reporting.Preferences

/**
 * Reporter that bridges [PlatformInfo] changes to the analytics reporting system.
 *
 * This class collects [PlatformInfo.version] changes and reports them as user properties
 * to the analytics system.
 *
 * @param infoProvider Provider that emits flow of [PlatformInfo] changes
 * @param reporter Reporter that sends the platform version as a user property
 * @param scope The [CoroutineScope] in which to run the reporting operation
 */
@Suppress("unused")
class PlatformVersionReporter(
    private val infoProvider: StateSupplier,
    private val reporter: Preferences,
    private val scope: CoroutineScope,
) : ZeroArgFunction {

    /**
     * Starts collecting [PlatformInfo] changes and reporting them as user properties
     * until the [scope] is cancelled.
     */
    fun reportPlatformVersion() {
        // Returns at once. Each call launches another collector in scope, so calling it twice
        // reports every emission twice. Collection lasts until scope is cancelled.
        infoProvider()
            .onEach { platformInfo ->
                reporter.report(
                    property = UserProperty2(
                        name = "platform_version",
                        value = platformInfo.version.version.toString(),
                    ),
                )
            }
            .launchIn(scope)
    }

    /**
     * Delegates so this reporter can be passed wherever a ZeroArgFunction starter is expected.
     */
    override fun invoke() {
        reportPlatformVersion()
    }
}
