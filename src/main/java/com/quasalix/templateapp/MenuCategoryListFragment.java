/*
 * Lists menu categories as buttons with thumbnails and opens a MenuDetailFragment for the tapped
 * category. Title, styles and categories arrive in the argument bundle; onCreate reads them and
 * fills HereAdapter. onActivityCreated sets the title, hides the logo through the host callbacks
 * and attaches the adapter to the bound list. HereAdapter loads each thumbnail with Picasso into a
 * Target that it keeps in a list until the load ends. Each row's Holder remembers its current
 * Target so that a recycled row can cancel it.
 */
package com.quasalix.templateapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.model.data.MenuCategory;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.model.data.TopScreenContents;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * "メニューカテゴリーリスト" View を表す Fragment です。<br>
 * カテゴリーリストを表示し、詳細は {@link MenuDetailFragment} で表示します。<br>
 *
 */
public class MenuCategoryListFragment extends BaseFragment {
  // パラメータ
  private static final String ARG_PARAM0 = "param0";
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  // メンバー変数
  private int                    shopId;
  private String                 title;
  private Styles                 styles;
  private ArrayList<MenuCategory> menuCategories = new ArrayList<MenuCategory>();
  /**
   * Built once in onCreate, so it outlives view recreation and is attached to each new list in
   * onActivityCreated.
   */
  private HereAdapter            mAdapter;
  /**
   * Host callbacks set in onAttach; null when the host does not implement them.
   */
  private BaseFragment.Callbacks callbacks;

  // ------------------------------------ //
  // Java object
  // ------------------------------------ //
  static class HereAdapter extends ArrayAdapter<MenuCategory> {
    Styles styles;
    LayoutInflater inflater;
    /**
     * Picasso holds targets only weakly, so this list keeps pending ones alive. Each target
     * removes itself when its load succeeds or fails, or is removed here when its row is recycled.
     */
    List<Target> targets = new ArrayList<Target>();

    public HereAdapter(Context context, Styles styles) {
      // Resource id 0 is passed because getView inflates the rows itself.
      super(context, 0);
      this.styles   = styles;
      this.inflater = LayoutInflater.from(context);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      // Only new rows are inflated and given a Holder; recycled rows reuse the Holder stored in
      // their tag.
      if ( convertView == null ) {
        convertView = inflater.inflate(R.layout.item_category_list, parent, false);
        convertView.setTag(new Holder(convertView));
      }
      MenuCategory item = getItem(position);
      Holder holder = (Holder) convertView.getTag();
      // A recycled button's earlier load is cancelled, so its image cannot land on this row.
      if ( holder.target != null ) {
        Picasso.with(getContext()).cancelRequest(holder.target);
        targets.remove(holder.target);
      }
      // Image picture
      Resources res = parent.getResources();
      if ( item.getThumbImage() == null ) {
        // Image picture の設定がないときの表示
        holder.btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_device_no_image, 0, 0, 0);
      } else {
        // Image picture の読み込み
        Picasso.with(getContext())
          .load(item.getThumbImage())
          .resize(res.getDimensionPixelSize(R.dimen.dp_35), res.getDimensionPixelSize(R.dimen.dp_35))
          .error(R.drawable.ic_device_no_image)
          .into(holder.target = getPicassoTarget(holder.btn, res));
      }
      holder.btn.setText(item.getTitle());

      return convertView;
    }

    /**
     * Builds a target that puts the loaded bitmap, or the error drawable, as the button's left
     * drawable and registers the target in targets.
     */
    Target getPicassoTarget(final Button button, final Resources res) {
      Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
          button.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(res, bitmap), null, null, null);
          targets.remove(this);
        }
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
          button.setCompoundDrawablesWithIntrinsicBounds(errorDrawable, null, null, null);
          targets.remove(this);
        }
        // Should be called before the actual request starts.
        @Override public void onPrepareLoad(Drawable placeHolderDrawable) {}
      };
      targets.add(target);
      return target;
    }

    static class Holder {
      @Bind(R.id.btn)
      Button btn;
      /**
       * Target of this row's latest thumbnail load, or null before any load.
       */
      Target target;
      Holder(View root) {
        ButterKnife.bind(this, root);
      }
    }
  }

  // ------------------------------------ //
  // View 変数
  // ------------------------------------ //
  @Bind(android.R.id.list)
  ListView list;

  /**
   * パラメータを指定して MenuCategoryListFragment インスタンスを作成します。
   *
   * @param title MenuCategoryListFragment のタイトル
   * @return MenuCategoryListFragment インスタンス
   */
  public static MenuCategoryListFragment newInstance(String title, Styles styles, ArrayList<MenuCategory> menuCategories) {
    MenuCategoryListFragment fragment = new MenuCategoryListFragment();

    Bundle args = new Bundle();
    args.putString(ARG_PARAM0, title);
    // Styles and the category list must be Serializable to be stored here; onCreate reads both
    // back with casts.
    args.putSerializable(ARG_PARAM1, styles);
    args.putSerializable(ARG_PARAM2, menuCategories);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if ( getArguments() != null ) {
      title          = getArguments().getString(ARG_PARAM0);
      styles         = (Styles)                 getArguments().getSerializable(ARG_PARAM1);
      menuCategories = (ArrayList<MenuCategory>) getArguments().getSerializable(ARG_PARAM2);
      setStyleValues(styles);
    }
    // Created even without arguments; menuCategories then stays the initial empty list.
    mAdapter = new HereAdapter(getActivity(), styles);
    for ( MenuCategory item : menuCategories ) {
      mAdapter.add(item);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_menucategorylist, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // An empty or null title falls back to the label of the top menu item keyed "menu", and then
    // to the shop_menu string if that is still null.
    if (TextUtils.isEmpty(title)) {
      TopScreenContents.TopMenu topMenu = MainApplication.getTopMenuItem("menu");
      if (topMenu != null) title = topMenu.label;
    }
    setTitle(title == null ? getString(R.string.shop_menu) : title);

    // ロゴ画像を非表示にする
    if (callbacks != null) {
      callbacks.getLogoView().setImageBitmap(null);
    }

    list.setAdapter(mAdapter);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof BaseFragment.Callbacks) {
      callbacks = (BaseFragment.Callbacks) context;
    } else {
      callbacks = null;
    }
  }

  // "fragment_menucategorylist" Layout の "list の項目をクリック" を処理します。
  // - MenuDetailFragment に置き換えます。
  @OnItemClick(android.R.id.list) public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Taps are ignored while the base fragment reports clicks as not allowed.
    if (!isClickable()) {
      return;
    }
    // The detail view gets the tapped category along with the list's title and styles, so it keeps
    // the same look.
    replaceFragmentWithDefaultAnimation(R.id.container, MenuDetailFragment.newInstance(title, styles, mAdapter.getItem(position)));
  }

  /**
   * リストが無い事を表す文字列を設定します。
   *
   * @param text リストが無い事を表す文字列
   */
  public void setEmptyText(CharSequence text) {
    // Only an empty view that is a TextView receives the text; any other view, or none, leaves the
    // list unchanged.
    View empty = list.getEmptyView();
    if ( empty instanceof TextView ) {
      ((TextView) empty).setText(text);
    }
  }

}
