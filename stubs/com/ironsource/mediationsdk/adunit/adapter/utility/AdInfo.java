// Stand-in for ironSource's ad info value.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    @Override
    public String toString() {
        return "AdInfo(stand-in)";
    }
}
