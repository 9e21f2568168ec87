/*
 * Builds and runs the play-mode screen: a swipeable set of pages, a row of tab labels above it
 * with a sliding highlight bar, and a side drawer menu of file, connection and custom-content
 * actions. The constructor clears the main container and posts the real setup to run later on the
 * UI thread, so the drawer, tabs and pager exist only after that runnable has run; until then
 * drawerLayout and mViewPager are null. Tab clicks move the pager, pager scrolling moves the
 * highlight and the tab strip, and drawer items open dialogs or call activity actions. Leaving for
 * the front page is split across two callbacks through the goToFrontPage flag.
 */
package com.belsatro.pathbuilder2e.navigation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.filemanagement.FollowOnAction;
import com.belsatro.pathbuilder2e.navigation.views.FragmentAbout;
import com.belsatro.pathbuilder2e.navigation.views.FragmentBuffs;
import com.belsatro.pathbuilder2e.navigation.views.FragmentBuild;
import com.belsatro.pathbuilder2e.navigation.views.FragmentDefenses;
import com.belsatro.pathbuilder2e.navigation.views.FragmentFeats;
import com.belsatro.pathbuilder2e.navigation.views.FragmentGear;
import com.belsatro.pathbuilder2e.navigation.views.FragmentOffense;
import com.belsatro.pathbuilder2e.navigation.views.FragmentPets;
import com.belsatro.pathbuilder2e.navigation.views.FragmentSkills;
import com.belsatro.pathbuilder2e.navigation.views.FragmentSpells;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogConvertRemaster;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCustomAbilityIncrease;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCustomFeatChoice;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCustomSkillIncreases;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogFirebaseConnect;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogLoadNew;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogNewSave;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogOptions;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogReportBug;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogSave;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogUniversalFeatBrowser;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogUpgrade;

/**
 * Serves as both the drawer menu's item listener and the click listener for every tab label it
 * inflates.
 */
public class NavigationControl implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener  {

    private MainActivity mainActivity;
    private DrawerLayout drawerLayout;
    public NavigationView navigationView;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout layoutNavBackground;

    /**
     * Set by the exit item and read when the drawer finishes closing; it stays true while
     * mainActivity.saving is true, so the switch can happen on a later close.
     */
    public boolean goToFrontPage;

    private ViewPager mViewPager;
    /**
     * Width of one tab label in dp; tab offsets are computed as position times this value and
     * converted to pixels only at the end.
     */
    private static final int MENU_WIDTH = 70;
    /**
     * Last ViewPager scroll state, written by onPageScrollStateChanged and read by onPageScrolled
     * to decide how the highlight is placed.
     */
    private int mCurrentPagerState;

    /**
     * One inflated label per title; an index here is also the pager page it selects, so this order
     * must match the adapter's page order.
     */
    private LinearLayout[] menuLayouts = new LinearLayout[9];
    private String[] menuTitles = {"Build", "About", "Defense", "Offense", "Gear", "Skills", "Spells","Pets", "Feats"};

    private TabsPagerAdapter mAdapter;

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    public NavigationControl(MainActivity _mainActivity) {
        mainActivity = _mainActivity;
        // Made before the posted setup, so the fragment getters answer null until the pager exists.
        mAdapter = new TabsPagerAdapter(mainActivity.getSupportFragmentManager());
        LinearLayout layoutParentMain = mainActivity.findViewById(R.id.layout_parent_main);
        layoutParentMain.removeAllViews();
        // The loading text stays visible until the posted setup hides it.
        mainActivity.findViewById(R.id.textview_loading).setVisibility(View.VISIBLE);

        // Deferred with post, so the inflation and view lookups run on a later pass of the UI
        // thread; anything calling into this object before then finds null views.
        layoutParentMain.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) mainActivity.getLayoutInflater().inflate(R.layout.activity_content_play_mode, null);
                layoutParentMain.addView(coordinatorLayout);
                drawerLayout = (DrawerLayout) mainActivity.findViewById(R.id.drawer_layout);
                // Locked closed so a swipe cannot open the drawer; only the hamburger button
                // unlocks it.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                navigationView = mainActivity.findViewById(R.id.nav_view);
                navigationView.setNavigationItemSelectedListener(NavigationControl.this);
                SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("sharedPreferencesPurchases", Context.MODE_PRIVATE);
                // Defaults to false, so the remove-ads item shows unless the purchase flag was
                // stored as true.
                boolean adsRemoved = sharedPreferences.getBoolean("purchaseRemoveAds", false);

