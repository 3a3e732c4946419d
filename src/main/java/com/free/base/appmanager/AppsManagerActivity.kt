/*
 * Lets the user choose which apps are tunneled, with a master switch and a per-app list backed by
 * AppPickerViewModel. Two coroutines in lifecycleScope collect the view model's flows. The first
 * fills the adapter and hides the loading view; the second mirrors tunneling state onto the master
 * switch. Row toggles call select or deselect, the master switch saves or clears the selection,
 * and onStop publishes the selected names.
 */
package com.free.base.appmanager

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.info.AppInfo
import com.free.base.databinding.ActivityManagerAppsBinding
import com.quarato.base.uikit.activity.BaseBindingActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.picker.AppPickerViewModel

class AppsManagerActivity : BaseBindingActivity<ActivityManagerAppsBinding>(),
    AppsAdapter.AppViewHolder.TunnelToggleListener, CompoundButton.OnCheckedChangeListener {

    override fun getBindingInflater(): (LayoutInflater) -> ActivityManagerAppsBinding =
        ActivityManagerAppsBinding::inflate

    private val viewModel by viewModel<AppPickerViewModel>()
    /**
     * Icons are requested only when rows bind, so the lazy viewModel delegate is not touched while
     * the activity is being constructed.
     */
    private val adapter = AppsAdapter(this, ::appIconDrawableProvider)

    /**
     * Calls getBinding on each access.
     */
    private val binding: ActivityManagerAppsBinding get() = getBinding()

    override fun setupViews() {
        val toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(::onNavigationClicked)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        val recycler = binding.recyclerView
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.itemAnimator = DefaultItemAnimator()
        recycler.adapter = adapter
        subscribeUi()
    }

    /**
     * A toggle turned on keeps the app in the tunnel, off leaves it out. Detaches the master switch
     * listener; only the next tunnelingFlow emission reattaches it.
     */
    override fun onTunnelingToggled(isTunneled: Boolean, appInfo: AppInfo) {
        binding.splitTunnelSwitch.setOnCheckedChangeListener(null)
        if (isTunneled) viewModel.deselect(appInfo)
        else viewModel.select(appInfo)
    }

    /**
     * Fires only while the collector below has this activity attached; values written from
     * tunnelingFlow are set with the listener removed.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) viewModel.saveSelection()
        else viewModel.clearSelection()
    }

    /**
     * Publishes on every stop, including when the screen is only sent to the background.
     */
    override fun onStop() {
        super.onStop()
        viewModel.publishSelectedNames()
    }

    private fun onNavigationClicked(view: View) {
        finish()
    }

    private fun subscribeUi() {
        lifecycleScope.launch {
            viewModel.itemsFlow.collect { filteredApps ->
                if (filteredApps.isNotEmpty()) {
                    adapter.submitList(filteredApps)
                    binding.loadingView.visibility = View.GONE
                }
            }
        }
        lifecycleScope.launch {
            val checkBox = binding.splitTunnelSwitch
            // Clears any click listener; only the checked-change listener drives saveSelection and
            // clearSelection.
            checkBox.setOnClickListener(null)
            viewModel.tunnelingFlow.collect { isTunnelingActive ->
                checkBox.setOnCheckedChangeListener(null)
                checkBox.isChecked = isTunnelingActive
                // An event is recorded for every emission of tunnelingFlow, not only for taps.
                if (isTunnelingActive) {
                    viewModel.recordPackage("user_tap_split_tunnelling_allowed")
                } else {

                    viewModel.recordPackage("user_tap_split_tunnelling_not_allowed")
                }
                checkBox.setOnCheckedChangeListener(this@AppsManagerActivity)
            }
            // collect suspends until the flow completes, so this line runs only if tunnelingFlow
            // completes.
            checkBox.setOnCheckedChangeListener(this@AppsManagerActivity)
        }
    }

    /**
     * Called from AppViewHolder.bind for every row that is bound.
     */
    private fun appIconDrawableProvider(appInfo: AppInfo): Drawable =
        viewModel.loadIcon(appInfo)
}
