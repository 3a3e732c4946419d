/*
 * Builds an EligibilityChecker from fixed collaborators, so each test varies only the
 * AppUpdateInfo and two flags, then reads the Boolean that apply returns. The fixed device is
 * build 50, version name 1.0, country DE, OS version 15 at API 35, with 3 boots. Each assertion
 * moves one field across that line.
 */
package start

import app.appinfo.AppInfoData
import app.billing2.SuspendAction
import app.config.entities.AppUpdateInfo
import app.config.entities.MigrationType
import app.config.entities.UpdateData
import app.mapping2.LazyProvider
import app.rollout.ConfigUpdateStep
import app.rollout.EligibilityChecker
import app.state6.StateSupplier
import app.subscription3.DeeplinkSource
import app.supplier2.ResultSupplier
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import platform.DeviceType
import platform.PlatformInfo
import platform.Version

/** Whether the splash's update dialog applies to this device (build 50, "1.0", in DE, premium, 3 boots). */
class EligibilityCheckerTest {

    private val data = UpdateData(title = "Update", description = "A new version", packageName = "com.free.vpn")

    /**
     * premium feeds the DeeplinkSource flow, and gateBlocks is what ConfigUpdateStep.apply
     * returns; runBlocking waits for the suspending apply.
     */
    private fun eligible(info: AppUpdateInfo, premium: Boolean = false, gateBlocks: Boolean = false): Boolean = runBlocking {
        EligibilityChecker(
            object : ResultSupplier { override fun invoke() = AppInfoData("id", "com.free.vpn", 50, "1.0") },
            object : LazyProvider { override fun invoke() = flowOf("DE") },
            object : SuspendAction<Int> { override suspend fun invoke(): Int = 3 },
            object : ConfigUpdateStep { override suspend fun apply(update: AppUpdateInfo): Boolean = gateBlocks },
            DeeplinkSource { flowOf(premium) },
            object : StateSupplier {
                override fun invoke() = flowOf(PlatformInfo("maker", "model", Version("15", 35), DeviceType.values().first()))
            },
        ).apply(info)
    }

    @Test
    fun aForcedUpdateForANewerBuildApplies() {
        assertEquals(true, eligible(AppUpdateInfo(versionCode = 51, migrationType = MigrationType.Force(data))))
    }

    @Test
    fun eachTargetingRuleCanExcludeTheDevice() {
        // Base case: versionCode 60 against build 50. Each line below changes one field, so that
        // single rule is the only cause of false.
        val force = AppUpdateInfo(versionCode = 60, migrationType = MigrationType.Force(data))
        assertEquals(false, eligible(force.copy(migrationType = MigrationType.None)))
        // A versionCode equal to the installed build 50 is not newer and is excluded; 51 in the
        // first test is enough to apply.
        assertEquals(false, eligible(force.copy(versionCode = 50)))
        assertEquals(false, eligible(force.copy(targetVersions = listOf("2.0"))))
        assertEquals(false, eligible(force.copy(targetCountries = listOf("US"))))
        // The OS target is matched against the version string "15", so "14" excludes the device
        // and "15" passes.
        assertEquals(false, eligible(force.copy(targetOperatingSystems = listOf("14"))))
        // A minimum of 4 boots against 3 excludes the device, while a minimum of 3 passes, so the
        // bound is inclusive.
        assertEquals(false, eligible(force.copy(minBootCount = 4)))
        // ForceExceptPremium excludes the device when the user is premium.
        assertEquals(false, eligible(force.copy(migrationType = MigrationType.ForceExceptPremium(data)), premium = true))
        assertEquals(true, eligible(force.copy(targetCountries = listOf("DE"), targetOperatingSystems = listOf("15"), minBootCount = 3)))
    }

    @Test
    fun anOptionalUpdateIsLeftToTheRemoteGate() {
        val optional = AppUpdateInfo(versionCode = 60, migrationType = MigrationType.Offer(data, isOptional = true))
        // An optional offer follows the gate: when the gate returns true, the device is not
        // eligible.
        assertEquals(false, eligible(optional, gateBlocks = true))
        assertEquals(true, eligible(optional, gateBlocks = false))
        // An Offer without isOptional set ignores the gate and stays eligible even when the gate
        // blocks.
        assertEquals(true, eligible(optional.copy(migrationType = MigrationType.Offer(data)), gateBlocks = true))
    }
}
