/*
 * Describes one user-defined effect on a character build and applies it or takes it back.
 * applyBonus switches on effectType to a private handler, and each handler gets the same flag:
 * true records the effect and false withdraws it. Handlers write into maps on CharacterBuild, or
 * call Actions and the managers on DataControl, using the key from getReference. That key is what
 * pairs a later removal with the earlier add. The fields proficiencyName, bonusType, bonusAmount,
 * string0, string1, int0 and int1 mean different things for each effect type. The companion maps
 * menu names to type codes and checks nested custom specials and feats for repeated IDs.
 */
package com.belsatro.pathbuilder2e.backend.data.custom

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpecials
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.AttackDamageBuff
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.SpeedIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillProficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.PrecisionDamage
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCaster
import kotlinx.serialization.Serializable

@Serializable
class CustomEffect {
    /**
     * Used as a skill or proficiency name, a resistance type, a spell name or a display name. For
     * the archetype basic, expert, master and breadth effects it is instead the key of an existing
     * entry in hashMapSpellCasters.
     */
    @JvmField
    var proficiencyName: String = "Acrobatics"
    /**
     * Holds one of the APPLY_EFFECT_* codes. A code that no branch matches makes applyBonus do
     * nothing and getEffectDescription return an empty string.
     */
    @JvmField
    var effectType: Int = 0
    /**
     * For bonuses, 0 is item, 1 status, 2 circumstance and anything else untyped. It also picks
     * the resistance mode, the proficiency for an added spell, and the spell list index for an
     * archetype caster.
     */
    @JvmField
    var bonusType: Int = 0
    /**
     * Usually the signed bonus. It is also the tradition value for an added spell, the target
     * level for a set proficiency, the mode for an archetype caster and the focus-point switch for
     * a focus spell.
     */
    @JvmField
    var bonusAmount: Int = 0
    /**
     * Read only by the weapon damage buff and the description. When null, the description shows no
     * trait bracket.
     */
    @JvmField
    var listDamTraits: List<String>? = null
    /**
     * Passed with the include list into AttackDamageBuff. It is otherwise only joined into text.
     */
    @JvmField
    var listExcludeDamTraits: List<String>? = null
    /**
     * Ability passed to a new ArchetypeCaster. When null, 3 is used.
     */
    @JvmField
    var casterAbilityRef: Int? = null
    /**
     * Holds a custom special ID, a feat name, a precision damage name, or weapon names separated
     * by comma and space, depending on effectType.
     */
    @JvmField
    var string0: String? = null
    /**
     * Weapon trait for weapon familiarity: every weapon carrying it is changed.
     */
    @JvmField
    var string1: String? = null
    /**
     * The size value for a size change, the first amount for precision damage, the extra level for
     * an added spell, or the HP mode (null or 0 flat, 1 or 2 per level).
     */
    @JvmField
    var int0: Int? = null
    /**
     * Second amount for precision damage; no other handler reads it.
     */
    @JvmField
    var int1: Int? = null

    /**
     * Filled on the first getReference call and never set by any constructor.
     */
    private var reference: String? = null

    /**
     * Leaves every field at its declared default, so the effect is a proficiency bonus of 0 to
     * Acrobatics.
     */
    constructor()

    /**
     * proficiencyName keeps its default of "Acrobatics".
     */
    constructor(effectType: Int, bonusType: Int, bonusAmount: Int) {
        this.effectType = effectType
        this.bonusType = bonusType
        this.bonusAmount = bonusAmount
    }

    /**
     * Copies every public field but not reference, so a copy gets a fresh ID on first use and
     * cannot remove map entries keyed by the original. The trait lists are assigned, not
     * duplicated, so both objects share the same list instances.
     */
    constructor(customEffect: CustomEffect) {
        this.proficiencyName = customEffect.proficiencyName
        this.effectType = customEffect.effectType
        this.bonusType = customEffect.bonusType
        this.bonusAmount = customEffect.bonusAmount
        this.listDamTraits = customEffect.listDamTraits
        this.listExcludeDamTraits = customEffect.listExcludeDamTraits
        this.casterAbilityRef = customEffect.casterAbilityRef
        this.string0 = customEffect.string0
        this.string1 = customEffect.string1
        this.int0 = customEffect.int0
        this.int1 = customEffect.int1
    }

    /**
     * effectType stays 0, which is APPLY_EFFECT_PROFICIENCY.
     */
    constructor(proficiencyName: String, bonusType: Int, bonusAmount: Int) {
        this.proficiencyName = proficiencyName
        this.bonusType = bonusType
        this.bonusAmount = bonusAmount
    }

