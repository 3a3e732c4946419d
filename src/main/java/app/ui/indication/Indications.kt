package app.ui.indication

import app.settings2.Idle
import app.settings2.RippleIndication
import json.polymorphic.DiscriminatedConstants
import json.polymorphic.PolymorphicJsonSerializer

val noIndication = DiscriminatedConstants.discriminatedConstant("NoIndication", Idle)

val indication = PolymorphicJsonSerializer(
    discriminator = "Indication",
    subserializers = listOf(noIndication, ripple),
    selector = {
        when (it) {
            // Idle is written as the NoIndication constant; any RippleIndication goes through
            // ripple.
            Idle -> noIndication
            is RippleIndication -> ripple
        }
    }
)
