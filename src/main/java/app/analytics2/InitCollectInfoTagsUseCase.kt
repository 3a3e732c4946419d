/*
 * Runs the five tag-initialisation steps in one fixed order: device, user, purchase, debug, and
 * connection last. invoke simply delegates to runAll.
 */
package app.analytics2

public data class InitCollectInfoTagsUseCase(
    private val initDebugInfoUseCase: ConnectCommand,
    private val initDeviceInfoUseCase: SetAppLaunchedAfterRebootStateCmd,
    private val initUserInfoUseCase: SyncTask,
    private val initPurchaseInfoUseCase: ShowNoNetworkTopSnackbarCmd,
    private val manageConnectionInfoUseCase: ActivityProvider,
) : ReconnectOnConnectModeUpdatedCmd {

    /**
     * The call order differs from the constructor order, so keep it here when adding steps.
     */
    public fun runAll() {
        initDeviceInfoUseCase()
        initUserInfoUseCase()
        initPurchaseInfoUseCase()
        initDebugInfoUseCase()
        manageConnectionInfoUseCase()
    }

    override operator fun invoke() = runAll()

    /**
     * Replaces the data-class default with a string under the Impl name.
     */
    override fun toString(): String =
        "InitCollectInfoTagsUseCaseImpl(initDebugInfoUseCase=" + initDebugInfoUseCase +
            ", initDeviceInfoUseCase=" + initDeviceInfoUseCase +
            ", initUserInfoUseCase=" + initUserInfoUseCase +
            ", initPurchaseInfoUseCase=" + initPurchaseInfoUseCase +
            ", manageConnectionInfoUseCase=" + manageConnectionInfoUseCase +
            ")"
}
