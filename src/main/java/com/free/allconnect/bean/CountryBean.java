/*
 * Holds one country row of an expandable server list, with its servers as the expandable
 * sub-items. Equality and hashing use only countryName, so two beans with the same name (or both
 * null) count as equal even when their servers or premium flag differ. Load and ping are read
 * through ServerUtils first, and the stored fields are used only when it returns no server.
 */
package com.free.allconnect.bean;

import android.widget.ImageView;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.free.ads.utils.ImageLoader;
import com.free.allconnect.utils.ServerUtils;
import com.quarato.base.uikit.CountryFlags;

import java.util.concurrent.TimeUnit;

public class CountryBean extends AbstractExpandableItem<ServerBean> implements MultiItemEntity {

    private String countryName;
    private String country;
    private boolean premium;
    private int load;
    /**
     * Defaults to 1000 ms and is returned only when ServerUtils.getPingServer finds no server for
     * this country.
     */
    private long pingTime = TimeUnit.SECONDS.toMillis(1);

    @Override
    public boolean equals(@androidx.annotation.Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CountryBean that = (CountryBean) o;

        return countryName != null ? countryName.equals(that.countryName) : that.countryName == null;
    }

    @Override
    public int hashCode() {
        return countryName != null ? countryName.hashCode() : 0;
    }

    /**
     * Type 0 is the country-row type that ServerListAdapter maps to its country layout.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public int getLoad() {
        // A server picked by ServerUtils overrides the stored load, so setLoad has no visible
        // effect while that lookup returns a server.
        ServerBean serverBean = ServerUtils.getLoadServer(this);
        if (serverBean != null) {
            return serverBean.getLoad();
        }
        return load;
    }

    public void setLoad(int load) {
        this.load = load;
    }

    public long getPingTime() {
        ServerBean serverBean = ServerUtils.getPingServer(this);
        if (serverBean != null) {
            return serverBean.getPingTime();
        }
        return pingTime;
    }

    public void setPingTime(long pingTime) {
        this.pingTime = pingTime;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * 设置国家图标
     */
    public void inflateCountryFlag(ImageView imageView) {
        // If the flag lookup or image load throws, the stack trace is printed and the default flag
        // resource is set on the view instead.
        CountryFlags flagBuilder = new CountryFlags(imageView.getContext());
        try {
            ImageLoader.INSTANCE.load(imageView,
                    flagBuilder.getFlag(getCountry()));
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageResource(flagBuilder.getDefaultFlag());
        }
    }
}
