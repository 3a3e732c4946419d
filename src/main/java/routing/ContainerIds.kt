package routing

import com.free.vpn.R

/**
 * View ids of the fragment containers that navigation hosts create in code.
 */
object ContainerIds {
    val CONTENT: Int = R.id.fragmentContainer
}
