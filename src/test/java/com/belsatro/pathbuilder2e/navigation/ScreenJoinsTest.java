/*
 * Starts the real MainActivity and works its views directly through performClick and the support
 * fragment manager instead of UiDriver. The tests cover a campaign preset chosen in the
 * new-character dialog, the conditions dialog finished with no choice, and a shared build received
 * on the front page. Every tap goes through the local tap helper. It fails the test if the view
 * had no click listener, then lets queued main-thread work run, so later lookups see the views
 * that the tap produced.
 */
package com.belsatro.pathbuilder2e.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belsatro.pathbuilder2e.AppTestSupport;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CampaignInformation;
import com.belsatro.pathbuilder2e.backend.export.BundleEncoderDecoder;
import com.belsatro.pathbuilder2e.backend.export.ExportBundle;
import com.belsatro.pathbuilder2e.backend.export.ManagerExportAbstract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens joined to the code that opens them: new character, conditions and a shared build. */
@RunWith(RobolectricTestRunner.class)
public class ScreenJoinsTest {

    @Test
    public void newCharacterAppliesCampaignPreset() {
        MainActivity activity = AppTestSupport.startApp();
        CampaignInformation campaign = new CampaignInformation();
        campaign.campaignID = "campaign1";
        campaign.campaignName = "Halves";
        campaign.allowHalves = true;
        // The campaign is put into the campaign map before the dialog opens so that the dialog's
        // spinner can list it.
        activity.getDataControl().managerCopyright.hashMapCampaigns.put(campaign.campaignID, campaign);

        View dialog = newCharacterDialog(activity);
        ((Spinner) ((ViewGroup) dialog.findViewById(R.id.layout_spinner_campaign)).getChildAt(0)).setSelection(1);
        // Position 1 must be this campaign for the half-heritage check to pass. Idling lets the
        // selection be handled before Build is tapped.
        AppTestSupport.idle(0);
        tap(dialog.findViewById(R.id.button_build));

        assertTrue(activity.characterMode);
        assertTrue("campaign applied", activity.characterBuild.getCharacterData().isAllowHalfHeritages());
    }

    @Test
    public void conditionsFinishedWithNoChoiceAddsNothing() {
        MainActivity activity = AppTestSupport.startApp();
        tap(newCharacterDialog(activity).findViewById(R.id.button_build));
        // The child at index 2 of layout_nav is tapped to reach the Defense page, which holds the
        // add-condition button.
        tap(((ViewGroup) activity.findViewById(R.id.layout_nav)).getChildAt(2));
        tap(activity.getNavigationControl().getFragmentDefense().getView().findViewById(R.id.button_add_condition));

        tap(dialogView(activity, "dialogConditions").findViewById(R.id.button_finished));

        // Finishing with nothing chosen must leave the active-conditions map empty.
        assertTrue(activity.characterBuild.getCharacterData().getHashMapActiveConditions().isEmpty());
    }

    @Test
    public void sharedBuildOpenedFromFrontPageDrawsItsFeats() {
        MainActivity activity = AppTestSupport.startApp();
        // A character was open before: the user left it for the front page.
        tap(newCharacterDialog(activity).findViewById(R.id.button_build));
        activity.setFrontPageMode();
        AppTestSupport.idle(0);

        CharacterBuild shared = new CharacterBuild();
        CharacterData data = new CharacterData();
        shared.setCharacterData(data);
        data.setCharacterLevel(1);
        data.setAncestry("Dwarf");
        data.setBackground("BACKGROUND_Scout");
        data.setClassName("Rogue");
        // The shared build is computed by the data control before export, as a character built in
        // the app would be.
        activity.getDataControl().buildCharacter(shared);
        // The lambda answers null for every database and unique id it is asked about.
        ExportBundle bundle = ManagerExportAbstract.getExportBundle(activity.getDataControl(), shared, (databaseID, uniqueID) -> null);
        // As BuildFetcherEmailed hands on a fetched build.
        activity.setReceivedExportBundle(BundleEncoderDecoder.decodeExportBundleFromString(BundleEncoderDecoder.encodeExportBundleToString(bundle)));
        AppTestSupport.idle(0);

        // The first child of the build sheet's parent layout is the level-1 block.
        View level1 = ((ViewGroup) activity.getNavigationControl().getFragmentBuild().getView().findViewById(R.id.layout_parent)).getChildAt(0);
        ViewGroup feats = level1.findViewById(R.id.layout_parent_feats);
        // A level-1 Dwarf Rogue gets four feat rows, with heritage first.
        assertEquals("heritage, ancestry, class and skill feat", 4, feats.getChildCount());
        assertEquals("Heritage", ((TextView) feats.getChildAt(0).findViewById(R.id.textview_header)).getText().toString());
        // isShown needs this view and all its ancestors to be visible, so a sheet left hidden
        // behind the front page fails here.
        assertTrue("the sheet is on screen", feats.isShown());
        assertEquals("Rogue", ((TextView) activity.getNavigationControl().getFragmentBuild().getView()
                .findViewById(R.id.button_class).findViewById(R.id.text_view_selection)).getText().toString());
    }

    private static View newCharacterDialog(MainActivity activity) {
        tap(activity.findViewById(R.id.button_new_build));
        return dialogView(activity, "dialogNewBuildNew");
    }

    private static View dialogView(MainActivity activity, String tag) {
        // A tag with no matching fragment gives null, and the cast or the getView call then fails
        // the test.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private static void tap(View view) {
        assertTrue(view.performClick());
        AppTestSupport.idle(0);
    }
}
