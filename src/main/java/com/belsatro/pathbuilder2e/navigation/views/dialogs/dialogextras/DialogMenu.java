/*
 * Builds a row of tab-like menu entries in a flexbox, one per string in listMenu, with an optional
 * filter icon, and highlights the selected entry. A click finds the index of the tapped view in
 * listMenuItems, stores it in currentSelectionRef, repaints the highlight and then calls
 * onMenuItemClicked with that index. The filter icon flips filterOn and reports the new value
 * through onFilterClicked. setFiltered only changes the icon's background, so callers keep the two
 * in step.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.dialogextras;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;

import java.util.ArrayList;

public abstract class DialogMenu {

    private MainActivity mainActivity;
    /**
     * Index into listMenuItems of the highlighted entry. It must be a valid index into listMenu,
     * because the constructor highlights it directly.
     */
    public int currentSelectionRef;
    /**
     * The entry currently painted as selected, kept so that the next selection can restore its
     * colours.
     */
    private LinearLayout selectedMenuItem;
    /**
     * Entries in the same order as listMenu, so an entry's index is its menu reference.
     */
    private ArrayList<LinearLayout> listMenuItems = new ArrayList<>();
    public LinearLayout layout;
    private FlexboxLayout flexboxLayout;
    private ImageView iconFilter;
    private boolean filterOn = false;


    public DialogMenu(MainActivity mainActivity, String[] listMenu, int initialSelection, boolean filterOption){
        this.mainActivity = mainActivity;
        currentSelectionRef = initialSelection;
        // A 6 dp gap converted to pixels, used as the right margin between entries.
        int margin = GeneralUtils.getPixelFromDP(mainActivity.getResources(),6);

        LinearLayout linearLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_dialog_menu, null);
        layout = linearLayout;
        flexboxLayout = linearLayout.findViewById(R.id.flexbox_parent);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // All entries share this single params object, so each gets the same right margin.
        layoutParams.setMargins(0,0,margin, 0);

        iconFilter = linearLayout.findViewById(R.id.icon_filter);
        if (filterOption){
            iconFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped and passed on here; the icon's look changes only through
                    // setFiltered.
                    filterOn = !filterOn;
                    onFilterClicked(filterOn);
                }
            });
        } else {
            iconFilter.setVisibility(View.GONE);
        }

        for (String menuItem : listMenu) {
            LinearLayout linearLayoutItem;
            linearLayoutItem = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_dialog_menu_item, null);
            TextView textView = linearLayoutItem.findViewById(R.id.textview_title);
            textView.setText(menuItem);
            flexboxLayout.addView(linearLayoutItem);
            linearLayoutItem.setLayoutParams(layoutParams);
            linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matches the view by identity against the stored entries, and the index found
                    // is the menu reference. A view that is not in the list changes nothing.
                    LinearLayout buttonLL = (LinearLayout) v;
                    int counter = 0;
                    while (counter < listMenuItems.size()){
                        if (buttonLL == listMenuItems.get(counter)){
                            currentSelectionRef = counter;
                            // Repaints before notifying, so the subclass runs with the new
                            // highlight and currentSelectionRef already set.
                            onMenuItemSelected();
                            onMenuItemClicked(currentSelectionRef);
                            break;
                        }
                        counter++;
                    }
                }
            });

            listMenuItems.add(linearLayoutItem);
        }

        // Highlights initialSelection before any click. listMenu must therefore be non-empty and
        // initialSelection must lie within it.
        onMenuItemSelected();
    }

    public abstract void onMenuItemClicked(int menuItemRef);

    public void onFilterClicked(boolean filterOn){}

    private void onMenuItemSelected() {
        // selectedMenuItem is null only on the first call. Otherwise the old entry is reset to
        // grey text with no background.
        if (selectedMenuItem != null) {
            ((TextView) selectedMenuItem.getChildAt(0)).
                    setTextColor(ResourcesCompat.getColor(mainActivity.getResources(), R.color.grey_1a, null));
            selectedMenuItem.setBackground(null);
        }

        // The first child of each item is cast to TextView for recolouring.
        LinearLayout newItem = listMenuItems.get(currentSelectionRef);
        if (newItem != null){
            ((TextView) newItem.getChildAt(0)).
                    setTextColor(ResourcesCompat.getColor(mainActivity.getResources(), R.color.white, null));
            newItem.setBackground(ResourcesCompat.getDrawable
                    (mainActivity.getResources(), R.drawable.dialog_menu_selected, null));
            selectedMenuItem = newItem;
        }
    }

    /**
     * Changes only the icon. filterOn is not touched, so the next tap flips from the value that
     * tapping last set.
     */
    public void setFiltered(boolean filter){
        if (filter)
            iconFilter.setBackground(ResourcesCompat.getDrawable(mainActivity.getResources(),R.drawable.border_filter_on, null));
        else
            iconFilter.setBackground(null);
    }
}
