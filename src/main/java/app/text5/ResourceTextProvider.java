/*
 * Resolves a text reference given by numeric resource id through Context.getText and wraps it as a
 * synchronous Loadable; the handler argument is not used.
 */
package app.text5;

import app.result.Loadable;
import app.result.ResultHelpers;
import app.textdata.Handler2;
import flow2.Processor;
import ui.resource.ResourceIdTextData;

import android.content.Context;

public final class ResourceTextProvider implements Processor {
    private final Context context;

    public ResourceTextProvider(Context context1) {
        this.context = context1;
    }

    public Loadable resolve(Handler2 handler, ResourceIdTextData textData) {
        // An id with no matching resource makes getText throw Resources.NotFoundException.
        return ResultHelpers.sync(this.context.getText(textData.getResId()));
    }

    @Override
    public Object invoke(Object handler, Object textData) {
        return resolve((Handler2) handler, (ResourceIdTextData) textData);
    }
}
