/*
 * Holds one A/B test assignment in a serializable form. newAbTest builds a record from an event's
 * properties, turning each missing id into an empty string. updateABTest keeps the stored vendor
 * and internal test ids, replaces both variant ids and stamps the given date.
 */
package io.fenteno.storage.userData

import io.fenteno.ext.PLYEvent
import kotlinx.serialization.Serializable

@Serializable
data class PLYABTestEntity(
    val vendorId: String,
    val internalId: String,
    val variantId: String,
    val internalVariantId: String,
    val date: String,
) {
    companion object {
        internal fun newAbTest(event: PLYEvent, currentDate: String): PLYABTestEntity {
            return PLYABTestEntity(
                vendorId = event.properties.abTestId ?: "",
                internalId = event.properties.internalAbTestId ?: "",
                variantId = event.properties.abTestVariantId ?: "",
                internalVariantId = event.properties.internalAbTestVariantId ?: "",
                date = currentDate,
            )
        }

        internal fun updateABTest(
            abTest: PLYABTestEntity,
            event: PLYEvent,
            currentDate: String,
        ): PLYABTestEntity {
            // The copy keeps vendorId and internalId from the existing entity even if the event
            // has different test ids.
            return abTest.copy(
                variantId = event.properties.abTestVariantId ?: "",
                internalVariantId = event.properties.internalAbTestVariantId ?: "",
                date = currentDate,
            )
        }
    }
}
