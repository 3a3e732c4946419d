/*
 * Maps a BooleanParam to a Loadable. Companion.fromFunction adapts a two-argument Kotlin function
 * into a Transformer by wrapping it in a FunctionObservable.
 */
package app.transform;

import app.result.Loadable;

import kotlin.jvm.functions.Function2;

public interface Transformer {
   Transformer.Companion companion = Transformer.Companion.INSTANCE;

   Loadable transform(BooleanParam value);

   public static final class Companion {
      static final Transformer.Companion INSTANCE = new Transformer.Companion();

      private Companion() {
      }

      public final Transformer fromFunction(Function2 fn) {
         return new FunctionObservable(fn);
      }
   }
}
