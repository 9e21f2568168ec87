/*
 * Builds its whole view in code: a scroll view holding a padded vertical column with two headed
 * sections. It then fills both sections through ConditionBuffViews, and updateAll can be called
 * again later to redraw them from the current build. Both section layouts are kept in fields so
 * those later redraws can reach them.
 */
package com.belsatro.pathbuilder2e.navigation.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.navigation.FragmentTemplate;

/**
 * A page listing the character's active conditions and custom buffs, drawn with the same rows as
 * the Defense page. It has no tab of its own.
 */
public class FragmentBuffs extends FragmentTemplate {

    private LinearLayout layoutConditions;
    private LinearLayout layoutCustomBuffs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getMainActivity());
        LinearLayout layoutParent = new LinearLayout(getMainActivity());
        layoutParent.setOrientation(LinearLayout.VERTICAL);
        // The padding of 8 is passed through GeneralUtils.getPixelFromDP before use, because
        // setPadding takes pixels.
        int padding = GeneralUtils.getPixelFromDP(getResources(), 8);
        layoutParent.setPadding(padding, padding, padding, padding);
        scrollView.addView(layoutParent);

        layoutParent.addView(getHeader("Conditions"));
        layoutConditions = new LinearLayout(getMainActivity());
        layoutConditions.setOrientation(LinearLayout.VERTICAL);
        layoutParent.addView(layoutConditions);

        layoutParent.addView(getHeader("Custom Buffs"));
        layoutCustomBuffs = new LinearLayout(getMainActivity());
        layoutCustomBuffs.setOrientation(LinearLayout.VERTICAL);
        layoutParent.addView(layoutCustomBuffs);

        // This runs only after both section layouts exist. An earlier call would either return at
        // the null check or pass a null custom-buff layout.
        updateAll();
        return scrollView;
    }

    private TextView getHeader(String text) {
        TextView textView = new TextView(getMainActivity());
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.standard_text));
        // A plain setTextSize value is read as scaled pixels, so the header follows the user's
        // font size setting.
        textView.setTextSize(18);
        return textView;
    }

    /**
     * Rebuilds both lists for the main character (no pet reference). Does nothing before the
     * page's view exists.
     */
    public void updateAll() {
        if (layoutConditions == null) {
            return;
        }
        ConditionBuffViews.updateConditions(getMainActivity(), null, getCharacterBuild(), getCharacterData(), layoutConditions);
        ConditionBuffViews.updateCustomBuffs(getMainActivity(), null, getCharacterBuild(), getCharacterData(), layoutCustomBuffs);
    }
}
