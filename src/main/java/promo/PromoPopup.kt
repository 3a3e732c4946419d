package promo

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.free.vpn.R

/** A small popup under a view that points to the settings; a tap runs the action and closes it. */
class PromoPopup private constructor(private val window: PopupWindow) {

    fun showOn(anchor: View) {
        window.showAsDropDown(anchor)
    }

    companion object {
        fun create(context: Context, owner: LifecycleOwner, onClick: () -> Unit): PromoPopup {
            val text = TextView(context).apply {
                setText(R.string.j_promo_text)
                setPadding(24, 16, 24, 16)
            }
            val window = PopupWindow(text, -2, -2, true)
            text.setOnClickListener {
                onClick()
                window.dismiss()
            }
            // Closed with the screen's view, so it never outlives its anchor.
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) = window.dismiss()
            })
            return PromoPopup(window)
        }
    }
}
