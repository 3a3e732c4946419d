/*
 * Models the closed set of data-processing purposes, each a singleton carrying a wire name and a
 * set of built-in attributes listed against it. The name is the one string used in both
 * directions: DataProcessingPurposeSerializer writes and reads it, fromName maps it back, and
 * toString returns it. toPLYDataProcessingPurpose converts each purpose one-to-one into the
 * matching PLYDataProcessingPurpose value. Because the class is sealed, adding a purpose makes the
 * when expressions in the converter and the serializer fail to compile until they are extended.
 * fromName must be extended by hand, since its else branch hides the gap.
 */
package io.fenteno.models.privacy

import io.fenteno.ext.PLYDataProcessingPurpose
import kotlinx.serialization.Serializable

/**
 * Purposes are written and read as their bare name string through the custom serializer, rather
 * than as objects with a type discriminator.
 */
@Serializable(with = DataProcessingPurposeSerializer::class)
sealed class DataProcessingPurpose {
    /**
     * Stable lowercase identifier that is both the JSON form and the fromName key; renaming one
     * means strings written under the old name no longer deserialize.
     */
    abstract val name: String
    /**
     * Built-in attributes listed against this purpose; the two purposes with none listed use an
     * empty set rather than null.
     */
    abstract val restrictedAttributes: Set<BuiltInAttribute>

    /**
     * Exhaustive when over the sealed subtypes: each of the five purposes maps to the same-named
     * PLYDataProcessingPurpose entry.
     */
    fun toPLYDataProcessingPurpose(): PLYDataProcessingPurpose {
        return when (this) {
            Analytics -> PLYDataProcessingPurpose.Analytics
            IdentifiedAnalytics -> PLYDataProcessingPurpose.IdentifiedAnalytics
            Campaigns -> PLYDataProcessingPurpose.Campaigns
            Personalization -> PLYDataProcessingPurpose.Personalization
            ThirdPartyIntegrations -> PLYDataProcessingPurpose.ThirdPartyIntegrations
        }
    }

    object Analytics : DataProcessingPurpose() {
        override val name = "analytics"
        /**
         * Twenty-eight attributes; Personalization declares an identical but separate set, so
         * editing one list does not change the other.
         */
        override val restrictedAttributes = setOf(
            BuiltInAttribute.Consent.CONSECUTIVE_DAYS_OPENED,
            BuiltInAttribute.Consent.CURRENT_APP_SESSION_AT,
            BuiltInAttribute.Consent.DISMISS_COUNT_BY_PLACEMENT,
            BuiltInAttribute.Consent.DISMISS_COUNT_BY_SCREEN,
            BuiltInAttribute.Consent.DISPLAY_COUNT_BY_PLACEMENT,
            BuiltInAttribute.Consent.DISPLAY_COUNT_BY_SCREEN,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_CUMULATED_REVENUES_IN_USD,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_DURATION_IN_DAYS,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_DURATION_IN_WEEKS,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_DURATION_IN_MONTHS,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_EXPIRED_AT,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_OFFER_TYPE,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_PLAN,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_PROMOTIONAL_OFFER,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_STARTED_AT,
            BuiltInAttribute.Consent.LAST_APP_SESSION_AT,
            BuiltInAttribute.Consent.LAST_PLACEMENT_CONVERTED,
            BuiltInAttribute.Consent.LAST_PLACEMENT_DISPLAYED,
            BuiltInAttribute.Consent.LAST_PRESENTATION_CONVERTED,
            BuiltInAttribute.Consent.LAST_PRESENTATION_DISMISSED,
            BuiltInAttribute.Consent.LAST_PRESENTATION_DISMISSED_AT,
            BuiltInAttribute.Consent.LAST_PRESENTATION_DISPLAYED,
            BuiltInAttribute.Consent.LAST_PRESENTATION_DISPLAYED_AT,
            BuiltInAttribute.Consent.NUMBER_OF_PRESENTATION_DISMISSED,
            BuiltInAttribute.Consent.NUMBER_OF_PRESENTATIONS_DISPLAYED,
            BuiltInAttribute.Consent.PLACEMENT_LAST_DISPLAYED_AT,
            BuiltInAttribute.Consent.SCREEN_LAST_DISPLAYED_AT,
            BuiltInAttribute.Consent.USER_CUMULATED_REVENUES_IN_USD
        )
    }

