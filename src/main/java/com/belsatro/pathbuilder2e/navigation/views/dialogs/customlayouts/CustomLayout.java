/*
 * Base class of the custom dialog rows. Each subclass inflates a LinearLayout and stores it with
 * setLayout in its constructor, and the dialog then takes it through getLayout. setData is left to
 * subclasses.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts;

import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class CustomLayout {

    public LinearLayout layout;

    public abstract void setData();

    /**
     * Sets full width, content height and a bottom margin of margin pixels. The layout must
     * already have been set.
     */
    public LinearLayout getLayout(int margin){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,0,margin);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    public void setLayout(LinearLayout linearLayout){
        layout = linearLayout;
    }
}
