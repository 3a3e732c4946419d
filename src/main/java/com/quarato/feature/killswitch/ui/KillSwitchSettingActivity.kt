/*
 * Screen that shows the kill-switch state. A button tap asks the view model to push a request. The
 * label and its background color change only from values the view model emits through
 * requestLevel, which are collected for the activity's lifecycle.
 */
package com.quarato.feature.killswitch.ui

import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import com.quarato.base.uikit.activity.BaseBindingActivity
import com.quarato.feature.killswitch.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.KillSwitchSettingBinding

class KillSwitchSettingActivity : BaseBindingActivity<KillSwitchSettingBinding>() {
    override fun getBindingInflater(): (LayoutInflater) -> KillSwitchSettingBinding = KillSwitchSettingBinding::inflate

    private val binding: KillSwitchSettingBinding get() = getBinding()

    /**
     * NONE skips locking, so the first access must not race across threads.
     */
    private val viewModel: KillSwitchSettingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[KillSwitchSettingViewModel::class.java]
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun setupViews() {
        // The tap returns no result; its outcome shows up only through requestLevel emissions.
        binding.button.setOnClickListener {
            viewModel.pushRequest()
        }

        // The outer coroutine and the collection started by launchIn belong to the lifecycle scope
        // and are cancelled when the activity is destroyed.
        lifecycle.coroutineScope.launch {
            // A null response or null value leaves the current label and color unchanged.
            viewModel.requestLevel.onEach { response ->
                response?.value?.let {
                    // For example, true shows ENABLE on enabled_color and false shows DISABLE on
                    // disabled_color.
                    binding.tvIsKillSwitchEnabled.text = if (it) "ENABLE" else "DISABLE"
                    binding.tvIsKillSwitchEnabled.setBackgroundColor(
                        ContextCompat.getColor(
                            this@KillSwitchSettingActivity,
                            if (it) R.color.enabled_color else R.color.disabled_color
                        )
                    )
                }
            }.launchIn(this)
        }
    }
}
