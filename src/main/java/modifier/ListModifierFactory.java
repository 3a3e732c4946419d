/*
 * Builds a SemanticsModifier whose list holds a single TextSemantics for the given TextData; each
 * call creates a new modifier and list.
 */
package modifier;

import app.textdata.TextData;
import kotlin.collections.CollectionsKt;
import semantics.TextSemantics;

public abstract class ListModifierFactory {

    public static final Modifier fromConfig(TextData config) {
        return new SemanticsModifier(
                CollectionsKt.listOf(
                        new TextSemantics(config)
                )
        );
    }

}
