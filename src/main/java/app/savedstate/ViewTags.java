package app.savedstate;

import android.view.View;

public abstract class ViewTags {

    /**
     * Sets the given {@link SavedStateOwner} as a tag on the given view.
     */

    public static final void setSavedStateOwner(View view, SavedStateOwner savedStateOwner) {
        view.setTag(ViewTagIds.VIEW_TAG_ID, savedStateOwner);
    }
}
