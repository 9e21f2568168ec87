/*
 * Applies or removes the rule effects of a class archetype, and places an archetype's dedication
 * feat into the character's level 2 class feat slot. activateClassArchetype routes a fixed set of
 * archetype ID strings to per-archetype helper objects, passing the activate flag, data control,
 * build and dual-class flag on unchanged. activateAndAddRequiredDedicationFeat writes to the
 * build's feat selection map and then calls the feat manager, and it acts only when the free
 * archetype option is off. The ID strings here match those tested in
 * ClassArchetypeRequirements.check, so a new archetype needs an entry in both.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.classes.ClassTemplate
import com.belsatro.pathbuilder2e.backend.data.classes.DualClass
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.classarchetype.FeatEffectsClassArchetypeElementalist
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.classarchetype.FeatEffectsClassArchetypeElementalistRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.classarchetype.FeatEffectsClassArchetypeFlexibleSpellcaster
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.classarchetype.FeatEffectsClassArchetypeRunelord
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.classarchetype.FeatEffectsClassArchetypeSpellshot
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.classarchetype.FeatEffectsClassDraconicDiehard
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice

object ClassArchetypeEffects {
    fun activateClassArchetype(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        classArchetypeID: String,
        dualClass: Boolean,
    ) {
        // Matching is exact on the full ID string, and an ID not listed here falls through with
        // nothing applied or removed. Turning an archetype on and off uses the same call and
        // differs only in the activate flag passed on.
        when (classArchetypeID) {
            "CLASS_ARCHETYPE_Elemental Magic" -> {
                FeatEffectsClassArchetypeElementalist.setElementalMagic(
                    activate,
                    dataControl,
                    characterBuild,
                    dualClass
                )
            }

            "CLASS_ARCHETYPE_Elementalist" -> {
                FeatEffectsClassArchetypeElementalistRemastered.setElementalMagic(
                    activate,
                    dataControl,
                    characterBuild,
                    dualClass
                )
            }

            "CLASS_ARCHETYPE_Flexible Spell Preparation" -> {
                FeatEffectsClassArchetypeFlexibleSpellcaster.setFlexibleSpellCaster(
                    activate,
                    dataControl,
                    characterBuild,
                    dualClass
                )
            }

            "CLASS_ARCHETYPE_Draconic Diehard" -> {
                FeatEffectsClassDraconicDiehard.setDraconicDiehard(
                    activate,
                    dataControl,
                    characterBuild,
                    dualClass
                )
            }

            "CLASS_ARCHETYPE_Wellspring Magic" -> {
                // Wellspring Magic uses the same helper object as Flexible Spell Preparation but
                // calls a separate setter on it.
                FeatEffectsClassArchetypeFlexibleSpellcaster.setWellSpringMagic(
                    activate,
                    dataControl,
                    characterBuild,
                    dualClass
                )
            }

            "CLASS_ARCHETYPE_Spellshot" -> {
                FeatEffectsClassArchetypeSpellshot.setSpellShot(
                    activate,
                    dataControl,
                    characterBuild,
                    dualClass
                )
            }

            "CLASS_ARCHETYPE_Runelord Specialization" -> {
                FeatEffectsClassArchetypeRunelord.setRuneLord(
                    activate,
                    dataControl,
                    characterBuild,
                    dualClass
                )
            }
        }
    }

    fun activateAndAddRequiredDedicationFeat(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        featID: String,
        dualClass: Boolean
    ) {
        try {
            // With free archetype enabled the method does nothing, so the dedication feat is not
            // written into a class feat slot.
            if (!characterBuild.characterData.isFreeArchetype) {
                val classTemplateMain: ClassTemplate = characterBuild.getClassTemplate(dataControl)
                // The slot key is the class's feat reference followed by a space and the level, so
                // a reference R becomes "R 2".
                var strFeatReference: String =
                    classTemplateMain.classFeatReference + " 2"
                // For a dual-class build the key comes from one of the two inner templates: the
                // dual template when dualClass is true, otherwise the main one. The same feat can
                // therefore fill the level 2 slot of either class.
                if (classTemplateMain is DualClass) {
                    if (dualClass) strFeatReference =
                        classTemplateMain.classTemplateDual.classFeatReference + " 2"
                    else strFeatReference =
                        classTemplateMain.classTemplateMain.classFeatReference + " 2"
                }

                val featChoice: FeatChoice? =
                    characterBuild.getFeatChoice(2, strFeatReference)
                // If the build has no level 2 choice under that key, the method returns without
                // recording anything.
                if (featChoice != null) {
                    // The selection is stored in the map before the feat manager activates it, so
                    // if activateFeat throws, the map entry stays in place after the catch below.
                    characterBuild.characterData.hashMapFeatSelections[strFeatReference] = featID
                    dataControl.managerFeats.activateFeat(
                        characterBuild,
                        2,
                        featChoice,
                        strFeatReference,
                        featID
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception is printed and swallowed, so callers get no signal that placing the
            // feat failed.
            e.printStackTrace()
        }
    }
}
