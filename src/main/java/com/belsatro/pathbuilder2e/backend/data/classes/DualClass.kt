/*
 * Combines two class templates into one build by activating both and then merging their values. Hp
 * and number of skills take the larger of the two, while the key ability options and the class
 * name come from the main template. Activation and deactivation each run on both templates, and
 * each also adds or removes an optional extra skill training read from the character data. Most
 * per-class setup hooks are left empty because activateClass copies the merged values, so it has
 * to run before hp, numSkills or keyAbility are read here. The getters expose each template's key
 * ability, mastery levels and skill training settings separately.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

/**
 * The main template decides the class name and the key ability options, and its feat reference is
 * the one tested first in getClassFeatReference.
 */
class DualClass(
    val classTemplateMain: ClassTemplate,
    val classTemplateDual: ClassTemplate,
) :
    ClassTemplate() {
    override fun activateClass(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        isDualClass: Boolean
    ) {
        // Both templates are activated with isDualClass true, whatever flag is passed in here, and
        // this runs before the lines below that read their hp, numSkills and keyAbility.
        classTemplateMain.activateClass(dataControl, characterBuild, true)
        classTemplateDual.activateClass(dataControl, characterBuild, true)
        className = classTemplateMain.className
        setDualClassHP()

        // The larger count wins and a tie keeps the main template's, so a main class with 2 and a
        // secondary with 3 gives 3.
        numSkills = if (classTemplateDual.numSkills > classTemplateMain.numSkills) {
            classTemplateDual.numSkills
        } else {
            classTemplateMain.numSkills
        }

        // Setup Key Ability from the main class.
        val listOfKeyAbilities: ArrayList<Int> = ArrayList()
        // Only the main template's options are copied here; the secondary template's options are
        // read through getSecondaryDualClassKeyAbility.
        listOfKeyAbilities.addAll(classTemplateMain.keyAbility.toList())

        // Copied element by element into a new array, so keyAbility does not share the main
        // template's array object.
        val keyAbilities = IntArray(listOfKeyAbilities.size)
        for (i in listOfKeyAbilities.indices) {
            keyAbilities[i] = listOfKeyAbilities[i]
        }
        keyAbility = keyAbilities


        // Set the Secondary Class training if passed.
        val classOptionalTrainedSkill: String? =
            characterBuild.characterData.classDualOptionalTrainedSkill
        // Nothing is added when the character data holds no optional skill; otherwise that skill
        // gets value 2 from level 1 under the "classSkill" label.
        classOptionalTrainedSkill?.let {
            setClassProficiencyAtLevel(
                true,
                characterBuild,
                "classSkill",
                1,
                it,
                2
            )
        }
    }

    /**
     * Same max rule as numSkills: a main hp of 8 and a secondary hp of 10 gives 10, and equal
     * values keep the main template's.
     */
    fun setDualClassHP() {
        hp = if (classTemplateDual.hp > classTemplateMain.hp) {
            classTemplateDual.hp
        } else {
            classTemplateMain.hp
        }
    }


    /**
     * Undoes activateClass by deactivating both templates and removing the optional skill training
     * with the same label, level and value used when it was added.
     */
    override fun deactivateClass(dataControl: DataControl, characterBuild: CharacterBuild) {
        classTemplateMain.deactivateClass(dataControl, characterBuild)
        classTemplateDual.deactivateClass(dataControl, characterBuild)
        // remove Secondary Class training if not null
        val classOptionalTrainedSkill: String? =
            characterBuild.characterData.classDualOptionalTrainedSkill
        classOptionalTrainedSkill?.let {
            setClassProficiencyAtLevel(
                false,
                characterBuild,
                "classSkill",
                1,
                it,
                2
            )
        }
    }

    /**
     * The same flag goes to both templates, so their trained skills are added or removed together.
     */
    override fun setClassTrainedSkillProficiencies(
        activate: Boolean,
        characterBuild: CharacterBuild
    ) {
        classTemplateMain.setClassTrainedSkillProficiencies(
            activate,
            characterBuild
        )
        classTemplateDual.setClassTrainedSkillProficiencies(
            activate,
            characterBuild
        )

    }

    /**
     * Left empty, so the wrapper adds no spellcaster entries of its own.
     */
    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {}

    // Class Basics.
    public override fun setClassName() {}

    // Class Feat
    override fun getClassFeatReference(featChoiceRef: String): String? {
        // Chooses by substring: a featChoiceRef containing the main template's reference returns
        // that reference, and any other ref gets the secondary template's. The main reference must
        // be non-null here.
        return if (featChoiceRef.contains(
                classTemplateMain.classFeatReference!!
            )
        ) {
            classTemplateMain.classFeatReference
        } else {
            classTemplateDual.classFeatReference
        }
    }

    /**
     * These setup hooks stay empty because the name, hp, numSkills and keyAbility come from the
     * two templates in activateClass.
     */
    override fun setClassFeats() {}
    override fun setListSpecials() {}

    // Defense Proficiency
    override fun setHP() {}
    override fun setArmorProficiencies() {}
    override fun setPerceptionProficiency() {}
    override fun setSaveProficiencies() {}

    // Class Proficiencies;
    override fun setNumSkills() {}
    override fun setWeaponProficiencies() {}
    override fun setAwardedPowers() {}

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
    }

    // Dual Class Specials.
    fun getMainDualClassKeyAbility(characterBuild: CharacterBuild): Int {
        // Only one choice available.
        if (classTemplateMain.getKeyAbility().size == 1) {
            return classTemplateMain.getKeyAbility()[0]
        } else {
            // Grab what is selected in KeyAbility.
            val selectedKeyAbility: Int = characterBuild.characterData.classKeyAbility
            // The selected classKeyAbility is returned only when it is one of the main template's
            // options. With options [0, 1], a selection of 1 returns 1, while a selection of 3
            // falls through to the first option, 0. The template must list at least one option, or
            // the fallback index fails.
            for (k in classTemplateMain.getKeyAbility()) {
                if (k == selectedKeyAbility) {
                    return selectedKeyAbility
                }
            }
        }

        // Default to Primary class KeyAbility.
        return classTemplateMain.getKeyAbility()[0]
    }

    /**
     * Same selection logic, run against the secondary template's options but checked against the
     * same classKeyAbility value, with its first option as the fallback.
     */
    fun getSecondaryDualClassKeyAbility(characterBuild: CharacterBuild): Int {
        // Only one choice available.
        if (classTemplateDual.getKeyAbility().size == 1) {
            return classTemplateDual.getKeyAbility()[0]
        } else {
            // Grab what is selected in KeyAbility.
            val selectedKeyAbility: Int = characterBuild.characterData.classKeyAbility
            for (k in classTemplateDual.getKeyAbility()) {
                if (k == selectedKeyAbility) {
                    return selectedKeyAbility
                }
            }
        }

        // Default to Secondary class KeyAbility.
        return classTemplateDual.getKeyAbility()[0]
    }

    // Alternative Proficiencies
    fun getMainClassMasteryLevels(): IntArray? {
        // These getters return each template's own value without merging, so the caller decides
        // how to combine the main and secondary values.
        return classTemplateMain.classMasteryLevels
    }

    fun getSecondaryClassMasteryLevels(): IntArray? {
        return classTemplateDual.classMasteryLevels
    }

    fun getMainClassListClassChoiceSkillTraining(): ArrayList<String>? {
        return classTemplateMain.listClassChoiceSkillTraining
    }

    fun getSecondaryClassListClassChoiceSkillTraining(): ArrayList<String>? {
        return classTemplateDual.listClassChoiceSkillTraining
    }

    fun getMainClassFreeChoiceSkillTraining(): Boolean {
        return classTemplateMain.classFreeChoiceSkillTraining
    }

    fun getSecondaryClassFreeChoiceSkillTraining(): Boolean {
        return classTemplateDual.classFreeChoiceSkillTraining
    }

    /**
     * Label used for the dual class.
     */
    companion object {
        // Dual Class.
        const val DUAL_CLASS: String = "Dual Class"
    }
}
