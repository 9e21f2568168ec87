/*
 * Builds the map of candidate FeatInformation for one feat slot, given the slot's feat group, the
 * selected feat reference and the character level. getFeatsOfType dispatches: archetype slots go
 * to ArchetypeFeatLogic, groups with their own table in managerFeats use that table (skill and
 * general groups also gain archetype skill feats), and ancestry, heritage, class and summoner
 * evolution groups are assembled from several tables by dedicated builders. Builders merge sources
 * with putAll or indexed sets, so a later source replaces an earlier entry with the same key.
 * Every result except the empty fallback passes through getRulebookFilteredFeatList, which drops
 * feats from rulebooks the character has disabled. The object keeps no state; each call reads
 * DataControl and CharacterBuild afresh.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterSnapshot
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryCustom
import com.belsatro.pathbuilder2e.backend.data.classes.ClassCustom
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerCopyright

object FeatGetter {

    /**
     * featRef and level are passed through to the builders that check prerequisites by level, and
     * includeArchetypeFeats is used only by the Class Feat builder.
     */
    fun getFeatsOfType(dataControl: DataControl, characterBuild: CharacterBuild, characterSnapshot: CharacterSnapshot,
                       featGroup: String, includeArchetypeFeats: Boolean,
                       featRef: String?, level: Int) : HashMap<String, FeatInformation> {
        val isRemastered = characterBuild.characterData.isRemastered
        // Archetype slots skip the table lookup entirely, so an Archetype Feat table in
        // managerFeats is never consulted here.
        if(featGroup == "Archetype Feat"){
            return getRulebookFilteredFeatList(characterBuild,
                ArchetypeFeatLogic.getArchetypeFeats(dataControl, characterBuild, characterSnapshot,
                    featRef, level))
        }
        val hashmapFeats = dataControl.managerFeats.getHashMapFeats(featGroup, isRemastered)
        // A non-empty table for the group wins; the builders in the when below run only when the
        // group name has no entries, so adding a table under one of their names would skip their
        // merging.
        if(hashmapFeats.isNotEmpty()){
            if(featGroup == "Skill Feat" || featGroup == "General Feat"){
                // Archetype skill feats are added to a copy, so the group's own map keeps only
                // its table rows.
                val hashMapWithArchetypeSkillFeats = HashMap(hashmapFeats)
                hashMapWithArchetypeSkillFeats.putAll(getAdditionalSkillFeats(dataControl, characterBuild, characterSnapshot, featRef, level))
                return getRulebookFilteredFeatList(characterBuild, hashMapWithArchetypeSkillFeats)
            }
            // With no disabled rulebooks the filter hands back this same map instance, so callers
            // receive the very map getHashMapFeats returned.
            return getRulebookFilteredFeatList(characterBuild, hashmapFeats)
        }
        when(featGroup){
            "Summoner Evolution Feat" -> return getSummonerEvolutionFeats(dataControl, characterBuild, characterSnapshot, featRef, level)
            "Ancestry Feat" -> return getAncestryFeats(dataControl, characterBuild, characterSnapshot,
                featRef, level)
            "Heritage" -> return getHeritageFeats(dataControl, characterBuild, characterSnapshot,
                featRef, level)
            "Class Feat" -> return getClassFeats(dataControl, characterBuild, characterSnapshot, featRef,
                includeArchetypeFeats, level)
        }
        // Any other group with no table yields an empty map that is not run through the rulebook
        // filter.
        return hashMapOf()
    }

    private fun getAdditionalSkillFeats(dataControl: DataControl, characterBuild: CharacterBuild,
                                        characterSnapshot: CharacterSnapshot, selectedFeatRef: String?,
                                        characterLevel: Int
    ): HashMap<String, FeatInformation> {
        // Passes the selected reference and level straight through to ArchetypeFeatLogic.
        return ArchetypeFeatLogic.getArchetypeSkillFeats(dataControl, characterBuild, characterSnapshot,
            selectedFeatRef, characterLevel)
    }

    /**
     * Keeps a feat only when ManagerCopyright.isEnabled accepts its src for this character; with
     * an empty disabled list it returns the input map itself rather than a copy.
     */
    private fun getRulebookFilteredFeatList(characterBuild: CharacterBuild,
                                            hashMap: HashMap<String, FeatInformation>
    ) : HashMap<String, FeatInformation> {
        if(characterBuild.characterData.listDisabledRulebooks.isEmpty()){
            return hashMap
        }
        val newMap = HashMap<String, FeatInformation>()
        for(key in hashMap.keys){
            val feat = hashMap[key]
            try {
                // A null map value makes feat!! throw; the exception is caught and logged, and
                // that key is left out of the result.
                val check = ManagerCopyright.isEnabled(characterBuild.characterData, feat!!.src)
                if(check){
                    newMap[key] = feat
                }
            }catch(e: NullPointerException){
                e.printStackTrace()
            }
        }
        return newMap
    }

    private fun getClassFeats(dataControl: DataControl, characterBuild: CharacterBuild,
                              characterSnapshot: CharacterSnapshot, selectedFeatRef: String?,
                              withBonusArchetypeFeats: Boolean, characterLevel: Int
    ): HashMap<String, FeatInformation> {
        val classTemplate = characterBuild.getClassTemplate(dataControl)
        val isRemastered = characterBuild.characterData.isRemastered
        val masterClassHashMap = HashMap<String, FeatInformation>()
        // Base class feats come only from the slot's reference: with a null selectedFeatRef, or
        // one the class template doesn't map to a group, the result holds only the extra sources
        // below.
        if(selectedFeatRef != null){
            val classFeatReference = classTemplate.getClassFeatReference(selectedFeatRef)
            if(classFeatReference != null){
                masterClassHashMap.putAll(dataControl.managerFeats.getHashMapFeats(classFeatReference, isRemastered))
            }
        }
        // Each extra reference names a group by appending " Feat", so reference X reads the "X
        // Feat" table.
        for(additionalReference in classTemplate.listAdditionalFeatReferences){
            masterClassHashMap.putAll(dataControl.managerFeats.getHashMapFeats("$additionalReference Feat", isRemastered))
        }
        // Later additions replace earlier entries with equal keys, so archetype, aftermath and
        // custom feats override base class entries sharing a key.
        if(withBonusArchetypeFeats){
            masterClassHashMap.putAll(ArchetypeFeatLogic.getArchetypeFeats(dataControl, characterBuild,
                characterSnapshot, selectedFeatRef, characterLevel))
        }
        if(characterBuild.characterData.isShowAftermathFeats){
            masterClassHashMap.putAll(dataControl.managerFeats.getHashMapFeats("Aftermath Feat", isRemastered))
        }
        // Custom classes have no table of their own; custom feats are chosen by whether their
        // traits contain the class name.
        if(classTemplate is ClassCustom){
            val className = classTemplate.customClassInformation.name
            for(featInfo in dataControl.managerFeats.getHashMapFeats("Custom Feat", isRemastered).values){
                if(featInfo.getTraits().contains(className)){
                    masterClassHashMap[featInfo.id] = featInfo
                }
            }
        }
        return getRulebookFilteredFeatList(characterBuild, masterClassHashMap)
    }

    private fun getAncestryFeats(
        dataControl: DataControl, characterBuild: CharacterBuild,
        characterSnapshot: CharacterSnapshot, selectedFeatRef: String?,
        characterLevel: Int
    ): HashMap<String, FeatInformation> {
        val ancestryTemplate = dataControl.managerAncestry.getCurrentAncestryTemplate(characterBuild)
        val remastered = characterBuild.characterData.isRemastered
        val masterAncestryHashMap = HashMap<String, FeatInformation>()
        masterAncestryHashMap.putAll(dataControl.managerFeats.getHashMapFeats(ancestryTemplate.ancestryFeatReference, remastered))

        // Additional ancestries count only from their own level on, e.g. one with level 5
        // contributes feats to slots at level 5 and above but not at level 4.
        for(additionalAncestry in characterBuild.hashMapAdditionalAncestries.values) {
            if(characterLevel >= additionalAncestry.level){
                var additionalAncestryTemplate = dataControl.managerAncestry
                    .getAncestryTemplate(characterBuild.isRemastered, additionalAncestry.valueRef)
                // When valueRef is not a template key it is matched against ancestry names; the
                // loop does not stop early, so with several matches the last one iterated wins,
                // and with none the entry is skipped.
                if(additionalAncestryTemplate == null){
                    for(ancestry in dataControl.managerAncestry
                        .getHashMapAncestriesForIteration(characterBuild.isRemastered).values){
                        if(ancestry.name == additionalAncestry.valueRef){
                            additionalAncestryTemplate = ancestry
                        }
                    }
                }
                if(additionalAncestryTemplate != null) {
                    masterAncestryHashMap.putAll(dataControl.managerFeats.getHashMapFeats(additionalAncestryTemplate.ancestryFeatReference, remastered))
                }
            }
        }

        // Half-Elf and Half-Orc apply only outside remastered rules; Half-Elf is checked first, so
        // Half-Orc is looked at only when the character lacks Half-Elf at this level.
        if(!remastered){
            val hasHalfElf = FeatPrereq.hasFeatByLevel(characterBuild, selectedFeatRef, characterLevel, "HUMAN_Half-Elf")
            if(hasHalfElf){
                masterAncestryHashMap.putAll(dataControl.managerFeats.getHashMapFeats("Elf Feat", remastered))
                // A non-Human character with the heritage also gets the Human feats carrying the
                // matching trait; Human characters skip this step.
                if(characterBuild.characterData.ancestry != "Human"){
                    val humanFeatHashMap = dataControl.managerFeats.getHashMapFeats("Human Feat", remastered)
                    for(key in humanFeatHashMap.keys){
                        val feat = humanFeatHashMap[key]
                        if(feat!!.getTraits().contains("Half-Elf")){
                            masterAncestryHashMap[key] = feat
                        }
                    }
                }
            } else {
                val hasHalfOrc = FeatPrereq.hasFeatByLevel(characterBuild, selectedFeatRef, characterLevel, "HUMAN_Half-Orc")
                if(hasHalfOrc){
                    masterAncestryHashMap.putAll(dataControl.managerFeats.getHashMapFeats("Orc Feat", remastered))
                    if(characterBuild.characterData.ancestry != "Human"){
                        val humanFeatHashMap = dataControl.managerFeats.getHashMapFeats("Human Feat", remastered)
                        for(key in humanFeatHashMap.keys){
                            val feat = humanFeatHashMap[key]
                            if(feat!!.getTraits().contains("Orc")){
                                masterAncestryHashMap[key] = feat
                            }
                        }
                    }
                }
            }
        }
        masterAncestryHashMap.putAll(dataControl.managerFeats.getHashMapFeats("General Ancestry Feat", remastered))

        // Versatile heritage feat lists stored on the build join once characterLevel reaches their
        // levelFrom.
        for(versatileFeats in characterBuild.listVersatileHeritageFeats.values){
            if (characterLevel >= versatileFeats.levelFrom) {
                for(featInfo in versatileFeats.listFeats){
                    masterAncestryHashMap[featInfo.id] = featInfo
                }
            }
        }
        // Custom ancestries pick custom feats whose traits contain the ancestry name.
        if(ancestryTemplate is AncestryCustom){
            val ancestryName = ancestryTemplate.name
            for(featInfo in dataControl.managerFeats.getHashMapFeats("Custom Feat", remastered).values){
                if(featInfo.getTraits().contains(ancestryName)){
                    masterAncestryHashMap[featInfo.id] = featInfo
                }
            }
        }
        // Any exception in the heritage lookup is logged, and the feats gathered so far, including
        // any added inside this block before it, are still filtered and returned.
        try {
            val heritageFeatInformationUnknown = dataControl.managerFeats
                .getFeatInformation(dataControl.managerAncestry.getHeritageFeatID(characterBuild), characterBuild.isRemastered)
            // A databaseID of -1 or less, or null traits, means the heritage adds nothing here.
            if(heritageFeatInformationUnknown != null && heritageFeatInformationUnknown.databaseID > -1
                && heritageFeatInformationUnknown.traits != null){
                if(heritageFeatInformationUnknown.traits!!.contains("Versatile")){
                    val customVersatile = getListCustomVersatileFeats(dataControl, remastered)
                    // each other trait of a versatile heritage names the ancestry whose feats it unlocks
                    for(trait in heritageFeatInformationUnknown.traits!!.split(", ")){
                        // The traits string is split on ", ", so "Versatile, X" leaves X as the
                        // only trait to match; 3rd Party is skipped as well.
                        if(trait != "Versatile" && trait != "3rd Party"){
                            for(customFeat in customVersatile){
                                if(customFeat.getTraits().contains(trait)){
                                    masterAncestryHashMap[customFeat.id] = customFeat
                                }
                            }
                            // Only under remastered rules is the full feat table of an ancestry
                            // whose name equals the trait also added.
                            if(remastered){
                                for(ancestryTemplateRe in dataControl.managerAncestry.getHashMapAncestriesForIteration(true).values){
                                    if(trait == ancestryTemplateRe.name){
                                        masterAncestryHashMap.putAll(dataControl.managerFeats.getHashMapFeats(ancestryTemplateRe.ancestryFeatReference,true))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return getRulebookFilteredFeatList(characterBuild, masterAncestryHashMap)
    }

    /**
     * Collects custom feats whose traits string contains Versatile as a substring, for matching
     * against a versatile heritage's other traits.
     */
    private fun getListCustomVersatileFeats(dataControl: DataControl, remastered: Boolean): ArrayList<FeatInformation> {
        val featList = dataControl.managerFeats.getHashMapFeats("Custom Feat", remastered).values
        val versatileFeatList = ArrayList<FeatInformation>()
        for(feat in featList){
            if(feat.traits != null && feat.traits!!.contains("Versatile")){
                versatileFeatList.add(feat)
            }
        }
        return versatileFeatList
    }

    private fun getHeritageFeats(
        dataControl: DataControl, characterBuild: CharacterBuild,
        characterSnapshot: CharacterSnapshot, selectedFeatRef: String?,
        characterLevel: Int
    ): HashMap<String, FeatInformation> {
        val ancestryTemplate = dataControl.managerAncestry.getCurrentAncestryTemplate(characterBuild)
        val isRemastered = characterBuild.characterData.isRemastered
        val masterHeritageFeatList = HashMap<String, FeatInformation>()
        // Ancestries pointing at Custom Heritage draw from the shared custom heritage table,
        // keeping entries whose traits contain the ancestry name.
        if(ancestryTemplate.ancestryHeritageReference == "Custom Heritage"){
            val ancestryName = ancestryTemplate.name
            for(feat in dataControl.managerFeats.getHashMapFeats("Custom Heritage", isRemastered).values){
                if(feat.getTraits().contains(ancestryName)){
                    masterHeritageFeatList[feat.id] = feat
                }
            }
        } else {
            masterHeritageFeatList.putAll(
                dataControl.managerFeats.getHashMapFeats(
                    ancestryTemplate.ancestryHeritageReference, isRemastered
                )
            )
        }

        // Outside remastered rules, non-Human characters may take the Human Half-Elf and Half-Orc
        // heritages when half heritages are allowed; each is added only if present in the Human
        // Heritage table.
        if(!isRemastered){
            if(characterBuild.characterData.isAllowHalfHeritages &&
                characterBuild.characterData.ancestry != "Human") {
                val halfElf = dataControl.managerFeats.getHashMapFeats("Human Heritage", isRemastered)["HUMAN_Half-Elf"]
                if (halfElf != null) {
                    masterHeritageFeatList["HUMAN_Half-Elf"] = halfElf
                }
                val halfOrc = dataControl.managerFeats.getHashMapFeats("Human Heritage", isRemastered)["HUMAN_Half-Orc"]
                if (halfOrc != null) {
                    masterHeritageFeatList["HUMAN_Half-Orc"] = halfOrc
                }
            }
        }
        for(versatileHeritage in dataControl.managerFeats.getHashMapFeats("Versatile Heritage", isRemastered).values){
            if(ManagerCopyright.isEnabled(characterBuild.characterData, versatileHeritage.src)){
                masterHeritageFeatList[versatileHeritage.id] = versatileHeritage
            }
        }

        return getRulebookFilteredFeatList(characterBuild, masterHeritageFeatList)
    }

    private fun getSummonerEvolutionFeats(
        dataControl: DataControl, characterBuild: CharacterBuild,
        characterSnapshot: CharacterSnapshot, selectedFeatRef: String?,
        characterLevel: Int
    ): HashMap<String, FeatInformation> {
        // Evolution feats are the Summoner Feat table entries whose traits contain Evolution.
        val masterFeatList = HashMap<String, FeatInformation>()
        val isRemastered = characterBuild.characterData.isRemastered
        for(feat in dataControl.managerFeats.getHashMapFeats("Summoner Feat", isRemastered).values){
            if(feat.getTraits().contains("Evolution")){
                masterFeatList[feat.id] = feat
            }
        }
        return getRulebookFilteredFeatList(characterBuild, masterFeatList)
    }
}
