/*
 * Creates a Module with flag z, passes it to function1 to be filled in, and returns that same
 * module.
 */
package app.config4;

import org.koin.core.module.Module;

import kotlin.jvm.functions.Function1;

public abstract class ConfigBuilders {
    public static Module buildConfig$default(boolean z, Function1 function1, int i, Object obj) {
        // When bit 0 of mask i is set, z was omitted and becomes false.
        if ((i & 1) != 0) {
            z = false;
        }
        return buildConfig(z, function1);
    }

    public static final Module buildConfig(boolean z, Function1 function1) {
        Module moduleBuilder = new Module(z);
        function1.invoke(moduleBuilder);
        return moduleBuilder;
    }
}
