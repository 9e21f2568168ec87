/*
 * Supplies the fragments behind the play-mode pager. The constructor fills a name-to-index map
 * that other code can use to reach a page by key, getItem builds a new page for an index, and
 * getCount limits how many pages the pager shows. The map's indices and the switch in getItem must
 * agree, because a key leads to an index and the index picks the fragment class.
 */
package com.belsatro.pathbuilder2e.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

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

import java.util.HashMap;

/**
 * The play-mode pages. Page index = tab index in NavigationControl. hashMapFragmentRefs maps each
 * page's key to its index; "Buffs" is a page past the shown count, so it has no tab.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * The pager asks getItem only for indices below this count, 0 to 8, so the Buffs fragment at
     * index 9 is never built through paging.
     */
    private static final int PAGE_COUNT = 9;

    public HashMap<String, Integer> hashMapFragmentRefs = new HashMap<>();

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
        hashMapFragmentRefs.put("Build", 0);
        hashMapFragmentRefs.put("Play", 1);
        hashMapFragmentRefs.put("Defenses", 2);
        hashMapFragmentRefs.put("Attacks", 3);
        hashMapFragmentRefs.put("Gear", 4);
        hashMapFragmentRefs.put("Skills", 5);
        hashMapFragmentRefs.put("Spells", 6);
        hashMapFragmentRefs.put("Pets", 7);
        hashMapFragmentRefs.put("Feats", 8);
        hashMapFragmentRefs.put("Buffs", 9);
    }

    @Override
    public Fragment getItem(int index) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
        // a page normally keeps its first instance.
        switch (index) {
            case 0:
                return new FragmentBuild();
            case 1:
                return new FragmentAbout();
            case 2:
                return new FragmentDefenses();
            case 3:
                return new FragmentOffense();
            case 4:
                return new FragmentGear();
            case 5:
                return new FragmentSkills();
            case 6:
                return new FragmentSpells();
            case 7:
                return new FragmentPets();
            case 8:
                return new FragmentFeats();
            // Any index outside 0 to 8, including the 9 from the map, gives the Buffs page.
            default:
                return new FragmentBuffs();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
