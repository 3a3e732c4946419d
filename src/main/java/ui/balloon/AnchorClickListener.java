package ui.balloon;

import android.view.View;

public final class AnchorClickListener implements View.OnClickListener {
    public final Balloon balloon;
    private final ViewShowListener viewShowListener;

    public AnchorClickListener(ViewShowListener viewShowListener, Balloon balloon) {
        this.viewShowListener = viewShowListener;
        this.balloon = balloon;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Hands the click to Balloon.onAnchorClick with the view show listener as its first argument.
        Balloon.onAnchorClick(viewShowListener, balloon, view);
    }
}