                if (adsRemoved) {
                    navigationView.getMenu().findItem(R.id.nav_remove_ads).setVisible(false);
                }
                // Must come after the drawerLayout lookup, since setHamburger registers a listener
                // on it.
                setHamburger();

                LinearLayout layoutNav = mainActivity.findViewById(R.id.layout_nav);
                horizontalScrollView = mainActivity.findViewById(R.id.horizontal_scroll);
                // Builds the nine tab labels from menuTitles, each routed to onClick, and adds
                // them left to right in index order.
                for (int j = 0; j < menuLayouts.length; j++) {
                    menuLayouts[j] = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_level_navigation_play, null);
                    ((TextView) menuLayouts[j].findViewById(R.id.textview_title)).setText(menuTitles[j]);
                    menuLayouts[j].setOnClickListener(NavigationControl.this);
                    layoutNav.addView(menuLayouts[j]);
                }

                layoutNavBackground = mainActivity.findViewById(R.id.layout_nav_background);
                RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) layoutNavBackground.getLayoutParams();
                int pixelWidth = GeneralUtils.getPixelFromDP(mainActivity.getResources(), MENU_WIDTH);
                relativeLayout.width = pixelWidth;
                // The highlight starts one MENU_WIDTH wide, sitting over the first tab.
                relativeLayout.leftMargin = 0;
                layoutNavBackground.setLayoutParams(relativeLayout);

                // The pager is attached last, after the highlight and scroll views that
                // onPageScrolled moves already exist.
                setmViewPager();

                mainActivity.findViewById(R.id.textview_loading).setVisibility(View.GONE);
                mainActivity.setRemasteredMenu();
            }
        });

    }

    private void setmViewPager () {
        mViewPager = (ViewPager) mainActivity.findViewById(R.id.viewpager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // slide the tab highlight with the pager and keep it scrolled into view
                int currentPosition = mViewPager.getCurrentItem();

                int eachPosition = (currentPosition*MENU_WIDTH);
                // While settling toward a page, the highlight snaps straight to the current item's
                // slot instead of following the finger.
                if (mCurrentPagerState == ViewPager.SCROLL_STATE_SETTLING) {
                    RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) layoutNavBackground.getLayoutParams();
                    relativeLayout.leftMargin = GeneralUtils.getPixelFromDP(mainActivity.getResources(), eachPosition);
                    layoutNavBackground.setLayoutParams(relativeLayout);
                } else {
                    // ViewPager reports the leftmost visible page as position, so equality means
                    // the next page is coming in from the right; the highlight moves right by
                    // offset times MENU_WIDTH, e.g. current 2 and offset 0.5 give 140 + 35 = 175
                    // dp.
                    if (position == currentPosition) {
                        eachPosition += (int) Math.floor(positionOffset * MENU_WIDTH);
                        RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) layoutNavBackground.getLayoutParams();
                        relativeLayout.leftMargin = GeneralUtils.getPixelFromDP(mainActivity.getResources(), eachPosition);
                        layoutNavBackground.setLayoutParams(relativeLayout);
                    } else {
                        // Otherwise the page to the left is showing, so the slide is measured from
                        // the previous slot: current 2, position 1 and offset 0.4 give 70 + 28 =
                        // 98 dp.
                        eachPosition = (currentPosition -1)*MENU_WIDTH;
                        eachPosition += (int) Math.floor(positionOffset * MENU_WIDTH);
                        RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) layoutNavBackground.getLayoutParams();
                        relativeLayout.leftMargin = GeneralUtils.getPixelFromDP(mainActivity.getResources(), eachPosition);
                        layoutNavBackground.setLayoutParams(relativeLayout);
                    }
                }
                // Keeps one tab beyond the highlight visible on each side; for eachPosition 210 dp
                // the strip must show 140 to 350 dp, so it scrolls either the right end to the
                // view's right edge or the left end to its left edge.
                int rightEndMargin = GeneralUtils.getPixelFromDP(mainActivity.getResources(), (eachPosition+MENU_WIDTH*2));
                int leftEndMargin = GeneralUtils.getPixelFromDP(mainActivity.getResources(), (eachPosition-MENU_WIDTH));
                if (rightEndMargin > (horizontalScrollView.getScrollX() + horizontalScrollView.getWidth())) {
                    horizontalScrollView.smoothScrollTo((rightEndMargin - horizontalScrollView.getWidth()), 0);
                } else if (leftEndMargin < horizontalScrollView.getScrollX()) {
                    horizontalScrollView.smoothScrollTo(leftEndMargin, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mCurrentPagerState = state;
            }
        });
        // Asks the pager to keep up to nine pages on each side of the current one created, so the
        // fragment getters can reach pages that are off screen.
        mViewPager.setOffscreenPageLimit(9);
    }

    /**
     * Each getter looks up the page index by name in hashMapFragmentRefs; the key must be present
     * there, because the Integer is unboxed into getFragment's int parameter.
     */
    public FragmentBuild getFragmentBuild () {
        return (FragmentBuild) getFragment(mAdapter.hashMapFragmentRefs.get("Build"));
    }

    public FragmentAbout getFragmentPlay () {
        return (FragmentAbout) getFragment(mAdapter.hashMapFragmentRefs.get("Play"));
    }

    public FragmentDefenses getFragmentDefense () {
        return (FragmentDefenses) getFragment(mAdapter.hashMapFragmentRefs.get("Defenses"));
    }

    public FragmentOffense getFragmentAttacks () {
        return (FragmentOffense) getFragment(mAdapter.hashMapFragmentRefs.get("Attacks"));
    }

    public FragmentGear getFragmentGear () {
        return (FragmentGear) getFragment(mAdapter.hashMapFragmentRefs.get("Gear"));
    }

    public FragmentSkills getFragmentSkills () {
        return (FragmentSkills) getFragment(mAdapter.hashMapFragmentRefs.get("Skills"));
    }

    public FragmentSpells getFragmentSpells () {
        return (FragmentSpells) getFragment(mAdapter.hashMapFragmentRefs.get("Spells"));
    }

    public FragmentPets getFragmentPets () {
        return (FragmentPets) getFragment(mAdapter.hashMapFragmentRefs.get("Pets"));
    }

    public FragmentFeats getFragmentFeats () {
        return (FragmentFeats) getFragment(mAdapter.hashMapFragmentRefs.get("Feats"));
    }

    public FragmentBuffs getFragmentBuffs () {
        return (FragmentBuffs) getFragment(mAdapter.hashMapFragmentRefs.get("Buffs"));
    }

    /**
     * Returns null until the posted setup has created the pager; after that, asks the adapter for
     * the page at that index through instantiateItem and casts the result to FragmentTemplate.
     */
    private FragmentTemplate getFragment(int _refIndex) {
        if (mViewPager == null) {
            return null;
        } else {
            return (FragmentTemplate) mAdapter.instantiateItem(mViewPager, _refIndex);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked label's position in menuLayouts is used directly as the page number, and the
        // pager scrolls there with animation.
        int index = GeneralUtils.indexOfObject((LinearLayout)v, menuLayouts);
        mViewPager.setCurrentItem(index, true);
    }


    /**
     * Closes the start-edge drawer only when it is fully open.
     */
    public void closeRightDrawer () {

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Exit only detaches listeners and raises the flag; the actual switch to the front page
        // happens in onDrawerClosed.
        if (id == R.id.nav_exit) {
            mainActivity.managerFirebaseMk2.killListenersOnClose(mainActivity.characterBuild);
            goToFrontPage = true;
            closeRightDrawer();

        } else if (id == R.id.nav_pdf) {
            mainActivity.exportPDF();
        } else if (id == R.id.nav_remaster_convert) {
            mainActivity.openDialogFragment(new DialogConvertRemaster(), "dialogConvertRemaster");
        } else if (id == R.id.nav_remaster_info) {
            mainActivity.openBrowser("https://app.example/remasterinfo.html");
        } else if (id == R.id.nav_remove_ads) {
            final DialogUpgrade dialogUpgrade = new DialogUpgrade();
            mainActivity.openDialogFragment(dialogUpgrade, "dialogUpgrade");

        } else if (id == R.id.nav_save) {
            CharacterData characterData = mainActivity.characterBuild.getCharacterData();

            // A ref of -1 with no file ID from getGoogleFileID marks a build that was never saved;
            // it is saved first through saveFile, and the follow-on action opens the save dialog
            // afterwards.
            if (characterData.getCharacterRef() == -1 && characterData.getGoogleFileID() == null) {
                mainActivity.saveFollowOnAction = new FollowOnAction() {
                    @Override
                    public void doAction(MainActivity mainActivity) {
                        mainActivity.openDialogFragment(new DialogSave(), "dialogSave");
                    }
                };
                mainActivity.saveFile();
            } else {
                mainActivity.openDialogFragment(new DialogSave(), "dialogSave");
            }

        } else if (id == R.id.nav_connect) {

            // The connect dialog is built inside a completion task so it can run either right away
            // or after a first save; a connected build is offered disconnect and cancel, an
            // unconnected one connect, help and cancel.
            DialogNewSave.SaveCompletionTask saveCompletionTask = new DialogNewSave.SaveCompletionTask() {
                @Override
                public void onCompletion() {
                    DialogFirebaseConnect dialogFirebaseConnect = new DialogFirebaseConnect();
                    Bundle bundle = new Bundle();
                    if (mainActivity.managerFirebaseMk2.isConnected(mainActivity.characterBuild)) {
                        bundle.putBoolean("argumentShowDisconnect", true);
                        bundle.putBoolean("argumentShowConnect", false);
                        bundle.putBoolean("argumentShowHelp", false);
                        bundle.putBoolean("argumentShowCancel", true);
                    } else {
                        bundle.putBoolean("argumentShowDisconnect", false);
                        bundle.putBoolean("argumentShowConnect", true);
                        bundle.putBoolean("argumentShowHelp", true);
                        bundle.putBoolean("argumentShowCancel", true);
                    }
                    dialogFirebaseConnect.setArguments(bundle);
                    mainActivity.openDialogFragment(dialogFirebaseConnect, "dialogFirebaseConnect");
                }
            };

            // Uses the same never-saved test as the save item; here DialogNewSave runs first and
            // calls the task when it is done.
            if (mainActivity.characterBuild.getCharacterData().getCharacterRef() == -1 && mainActivity.characterBuild.getCharacterData().getGoogleFileID() == null) {
                final DialogNewSave dialogNewSave = new DialogNewSave(saveCompletionTask);
                mainActivity.openDialogFragment(dialogNewSave, "dialogNewSave");
            } else {
                saveCompletionTask.onCompletion();
            }

        } else if (id == R.id.nav_load) {
            DialogLoadNew dialogLoadNew = new DialogLoadNew();
            mainActivity.openDialogFragment(dialogLoadNew, "dialogLoadNew");
        } else if (id == R.id.nav_patron) {
            // Opens an external web page in a viewing activity.
            Intent patreonIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.patreon.com/example-creator/overview"));
            mainActivity.startActivity(patreonIntent);
        } else if (id == R.id.nav_report_bug) {
            DialogReportBug dialogReportBug = new DialogReportBug();
            mainActivity.openDialogFragment(dialogReportBug, "dialogReportBug");
        } else if (id == R.id.nav_options) {
            DialogOptions dialogOptions = new DialogOptions();
            mainActivity.openDialogFragment(dialogOptions, "dialogOptions");
        } else if (id == R.id.nav_custom_ability_increases) {
            DialogCustomAbilityIncrease customAbilityIncrease = new DialogCustomAbilityIncrease();
            mainActivity.openDialogFragment(customAbilityIncrease, "dialogCustomAbilityIncrease");
        } else if (id == R.id.nav_custom_feats) {

            // Custom feats, and custom skills below, open only when the full app is enabled;
            // otherwise the upgrade dialog opens instead.
            if (mainActivity.getDataControl().isFullAppEnabled()) {
                DialogCustomFeatChoice dialogCustomFeatChoice = new DialogCustomFeatChoice();
                mainActivity.openDialogFragment(dialogCustomFeatChoice, "dialogCustomFeatChoice");
            } else {
                final DialogUpgrade dialogUpgrade = new DialogUpgrade();
                mainActivity.openDialogFragment(dialogUpgrade, "dialogUpgrade");
            }

        } else if (id == R.id.nav_custom_skills) {
            if (mainActivity.getDataControl().isFullAppEnabled()) {
                final DialogCustomSkillIncreases dialogCustomSkillIncreases = new DialogCustomSkillIncreases();
                mainActivity.openDialogFragment(dialogCustomSkillIncreases, "dialogCustomSkillIncreases");
            } else {
                final DialogUpgrade dialogUpgrade = new DialogUpgrade();
                mainActivity.openDialogFragment(dialogUpgrade, "dialogUpgrade");
            }
        } else if (id == R.id.nav_universal_feat) {
            DialogUniversalFeatBrowser dialogUniversalFeatBrowser = new DialogUniversalFeatBrowser();
            mainActivity.openDialogFragment(dialogUniversalFeatBrowser, "dialogUniversalFeatBrowser");
        }

        // Runs for every item, including exit, whose front-page switch depends on this close;
        // returning true marks the item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    public void setHamburger() {
        ImageView imageViewBurger = mainActivity.findViewById(R.id.image_view_burger);

        // Arrow drawable whose progress tracks the drawer's slide offset, morphing between the
        // hamburger and the arrow.
        final DrawerArrowDrawable drawable = new DrawerArrowDrawable(mainActivity);
        drawable.setColor(mainActivity.getResources().getColor(R.color.white));
        drawable.setDirection(DrawerArrowDrawable.ARROW_DIRECTION_RIGHT);
        imageViewBurger.setImageDrawable(drawable);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawable.setProgress((float) animation.getAnimatedValue());
            }
        });

        imageViewBurger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tests for visible rather than open, so a half-open drawer also closes; opening
                // unlocks first because the drawer is otherwise kept locked closed.
                if (drawerLayout.isDrawerVisible(GravityCompat.START)){
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                drawable.setProgress(slideOffset);
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

                // The connect item's title is refreshed each time the drawer opens; any exception
                // from the status check is printed and the previous title is kept.
                Menu menu = navigationView.getMenu();
                try {
                    if (mainActivity.managerFirebaseMk2.isConnected(mainActivity.characterBuild)) {
                        menu.findItem(R.id.nav_connect).setTitle("Connected to GM ID: " + mainActivity.managerFirebaseMk2.gameIDDisplay);
                    } else {
                        menu.findItem(R.id.nav_connect).setTitle("Connect to GM");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

                // Relocks the drawer so that it can again be opened only from the button.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // Skipped while a save is running; the flag stays set, and the switch happens on a
                // later close.
                if (goToFrontPage && !mainActivity.saving) {
                    goToFrontPage = false;
                    mainActivity.setFrontPageMode();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

}
