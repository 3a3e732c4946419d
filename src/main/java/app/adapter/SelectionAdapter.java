/*
 * Binds a list of text items to a spinner-style view, using one layout for the closed view and
 * another for the drop-down rows. It also colors each drop-down row by whether it matches the
 * position set through setSelectedPosition. getView and getDropDownView both delegate to
 * inflateItem, which reuses convertView when one is given and otherwise inflates the layout for
 * that mode.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class SelectionAdapter extends ArrayAdapter<CharSequence> {
    private final Context context;
    private final List<CharSequence> items;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called; a value
     * that matches no row leaves every drop-down row in the unselected color.
     */
    private int selectedPosition;

    public SelectionAdapter(Context context, List<CharSequence> items) {
        super(context, 2131624294, items);
        this.context = context;
        this.items = items;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Triggers a redraw so the highlight moves to the new row straight away.
        notifyDataSetChanged();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return inflateItem(position, convertView, parent, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return inflateItem(position, convertView, parent, false);
    }

    private final View inflateItem(int position, View convertView, ViewGroup parent, boolean isDropDown) {
        View view = convertView;
        if (view == null) {
            // A recycled convertView is used as it is, so the text view lookup below relies on it
            // having been inflated for the same mode.
            int layoutId = isDropDown ? 2131624295 : 2131624294;
            view = LayoutInflater.from(this.context).inflate(layoutId, parent, false);
        }

        int textViewId = isDropDown ? R.id.account_menu_item_with_arrow_text_view : R.id.account_menu_item_with_arrow_big_text_view;
        TextView textView = view.findViewById(textViewId);
        textView.setText(this.items.get(position));

        if (isDropDown) {
            if (this.selectedPosition == position) {
                int color = this.context.getResources().getColor(2131101052, null);
                textView.setTextColor(color);
            } else {
                int color = this.context.getResources().getColor(2131100733, null);
                textView.setTextColor(color);
            }
        }

        // The closed view always takes the same color as a selected drop-down row, whatever the
        // position.
        if (!isDropDown) {
            int color = this.context.getResources().getColor(2131101052, null);
            textView.setTextColor(color);
        }

        return view;
    }
}
