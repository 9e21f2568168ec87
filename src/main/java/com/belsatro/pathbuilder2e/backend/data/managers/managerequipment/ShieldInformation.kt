/*
 * Models a shield's base AC, hardness and HP, and works out the values that apply to a given
 * character build. Hardness and HP start from the stored fields. They add the bonus of the first
 * reinforcing property rune found on the build's playerShieldNew, clamp to that rune's ceiling,
 * and then apply class features. The rune lookups read the build's current shield rather than this
 * instance, so the results depend on what the character has equipped. getAC upgrades a base AC of
 * "1" when the build has the buckler feat.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerequipment

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpecials
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq

import kotlinx.serialization.Serializable
import kotlin.math.floor

@Suppress("PropertyName")
@Serializable
class ShieldInformation : EquipmentInformation {
    @JvmField
    var ac: String = "2"
    @JvmField
    var hardness: Int = 0
    @JvmField
    var hp: Int = 0

    companion object {

        /**
         * Flat hardness bonus per rune grade. All four maps share the same keys, which must match
         * the rune strings in listPropertyRunes exactly.
         */
        val mapPropertyToHardness = mapOf(
            "Reinforcing (Minor)" to 3,
            "Reinforcing (Lesser)" to 3,
            "Reinforcing (Moderate)" to 3,
            "Reinforcing (Greater)" to 5,
            "Reinforcing (Major)" to 5,
            "Reinforcing (Supreme)" to 7
        )

        val mapPropertyToMAXHardness = mapOf(
            "Reinforcing (Minor)" to 8,
            "Reinforcing (Lesser)" to 10,
            "Reinforcing (Moderate)" to 13,
            "Reinforcing (Greater)" to 15,
            "Reinforcing (Major)" to 17,
            "Reinforcing (Supreme)" to 20,
        )

        val mapPropertyToMAXHP = mapOf(
            "Reinforcing (Minor)" to 64,
            "Reinforcing (Lesser)" to 80,
            "Reinforcing (Moderate)" to 104,
            "Reinforcing (Greater)" to 120,
            "Reinforcing (Major)" to 136,
            "Reinforcing (Supreme)" to 160,
        )

        val mapPropertyToHP = mapOf(
            "Reinforcing (Minor)" to 44,
            "Reinforcing (Lesser)" to 52,
            "Reinforcing (Moderate)" to 64,
            "Reinforcing (Greater)" to 80,
            "Reinforcing (Major)" to 84,
            "Reinforcing (Supreme)" to 108,
        )

        const val COLUMN_AC = "ac"
        const val COLUMN_BULK = "bulk"
        const val COLUMN_DESCRIPTION = "description"
        const val COLUMN_HANDS = "hands"
        const val COLUMN_HARDNESS = "hardness"
        const val COLUMN_HP = "hp"
        const val COLUMN_LEVEL = "level"
        const val COLUMN_NAME = "name"
        const val COLUMN_PRICE = "price"
        const val COLUMN_SPEED = "speed"
        const val COLUMN_TRAITS = "traits"
        const val COLUMN_USAGE = "usage"
        const val COLUMN_SRC = "src"
        const val COLUMN_URL = "url"
        const val COLUMN_ACTIONS = "actions"
        const val COLUMN_ACTION0 = "action0"
        const val COLUMN_ACTION0DESC = "action0desc"
    }

    /**
     * Copy constructor: the super constructor copies the shared equipment data, and these lines
     * copy the shield-specific fields.
     */
    constructor(shieldInformation: ShieldInformation) : super(shieldInformation) {
        this.hp = shieldInformation.hp
        this.hardness = shieldInformation.hardness
        this.ac = shieldInformation.ac
    }

    constructor(name: String) : super(name, -1)


    fun getHardness(dataControl: DataControl?, characterBuild: CharacterBuild): Int {
        var hardness = hardness
        //runes
        hardness += getAdditionalHardnessFromRunes(characterBuild)
        val maxHardness = getMAXHardnessFromRunes(characterBuild)
        // The cap applies to base plus rune, e.g. base 12 plus Greater 5 is 17, clamped to 15,
        // while base 5 plus 5 stays 10.
        if (maxHardness != null && hardness > maxHardness) {
            hardness = maxHardness
        }
        //Divine Ally (Shield) +2
        if(ManagerSpecials.hasSpecialByLevel(characterBuild, "Divine Ally (Shield)", characterBuild.characterData.characterLevel)) {
            hardness += 2
        }
        return hardness
    }

    private fun getAdditionalHardnessFromRunes(characterBuild: CharacterBuild): Int {
        val playerShieldNew = characterBuild.characterData.playerShieldNew
        if(playerShieldNew != null) {
            // mapOf keeps declaration order, so if several reinforcing runes are present, the
            // lowest listed grade decides the bonus.
            mapPropertyToHardness.keys.forEach {
                if(playerShieldNew.listPropertyRunes.contains(it)) {
                    return mapPropertyToHardness[it]!!
                }
            }
        }
        return 0
    }

    /**
     * Returns null when there is no shield or no reinforcing rune, which means no ceiling is
     * applied.
     */
    private fun getMAXHardnessFromRunes(characterBuild: CharacterBuild): Int? {
        val playerShieldNew = characterBuild.characterData.playerShieldNew
        if(playerShieldNew != null) {
            mapPropertyToMAXHardness.keys.forEach {
                if(playerShieldNew.listPropertyRunes.contains(it)) {
                    return mapPropertyToMAXHardness[it]!!
                }
            }
        }
        return null
    }

    fun getHp(dataControl: DataControl?, characterBuild: CharacterBuild):Int {
        var hp = this.hp
        hp += getAdditionalHPFromRunes(characterBuild)
        val maxHP = getMAXHPFromRunes(characterBuild)
        // Example: base 20 plus Minor 44 is 64, equal to the cap of 64, so it stays 64.
        if(maxHP != null && hp > maxHP) {
            hp = maxHP
        }
        // Shield Paragon doubles HP and returns early, so Divine Ally's half bonus never stacks
        // with it; 64 becomes 128 here.
        if(FeatPrereq.hasFeatByLevel(
                characterBuild,"No feat ref", characterBuild.characterData.characterLevel, "CHAMPION_Shield Paragon"
            )
            ) {
            hp *= 2
            return hp
        }

        if(ManagerSpecials.hasSpecialByLevel(characterBuild, "Divine Ally (Shield)", characterBuild.characterData.characterLevel)) {
            // Without Paragon, Divine Ally adds half rounded down, e.g. 64 becomes 96 and 45
            // becomes 67.
            hp += floor(hp / 2.0).toInt()
        }
        return hp
    }

    /**
     * Same first-match lookup as the hardness bonus; returns 0 when there is no shield or no
     * matching rune.
     */
    private fun getAdditionalHPFromRunes(characterBuild: CharacterBuild): Int {
        val playerShieldNew = characterBuild.characterData.playerShieldNew
        if(playerShieldNew != null) {
            mapPropertyToHP.keys.forEach {
                if(playerShieldNew.listPropertyRunes.contains(it)) {
                    return mapPropertyToHP[it]!!
                }
            }
        }
        return 0
    }

    private fun getMAXHPFromRunes(characterBuild: CharacterBuild): Int? {
        val shieldNew = characterBuild.characterData.playerShieldNew
        if(shieldNew != null) {
            mapPropertyToMAXHP.keys.forEach {
                if(shieldNew.listPropertyRunes.contains(it)) {
                    return mapPropertyToMAXHP[it]!!
                }
            }
        }
        return null
    }


    /**
     * Returns half of the given HP rounded down, e.g. 25 gives 12. Pass the result of getHp to
     * include runes and feats.
     */
    fun getBT(hp: Int): Int {
        return floor(hp/2.0).toInt()
    }

    //Buckler Expertise
    fun getAC(
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ): String {
        // AC is kept as a string, and only an exact "1" is upgraded; any other value is returned
        // unchanged whatever the feats.
        if(this.ac == "1") {
            //Buckler Expertise
            if(FeatPrereq.hasFeatByLevel(characterBuild,null, characterBuild.characterData.characterLevel, "SWASHBUCKLER_Buckler Expertise")) {
                return "2"
            }
        }
        return this.ac
    }
}
