/*
 * init has to run before anything else. It takes the drawer and its list from the activity's
 * layout, fills the list, sends each click to selectItem and registers an ActionBarDrawerToggle as
 * the drawer listener. selectItem turns a list position into a new fragment and swaps it into
 * content_frame. It then checks the item and closes the drawer, using the fragment manager and
 * views that init stored.
 */
package com.galravan.heartrate;

import android.app.Activity;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * The drawer of MainActivityLegacy: its places, in order, are Measure, History, Statistics,
 * Settings and Remove ads; selecting one shows its screen in the content frame.
 */
public class DrawerHelper {
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    private FragmentManager fragmentManager;

    public void init(AppCompatActivity activity, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        drawerLayout = activity.findViewById(R.id.drawer_layout);
        drawerList = activity.findViewById(R.id.left_drawer);
        // The order of these items gives the positions that selectItem switches on, so adding or
        // moving one means changing its cases too.
        ArrayList<DrawerItem> items = new ArrayList<>();
        items.add(new DrawerItem(activity.getString(R.string.measure), R.drawable.drawer_measure));
        items.add(new DrawerItem(activity.getString(R.string.history), R.drawable.drawer_history));
        items.add(new DrawerItem(activity.getString(R.string.stats), R.drawable.drawer_stats));
        items.add(new DrawerItem(activity.getString(R.string.settings), R.drawable.drawer_settings));
        items.add(new DrawerItem(activity.getString(R.string.remove_ads), R.drawable.drawer_remove_ads));
        drawerList.setAdapter(new DrawerListAdapter(activity, R.layout.drawer_list_items, items));
        drawerList.setOnItemClickListener((parent, view, position, id) -> selectItem(position, activity));
        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        // Registered as a listener, the toggle follows the drawer's opening and closing.
        drawerLayout.addDrawerListener(drawerToggle);
    }

    /** Null until init has run. */
    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    public void selectItem(int position, Activity activity) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new HeartRateFragment();
                break;
            case 1:
                fragment = new HistoryFragment();
                break;
            case 2:
                fragment = new StatsFragment2();
                break;
            case 3:
                fragment = new SettingsFragment();
                break;
            case 4:
                fragment = new RemoveAdsFragment();
                break;
            default:
                // A position outside 0 to 4 returns before any transaction, so the checked item
                // and the drawer stay as they are.
                return;
        }
        // Each selection builds a fresh fragment, even for the place already shown, and replace
        // removes whatever the frame held.
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
        drawerList.setItemChecked(position, true);
        drawerLayout.closeDrawer(drawerList);
    }
}
