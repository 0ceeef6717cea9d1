/*
 * Shows catalogs as a RecyclerView list of titles and reports a tapped catalog to a listener. The
 * adapter reads the list it was given on each call, so the item count and the bound items follow
 * that list. Each holder applies the app-wide custom font color once, when it is created. Each
 * bind stores the catalog in the holder and sets a click listener that passes it on.
 */
package com.quasalix.templateapp;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasalix.templateapp.model.data.CatalogData;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link CatalogData.Catalog} and makes a call to the
 * specified {@link CatalogListFragment.OnListFragmentInteractionListener}.
 */
public class MyCatalogRecyclerViewAdapter extends RecyclerView.Adapter<MyCatalogRecyclerViewAdapter.ViewHolder> {

    private final List<CatalogData.Catalog> mValues;
    private final CatalogListFragment.OnListFragmentInteractionListener mListener;

    public MyCatalogRecyclerViewAdapter(List<CatalogData.Catalog> items,
            CatalogListFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    /**
     * カタログの内容（アイテム）をレイアウトにセット
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_catalog_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * カタログをタップした時の処理を登録
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // mItem is read at click time, so a rebound holder reports the catalog it currently shows,
        // not the one it was first bound to.
        holder.mItem = mValues.get(position);
        holder.mContentView.setText(mValues.get(position).title);

        // アイテムをタップしたら、OnListFragmentInteractionListenerインターフェースの
        // onListFragmentInteraction()を呼ぶ。
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (null != mListener) {
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public CatalogData.Catalog mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = view.findViewById(R.id.content);
            // The color is stored without '#', so the code adds the prefix: 'FF8800' becomes
            // '#FF8800'. An unparseable value is logged, and the layout's own text color stays.
            if (MainApplication.styles.customFontColor != null) {
                try {
                    mContentView.setTextColor(Color.parseColor("#" + MainApplication.styles.customFontColor));
                } catch (Exception e) {
                    Log.d("StyleParseError", e.getMessage());
                }
            }
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
