package app.rateus

import app.events2.NamedFlowFactory
import app.viewmodel.RateUsViewModel
import com.quarato.feature.rateus.data.source.local.RatePrefDataSource
import di3.BackNavigationModuleFactory
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import rating.RatingScreen

/**
 * The side menu's Rate us: the rate-us dialog (Share, `share.ShareScreen`, is the share route of
 * `app/jalnevel/JalneVel.kt`, `routes.ShareArgs`) and its view model (the store page route is in the splash's module).
 */
val ratingScreenModule = module {
    BackNavigationModuleFactory.registerSingleton(this, RatingScreen::class) {
        NamedFlowFactory.createNamedSimple(RateUsDialogFragment::class)
    }
    viewModel { RateUsViewModel(androidContext(), RatePrefDataSource(androidContext())) }
}
