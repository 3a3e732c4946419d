package invocation;

import java.util.Map;

import kotlin.collections.MapsKt;

import kotlin.coroutines.Continuation;

public interface Invocation {

    public abstract Object invoke(String name, Map value, Continuation continuation);

    public static abstract class DefaultImpls {
        // Bit 2 of the mask marks the map argument as omitted; an empty map is used then.
        public static Object invoke(Invocation invocation, String name, Map map, Continuation continuation, int i, Object obj) {
            // Any non-null trailing argument is rejected before the mask is read, so map
            // defaulting only happens for direct calls, never super calls.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invoke");
            }
            Map value = (i & 2) != 0 ? MapsKt.emptyMap() : map;
            return invocation.invoke(name, value, continuation);
        }
    }
}
