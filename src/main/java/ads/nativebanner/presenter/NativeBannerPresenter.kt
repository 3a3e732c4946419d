package ads.nativebanner.presenter

import ads.nativebanner.LoadNativeBannerAdCmd
import ads.nativebanner.NativeBannerAdProvider
import app.events5.Action2
import app.events5.Msg
import kotlinx.coroutines.flow.Flow

/** The native banner screen's command router; a command it does not know throws. */
class NativeBannerPresenter(private val adProvider: NativeBannerAdProvider) : (Action2) -> Flow<Msg> {
    override fun invoke(command: Action2): Flow<Msg> = when (command) {
        is LoadNativeBannerAdCmd -> adProvider.load(command)
        else -> throw IllegalArgumentException("Unknown native banner command $command")
    }
}
