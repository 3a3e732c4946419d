/*
 * Static default-method bodies for Collection. stream and parallelStream build streams over the
 * collection with the parallel flag false or true, removeIf drops matching elements, and toArray
 * uses the generator.
 */
package j$.util;

import j$.util.stream.A0;
import j$.util.stream.Stream;

import java.util.Collection;
import java.util.function.IntFunction;
import java.util.function.Predicate;

public final class Collection$_CC<E> {
    public static Stream $default$parallelStream(Collection collection) {
        return A0.n0(e_2.v(collection), true);
    }

    public static boolean $default$removeIf(Collection collection, Predicate predicate) {
        // Collections matched by DesugarCollections.a are handled there. Others are filtered in
        // place through their iterator, which must support remove, and the result is true if
        // anything was removed.
        if (DesugarCollections.a.isInstance(collection)) {
            return DesugarCollections.c(collection, predicate);
        }
        Objects.requireNonNull(predicate);
        java.util.Iterator it = collection.iterator();
        boolean z = false;
        while (it.hasNext()) {
            if (predicate.test(it.next())) {
                it.remove();
                z = true;
            }
        }
        return z;
    }

    public static Stream $default$stream(Collection collection) {
        return A0.n0(e_2.v(collection), false);
    }

    public static Object[] $default$toArray(Collection collection, IntFunction intFunction) {
        // The generator is asked for a zero-length array only to fix the element type; toArray
        // sizes the result itself.
        return collection.toArray((Object[]) intFunction.apply(0));
    }
}
