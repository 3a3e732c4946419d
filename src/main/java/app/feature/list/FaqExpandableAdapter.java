/*
 * Shows FAQs in an expandable list, where each FAQ is a group row showing its question and has
 * exactly one child row showing its answer as rich text with tappable links. Both row kinds reuse
 * convertView by keeping a view holder in the view's tag, and inflate a new binding only when
 * convertView is null. Group rows animate an arrow image to match the expanded state. The
 * LocaleSettings given to the constructor is passed to StringToRichTextMapper each time an answer
 * is bound.
 */
package app.feature.list;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import binding.FooterBinding;
import binding.ListItemBinding;

import com.quarato.feature.help.domain.entities.RelatedFaq;
import com.quarato.feature.help.utils.StringToRichTextMapper;

import app.locale.LocaleSettings;
import app.locale.ViewUtils;

import java.util.List;

import resources.SupportColors;

public final class FaqExpandableAdapter extends BaseExpandableListAdapter {
    private final List<RelatedFaq> faqs;
    private final LocaleSettings linkHandler;

    public FaqExpandableAdapter(List<RelatedFaq> faqs, LocaleSettings linkHandler) {
        this.faqs = faqs;
        this.linkHandler = linkHandler;
    }

    @Override
    public RelatedFaq getChild(int groupPosition, int childPosition) {
        // The child is the same FAQ as its group, because each group has a single child, so
        // childPosition is not read.
        return this.faqs.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group the position passed here is 0, so every child id is 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FaqChildViewHolder holder;
        if (convertView == null) {
            FooterBinding binding = FooterBinding.inflate(LayoutInflater.from(parent != null ? parent.getContext() : null), parent, false);
            View root = binding.getRoot();
            holder = new FaqChildViewHolder(binding);
            // Storing the holder as the tag lets a recycled view skip inflation and go straight to
            // binding.
            root.setTag(holder);
            convertView = root;
        } else {
            Object tag = convertView.getTag();
            // A recycled view whose tag is not a FaqChildViewHolder gives a null holder, and that
            // view is returned without being rebound.
            holder = tag instanceof FaqChildViewHolder ? (FaqChildViewHolder) tag : null;
        }
        if (holder != null) {
            holder.bind(getChild(groupPosition, childPosition));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every FAQ has exactly one child, its answer.
        return 1;
    }

    @Override
    public RelatedFaq getGroup(int groupPosition) {
        return this.faqs.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.faqs.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are plain positions, so they shift if the list changes; hasStableIds reports
        // false to match.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FaqGroupViewHolder holder;
        if (convertView == null) {
            ListItemBinding binding = ListItemBinding.inflate(LayoutInflater.from(parent != null ? parent.getContext() : null), parent, false);
            View root = binding.getRoot();
            holder = new FaqGroupViewHolder(binding);
            root.setTag(holder);
            convertView = root;
        } else {
            Object tag = convertView.getTag();
            // As for child rows, a foreign tag leaves the recycled group view unbound.
            holder = tag instanceof FaqGroupViewHolder ? (FaqGroupViewHolder) tag : null;
        }
        if (holder != null) {
            holder.bind(getGroup(groupPosition), isExpanded);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows are not selectable as list items; their links still react to taps through
        // LinkMovementMethod.
        return false;
    }

    public final class FaqChildViewHolder {
        private FooterBinding binding;

        public FaqChildViewHolder(FooterBinding binding) {
            this.binding = binding;
        }

        public final void bind(RelatedFaq item) {
            FooterBinding footerBinding = this.binding;
            FaqExpandableAdapter faqExpandableAdapter = FaqExpandableAdapter.this;
            AppCompatTextView text = footerBinding.text;
            // The answer text is read from a string resource through the view, then turned into
            // rich text that uses the adapter's link handler.
            text.setText(new StringToRichTextMapper(text.getContext(), faqExpandableAdapter.linkHandler).toRichText(ViewUtils.getStringRes(text, item.getAnsResId())));
            text.setLinkTextColor(ViewUtils.getColorCompat(text, SupportColors.LINK));
            // Without this movement method, links in the rich text would show but not respond to
            // taps.
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public final class FaqGroupViewHolder {
        private ListItemBinding binding;

        public FaqGroupViewHolder(ListItemBinding binding) {
            this.binding = binding;
        }

        public final void bind(RelatedFaq item, boolean isExpanded) {
            ListItemBinding listItemBinding = this.binding;
            listItemBinding.text.setText(item.getQuesResId());
            // The arrow animates over 200 ms to -180 degrees when the group is expanded and back
            // to 0 when it collapses, starting from its current angle.
            listItemBinding.image1.animate().rotation(isExpanded ? -180.0f : 0.0f).setDuration(200L).start();
        }
    }
}
