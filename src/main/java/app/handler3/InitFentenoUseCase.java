package app.handler3;

import kotlin.jvm.functions.Function1;

/**
 * One-argument Kotlin function type; declares no methods of its own.
 */
public interface InitFentenoUseCase extends Function1 {
}
