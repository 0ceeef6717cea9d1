/*
 * Shows the member's handover phrase, asks the server for a new one on request, and copies the
 * shown phrase to the clipboard. On start the phrase cached on the shared member is shown, and the
 * server is asked only when that is empty; the republish button always asks. Every request goes
 * through updateHandoverPhrase, whose subscription is held in one composite that onDestroy
 * cancels.
 */
package com.quasalix.templateapp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.databinding.FragmentHandoverPublishBinding;
import com.quasalix.templateapp.model.MemberInfo;
import com.quasalix.templateapp.model.data.HandoverPhrase;
import com.quasalix.templateapp.util.ThemeUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class HandoverPublishFragment extends Fragment {

    FragmentHandoverPublishBinding binding;
    /**
     * Collects each request started by updateHandoverPhrase so they are cancelled together; once
     * unsubscribed, anything added to it is unsubscribed at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public static HandoverPublishFragment newInstance() {
        return new HandoverPublishFragment();
    }

    public HandoverPublishFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHandoverPublishBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ThemeUtil.getThemeColorButton(getActivity(), new Button[]{binding.republishPhrase});
        // The member is the shared application instance, so a phrase stored on it outlives this
        // screen and is reused when the screen opens again.
        final MemberInfo member = MainApplication.member;
        if (TextUtils.isEmpty(member.getHandoverPhrase())) {
            updateHandoverPhrase(member);
        } else {
            binding.handoverPhrase.setText(member.getHandoverPhrase());
        }


        binding.republishPhrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first leaves the field empty while the request runs; on an error it
                // stays empty, since only onNext sets text.
                binding.handoverPhrase.setText(null);
                updateHandoverPhrase(member);
            }
        });

        binding.copyPhrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the field shows, which is an empty string if no phrase has
                // arrived yet.
                ClipData.Item item = new ClipData.Item(binding.handoverPhrase.getText().toString());
                String[] mimeType = {"text/plain"};
                ClipData cdata = new ClipData("handover_phrase", mimeType, item);
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(cdata);
                Toast.makeText(getActivity(), "コピーしました", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Results are delivered on the main thread so onNext may touch the views; errors go to
     * DefaultErrorObserver with the activity.
     */
    void updateHandoverPhrase(final MemberInfo member) {
        subscriptions.add(MainApplication.api.handoverPublish(member.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorObserver<HandoverPhrase>(getActivity()) {
                    @Override
                    public void onNext(HandoverPhrase handoverPhrase) {
                        if (handoverPhrase.data != null) {
                            binding.handoverPhrase.setText(handoverPhrase.data.phrase);
                            // An unchanged phrase means the server returned the current one rather
                            // than a new one, so a notice is shown instead of writing the cache; a
                            // response with null data changes nothing.
                            if (!TextUtils.equals(member.getHandoverPhrase(), handoverPhrase.data.phrase)) {
                                member.setHandoverPhrase(handoverPhrase.data.phrase);
                            } else {
                                Toast.makeText(getActivity(), "引き継ぎ番号の再発行は 1 時間毎となります", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }));
    }

    /**
     * A phrase still asked for when the screen goes is not waited for.
     */
    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
