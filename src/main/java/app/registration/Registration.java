/*
 * Holds three values together: a KClass, the ConditionTokenSerializer codec for it and a
 * two-argument initializer function. The constructor stores them exactly as given, with no null
 * checks, and each getter returns its value unchanged. Since the fields are final and have no
 * setters, a registration cannot be changed after it is built.
 */
package app.registration;

import app.condition.ConditionTokenSerializer;

public final class Registration {
    private final kotlin.reflect.KClass type;
    private final ConditionTokenSerializer codec;
    private final kotlin.jvm.functions.Function2 initializer;

    public Registration(kotlin.reflect.KClass type, ConditionTokenSerializer codec, kotlin.jvm.functions.Function2 initializer) {
        this.type = type;
        this.codec = codec;
        this.initializer = initializer;
    }

    public final ConditionTokenSerializer getCodec() {
        return this.codec;
    }

    public final kotlin.jvm.functions.Function2 getInitializer() {
        return this.initializer;
    }

    public final kotlin.reflect.KClass getType() {
        return this.type;
    }
}
