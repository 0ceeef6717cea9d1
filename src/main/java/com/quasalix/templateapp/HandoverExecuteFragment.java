/*
 * Tapping the button shows a progress indicator and sends the typed phrase with the current
 * member's id. On success the local member takes the returned id and any profile fields the
 * response carries. The member is sent and the response cache cleared before the code checks for
 * an activity, so the switch completes even after the user has left; only the toast and back
 * navigation are skipped then.
 */
package com.quasalix.templateapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.databinding.FragmentHandoverExecuteBinding;
import com.quasalix.templateapp.model.MemberInfo;
import com.quasalix.templateapp.model.data.HandoverExecute;
import com.quasalix.templateapp.util.ThemeUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Moves the account to the member returned for the phrase the user typed. The server call uses
 * the app's shop.
 */
public class HandoverExecuteFragment extends BaseFragment {

    /**
     * Set in onCreateView; the click listener and its response callbacks reach the views through
     * it.
     */
    FragmentHandoverExecuteBinding binding;

    public static HandoverExecuteFragment newInstance() {
        return new HandoverExecuteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = FragmentHandoverExecuteBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ThemeUtil.getThemeColorButton(getActivity(), new Button[]{binding.executeHandover});

        binding.executeHandover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap shows the indicator and starts a separate request, and onCompleted
                // hides the indicator again.
                binding.progress.setVisibility(View.VISIBLE);

                final MemberInfo member = MainApplication.member;
                MainApplication.api.handoverExecute(Constants.SHOP_ID, member.getId(), binding.inputHandoverPhrase.getText().toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultErrorObserver<HandoverExecute>(getActivity()) {
                            @Override
                            public void onNext(HandoverExecute handover) {
                                // Without data the member is left unchanged and the server's info
                                // message is shown instead.
                                if (handover.data != null) {
                                    member.setHandoverPhrase("");
                                    // The id is replaced first, and profile fields are overwritten
                                    // only where the response has a value, so absent fields keep
                                    // their local values.
                                    member.setId(handover.data.memberId);

                                    if (handover.data.username != null) member.setUsername(handover.data.username);
                                    if (handover.data.birthdate != null) member.setBirthdate(handover.data.birthdate);
                                    if (handover.data.gender != null) member.setGender(handover.data.gender);
                                    if (handover.data.lang != null) member.setLang(handover.data.lang);
                                    if (handover.data.email != null) member.setEmail(handover.data.email);

                                    // The updated member is sent before the cached responses tied
                                    // to it are cleared.
                                    member.send();
                                    MainApplication.clearResponseCache(member);

                                } else {
                                    if (HandoverExecuteFragment.this.getActivity() == null) return;

                                    Toast.makeText(HandoverExecuteFragment.this.getActivity(), handover.info.message, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (HandoverExecuteFragment.this.getActivity() == null) return;

                                Toast.makeText(HandoverExecuteFragment.this.getActivity(), R.string.handover_success, Toast.LENGTH_SHORT).show();
                                // After a successful switch, the screen is left through the
                                // activity's back handling.
                                HandoverExecuteFragment.this.getActivity().onBackPressed();
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                // Runs after onNext, whichever branch onNext took.
                                binding.progress.setVisibility(View.GONE);
                            }
                        });
            }
        });
    }
}
