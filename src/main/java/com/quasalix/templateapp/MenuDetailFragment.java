/*
 * Shows one menu category's details as a list of cards, each with an HTML-formatted title, a body
 * rendered in a WebView and a full-width image loaded through Picasso. newInstance packs the
 * title, styles and category into the arguments, and onCreate unpacks them and fills the adapter.
 * onCreateView inflates and binds list and empty, and onActivityCreated then picks a title, clears
 * the host's logo and attaches the adapter. That last step relies on callbacks being set in
 * onAttach and the views existing after onCreateView.
 */
package com.quasalix.templateapp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.model.data.MenuCategory;
import com.quasalix.templateapp.model.data.MenuDetail;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.model.data.TopScreenContents;
import com.quasalix.templateapp.util.Helper;
import com.quasalix.templateapp.util.OGAHtml;
import com.quasalix.templateapp.view.AspectedPicassoTargetImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class MenuDetailFragment extends BaseFragment {
    private static final String ARG_PARAM0 = "param0";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String title;
    private Styles styles;
    private MenuCategory menuCategory;

    /**
     * Created in onCreate rather than with the view, so its items survive a view rebuild and are
     * simply reattached in onActivityCreated.
     */
    private HereAdapter mAdapter;
    LayoutInflater mInflater;

    @Bind(android.R.id.list)            ListView list;
    @Bind(android.R.id.empty)           TextView empty;

    /**
     * Null when the host activity does not implement Callbacks, which onActivityCreated checks
     * before using it.
     */
    Callbacks callbacks;

    /**
     * Styles and category travel as Serializable arguments, so they come back when the system
     * recreates the fragment.
     */
    public static MenuDetailFragment newInstance(String title, Styles styles, MenuCategory menuCategory) {
        MenuDetailFragment fragment = new MenuDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM0, title);
        args.putSerializable(ARG_PARAM1, styles);
        args.putSerializable(ARG_PARAM2, menuCategory);
        fragment.setArguments(args);
        return fragment;
    }

    public MenuDetailFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_PARAM0);
            styles = (Styles) getArguments().getSerializable(ARG_PARAM1);
            menuCategory = (MenuCategory) getArguments().getSerializable(ARG_PARAM2);
            setStyleValues(styles);
        }

        mAdapter = new HereAdapter(getActivity(), styles);
        // menuCategory is only set inside the arguments check, so a fragment created without
        // arguments (or without ARG_PARAM2) throws here; always build it through newInstance.
        for (MenuDetail item : menuCategory.getMenuDetails()) {
            mAdapter.add(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        View v = inflater.inflate(R.layout.fragment_menudetail, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Title falls back in order: the argument, then the label of the "menu" top-menu entry,
        // then R.string.shop_menu. For example, a null argument and a label of "Food" gives
        // "Food", while an empty label falls through to the string resource.
        if (TextUtils.isEmpty(title)) {
            TopScreenContents.TopMenu topMenu = MainApplication.getTopMenuItem("menu");
            if (topMenu != null) {
                title = topMenu.label;
            }
        }
        setTitle(!TextUtils.isEmpty(title) ? title : getString(R.string.shop_menu));
        if (null != callbacks) {
            callbacks.getLogoView().setImageBitmap(null);
        }
        list.setAdapter(mAdapter);
        // With zero items the list hides itself and shows the bound empty text view instead.
        list.setEmptyView(empty);
        // setDivider(null) also resets the divider height to zero, so the height must be set
        // afterwards. The result is an empty 8dp gap between cards: for example, 21 pixels at a
        // density of 2.625, with the int cast truncating any fraction.
        list.setDivider(null);
        list.setDividerHeight((int)getResources().getDimension(R.dimen.dp_8));
    }

    /**
     * Never reached by a touch, because the adapter reports every row disabled and ListView
     * ignores clicks on disabled rows.
     */
    @OnItemClick(android.R.id.list)
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) { }

    /**
     * This only works once onActivityCreated has made the bound empty text the list's empty view;
     * before that, the call does nothing.
     */
    public void setEmptyText(CharSequence emptyText) {
        View emptyView = list.getEmptyView();

        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(emptyText);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        callbacks = activity instanceof Callbacks ?
                (Callbacks)activity : null;
    }

    /**
     * Resource id 0 is passed because getView inflates its own row layout instead of using
     * ArrayAdapter's default row.
     */
    static class HereAdapter extends ArrayAdapter<MenuDetail> {
        Styles styles;
        LayoutInflater mInflater;

        public HereAdapter(Context context, Styles styles) {
            super(context, 0);
            this.styles = styles;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Only when no old row is offered is a new one inflated and given its holder. Every
            // call then rebinds all three views, so no content from a recycled row's previous
            // position remains.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_menu_detail, parent, false);
                convertView.setTag(new ViewHolder(convertView, styles));
            }

            final ViewHolder holder = (ViewHolder) convertView.getTag();

            MenuDetail item = getItem(position);
            holder.title.setText(OGAHtml.fromHtml(item.getTitle()));
            // Using the server URL as base lets relative links and image paths in the body resolve
            // against it; no history URL is recorded.
            holder.detailBody.loadDataWithBaseURL(
                    Constants.SERVER_URL,
                    OGAHtml.formatRawHtml(item.getBody()),
                    "text/html",
                    "UTF-8", null);
            // The image view gets the full display width before loading. The cast to Target
            // selects Picasso's into(Target) overload, so the view receives the decoded bitmap
            // itself, or the no-image drawable on failure.
            int size = Helper.getDisplayWidth(getContext());
            holder.detailImage.setImageWidth(size);
            Picasso.with(getContext())
                    .load(item.getImage())
                    .error(R.drawable.ic_device_no_image)
                    .into((Target) holder.detailImage);

            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row is disabled, so rows cannot be selected or clicked.
            return false;
        }

        static class ViewHolder {
            @Bind(R.id.title)       TextView title;
            @Bind(R.id.detail_body) WebView detailBody;
            @Bind(R.id.detail_image) AspectedPicassoTargetImageView detailImage;

            ViewHolder(View view, Styles styles) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Inflated with a null parent, so the layout root's own layout_ attributes are dropped until
     * some parent assigns new ones.
     */
    static class HeaderViewHolder {
        @Bind(R.id.title)           TextView headerTitleText;
        View view;

        public HeaderViewHolder(LayoutInflater inflater, Styles styles) {
            view = inflater.inflate(R.layout.list_header_menu_detail, null);
            ButterKnife.bind(this, view);
        }
    }

    static class FooterViewHolder {
        @Bind(R.id.footer_text)     TextView footerText;
        @Bind(R.id.footer_image)    ImageView footerImage;
        View view;

        public FooterViewHolder(LayoutInflater inflater, Styles styles) {
            view = inflater.inflate(R.layout.list_footer_menu_detail, null);
            ButterKnife.bind(this, view);
        }
    }
}
