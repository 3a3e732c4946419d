/*
 * Shows a rating bar and turns a user's rating into a view-model call followed by a back
 * navigation with a result. onCreate reads the connection-started flag from the arguments, and
 * onCreateView inflates the binding. onViewCreated subscribes to the view model's message and FAQ
 * streams and installs the rating listener. A user-made rating is logged and passed to the view
 * model with that flag. The router then navigates back with ConnectionArgs carrying the flag and a
 * TRUE result. Static helpers build and read the argument bundles.
 */
package app.rating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.databinding.RatingItemBinding;
import logging.AppLogger;
import app.rating.model.RatingViewModel;
import app.rating.ui.MessageDisplay;
import app.rating.ui.RatingTracker;
import app.router.NavigationActions;
import app.router.Router;
import delegates.ViewModelDelegates;
import help.entities.HelpScreen;
import kotlin.Lazy;
import kotlin.Unit;
import lifecycle.binding.ActivityHelper;
import lifecycle.binding.FragmentHelper;
import navigation.host.CongratulationView;
import routes.ConnectionArgs;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RatingFragment extends Fragment implements CongratulationView {
    @NotNull
    private final Lazy viewModel$delegate = ViewModelDelegates.lazyViewModel(this, RatingViewModel.class);
    @Nullable
    private RatingItemBinding binding = null;
    /**
     * Set only in onCreate; stays false when there are no arguments or the key is absent, because
     * getBoolean defaults to false.
     */
    private boolean fromConnectionStarted = false;

    @NotNull
    public static Bundle ratedArgs(boolean isRated) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_RATED", isRated);
        return bundle;
    }

    @NotNull
    public static Boolean isRated(@NotNull Bundle bundle) {
        // A bundle without the IS_RATED key reads as false.
        return Boolean.valueOf(bundle.getBoolean("IS_RATED", false));
    }

    private void showMessage(String message) {
        MessageDisplay.show(getActivity(), message);
    }

    private void openFaq(Unit unit) {
        getRouter().navigate(NavigationActions.popBackAction(new HelpScreen("faq")));
    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean byUser) {
        // Only user-made changes submit; a change made from code has byUser false and is ignored.
        if (byUser) {
            AppLogger.d("rating = %s", new Object[]{rating});
            // The cast truncates the star value: a rating of 3.5 submits 3.
            submitRating((int) rating);
        }
    }

    /**
     * Both observers are bound to the view lifecycle owner, so they stop when the view is
     * destroyed and are added again on each onViewCreated.
     */
    private void observeViewModel() {
        ((RatingViewModel) this.viewModel$delegate.getValue()).messages().observe(this.getViewLifecycleOwner(), message -> this.showMessage((String) message));
        ((RatingViewModel) this.viewModel$delegate.getValue()).faqEvents().observe(this.getViewLifecycleOwner(), unit -> this.openFaq((Unit) unit));
    }

    private void submitRating(int rating) {
        FragmentActivity activity = this.getActivity();
        // The view model is told only while the fragment is attached to an activity; the back
        // navigation below runs in either case.
        if (this.isAdded() && activity != null) {
            ((RatingViewModel) this.viewModel$delegate.getValue()).rate(rating, fromConnectionStarted);
        }

        // Navigates back with TRUE as the result and the connection-started flag wrapped in
        // ConnectionArgs.
        getRouter().navigate(NavigationActions.backWithResult(new ConnectionArgs(fromConnectionStarted), Boolean.TRUE));
    }

    @NotNull
    public static Bundle connectionArgs(boolean fromResult) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("FROM_CONNECTION_STARTED_SCREEN", fromResult);
        return bundle;
    }

    @Override
    @NotNull
    public Router getRouter() {
        // The router of the host above (the report's rate-us container); this fragment owns none.
        Fragment parent = getParentFragment();
        // Without a parent fragment the activity's router is used; requireActivity throws
        // IllegalStateException if the fragment is not attached.
        return parent != null ? FragmentHelper.routerOf(parent) : ActivityHelper.routerOf(requireActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            this.fromConnectionStarted = args.getBoolean("FROM_CONNECTION_STARTED_SCREEN");
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater,
                              @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned root
        // view itself.
        RatingItemBinding inflated = RatingItemBinding.inflate(inflater, container, false);
        this.binding = inflated;
        return inflated.getRoot();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.observeViewModel();
        // binding was assigned in onCreateView, which the framework calls before onViewCreated.
        this.binding.ratingBar.setOnRatingBarChangeListener((ratingBar, rating, byUser) -> this.onRatingChanged(ratingBar, rating, byUser));
        RatingTracker.instance.track(this.binding.ratingBar);
    }
}
