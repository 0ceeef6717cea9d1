/*
 * Fetches movie data from the API, reuses it for up to five minutes, and shows it as group and
 * shop lists or as movie detail and thumbnail-grid screens. Each show method subscribes through
 * update, and its observer builds the fragment for frameId. The group and jsonIndex arguments
 * choose between the top-level movie list, the shared list and one shop's list. makeMovieDataList
 * and makeStyles locate the shop with the same lookup, so a screen's movies and styles come from
 * the same shop entry.
 */
package com.quasalix.templateapp.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.quasalix.templateapp.GroupShopListFragment;
import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.MovieDetailFragment;
import com.quasalix.templateapp.MovieGridFragment;
import com.quasalix.templateapp.R;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.data.MovieData;
import com.quasalix.templateapp.model.data.Styles;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class MovieModel {
    public static final String TAG = MovieModel.class.getSimpleName();
    public static final String TYPE = "movie";

    public static final String NOT_GROUPED = "not_grouped";

    public String title;
    private MovieData data;
    /**
     * Time of the last response in milliseconds since the epoch; null until the first fetch.
     */
    private Long updateTime;
    private Observable<MovieData> observable = Observable.create(new Observable.OnSubscribe<MovieData>() {
            @Override
            public void call(final Subscriber<? super MovieData> subscriber) {
                // Refetches when there is no fetch time yet or at least 300000 ms (five minutes)
                // have passed; otherwise emits the cached data. Example: with a fetch at t, a
                // subscribe at t + 299999 reuses data, and one at t + 300000 calls listMovie
                // again.
                if (updateTime == null || (new Date().getTime() - updateTime) >= 300000) {
                    MainApplication.api.listMovie()
                        .map(new Func1<MovieData, MovieData>() {
                            @Override
                            public MovieData call(MovieData res) {
                                // Time and data are set together, and only when a response
                                // arrives.
                                updateTime = new Date().getTime();
                                data = res;
                                return res;
                            }
                        })
                        .subscribe(subscriber);
                } else {
                    subscriber.onNext(data);
                }
            }
        });
    private void setData(final MovieData data) {
        this.data = data;
    }
    /**
     * Results arrive on whatever thread the API observable delivers on, and there is no
     * locked-content fallback here.
     */
    public Subscription update(Observer<? super MovieData> resultObserver) {
        return observable.subscribe(resultObserver);
    }
    public Subscription updateOnUiThread(Observer<? super MovieData> resultObserver) {
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(resultObserver);
    }

    /**
     * When each is a JSON object, its keys are listed as groups; a plain array skips the group
     * step and shows shops under NOT_GROUPED.
     */
    public Subscription showGroups(
            final int frameId,
            final BaseFragment fragment
        ) {
        return update(new DefaultErrorObserver<MovieData>() {
            @Override
            public void onNext(MovieData res) {
                GroupShopListFragment.ListElements listElement = new GroupShopListFragment.ListElements();
                listElement.itemType = MovieModel.TYPE;
                listElement.group = null;
                listElement.title = title;
                listElement.listTitle = R.string.group_select;
                JsonElement each = res.data.each;
                if (each.isJsonObject()) {
                    Iterator<Map.Entry<String, JsonElement>> it = each.getAsJsonObject().entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, JsonElement> entry = it.next();
                        listElement.listItems.add(entry.getKey());
                    }
                    GroupShopListFragment fr = GroupShopListFragment.newInstance(TAG, listElement);
                    fragment.replaceFragmentWithDefaultAnimation(frameId, fr);
                } else {
                    // Unlike the menu screen, an empty array also goes to the shop list, which
                    // then gets no items.
                    showShops(frameId, fragment, MovieModel.NOT_GROUPED);
                }
            }
        });
    }

    /**
     * Items are the shop_name values of the group's array, in order, or of each itself when group
     * is NOT_GROUPED.
     */
    public Subscription showShops(
            final int frameId,
            final BaseFragment fragment,
            final String group
        ) {
        return update(new DefaultErrorObserver<MovieData>() {
            @Override
            public void onNext(MovieData res) {
                GroupShopListFragment.ListElements listElement = new GroupShopListFragment.ListElements();
                listElement.itemType = MovieModel.TYPE;
                listElement.group = group;
                listElement.title = title;
                listElement.listTitle = R.string.group_select;
                JsonElement each = res.data.each;
                JsonArray shops;
                if (group.equals(MovieModel.NOT_GROUPED)) {
                    shops = each.getAsJsonArray();
                } else {
                    shops = each.getAsJsonObject().getAsJsonArray(group);
                }
                for (JsonElement shop: shops) {
                    listElement.listItems.add(shop.getAsJsonObject().
                            get("shop_name").getAsString());
                }
                GroupShopListFragment fr = GroupShopListFragment.newInstance(TAG, listElement);
                fragment.replaceFragmentWithDefaultAnimation(frameId, fr);
            }
        });
    }

    /**
     * Passing null and -1 selects the top-level movie list with the app-wide styles.
     */
    public Subscription showMovieDetails(
            final int frameId,
            final BaseFragment fragment
        ) {
        return showMovieDetails(frameId, fragment, null, -1);
    }
    public Subscription showMovieDetails(
            final int frameId,
            final BaseFragment fragment,
            final String group,
            final int jsonIndex
        ) {
        return update(new DefaultErrorObserver<MovieData>() {
            @Override
            public void onNext(MovieData res) {
                ArrayList<MovieData.Movie> movies = makeMovieDataList(group, res, jsonIndex);
                Styles styles = makeStyles(group, res, jsonIndex);
                MovieDetailFragment fr = MovieDetailFragment.newInstance(title, styles, movies);
                fragment.replaceFragmentWithDefaultAnimation(frameId, fr);
            }
        });
    }

    public Subscription showMovieThumbnails(
            final int frameId,
            final BaseFragment fragment
        ) {
        // Same null and -1 defaults as showMovieDetails, shown as a grid instead.
        return showMovieThumbnails(frameId, fragment, null, -1);
    }
    public Subscription showMovieThumbnails(
            final int frameId,
            final BaseFragment fragment,
            final String group,
            final int jsonIndex
        ) {
        return update(new DefaultErrorObserver<MovieData>() {
            @Override
            public void onNext(MovieData res) {
                ArrayList<MovieData.Movie> movies = makeMovieDataList(group, res, jsonIndex);
                Styles styles = makeStyles(group, res, jsonIndex);
                MovieGridFragment fr = MovieGridFragment.newInstance(title, styles, movies);
                fragment.replaceFragmentWithDefaultAnimation(frameId, fr);
            }
        });
    }
    /**
     * Three cases. A null group uses data.movies. A jsonIndex of -1 uses common.movies. Otherwise,
     * the shop at jsonIndex in the group's array is decoded to MovieData.Shop and its movies are
     * copied. Example: group NOT_GROUPED with jsonIndex 2 reads the third element of each. Each
     * case builds a new ArrayList for the fragment.
     */
    private ArrayList<MovieData.Movie> makeMovieDataList(final String group, final MovieData res, final int jsonIndex) {
        ArrayList<MovieData.Movie> movies = new ArrayList<>();
        if (group == null) {
            movies = new ArrayList<>(res.data.movies);
        } else if (jsonIndex == -1) {
            movies = new ArrayList<>(res.data.common.movies);
        } else {
            JsonElement each = res.data.each;
            JsonArray shops;
            if (group.equals(MovieModel.NOT_GROUPED)) {
                shops = each.getAsJsonArray();
            } else {
                shops = each.getAsJsonObject().getAsJsonArray(group);
            }
            MovieData.Shop shop = MainApplication.gson.fromJson(shops.get(jsonIndex), MovieData.Shop.class);
            for (MovieData.Movie item: shop.movies) {
                movies.add(item);
            }
        }
        return movies;
    }
    /**
     * Returns the shared MainApplication.styles for the top-level and common cases, and a new
     * Styles filled from the chosen shop otherwise.
     */
    private Styles makeStyles(final String group, final MovieData res, final int jsonIndex) {
        Styles styles = new Styles();
        if (group == null) {
            styles = MainApplication.styles;
        } else if (jsonIndex == -1) {
            styles = MainApplication.styles;
        } else {
            JsonElement each = res.data.each;
            JsonArray shops;
            if (group.equals(MovieModel.NOT_GROUPED)) {
                shops = each.getAsJsonArray();
            } else {
                shops = each.getAsJsonObject().getAsJsonArray(group);
            }
            MovieData.Shop shop = MainApplication.gson.fromJson(shops.get(jsonIndex), MovieData.Shop.class);
            styles.setShopStyles(shop);
        }
        return styles;
    }
}
