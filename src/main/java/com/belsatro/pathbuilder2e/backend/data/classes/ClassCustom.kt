/*
 * Builds a class entirely from a CustomClassInformation record instead of fixed values. Every
 * template setter here is a no-op, and the init block copies the record's stats, feat levels,
 * proficiencies and key abilities into the inherited fields. addSpellCaster registers a
 * CasterCustomClass under the record's id only when casterType is above zero. activateClass
 * converts the record's custom specials each time it is called: type -2 entries are grouped under
 * their parent's id, type -1 parents receive those groups as a choice map, and everything else
 * goes straight into the build's per-level special map.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.custom.CustomClassInformation
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpecials
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterCustomClass
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster

class ClassCustom(@JvmField val customClassInformation: CustomClassInformation) : ClassTemplate() {
    fun getCustomClassInformation(): CustomClassInformation = customClassInformation

    /**
     * The setters do nothing so they cannot replace what the init block copies from the record.
     */
    override fun setClassName() = Unit

    override fun setClassFeats() {}

    override fun setListSpecials() {}

    override fun setHP() {}

    override fun setPerceptionProficiency() {}

    override fun setSaveProficiencies() {}

    override fun setNumSkills() = Unit

    override fun setWeaponProficiencies() {}

    override fun setArmorProficiencies() {}

    override fun setAwardedPowers() {}

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {}

    /**
     * A casterType of 0 or below means no caster, and in that case neither the add nor the remove
     * branch runs.
     */
    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        if (customClassInformation.casterType > 0) {
            if (activate) {
                // casterType is shifted down by one before it is passed on; for example, a stored
                // casterType of 1 reaches the caster as 0.
                val ccc = CasterCustomClass(
                    customClassInformation.id,
                    (customClassInformation.casterType - 1),
                    customClassInformation.casterSpellList,
                    customClassInformation.casterSpellBook,
                    customClassInformation.casterAbilityRef,
                    customClassInformation.name
                )
                val casterSpellsAtLevel = customClassInformation.casterSpellsAtLevel
                // A null per-level table falls back to the shared standardSpellsPerDay.
                ccc.spellsPerDay = casterSpellsAtLevel ?: SpellCaster.standardSpellsPerDay
                 // Keyed by the record id, which is the same key the else branch removes.
                 characterBuild.hashMapSpellCasters[customClassInformation.id] = ccc
            } else {
                characterBuild.hashMapSpellCasters.remove(customClassInformation.id)
            }
        }
    }

    /**
     * Runs after the ClassTemplate constructor has finished, so these assignments are the values
     * left on the inherited fields.
     */
    init {
        className = customClassInformation.name
        classFeatReference = customClassInformation.name
        setListAdditionalFeatReferences(customClassInformation.listAdditionalFeatReferences)
        skillFeatLevels = customClassInformation.skillFeatLevels
        skillIncreaseLevels = customClassInformation.skillIncreaseLevels
        classFeatLevels = customClassInformation.classFeatLevels
        // Every custom class shares this specials reference, rather than a per-class name like the
        // built-in classes.
        classSpecialsReference = "customClass"
        profPerception = customClassInformation.profPerception
        hp = customClassInformation.hp
        profFortitude = customClassInformation.profFortitude
        profReflex = customClassInformation.profReflex
        profWill = customClassInformation.profWill
        listClassTrainedSkills.addAll(customClassInformation.listAwardedSkills)
        numSkills = customClassInformation.numSkills
        profWeaponSimple = customClassInformation.profWeaponSimple
        profWeaponMartial = customClassInformation.profWeaponMartial
        profWeaponAdvanced = customClassInformation.profWeaponAdvanced
        profWeaponUnarmed = customClassInformation.profWeaponUnarmed
        profArmorLight = customClassInformation.profArmorLight
        profArmorMedium = customClassInformation.profArmorMedium
        profArmorHeavy = customClassInformation.profArmorHeavy
        profArmorUnarmored = customClassInformation.profArmorUnarmored
        // The record's array is spread into the vararg, so any number of key abilities is
        // accepted.
        setKeyAbility(*customClassInformation.keyAbilities)
        // Mastery levels come from the record's classDCLevels.
        classMasteryLevels = customClassInformation.classDCLevels

        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(
                activate: Boolean,
                dataControl: DataControl,
                characterBuild: CharacterBuild
            ) {

                // Both collections are built fresh on each call, so groupings from an earlier
                // activation do not carry over.
                val hashMapSpecials: HashMap<String, ArrayList<SpecialInformation>> = hashMapOf()
                val listParents: ArrayList<SpecialInformation> = arrayListOf()
                for (customSpecial in customClassInformation.listCustomSpecials) {
                    val specialInformation = ManagerSpecials.getSpecialInformationFromCustomSpecial(dataControl, customSpecial)
                    // type -2 is grouped under its parent as a choice, type -1 is a parent that receives those choices
                    if (customSpecial.specialType == -2 && customSpecial.parentID!= null) {
                        if (!hashMapSpecials.containsKey(customSpecial.parentID)) {
                            // The list is created the first time a child with this parent id is
                            // seen.
                            hashMapSpecials[customSpecial.parentID!!] = arrayListOf()
                        }
                        hashMapSpecials[customSpecial.parentID]!!.add(specialInformation)
                    } else if (customSpecial.specialType == -1) {
                        listParents.add(specialInformation)
                    } else {
                        // Levels are 1-based and the map is indexed from 0, so a level 1 special
                        // goes under index 0; the !! throws if that index has no map or the
                        // special has no customSpecialID.
                        if (activate) characterBuild.hashMapSpecialInformation[specialInformation.level-1]!![specialInformation.customSpecialID!!] = specialInformation
                        else characterBuild.hashMapSpecialInformation[specialInformation.level-1]!!.remove(specialInformation.customSpecialID!!)

                    }
                }

                // Parents are handled only after the whole list has been scanned, so children that
                // appear after their parent in the list are still attached.
                for (parent in listParents) {

                    // A parent with no matching children is still stored below, just without a
                    // choice entry.
                    if (hashMapSpecials.containsKey(parent.customSpecialID)) {
                        // has choices
                        val hashChildren: HashMap<String, SpecialInformation> = hashMapOf()
                        for (childInformation in hashMapSpecials[parent.customSpecialID]!!) {
                            hashChildren[childInformation.customSpecialID!!] = childInformation
                        }
                        // The choices are keyed by the parent's name, or by "Select" when the name
                        // is null, replacing any earlier entry under that key.
                        parent.hashMapSpecialChoices[parent.name?:"Select"] = hashChildren
                    }

                    if (activate) {
                        // Uses the same level-1 index and customSpecialID key as ordinary
                        // specials, so removal finds the same slot.
                        characterBuild.hashMapSpecialInformation[parent.level-1]!![parent.customSpecialID!!] = parent
                    } else {
                        characterBuild.hashMapSpecialInformation[parent.level-1]!!.remove(parent.customSpecialID!!)
                    }


                }

            }
        }
    }

    companion object {
        const val CLASS_CUSTOM = "Custom"
    }
}
