/*
 * Builds a sectioned list of shops, or a common entry followed by a group's shops, for one feature
 * such as photos, menus or coupons, and hands a tapped row to that feature's model. newInstance
 * packs a ListElements into the arguments. onCreate turns it into divider and element rows in
 * HereAdapter, and onActivityCreated attaches the adapter. onItemClick picks the model by itemType
 * and passes it the row label when no group is set, or the group and the row's index in listItems
 * when one is.
 */
package com.quasalix.templateapp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupShopListFragment extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set in onAttach. onActivityCreated uses it without a null check, so the host must implement
     * BaseFragment.Callbacks.
     */
    BaseFragment.Callbacks mCallbacks;
    private String tag;
    private ListElements listElements;

    ListView list;

    TextView empty;

    private HereAdapter mAdapter;

    public GroupShopListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param tag Parameter 1.
     * @param listElements Parameter 2.
     * @return A new instance of fragment GroupShopListFragment.
     */
    public static GroupShopListFragment newInstance(String tag, ListElements listElements) {
        GroupShopListFragment fragment = new GroupShopListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, tag);
        args.putSerializable(ARG_PARAM2, listElements);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tag = getArguments().getString(ARG_PARAM1);
            listElements = (ListElements) getArguments().getSerializable(ARG_PARAM2);
        }

        setStyleValues(MainApplication.styles);

        mAdapter = new HereAdapter(getActivity());

        // Requires the arguments from newInstance, since listElements is used without a null
        // check. Without a group there is one header named by listTitle. With a group, an optional
        // common section comes first, followed by an each_shop header.
        if (listElements.group == null) {
            mAdapter.add(new ListRow(ListRow.DIVIDER, getString(listElements.listTitle)));

        } else {
            if (listElements.hasCommon) {
                // The common row uses the two-argument constructor, so its index is -1, and a tap
                // on it passes -1 to the group branch of onItemClick.
                mAdapter.add(new ListRow(ListRow.DIVIDER, getString(R.string.app_common)));
                // 共通
                mAdapter.add(new ListRow(ListRow.ELEMENT, getString(R.string.common)));
            }

            mAdapter.add(new ListRow(ListRow.DIVIDER, getString(R.string.each_shop)));
        }

        // indexOf returns the first match, so duplicate labels share an index: for A, B, A the
        // rows get 0, 1, 0.
        for (String label : listElements.listItems) {
            mAdapter.add(new ListRow(ListRow.ELEMENT, label, listElements.listItems.indexOf(label)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groupshoplist, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity の情報をセットするのはここ
        setTitle(listElements.title);
        // Clears the host's logo while this list is shown.
        mCallbacks.getLogoView().setImageDrawable(null);

        list.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mCallbacks = (context instanceof BaseFragment.Callbacks) ? (BaseFragment.Callbacks) context : null;
    }

    /**
     * pos is an adapter position, so header rows count: with a common section the first shop is at
     * position 3, and otherwise at position 1.
     */
    void onItemClick(View view, int pos) {
        if (!isClickable()) return;

        ListRow listRow = mAdapter.getItem(pos);

        // An itemType matching no case does nothing, and shop only navigates when no group is set;
        // every subscription returned is kept in subscriptions.
        switch (listElements.itemType) {
            case "photo":
                if (listElements.group == null) {
                    subscriptions.add(MainApplication.photoListModel.showShops(R.id.container, this, listRow.label));
                } else {
                    subscriptions.add(MainApplication.photoListModel.showPhotos(R.id.container, this, listElements.group, listRow.index));
                }
                break;
            case "menu":
                if (listElements.group == null) {
                    subscriptions.add(MainApplication.menuModel.showShops(R.id.container, this, listRow.label));
                } else {
                    subscriptions.add(MainApplication.menuModel.showMenuCategories(R.id.container, this, listElements.group, listRow.index));
                }
                break;
            case "coupon":
                if (listElements.group == null) {
                    subscriptions.add(MainApplication.couponModel.showShops(R.id.container, this, listRow.label));
                } else {
                    subscriptions.add(MainApplication.couponModel.showCoupons(R.id.container, this, listElements.group, listRow.index));
                }
                break;
            case "chat":
                if (listElements.group == null) {
                    subscriptions.add(MainApplication.chatStatusModel.showShops(R.id.container, this, listRow.label));
                } else {
                    subscriptions.add(MainApplication.chatStatusModel.setUpAvatar(R.id.container, this, listElements.group, listRow.index));
                }
                break;
            case "jobs":
                if (listElements.group == null) {
                    subscriptions.add(MainApplication.jobModel.showShops(R.id.container, this, listRow.label));
                } else {
                    subscriptions.add(MainApplication.jobModel.showJobOffers(R.id.container, this, listElements.group, listRow.index));
                }
                break;
            case "movie":
                if (listElements.group == null) {
                    subscriptions.add(MainApplication.movieModel.showShops(R.id.container, this, listRow.label));
                } else {
                    subscriptions.add(MainApplication.movieModel.showMovieThumbnails(R.id.container, this, listElements.group, listRow.index));
                }
                break;
            case "catalog":
                if (listElements.group == null) {
                    subscriptions.add(MainApplication.catalogModel.showShops(R.id.container, this, listRow.label));
                } else {
                    subscriptions.add(MainApplication.catalogModel.showCatalogs(R.id.container, this, listElements.group, listRow.index));
                }
                break;
            case "shop":
                // 各店舗一覧
                if (listElements.group == null) {
                    subscriptions.add(MainApplication.eachShopListModel.showShops(R.id.container, this, listRow.label));
                }
                break;
        }
    }

    /**
     * The view type of each row is its ListRow type, so ListView recycles divider and element
     * views separately. Resource id 0 is passed because getView inflates its own layouts.
     */
    static class HereAdapter extends ArrayAdapter<ListRow> {
        LayoutInflater inflater;

        public HereAdapter(Context context) {
            super(context, 0);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only ELEMENT rows are enabled, so ListView does not treat dividers or ELEMENT_NONE
            // rows as clickable.
            return getItemViewType(position) == ListRow.ELEMENT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Any type other than DIVIDER, including ELEMENT_NONE, uses the element layout.
                if (getItemViewType(position) != ListRow.DIVIDER) {
                    convertView = inflater.inflate(R.layout.list_element, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.list_divider, parent, false);
                }
                // A holder is created once per inflated view and is read back from the tag
                // whenever ListView hands that view back for reuse.
                convertView.setTag(new ViewHolder(convertView));
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            ListRow row = getItem(position);
            holder.label.setText(row.label);

            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            // Must stay above every type getItemViewType can return (0 to 2), because ListView
            // requires each view type to be below this count.
            return 3;  // DIVIDER, ELEMENT, ELEMENT_NONE
        }

        /**
         * Holds a row's label; its constructor applies the app's custom font color, when one is
         * set, to that label.
         */
        static class ViewHolder {
            TextView label;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);

                if (MainApplication.styles.customFontColor != null) {
                    try {
                        // The color value is expected without a leading #, which is prepended
                        // here; a value parseColor rejects is logged and the default color kept.
                        label.setTextColor(Color.parseColor("#" + MainApplication.styles.customFontColor));
                    } catch (Exception e) {
                        Log.d("StyleParseError", e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * One list entry; index is the position in listItems for shop rows and -1 for headers and the
     * common row.
     */
    private static class ListRow {
        public static final int DIVIDER = 0; // list_divider.xml
        public static final int ELEMENT = 1; // list_element.xml，ElementClick
        public static final int ELEMENT_NONE = 2; // list_element.xml，ElementNone

        int type;
        String label;
        int index;

        public ListRow(int type, String label) {
            this.type = type;
            this.label = label;
            this.index = -1;
        }

        public ListRow(int type, String label, int index) {
            this.type = type;
            this.label = label;
            this.index = index;
        }

    }

    /**
     * Serializable so it can travel in the fragment's argument Bundle.
     */
    public static class ListElements implements Serializable {
        public String itemType;
        public String title;
        // string resource for the list header
        public int listTitle;
        /**
         * Null selects the single-header layout and label-based navigation.
         */
        public String group;
        // first element is CommonShop
        public boolean hasCommon = true;

        /**
         * Labels in display order; the constructor starts it as an empty list.
         */
        public List<String> listItems;

        public ListElements() {
            this.listItems = new ArrayList<>();
        }

    }

}
