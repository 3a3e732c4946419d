/*
 * Holds paywall screen state: placement and presentation ids, a loading flag and the loaded
 * presentation, of which only presentation is readable from outside.
 */
package paywall

import io.fenteno.ext.PLYPresentation

class PaywallUiState(private var placementId: String?, private var presentationId: String?, private var asyncLoading: Boolean, presentation: PLYPresentation?) {
    var presentation: PLYPresentation? = presentation
        private set

    /**
     * Two states are equal only when all four fields match, with nulls included, which gives value
     * equality without a data class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaywallUiState) return false
        if (placementId != other.placementId) return false
        if (presentationId != other.presentationId) return false
        if (asyncLoading != other.asyncLoading) return false
        if (presentation != other.presentation) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields hash to 0 and each step multiplies by 31, so states that are equal under
        // equals hash the same.
        var result = placementId?.hashCode() ?: 0
        result = 31 * result + (presentationId?.hashCode() ?: 0)
        result = 31 * result + asyncLoading.hashCode()
        result = 31 * result + (presentation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PaywallUiState(placementId=$placementId, presentationId=$presentationId, asyncLoading=$asyncLoading, presentation=$presentation)"
    }
}
