/*
 * Shows a language picker. The view is inflated and bound, and then onActivityCreated asks the API
 * for the current member's top screen data. When that data arrives on the main thread, only the
 * languages the shop lists are shown, and the list replaces the progress bar. A tap stores the
 * chosen language on the member, calls send, and ends the activity with RESULT_OK. The
 * CompositeSubscription ties the request to the fragment's view and life.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.MemberInfo;
import com.quasalix.templateapp.model.data.TopScreenContents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SelectLanguageFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    ProgressBar progressBar;
    ListView languageList;
    /**
     * Holds the top screen request; it is cleared with the view and unsubscribed for good in
     * onDestroy.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Fixed catalogue of known languages; each id is matched against the shop's language codes and
     * carries the flag drawable and name string for its row; the shop's order, not this one,
     * decides display order.
     */
    List<LanguageItem> languageItemList = Arrays.asList(
            new LanguageItem("ja", R.drawable.ja, R.string.ja),
            new LanguageItem("en", R.drawable.en, R.string.en),
            new LanguageItem("zh-cn", R.drawable.zh_cn, R.string.zh_cn),
            new LanguageItem("zh-tw", R.drawable.zh_tw, R.string.zh_tw),
            new LanguageItem("th", R.drawable.th, R.string.th),
            new LanguageItem("ko", R.drawable.ko, R.string.ko));

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife-bound views so progressBar and languageList are null after the
        // view is gone; the language request goes with them, and a new view asks again.
        ButterKnife.unbind(this);
        subscriptions.clear();
    }

    public static SelectLanguageFragment newInstance(String param1, String param2) {
        SelectLanguageFragment fragment = new SelectLanguageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SelectLanguageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_language, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.setting_language);
        MemberInfo member = MainApplication.member;
        // Reads MainApplication.member, so the member must already be set; its id and language
        // select the data.
        subscriptions.add(MainApplication.api.topViewData(member.getId(), member.getLang())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorObserver<TopScreenContents>() {
                    @Override
                    public void onNext(TopScreenContents contents) {
                        // Walks the shop's codes in order and adds every catalogue item that
                        // matches, so rows follow the shop's order and unknown codes are dropped;
                        // for example, shop langs [en, fr, ja] give rows en then ja.
                        List<LanguageItem> displayItemList = new ArrayList<>();
                        for (String langId : contents.data.items.shop.langs) {
                            for (LanguageItem languageItem : languageItemList) {
                                if (languageItem.id.equals(langId)) {
                                    displayItemList.add(languageItem);
                                }
                            }
                        }
                        // Runs on the main thread because of observeOn, using the views bound in
                        // onCreateView.
                        languageList.setAdapter(new LanguageListAdapter(getActivity(), displayItemList));
                        languageList.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // Unsubscribes permanently, unlike the clear in onDestroyView, since the fragment itself
        // is going away.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    void onItemSelected(int position) {
        if (!isClickable()) {
            return;
        }
        // The list shows only the shop's languages, so look the item up in the adapter
        LanguageItem selectedItem = (LanguageItem) languageList.getItemAtPosition(position);
        // Each setter returns the object the next call chains on, so the language and the cleared
        // first-launch flag are set before send.
        MainApplication.member.setLang(selectedItem.id)
                .setFirstLaunch(false).send();

        // RESULT_OK tells the calling activity that a language was chosen.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * The layout id 0 passed to super is never inflated, because getView builds each row itself.
     */
    static class LanguageListAdapter extends ArrayAdapter<LanguageItem> {
        LayoutInflater mInflater;

        public LanguageListAdapter(Context context, List<LanguageItem> items) {
            super(context, 0, items);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row already has its holder as tag; only a new row is inflated and tagged,
            // so getTag always finds a ViewHolder.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_language_list, parent, false);
                view.setTag(new ViewHolder(view));
            }

            ViewHolder holder = (ViewHolder) view.getTag();
            LanguageItem item = getItem(position);

            holder.symbol.setImageResource(item.resId);
            holder.name.setText(item.languageName);

            return view;
        }

        static class ViewHolder {
            ImageView symbol;
            TextView name;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * id is the code matched against the shop's list and stored on the member; resId is the flag
     * drawable and languageName the string resource shown.
     */
    static class LanguageItem {
        String id;
        int resId;
        int languageName;

        public LanguageItem(String id, int resId, int languageName) {
            this.id = id;
            this.resId = resId;
            this.languageName = languageName;
        }
    }

}
