/*
 * Shows the handover menu, where each of two buttons swaps the shared container for another
 * screen: one runs a handover and one shows the handover number. The view is inflated in
 * onCreateView, and the buttons are themed and wired in onActivityCreated, so binding must be set
 * before that runs.
 */
package com.quasalix.templateapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.databinding.FragmentHandoverIndexBinding;
import com.quasalix.templateapp.util.ThemeUtil;

public class HandoverIndexFragment extends BaseFragment {

    FragmentHandoverIndexBinding binding;
    public static HandoverIndexFragment newInstance() {
        return new HandoverIndexFragment();
    }

    public HandoverIndexFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params from XML are not applied; the
        // binding is kept for the listeners set up later.
        binding = FragmentHandoverIndexBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.setting_handover);
        // Both buttons take the theme colour in one call through a single array.
        ThemeUtil.getThemeColorButton(
                getActivity(),
                new Button[]{binding.checkHandoverNumber, binding.executeHandover}
        );

        binding.executeHandover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragmentWithDefaultAnimation(R.id.container, HandoverExecuteFragment.newInstance());
            }
        });

        binding.checkHandoverNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check button opens the publish screen, which shows the member's current
                // phrase.
                replaceFragmentWithDefaultAnimation(R.id.container, HandoverPublishFragment.newInstance());
            }
        });
    }
}
