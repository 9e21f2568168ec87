package com.belsatro.pathbuilder2e.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.UiDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A gated job: the custom buff, closed while unpaid and open once the purchase is recorded. */
@RunWith(RobolectricTestRunner.class)
public class GateJobsTest {

    private static UiDriver defensePage() {
        UiDriver ui = UiDriver.newCharacter();
        ui.tap("Defense");
        return ui;
    }

    @Test
    public void customBuffShowsTheUpgradePromptWhileUnpaid() {
        UiDriver ui = defensePage();

        ui.tap("Add Custom Buff");

        assertTrue(ui.texts(), ui.texts().contains("Upgrade ("));
        assertNull(ui.find("Create Custom Buff"));
    }

    @Test
    public void customBuffRaisesAcOnceThePurchaseIsRecorded() {
        // What billing writes on a purchase, read by the app at its start.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreferencesPurchases", Context.MODE_PRIVATE)
                .edit().putBoolean("purchaseRemoveAds", true).commit();
        UiDriver ui = defensePage();
        int ac = Integer.parseInt(((TextView) ui.find("@textview_ac")).getText().toString());

        ui.tap("Add Custom Buff");
        ui.tap("Create Custom Buff");
        ui.tap("Add Effect");
        ui.type("Unnamed Buff", "Blessing");
        ui.spin("Proficiency Bonus", "AC Bonus");
        ui.spin("Item Bonus", "Status Bonus");
        ui.spin("+0", "+2");
        ui.tap("Finished");
        ui.tap("Blessing");
        ui.tap("Apply");
        // The paid app's autosave asks where a new character is kept.
        ui.tap("Save local folder");

        assertEquals(ui.texts(), String.valueOf(ac + 2), ((TextView) ui.find("@textview_ac")).getText().toString());
    }
}
