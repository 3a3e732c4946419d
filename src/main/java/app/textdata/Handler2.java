/*
 * Declares a handler that turns TextData into a Loadable, with a singleton factory whose wrap
 * method builds a ComposingTextMapper around a two-argument function.
 */
package app.textdata;

import kotlin.jvm.functions.Function2;

import app.result.Loadable;

public interface Handler2 {
    HandlerFactory FACTORY = HandlerFactory.INSTANCE;

    Loadable handle(TextData textData);

    final class HandlerFactory {
        static final HandlerFactory INSTANCE = new HandlerFactory();

        private HandlerFactory() {
        }

        public final Handler2 wrap(Function2 function2) {
            return new ComposingTextMapper(function2);
        }
    }
}
