/*
 * Rewrites a character's per-level skill-increase lists after loading, in two passes. The first
 * pass drops or renames outdated lore names. The second pass replaces the generic "Lore" entry
 * with the background's own lore proficiency and records an increase on that proficiency for the
 * level. Both passes collect their changes in side lists and only then edit the level's list, so
 * no list is modified while it is being iterated.
 */
package com.belsatro.pathbuilder2e.backend.data.fixes

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

object FixBackgroundSkills {
    fun fixBackgroundSkills(dataControl: DataControl, characterBuild: CharacterBuild) {
        fixOldAncestryArchetypeNomenclature(dataControl, characterBuild)
        fixBackgroundLore(dataControl, characterBuild)
    }

    private fun fixBackgroundLore(dataControl: DataControl, cb: CharacterBuild) {
        // Each key is a level, and its value is that level's list of chosen skill names.
        for ((key, value) in cb.characterData.hashMapSkillIncreases) {
            val toReplace = ArrayList<String>()
            for (loreValue in value) {
                when (loreValue) {
                    "Lore" -> {
                        dataControl.guiUpdateControl.logError(cb,"FIXING BACKGROUND LORE INCREASE AT LEVEL $key")
                        val loreReference =
                            dataControl.managerBackgrounds.getBackgroundLoreNameAsProficiencyReference(cb)
                        // If the proficiency is missing, nothing is queued. The "Lore" entry is
                        // still removed below, so that level loses the increase without a
                        // replacement.
                        if (cb.proficiencyExists(loreReference)) {
                            toReplace.add(loreReference)
                            val proficiency = cb.getProficiency(loreReference)!!
                            // The increase source is named after the level, for example
                            // "standardSelection5" for level 5.
                            proficiency.addProficiencyIncrease("standardSelection$key", key)
                        } else {
                            println("Pathbuilder 2e Backend PROFICIENCY DID NOT EXIST IN LOAD SELECTED PROFICIENCY FOR $loreReference")
                        }
                    }
                }
            }
            for (replaceValue in toReplace) {
                cb.characterData.hashMapSkillIncreases.get(key)!!.add(replaceValue)
            }
            // This runs for every level, including levels that had no "Lore" entry.
            cb.characterData.hashMapSkillIncreases.get(key)!!.remove("Lore")
        }
    }

    private fun fixOldAncestryArchetypeNomenclature(dataControl: DataControl, cb: CharacterBuild) {
        for ((key, value) in cb.characterData.hashMapSkillIncreases) {
            // changes are collected first so the list is not modified while it is being iterated
            val toRemove = ArrayList<String>()
            val toAdd = ArrayList<String>()
            for (valueName in value) {
                // "Lore 2" and "Lore 3" are dropped with no replacement. "Lore: Adventurer's
                // Society" is swapped for "Lore: Guild Lore".
                when (valueName) {
                    "Lore 2" -> toRemove.add("Lore 2")
                    "Lore 3" -> toRemove.add("Lore 3")
                    "Lore: Adventurer's Society" -> {
                        toRemove.add("Lore: Adventurer's Society")
                        toAdd.add("Lore: Guild Lore")
                    }
                }
            }
            for (remove in toRemove) {
                cb.characterData.hashMapSkillIncreases.get(key)!!.remove(remove)
            }
            for (add in toAdd) {
                cb.characterData.hashMapSkillIncreases.get(key)!!.add(add)
            }
        }
    }
}
