package app.model2;

import java.util.List;

import kotlin.jvm.functions.Function1;

public abstract class ProfileCopier {
    public static final ConnectMode withServices(ConnectMode connectMode,
        Function1 function1) {
        // Copy with only services replaced by function1's result; mask 3 keeps the other two.
        return ConnectMode.copy$default(connectMode, null, null, (List) function1.invoke(connectMode.getServices()), 3, null);
    }
}
