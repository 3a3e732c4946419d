package app.rateus

import app.events2.NamedFlowFactory
import app.launch.RatingLauncher
import app.rating.RatingRequest
import app.viewmodel.RateUsViewModel
import com.quarato.feature.rateus.data.source.local.RatePrefDataSource
import di3.BackNavigationModuleFactory
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import rating.RatingScreen

/** The side menu's Rate us: the rate-us dialog and its view model; the store page route. */
val ratingScreenModule = module {
    BackNavigationModuleFactory.registerSingleton(this, RatingScreen::class) {
        NamedFlowFactory.createNamedSimple(RateUsDialogFragment::class)
    }
    // The store page of an app (the force upgrade's Update asks for it).
    BackNavigationModuleFactory.registerSingleton(this, RatingRequest::class) {
        NamedFlowFactory.createNamedFlow(RatingLauncher())
    }
    viewModel { RateUsViewModel(androidContext(), RatePrefDataSource(androidContext())) }
}
