/*
 * Creates one polymorphic JSON serializer for Dialog2 under the serial name "Dialog" when the
 * class loads. getDescriptor returns that same instance on every call.
 */
package app.content.serializers;

import app.dynamiccontent.entity.Dialog2;
import json.polymorphic.PolymorphicDecoders;
import json.polymorphic.PolymorphicJsonSerializer;

public abstract class DialogDescriptors {

    private static final PolymorphicJsonSerializer DIALOG_DESCRIPTOR = PolymorphicDecoders.decodeSerialized("Dialog", Dialog2.Companion.serializer());

    public static final PolymorphicJsonSerializer getDescriptor() {
        return DIALOG_DESCRIPTOR;
    }
}
