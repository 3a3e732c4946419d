/*
 * Shows window screenshots in a RecyclerView list and diffs WindowState items with
 * ItemDiffCallback. Each view holder remembers the id of the item bound to it, so a tap on its
 * image reports that id to onItemClick. Images load through one Coil loader that is built lazily
 * and can also handle FrameBuffer data.
 */
package app.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.browser.FrameBuffer
import app.browser.WindowState
import app.ui.diff.ItemDiffCallback
import coil.ImageLoader
import coil.request.ImageRequest
import ui.binding.ImageOverlayBinding

class ItemAdapter(
    private val context: Context,
    private val onItemClick: (Long) -> Unit,
) : ListAdapter<WindowState, ItemAdapter.ItemViewHolder>(ItemDiffCallback) {

    /**
     * Built on first bind and then shared by every holder; the FrameBufferMapper component is
     * registered for FrameBuffer inputs.
     */
    private val imageLoader by lazy {
        ImageLoader.Builder(context)
            .components {
                add(FrameBufferMapper(), FrameBuffer::class.java)
            }
            .build()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ImageOverlayBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ItemViewHolder(
        private val binding: ImageOverlayBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        // -1 until an item has been bound
        var windowId: Long = -1L
            private set

        init {
            // Set once per holder, and windowId is read at click time, so after the holder is
            // rebound a tap reports the current item, or -1 if nothing is bound yet.
            binding.image.setOnClickListener { onItemClick(windowId) }
        }

        fun bind(item: WindowState) {
            windowId = item.id

            val image = binding.image
            imageLoader.enqueue(
                ImageRequest.Builder(image.context)
                    .data(item.screenshot)
                    .target(image)
                    .build()
            )
        }
    }
}
