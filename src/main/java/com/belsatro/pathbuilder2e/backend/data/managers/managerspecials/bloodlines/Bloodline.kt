/*
 * Holds one bloodline record as plain mutable fields, with a column-name constant for each field.
 * getBonusSpell picks the granted spell for a given spell level.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.bloodlines

class Bloodline {
    /**
     * Each constant's text matches its field's name exactly, so a column and its field can be
     * paired by this string.
     */
    companion object {
        const val COLUMN_SPELLLIST = "spellList"
        const val COLUMN_NAME = "name"
        const val COLUMN_SKILL1 = "skill1"
        const val COLUMN_SKILL2 = "skill2"
        const val COLUMN_SCANTRIP = "sCantrip"
        const val COLUMN_S1ST = "s1st"
        const val COLUMN_S2ND = "s2nd"
        const val COLUMN_S3RD = "s3rd"
        const val COLUMN_S4TH = "s4th"
        const val COLUMN_S5TH = "s5th"
        const val COLUMN_S6TH = "s6th"
        const val COLUMN_S7TH = "s7th"
        const val COLUMN_S8TH = "s8th"
        const val COLUMN_S9TH = "s9th"
        const val COLUMN_INITIALSPELL = "initialSpell"
        const val COLUMN_ADVANCEDSPELL = "advancedSpell"
        const val COLUMN_GREATERSPELL = "greaterSpell"
        const val COLUMN_BLOODMAGIC = "bloodMagic"
        const val COLUMN_DESCRIPTION = "description"
        const val COLUMN_SRC = "src"
        const val COLUMN_URL = "url"
    }

    @JvmField var spellList = 0
    @JvmField var name = ""
    @JvmField var skill1 = ""
    @JvmField var skill2 = ""
    @JvmField var sCantrip = ""
    @JvmField var s1st = ""
    @JvmField var s2nd = ""
    @JvmField var s3rd = ""
    @JvmField var s4th = ""
    @JvmField var s5th = ""
    @JvmField var s6th = ""
    @JvmField var s7th = ""
    @JvmField var s8th = ""
    @JvmField var s9th = ""
    @JvmField var initialSpell = ""
    @JvmField var advancedSpell = ""
    @JvmField var greaterSpell = ""
    @JvmField var bloodMagic = ""
    @JvmField var description = ""
    /**
     * The source defaults to "CRB" when a record never sets it.
     */
    @JvmField var src = "CRB"
    @JvmField var url = ""
    /**
     * Level 0 returns the cantrip and levels 1 to 9 return the matching field, so 3 gives s3rd.
     */
    fun getBonusSpell(spellLevel: Int) : String {
        when(spellLevel){
            0 -> return sCantrip
            1 -> return s1st
            2 -> return s2nd
            3 -> return s3rd
            4 -> return s4th
            5 -> return s5th
            6 -> return s6th
            7 -> return s7th
            8 -> return s8th
            9 -> return s9th
        }
        // Levels outside 0..9 have no bonus spell
        return ""
    }
}
