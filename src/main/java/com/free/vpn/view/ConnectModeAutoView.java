/*
 * Lists the connection modes for the saved region as a single-row grid of ModeAdapter items, led
 * by an AUTO entry, and stores the user's pick through AllConnectManager. While connected and a
 * listener is set, a click only calls onConnectedModeClick; otherwise an enabled click stores the
 * mode, refreshes the highlight and calls onModeSelected. setConnectStatus enables the items only
 * in the CONNECTED and DISABLED states, and refreshModes rebuilds the list whenever the saved
 * region has changed.
 */
package com.free.vpn.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.free.allconnect.AllConnectManager;
import com.free.allconnect.service.AllStateService;
import com.free.vpn.R;
import com.free.vpn.adapter.ModeAdapter;
import com.free.vpn.bean.ModeBean;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConnectModeAutoView extends FrameLayout {
    private RecyclerView recyclerView;
    private List modes = new ArrayList();
    private ModeAdapter modeAdapter;
    private Context context;
    private String currentMode;
    private ConnectModeListener listener;
    /**
     * Taken from the manager at construction and replaced by setConnectStatus; the click handler
     * reads it.
     */
    private AllStateService.State connectState = AllConnectManager.getInstance().getConnectState();
    private boolean enabled = true;
    private String region;

    public interface ConnectModeListener {
        void onConnectedModeClick();

        void onModeSelected(String str);
    }

    public ConnectModeAutoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    /**
     * The highlighted item is re-read from the manager by refreshModes instead of being set from
     * this bean.
     */
    private void setCurrentMode(ModeBean modeBean) {
        AllConnectManager.getInstance().setCurrentMode(modeBean.getMode());
        refreshModes();
    }

    private void setupViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_connect_mode_auto, this);
        region = com.free.base.AppPrefs.getRegion();
        List list = AllConnectManager.getInstance().getModes(region);
        // If getModes returns null the list stays empty; otherwise AUTO comes first, then one bean
        // per returned string, e.g. [UDP, TCP] gives AUTO, UDP, TCP.
        if (list != null) {
            modes.clear();
            ModeBean auto = new ModeBean();
            auto.setMode("AUTO");
            modes.add(auto);
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ModeBean modeBean = new ModeBean();
                modeBean.setMode((String) it.next());
                modes.add(modeBean);
            }
        }
        recyclerView = findViewById(R.id.recycler_view);
        // One column per mode keeps all items in one row, e.g. three modes give 3 columns;
        // Math.max keeps the span at 1 for an empty list, since GridLayoutManager rejects a span
        // count below 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, Math.max(1, modes.size())));
        modeAdapter = new ModeAdapter(modes);

        modeAdapter.setEnabledState(enabled);
        modeAdapter.bindToRecyclerView(recyclerView);

        modeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // With no listener set, a click while connected falls through to the normal
                // selection path.
                if (connectState == AllStateService.State.CONNECTED && ConnectModeAutoView.this.listener != null) {
                    listener.onConnectedModeClick();
                    return;
                }
                ModeBean modeBean = (ModeBean) baseQuickAdapter.getData().get(position);
                // Clicks on a disabled view change nothing.
                if (modeBean != null && enabled) {
                    setCurrentMode(modeBean);
                    if (ConnectModeAutoView.this.listener != null) {
                        listener.onModeSelected(modeBean.getMode());
                    }
                }
            }
        });
        refreshModes();
    }

    public void refreshModes() {
        // Rebuilds only when the saved region differs from the last one read; if the new region
        // has no mode list, the old items remain although the stored region changes.
        if (!TextUtils.equals(region, com.free.base.AppPrefs.getRegion())) {
            region = com.free.base.AppPrefs.getRegion();
            List list = AllConnectManager.getInstance().getModes(region);
            if (list != null) {
                modes.clear();
                ModeBean auto = new ModeBean();
                auto.setMode("AUTO");
                modes.add(auto);
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ModeBean modeBean = new ModeBean();
                    modeBean.setMode((String) it.next());
                    modes.add(modeBean);
                }
            }
            recyclerView.setLayoutManager(new GridLayoutManager(context, Math.max(1, modes.size())));
        }

        currentMode = AllConnectManager.getInstance().getCurrentMode();
        Logger.c("currentMode = " + currentMode);
        if (modeAdapter != null) {
            modeAdapter.setSelectedMode(currentMode);
        }
    }

    public void setConnectStatus(AllStateService.State connectState) {
        this.connectState = connectState;
        Logger.c("setConnectStatus connectState = " + connectState);
        // Every state other than CONNECTED and DISABLED disables the items.
        if (connectState == AllStateService.State.CONNECTED || connectState == AllStateService.State.DISABLED) {
            setEnable(true);
        } else {
            setEnable(false);
        }
    }

    public void setEnable(boolean enable) {
        enabled = enable;
        if (modeAdapter != null) {
            modeAdapter.setEnabledState(enable);
        }
    }

    public void setListener(ConnectModeListener listener) {
        this.listener = listener;
    }
}
