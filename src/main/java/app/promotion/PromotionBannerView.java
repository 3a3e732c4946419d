/*
 * Inflates a promotional banner and, on click, navigates the hosting fragment with a pop-back
 * action toward a billing screen tagged with the placement id. The text is chosen in setupViews,
 * which the constructor runs while freeTrialDays is still 0. The placement id is read at click
 * time, so setPlacementId affects later clicks, whereas setFreeTrial does not alter text already
 * set.
 */
package app.promotion;

import app.fenteno.entities.FentenoScreen;
import app.router.NavigationActions;
import lifecycle.binding.FragmentNavigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class PromotionBannerView extends FrameLayout {

    private String placementId = "";
    private int freeTrialDays = 0;

    public PromotionBannerView(@NonNull Context context) {
        super(context);
        setupViews(context);
    }
    private void onViewClicked(View v) {
        trackPageEnter();
    }

    private void trackPageEnter() {
        // findFragment locates the fragment whose view contains this banner and throws if the
        // banner is not inside one.
        Fragment targetFragment = FragmentManager.findFragment(PromotionBannerView.this);
        FragmentNavigation.from(targetFragment)
                .navigate(NavigationActions.popBackAction(
                        new FentenoScreen("billing_iap_page_enter_from_promotion", placementId, false)));
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.v_promotion_banner, this);
        TextView title = findViewById(R.id.title);
        TextView desc = findViewById(R.id.desc);
        // Zero days selects the default strings; any other count is formatted into the title.
        if (freeTrialDays == 0) {
            title.setText(R.string.latest_promotion_title_default);
            desc.setText(R.string.latest_promotion_desc_default);
        } else {
            title.setText(context.getString(R.string.latest_promotion_title, freeTrialDays));
            desc.setText(R.string.latest_promotion_desc);
        }
        PromotionBannerView that = this;
        setOnClickListener(v -> that.onViewClicked(v));
    }

    public void setFreeTrial(int freeTrialDays) {
        this.freeTrialDays = freeTrialDays;
    }
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

}
