/*
 * Provides its own fragment container view and a Router injected lazily from Koin. The Router's
 * parameters are a FragmentNavHost wrapping this fragment with the ContainerIds.CONTENT request
 * code, plus DefaultProvider.INSTANCE.
 */
package com.quarato.base.navigation.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import app.router.Router
import app.events.DefaultProvider
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import routing.ContainerIds
import navigation.host.CongratulationView as PrivacyPolicyView
import navigation.host.FragmentNavHost

class NavHostFragment : Fragment(), PrivacyPolicyView {

    override val router: Router by inject {
        parametersOf(
            FragmentNavHost(
                this,
                requestCode = ContainerIds.CONTENT,
                routerProvider = { router },
            ),
            DefaultProvider.INSTANCE,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Gets the same ContainerIds.CONTENT id given as requestCode above.
        return FragmentContainerView(requireActivity()).apply {
            id = ContainerIds.CONTENT
        }
    }
}