    @JvmOverloads
    fun applyBonus(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        level: Int = 1
    ) {
        when (effectType) {
            APPLY_EFFECT_PROFICIENCY -> {
                applyBonusToProficiency(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_SPEED -> {
                applyBonusToSpeed(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_AC -> {
                applyBonusToAC(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_WEAPON_HIT -> {
                applyBonusToWeaponAttacks(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_WEAPON_DAMAGE -> {
                applyBonusToWeaponDamage(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_HP_BONUS -> {
                applyBonusToHP(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_TEMP_HP_BONUS -> {
                // The temporary HP handler takes no level, because it writes the current value
                // directly.
                applyTempBonusToHP(activate, dataControl, characterBuild)
            }
            APPLY_EFFECT_ARMOR_DEX_CAP -> {
                applyArmorDexCap(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_SPELL_ATTACK -> {
                applySpellAttack(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_ADD_SPELL -> {
                addCustomSpell(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_ADD_FOCUS_SPELL -> {
                addCustomFocusSpell(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_SET_PROFICIENCY -> {
                setCustomProficiency(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_ADD_RESISTANCE -> {
                addCustomResistance(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_ADD_SPECIAL -> {
                addCustomSpecial(activate, dataControl, characterBuild, level)
            }
            // Free feats and heritages share one handler, which both look up by name in string0.
            APPLY_EFFECT_ADD_FREE_FEAT, APPLY_EFFECT_ADD_HERITAGE -> {
                addCustomFreeFeat(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_ADD_PRECISION_DAMAGE -> {
                addCustomPrecisionDamage(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_ADD_WEAPON_FAMILIARITY -> {
                addWeaponFamiliarity(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_ADD_WEAPON_EXPERTISE -> {
                addWeaponExpertise(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_ADD_SIZE_CHANGE -> {
                addSizeChange(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_ARCHETYPE_CASTER -> {
                addArchetypeCaster(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_ARCHETYPE_CASTER_BASIC -> {
                setArchetypeCasterBasic(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_ARCHETYPE_CASTER_EXPERT -> {
                setArchetypeCasterExpert(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_ARCHETYPE_CASTER_MASTER -> {
                setArchetypeCasterMaster(activate, dataControl, characterBuild, level)
            }
            APPLY_EFFECT_ARCHETYPE_CASTER_BREADTH -> {
                setArchetypeCasterBreadth(activate, dataControl, characterBuild, level)
            }
        }
    }

    /**
     * On add, a null int0 stores nothing. Removal deletes the key without checking that it was
     * ever added.
     */
    private fun addSizeChange(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {
        if(add){
            if(int0 != null) {
                build.hashMapSizeSettings[getReference(dataControl)] =
                    GeneralIncreaseItem(level, int0!!)
            }
        }
        else{
            build.hashMapSizeSettings.remove(getReference(dataControl))
        }
    }

    /**
     * All three of string0, int0 and int1 are required to add anything. For example, string0 "X",
     * int0 2 and int1 6 create PrecisionDamage("X") and call addSneakAttackAtLevel(level, 2, 6).
     * Removal is unconditional.
     */
    private fun addCustomPrecisionDamage(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {
        if(add){
            if(string0 != null && int0 != null && int1 != null) {
                val preciseDamage = PrecisionDamage(string0!!)
                preciseDamage.addSneakAttackAtLevel(level, int0!!, int1!!)
                build.hashMapSneakAttackTracks[getReference(dataControl)] = preciseDamage
            }
        }
        else{
            build.hashMapSneakAttackTracks.remove(getReference(dataControl))
        }
    }

    /**
     * Looks up a custom special by the ID in string0, and an unknown ID makes both add and remove
     * do nothing. The entry goes into the hashMapSpecialInformation bucket at index
     * specialInformation.level - 1, which is the special's own level rather than the level
     * argument. That bucket must already exist and customSpecialID must be non-null, because both
     * are forced with !!.
     */
    private fun addCustomSpecial(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {
        if(string0 != null) {
            val customSpecial =
                dataControl.managerSpecials.hashMapCustomSpecial[string0]
            if (customSpecial != null) {
                val specialInformation =
                    ManagerSpecials.getSpecialInformationFromCustomSpecial(dataControl, customSpecial)
                if (add) {
                    build.hashMapSpecialInformation[specialInformation.level - 1]!![specialInformation.customSpecialID!!] =
                        specialInformation
                } else {
                    build.hashMapSpecialInformation[specialInformation.level - 1]!!.remove(specialInformation.customSpecialID)
                }
                // Activation happens only once the character has reached the effect's level. For
                // example, an effect at level 5 on a level 3 character is recorded but not
                // activated.
                if (build.characterData.characterLevel >= level) {
                    dataControl.managerSpecials.activateSpecial(
                        dataControl,
                        build,
                        add,
                        customSpecial.id,
                        specialInformation
                    )
                }
            }
        }
    }

    /**
     * A name with no feat information for the build's isRemastered setting is ignored. Otherwise
     * the reference goes to the feat manager as the key, so the removal must come from the same
     * instance.
     */
    private fun addCustomFreeFeat(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {

        if(string0 != null) {
            if(dataControl.managerFeats.getFeatInformation(string0!!, build.isRemastered) != null){
                dataControl.managerFeats.activateAndAddFreeFeat(build, add, getReference(dataControl), string0!!, null, level)
            }
        }
    }

    /**
     * Builds a spellcasting entry named by proficiencyName, with bonusType choosing the spell
     * list.
     */
    private fun addArchetypeCaster(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {
        var name = proficiencyName
        var proficiency: Int
        var abilityMatters: Boolean = false
        var expertMatters: Boolean = false

        // bonusAmount picks the mode: 0 sets abilityMatters with proficiency 1, 1 sets
        // expertMatters with proficiency 1, 2 gives proficiency 0, and any other value gives
        // proficiency 1 with neither flag.
        when(bonusAmount){
            0 -> {
                abilityMatters = true
                proficiency = 1
            }
            1 -> {
                expertMatters = true
                proficiency = 1
            }
            2 -> {
                proficiency = 0
            }
            else -> {
                proficiency = 1
            }
        }

        // Values above 3 fall back to list 0, so bonusType 5 uses ARRAY_SPELL_LISTS[0].
        var effectiveUseBonus = bonusType
        if(bonusType > 3){
            effectiveUseBonus = 0
        }
        val spellList = ManagerSpells.ARRAY_SPELL_LISTS[effectiveUseBonus]
        // This call runs on both add and remove, setting that spell list's proficiency to 2 under
        // this reference.
        Actions.setProficiencyAtLevel(add, build, getReference(dataControl), level, spellList, 2)
        if(add){
            // The caster is keyed by this effect's reference. The basic, expert, master and
            // breadth effects must carry that same string in proficiencyName to find it.
            val archetypeFake = ArchetypeCaster(getReference(dataControl), proficiency, effectiveUseBonus, abilityMatters, casterAbilityRef?: 3, expertMatters, level)
            archetypeFake.overrideDisplayName = name
            build.hashMapSpellCasters[getReference(dataControl)] = archetypeFake
        }
        else{
            build.hashMapSpellCasters.remove(getReference(dataControl))
        }
    }

    /**
     * A missing key means the safe call does nothing. An entry that is not an ArchetypeCaster
     * makes the cast throw, and the catch only prints the stack trace.
     */
    private fun setArchetypeCasterBasic(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {
        try {
            val reference = proficiencyName
            val caster = build.hashMapSpellCasters[reference] as ArchetypeCaster?
            caster?.setBasic(add, level)
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Same lookup and failure handling as the basic step, calling setBreadth instead.
     */
    private fun setArchetypeCasterBreadth(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {
        try {
            val reference = proficiencyName
            val caster = build.hashMapSpellCasters[reference] as ArchetypeCaster?
            caster?.setBreadth(add, level)
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * After setExpert, raises the caster's current spell list proficiency to 4. That proficiency
     * is keyed by this effect's own reference, not by the caster's.
     */
    private fun setArchetypeCasterExpert(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {
        try {
            val reference = proficiencyName
            val caster = build.hashMapSpellCasters[reference] as ArchetypeCaster?
            caster?.setExpert(add, level)
            if (caster != null) {
                // getSpellList returns an index into ARRAY_SPELL_LISTS, so the proficiency name
                // follows the caster's chosen list.
                var spellList = ManagerSpells.ARRAY_SPELL_LISTS[caster.getSpellList(dataControl, build)]
                Actions.setProficiencyAtLevel(add, build, getReference(dataControl), level, spellList, 4)
            }

        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Like the expert step, but calls setMaster and sets the spell list proficiency to 6.
     */
    private fun setArchetypeCasterMaster(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {
        try {
            val reference = proficiencyName
            val caster = build.hashMapSpellCasters[reference] as ArchetypeCaster?
            caster?.setMaster(add, level)
            if (caster != null) {
                var spellList = ManagerSpells.ARRAY_SPELL_LISTS[caster.getSpellList(dataControl, build)]
                Actions.setProficiencyAtLevel(add, build, getReference(dataControl), level, spellList, 6)
            }
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * bonusType 0 gives a fixed resistance of bonusAmount. 1 sets halfLevelFrom and 2 sets
     * fullLevelFrom to the effect level.
     */
    private fun addCustomResistance(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {
        if(add) {
            val resistance = Resistance(level, proficiencyName, bonusAmount)
            when (bonusType) {
                1 -> {
                    resistance.halfLevelFrom = level
                }
                2 -> {
                    resistance.fullLevelFrom = level
                }
            }
            // For any bonusType above 0 the fixed part is zeroed, so bonusType 1 with bonusAmount
            // 5 still stores amount 0 with halfLevelFrom set.
            if (bonusType > 0) {
                resistance.amount = 0
            }
            build.hashMapResistances[getReference(dataControl)] =
                resistance
        }
        else{
            build.hashMapResistances.remove(getReference(dataControl))
        }
    }

    /**
     * Sets the named proficiency to the level in bonusAmount, keyed by this reference.
     */
    private fun setCustomProficiency(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {
        if(add){
            // A Lore name that the build does not have yet is created first with
            // SkillProficiency(3, false, level). It goes into both the skill and proficiency
            // collections so the setting below has a target.
            if(proficiencyName.contains("Lore")){
                if(!build.skillProficiencyExists(proficiencyName)){
                    val skill = SkillProficiency(3, false, level)
                    build.addSkillProficiency(proficiencyName, skill)
                    build.addProficiency(proficiencyName, skill)
                }
            }
        }
        // Runs on both add and remove, so withdrawal passes through the same call with add false.
        Actions.setProficiencyAtLevel(add, build, getReference(dataControl), level, proficiencyName, bonusAmount)
    }

    /**
     * The spell name comes from proficiencyName, the tradition value from bonusAmount, the
     * proficiency from bonusType and an extra level from int0, which defaults to 0.
     */
    private fun addCustomSpell(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {
        val spellName = proficiencyName
        val tradition = bonusAmount
        val proficiency = bonusType
        val bonusLevel = int0 ?: 0
        var levelAdjust = 0
        var bonus = bonusLevel
        val spellInformation =
            dataControl.managerSpells.getSpellInformation(build, spellName)
        if(spellInformation != null){
            // A level-1 spell of type "Cantrip" counts as level 0.
            levelAdjust = spellInformation.level
            if(levelAdjust == 1 && spellInformation.type == "Cantrip"){
                levelAdjust = 0
            }

            // For example, a level-2 spell with bonusAmount 4 and int0 1 gives bonusAdjust 2 and
            // bonus 3. The caster then receives level 3 (2 + 1) and the levels array [3].
            val bonusAdjust = tradition - levelAdjust
            bonus = bonusLevel + bonusAdjust
            val spells = arrayOf(spellName)
            val levels = intArrayOf(bonus)
            Actions.addSetSpellsCaster(
                add, dataControl, build, getReference(dataControl),
                proficiency, levelAdjust + bonusLevel, level, spells, levels
            )
        }
        // Relabels whatever caster is stored under this reference, even when the spell was not
        // found and nothing was added above.
        if(add){
            val caster = build.hashMapSpellCasters[getReference(dataControl)]
            if(caster != null){
                caster.overrideDisplayName = "Custom Spellcaster"
            }
        }
    }



    /**
     * Awards the focus spell named in proficiencyName. An unknown name is still awarded, but
     * cannot be flagged as a cantrip.
     */
    private fun addCustomFocusSpell(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {
        val name = proficiencyName
        // Any positive bonusAmount adds exactly one focus point from this level, whatever its
        // size.
        if(bonusAmount > 0){
            Actions.increaseFocusPoints(add, build, getReference(dataControl), GeneralIncreaseItem(level, 1))
        }
        val awardedPower = AwardedPower(name, level, 1)
        val spellInformation = dataControl.managerSpells.getSpellInformation(build, name)
        if(spellInformation != null){
            // Only spell information whose type is "Cantrip" sets compositionCantrip.
            if(spellInformation.type == "Cantrip"){
                awardedPower.compositionCantrip = true
            }
        }
        Actions.addAwardedPower(add, build, getReference(dataControl), awardedPower)
    }

    /**
     * Adds a typed bonus to one proficiency by name. A name the build lacks is skipped on both add
     * and remove.
     */
    private fun applyBonusToProficiency(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {
        var proficiency = proficiencyName
        // allow the generic "Lore" proficiency item to track the background skill.
        if(proficiency == "Lore"){
            // The background must supply a lore name, because the result is forced with !!.
            proficiency = dataControl.managerBackgrounds.getBackgroundLoreNameAsProficiencyReference(build)!!
        }

        val prof = build.getProficiency(proficiency)
        if(prof != null) {
            Actions.addProficiencyBonus(
                add, build, bonusType, level, getReference(dataControl),
                proficiency, bonusAmount
            )
        }
    }

    /**
     * bonusType is passed into SpeedIncreaseItem along with the amount.
     */
    private fun applyBonusToSpeed(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {
        val item = SpeedIncreaseItem(level, bonusAmount, bonusType)
        Actions.addSpeedIncreaseItem(add, build, getReference(dataControl), item)
    }

    /**
     * Applies the same bonus to all four armor proficiencies under one reference. An AC bonus
     * therefore holds whatever armor is worn, and one removal call reverses each of the four.
     */
    private fun applyBonusToAC(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {
        Actions.addProficiencyBonus(
            add, build, bonusType, level, getReference(dataControl),
            "Unarmored", bonusAmount
        )

        Actions.addProficiencyBonus(
            add, build, bonusType, level, getReference(dataControl),
            "Light Armor", bonusAmount
        )

        Actions.addProficiencyBonus(
            add, build, bonusType, level, getReference(dataControl),
            "Medium Armor", bonusAmount
        )

        Actions.addProficiencyBonus(
            add, build, bonusType, level, getReference(dataControl),
            "Heavy Armor", bonusAmount
        )
    }

    /**
     * Applies the same bonus to all four weapon and unarmed categories under one reference.
     */
    private fun applyBonusToWeaponAttacks(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {
        Actions.addProficiencyBonus(
            add, build, bonusType, level, getReference(dataControl),
            "Unarmed Attacks", bonusAmount
        )

        Actions.addProficiencyBonus(
            add, build, bonusType, level, getReference(dataControl),
            "Simple Weapons", bonusAmount
        )

        Actions.addProficiencyBonus(
            add, build, bonusType, level, getReference(dataControl),
            "Martial Weapons", bonusAmount
        )

        Actions.addProficiencyBonus(
            add, build, bonusType, level, getReference(dataControl),
            "Advanced Weapons", bonusAmount
        )
    }

    /**
     * Only bonusType 1, 2 or 3 creates a buff. 0 or any other value adds nothing, even though the
     * description still reports that type.
     */
    private fun applyBonusToWeaponDamage(
        add: Boolean,
        dataControl: DataControl,
        build: CharacterBuild,
        level: Int
    ) {
        when (bonusType) {
            1, 2, 3 -> {
                if (add) {
                    // The include and exclude trait lists are passed through as they stand, null
                    // included.
                    val attackDamageBuff =
                        AttackDamageBuff(
                            false, true,
                            -1, bonusAmount,
                            bonusType, level,
                            getReference(dataControl),
                            listDamTraits,
                            listExcludeDamTraits
                        )
                    build.hashMapAttackDamageBuffs[getReference(dataControl)] = attackDamageBuff
                } else {
                    build.hashMapAttackDamageBuffs.remove(getReference(dataControl))
                }
            }
        }
    }

    /**
     * int0 null or 0 adds a flat bonusAmount through Actions. int0 1 or 2 stores HitPointsPerLevel
     * directly in hashMapHitPointIncreaseItems, with its flag true only for 1. Any other int0 does
     * nothing.
     */
    private fun applyBonusToHP(add: Boolean, dataControl: DataControl, build: CharacterBuild, level: Int) {
        if(int0 == null || int0 == 0){
            Actions.addHitPointIncreaseItem(add, build, getReference(dataControl), GeneralIncreaseItem(level, bonusAmount))
        }
        else if(int0 == 1 || int0 == 2){
            if(add){
                build.hashMapHitPointIncreaseItems[getReference(dataControl)] =
                    HitPointsPerLevel(int0 == 1, level)
            }
            else{
                build.hashMapHitPointIncreaseItems.remove(getReference(dataControl))
            }
        }
    }

    /**
     * Temporary HP is written only after loading has finished and only when larger than the
     * current value. For example, with 5 current, bonusAmount 8 sets 8 and records this effect as
     * the source, while bonusAmount 3 changes nothing.
     */
    private fun applyTempBonusToHP(add: Boolean, dataControl: DataControl, build: CharacterBuild) {
        if(add){
            if(dataControl.guiUpdateControl.finishedLoading(build)) {
                if (bonusAmount > build.characterData.temporaryHP) {
                    build.characterData.temporaryHP = bonusAmount
                    build.characterData.temporaryHPSource = getReference(dataControl)
                }
            }
        }
        else{
            // Clears temporary HP only if this effect set it, so removing a smaller effect that
            // never won leaves another source's value alone.
            if(build.characterData.temporaryHPSource != null) {
                if (build.characterData.temporaryHPSource == getReference(dataControl)) {
                    build.characterData.temporaryHPSource = null
                    build.characterData.temporaryHP = 0
                }
            }
        }
    }

    /**
     * Stores the cap keyed by reference; withdrawal removes only that key.
     */
    private fun applyArmorDexCap(add: Boolean, dataControl: DataControl, build: CharacterBuild, level: Int) {
        if(add){
            build.hashMapDexCapOverrides[getReference(dataControl)] = GeneralIncreaseItem(level, bonusAmount)
        }
        else{
            build.hashMapDexCapOverrides.remove(getReference(dataControl))
        }
    }

    /**
     * Same keyed store-and-remove pattern as the dex cap, in hashMapSpellAttackBonuses.
     */
    private fun applySpellAttack(add: Boolean, dataControl: DataControl, build: CharacterBuild, level: Int) {
        if(add){
            build.hashMapSpellAttackBonuses[getReference(dataControl)] = GeneralIncreaseItem(level, bonusAmount)
        }
        else{
            build.hashMapSpellAttackBonuses.remove(getReference(dataControl))
        }
    }

    /**
     * string0 is split on exactly ", ". For example, "Longsword, Shortbow" gives two names, but
     * "Longsword,Shortbow" stays one. Each name is added at proficiency 2 or removed under this
     * reference.
     */
    private fun addWeaponFamiliarity(add: Boolean, dataControl: DataControl, build: CharacterBuild, level: Int) {
        try {
            string0?.let { text ->
                val words = text.split(", ")
                for (s in words) {
                    if (add) {
                        dataControl.managerWeapons.addIndividualWeaponProficiency(
                            build,
                            getReference(dataControl), s, level, 2
                        )
                    } else {
                        dataControl.managerWeapons.removeIndividualWeaponProficiency(
                            build,
                            getReference(dataControl), s
                        )
                    }
                }
            }
            // Every weapon with the string1 trait is changed under its own key, this reference
            // plus the weapon name, so the removal rebuilds the same keys. An exception ends the
            // whole loop and is only printed.
            if (string1 != null) {
                for (weaponInformation in dataControl.managerWeapons.getHashMapWeaponsForIteration(build.isRemastered).values) {
                    if (weaponInformation.weaponTraits.contains(string1!!)) {
                        if (add) {
                            dataControl.managerWeapons.changedWeaponProficiencyFromExoticToMartial(
                                build, weaponInformation, getReference(dataControl) + weaponInformation.name, level
                            )
                        } else {
                            dataControl.managerWeapons.removeChangedWeaponProficiency(
                                build, weaponInformation.name, getReference(dataControl) + weaponInformation.name
                            )
                        }
                    }
                }
            }
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * string0 is split on ", " as in weapon familiarity. The whole list goes to one call with the
     * keyword "no keyword", and a null string0 does nothing.
     */
    private fun addWeaponExpertise(add: Boolean, dataControl: DataControl, build: CharacterBuild, level: Int) {
        string0?.let {
            val words = it.split(", ")
            try {
                Actions.addAncestralWeaponExpertise(
                    add,
                    build,
                    getReference(dataControl),
                    level,
                    words.toTypedArray(),
                    "no keyword"
                )
            }
            catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Only the types up to APPLY_EFFECT_ADD_RESISTANCE produce text. The archetype and other add
     * effects return an empty string.
     */
    fun getEffectDescription(): String{
        return when (effectType) {
            APPLY_EFFECT_PROFICIENCY -> {
                proficiencyName + " " + BackendUtils.getSignedValue(bonusAmount) + " (" + getBonusTypeAsString() + ")"
            }
            APPLY_EFFECT_SPEED -> {
                "Speed Bonus " + BackendUtils.getSignedValue(bonusAmount) + " (" + getBonusTypeAsString() + ")"
            }
            APPLY_EFFECT_AC -> {
                "AC Bonus " + BackendUtils.getSignedValue(bonusAmount) + " (" + getBonusTypeAsString() + ")"
            }
            APPLY_EFFECT_WEAPON_HIT -> {
                "Attack Bonus " + BackendUtils.getSignedValue(bonusAmount) + " (" + getBonusTypeAsString() + ")"
            }
            // The trait bracket already ends in a space, so traits fire and cold give "Damage
            // Bonus [fire, cold] " before the signed amount.
            APPLY_EFFECT_WEAPON_DAMAGE -> {
                "Damage Bonus " + getDamageTraitsAsString() + BackendUtils.getSignedValue(bonusAmount) +" (" + getBonusTypeAsString() + ")"
            }
            APPLY_EFFECT_HP_BONUS -> {
                "HP Bonus " + BackendUtils.getSignedValue(bonusAmount) + " (" + getBonusTypeAsString() + ")"
            }
            APPLY_EFFECT_TEMP_HP_BONUS -> {
                "Add Temporary HP " + BackendUtils.getSignedValue(bonusAmount) + " (" + getBonusTypeAsString() + ")"
            }
            APPLY_EFFECT_ARMOR_DEX_CAP ->{
                "Max Dex Armor Bonus: " + BackendUtils.getSignedValue(bonusAmount)
            }
            APPLY_EFFECT_SPELL_ATTACK ->{
                "Spell Attack Bonus: " + BackendUtils.getSignedValue(bonusAmount)
            }
            APPLY_EFFECT_ADD_SPELL->{
                "Adds innate spell"
            }
            APPLY_EFFECT_ADD_FOCUS_SPELL->{
                "Adds focus spell: $proficiencyName"
            }
            APPLY_EFFECT_SET_PROFICIENCY->{
                "Set $proficiencyName to ${BackendUtils.getTrainingNameFromLevel(bonusAmount)}"
            }
            // Resistance text uses bonusType as the mode, matching addCustomResistance. Any value
            // above 2 returns an empty string.
            APPLY_EFFECT_ADD_RESISTANCE->{
                when(bonusType){
                    0 -> "Add $bonusAmount $proficiencyName resistance"
                    1 -> "Add $proficiencyName resistance equal to half your level."
                    2 -> "Add $proficiencyName resistance equal to your level."
                    else -> ""
                }
            }
            else -> ""
        }
    }

    /**
     * Any value other than 0, 1 or 2, including negatives, reads as untyped.
     */
    fun getBonusTypeAsString(): String{
        return when(bonusType){
            0 -> "Item Bonus"
            1 -> "Status Bonus"
            2 -> "Circumstance Bonus"
            else -> "Untyped Bonus"
        }
    }

    /**
     * The first call takes an ID from the platform and keeps it for the life of this instance.
     * Every map key used on add and remove derives from it, so it must stay the same between the
     * two calls.
     */
    fun getReference(dataControl: DataControl): String {
        if(reference == null){
            reference = dataControl.guiUpdateControl.getPlatformUUID()
        }
        return reference!!
    }

    /**
     * Adds the brackets and a trailing space only when traits exist, and returns the empty string
     * otherwise.
     */
    private fun getDamageTraitsAsString() : String{
        val traits = getDamageWeaponTraits()
        return if(traits.isNotEmpty()){
            "[$traits] "
        } else traits
    }

    /**
     * Joins the traits with ", ". A null or empty list gives "".
     */
    fun getDamageWeaponTraits(): String {
        if(listDamTraits == null){ return "" }
        var damageTraits = ""
        for(trait in listDamTraits!!){
            if(damageTraits.isNotEmpty()){
                damageTraits += ", "
            }
            damageTraits += trait
        }
        return damageTraits
    }

    private fun getExcludeDamageTraitsAsString() : String{
        val traits = getExcludeDamageWeaponTraits()
        return if(traits.isNotEmpty()){
            "[$traits] "
        } else traits
    }

    /**
     * Same joining as getDamageWeaponTraits, over the exclude list.
     */
    fun getExcludeDamageWeaponTraits(): String {
        if(listExcludeDamTraits == null){ return "" }
        var damageTraits = ""
        for(trait in listExcludeDamTraits!!){
            if(damageTraits.isNotEmpty()) {
                damageTraits += ", "
            }
            damageTraits += trait
        }

        return damageTraits
    }

    /**
     * EFFECT_* are the names shown for choosing an effect, and APPLY_EFFECT_* are the codes stored
     * in effectType.
     */
    companion object {
        const val EFFECT_PROF_BONUS = "Proficiency Bonus"
        const val EFFECT_SPEED_BONUS = "Speed Bonus"
        const val EFFECT_AC_BONUS = "AC Bonus"
        const val EFFECT_WEAPON_HIT = "Weapon To Hit Bonus"
        const val EFFECT_WEAPON_DAMAGE = "Weapon Damage Bonus"
        const val EFFECT_HP_BONUS = "HP Bonus"
        const val EFFECT_ADD_TEMP_HP = "Add Temporary HP"
        const val EFFECT_MAX_DEX_CAP = "Add Max Dex Armor Cap"
        const val EFFECT_SPELL_ATTACK_BONUS = "Add Spell Attack Bonus"
        const val EFFECT_ADD_SPELL = "Add Innate Spell"
        const val EFFECT_ADD_FOCUS_SPELL = "Add Focus Spell"
        const val EFFECT_SET_PROFICIENCY = "Set Proficiency"
        const val EFFECT_ADD_RESISTANCE = "Add Resistance"
        const val EFFECT_ADD_SPECIAL = "Add Special"
        const val EFFECT_ADD_FREE_FEAT = "Add Free Feat"
        const val EFFECT_ADD_HERITAGE = "Add Heritage"
        const val EFFECT_ADD_PRECISION_DAMAGE = "Add Precision Damage"
        const val EFFECT_ADD_WEAPON_FAMILIARITY = "Add Weapon Familiarity"
        const val EFFECT_ADD_WEAPON_EXPERTISE = "Add Weapon Expertise"
        const val EFFECT_ADD_SIZE_CHANGE = "Add Size Change"
        const val EFFECT_ARCHETYPE_CASTER = "Create Archetype Caster"
        const val EFFECT_ARCHETYPE_CASTER_BASIC = "Add Basic Spellcasting to Archetype"
        const val EFFECT_ARCHETYPE_CASTER_EXPERT = "Add Expert Spellcasting to Archetype"
        const val EFFECT_ARCHETYPE_CASTER_MASTER = "Add Master Spellcasting to Archetype"
        const val EFFECT_ARCHETYPE_CASTER_BREADTH = "Add Spellcasting Breadth to Archetype"


        /**
         * effectType is serialized as this Int, so renumbering a code changes the meaning of
         * stored effects.
         */
        const val APPLY_EFFECT_PROFICIENCY = 0
        const val APPLY_EFFECT_SPEED = 1
        const val APPLY_EFFECT_AC = 2
        const val APPLY_EFFECT_WEAPON_HIT = 3
        const val APPLY_EFFECT_WEAPON_DAMAGE = 4
        const val APPLY_EFFECT_HP_BONUS = 5
        const val APPLY_EFFECT_TEMP_HP_BONUS = 6
        const val APPLY_EFFECT_ARMOR_DEX_CAP = 7
        const val APPLY_EFFECT_SPELL_ATTACK = 8
        const val APPLY_EFFECT_ADD_SPELL = 9
        const val APPLY_EFFECT_ADD_FOCUS_SPELL = 10
        const val APPLY_EFFECT_SET_PROFICIENCY = 11
        const val APPLY_EFFECT_ADD_RESISTANCE = 12
        const val APPLY_EFFECT_ADD_SPECIAL = 13
        const val APPLY_EFFECT_ADD_FREE_FEAT = 14
        const val APPLY_EFFECT_ADD_PRECISION_DAMAGE = 15
        const val APPLY_EFFECT_ADD_WEAPON_FAMILIARITY = 16
        const val APPLY_EFFECT_ADD_WEAPON_EXPERTISE = 17
        const val APPLY_EFFECT_ADD_SIZE_CHANGE = 18
        const val APPLY_EFFECT_ADD_HERITAGE = 19

        /**
         * The archetype spellcasting codes start at 101, apart from the basic codes 0 to 19.
         */
        const val APPLY_EFFECT_ARCHETYPE_CASTER = 101
        const val APPLY_EFFECT_ARCHETYPE_CASTER_BASIC = 102
        const val APPLY_EFFECT_ARCHETYPE_CASTER_EXPERT = 103
        const val APPLY_EFFECT_ARCHETYPE_CASTER_MASTER = 104
        const val APPLY_EFFECT_ARCHETYPE_CASTER_BREADTH = 105

        /**
         * The only link from names to codes. mapOf keeps insertion order, which sets the order
         * that getIndexForSpinner checks.
         */
        @JvmField
        val mapEffectNamesToTypes: Map<String, Int> = mapOf(
            EFFECT_PROF_BONUS to APPLY_EFFECT_PROFICIENCY,
            EFFECT_SPEED_BONUS to APPLY_EFFECT_SPEED,
            EFFECT_AC_BONUS to APPLY_EFFECT_AC,
            EFFECT_WEAPON_HIT to APPLY_EFFECT_WEAPON_HIT,
            EFFECT_WEAPON_DAMAGE to APPLY_EFFECT_WEAPON_DAMAGE,
            EFFECT_HP_BONUS to APPLY_EFFECT_HP_BONUS,
            EFFECT_ADD_TEMP_HP to APPLY_EFFECT_TEMP_HP_BONUS,
            EFFECT_MAX_DEX_CAP to APPLY_EFFECT_ARMOR_DEX_CAP,
            EFFECT_SPELL_ATTACK_BONUS to APPLY_EFFECT_SPELL_ATTACK,
            EFFECT_ADD_SPELL to APPLY_EFFECT_ADD_SPELL,
            EFFECT_ADD_FOCUS_SPELL to APPLY_EFFECT_ADD_FOCUS_SPELL,
            EFFECT_SET_PROFICIENCY to APPLY_EFFECT_SET_PROFICIENCY,
            EFFECT_ADD_RESISTANCE to APPLY_EFFECT_ADD_RESISTANCE,
            EFFECT_ADD_SPECIAL to APPLY_EFFECT_ADD_SPECIAL,
            EFFECT_ADD_FREE_FEAT to APPLY_EFFECT_ADD_FREE_FEAT,
            EFFECT_ADD_PRECISION_DAMAGE to APPLY_EFFECT_ADD_PRECISION_DAMAGE,
            EFFECT_ADD_WEAPON_FAMILIARITY to APPLY_EFFECT_ADD_WEAPON_FAMILIARITY,
            EFFECT_ADD_WEAPON_EXPERTISE to APPLY_EFFECT_ADD_WEAPON_EXPERTISE,
            EFFECT_ADD_SIZE_CHANGE to APPLY_EFFECT_ADD_SIZE_CHANGE,
            EFFECT_ADD_HERITAGE to APPLY_EFFECT_ADD_HERITAGE,
            EFFECT_ARCHETYPE_CASTER to APPLY_EFFECT_ARCHETYPE_CASTER,
            EFFECT_ARCHETYPE_CASTER_BASIC to APPLY_EFFECT_ARCHETYPE_CASTER_BASIC,
            EFFECT_ARCHETYPE_CASTER_EXPERT to APPLY_EFFECT_ARCHETYPE_CASTER_EXPERT,
            EFFECT_ARCHETYPE_CASTER_MASTER to APPLY_EFFECT_ARCHETYPE_CASTER_MASTER,
            EFFECT_ARCHETYPE_CASTER_BREADTH to APPLY_EFFECT_ARCHETYPE_CASTER_BREADTH,
        )

        /**
         * Finds the first name whose code equals currentEffectType and returns that name's
         * position in listEffectNames. That is -1 when the list lacks the name, and 0 when no code
         * matches. For example, code 4 finds "Weapon Damage Bonus".
         */
        @JvmStatic
        fun getIndexForSpinner(listEffectNames: ArrayList<String>, currentEffectType: Int): Int{
            mapEffectNamesToTypes.keys.forEach {
                val effect = mapEffectNamesToTypes[it]
                if(effect != null && effect == currentEffectType){
                    return listEffectNames.indexOf(it)
                }
            }
            return 0
        }

        /**
         * Walks nested specials and feats depth first, sharing listUsedIDs across all levels. It
         * returns true as soon as any ID is seen twice, whether from a cycle or a sibling repeat.
         * IDs already in the list count as used, and specials and feats share one ID space.
         */
        fun checkCustomSpecialsForOverflow(dataControl: DataControl, listUsedIDs: ArrayList<String>, listCustomEffects: ArrayList<CustomEffect>): Boolean{
            listCustomEffects.forEach {
                val optionName = it.string0
                if(optionName != null) {
                    if (it.effectType == APPLY_EFFECT_ADD_SPECIAL) {
                        if (listUsedIDs.contains(optionName)) {
                            return true
                        } else {
                            listUsedIDs.add(optionName)
                            val customSpecial =
                                dataControl.managerSpecials.hashMapCustomSpecial[optionName]
                            if (customSpecial != null) {
                                if (checkCustomSpecialsForOverflow(
                                        dataControl,
                                        listUsedIDs,
                                        customSpecial.listCustomEffects
                                    )
                                ) {
                                    return true
                                }
                            }
                        }
                    } else if (it.effectType == APPLY_EFFECT_ADD_FREE_FEAT) {
                        if (listUsedIDs.contains(optionName)) {
                            return true
                        } else {
                            listUsedIDs.add(optionName)
                            // Feats are looked up only in the "Custom Feat" map with false as the
                            // second argument. That map must exist, because it is forced with !!.
                            val feats =
                                dataControl.managerFeats.getHashMapFeats("Custom Feat", false)
                            val feat = feats!![optionName]
                            if (feat != null && feat.listCustomEffects != null) {
                                if (checkCustomSpecialsForOverflow(
                                        dataControl,
                                        listUsedIDs,
                                        feat.listCustomEffects!!
                                    )
                                ) {
                                    return true
                                }
                            }
                        }
                    }
                }
            }
            return false
        }
    }
}
