package modifier;

import app.textdata.TextData;
import collections.CollectionUtils;
import semantics.TextSemantics;

/**
 * Wraps a single TextSemantics built from config in a SemanticsModifier.
 */
public abstract class ListModifierFactory {

    public static final Modifier fromConfig(TextData config) {
        return new SemanticsModifier(
                CollectionUtils.listOf(
                        new TextSemantics(config)
                )
        );
    }

}
