/*
 * Holds one connection mode string plus a title text and two flags, and maps the mode to a title
 * string resource for display. Equality and hash code depend only on the mode string, so two beans
 * with the same mode compare equal whatever their title or flags.
 */
package com.free.vpn.bean;

import android.text.TextUtils;

import com.free.vpn.R;

public class ModeBean {
    private String mode;
    private String modeTitle;
    private boolean current;
    private boolean enable;

    public ModeBean() {
    }

    public ModeBean(String mode) {
        this.mode = mode;
    }

    /**
     * The comparison is exact and case-sensitive against four names; anything else, including
     * "AUTO", null or a lowercase "udp", gets the auto title.
     */
    private int getModeNameResIdByType(String type) {
        if (TextUtils.equals(type, "OPEN")) {
            return R.string.action_mode_open;
        } else if (TextUtils.equals(type, "UDP")) {
            return R.string.action_mode_udp;
        } else if (TextUtils.equals(type, "TCP")) {
            return R.string.action_mode_tcp;
        } else if (TextUtils.equals(type, "IKEv2")) {
            return R.string.action_mode_ikev2;
        } else {
            return R.string.action_mode_auto;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ModeBean)) {
            return false;
        }
        ModeBean modeBean = (ModeBean) o;
        // A null mode equals only another null mode, which matches hashCode returning 0 for null.
        return mode != null ? mode.equals(modeBean.mode) : modeBean.mode == null;
    }

    public String getMode() {
        return this.mode;
    }

    public String getModeTitle() {
        return this.modeTitle;
    }

    public int getModeTitleResId() {
        return getModeNameResIdByType(mode);
    }

    @Override
    public int hashCode() {
        return this.mode != null ? this.mode.hashCode() : 0;
    }

    public boolean isCurrent() {
        return this.current;
    }

    public boolean isEnable() {
        return this.enable;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setModeTitle(String modeTitle) {
        this.modeTitle = modeTitle;
    }
}
