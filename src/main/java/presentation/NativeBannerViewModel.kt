package presentation

import ads.nativebanner.presenter.NativeBannerPresenter
import ui.banner.NativeBannerViewState
import viewmodel.BaseViewModel

/** View model of the native banner: starts with no screen and runs its commands through [presenter]. */
class NativeBannerViewModel(presenter: NativeBannerPresenter) :
    BaseViewModel<NativeBannerViewState>(NativeBannerViewState(), presenter)
