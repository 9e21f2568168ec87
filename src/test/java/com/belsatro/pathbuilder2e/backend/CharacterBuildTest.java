/*
 * Builds a first-level Dwarf Rogue with the Scout background through the app's DataControl and
 * checks its derived numbers. It checks the numbers in three places: max HP from the class
 * manager, ranks and totals in the exported JSON, and the Firebase summary. All three must agree
 * after a single buildCharacter call.
 */
package com.belsatro.pathbuilder2e.backend;

import static org.junit.Assert.assertEquals;

import com.belsatro.pathbuilder2e.AppTestSupport;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.export.firebase.FirebaseSummary;
import com.belsatro.pathbuilder2e.backend.export.firebase.FirebaseSummaryFactory;
import com.belsatro.pathbuilder2e.backend.export.json.ExportDataFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A saved character (ancestry, background, class) rebuilt by DataControl over the shipped rules data. */
@RunWith(RobolectricTestRunner.class)
public class CharacterBuildTest {

    @Test
    public void buildsDwarfRogueScoutAtFirstLevel() throws Exception {
        // Robolectric starts the real activity, so the rules data it loads is the same data the
        // app ships with.
        MainActivity activity = AppTestSupport.startApp();
        DataControl dataControl = activity.getDataControl();
        CharacterBuild characterBuild = activity.characterBuild;
        CharacterData characterData = characterBuild.getCharacterData();
        characterData.setAncestry("Dwarf");
        characterData.setBackground("BACKGROUND_Scout");
        characterData.setClassName("Rogue");

        // Ancestry, background and class must all be set before this call, because the values read
        // below are only correct once the build is recomputed from them.
        dataControl.buildCharacter(characterBuild);

        // 10 (dwarf) + 8 (rogue) + Constitution +1 (dwarf boost)
        assertEquals(19, dataControl.managerClasses.getMaxHP(characterBuild));
        // The exported JSON string is parsed again, and only its "build" object is read; the
        // proficiency values in it are raw ranks without level or modifiers.
        JSONObject build = new JSONObject(new ExportDataFactory(dataControl, characterBuild).getExportedJson(1)).getJSONObject("build");
        JSONObject proficiencies = build.getJSONObject("proficiencies");
        assertEquals("rogue: expert Reflex, trained Fortitude", 4, proficiencies.getInt("reflex"));
        assertEquals(2, proficiencies.getInt("fortitude"));
        assertEquals("rogue skill", 2, proficiencies.getInt("stealth"));
        assertEquals("scout skill", 2, proficiencies.getInt("survival"));
        // Arcana stays at 0 because neither the rogue nor the scout grants it, which shows that
        // only granted skills are raised.
        assertEquals(0, proficiencies.getInt("arcana"));
        // unarmored: 10 + trained (2) + level 1 + Dexterity +1 (scout boost)
        assertEquals(14, build.getJSONObject("acTotal").getInt("acTotal"));
        // Speed is read from the same exported attributes object rather than from the character
        // data.
        assertEquals(20, build.getJSONObject("attributes").getInt("speed"));

        // totals: proficiency (rank + level 1) + ability modifier
        FirebaseSummary summary = FirebaseSummaryFactory.getFirebaseSummary(dataControl, characterBuild, characterData);
        // Unlike the exported ranks, the summary adds the level and the ability modifier to the
        // rank, so an expert rank of 4 becomes 4 + 1 + 1 = 6.
        assertEquals("Reflex: expert 4 + 1 + Dexterity 1", 6, summary.getReflex());
        assertEquals("Fortitude: trained 2 + 1 + Constitution 1", 4, summary.getFort());
        assertEquals(14, summary.getAc());
    }
}