    object IdentifiedAnalytics : DataProcessingPurpose() {
        override val name = "identified-analytics"
        override val restrictedAttributes: Set<BuiltInAttribute> = emptySet()
    }

    /**
     * Only the four campaign display attributes, none of which appears in the Analytics or
     * Personalization sets.
     */
    object Campaigns : DataProcessingPurpose() {
        override val name = "campaigns"
        override val restrictedAttributes: Set<BuiltInAttribute> = setOf(
            BuiltInAttribute.Consent.CAMPAIGNS_FIRST_DISPLAYED_AT,
            BuiltInAttribute.Consent.CAMPAIGNS_LAST_DISPLAYED_AT,
            BuiltInAttribute.Consent.CAMPAIGNS_LAST_DISPLAY_SESSION_NUMBER,
            BuiltInAttribute.Consent.NUMBER_OF_CAMPAIGNS_DISPLAYED
        )
    }

    object Personalization : DataProcessingPurpose() {
        override val name = "personalization"
        override val restrictedAttributes = setOf(
            BuiltInAttribute.Consent.CONSECUTIVE_DAYS_OPENED,
            BuiltInAttribute.Consent.CURRENT_APP_SESSION_AT,
            BuiltInAttribute.Consent.DISMISS_COUNT_BY_PLACEMENT,
            BuiltInAttribute.Consent.DISMISS_COUNT_BY_SCREEN,
            BuiltInAttribute.Consent.DISPLAY_COUNT_BY_PLACEMENT,
            BuiltInAttribute.Consent.DISPLAY_COUNT_BY_SCREEN,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_CUMULATED_REVENUES_IN_USD,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_DURATION_IN_DAYS,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_DURATION_IN_WEEKS,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_DURATION_IN_MONTHS,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_EXPIRED_AT,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_OFFER_TYPE,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_PLAN,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_PROMOTIONAL_OFFER,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_STARTED_AT,
            BuiltInAttribute.Consent.LAST_APP_SESSION_AT,
            BuiltInAttribute.Consent.LAST_PLACEMENT_CONVERTED,
            BuiltInAttribute.Consent.LAST_PLACEMENT_DISPLAYED,
            BuiltInAttribute.Consent.LAST_PRESENTATION_CONVERTED,
            BuiltInAttribute.Consent.LAST_PRESENTATION_DISMISSED,
            BuiltInAttribute.Consent.LAST_PRESENTATION_DISMISSED_AT,
            BuiltInAttribute.Consent.LAST_PRESENTATION_DISPLAYED,
            BuiltInAttribute.Consent.LAST_PRESENTATION_DISPLAYED_AT,
            BuiltInAttribute.Consent.NUMBER_OF_PRESENTATION_DISMISSED,
            BuiltInAttribute.Consent.NUMBER_OF_PRESENTATIONS_DISPLAYED,
            BuiltInAttribute.Consent.PLACEMENT_LAST_DISPLAYED_AT,
            BuiltInAttribute.Consent.SCREEN_LAST_DISPLAYED_AT,
            BuiltInAttribute.Consent.USER_CUMULATED_REVENUES_IN_USD
        )
    }

    /**
     * The name is singular, so fromName("third-party-integrations") falls through to Analytics and
     * the serializer throws on that text.
     */
    object ThirdPartyIntegrations : DataProcessingPurpose() {
        override val name = "third-party-integration"
        override val restrictedAttributes: Set<BuiltInAttribute> = emptySet()
    }

    /**
     * Returning name makes string templates show the wire value, e.g. "$Campaigns" yields
     * "campaigns".
     */
    override fun toString(): String {
        return name
    }

    companion object {
        /**
         * Case-sensitive exact match on name: fromName("campaigns") returns Campaigns while
         * fromName("Campaigns") returns Analytics. Unlike DataProcessingPurposeSerializer, it
         * never throws.
         */
        fun fromName(name: String): DataProcessingPurpose {
            return when (name) {
                Analytics.name -> Analytics
                IdentifiedAnalytics.name -> IdentifiedAnalytics
                Campaigns.name -> Campaigns
                Personalization.name -> Personalization
                ThirdPartyIntegrations.name -> ThirdPartyIntegrations
                else -> Analytics // Default to Analytics if invalid
            }
        }
    }
}
