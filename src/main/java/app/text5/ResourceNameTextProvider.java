/*
 * Resolves a text reference given by resource name to the string resource of that name in the
 * context's own package, and wraps the text as a synchronous Loadable. An unknown name throws
 * IllegalArgumentException instead of returning an empty result.
 */
package app.text5;

import app.result.Loadable;
import app.result.ResultHelpers;
import app.textdata.Handler2;
import flow2.Processor;
import ui.resource.ResourceRefTextData;

import android.content.Context;

public final class ResourceNameTextProvider implements Processor {
    private final Context context;

    public ResourceNameTextProvider(Context context1) {
        this.context = context1;
    }

    public Loadable resolve(Handler2 handler, ResourceRefTextData textData) {
        CharSequence result;
        Integer resId = this.context.getResources().getIdentifier(textData.getRef(), "string", this.context.getPackageName());
        // getIdentifier returns 0 when no string resource has that name
        Integer num = resId.intValue() != 0 ? resId : null;
        if (num != null) {
            result = this.context.getText(num.intValue());
        } else {
            result = null;
        }
        CharSequence cs = result;
        // A null text from getText also leads to the exception below, not to a null Loadable.
        Loadable it = cs != null ? ResultHelpers.sync(cs) : null;
        if (it == null) {
            throw new IllegalArgumentException(("Can't find text resource with id `" + textData.getRef() + "`").toString());
        }
        return it;
    }

    @Override
    public Object invoke(Object handler, Object textData) {
        // Generic Processor entry point; the casts throw ClassCastException on arguments of the
        // wrong type.
        return resolve((Handler2) handler, (ResourceRefTextData) textData);
    }
}
