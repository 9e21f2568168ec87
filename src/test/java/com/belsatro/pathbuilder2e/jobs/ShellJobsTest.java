/*
 * Each test starts the app and drives it through UiDriver, which taps views by their label or by
 * an "@" id name and describes what is on top. The first test checks each front-page button from
 * the front page. The dialog it opens must be named first in describe(), and Back must restore
 * MainActivity before the next tap. The second test opens a new character, reads the ViewPager
 * index after each tab tap, then leaves through the drawer's menu.
 */
package com.belsatro.pathbuilder2e.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.belsatro.pathbuilder2e.AppTestSupport;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.UiDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's frame: the front page's dialogs, the tab strip, the drawer and Exit. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    @Test
    public void frontPageButtonsOpenTheirDialogs() {
        UiDriver ui = new UiDriver(AppTestSupport.startApp());
        // Each pair is a button label and the bracketed name that describe() must start with once
        // that button's dialog is shown.
        String[][] opens = {
                {"New Character", "[DialogNewBuildNew]"},
                {"Load Character", "[DialogLoadNew]"},
                {"Open Shared Build", "[DialogOpenById]"},
                {"Custom Packs", "[DialogCustomPack]"},
                {"Campaigns", "[DialogCampaignManagement]"},
                {"Backup and Restore", "[DialogDatabaseManagement]"},
                {"Patch Notes", "[DialogPatchNotes]"},
                {"Licences", "[DialogManageBooks]"},
                {"Upgrade", "[DialogUpgrade]"}};
        for (String[] open : opens) {
            ui.tap(open[0]);
            String shown = ui.describe();
            assertTrue(open[0] + " showed " + shown, shown.startsWith(open[1]));
            // Every button is tapped from the front page, so each dialog has to close on Back
            // before the loop moves on.
            ui.back();
            assertTrue(ui.describe().startsWith("[MainActivity]"));
        }

        // The dice tray is checked by its d20 button's id rather than by a dialog name.
        ui.tap("Dice Roller");
        assertNotNull("the dice tray shows", ui.find("@button_d20"));
    }

    @Test
    public void tabStripAndDrawerChangeThePageAndExitReturnsToTheFrontPage() {
        UiDriver ui = new UiDriver(AppTestSupport.startApp());
        ui.tap("New Character");
        ui.tap("Build");
        ViewPager pager = ui.activity.findViewById(R.id.viewpager);

        ui.tap("Feats");
        // Feats is page 8 and Defense page 2 of the pager, so reordering the tabs changes these
        // expected numbers.
        assertEquals(8, pager.getCurrentItem());
        assertNotNull(ui.texts(), ui.find("Print Feats"));
        ui.tap("Defense");
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(ui.texts(), ui.find("@textview_ac"));

        ui.tap("@image_view_burger");
        assertTrue(((DrawerLayout) ui.activity.findViewById(R.id.drawer_layout)).isDrawerOpen(android.view.Gravity.START));
        ui.menu("Exit to Front Page");

        // Both checks together show that Exit left character mode and redrew the front page.
        assertFalse(ui.activity.characterMode);
        assertNotNull(ui.texts(), ui.find("New Character"));
    }
}
