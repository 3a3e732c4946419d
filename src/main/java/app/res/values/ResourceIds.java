package app.res.values;

import com.free.vpn.R;

/** Ids of the views that the permission dialog binding (ui.item.ItemBinding) looks up. */
public final class ResourceIds {
    public static final int button = R.id.button;
    public static final int card = R.id.card;
    public static final int primaryButton = R.id.primaryButton;
    public static final int secondaryButton = R.id.secondaryButton;
    public static final int subtitle = R.id.subtitle;
    public static final int title = R.id.title;

    private ResourceIds() {
    }
}
