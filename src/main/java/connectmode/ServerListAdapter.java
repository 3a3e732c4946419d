/*
 * Shows ConnectModeItem entries in a RecyclerView, one text row each, and reports row clicks
 * through onItemClick. ListAdapter diffs submitted lists with ConnectModeItemDiffCallback.
 * onCreateViewHolder inflates a TextViewBinding per row, and each holder installs its click
 * listener once, so onBindViewHolder only refreshes the text and the enabled and selected states.
 */
package connectmode;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding2.TextViewBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import view.util.TextViews;

public final class ServerListAdapter extends ListAdapter<ConnectModeItem, ServerListAdapter.ServerViewHolder> {

    private final Function1<? super ConnectModeItem, Unit> onItemClick;

    public ServerListAdapter(Function1<? super ConnectModeItem, Unit> onItemClick) {
        super(ConnectModeItemDiffCallback.INSTANCE);
        this.onItemClick = onItemClick;
    }

    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row view itself.
        TextViewBinding binding = TextViewBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new ServerViewHolder(binding);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item that moves to another position gets a different id.
        return position;
    }

    @Override
    public void onBindViewHolder(ServerViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    public final class ServerViewHolder extends RecyclerView.ViewHolder {

        private final TextViewBinding binding;

        public ServerViewHolder(TextViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The listener is set once per holder and reads the position at click time, so a
            // recycled holder reports the item it currently shows.
            binding.getRoot().setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                // NO_POSITION occurs while a holder is being removed or before layout catches up
                // with a data change; skipping it avoids calling getItem with -1.
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick.invoke(getItem(position));
                }
            });
        }

        /**
         * Enabled and selected are set on every bind so a recycled view does not keep the previous
         * item's state.
         */
        public final void bind(ConnectModeItem item) {
            TextView textView = binding.textView;
            TextViews.setText(textView, item.getConnectMode().getTitle());
            textView.setEnabled(item.isEnabled());
            textView.setSelected(item.isSelected());
        }
    }
}
