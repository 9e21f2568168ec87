/*
 * Runs the app against a local HTTP website, started by WebsiteServer on port 8080 over a fresh
 * temporary data folder, and checks the flows that use it. These are sharing a build and opening
 * it by ID or by link, storing a JSON export under a user ID, connecting to a GM's game through
 * the realtime database, and the upgrade prompt. Each test starts the app, triggers a flow, then
 * polls with await, which idles the main looper in 10 ms steps while the server answers on its own
 * threads. The website is started before and stopped after each test, so files it stores do not
 * carry into the next test.
 */
package com.belsatro.pathbuilder2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belsatro.pathbuilder2e.export.email.EmailExport;
import com.belsatro.pathbuilder2e.export.json.BuildPublisherJson;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogFirebaseConnect;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import website.WebsiteServer;

/** The jobs that go through the website, Firebase and billing stand-ins, with the website served on the app's port. */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {

    /**
     * A new folder for each test; it is the website's data root, so files such as json/ID.json
     * land here and are deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer website;
    private Path data;

    @Before
    public void startWebsite() throws Exception {
        // Kept as a field so a test can read what the website stored, as
        // jsonExportIsStoredUnderTheUserId does.
        data = folder.getRoot().toPath();
        // The app's website_adddress is http://localhost:8080.
        website = WebsiteServer.start(8080, data, Paths.get("stubs/website/games.txt"));
    }

    @After
    public void stopWebsite() {
        // stop(0) closes the server without waiting for open exchanges, freeing port 8080 for the
        // next test's startWebsite.
        website.stop(0);
    }

    @Test
    public void sharedBuildOpensByItsId() {
        MainActivity activity = AppTestSupport.startApp();
        activity.characterBuild.getCharacterData().setCharacterName("Merisiel");

        EmailExport.encodeAndEmail(activity);
        // The test waits for the chooser to start, then expects the build ID to be positive and
        // the shared text to end with ?build=ID.
        await("the share chooser", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The chooser wraps the share intent in EXTRA_INTENT; getNextStartedActivity also takes
        // the intent off Robolectric's queue, so later peeks see only newer starts.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        int buildID = activity.characterBuild.getCharacterData().getEmailedBuildID();
        assertTrue(buildID > 0);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?build=" + buildID));

        // Back on the front page, the build is opened by typing its number into the open-by-ID
        // dialog; the matching name shows the build went to the website and back.
        activity.setFrontPageMode();
        activity.findViewById(R.id.button_open_by_id).performClick();
        View dialog = openedDialog(activity, "dialogOpenById");
        ((EditText) dialog.findViewById(R.id.edittext_id)).setText(String.valueOf(buildID));
        dialog.findViewById(R.id.button_finished).performClick();
        // Polling on characterMode covers the asynchronous reply; the name is checked only once
        // the sheet is showing.
        await("the shared build opened", () -> activity.characterMode);
        assertEquals("Merisiel", activity.characterBuild.getCharacterData().getCharacterName());
    }

    @Test
    public void sharedBuildLinkImportsThatBuild() {
        UiDriver ui = new UiDriver(AppTestSupport.startApp());
        MainActivity activity = ui.activity;
        activity.characterBuild.getCharacterData().setCharacterName("Seoni");
        EmailExport.encodeAndEmail(activity);
        await("the share chooser", () -> shadowOf(activity).peekNextStartedActivity() != null);
        String text = shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The name is changed after sharing, so the assertion below can tell the imported build
        // from the one already in memory.
        activity.characterBuild.getCharacterData().setCharacterName("Ezren");

        ui.link(text.substring(text.indexOf("https://")));
        await("the shared build imported", () -> ui.find("Character Imported") != null);
        ui.tap("Finished");
        assertTrue(activity.characterMode);
        assertEquals("Seoni", activity.characterBuild.getCharacterData().getCharacterName());
    }

    @Test
    public void jsonExportIsStoredUnderTheUserId() throws Exception {
        MainActivity activity = AppTestSupport.startApp();
        activity.characterBuild.getCharacterData().setCharacterName("Kyra");

        // The publisher runs asynchronously. A positive preferenceJsonUserID in preferences is the
        // signal that the website answered, and the JSON is then read from data/json/ID.json.
        new BuildPublisherJson(activity, -1).execute();
        await("the user ID", () -> prefs(activity, "sharedPreferencesGeneral").getInt("preferenceJsonUserID", -1) > 0);
        int userID = prefs(activity, "sharedPreferencesGeneral").getInt("preferenceJsonUserID", -1);
        String stored = new String(Files.readAllBytes(data.resolve("json/" + userID + ".json")), StandardCharsets.UTF_8);
        assertEquals("Kyra", new JSONObject(stored).getString("name"));
    }

    @Test
    public void gmConnectWritesTheCharacterForTheGm() {
        MainActivity activity = AppTestSupport.startApp();
        activity.characterBuild.getCharacterData().setCharacterName("Amiri");
        connectAsAnaToTheExampleGame(activity, "lanternlight");
        String firebaseID = activity.characterBuild.getCharacterData().getfirebaseID();
        // A one-element array lets the anonymous listener hand snapshots to the await lambda; each
        // change overwrites it, so await always sees the newest state of gms/gm-example.
        DataSnapshot[] gm = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child("gms/gm-example").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                gm[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Both a snapshot and a players entry under the character's firebaseID are needed, since
        // an earlier snapshot may arrive before the write.
        await("the character written for the GM", () -> gm[0] != null && gm[0].child("players/" + firebaseID).getValue() != null);

        assertTrue(activity.managerFirebaseMk2.isConnected(activity.characterBuild));
        // The stored player ID must be the signed-in Firebase user's UID.
        assertEquals(prefs(activity, "sharedPreferencesFirebase").getString("prefConnectedGamePlayerID", null),
                FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("Ana", gm[0].child("players/" + firebaseID).getValue(String.class));
        // The character's node lies beside players, keyed by the same firebaseID.
        DataSnapshot character = gm[0].child(firebaseID);
        assertEquals("Amiri", character.child("characterName").getValue(String.class));
        assertEquals("Ana", character.child("playerName").getValue(String.class));
        assertEquals(Boolean.FALSE, character.child("upgraded").getValue(Boolean.class));
    }

    @Test
    public void aWrongGroupPasswordIsReportedAndLiftsTheProgress() {
        MainActivity activity = AppTestSupport.startApp();
        // With the wrong password the test waits for an Okay button in the top window and for the
        // dialogProgress fragment to be gone; a progress dialog left open makes await time out.
        connectAsAnaToTheExampleGame(activity, "wrong password");
        UiDriver ui = new UiDriver(activity);
        await("the failure shown and the progress gone", () -> ui.find("Okay") != null
                && activity.getSupportFragmentManager().findFragmentByTag("dialogProgress") == null);

        assertFalse(activity.managerFirebaseMk2.isConnected(activity.characterBuild));
    }

    @Test
    public void gmHpUpdateShowsOnTheDefensePage() {
        UiDriver ui = UiDriver.newCharacter();
        // Unlike connectAsAnaToTheExampleGame, this connects through the visible drawer menu and
        // dialog fields.
        ui.menu("Connect to GM");
        // A new character is saved before it connects.
        ui.tap("Save local folder");
        ui.type("Player name", "Ana");
        // The example game in stubs/website/games.txt.
        ui.type("Gm id", "1001");
        ui.type("Group password", "lanternlight");
        ui.tap("Connect");
        // Success is known only from the latest toast's text.
        await("the GM connection", () -> "Successfully connected!".equals(ShadowToast.getTextOfLatestToast()));
        ui.tap("Defense");
        // The greedy pattern drops everything up to the last slash: "HP 20/20" gives 20, so after
        // 5 damage the view must read "HP 15/20".
        String maxHP = ui.text("@textview_hp").replaceAll(".*/", "");

        ui.gm(Map.of("updateType", "1", "damageTaken", "5"));
        assertEquals("HP " + (Integer.parseInt(maxHP) - 5) + "/" + maxHP, ui.text("@textview_hp"));
    }

    @Test
    public void upgradePromptOffersTheProductAndTheAppStaysUnpaid() {
        MainActivity activity = AppTestSupport.startApp();
        View banner = activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner must be 50 dp tall in pixels: with density 1.0 that is 50, with 2.0 it is
        // 100.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), banner.getHeight());
        assertTrue("the page keeps its room beside the banner", activity.findViewById(R.id.layout_parent_main).getHeight() > 0);

        activity.findViewById(R.id.button_upgrade).performClick();
        // The price is the text of the first child of the dialog's finished layout.
        LinearLayout upgrade = openedDialog(activity, "dialogUpgrade").findViewById(R.id.button_finished);
        assertEquals("Upgrade (US$4.99)", ((TextView) upgrade.getChildAt(0)).getText().toString());
        upgrade.performClick();
        // After ten idle steps, no purchase may be recorded in preferences or in the data control,
        // and the banner stays visible.
        AppTestSupport.idle(10);

        assertFalse(prefs(activity, "sharedPreferencesPurchases").getBoolean("purchaseRemoveAds", false));
        assertFalse(activity.getDataControl().isFullAppEnabled());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    /** Connects the character as player Ana to the example game (ID 1001 in stubs/website/games.txt) with the password. */
    private static void connectAsAnaToTheExampleGame(MainActivity activity, String password) {
        // The dialog is opened directly with ARGUMENT_SHOW_CONNECT set instead of through the
        // menu; performClick only starts the connect, so callers await the outcome themselves.
        activity.setCharacterMode();
        DialogFirebaseConnect connect = new DialogFirebaseConnect();
        Bundle arguments = new Bundle();
        arguments.putBoolean(DialogFirebaseConnect.ARGUMENT_SHOW_CONNECT, true);
        connect.setArguments(arguments);
        activity.openDialogFragment(connect, "dialogFirebaseConnect");
        View dialog = openedDialog(activity, "dialogFirebaseConnect");
        ((EditText) dialog.findViewById(R.id.edittext_player_name)).setText("Ana");
        ((EditText) dialog.findViewById(R.id.edittext_gm_id)).setText("1001");
        ((EditText) dialog.findViewById(R.id.edittext_group_password)).setText(password);
        dialog.findViewById(R.id.button_connect).performClick();
    }

    private static View openedDialog(MainActivity activity, String tag) {
        // idle(0) lets the pending fragment transaction run, so findFragmentByTag and getView see
        // the dialog; a missing view fails the test, naming the tag.
        AppTestSupport.idle(0);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag + " did not open", dialog != null && dialog.getView() != null);
        return dialog.getView();
    }

    private static SharedPreferences prefs(MainActivity activity, String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Idles the main looper until the condition holds, while the website answers on its own threads. */
    private static void await(String what, BooleanSupplier condition) {
        // At most 1000 rounds of idle(10); the condition is checked before each idle, so a
        // condition that already holds costs no idling.
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            AppTestSupport.idle(10);
        }
        // Reached only when every round found the condition false; the message names what was
        // awaited.
        fail("timed out waiting for " + what);
    }
}
