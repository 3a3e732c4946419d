/*
 * Builds the polymorphic JSON serializer for indications from two entries, the constant
 * NoIndication for Idle and the ripple decoder. When encoding, it picks the entry by the value's
 * type.
 */
package app.ui.indication

import app.settings2.Idle
import app.settings2.IndicationBase
import json.polymorphic.DataKey
import json.polymorphic.toSelectors
import app.settings2.RippleIndication
import json.polymorphic.DiscriminatedConstants
import json.polymorphic.PolymorphicJsonSerializer

val noIndication = DiscriminatedConstants.discriminatedConstant("NoIndication", Idle)

val indication = PolymorphicJsonSerializer<IndicationBase>(
    "Indication",
    listOf<DataKey<*>>(noIndication, ripple).toSelectors(),
    {
        when (it) {
            Idle -> noIndication
            is RippleIndication -> ripple
        }
    }
)
