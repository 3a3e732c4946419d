/*
 * Binds a list of HelpTopic entries into RecyclerView rows that show the topic's end icon and text
 * label, and passes the tapped topic to the onItemClick function. onCreateViewHolder inflates one
 * ItemRowBinding per holder, and onBindViewHolder casts the holder back to ItemViewHolder and
 * binds the topic at that position.
 */
package app.feature.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import binding.ItemRowBinding;

import help.entities.HelpTopic;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ItemListAdapter extends RecyclerView.Adapter {
    private final List<? extends HelpTopic> items;
    private final Function1 onItemClick;

    public ItemListAdapter(List<? extends HelpTopic> list, Function1 function1) {
        this.items = list;
        this.onItemClick = function1;
    }

    public final Function1 getOnItemClick() {
        return this.onItemClick;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ItemViewHolder(ItemRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    private final HelpTopic getItem(int position) {
        // The position comes from the RecyclerView, which keeps it within getItemCount unless the
        // list changes without notifying the adapter.
        return this.items.get(position);
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        bindViewHolder((ItemViewHolder) holder, i);
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemRowBinding binding;

        public ItemViewHolder(ItemRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(final HelpTopic item) {
            ItemRowBinding itemRowBinding = this.binding;
            final ItemListAdapter itemListAdapter = ItemListAdapter.this;
            itemRowBinding.iconEnd.setImageResource(item.getIconResId());
            itemRowBinding.label.setText(item.getStringResId());
            // A listener is set again on each bind, so a recycled row reports the topic it now
            // shows, not an earlier one.
            itemRowBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ItemListAdapter.ItemViewHolder.bind$lambda$2$lambda$1(itemListAdapter, item, view);
                }
            });
        }

        private static final void bind$lambda$2$lambda$1(ItemListAdapter this$0, HelpTopic item, View it) {
            // The click handler's return value is discarded.
            this$0.getOnItemClick().invoke(item);
        }
    }
}
