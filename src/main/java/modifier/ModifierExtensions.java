/*
 * Appends an IndicationModifier for the given interaction to a modifier chain and returns the
 * chain that then produces.
 */
package modifier;

import app.settings2.IndicationBase;

public abstract class ModifierExtensions {

    public static final Modifier withAction(
            Modifier modifier,
            IndicationBase interaction
    ) {
        Modifier result;
        result = modifier.then(new IndicationModifier(interaction));
        return result;
    }

}
