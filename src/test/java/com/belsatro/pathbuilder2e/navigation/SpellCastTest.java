/*
 * Sets up a level-1 Wizard with the Evocation school by calling the data control directly, then
 * enters character mode. It uses the Spells tab's views to prepare Magic Missile in two rows and
 * cast both. castRows walks the tab's view tree again on every call, so it reflects the rows as
 * they are drawn now. prepare steps through the spell dialog, its Finished button and the
 * follow-up alert, idling after each step so that the next view exists.
 */
package com.belsatro.pathbuilder2e.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.AppTestSupport;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogSpells;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A wizard prepares a spell in a slot and in a school bonus slot on the Spells tab, then casts both. */
@RunWith(RobolectricTestRunner.class)
public class SpellCastTest {

    @Test
    public void castingPreparedAndBonusSlotsMarksThemCast() {
        MainActivity activity = AppTestSupport.startApp();
        CharacterBuild characterBuild = activity.characterBuild;
        characterBuild.getCharacterData().setClassName("Wizard");
        activity.getDataControl().buildCharacter(characterBuild);
        // The school is chosen through the level-1 special choice, and Evocation is what adds the
        // third rank-1 row.
        activity.getDataControl().managerSpecials.changeSpecialChoice(characterBuild, 1, "Arcane School", "Select School", "Evocation");
        activity.setCharacterMode();
        AppTestSupport.idle(0);
        tapText(activity.findViewById(R.id.layout_nav), "Spells");

        // rank 1: two wizard slots, then the Evocation school slot
        assertEquals(3, castRows(activity).size());
        prepare(activity, castRows(activity).get(0));
        // Row 1 is left empty, so it must not show up among the spent slots.
        prepare(activity, castRows(activity).get(2));

        // The rows are collected again after preparing so that the clicks reach the views now on
        // screen.
        List<View> rows = castRows(activity);
        rows.get(0).findViewById(R.id.button_cast).performClick();
        rows.get(2).findViewById(R.id.button_cast).performClick();

        List<String> spent = characterBuild.getCharacterData().getListSpentSpellSlots();
        // A class slot is recorded as class, rank and index joined by "&", while the school slot
        // is recorded under its own name.
        assertTrue(spent.contains("Wizard&1&0"));
        assertTrue(spent.contains("Arcane School Slot 1"));
        // Exactly two entries show that the empty middle row was not spent.
        assertEquals(2, spent.size());
        int grey = activity.getResources().getColor(R.color.grey_2);
        // A cast school row greys its spell name.
        assertEquals(grey, ((TextView) rows.get(2).findViewById(R.id.textview_spell_name)).getCurrentTextColor());
    }

    /** Taps the row's spell button, picks Magic Missile and confirms it though it is not in the spellbook. */
    private static void prepare(MainActivity activity, View row) {
        row.findViewById(R.id.button_set_spell).performClick();
        AppTestSupport.idle(0);
        DialogSpells dialog = (DialogSpells) activity.getSupportFragmentManager().findFragmentByTag("dialogSpells");
        ListView listView = dialog.rootView.findViewById(R.id.listview);
        // Every item named Magic Missile is clicked, and if none is listed, nothing is selected
        // before Finished.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (((SpellInformation) listView.getAdapter().getItem(i)).name.equals("Magic Missile")) {
                // A fresh item view is built from the adapter to pass to performItemClick, with i
                // used as both position and id.
                listView.performItemClick(listView.getAdapter().getView(i, null, listView), i, i);
            }
        }
        dialog.rootView.findViewById(R.id.button_finished).performClick();
        AppTestSupport.idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(0);
    }

    /** The slot rows whose Cast button shows, in the order drawn. */
    private static List<View> castRows(MainActivity activity) {
        List<View> rows = new ArrayList<>();
        collectCastRows(activity.getNavigationControl().getFragmentSpells().getView(), rows);
        return rows;
    }

    private static void collectCastRows(View view, List<View> rows) {
        // Only a visible Cast button counts, and its parent is taken as the row.
        if (view.getId() == R.id.button_cast && view.getVisibility() == View.VISIBLE) {
            rows.add((View) view.getParent());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCastRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    private static void tapText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Climbs from the matching text to the nearest ancestor with a click listener and taps
            // that view.
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            view.performClick();
            AppTestSupport.idle(0);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
