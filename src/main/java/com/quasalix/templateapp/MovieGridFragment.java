/*
 * Shows a group's movies as a grid of square thumbnails and opens a detail screen for the tapped
 * movie. The factory packs the title, styles and movie list into the arguments. onCreate unpacks
 * them and fills the adapter with one thumbnail URL per movie, in list order, so a grid position
 * is also an index into movies. onCreateView binds the views, and onActivityCreated sets the
 * title, clears the header logo through the attached Callbacks and attaches the adapter; item
 * clicks arrive through the view binder.
 */
package com.quasalix.templateapp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.model.data.MovieData;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.model.data.TopScreenContents;
import com.quasalix.templateapp.view.SquareImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 映画グリッド一覧フラグメント
 */
public class MovieGridFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM0 = "param0";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Set by the view binder in onCreateView and nulled on unbind, so these are valid only while
     * the view exists.
     */
    GridView list;
    TextView empty;

    /**
     * Set in onAttach; stays null when the host activity does not implement Callbacks.
     */
    private Callbacks callbacks;

    private MovieGridAdapter mAdapter;
    /**
     * Starts empty so that onCreate still builds an empty adapter when the fragment has no
     * arguments.
     */
    private ArrayList<MovieData.Movie> movies = new ArrayList<>();
    private String title;
    private int shopIndex;
    private String group;

    public static MovieGridFragment newInstance(String title, Styles styles,
                                                ArrayList<MovieData.Movie> movies) {
        MovieGridFragment fragment = new MovieGridFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM0, title);
        args.putSerializable(ARG_PARAM1, styles);
        args.putSerializable(ARG_PARAM2, movies);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MovieGridFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // 画面上部タイトル
            title = getArguments().getString(ARG_PARAM0);
            // スタイル値
            Styles styles = (Styles) getArguments().getSerializable(ARG_PARAM1);
            setStyleValues(styles);
            // このショップに所属するグループ映画
            movies = (ArrayList<MovieData.Movie>) getArguments().getSerializable(
                    ARG_PARAM2);
        }

        // Thumbnails are added in movies order, and onItemClick relies on adapter position N
        // matching movies.get(N); for example, tapping the third cell opens movies index 2.
        mAdapter = new MovieGridAdapter(getActivity());
        for (MovieData.Movie m : movies) {
            mAdapter.add(m.getThumbUrl());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photogrid, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title falls back from the argument to the top menu 'movie' label, and then to the
        // shop_movie string when both are missing.
        if (TextUtils.isEmpty(title)) {
            TopScreenContents.TopMenu mi = MainApplication.getTopMenuItem("movie");
            if (mi != null) {
                title = mi.label;
            }
        }
        // タイトルを設定
        setTitle((title == null) ? getString(R.string.shop_movie) : title);
        // ヘッダ画像（ロゴ）を消す
        callbacks.getLogoView().setImageBitmap(null);

        list.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbacks = (context instanceof Callbacks) 
                ? (Callbacks) context 
                : null;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isClickable()) return;

        // Wraps the tapped movie in a one-element list because MovieDetailFragment takes a list;
        // the title and current style values are passed on unchanged.
        ArrayList<MovieData.Movie> movies = new ArrayList<>(Arrays.asList(this.movies.get(position)));
        replaceFragmentWithDefaultAnimation(
                R.id.container,
                MovieDetailFragment.newInstance(title, getStyleValues(), movies)
        );
    }

    /**
     * Sets the Text to be displayed when the list is empty.
     * 
     * @param emptyText Empty Text to be displayed when the list is empty.
     */
    public void setEmptyText(CharSequence emptyText) {
        // getEmptyView may return null or a view that is not a TextView; the instanceof check
        // skips both cases, and the text is then not set.
        View emptyView = list.getEmptyView();
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(emptyText);
        }
    }

    /**
     * Holds thumbnail URL strings, not movies. Resource id 0 is passed because getView inflates
     * its own layout.
     */
    public static class MovieGridAdapter extends ArrayAdapter<String> {
        LayoutInflater inflater;

        public MovieGridAdapter(Context context) {
            super(context, 0);
            inflater = LayoutInflater.from(context);
        }

        static class ViewHolder {
            SquareImageView image;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * サムネイル画像を表示するのみ
         */
        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            ViewHolder holder;
            // A null rowView means no recycled cell is available, so a new one is inflated and its
            // holder is stored as the tag. A recycled cell reuses the holder from its tag instead
            // of binding again.
            if (rowView == null) {
                rowView = inflater.inflate(R.layout.square_image_item, parent,
                        false);
                holder = new ViewHolder(rowView);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            String url = getItem(position);
            // Picasso loads the URL into the cell's image and shows ic_device_no_image when
            // loading fails.
            Picasso.with(getContext()).load(url)
                    .error(R.drawable.ic_device_no_image).into(holder.image);

            return rowView;
        }
    }

}
