/*
 * Binds a two-level list in which type 0 rows are countries and type 1 rows are their servers.
 * Each row shows load, ping, flag, a VIP/FREE badge and a tick marking the connected entry. The
 * premiumList and restrictPremium flags decide how badges and ticks are computed. Taps on names or
 * ping labels go through the listener, and with restrictPremium set, premium items for
 * unsubscribed users call onPremiumRequired instead. Tapping elsewhere on a country row expands or
 * collapses its servers, and when no listener is set, name and ping taps do nothing.
 */
package com.free.vpn.config;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.free.allconnect.AllConnectManager;
import com.free.allconnect.bean.CountryBean;
import com.free.allconnect.bean.ServerBean;
import com.free.base.helper.util.ContextUtils;
import com.free.vpn.R;
import com.free.vpn.screens.subscription.SubscriptionManager;

import java.util.List;

public class ServerListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Selection callbacks: onPremiumRequired is called only when restrictPremium is on, the tapped
     * item is premium and SubscriptionManager reports no subscription.
     */
    public interface ItemClickListener {

        void onCountryClick(CountryBean countryBean);

        void onServerClick(ServerBean serverBean);

        void onPremiumRequired();
    }

    /**
     * When true, a row is ticked only if the connected server's premium flag equals the row's
     * premium flag.
     */
    private boolean premiumList;
    /**
     * Gates premium taps behind a subscription, switches country badges to the mixed free/premium
     * form, and, on a non-premium list, drops the premium-flag match from the tick check.
     */
    private boolean restrictPremium;
    private ItemClickListener listener;

    /**
     * Type numbers must match getItemType: CountryBean returns 0, so country beans get the country
     * layout and servers the type 1 layout.
     */
    public ServerListAdapter(List data, boolean premiumList, boolean restrictPremium) {
        super(data);
        this.premiumList = premiumList;
        this.restrictPremium = restrictPremium;
        addItemType(0, R.layout.item_home_countries);
        addItemType(1, R.layout.item_home_servers);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Splits ping in milliseconds at 200 and 400: 150 takes the first branch, 250 the second and
     * 900 the third.
     */
    private int getPingColor(long pingTime) {
        if (pingTime <= 200) {
            return ContextUtils.getContext().getResources().getColor(R.color.theme_ping_good);
        } else if (pingTime <= 400) {
            return ContextUtils.getContext().getResources().getColor(R.color.theme_ping_good);
        } else {
            return ContextUtils.getContext().getResources().getColor(R.color.theme_ping_good);
        }
    }

    /**
     * Splits load at 30 and 60: 25 takes the first branch, 45 the second and 80 the third.
     */
    private int getLoadColor(int load) {
        if (load <= 30) {
            return ContextUtils.getContext().getResources().getColor(R.color.theme_ping_good);
        } else if (load <= 60) {
            return ContextUtils.getContext().getResources().getColor(R.color.theme_ping_good);
        } else {
            return ContextUtils.getContext().getResources().getColor(R.color.theme_ping_good);
        }
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, MultiItemEntity multiItemEntity) {
        // Runs once per bound row before the current server is read; current may be null, and
        // every tick check tests for that first.
        AllConnectManager.getInstance().refresh();
        ServerBean current = AllConnectManager.getInstance().getCurrentServer();

        switch (viewHolder.getItemViewType()) {
            // 国家
            case 0:
                CountryBean countryEntity = (CountryBean) multiItemEntity;
                // The subtitle is formatted from the country name and the number of servers under
                // it.
                viewHolder.setText(R.id.countryText, ContextUtils.getContext().getString(R.string.country_subtitle, countryEntity.getCountryName(), countryEntity.getSubItems().size()));

                // Each getLoad call asks ServerUtils again, once for the text and once for the
                // color.
                viewHolder.setText(R.id.vpnLoadValue, ContextUtils.getContext().getString(R.string.vpn_load_value, countryEntity.getLoad()));
                viewHolder.setTextColor(R.id.vpnLoadValue, getLoadColor(countryEntity.getLoad()));

                // Ping is read once and used for both the text and its color.
                long pingTime = countryEntity.getPingTime();
                viewHolder.setText(R.id.pingValue, ContextUtils.getContext().getString(R.string.vpn_ping_value, pingTime));
                viewHolder.setTextColor(R.id.pingValue, getPingColor(pingTime));
                countryEntity.inflateCountryFlag(viewHolder.getView(R.id.countryFlag));

                TextView subPremiumText = viewHolder.getView(R.id.subPremiumText);
                TextView subFreeText = viewHolder.getView(R.id.subFreeText);

                // A country with at least one free and at least one premium server shows a FREE
                // badge plus the visible subFreeText. Otherwise the badge follows the country's
                // own premium flag.
                if (restrictPremium) {
                    boolean isFreeServer = false;
                    boolean isPremiumServer = false;
                    // With no sub-items both flags stay false, so the badge falls back to
                    // countryEntity.isPremium().
                    for (ServerBean server : countryEntity.getSubItems()) {
                        if (server.isPremium()) {
                            isPremiumServer = true;
                        } else {
                            isFreeServer = true;
                        }
                    }

                    if (isFreeServer && isPremiumServer) {
                        // 同时有VIP和免费的服务器
                        subPremiumText.setText("FREE");
                        subPremiumText.setBackground(ContextUtils.getContext().getResources().getDrawable(R.drawable.sub_btn_free_selector));
                        subFreeText.setVisibility(View.VISIBLE);
                    } else { // 只显示VIP或者FREE
                        if (countryEntity.isPremium()) {
                            // 显示VIP
                            subPremiumText.setText("VIP");
                            subPremiumText.setBackground(ContextUtils.getContext().getResources().getDrawable(R.drawable.sub_btn_selector));
                        } else {
                            // 显示FREE
                            subPremiumText.setText("FREE");
                            subPremiumText.setBackground(ContextUtils.getContext().getResources().getDrawable(R.drawable.sub_btn_free_selector));
                        }
                        // INVISIBLE hides the extra label but keeps its layout space.
                        subFreeText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (countryEntity.isPremium()) {
                        subPremiumText.setText("VIP");
                        subPremiumText.setBackground(ContextUtils.getContext().getResources().getDrawable(R.drawable.sub_btn_selector));
                    } else {
                        subPremiumText.setText("FREE");
                        subPremiumText.setBackground(ContextUtils.getContext().getResources().getDrawable(R.drawable.sub_btn_free_selector));
                    }
                }

                TextView countryText = viewHolder.getView(R.id.countryText);
                // The caret shows the expansion state. setCompoundDrawables uses the drawable's
                // existing bounds, so without setBounds it would be drawn with zero size.
                if (countryEntity.isExpanded()) {
                    Drawable drawable = ContextCompat.getDrawable(ContextUtils.getContext(), R.drawable.server_caret_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    countryText.setCompoundDrawables(null, null, drawable, null);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(ContextUtils.getContext(), R.drawable.server_caret_right);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    countryText.setCompoundDrawables(null, null, drawable, null);
                }

                // Ticked when connected and the current server's country name matches. The premium
                // flag must also match, except on a non-premium list with restrictPremium set.
                View tickView = viewHolder.getView(R.id.tick);
                if (premiumList) {
                    if (current != null && current.isPremium() == countryEntity.isPremium() && premiumList && AllConnectManager.getInstance().isConnected() && TextUtils.equals(current.getCountryName(), countryEntity.getCountryName())) {
                        tickView.setSelected(true);
                    } else {
                        tickView.setSelected(false);
                    }
                } else {
                    if (restrictPremium) {
                        if (current != null && !premiumList && restrictPremium && AllConnectManager.getInstance().isConnected() && TextUtils.equals(current.getCountryName(), countryEntity.getCountryName())) {
                            tickView.setSelected(true);
                        } else {
                            tickView.setSelected(false);
                        }
                    } else {
                        if (current != null && current.isPremium() == countryEntity.isPremium() && !premiumList && AllConnectManager.getInstance().isConnected() && TextUtils.equals(current.getCountryName(), countryEntity.getCountryName())) {
                            tickView.setSelected(true);
                        } else {
                            tickView.setSelected(false);
                        }
                    }
                }

                // The whole row toggles expansion, while the ping and name labels get their own
                // listeners below, so taps on them select the country instead.
                viewHolder.itemView.setOnClickListener(v -> {
                    toggleExpand(viewHolder, countryEntity, v);
                });

                viewHolder.getView(R.id.pingValue).setOnClickListener(v -> {
                    onCountryPingClick(countryEntity, v);
                });

                viewHolder.getView(R.id.countryText).setOnClickListener(v -> {
                    onCountryNameClick(countryEntity, v);
                });
                break;
            // 具体的不同线路服务器
            case 1:
                ServerBean serverBean = (ServerBean) multiItemEntity;
                // Server rows show the alias name, but the tick check below matches on host.
                viewHolder.setText(R.id.countryText, serverBean.getAliaName());
                viewHolder.setText(R.id.vpnLoadValue, ContextUtils.getContext().getString(R.string.vpn_load_value, serverBean.getLoad()));
                viewHolder.setTextColor(R.id.vpnLoadValue, getLoadColor(serverBean.getLoad()));
                viewHolder.setText(R.id.pingValue, ContextUtils.getContext().getString(R.string.vpn_ping_value, serverBean.getPingTime()));
                viewHolder.setTextColor(R.id.pingValue, getPingColor(serverBean.getPingTime()));
                serverBean.inflateCountryFlag(viewHolder.getView(R.id.countryFlag));
                TextView subPremiumTextLevel1 = viewHolder.getView(R.id.subPremiumText);

                if (serverBean.isPremium()) {
                    // 显示VIP
                    subPremiumTextLevel1.setText("VIP");
                    subPremiumTextLevel1.setBackground(ContextUtils.getContext().getResources().getDrawable(R.drawable.sub_btn_selector));
                } else {
                    // 显示FREE
                    subPremiumTextLevel1.setText("FREE");
                    subPremiumTextLevel1.setBackground(ContextUtils.getContext().getResources().getDrawable(R.drawable.sub_btn_free_selector));
                }

                // The tick compares hosts rather than country names, so only the exact connected
                // server is ticked, under the same premium-flag rules as country rows.
                View tickView1 = viewHolder.getView(R.id.tick);
                if (premiumList) {
                    if (current != null && current.isPremium() == serverBean.isPremium() && premiumList && AllConnectManager.getInstance().isConnected() && TextUtils.equals(current.getHost(), serverBean.getHost())) {
                        tickView1.setSelected(true);
                    } else {
                        tickView1.setSelected(false);
                    }
                } else {
                    if (restrictPremium) {
                        if (current != null && !premiumList && restrictPremium && AllConnectManager.getInstance().isConnected() && TextUtils.equals(current.getHost(), serverBean.getHost())) {
                            tickView1.setSelected(true);
                        } else {
                            tickView1.setSelected(false);
                        }
                    } else {
                        if (current != null && current.isPremium() == serverBean.isPremium() && !premiumList && AllConnectManager.getInstance().isConnected() && TextUtils.equals(current.getHost(), serverBean.getHost())) {
                            tickView1.setSelected(true);
                        } else {
                            tickView1.setSelected(false);
                        }
                    }
                }

                viewHolder.getView(R.id.countryText).setOnClickListener(v -> {
                    onServerNameClick(serverBean, v);
                });

                // Server rows listen on pingText, whereas country rows listen on pingValue.
                viewHolder.getView(R.id.pingText).setOnClickListener(v -> {
                    onServerPingClick(serverBean, v);
                });

                break;
            default:
                break;
        }
    }

    /**
     * getAdapterPosition is negative when the holder has no position, for example while it is
     * being removed, and then nothing happens. Any exception from expand or collapse is printed
     * and swallowed.
     */
    private void toggleExpand(BaseViewHolder viewHolder, CountryBean countryEntity, View v) {
        try {
            int position = viewHolder.getAdapterPosition();
            // collapse and expand insert or remove the country's sub-item rows after this
            // position; the branch chosen follows isExpanded at the moment of the tap.
            if (position >= 0 && countryEntity.isExpanded()) {
                collapse(position);
            } else if (position >= 0) {
                expand(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, with restrictPremium on, a premium country and no subscription, this calls
     * onPremiumRequired. Every other combination calls onCountryClick.
     */
    private void onCountryPingClick(CountryBean countryBean, View v) {
        if (listener != null) {
            if (restrictPremium) {
                if (countryBean.isPremium()) {
                    if (SubscriptionManager.INSTANCE.isSubscribed()) {
                        listener.onCountryClick(countryBean);
                    } else {
                        listener.onPremiumRequired();
                    }
                } else {
                    listener.onCountryClick(countryBean);
                }
            } else {
                listener.onCountryClick(countryBean);
            }
        }
    }

    /**
     * Applies the same subscription gate as a ping tap, so the name and the ping label behave
     * identically.
     */
    private void onCountryNameClick(CountryBean countryBean, View v) {
        if (listener != null) {
            if (restrictPremium) {
                if (countryBean.isPremium()) {
                    if (SubscriptionManager.INSTANCE.isSubscribed()) {
                        listener.onCountryClick(countryBean);
                    } else {
                        listener.onPremiumRequired();
                    }
                } else {
                    listener.onCountryClick(countryBean);
                }
            } else {
                listener.onCountryClick(countryBean);
            }
        }
    }

    /**
     * Gates on the server's own premium flag: a free server is always passed to onServerClick,
     * while a premium one needs a subscription only when restrictPremium is on.
     */
    private void onServerNameClick(ServerBean server, View v) {
        if (listener != null) {
            if (restrictPremium) {
                if (server.isPremium()) {
                    if (SubscriptionManager.INSTANCE.isSubscribed()) {
                        listener.onServerClick(server);
                    } else {
                        listener.onPremiumRequired();
                    }
                } else {
                    listener.onServerClick(server);
                }
            } else {
                listener.onServerClick(server);
            }
        }
    }

    /**
     * Same gating as a server-name tap, triggered from the pingText label.
     */
    private void onServerPingClick(ServerBean server, View v) {
        if (listener != null) {
            if (restrictPremium) {
                if (server.isPremium()) {
                    if (SubscriptionManager.INSTANCE.isSubscribed()) {
                        listener.onServerClick(server);
                    } else {
                        listener.onPremiumRequired();
                    }
                } else {
                    listener.onServerClick(server);
                }
            } else {
                listener.onServerClick(server);
            }
        }
    }
}
