package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillProficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import java.lang.reflect.Modifier

/**
 * Registers the summoner class feat effects, keyed "SUMMONER_<feat name>", and builds the
 * master-with-eidolon-proficiencies copy used by the eidolon screens and exports.
 */
object FeatEffectsMethodsSummoner {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A link spell: one more Focus Point, spell linked to the summoner caster.
        hashMapFeatEffects["SUMMONER_Lifelink Surge"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addAwardedPower(
                    activate, characterBuild, featRef,
                    AwardedPower("Lifelink Surge", level, 1, "Summoner")
                )
                Actions.increaseFocusPoints(activate, characterBuild, featRef, GeneralIncreaseItem(level, 1))
            }
        }
    }

    /**
     * Returns a new build that shares every part of the master build (character data, feats,
     * specials, buffs, casters) except its proficiency maps, which are new maps: for each skill
     * the clone holds whichever of the master's and the eidolon's proficiency has the higher rank
     * at the given level (the eidolon's on a tie), and every other proficiency the eidolon has
     * (Perception, saves, attacks, defenses) replaces the master's. Neither build is modified, but
     * the shared parts are the master's own objects, so callers must only read the clone.
     */
    fun getClonedCharacterBuild(
        dataControl: DataControl,
        masterCharacterBuild: CharacterBuild,
        petCharacterBuild: PetCharacterBuild,
        level: Int
    ): CharacterBuild {
        val clone = CharacterBuild()
        var buildClass: Class<*>? = CharacterBuild::class.java
        while (buildClass != null && buildClass != Any::class.java) {
            for (field in buildClass.declaredFields) {
                if (Modifier.isStatic(field.modifiers)) continue
                field.isAccessible = true
                field.set(clone, field.get(masterCharacterBuild))
            }
            buildClass = buildClass.superclass
        }

        val hashMapProficiencies = HashMap<String, Proficiency>(masterCharacterBuild.hashMapProficiencies)
        for ((name, proficiency) in petCharacterBuild.hashMapProficiencies) {
            if (!petCharacterBuild.hashMapSkillProficiencies.containsKey(name)) {
                hashMapProficiencies[name] = proficiency
            }
        }
        val hashMapSkillProficiencies = HashMap<String, SkillProficiency>(masterCharacterBuild.hashMapSkillProficiencies)
        for ((name, eidolonSkill) in petCharacterBuild.hashMapSkillProficiencies) {
            val masterSkill = masterCharacterBuild.hashMapSkillProficiencies[name]
            if (masterSkill == null ||
                eidolonSkill.getProficiencyAtLevel(level) >= masterSkill.getProficiencyAtLevel(level)) {
                hashMapSkillProficiencies[name] = eidolonSkill
            }
        }
        // A skill is one object in both maps, so the general map gets the chosen skill objects.
        hashMapProficiencies.putAll(hashMapSkillProficiencies)
        clone.hashMapProficiencies = hashMapProficiencies
        clone.hashMapSkillProficiencies = hashMapSkillProficiencies
        return clone
    }
}
