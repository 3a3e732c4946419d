/*
 * Hosts the MeldaZo screen as its view, gets the presenter from Koin, and on first creation adds a
 * fragment carrying the launching intent's action.
 */
package com.quarato.feature.meldazo.presentation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import cw.R
import er.Injector
import meldazo.MeldaZoFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import tn.MeldaZoPresenter
import un.MeldaZoParams
import un.MeldaZoView

class MeldaZoActivity : AppCompatActivity(R.layout.activity_connect_report), MeldaZoView {
    /**
     * Resolved lazily on first access; the parameters wrap this activity as the view.
     */
    private val injectedPresenter by inject<MeldaZoPresenter> {
        parametersOf(MeldaZoParams(this))
    }

    override fun getPresenter(): MeldaZoPresenter = injectedPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, where restored fragments are recreated.
        Injector.inject(this)
        super.onCreate(savedInstanceState)

        // Add the fragment only on first creation; it is restored automatically afterwards.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(R.id.container, MeldaZoFragment().apply {
                    // If the intent has no action, null is stored under "action_key".
                    arguments = bundleOf("action_key" to intent.action)
                })
            }
        }
    }
}
