package ui.balloon;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final Balloon balloon;

    public DismissClickListener(CancelListener cancelListener, Balloon balloon) {
        this.balloon = balloon;
    }

    @Override
    public final void onClick(View view) {
        // Hands the click to Balloon.onDismissClick with null as its first argument.
        Balloon.onDismissClick(null, balloon, view);
    }
}
