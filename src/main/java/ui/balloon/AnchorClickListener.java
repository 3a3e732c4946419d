package ui.balloon;

import android.view.View;

public final class AnchorClickListener implements View.OnClickListener {
    public final Balloon balloon;

    public AnchorClickListener(ViewShowListener viewShowListener, Balloon balloon) {
        this.balloon = balloon;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Hands the click to Balloon.onAnchorClick with null as its first argument.
        Balloon.onAnchorClick(null, balloon, view);
    }
}
