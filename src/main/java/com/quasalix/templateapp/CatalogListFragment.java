/*
 * Shows a list of catalogs passed in through the fragment arguments, and when one is tapped,
 * replaces the container with a PDF viewer for that catalog. newInstance packs the title, the list
 * and the save flag into a Bundle, and onCreate reads them back. onAttach builds the tap listener
 * and picks up the host's Callbacks. onCreateView then binds the views, sets the title and hands
 * the list and the listener to the adapter. The save flag itself is only passed on to the PDF
 * viewer.
 */
package com.quasalix.templateapp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.model.data.CatalogData;

import java.util.ArrayList;

public class CatalogListFragment extends BaseFragment  {

    private static final String ARG_TITLE = "title";
    private static final String ARG_CATALOG_LIST = "catalog-list";
    private static final String ARG_ALLOW_SAVE = "allow-save";
    private String title;

    private ArrayList<CatalogData.Catalog> catalogList;
    private boolean allowSave;

    private Callbacks mCallbacks;
    private OnListFragmentInteractionListener mListener;

    public CatalogListFragment() {
    }


    public static CatalogListFragment newInstance(String title, ArrayList<CatalogData.Catalog> catalogList, boolean allowSave) {
        CatalogListFragment fragment = new CatalogListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putSerializable(ARG_CATALOG_LIST, catalogList);
        args.putBoolean(ARG_ALLOW_SAVE, allowSave);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Package-private so the view binder can assign it in onCreateView and null it on unbind.
     */
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.title = getArguments().getString(ARG_TITLE);
            this.catalogList = (ArrayList<CatalogData.Catalog>) getArguments().getSerializable(ARG_CATALOG_LIST);
            // Defaults to true when the key is absent; newInstance always writes it, so the
            // default applies only to arguments built some other way.
            this.allowSave = getArguments().getBoolean(ARG_ALLOW_SAVE, true);
        }
        setStyleValues(MainApplication.styles);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_catalog_list, container, false);
        ButterKnife.bind(this, view);

        // A null title, as from newInstance(null, list, true), falls back to the shop catalog
        // string.
        setTitle(title == null ? getString(R.string.shop_catalog) : title);
        // mCallbacks is set in onAttach, which runs before this; the host's logo image is cleared
        // while the list shows.
        mCallbacks.getLogoView().setImageDrawable(null);

        // Set the adapter
        Context context = view.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        RecyclerView.ItemDecoration itemDecoration =
                new DividerItemDecoration(context, layoutManager.getOrientation());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        // mListener comes from onAttach, so a tap on any row reaches the anonymous listener there.
        recyclerView.setAdapter(new MyCatalogRecyclerViewAdapter(catalogList, mListener));

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = new OnListFragmentInteractionListener() {
            @Override
            public void onListFragmentInteraction(CatalogData.Catalog item) {
                // The viewer gets the tapped item's title and pdf plus this fragment's allowSave.
                replaceFragmentWithDefaultAnimation(R.id.container, PdfViewerFragment.newInstance(item.title, item.pdf, allowSave));
            }
        };
        if (context instanceof Callbacks) {
            mCallbacks = (Callbacks) context;
        } else {
            // Reset so that a host without Callbacks does not keep the reference left by an
            // earlier attach.
            mCallbacks = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the listener is released here; mCallbacks is kept until the next onAttach replaces
        // it.
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(CatalogData.Catalog item);
    }
}
