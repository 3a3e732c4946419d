package delegates

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/** A fragment's list adapter, made on first use and kept for the fragment's life. */
fun <A : RecyclerView.Adapter<*>> Fragment.adapter(create: () -> A): Lazy<A> =
    lazy(LazyThreadSafetyMode.NONE, create)
