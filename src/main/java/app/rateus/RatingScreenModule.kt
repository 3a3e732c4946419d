package app.rateus

import app.events2.NamedFlowFactory
import app.viewmodel.RateUsViewModel
import com.quarato.feature.rateus.data.source.local.RatePrefDataSource
import di3.BackNavigationModuleFactory
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import rating.RatingScreen
import share.ShareScreen

/**
 * The side menu's Rate us and Share: the rate-us dialog (for Share, as the share route of
 * `app/jalnevel/JalneVel.kt` opens it) and its view model (the store page route is in the splash's module).
 */
val ratingScreenModule = module {
    BackNavigationModuleFactory.registerSingleton(this, RatingScreen::class) {
        NamedFlowFactory.createNamedSimple(RateUsDialogFragment::class)
    }
    BackNavigationModuleFactory.registerSingleton(this, ShareScreen::class) {
        NamedFlowFactory.createNamedSimple(RateUsDialogFragment::class) { _, fragment ->
            fragment.arguments = RateUsDialogFragment.createFromShareArgs(true)
        }
    }
    viewModel { RateUsViewModel(androidContext(), RatePrefDataSource(androidContext())) }
}
