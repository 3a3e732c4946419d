/*
 * Builds a ContentData by creating a fresh ContentBuilderImpl, letting the caller's block
 * configure it, then returning whatever that builder produces.
 */
package app.channel;

import contentdata.ContentBuilderImpl;
import contentdata.ContentData;
import kotlin.jvm.functions.Function1;

public abstract class ContentBuilder {

    public static final ContentData build(Function1 block) {
        ContentBuilderImpl contentBuilderImpl = new ContentBuilderImpl(0, 1, null);
        block.invoke(contentBuilderImpl);
        return contentBuilderImpl.build();
    }
}
