package app.ads.banner

import app.banner.BannerViewState
import viewmodel.BaseViewModel

/** View model of the plain (AdView) banner: starts with no ad units and runs its commands through [interactor]. */
class BannerViewModel(interactor: BannerInteractor) : BaseViewModel<BannerViewState>(BannerViewState(), interactor)
