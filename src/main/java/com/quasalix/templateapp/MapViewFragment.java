/*
 * Shows a Google map with one marker per MarkerData and opens a shop detail screen when a named
 * marker's info window is clicked. Markers come from the serialized argument list, and onCreate
 * appends the host's shop position when the host implements MapViewFragmentCallbacks.
 * onActivityCreated starts the MapView and requests the map asynchronously. onMapReady then adds
 * the markers, keys each one by its LatLng so clicks can find their data, and fits the camera. The
 * fragment's resume, pause, save, destroy-view and low-memory callbacks are forwarded to the
 * MapView.
 */
package com.quasalix.templateapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.model.data.EachShopDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * "地図表示" View を表す Fragment です。<br>
 * Google map API を使用し、指定された位置をマーカー表示します。<br>
 *
 */
public class MapViewFragment extends BaseFragment
                             implements OnMapReadyCallback {
  // パラメータ
  private static final String ARG_PARAM1      = "param1";

  // メンバー変数
  private ArrayList<MarkerData> markerDatas = new ArrayList<MarkerData>();

  public static final String TAG = MapViewFragment.class.getSimpleName();

  /**
   * Marker name that marks the host's own shop. Such markers get no title, and their info-window
   * clicks open nothing.
   */
  public static final String NO_INTENT = "no_intent";

  /**
   * Request code for the detail activity. The mask keeps it within 16 bits (0 to 65535), the range
   * a fragment may use with startActivityForResult.
   */
  public static final int CODE = MapViewFragment.class.hashCode() & 0xFFFF;

  // ------------------------------------ //
  // Java object
  // ------------------------------------ //
  /**
   * Activity へのコールバックを出す為のインターフェースです。<br>
   *
   */
  public interface MapViewFragmentCallbacks {
    public EachShopDetail.Shop getShop();
    public void showDetail();
  }
  /**
   * Set in onAttach when the host implements the interface, so every use checks it for null first.
   */
  MapViewFragmentCallbacks mCallback;
  BaseFragment.Callbacks   basefragmentCallbacks;

  /**
   * 緯度・経度・ID・名前を持つクラスです。<br>
   *
   */
  public static final class MarkerData implements Serializable {
    /**
     * The fields are public and mutable. onMapReady keys each instance by lat and lng, so these
     * two values decide which data a marker click resolves to.
     */
    public double  lat;
    public double  lng;
    public int     id;
    public String  name;
    public boolean isFavored;
    public MarkerData(double lat, double lng, int id, String name, boolean isFavored) {
      this.lat      = lat;
      this.lng      = lng;
      this.id       = id;
      this.name     = name;
      this.isFavored = isFavored;
    }
  }

  // ------------------------------------ //
  // View 変数
  // ------------------------------------ //
  @Bind(R.id.map)
  MapView map;

  /**
   * パラメータを指定して MapViewFragment インスタンスを作成します。
   *
   * @param markerDatas ArrayList<MarkerData> 複数の MarkerData
   * @return MapViewFragment インスタンス
   */
  public static MapViewFragment newInstance(ArrayList<MarkerData> markerDatas) {
    MapViewFragment fragment = new MapViewFragment();

    Bundle args = new Bundle();
    // The list is stored as a Serializable; onCreate reads it back and replaces a null value with
    // an empty list.
    args.putSerializable(ARG_PARAM1, markerDatas);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if ( getArguments() != null ) {
      // Unchecked cast of the ArrayList stored by newInstance.
      markerDatas  = (ArrayList<MarkerData>) getArguments().getSerializable(ARG_PARAM1);
      if (markerDatas == null) {
        markerDatas = new ArrayList<MarkerData>();
      }
    }

    // onAttach has already run here. The host's shop position is appended after the argument
    // markers with id -1 and NO_INTENT; the arguments restored for a recreation hold it already.
    // Without coordinates the user is sent back to the detail view.
    if (mCallback != null && savedInstanceState == null) {
      EachShopDetail.Shop shop = mCallback.getShop();
      if (shop == null || shop.latitude == null || shop.longitude == null) {
        Toast.makeText(getActivity(), R.string.latlng_not_found, Toast.LENGTH_SHORT).show();
        mCallback.showDetail();
      } else {
        // The id -1 is never sent to the detail screen, because the click handler skips markers
        // named NO_INTENT.
        markerDatas.add(new MarkerData(shop.latitude, shop.longitude, -1, NO_INTENT, false));
      }
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_map_view, container, false);
    ButterKnife.bind(this, view);

    return view;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setTitle(R.string.map);

    // ロゴ画像は表示しない。
    if (basefragmentCallbacks != null) basefragmentCallbacks.getLogoView().setImageBitmap(null);

    // The MapView must receive onCreate before getMapAsync; the saved bundle restores the map
    // view's own state.
    map.onCreate(savedInstanceState);
    map.getMapAsync(this);
  }

  @Override public void onMapReady(GoogleMap googleMap) {
    final Map<LatLng, MarkerData> markerDataMap = new HashMap<LatLng, MarkerData>();

    // 複数の Marker 処理
    // - 各 Marker の座標 (中心点) を割り出す
    LatLngBounds.Builder builder = LatLngBounds.builder();
    // After the loop this holds the last marker's position, which becomes the camera target when
    // there is exactly one marker.
    LatLng latLng = null;
    for ( MarkerData markerData : markerDatas ) {
      latLng = new LatLng(markerData.lat, markerData.lng);
      // Two markers at identical coordinates share a key, so the later one's data answers clicks
      // on both.
      markerDataMap.put(latLng, markerData);
      MarkerOptions opt = null;
      if ( NO_INTENT.equals(markerData.name) ) {
        opt = new MarkerOptions().position(latLng);
      } else {
        // Named markers get their name as the title so their info window shows it; the host shop's
        // marker gets none.
        opt = new MarkerOptions().position(latLng).title(markerData.name);
      }
      googleMap.addMarker(opt);
      builder.include(latLng);
    }


    googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
      @Override
      public void onInfoWindowClick(Marker marker) {
        // LatLng compares by latitude and longitude, so the marker's position finds the key built
        // in the loop.
        MarkerData markerData = markerDataMap.get(marker.getPosition());
        if (!NO_INTENT.equals(markerData.name)) {
          Intent intent = new Intent(getActivity().getApplicationContext(), EachShopDetailActivity.class);
          intent.putExtra("shopId", markerData.id);
          intent.putExtra("favored", markerData.isFavored);
          // Sends the shop id and favorite flag as extras and waits for a result under CODE, which
          // onActivityResult handles.
          startActivityForResult(intent, CODE);
        }
      }
    });

    if (markerDatas.size() > 0) {
      // 最終的にどの範囲を表示するのか算出し、そこを画面の中心になるようカメラを動かす
      // - 表示対象 Marker が 1点の場合は、ズーム率もあわせて指定する
      CameraUpdate update = null;
      if ( markerDatas.size() == 1 && latLng != null ) {
        // A single point has no extent to fit, so zoom level 15 centred on it is used instead of
        // bounds.
        update = CameraUpdateFactory.newLatLngZoom(latLng, 15);
      } else {
        // The 40 is the padding, in pixels, kept between the marker bounds and the map edges.
        update = CameraUpdateFactory.newLatLngBounds(builder.build(), 40);
      }
      googleMap.moveCamera(update);
    } else {
      // With no markers there is nothing to frame, so the user is told and, when a host callback
      // exists, sent to the detail view.
      Toast.makeText(getActivity(), R.string.latlng_not_found, Toast.LENGTH_SHORT).show();
      if (mCallback != null) mCallback.showDetail();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Result code 1001 from the detail screen means leave. A null name with
    // POP_BACK_STACK_INCLUSIVE pops every back stack entry.
    if (requestCode == CODE && resultCode == 1001) {
      // バックスタックを含めて戻る
      getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
  }

  @Override
  public void onAttach(Context context) {
    // onAttach runs before onCreate, so onCreate can already ask the host for its shop.
    super.onAttach(context);

    if (context instanceof MapViewFragmentCallbacks) {
      mCallback = (MapViewFragmentCallbacks) context;
    }

    if (context instanceof BaseFragment.Callbacks) {
      basefragmentCallbacks = (BaseFragment.Callbacks) context;
    } else {
      // Reset on each attach, so a host without the callbacks leaves this null and the logo is not
      // touched.
      basefragmentCallbacks = null;
    }
  }

  // ------------------------------------ //
  // Override MapView lifecycle
  // ------------------------------------ //
  @Override
  public void onResume() {
    super.onResume();
    // MapView does not follow the fragment lifecycle itself; each event must be forwarded to it.
    map.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Checked for null because state can be saved after the fragment's view has been destroyed and
    // unbound.
    if (map != null) map.onSaveInstanceState(outState);
  }

  @Override
  public void onPause() {
    // Pause is forwarded before the fragment's own pause, the reverse of the order used in
    // onResume.
    map.onPause();
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    // Destroyed before super.onDestroyView while map still refers to the bound view.
    map.onDestroy();
    super.onDestroyView();
  }

  @Override
  public void onLowMemory() {
    map.onLowMemory();
    super.onLowMemory();
  }
}
