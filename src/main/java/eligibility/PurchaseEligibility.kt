package eligibility

/**
 * Whether the paywall's own purchase may go on; when not, [getData] is what the app's purchase
 * screen needs instead.
 */
interface PurchaseEligibility {
    fun isEligible(): Boolean

    fun getData(): String
}
