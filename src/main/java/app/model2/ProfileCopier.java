package app.model2;

import java.util.List;

import kotlin.jvm.functions.Function1;

public abstract class ProfileCopier {
    public static final ConnectMode withServices(ConnectMode connectMode,
        Function1 function1) {
        // Copy with only services replaced by function1's result; the other two are kept.
        return connectMode.copy(connectMode.getKey(), connectMode.getTitle(), (List) function1.invoke(connectMode.getServices()));
    }
}
