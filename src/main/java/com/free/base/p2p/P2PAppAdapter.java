/*
 * Binds P2PAppData.PayloadItem entries to list rows through BaseQuickAdapter, sending the
 * library's untyped convert callback on to a typed overload.
 */
package com.free.base.p2p;

import android.support.v4.media.session.b_2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import model.P2PAppData;

public class P2PAppAdapter extends BaseQuickAdapter {

    protected void convert(final BaseViewHolder helper, final P2PAppData.PayloadItem item) {
        throw null;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        b_2.a(item);
        // The cast throws ClassCastException for any item that is not a PayloadItem.
        convert(helper, (P2PAppData.PayloadItem) item);
    }

    protected P2PAppAdapter() {
        // Passes 0 as the layout resource id.
        super(0);
    }
}
