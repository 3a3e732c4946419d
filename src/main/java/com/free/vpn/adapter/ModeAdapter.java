/*
 * Binds ModeBean items into item_vpn_mode rows, each showing its mode's title string resource, and
 * marks as selected the row whose mode string matches the stored selection. Both setters store
 * their value and call notifyDataSetChanged, so every visible row is rebound with the new enabled
 * or selected state.
 */
package com.free.vpn.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.free.vpn.R;
import com.free.vpn.bean.ModeBean;

import java.util.List;

public class ModeAdapter extends BaseQuickAdapter<ModeBean, BaseViewHolder> {
    private boolean enabled = true;
    private String selectedMode;

    public ModeAdapter(List data) {
        super(R.layout.item_vpn_mode, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModeBean modeBean) {
        TextView modeTextView = helper.getView(R.id.tv_mode);
        modeTextView.setText(modeBean.getModeTitleResId());
        modeTextView.setEnabled(enabled);
        // Selection compares mode strings with TextUtils.equals, so a null selection marks no bean
        // that has a mode; the divider below is hidden only on the last row, e.g. at position 3 of
        // 4 items.
        modeTextView.setSelected(TextUtils.equals(modeBean.getMode(), selectedMode));
        // set the line is show or gone
        helper.setVisible(R.id.view_line, helper.getAdapterPosition() != getItemCount() - 1);
    }

    public void setSelectedMode(String mode) {
        this.selectedMode = mode;
        notifyDataSetChanged();
    }

    public void setEnabledState(boolean state) {
        enabled = state;
        notifyDataSetChanged();
    }
}
