/*
 * Lets the user pick a favorite shop with two spinners, group then shop, records the choice on the
 * server and moves on to the main screen. onCreate loads the grouped shop list asynchronously and
 * fills the group spinner. Choosing a group refills the shop spinner from shopGroups. Both
 * adapters keep a "please select" row at position 0, so a spinner position is one more than the
 * matching index into the groups and their shops. Location permission is checked at start, and the
 * member's position is set once it is granted.
 */
package com.quasalix.templateapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.databinding.ActivitySelectFavShopBinding;
import com.quasalix.templateapp.model.EachShopListModel;
import com.quasalix.templateapp.model.MemberInfo;
import com.quasalix.templateapp.model.data.EachShopListData;
import com.quasalix.templateapp.util.ThemeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class SelectFavShopActivity extends AppCompatActivity {

    public static final String TAG = SelectFavShopActivity.class.getSimpleName();
    private ActivitySelectFavShopBinding binding;

    private ArrayAdapter<String> groupSpinnerAdapter;
    private ArrayAdapter<String> shopSpinnerAdapter;

    /**
     * Shop lists in the map's value order, which matches the key order added to the group adapter
     * because both come from the same map.
     */
    private ArrayList<List<EachShopListData.Shop>> shopGroups;

    /**
     * Unsubscribed in onDestroy, which ends the shop-list request if the activity goes away first.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_select_fav_shop);
        this.setSupportActionBar(this.binding.toolbar);
        this.setTitle(R.string.setting_favorite_shop);

        this.groupSpinnerAdapter = this.getEmptyAdapter();
        this.binding.spinnerFavGroup.setAdapter(this.groupSpinnerAdapter);

        this.shopSpinnerAdapter = this.getEmptyAdapter();
        this.binding.spinnerFavShop.setAdapter(this.shopSpinnerAdapter);

        this.subscriptions.add(
            MainApplication.eachShopListModel.getEachShopList(new EachShopListModel.EachShopListCallback() {
                @Override
                public void withEachShopList(Map<String, List<EachShopListData.Shop>> list) {
                    // For example, keys A and B give the group rows "please select", A and B, and
                    // shopGroups holds A's shops followed by B's shops.
                    groupSpinnerAdapter.addAll(list.keySet());
                    shopGroups = new ArrayList<List<EachShopListData.Shop>>(list.values());
                    // With one group, position 1 is selected, its shops are loaded at once, and
                    // the group spinner is hidden because there is nothing to choose.
                    if(list.size() == 1) {
                        binding.spinnerFavGroup.setSelection(1);
                        onSpinnerFavGroupItemSelected(1);
                        binding.spinnerFavGroup.setVisibility(View.GONE);
                    }
                    // The form appears only after the list has arrived.
                    binding.scrollView2.setVisibility(View.VISIBLE);
                }
            })
        );

        this.bindListeners(this.binding);
        ThemeUtil.getThemeColorButton(this, new Button[]{this.binding.submit});

        SelectFavShopActivityPermissionsDispatcher.setLocationIfNeededWithPermissionCheck(this);
    }

    @Override
    protected void onDestroy() {
        this.subscriptions.unsubscribe();
        super.onDestroy();
    }

    private void bindListeners(ActivitySelectFavShopBinding binding) {
        binding.spinnerFavGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                onSpinnerFavGroupItemSelected(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        binding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitClick();
            }
        });
    }

    /**
     * Rebuilds the shop list on every group change so that a shop index from the previous group
     * cannot be submitted. Position 0 leaves only the prompt row; for example, position 2 lists
     * shopGroups.get(1).
     */
    private void onSpinnerFavGroupItemSelected(int i) {
        shopSpinnerAdapter.clear();
        shopSpinnerAdapter.add(getString(R.string.please_select));
        if (i != 0) {
            for (EachShopListData.Shop shop : shopGroups.get(i - 1)) {
                shopSpinnerAdapter.add(shop.shopName);
            }
        }
        binding.spinnerFavShop.setSelection(0);
    }

    private void onSubmitClick() {
        String group = (String)binding.spinnerFavGroup.getSelectedItem();
        int group_i = binding.spinnerFavGroup.getSelectedItemPosition() - 1;
        int shop_i = binding.spinnerFavShop.getSelectedItemPosition() - 1;

        // -1 means the prompt row is still selected in that spinner.
        if (group_i == -1 || shop_i == -1) {
            Toast.makeText(this, R.string.please_select_favorite_shop, Toast.LENGTH_SHORT).show();
            return;
        }

        // お気に入り店登録
        final EachShopListData.Shop shop = shopGroups.get(group_i).get(shop_i);
        // Choosing a favorite shop turns push notifications on. The favorite call runs once the
        // member id is available, and only its failure is logged.
        MainApplication.member.setIsPushNotificationEnabled(true);
        MainApplication.member.getId(new MemberInfo.SendCallback() {
            @Override
            public void withId(int id) {
                MainApplication.api.onFavorite(Constants.SHOP_ID, shop.shopId, id).subscribe(new DefaultErrorObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                    }
                });
            }
        });

        // The screen moves on without waiting for the favorite request, so a failure there only
        // gets logged.
        MainApplication.member.setFirstLaunch(false);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Every adapter starts with the prompt row, which keeps positions offset by one from the data
     * indexes.
     */
    private ArrayAdapter<String> getEmptyAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.addAll(getString(R.string.please_select));
        return adapter;
    }

    /**
     * Runs only once permission is held; a latitude already stored is kept.
     */
    void setLocationIfNeeded() {
        if (MainApplication.member.getLat() == null) {
            MainApplication.member.setCurrentLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SelectFavShopActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
