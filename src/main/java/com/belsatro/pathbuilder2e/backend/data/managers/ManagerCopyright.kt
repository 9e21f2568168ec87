package com.belsatro.pathbuilder2e.backend.data.managers

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.LoaderSetInterface
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ABPHelper
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CampaignInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CopyrightInformation

import kotlin.jvm.JvmStatic

class ManagerCopyright(loaderSetInterface: LoaderSetInterface) {
    @JvmField
    var hashMapCampaigns = HashMap<String, CampaignInformation>()
    /**
     * One merged map: remastered records are added after the standard ones, so a key present in
     * both keeps the remastered record.
     */
    var hashMapCopyrightInformation: HashMap<String, CopyrightInformation>

    init {
        hashMapCopyrightInformation = loaderSetInterface.getCopyrightInformation(false)
        hashMapCopyrightInformation.putAll(loaderSetInterface.getCopyrightInformation(true))
        hashMapCampaigns = loaderSetInterface.campaigns
    }

    //######################################
    // GET information
    //######################################

    fun getCopyrightDetails(source: String?): String {
        // A null source is reported as the core rulebook key. An unknown source is returned as
        // given. A known entry with a null short description throws through !!.
        if (source == null) return BOOK_CRB
        var desc: String = source
        if (hashMapCopyrightInformation.containsKey(source)) {
            desc = hashMapCopyrightInformation[source]!!.shortDesc!!
        }
        return desc
    }

    fun getCopyrightTitle(source: String?): String {
        // Returns the literal Error for an unknown or null key.
        return if (hashMapCopyrightInformation.containsKey(source)) {
            hashMapCopyrightInformation[source]!!.title!!
        } else "Error"
    }

    fun getCopyrightDescription(source: String?): String {
        // Same lookup pattern as getCopyrightTitle, reading the description field instead.
        return if (hashMapCopyrightInformation.containsKey(source)) {
            hashMapCopyrightInformation[source]!!.description!!
        } else "Error"
    }

    companion object {
        const val BOOK_CRB = "CRB"
        const val BOOK_LOST_OMENS_CHARACTER_GUIDE = "Lost Omens Character Guide"
        const val BOOKS_APS = "ZZAPs"

        /**
         * Rulebooks a user may toggle; the remastered list leaves out the core rulebook key.
         */
        @JvmStatic
        val listConstantBooksAll = arrayOf(BOOK_CRB, "PC1", "GMC")
        @JvmStatic
        val listConstantBooksRemastered = arrayOf("PC1", "GMC")

        //######################################
        // Available to external
        //######################################
        @JvmStatic
        fun isEnabled(characterData: CharacterData, source: String?): Boolean {
            // A null source always counts as enabled; any other source is enabled unless it
            // appears in the character's disabled rulebooks.
            return if (source == null) true else !characterData.listDisabledRulebooks.contains(
                source
            )
        }

        fun isRulebookToggleable(characterBuild: CharacterBuild, src: String?): Boolean {
            // Unlike isEnabled, a null source is not toggleable. Example: CRB is toggleable for a
            // standard character but not for a remastered one.
            if (src == null) return false
            if (characterBuild.isRemastered) {
                return listConstantBooksRemastered.contains(src)
            }
            return listConstantBooksAll.contains(src)
        }

        //######################################
        // Campaigns
        //######################################

        @JvmStatic
        fun applyCampaignToCharacter(dataControl: DataControl, characterBuild: CharacterBuild, campaignInformation: CampaignInformation) {
            // Campaign exclusions are added to whatever the character already has disabled.
            // Nothing is re-enabled here except books of type 2 in the branch below.
            val characterData = characterBuild.characterData

            // Copyrights
            characterData.listDisabledRulebooks.addAll(campaignInformation.listExcluded)
            characterData.isAllowHalfHeritages = campaignInformation.allowHalves

            // Enable books of type 2 when allowed, otherwise disable them.
            if (campaignInformation.allowBattlezoo) {
                // Type 2 books are enabled by removing them from the disabled list, even ones the
                // campaign's own exclusions just added.
                for (item in dataControl.managerCopyright.hashMapCopyrightInformation.keys) {
                    val book = dataControl.managerCopyright.hashMapCopyrightInformation[item]!!
                    if (book.type == 2) {
                        characterData.listDisabledRulebooks.remove(item)
                    }
                }
            } else {
                for (item in dataControl.managerCopyright.hashMapCopyrightInformation.keys) {
                    val book = dataControl.managerCopyright.hashMapCopyrightInformation[item]!!
                    if (book.type == 2) {
                        // The contains check stops the disabling branch from adding a book twice.
                        if (!characterData.listDisabledRulebooks.contains(item)) {
                            characterData.listDisabledRulebooks.add(item)
                        }
                    }
                }
            }

            //#############################
            // Homebrew options
            //#############################
            dataControl.guiUpdateControl.setShowCursedEquipment(campaignInformation.allowCursed)
            // The GUI flag and the equipment manager are set from the same campaign value, so
            // display and inventory stay consistent.
            dataControl.managerEquipment.addRemoveCursedEquipment(campaignInformation.allowCursed)


            //#############################
            // Full app options
            //#############################
            if (dataControl.fullAppEnabled) {
                // These flags are written only when the full app is enabled; otherwise the
                // character keeps its current settings.
                characterData.isFreeArchetype = campaignInformation.allowFree
                characterData.ignoreFreeArcheRest = campaignInformation.removeFreeFeat
                characterData.ignoreFreeArcheAbilityReq = campaignInformation.removeFreeAbility
                characterData.isABP = campaignInformation.allowABP
                characterData.isAddLevelToProficiency = campaignInformation.addLevel
                characterData.isUseStamina = campaignInformation.allowStamina
                characterData.isAncestryParagon = campaignInformation.allowAncestryParagon
                characterData.isGradualAbilityBoost = campaignInformation.allowGradAbility
                if (campaignInformation.allowDual) {
                    dataControl.managerClasses.activateDualClass(characterBuild, "Alchemist")
                }
                // Adds Free Archetype feats.
                if (campaignInformation.allowFree) {
                    dataControl.managerFeats.addFreeArchetypeFeats(true, characterBuild)
                }
                // Ignores feat limitations on Free Archetype Feats.
                if (campaignInformation.removeFreeFeat) {
                    dataControl.managerFeats.setFreeArchetypeFeatsUnrestricted(true, characterBuild)
                }
                // Ignores ability requirements on Free Archetype feats.
                if (campaignInformation.removeFreeAbility) {
                    dataControl.managerFeats.setFreeArchetypeFeatsNoAbilityCheck(true, characterBuild)
                }
                if (campaignInformation.allowABP) {
                    ABPHelper.activateABP(dataControl, characterBuild, true)
                }
                if (campaignInformation.allowAncestryParagon) {
                    dataControl.managerFeats.applyAncestryParagon(characterBuild, true)
                }
                if (campaignInformation.allowGradAbility) {
                    // Clear the ability boosts chosen at levels 2 to 20.
                    for (i in 2..20) {
                        if (characterData.hashMapAbilityBoosts.containsKey(i)) {
                            // Only levels already in the map are touched, and their lists are
                            // emptied in place rather than removed.
                            characterData.hashMapAbilityBoosts[i]!!.clear()
                        }
                    }
                    // Runs after levels 2 to 20 are cleared, so it starts from empty boost
                    // selections.
                    characterBuild.setBoostLevels()
                }
            }
        }
    }
}
