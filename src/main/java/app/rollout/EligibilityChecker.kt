/*
 * Decides whether the update described by an AppUpdateInfo applies to this device. apply reads the
 * build number, version name, market string, platform info, a minimum count and a premium flag
 * from injected sources, taking one value from each flow, then passes them to evaluateEligibility.
 * That method runs a set of exclusion filters and may defer the final answer to remoteGate.
 */
package app.rollout

import app.billing2.SuspendAction
import app.config.entities.AppUpdateInfo
import app.config.entities.MigrationType
import app.mapping2.LazyProvider
import app.state6.StateSupplier
import app.subscription3.DeeplinkSource
import app.supplier2.ResultSupplier
import kotlinx.coroutines.flow.first
import platform.PlatformInfo

class EligibilityChecker(
    private val deviceInfoSource: ResultSupplier,
    private val configSource: LazyProvider,
    private val minVersionSource: SuspendAction<Int>,
    private val remoteGate: ConfigUpdateStep,
    private val enabledSource: DeeplinkSource,
    private val countrySource: StateSupplier
) : ConfigApplier {

    /**
     * Every source is read again on each call. The first() reads suspend until their flow emits,
     * so apply can wait on the slowest source.
     */
    override suspend fun apply(info: AppUpdateInfo): Boolean {
        val appInfo = deviceInfoSource.invoke()
        val currentBuildNumber= appInfo.versionCode
        val versionName = appInfo.versionName
        val currentMarket = configSource.invoke().first()
        val platformInfo = countrySource.invoke().first()
        val minimumBuildNumber = minVersionSource.invoke()
        val isPremiumUser = enabledSource.invoke().first()
        // This is taken from the migration type's isOptional flag and not from a remote call. None
        // always yields false.
        val migrationEnabledRemotely = info.migrationType.isActiveState()

        return evaluateEligibility(
            info,
            currentBuildNumber,
            versionName,
            currentMarket,
            platformInfo,
            minimumBuildNumber,
            isPremiumUser,
            migrationEnabledRemotely,
        )
    }

    private suspend fun evaluateEligibility(
        info: AppUpdateInfo,
        currentBuild: Long,
        versionName: String,
        currentMarket: String,
        platformInfo: PlatformInfo,
        minimumBuildNumber: Int,
        isPremiumUser: Boolean,
        migrationEnabledRemotely: Boolean
    ): Boolean {
        // Any true clause excludes the device. For example, an installed build of 125 against
        // info.versionCode 125 is excluded because the update is not newer, while 120 passes. An
        // empty target list puts no limit on that criterion. The OS list passes if it contains
        // "Android" or the device's release string. ForceExceptPremium excludes only premium
        // users.
        val isNotCandidateByBasicCriteria = info.migrationType == MigrationType.None ||
                currentBuild >= info.versionCode ||
                (info.targetVersions.isNotEmpty() && !info.targetVersions.contains(versionName)) ||
                (info.targetCountries.isNotEmpty() && !info.targetCountries.contains(currentMarket)) ||
                (info.targetOperatingSystems.isNotEmpty() &&
                    !info.targetOperatingSystems.contains("Android") &&
                    !info.targetOperatingSystems.contains(platformInfo.version.release)) ||
                minimumBuildNumber < info.minBootCount ||
                (info.migrationType is MigrationType.ForceExceptPremium && isPremiumUser)

        if (isNotCandidateByBasicCriteria) return false

        // When the flag is false, a device that passed the filters is accepted without asking
        // remoteGate.
        if (!migrationEnabledRemotely) return true

        // The remote gate has the last word and may block the update
        val shouldBeBlockedUpdate = remoteGate.apply(info)
        // remoteGate returns true to block, so its result is inverted.
        return !shouldBeBlockedUpdate
    }

    /**
     * Force, Offer and ForceExceptPremium each report their own isOptional value.
     */
    private fun MigrationType.isActiveState(): Boolean {
        return when (this) {
            is MigrationType.Force -> this.isOptional
            is MigrationType.Offer -> this.isOptional
            is MigrationType.ForceExceptPremium -> this.isOptional
            MigrationType.None -> false
        }
    }
}
