/*
 * Shows a grid of photo thumbnails with an empty-state view and handles taps and long presses on
 * the grid. The arguments carry three parallel lists: thumbnail urls go into the adapter, while
 * image urls and descriptions are read by the tapped position, so all three must have the same
 * order and length. onCreate passes the styles to the base class, Butter Knife binds the views in
 * onCreateView, and onActivityCreated sets the title, the empty view and the adapter.
 */
package com.quasalix.templateapp;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.model.data.TopScreenContents;

import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * 写真グリッド一覧フラグメント: a tap opens the photo in ImagePreviewActivity; a long press shows
 * its description, with saving when the shop allows downloads.
 */
public class PhotoGridFragment extends BaseFragment {
    /**
     * Argument keys, in this order: title, styles, thumbnail urls, image urls, descriptions and
     * the download flag.
     */
    private static final String ARG_PARAM0 = "param0";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";

    /**
     * Assigned by the view binder from android.R.id.list and android.R.id.empty. They are null
     * between onDestroyView and the next onCreateView.
     */
    GridView list;
    TextView empty;

    private String title;
    private ArrayList<String> imageUrls;
    private ArrayList<String> descriptions;
    private boolean allowDownload;
    /**
     * Built once in onCreate, so it outlives a recreated view and is attached again in
     * onActivityCreated.
     */
    private MovieGridFragment.MovieGridAdapter mAdapter;

    public static PhotoGridFragment newInstance(String title, Styles styles, ArrayList<String> thumbUrls,
                                                ArrayList<String> imageUrls, ArrayList<String> descriptions,
                                                boolean allowDownload) {
        PhotoGridFragment fragment = new PhotoGridFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM0, title);
        args.putSerializable(ARG_PARAM1, styles);
        args.putStringArrayList(ARG_PARAM2, thumbUrls);
        args.putStringArrayList(ARG_PARAM3, imageUrls);
        args.putStringArrayList(ARG_PARAM4, descriptions);
        args.putBoolean(ARG_PARAM5, allowDownload);
        fragment.setArguments(args);
        return fragment;
    }

    public PhotoGridFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString(ARG_PARAM0);
        // The styles must be set before onViewCreated, where the base class reads their background
        // colour.
        setStyleValues((Styles) getArguments().getSerializable(ARG_PARAM1));
        imageUrls = getArguments().getStringArrayList(ARG_PARAM3);
        descriptions = getArguments().getStringArrayList(ARG_PARAM4);
        allowDownload = getArguments().getBoolean(ARG_PARAM5);

        mAdapter = new MovieGridFragment.MovieGridAdapter(getActivity());
        // The adapter receives the thumbnail urls only once, when the fragment is created.
        mAdapter.addAll(getArguments().getStringArrayList(ARG_PARAM2));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photogrid, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null or empty title is replaced by the label of the "photo" top menu item. If no such
        // item exists, an empty title stays empty, because only null falls back to the shop_photo
        // string.
        if (TextUtils.isEmpty(title)) {
            TopScreenContents.TopMenu mi = MainApplication.getTopMenuItem("photo");
            if (mi != null) {
                title = mi.label;
            }
        }
        setTitle(title == null ? getString(R.string.shop_photo) : title);
        if (getLogoView() != null) getLogoView().setImageBitmap(null);

        // With an empty view set, the grid hides itself and shows that view whenever the adapter
        // has no items.
        list.setEmptyView(empty);
        list.setAdapter(mAdapter);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a tap while an earlier one is still being handled. BaseFragment.onResume clears
        // the flag when the screen is shown again after the preview.
        if (!isClickable()) return;
        startActivity(new Intent(getActivity(), ImagePreviewActivity.class)
                .putExtra(ImagePreviewActivity.KEY_IMAGE_URL, imageUrls.get(position)));
    }

    /**
     * Returning true consumes the long press, so no tap is delivered after it.
     */
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // An empty description is replaced by the screen title.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                .setMessage(TextUtils.isEmpty(descriptions.get(position)) ? title : descriptions.get(position))
                .setNegativeButton(R.string.close, null);
        if (allowDownload) {
            dialog.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The system download service fetches the full image again and saves it in the
                    // public Pictures folder under the url's last path segment.
                    Uri uri = Uri.parse(imageUrls.get(position));
                    DownloadManager downloads = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    downloads.enqueue(new DownloadManager.Request(uri)
                            .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, uri.getLastPathSegment())
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
                    // The toast confirms only that the download was queued.
                    Toast.makeText(getActivity(), R.string.saved, Toast.LENGTH_SHORT).show();
                }
            });
        }
        dialog.show();
        return true;
    }
}
