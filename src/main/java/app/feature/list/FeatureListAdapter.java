/*
 * Binds a list of EmailSubjectItem entries into RecyclerView rows that show the item's end icon
 * and text label, and passes the tapped item to the onItemClick function. onCreateViewHolder
 * inflates one ItemRowBinding per holder, and onBindViewHolder casts the holder back to
 * FeatureViewHolder and binds the item at that position.
 */
package app.feature.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import binding.ItemRowBinding;

import help.entities.EmailSubjectItem;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class FeatureListAdapter extends RecyclerView.Adapter {
    private final List<? extends EmailSubjectItem> items;
    private final Function1 onItemClick;

    public FeatureListAdapter(List<? extends EmailSubjectItem> list, Function1 function1) {
        this.items = list;
        this.onItemClick = function1;
    }

    public final Function1 getOnItemClick() {
        return this.onItemClick;
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new FeatureViewHolder(ItemRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    private final EmailSubjectItem getItem(int position) {
        // The position comes from the RecyclerView, which stays within getItemCount as long as the
        // list is not changed without notifying the adapter.
        return this.items.get(position);
    }

    public void bindViewHolder(FeatureViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever creates FeatureViewHolder instances.
        bindViewHolder((FeatureViewHolder) holder, i);
    }

    public final class FeatureViewHolder extends RecyclerView.ViewHolder {
        private final ItemRowBinding binding;

        public FeatureViewHolder(ItemRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(final EmailSubjectItem item) {
            ItemRowBinding itemRowBinding = this.binding;
            final FeatureListAdapter featureListAdapter = FeatureListAdapter.this;
            itemRowBinding.iconEnd.setImageResource(item.getIconResId());
            itemRowBinding.label.setText(item.getStringResId());
            // A new listener is set on every bind, replacing the previous one, so a recycled row
            // always reports the item it currently shows.
            itemRowBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FeatureViewHolder.bind$lambda$2$lambda$1(featureListAdapter, item, view);
                }
            });
        }

        private static final void bind$lambda$2$lambda$1(FeatureListAdapter this$0, EmailSubjectItem item, View it) {
            // The click handler's return value is discarded; only its side effects matter.
            this$0.getOnItemClick().invoke(item);
        }
    }
}
