/*
 * Hosts two tabs, home and settings, in one container and switches between them by hiding and
 * showing fragments instead of replacing them, so a fragment created once keeps its view state
 * while the other tab is shown. Fragments are created lazily in selectTab and added under the tags
 * "home" and "setting". onCreate uses those tags to recover fragments the fragment manager
 * restored after a recreation. Both tab clicks and the initial setup go through selectTab.
 */
package com.dorvedor.demoapp.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvedor.demoapp.R;
import com.dorvedor.demoapp.util.StatusBarUtil;
import com.dorvedor.demoapp.util.TranslucentUtil;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * HOME_TAB is 1 and SETTING_TAB is 2. selectedTab starts at -1, which matches neither tab, so
     * the first selectTab call is never skipped.
     */
    private static final int HOME_TAB = 1;
    private static final int SETTING_TAB = HOME_TAB + 1;
    private int selectedTab = -1;

    private HomeFragment homeFragment;
    private SettingFragment settingFragment;

    private LinearLayout homeTab;
    private LinearLayout settingTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The status bar is styled by API level: white from M on, semi-transparent black
        // (#40000000) on Lollipop through L MR1, and the translucent helper with the same colour
        // on KitKat. Nothing is changed below KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setColor(this, Color.parseColor("#40000000"));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TranslucentUtil.setTranslucent(this, Color.parseColor("#40000000"), 0);
        }

        homeTab = findViewById(R.id.main_tab_home);
        settingTab = findViewById(R.id.main_tab_setting);

        homeTab.setOnClickListener(this);
        settingTab.setOnClickListener(this);

        // After a recreation the fragment manager has restored the tab fragments; take them back.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag("setting");
        // This call must come after the two tag lookups. Otherwise selectTab would see a null
        // homeFragment and add a second HomeFragment on top of the restored one.
        selectTab(HOME_TAB);
    }

    private void selectTab(int tab) {
        // Tapping the tab that is already selected returns here without building a transaction.
        if (tab == selectedTab) {
            return;
        }

        this.selectedTab = tab;

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Both existing fragments are hidden first and then only the chosen one is shown or added,
        // so at most one is visible after the commit.
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (settingFragment != null) {
            fragmentTransaction.hide(settingFragment);
        }

        if (tab == HOME_TAB) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                // The tag must match the findFragmentByTag lookup in onCreate for the fragment to
                // be recovered after recreation.
                fragmentTransaction.add(R.id.main_fragment_container, homeFragment, "home");
            } else {
                fragmentTransaction.show(homeFragment);
            }

            homeTab.setSelected(true);
            settingTab.setSelected(false);
        } else if (tab == SETTING_TAB) {
            if (settingFragment == null) {
                settingFragment = new SettingFragment();
                fragmentTransaction.add(R.id.main_fragment_container, settingFragment, "setting");
            } else {
                fragmentTransaction.show(settingFragment);
            }

            homeTab.setSelected(false);
            settingTab.setSelected(true);
        }

        // commit schedules the transaction to run later on the main thread, not immediately.
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Views other than the two tabs fall through to default and are ignored.
        switch (v.getId()) {
            case R.id.main_tab_home: {
                selectTab(HOME_TAB);
            }
            break;
            case R.id.main_tab_setting: {
                selectTab(SETTING_TAB);
            }
            break;
            default: {

            }
            break;
        }
    }
}
