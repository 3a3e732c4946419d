package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding3.LabelBinding

/** The debug log's list: one row per chunk of text read from the log file, in the order read. */
class LogAdapter : RecyclerView.Adapter<LogAdapter.Holder>() {
    private val chunks = mutableListOf<String>()

    fun submit(text: String) {
        chunks.add(text)
        notifyItemInserted(chunks.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LabelBinding.inflateAttach(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.labelText.text = chunks[position]
    }

    override fun getItemCount(): Int = chunks.size

    class Holder(val binding: LabelBinding) : RecyclerView.ViewHolder(binding.root)
}
