/*
 * Builds a one-time diagnostic report of the MPF subscription from a single snapshot of the user
 * info. It derives an active/inactive label and a customer-role flag, then fills four fields of an
 * EnumMap. When MPF is off, three of those fields become "-". The custom field list is left empty.
 */
package app.account

import help.entities.AppReport
import help.entities.CustomField
import support.diagnostics.DiagnosticField
import app.user.AccountType
import app.user.SubscriptionStatus
import app.user.UserStateCode
import kotlinx.coroutines.flow.first
import billing.BillingClient2
import java.util.EnumMap

/**
 * Loads the MPF subscription status for a user
 * and provides the information as an [AppReport].
 */
internal class MpfStatusLoader(
    private val repository: BillingClient2
) : SystemBuilder {
    override suspend operator fun invoke(): AppReport {
        // first() suspends until the flow emits once, then stops collecting.
        val userInfo = repository.observeUserInfo().first()
        val isMpfEnabled = userInfo.isMpfEnabled
        // This state pair forces "inactive" even when the status string is neither expired nor
        // free.
        val areStatesUnavailable = userInfo.userState ==
                UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_SIGNED_UP.value &&
                userInfo.userStateMPF == UserStateCode.SECONDARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION.value

        // Case is ignored here, so a status of "Expired" also yields "inactive".
        val subscriptionStatus = if (userInfo.status
                .equals(SubscriptionStatus.EXPIRED.value, ignoreCase = true)
            || userInfo.status
                .equals(SubscriptionStatus.FREE.value, ignoreCase = true)
            || areStatesUnavailable
        ) {
            "inactive"
        } else {
            "active"
        }
        val isPrimaryDevice = userInfo.role == AccountType.CUSTOMER.value

        val data = EnumMap<DiagnosticField, String>(DiagnosticField::class.java).apply {
            this[DiagnosticField.MPF_SUBSCRIPTION_STATUS] =
                if (isMpfEnabled) subscriptionStatus else "-"
            this[DiagnosticField.MPF_PRIMARY_DEVICE] =
                if (isMpfEnabled) userInfo.isRootDevice.toString() else "-"
            // This field is written whether or not MPF is enabled, as "true" or "false".
            this[DiagnosticField.MPF] = isMpfEnabled.toString()
            // This holds the customer-role flag computed above, not the root-device value.
            this[DiagnosticField.MPF_LOGIN_STATUS] =
                if (isMpfEnabled) isPrimaryDevice.toString() else "-"
        }

        val customFields = listOf<CustomField>()

        return AppReport(
            fieldsMap = data,
            customFields = customFields
        )
    }
}
