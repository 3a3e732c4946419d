/*
 * Fragment whose whole view is an IapPromotionView built on the host activity; the inflater,
 * container and saved state go unused.
 */
package com.free.vpn.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import promotion.IapPromotionView;

public final class IapPromotionFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new IapPromotionView(requireActivity());
    }
}
