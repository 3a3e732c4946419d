/*
 * Adapts a platform java.util.stream.IntStream to the library's own IntStream type by holding it
 * and forwarding each call. Operations that return an int stream go back through convert. Other
 * stream, optional, iterator and spliterator results are wrapped by their matching converters, so
 * the caller stays inside the library's types. count, sum, toArray and reduce with an identity
 * return the platform result directly.
 */
package j$.util.stream;

import j$.util.Spliterator;

import java.util.Iterator;
import java.util.function.BiConsumer;
import java.util.function.IntBinaryOperator;
import java.util.function.IntConsumer;
import java.util.function.IntFunction;
import java.util.function.ObjIntConsumer;
import java.util.function.Supplier;
import java.util.stream.BaseStream;

public final class IntStream$VivifiedWrapper implements IntStream {
    /**
     * The wrapped platform stream; every forwarded call acts on it.
     */
    public final java.util.stream.IntStream a;

    private IntStream$VivifiedWrapper(java.util.stream.IntStream intStream) {
        this.a = intStream;
    }

    /**
     * Returns null for null and unwraps an IntStream$Wrapper to its held stream instead of
     * wrapping it twice, so converting back and forth does not stack adapters.
     */
    public static IntStream convert(java.util.stream.IntStream intStream) {
        if (intStream == null) {
            return null;
        }
        return intStream instanceof IntStream$Wrapper ? ((IntStream$Wrapper) intStream).a : new IntStream$VivifiedWrapper(intStream);
    }

    @Override
    public final IntStream a() {
        return convert(this.a.filter(null));
    }

    @Override
    public final I asDoubleStream() {
        // Type-changing operations such as this one are wrapped by G, p0_2 or d3_2 instead of
        // convert, since the result is no longer an int stream.
        return G.x(this.a.asDoubleStream());
    }

    @Override
    public final r0_2 asLongStream() {
        return p0_2.x(this.a.asLongStream());
    }

    /**
     * Optional results are converted through j$.util.n_2: b for the double average and c for int
     * results.
     */
    @Override
    public final j$.util.o_2 average() {
        return j$.util.n_2.b(this.a.average());
    }

    @Override
    public final Stream boxed() {
        return d3_2.x(this.a.boxed());
    }

    @Override
    public final IntStream c() {
        return convert(this.a.map(null));
    }

    @Override
    public final void close() {
        // Closing closes the platform stream, which runs any handlers registered through onClose.
        this.a.close();
    }

    @Override
    public final Object collect(Supplier supplier, ObjIntConsumer objIntConsumer, BiConsumer biConsumer) {
        return this.a.collect(supplier, objIntConsumer, biConsumer);
    }

    @Override
    public final long count() {
        return this.a.count();
    }

    @Override
    public final I d() {
        return G.x(this.a.mapToDouble(null));
    }

    @Override
    public final IntStream distinct() {
        return convert(this.a.distinct());
    }

    @Override
    public final boolean equals(Object obj) {
        // Unwraps another adapter before comparing, so two adapters over the same platform stream
        // are equal, and hashCode stays consistent by using the same object.
        if (obj instanceof IntStream$VivifiedWrapper) {
            obj = ((IntStream$VivifiedWrapper) obj).a;
        }
        return this.a.equals(obj);
    }

    @Override
    public final r0_2 f() {
        return p0_2.x(this.a.mapToLong(null));
    }

    @Override
    public final j$.util.p_2 findAny() {
        return j$.util.n_2.c(this.a.findAny());
    }

    @Override
    public final j$.util.p_2 findFirst() {
        return j$.util.n_2.c(this.a.findFirst());
    }

    @Override
    public final void forEach(IntConsumer intConsumer) {
        this.a.forEach(intConsumer);
    }

    @Override
    public final void forEachOrdered(IntConsumer intConsumer) {
        this.a.forEachOrdered(intConsumer);
    }

    @Override
    public final int hashCode() {
        return this.a.hashCode();
    }

    @Override
    public final boolean i() {
        return this.a.allMatch(null);
    }

    @Override
    public final boolean isParallel() {
        return this.a.isParallel();
    }

    @Override
    public final j$.util.y_2 iterator_2() {
        return j$.util.w_2.a(this.a.iterator());
    }

    @Override
    public final Iterator iterator() {
        // Casting to BaseStream picks the generic Iterator rather than the primitive int iterator
        // that iterator_2 adapts.
        return ((BaseStream) this.a).iterator();
    }

    @Override
    public final boolean l() {
        return this.a.noneMatch(null);
    }

    @Override
    public final IntStream limit(long j) {
        return convert(this.a.limit(j));
    }

    @Override
    public final Stream mapToObj(IntFunction intFunction) {
        return d3_2.x(this.a.mapToObj(intFunction));
    }

    @Override
    public final j$.util.p_2 max() {
        return j$.util.n_2.c(this.a.max());
    }

    @Override
    public final j$.util.p_2 min() {
        return j$.util.n_2.c(this.a.min());
    }

    @Override
    public final i_2 onClose(Runnable runnable) {
        // The handler is registered on the platform stream, and the returned stream is wrapped
        // through g_2.
        return g_2.x(this.a.onClose(runnable));
    }

    @Override
    public final IntStream p(Q0 q0) {
        // The argument is wrapped in a new Q0 before it is passed to the platform flatMap.
        Q0 q02 = new Q0(q0);
        return convert(this.a.flatMap(q02));
    }

    @Override
    public final IntStream parallel() {
        return convert(this.a.parallel());
    }

    /**
     * Like parallel, but the result is wrapped through g_2 rather than convert.
     */
    @Override
    public final i_2 parallel_2() {
        return g_2.x(((BaseStream) this.a).parallel());
    }

    @Override
    public final IntStream peek(IntConsumer intConsumer) {
        return convert(this.a.peek(intConsumer));
    }

    @Override
    public final boolean r() {
        return this.a.anyMatch(null);
    }

    @Override
    public final int reduce(int i, IntBinaryOperator intBinaryOperator) {
        return this.a.reduce(i, intBinaryOperator);
    }

    @Override
    public final j$.util.p_2 reduce(IntBinaryOperator intBinaryOperator) {
        return j$.util.n_2.c(this.a.reduce(intBinaryOperator));
    }

    /**
     * sequential and parallel hand back convert results, which wrap the stream the platform
     * returns.
     */
    @Override
    public final IntStream sequential() {
        return convert(this.a.sequential());
    }

    @Override
    public final i_2 sequential_2() {
        return g_2.x(((BaseStream) this.a).sequential());
    }

    @Override
    public final IntStream skip(long j) {
        return convert(this.a.skip(j));
    }

    @Override
    public final IntStream sorted() {
        return convert(this.a.sorted());
    }

    @Override
    public final j$.util.K spliterator_2() {
        return j$.util.I.a(this.a.spliterator());
    }

    @Override
    public final Spliterator spliterator() {
        return j$.util.S.a(((BaseStream) this.a).spliterator());
    }

    @Override
    public final int sum() {
        return this.a.sum();
    }

    @Override
    public final j$.util.k_2 summaryStatistics() {
        this.a.summaryStatistics();
        // The platform terminal operation runs first and consumes the stream, then this Error is
        // always thrown, so no statistics ever reach the caller.
        throw new Error("Java 8+ API desugaring (library desugaring) cannot convert from java.util.IntSummaryStatistics");
    }

    @Override
    public final int[] toArray() {
        return this.a.toArray();
    }

    @Override
    public final i_2 unordered() {
        return g_2.x(this.a.unordered());
    }
}
