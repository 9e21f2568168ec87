/*
 * Applies stamina edits made in the shared HP-control dialog. Damage beyond the stamina maximum
 * spills into regular hit-point damage, which is capped at the maximum HP. The new values are then
 * saved and the defense view's HP display is refreshed.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import com.belsatro.pathbuilder2e.navigation.views.dialogs.dialogextras.HPControl;

public class DialogStamina extends HPControl {

    @Override
    public void acceptChange() {
        characterData.setTemporaryHP(temporaryHP);
        // Once temporary HP reaches zero, its recorded source is cleared as well.
        if (temporaryHP == 0) characterData.setTemporaryHPSource(null);
        if (damageTaken > maxHP) {
            characterData.setStaminaDamage(maxHP);
            // The overflow past maximum stamina is added to the existing HP damage. For example,
            // max stamina 10, damage 14 and prior damage 3 give stamina damage 10 and HP damage
            // 3+4=7, which is then capped at the maximum HP.
            int remainingDamage = characterData.getDamageTaken() + damageTaken - maxHP;
            int maxHPTotal = dataControl.managerClasses.getMaxHP(characterBuild);
            if (remainingDamage > maxHPTotal) remainingDamage = maxHPTotal;
            characterData.setDamageTaken(remainingDamage);
        } else {
            characterData.setStaminaDamage(damageTaken);
        }


        mainActivity.getNavigationControl().getFragmentDefense().updateHP();
        mainActivity.autoSave();
        dismiss();
    }

    @Override
    public void setInitialValues() {
        // The dialog starts from the stamina maximum and the current stamina damage, and sets
        // stamina to true for the base class.
        maxHP = dataControl.managerClasses.getMaxStamina(characterBuild);
        damageTaken = characterData.getStaminaDamage();
        temporaryHP = characterData.getTemporaryHP();
        stamina = true;
    }
}
