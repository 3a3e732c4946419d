package app.savedstate;

public abstract class ViewTagIds {

    // View tag id under which the saved state owner is stored
    public static final int VIEW_TAG_ID = 2131429246;
}
