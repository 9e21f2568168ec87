/*
 * Builds the ClassTemplate object that implements a character's class rules, creating a fresh
 * instance on every call. The public getClassTemplate reads the class name, the optional second
 * class and the remastered flag from CharacterData. When a second class is present, it wraps two
 * templates in a DualClass, and each is resolved with the same remastered flag. The private
 * overload resolves a single name in a fixed order: custom classes registered with the class
 * manager first, then remastered variants, then the original classes, and finally a Fighter
 * fallback.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses

import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.classes.ClassAlchemist
import com.belsatro.pathbuilder2e.backend.data.classes.ClassBarbarian
import com.belsatro.pathbuilder2e.backend.data.classes.ClassBard
import com.belsatro.pathbuilder2e.backend.data.classes.ClassChampion
import com.belsatro.pathbuilder2e.backend.data.classes.ClassCleric
import com.belsatro.pathbuilder2e.backend.data.classes.ClassCustom
import com.belsatro.pathbuilder2e.backend.data.classes.ClassDruid
import com.belsatro.pathbuilder2e.backend.data.classes.ClassFighter
import com.belsatro.pathbuilder2e.backend.data.classes.ClassGunslinger
import com.belsatro.pathbuilder2e.backend.data.classes.ClassInventor
import com.belsatro.pathbuilder2e.backend.data.classes.ClassInvestigator
import com.belsatro.pathbuilder2e.backend.data.classes.ClassKineticist
import com.belsatro.pathbuilder2e.backend.data.classes.ClassMagus
import com.belsatro.pathbuilder2e.backend.data.classes.ClassMonk
import com.belsatro.pathbuilder2e.backend.data.classes.ClassOracle
import com.belsatro.pathbuilder2e.backend.data.classes.ClassPsychic
import com.belsatro.pathbuilder2e.backend.data.classes.ClassRanger
import com.belsatro.pathbuilder2e.backend.data.classes.ClassRogue
import com.belsatro.pathbuilder2e.backend.data.classes.ClassSorcerer
import com.belsatro.pathbuilder2e.backend.data.classes.ClassSummoner
import com.belsatro.pathbuilder2e.backend.data.classes.ClassSwashbuckler
import com.belsatro.pathbuilder2e.backend.data.classes.ClassTemplate
import com.belsatro.pathbuilder2e.backend.data.classes.ClassThaumaturge
import com.belsatro.pathbuilder2e.backend.data.classes.ClassWitch
import com.belsatro.pathbuilder2e.backend.data.classes.ClassWizard
import com.belsatro.pathbuilder2e.backend.data.classes.DualClass
import com.belsatro.pathbuilder2e.backend.data.classesremastered.ClassBardRemastered
import com.belsatro.pathbuilder2e.backend.data.classesremastered.ClassClericRemastered
import com.belsatro.pathbuilder2e.backend.data.classesremastered.ClassDruidRemastered
import com.belsatro.pathbuilder2e.backend.data.classesremastered.ClassFighterRemastered
import com.belsatro.pathbuilder2e.backend.data.classesremastered.ClassRangerRemastered
import com.belsatro.pathbuilder2e.backend.data.classesremastered.ClassRogueRemastered
import com.belsatro.pathbuilder2e.backend.data.classesremastered.ClassWitchRemastered
import com.belsatro.pathbuilder2e.backend.data.classesremastered.ClassWizardRemastered
import com.belsatro.pathbuilder2e.backend.data.custom.CustomClassInformation

object ClassTemplateFactory {
    /** Returns a new instance of class template when given the following parameters **/
    fun getClassTemplate(
        dataControl: DataControl,
        characterData: CharacterData,
    ): ClassTemplate {
        // className is always treated as the main class, and a null dualClass is what marks a
        // single-class character.
        val mainClass: String = characterData.className
        val dualClass: String? = characterData.dualClass
        // Both halves of a dual class share the character's remastered setting, so a remastered
        // main class cannot be paired with an original second class.
        return (if (dualClass != null)
            DualClass(
                getClassTemplate(dataControl, mainClass, characterData.isRemastered),
                getClassTemplate(dataControl, dualClass, characterData.isRemastered)
            )
        else
            getClassTemplate(
                dataControl,
                mainClass,
                characterData.isRemastered
            ))
    }

    /** Returns an instance of a class template given these parameters, falling back to Fighter **/
    private fun getClassTemplate(
        dataControl: DataControl,
        strClass: String?,
        remastered: Boolean
    ): ClassTemplate {
        // Custom classes are checked first, so a custom class registered under a built-in name
        // such as "Wizard" replaces the built-in template regardless of the remastered flag.
        if (dataControl.managerClasses.hashMapCustomClassesInformation.containsKey(strClass)) {
            val customClassInformation: CustomClassInformation? =
                dataControl.managerClasses.hashMapCustomClassesInformation[strClass]
            // The key was just found by containsKey, so the lookup returns the stored entry.
            return ClassCustom(customClassInformation!!)

        } else if (remastered) {
            when (strClass) {
                "Ranger" -> return ClassRangerRemastered()
                "Wizard" -> return ClassWizardRemastered()
                "Bard" -> return ClassBardRemastered()
                "Druid" -> return ClassDruidRemastered()
                "Rogue" -> return ClassRogueRemastered()
                "Witch" -> return ClassWitchRemastered()
                "Fighter" -> return ClassFighterRemastered()
                "Cleric" -> return ClassClericRemastered()
            }
        }
            // This is reached both for non-remastered builds and for remastered names that have no
            // remastered variant.
            when (strClass) {
                "Fighter" -> return ClassFighter()
                "Wizard" -> return ClassWizard()
                "Sorcerer" -> return ClassSorcerer()
                "Cleric" -> return ClassCleric()
                "Oracle" -> return ClassOracle()
                "Summoner" -> return ClassSummoner()
                "Witch" -> return ClassWitch()
                "Champion" -> return ClassChampion()
                "Barbarian" -> return ClassBarbarian()
                "Bard" -> return ClassBard()
                "Rogue" -> return ClassRogue()
                "Druid" -> return ClassDruid()
                "Inventor" -> return ClassInventor()
                "Ranger" -> return ClassRanger()
                "Alchemist" -> return ClassAlchemist()
                "Magus" -> return ClassMagus()
                "Monk" -> return ClassMonk()
                "Investigator" -> return ClassInvestigator()
                "Swashbuckler" -> return ClassSwashbuckler()
                "Thaumaturge" -> return ClassThaumaturge()
                "Psychic" -> return ClassPsychic()
                "Kineticist" -> return ClassKineticist()
                "Gunslinger" -> return ClassGunslinger()
            }
        // A null or unrecognised class name, including a custom class that is no longer
        // registered, yields a Fighter template instead of an error.
        return ClassFighter()
    }
}
