package com.belsatro.pathbuilder2e.navigation.views.fragmentdefense;

import android.widget.LinearLayout;

import com.belsatro.pathbuilder2e.MainActivity;

/**
 * The hit point panel on the Defense page: standard hit points, or stamina and resolve when that
 * variant rule is on.
 */
public interface HPControlInterface {

    /**
     * Fills the given layout with the panel's views and wires their buttons.
     */
    void setControls(MainActivity mainActivity, LinearLayout layout);

    /**
     * Redraws the panel from the current build.
     */
    void updateHP();
}
