/*
 * Lists movies with a title, description and thumbnail, and plays a tapped thumbnail's video in
 * the YouTube standalone player. Arguments set in newInstance are unpacked in onCreate, which
 * fills the adapter, and onActivityCreated picks the title and attaches the adapter. A thumbnail
 * tap calls performItemClick on the list, and the binder's item listener passes the position to
 * onThumbnailClick, which builds the player intent. onActivityResult reports failures of that
 * player request.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.model.data.MovieData;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.model.data.TopScreenContents;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailFragment extends BaseFragment {
    private static final String ARG_PARAM0 = "param0";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final int REQ_START_STANDALONE_PLAYER = 1;
    private static final int REQ_RESOLVE_SERVICE_MISSING = 2;

    private String title;
    private Styles styles;
    private ArrayList<MovieData.Movie> movies;

    private HereAdapter mAdapter;
    LayoutInflater mInflater;

    @Bind(android.R.id.list)            ListView list;
    @Bind(android.R.id.empty)           TextView empty;

    public static MovieDetailFragment newInstance(String title, Styles styles,
                                                  ArrayList<MovieData.Movie> movies) {
        MovieDetailFragment fragment = new MovieDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM0, title);
        args.putSerializable(ARG_PARAM1, styles);
        args.putSerializable(ARG_PARAM2, movies);
        fragment.setArguments(args);
        return fragment;
    }

    public MovieDetailFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_PARAM0);
            styles = (Styles) getArguments().getSerializable(ARG_PARAM1);
            movies = (ArrayList<MovieData.Movie>) getArguments().getSerializable(ARG_PARAM2);
            setStyleValues(styles);
        }

        // movies is read only from the arguments, so the fragment must be built through
        // newInstance with a non-null list; an empty list just leaves the adapter empty.
        mAdapter = new HereAdapter(getActivity(), styles);
        for (MovieData.Movie item : movies) {
            mAdapter.add(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        // Reuses the coupon list layout, which must provide the list and empty ids the binder
        // looks up.
        View v = inflater.inflate(R.layout.fragment_couponlist, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Title falls back to the label of the "movie" top-menu entry, then to
        // R.string.shop_movie. The final choice tests only for null, so an empty but non-null
        // label is shown as an empty title.
        if (TextUtils.isEmpty(title)) {
            TopScreenContents.TopMenu topMenu = MainApplication.getTopMenuItem("movie");
            if (topMenu != null) {
                title = topMenu.label;
            }
        }
        setTitle(title != null ? title : getString(R.string.shop_movie));
        list.setAdapter(mAdapter);
    }

    /**
     * Reached through the thumbnail listener's performItemClick, since the adapter disables rows;
     * the position indexes the same adapter, so it matches the row that was drawn.
     */
    @OnItemClick(android.R.id.list)
    void onThumbnailClick(int position) {
        MovieData.Movie movie = mAdapter.getItem(position);

        // Starts at time 0 with autoplay and lightbox mode on, for the movie's video id.
        Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(),
                getString(R.string.google_api_key),
                movie.getYoutubeVideoId(), 0, true, true);

        // When no installed activity can handle the intent, the SERVICE_MISSING dialog is shown
        // under its own request code.
        if (intent != null) {
            if (canResolveIntent(intent)) {
                startActivityForResult(intent, REQ_START_STANDALONE_PLAYER);
            } else {
                // Could not resolve the intent - must need to install or update the YouTube API service.
                YouTubeInitializationResult.SERVICE_MISSING
                        .getErrorDialog(getActivity(), REQ_RESOLVE_SERVICE_MISSING).show();
            }
        }
    }

    private boolean canResolveIntent(Intent intent) {
        List<ResolveInfo> resolveInfo = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfo != null && !resolveInfo.isEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-OK result from the player request is handled, and the returned initialization
        // result decides the reaction.
        if (requestCode == REQ_START_STANDALONE_PLAYER && resultCode != Activity.RESULT_OK) {
            YouTubeInitializationResult errorReason =
                    YouTubeStandalonePlayer.getReturnedInitializationResult(data);
            // A user-recoverable cause gets the library's error dialog. Otherwise a long toast
            // shows the error_player format string with the reason's name filled in.
            if (errorReason.isUserRecoverableError()) {
                errorReason.getErrorDialog(getActivity(), 0).show();
            } else {
                String errorMessage =
                        String.format(getString(R.string.error_player), errorReason.toString());
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Has an effect only once the list has an empty view that is a TextView; onActivityCreated
     * here attaches the adapter but sets no empty view.
     */
    public void setEmptyText(CharSequence emptyText) {
        View emptyView = list.getEmptyView();

        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(emptyText);
        }
    }

    static class HereAdapter extends ArrayAdapter<MovieData.Movie> {
        Styles styles;
        LayoutInflater mInflater;

        public HereAdapter(Context context, Styles styles) {
            super(context, 0);
            this.styles = styles;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // A recycled row keeps its holder in the tag. All fields and the thumbnail listener
            // are set again on every call, so nothing from the row's earlier position remains.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_movie_detail_list, parent, false);
                convertView.setTag(new ViewHolder(convertView, styles));
            }

            final ViewHolder holder = (ViewHolder) convertView.getTag();

            MovieData.Movie item = getItem(position);
            holder.title.setText(item.title);
            holder.description.setText(item.body);
            Picasso.with(getContext()).load(item.getThumbUrl()).error(R.drawable.ic_device_no_image).into(holder.thumbnail);
            // Captures this call's position and forwards a click to the parent, cast to ListView.
            // performItemClick reaches the OnItemClickListener even though isEnabled returns false
            // for every row.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ListView) parent).performItemClick(null, position, 0);
                }
            });
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        static class ViewHolder {
            @Bind(R.id.title)       TextView title;
            @Bind(R.id.thumbnail)   ImageView thumbnail;
            @Bind(R.id.description) TextView description;

            /**
             * Text colors come from styles.customFontColor with a # prefix, so "FF3366" becomes
             * #FF3366. A value Color.parseColor rejects, or a null styles, throws and is logged,
             * leaving the layout's colors.
             */
            ViewHolder(View view, Styles styles) {
                ButterKnife.bind(this, view);
                try {
                    title.setTextColor(Color.parseColor("#" + styles.customFontColor));
                    description.setTextColor(Color.parseColor("#" + styles.customFontColor));
                } catch (Exception e) {
                    Log.d("StyleParseError", e.getMessage());
                }
            }
        }
    }
}
