/*
 * Builds fixed lookup tables for seven bloodlines when constructed: a power name at the initial,
 * advanced and greater tiers, two bloodline skills, and a spell-list number. All tables are keyed
 * by the same seven bloodline name strings, so looking up any other name returns null from every
 * map.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

/**
 * Stores the bloodline powers, bloodline skills and the spell list of each bloodline.
 */
class BloodlinePowers {

    /**
     * These lists group the bloodlines by tradition; init reads them only to give each bloodline
     * its spell-list number.
     */
    var listArcaneBloodlines = ArrayList<String>()
    var listDivineBloodlines = ArrayList<String>()
    var listPrimalBloodlines = ArrayList<String>()
    var listOccultBloodlines = ArrayList<String>()

    /**
     * Each of these maps takes a bloodline name to a power name, one map per tier, and each holds
     * all seven bloodlines.
     */
    var hashMapInitialPowers = HashMap<String, String>()
    var hashMapAdvancedPowers = HashMap<String, String>()
    var hashMapGreaterPowers = HashMap<String, String>()

    /**
     * Each value holds exactly two skill names; for example, Imperial gives Arcana and Society.
     */
    var hashMapBloodlineSkills = HashMap<String, Array<String>>()

    /**
     * The number comes from the list a bloodline sits in: arcane 0, divine 1, occult 2, primal 3.
     * Fey is only in listPrimalBloodlines, so it maps to 3.
     */
    var hashMapBloodlineSpellLists = HashMap<String, Int>()

    /**
     * The add calls must come before the four loops, which copy list membership into
     * hashMapBloodlineSpellLists. A name placed in two lists would keep the number from the later
     * loop, and the primal loop runs last.
     */
    init {

        setInitialPowers()
        setAdvancedPowers()
        setGreaterPowers()
        setSkills()
        listArcaneBloodlines.add("Draconic")
        listArcaneBloodlines.add("Imperial")

        listOccultBloodlines.add("Aberrant")

        listDivineBloodlines.add("Angelic")
        listDivineBloodlines.add("Demonic")
        listDivineBloodlines.add("Diabolic")

        listPrimalBloodlines.add("Fey")

        listArcaneBloodlines.forEach() {
            hashMapBloodlineSpellLists.put(it, 0)
        }

        listDivineBloodlines.forEach() {
            hashMapBloodlineSpellLists.put(it, 1)
        }

        listOccultBloodlines.forEach() {
            hashMapBloodlineSpellLists.put(it, 2)
        }

        listPrimalBloodlines.forEach() {
            hashMapBloodlineSpellLists.put(it, 3)
        }

    }


    /**
     * Keys here must be spelled exactly as in the bloodline lists, because callers use the same
     * name string to index every map.
     */
    private fun setInitialPowers() {
        hashMapInitialPowers["Draconic"] = "Dragon Claws"
        hashMapInitialPowers["Aberrant"] = "Tentacular Limbs"
        hashMapInitialPowers["Angelic"] = "Angelic Halo"
        hashMapInitialPowers["Demonic"] = "Glutton's Jaws"
        hashMapInitialPowers["Fey"] = "Faerie Dust"
        hashMapInitialPowers["Imperial"] = "Ancestral Surge"
        hashMapInitialPowers["Diabolic"] = "Diabolic Edict"
    }

    private fun setAdvancedPowers() {
        hashMapAdvancedPowers["Draconic"] = "Dragon Breath"
        hashMapAdvancedPowers["Aberrant"] = "Aberrant Whispers"
        hashMapAdvancedPowers["Angelic"] = "Angelic Wings"
        hashMapAdvancedPowers["Demonic"] = "Swamp of Sloth"
        hashMapAdvancedPowers["Fey"] = "Fey Disappearance"
        hashMapAdvancedPowers["Imperial"] = "Metamagician's Shortcut"
        hashMapAdvancedPowers["Diabolic"] = "Embrace the Pit"
    }

    private fun setGreaterPowers() {
        hashMapGreaterPowers["Draconic"] = "Dragon Wings"
        hashMapGreaterPowers["Aberrant"] = "Unusual Anatomy"
        hashMapGreaterPowers["Angelic"] = "Celestial Brand"
        hashMapGreaterPowers["Demonic"] = "Abyssal Wrath"
        hashMapGreaterPowers["Fey"] = "Ridiculous Notion"
        hashMapGreaterPowers["Imperial"] = "Arcane Countermeasure"
        hashMapGreaterPowers["Diabolic"] = "Hellfire Plume"
    }

    private fun setSkills() {
        hashMapBloodlineSkills["Aberrant"] = arrayOf("Intimidation", "Occultism")
        hashMapBloodlineSkills["Angelic"] = arrayOf("Diplomacy", "Religion")
        hashMapBloodlineSkills["Demonic"] = arrayOf("Intimidation", "Religion")
        hashMapBloodlineSkills["Draconic"] = arrayOf("Intimidation", "Arcana")
        hashMapBloodlineSkills["Fey"] = arrayOf("Deception", "Nature")
        hashMapBloodlineSkills["Imperial"] = arrayOf("Arcana", "Society")
        hashMapBloodlineSkills["Diabolic"] = arrayOf("Deception", "Religion")
    }
}
