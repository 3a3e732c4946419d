/*
 * Static helpers that combine two BooleanParam values, wrapping them in a ConcatObservable or a
 * MergedObservable respectively.
 */
package app.transform;

public abstract class Combinators {
   public static final BooleanParam concatWith(BooleanParam first, BooleanParam second) {
      return new ConcatObservable(first, second);
   }

   public static final BooleanParam mergeWith(BooleanParam first, BooleanParam second) {
      return new MergedObservable(first, second);
   }
}
