/*
 * Lets the caller fill a fresh list through configBlock, then appends a SemanticsModifier built
 * from that list to the given modifier chain.
 */
package modifier;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public abstract class ListModifiers {

    public static final Modifier applyList(
            Modifier modifier,
            Function1 configBlock
    ) {
        Modifier result;
        List config = new ArrayList<>();
        // The block must add its entries before the list is wrapped; if it adds nothing, the
        // semantics list is empty.
        configBlock.invoke(config);
        result = modifier.then(
                new SemanticsModifier(
                        config
                )
        );
        return result;
    }
}
