/*
 * Writes the damage and temporary HP edited in the HP control back to the character data. It then
 * refreshes the defense view, pushes HP to Firebase when the character is connected, autosaves and
 * closes.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import com.belsatro.pathbuilder2e.navigation.views.dialogs.dialogextras.HPControl;

public class DialogHP extends HPControl {

    @Override
    public void acceptChange() {
        characterData.setDamageTaken(damageTaken);
        characterData.setTemporaryHP(temporaryHP);
        // With no temporary HP left, its source is dropped too.
        if (temporaryHP == 0) characterData.setTemporaryHPSource(null);
        mainActivity.getNavigationControl().getFragmentDefense().updateHP();
        if (mainActivity.managerFirebaseMk2.isConnected(characterBuild)) {
            mainActivity.managerFirebaseMk2.updateFirebaseHP(characterBuild);
        }
        mainActivity.autoSave(false);
        dismiss();
    }

    @Override
    public void setInitialValues() {
        maxHP = dataControl.managerClasses.getMaxHP(characterBuild);
        damageTaken = characterData.getDamageTaken();
        temporaryHP = characterData.getTemporaryHP();
        // A negative stored damage is read as temporary HP. For example, damage -5 opens with 5
        // temporary HP and 0 damage.
        if (damageTaken < 0) {
            temporaryHP = Math.abs(damageTaken);
            damageTaken = 0;
        }
    }
}
