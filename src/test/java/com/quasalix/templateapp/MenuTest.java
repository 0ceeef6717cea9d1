/*
 * Checks the menu screens. A group leads to its shops, a shop to its categories, and a category to
 * its items. The Common row opens the app-wide categories under the Menu title. One test calls the
 * menu model directly to check that a shop's menu is delivered to its observer on the main thread.
 */
package com.quasalix.templateapp;

import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J05: browsing the shop's menu, by group and shop or app-wide.
 */
public class MenuTest extends AppTest {

    @Test
    public void aGroupedMenuOpensAShopsCategoriesAndTheirItems() {
        MainActivity activity = openTop();
        openFromTop(activity, "Menu", GroupShopListFragment.class);
        ListView groups = activity.findViewById(android.R.id.list);
        // The first row is a prompt before the group names.
        assertEquals(Arrays.asList("Choose a group", "Tokyo"), rows(groups));
        clickItem(groups, "Tokyo");
        waitUntil("the group's shops", () -> rows((ListView) activity.findViewById(android.R.id.list)).contains("Branch Ginza"));
        // The shop list mixes section labels ("App-wide", "Each shop") with shop rows, in exactly
        // this order.
        assertEquals(Arrays.asList("App-wide", "Common", "Each shop", "Branch Ginza", "Branch Ueno"),
                rows((ListView) activity.findViewById(android.R.id.list)));

        clickItem(activity.findViewById(android.R.id.list), "Branch Ginza");
        waitForScreen(activity, MenuCategoryListFragment.class);
        ListView categories = activity.findViewById(android.R.id.list);
        assertEquals(Arrays.asList("Ginza lunch"), rows(categories));
        clickItem(categories, "Ginza lunch");
        waitForScreen(activity, MenuDetailFragment.class);
        assertTrue(rows((ListView) activity.findViewById(android.R.id.list)).get(0).startsWith("Lunch set"));
    }

    @Test
    public void aShopsMenuReachesTheScreenOnTheMainThread() {
        asReturningMember();
        // A synchronized list, since onNext may run on a different thread from the test.
        java.util.List<Boolean> onMainThread = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        // Asks for shop 13's menu through the model; the observer records only whether onNext ran
        // on the main looper.
        MainApplication.menuModel.updateOnUiThread(13, new com.quasalix.templateapp.base.DefaultErrorObserver<com.quasalix.templateapp.model.data.EachShopMenuData>() {
            @Override
            public void onNext(com.quasalix.templateapp.model.data.EachShopMenuData menu) {
                onMainThread.add(android.os.Looper.myLooper() == android.os.Looper.getMainLooper());
            }
        });
        waitUntil("the shop's menu", () -> !onMainThread.isEmpty());
        // Exactly one delivery, and it came on the main thread.
        assertEquals(Arrays.asList(true), onMainThread);
    }

    @Test
    public void theCommonRowOpensTheAppWideCategories() {
        MainActivity activity = openTop();
        openFromTop(activity, "Menu", GroupShopListFragment.class);
        clickItem(activity.findViewById(android.R.id.list), "Tokyo");
        waitUntil("the group's shops", () -> rows((ListView) activity.findViewById(android.R.id.list)).contains("Common"));
        clickItem(activity.findViewById(android.R.id.list), "Common");
        waitForScreen(activity, MenuCategoryListFragment.class);
        assertEquals("Menu", activity.getTitle().toString());
        clickItem(activity.findViewById(android.R.id.list), "Drinks");
        waitForScreen(activity, MenuDetailFragment.class);
        // The Drinks category holds exactly two items.
        assertEquals(2, ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount());
    }
}
