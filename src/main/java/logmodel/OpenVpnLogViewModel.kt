package logmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.free.vpn.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** The OpenVPN log tab's view model: the label over its log-level bar. */
class OpenVpnLogViewModel(private val context: Context) : ViewModel() {
    fun filterText(): Flow<String> = flowOf(context.getString(R.string.d_open_vpn_log_filter))
}
