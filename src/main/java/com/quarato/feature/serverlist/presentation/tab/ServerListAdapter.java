/*
 * Binds an expandable list of server groups and single servers, where view type 0 is a group row
 * and type 1 a server row. Each row shows a title, a subtitle with a server count or ping (or a
 * fallback string), an icon, and a mark image. The mark shows whether the row holds the selected
 * server while the VPN reports connected, and whether that server is premium. Callers supply data
 * and the current sort filter through updateServers and the selected server through
 * setSelectedServer. Clicks go to an optional ActionListener, and the expand control toggles a
 * group's children.
 */
package com.quarato.feature.serverlist.presentation.tab;

import resources.AppResources;

import server.Server;
import server.ServerUtils;

import connection.VpnState;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import entity.ServerGroup;
import entity.ServerItem;

public class ServerListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * May be null; both click handlers check it before calling.
     */
    private ActionListener listener;
    /**
     * Group rows call equalsIgnoreCase on this value, so it must be set through updateServers
     * before any group row binds. updateServers assigns it before replaceData so that the rebound
     * rows see the new value.
     */
    private String currentFilter;
    /**
     * When null, no row is shown as connected.
     */
    private Server selectedServer;

    public interface ActionListener {
        void onGroupClicked(ServerGroup serverGroup, boolean connectedServer);

        void onServerClicked(ServerItem serverItem, boolean connectedServer);
    }

    public ServerListAdapter(List<MultiItemEntity> data) {
        super(data);

        // Registers one layout per view type; each MultiItemEntity's item type picks which layout
        // convert receives.
        addItemType(0, 2131624517);
        addItemType(1, 2131624522);
    }

    @Override
    protected void convert(BaseViewHolder h, MultiItemEntity mi) {
        switch (h.getItemViewType()) {
            case 0:
                final ServerGroup sgRoot = (ServerGroup) mi;

                h.setText(2131428366, sgRoot.getTitle());

                final long count = sgRoot.getServerCount();

                h.setTextColor(2131428371, AppResources.get().getColor(2131101047));
                // The count is formatted into the subtitle only for connectable groups; other
                // groups get the argument-free string.
                if (sgRoot.isConnectable()) {
                    h.setText(2131428371, AppResources.get().getString(2132018835, count));
                } else {
                    h.setText(2131428371, AppResources.get().getString(2132018836));
                }
                sgRoot.bindIcon((ImageView) h.getView(2131428373));

                ImageView markImage = h.getView(2131428372);
                ImageView crownImage = h.getView(2131428745);
                // The loop sets the crown on every pass, so the last server decides. For servers
                // [premium, free] the crown ends up hidden.
                if (currentFilter.equalsIgnoreCase(AppResources.get().getString(2132018972))) {
                    for (Server server : sgRoot.getServers()) {
                        if (server.isPremium()) {
                            crownImage.setVisibility(View.VISIBLE);
                            crownImage.setImageResource(2131231637);
                        } else {
                            crownImage.setVisibility(View.GONE);
                            crownImage.setImageResource(0);
                        }
                    }
                }

                boolean connectedServer = false;
                boolean premiumServer = false;
                for (final Server server : sgRoot.getServers()) {
                    // Stops at the first server whose id matches the selected one while connected,
                    // and keeps that server's premium flag for the mark.
                    if (selectedServer != null && server.getId().equals(selectedServer.getId()) && VpnState.get().isConnected()) {
                        premiumServer = server.isPremium();
                        connectedServer = true;
                        break;
                    }
                }

                // There are three mark images: connected premium, connected non-premium, and not
                // connected.
                if (connectedServer) {
                    if (premiumServer) {
                        markImage.setImageResource(2131231734);
                    } else {
                        markImage.setImageResource(2131231684);
                    }
                } else {
                    markImage.setImageResource(2131231685);
                }

                // The expand control toggles children, while the row, icon and mark all share one
                // group listener.
                h.getView(2131427535).setOnClickListener(v -> onExpandClick(h, sgRoot, v));
                final View.OnClickListener groupClickListener = v -> onGroupClick(sgRoot, v);
                h.itemView.setOnClickListener(groupClickListener);
                h.getView(2131428373).setOnClickListener(groupClickListener);
                h.getView(2131428372).setOnClickListener(groupClickListener);
                break;
            case 1:
                final ServerItem serverItem = (ServerItem) mi;
                final Server server = serverItem.getServer();
                h.setText(2131428366, server.getName());

                h.setTextColor(2131428371, AppResources.get().getColor(2131101047));

                // The ping uses the same format string as the group count; servers without a ping
                // get the fallback string.
                if (ServerUtils.hasPing(server)) {
                    final long latency = ServerUtils.getPing(server);
                    h.setText(2131428371, AppResources.get().getString(2132018835, latency));
                } else {
                    h.setText(2131428371, AppResources.get().getString(2132018836));
                }

                serverItem.bindIcon((ImageView) h.getView(2131428373));

                markImage = h.getView(2131428372);

                // TextUtils.equals also compares null ids without throwing, unlike the equals call
                // in the group branch.
                connectedServer = selectedServer != null && VpnState.get().isConnected() && TextUtils.equals(selectedServer.getId(), server.getId());

                if (connectedServer) {
                    if (server.isPremium()) {
                        markImage.setImageResource(2131231734);
                    } else {
                        markImage.setImageResource(2131231684);
                    }
                } else {
                    markImage.setImageResource(2131231685);
                }

                // connectedServer is reassigned across the switch and cannot be captured by the
                // lambda, so an effectively final copy is taken.
                final boolean selected = connectedServer;
                final View.OnClickListener serverClickListener = v -> onServerClick(selected, serverItem, v);
                h.itemView.setOnClickListener(serverClickListener);
                h.getView(2131428373).setOnClickListener(serverClickListener);
                h.getView(2131428372).setOnClickListener(serverClickListener);
                break;
        }
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public void updateServers(List<MultiItemEntity> entities, String currentSortFilter) {
        // A null list is ignored, and both the filter and the data stay as they were.
        if (entities == null) {
            return;
        }

        this.currentFilter = currentSortFilter;
        this.replaceData(entities);
    }

    private void onServerClick(boolean connectedServer, ServerItem serverItem, View view) {
        // Taps on the row of the connected server are dropped; every other server tap is reported
        // with false.
        if (listener != null && !connectedServer) {
            listener.onServerClicked(serverItem, false);
        }
    }

    private void onGroupClick(ServerGroup serverGroup, View view) {
        // Group taps are always reported with false, whatever the connection state.
        if (listener != null) {
            listener.onGroupClicked(serverGroup, false);
        }
    }

    private void onExpandClick(BaseViewHolder viewHolder, ServerGroup serverGroup, View view) {
        try {
            // The position is -1 when the holder is not bound to an adapter position, and then
            // neither branch runs. Any exception from collapse or expand is printed and swallowed.
            int position = viewHolder.getAbsoluteAdapterPosition();
            if (position >= 0 && serverGroup.isExpanded()) {
                //Group is expanded, lets collapse it then.
                collapse(position);

            } else if (position >= 0) {
                //Not expanded, lets expand it.
                expand(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectedServer(Server server) {
        selectedServer = server;
        // Rebinds every row, since a change of selected server can change the mark on any group or
        // server row.
        notifyDataSetChanged();
    }
}
