/*
 * Routes a feat ID to the effect code registered for it and runs that code against a character
 * build. Construction fills two private HashMaps, each keyed by String feat ID with FeatEffect
 * values. It does so by handing one map to each registrar in two long call lists: one list for the
 * default map and one for the remastered map. activateFeatIfMethodExists uses the remastered map
 * only when the build is remastered and that map holds the ID, and otherwise uses the default map.
 * It then calls activateFeat on the match with the inherited dataControl and the caller's
 * arguments. Null IDs and IDs found in neither map are ignored, so callers can pass every feat
 * without checking first.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerTemplate
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.FeatEffectMethodsGeneral
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsAasimar
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsAncestryGeneral
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsBeastkin
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsCatfolk
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsChangeling
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsCustomMixed
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsDhampir
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsDuskwalker
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsDwarf
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsDwarfRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsElf
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsElfRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsGnome
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsGnomeRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsGoblin
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsGoblinRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsHalfling
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsHalflingRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsHobgoblin
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsHuman
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsKobold
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsLeshy
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsLeshyRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsLizardfolk
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsOrc
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsOrcRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsRatfolk
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsShoony
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsSkeleton
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsTengu
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsTiefling
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffecsMethodsVersatile
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffectMethodsAndroid
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffectMethodsAutomaton
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffectMethodsAzarketi
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffectMethodsFetchling
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffectMethodsFleshwarp
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffectMethodsKitsune
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffectMethodsPoppet
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffectMethodsReflection
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffectMethodsSprite
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffectMethodsStrix
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffectsMethodsVersatileImpossibleLands
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.FeatEffectsMethodsVersatileLostOmens
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.bzb.FeatEffectMethodsDragonFeats
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.bzb.FeatEffectMethodsDragonHeritages
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.impossiblelands.FeatEffectMethodsGhoran
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.impossiblelands.FeatEffectMethodsKashrishi
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.impossiblelands.FeatEffectMethodsNagaji
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.impossiblelands.FeatEffectMethodsVanara
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.impossiblelands.FeatEffectMethodsVishkanya
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.mwangi.FeatEffectMethodsAnadi
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.mwangi.FeatEffectMethodsConrasu
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.mwangi.FeatEffectMethodsGnoll
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.mwangi.FeatEffectMethodsGoloma
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.mwangi.FeatEffectMethodsGrippli
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.mwangi.FeatEffectMethodsShisk
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsAPGAtoB
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsAPGCtoD
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsAPGEtoF
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsAPGGtoH
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsAPGItoL
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsAPGMtoN
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsAPGPtoR
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsAPGStoT
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsAPGUtoZ
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeAlchemist
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeAnimalTrainer
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeBarbarian
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeBard
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeBattlezooBestiary
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeButterflyBlade
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeChampion
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeCleric
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeCrimsonAssassin
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeCrystalKeeper
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeDruid
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeDruidRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeEldritchResearcher
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeFighter
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeFighterRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeGunslinger
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeHalcyonSpeaker
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeHeavenseeker
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeHellknight
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeInventor
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeKineticist
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeMagicWarrior
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeMiscArchetypes
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeMonk
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeOracle
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeRanger
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeRogue
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeRunescarred
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeSorcerer
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeStudentPerfection
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeSwashbuckler
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeWitch
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.FeatEffectsArchetypeWizard
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.aps.FeatEffectsAP175to
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.aps.FeatEffectsAP187Skysage
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.botd.FeatEffectsArchetypeBotD
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.bzb.FeatEffectsBZADragons
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.darkarchive.FeatEffectsArchetypeAlterEgoToCurseMaelstrom
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.darkarchive.FeatEffectsArchetypePsychic
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.darkarchive.FeatEffectsArchetypeThaumaturge
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.darkarchive.FeatEffectsArchetypeTimeMageTo
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.gng.FeatEffectsArchetypeBeastGunner
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.gng.FeatEffectsGNGMisc
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.grandbazaar.FeatEffectsGrandBazaarMisc
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.som.FeatEffectsArchetypeCatharticMage
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.som.FeatEffectsArchetypeElementalist
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.som.FeatEffectsArchetypeElementalistRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.som.FeatEffectsArchetypeFlexibleSpellcaster
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.som.FeatEffectsArchetypeMagus
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.som.FeatEffectsArchetypeRunelord
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.som.FeatEffectsArchetypeSOM
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.som.FeatEffectsArchetypeSummoner
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsartifacts.FeatEffectsArtifacts
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffecsMethodsAftermath
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffecsMethodsBarbarian
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffecsMethodsBard
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffecsMethodsMonk
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffecsMethodsPsychic
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectMethodsAlchemist
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectMethodsChampion
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsCleric
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsDruid
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsFighter
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsGunslinger
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsInventor
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsInvestigator
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsKineticist
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsMagus
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsOracle
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsRanger
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsRogue
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsSorcerer
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsSummoner
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsThaumaturge
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsWitch
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsWizard
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.FeatEffectMethodsGeneralRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredancestry.FeatEffecsMethodsChangelingRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredancestry.FeatEffecsMethodsVersatileNephilim
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredancestry.FeatEffectsMethodsVersatileRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredarchetype.FeatEffectsArchetypeBardRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredarchetype.FeatEffectsArchetypeWitchRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredarchetype.FeatEffectsArchetypeWizardRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredclass.FeatEffecsMethodsBardRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredclass.FeatEffectsMethodsClericRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredclass.FeatEffectsMethodsDruidRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredclass.FeatEffectsMethodsRangerRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredclass.FeatEffectsMethodsRogueRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredclass.FeatEffectsMethodsWitchRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredclass.FeatEffectsMethodsWizardRemastered

/**
 * Holds no per-build state. In this class the two maps are written only from init and are only
 * read afterwards, so one instance can serve any CharacterBuild passed to it. The constructor
 * parameter is not a property; later code uses the dataControl member that ManagerTemplate
 * exposes.
 */
class FeatEffectMethods(dataControl: DataControl) : ManagerTemplate(dataControl) {
    /**
     * Default feat effects keyed by feat ID. It serves non-remastered builds and is the fallback
     * for remastered builds whose feat has no entry in the remastered map. A HashMap holds one
     * FeatEffect per key, so an ID can point to only one default effect.
     */
    private val hashMapFeatEffects = HashMap<String, FeatEffect>()
    /**
     * Remastered feat effects keyed by feat ID. It is consulted only when
     * characterBuild.isRemastered is true. For those builds an entry here shadows any default
     * entry with the same ID, so the default effect for that feat never runs on a remastered
     * build.
     */
    private val hashMapRemasteredFeatEffects = HashMap<String, FeatEffect>()

    /**
     * Both maps are complete before the constructor returns, so activateFeatIfMethodExists can be
     * called straight away; this class does no lazy loading and no later registration.
     */
    init {
        // Filling the default map first does not change what lands in the remastered map, because
        // each registrar in these lists is handed only one of the two maps. As far as this class's
        // own maps go, the two calls could be swapped without changing which map holds what.
        setFeatEffects()
        // The remastered registrars never see the default map, so through this call they cannot
        // read or copy its entries. A remastered build that should keep the default behaviour for
        // a feat gets it by that ID being absent here, so the fallback applies.
        setRemasteredFeatEffects()
    }

    /**
     * Runs the registered effect for featID, if there is one. activate is passed through
     * unchanged, so the same lookup serves both the true and the false case and the effect decides
     * what each means. level, featRef and a possibly null featChoice are forwarded as they are.
     * Nothing is returned, so a caller cannot tell from this call whether any effect ran.
     */
    fun activateFeatIfMethodExists(
        activate: Boolean,
        characterBuild: CharacterBuild,
        featID: String?,
        level: Int,
        featRef: String,
        featChoice: FeatChoice?,
    ) {
        // A null ID leaves nothing to look up, so the call ends quietly instead of failing; the
        // elvis return also smart-casts featID to String for the map lookups below.
        featID ?: return
        // Remastered builds prefer a remastered effect and fall back to the default one
        if(characterBuild.isRemastered && hashMapRemasteredFeatEffects.containsKey(featID)) {
            // The map's get returns a nullable type even after containsKey succeeds, hence the
            // safe call; because the values are typed as non-null FeatEffect, the call goes
            // through whenever the key was found. Example: for a remastered build whose ID X is
            // registered in both maps, only the remastered effect runs and the else branch below
            // is skipped entirely.
            hashMapRemasteredFeatEffects[featID]?.activateFeat(dataControl,characterBuild, activate, level,featRef,featChoice)
        } else if(hashMapFeatEffects.containsKey(featID)){
                // Reached when the build is not remastered, or when it is remastered but the
                // remastered map lacks the ID. Example: a non-remastered build whose ID exists
                // only in the remastered map gets no effect at all, because neither branch
                // matches. An ID in neither map likewise does nothing.
                hashMapFeatEffects[featID]?.activateFeat(dataControl,characterBuild, activate, level,featRef,featChoice)
        }

    }

    /** Adds remastered feat effects here  */
    private fun setRemasteredFeatEffects() {
        // Each registrar below is handed this map object itself, so anything it stores there is
        // exactly what the remastered branch of activateFeatIfMethodExists will find.
        FeatEffectMethodsGeneralRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        // Archetype registrars for remastered builds. Any ID they store overrides the default map
        // for remastered builds only; non-remastered builds keep using the default entry for the
        // same ID.
        FeatEffectsArchetypeBardRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        // This registrar and the fighter one below come from the feateffectsarchetype package
        // rather than feateffectsremastered. They take part in remastered lookups only because
        // this map is the one passed to them here.
        FeatEffectsArchetypeDruidRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        FeatEffectsArchetypeFighterRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        FeatEffectsArchetypeWitchRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        FeatEffectsArchetypeWizardRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        // Class feat registrars for remastered builds begin here. Moving one of these calls into
        // setFeatEffects would make its effects apply to non-remastered builds and would stop them
        // shadowing default entries.
        FeatEffecsMethodsBardRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        FeatEffectsMethodsClericRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        FeatEffectsMethodsDruidRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        FeatEffectsMethodsRangerRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        FeatEffectsMethodsRogueRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        // Witch and wizard appear both as remastered class registrars here and as remastered
        // archetype registrars above. All of them share this one map, so if a class object and an
        // archetype object store the same ID, only one effect is left for it.
        FeatEffectsMethodsWitchRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        FeatEffectsMethodsWizardRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        // Versatile heritage registrars for remastered builds. Like the rest of this list they
        // matter only when isRemastered is true, so a non-remastered build choosing one of these
        // IDs falls through to the default map.
        FeatEffectsMethodsVersatileRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        FeatEffecsMethodsVersatileNephilim.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        FeatEffecsMethodsChangelingRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        // These ancestry registrars sit in the feateffectsancestry package beside their default
        // counterparts, yet they feed only the remastered map. The target map is chosen here by
        // the argument, not by the package.
        FeatEffecsMethodsDwarfRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        FeatEffecsMethodsElfRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        FeatEffecsMethodsGnomeRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        FeatEffecsMethodsGoblinRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        FeatEffecsMethodsHalflingRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        FeatEffecsMethodsLeshyRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        FeatEffecsMethodsOrcRemastered.setFeatEffectMethods(hashMapRemasteredFeatEffects)
        // FeatEffecsMethodsCustomMixed is handed only the remastered map, so its IDs resolve only
        // for remastered builds unless some default registrar also stores them. A non-remastered
        // build choosing those feats otherwise gets no effect.
        FeatEffecsMethodsCustomMixed.setFeatEffectMethods(hashMapRemasteredFeatEffects)
    }



    /** Adds default feat effects here */
    private fun setFeatEffects() {
        // Default registrars fill the map used for every non-remastered build and as the fallback
        // for remastered ones. A HashMap keeps one value per key, so if two registrars store the
        // same ID, the call order in this list can decide which effect that ID keeps; reorder with
        // care.
        FeatEffectMethodsGeneral.setFeatEffectMethods(hashMapFeatEffects)
        // Class feat registrars start here and are later interleaved with ancestry and archetype
        // ones. Grouping in this list is by call position only, since all of them write into the
        // same map.
        FeatEffectMethodsAlchemist.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsMethodsFighter.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsChampion.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsBard.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsBarbarian.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsMethodsSorcerer.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsMethodsCleric.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsMethodsWizard.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsMethodsDruid.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsMonk.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsMethodsRogue.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsMethodsRanger.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsMethodsInvestigator.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsMethodsOracle.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsMethodsWitch.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsMethodsMagus.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsMethodsSummoner.setFeatEffectMethods(hashMapFeatEffects)
        // Ancestry registrars begin here. Remastered versions of several of these ancestries are
        // registered separately in setRemasteredFeatEffects, and for remastered builds those take
        // precedence only for the IDs they actually store.
        FeatEffecsMethodsAncestryGeneral.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsHuman.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsHalfling.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsDwarf.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsElf.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsGnome.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsGoblin.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsHobgoblin.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsLeshy.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsLizardfolk.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsShoony.setFeatEffectMethods(hashMapFeatEffects)
        // Versatile heritage effects go into the default map, including the lost-omens and
        // impossible-lands groups further down. They therefore also serve remastered builds for
        // IDs that the remastered versatile registrars do not cover.
        FeatEffecsMethodsVersatile.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsAasimar.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsChangeling.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsDhampir.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsDuskwalker.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsTiefling.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsCatfolk.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsKobold.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsOrc.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsRatfolk.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsTengu.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsBeastkin.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsAndroid.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsFetchling.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsFleshwarp.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsKitsune.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsSprite.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsStrix.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsAzarketi.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsMethodsVersatileLostOmens.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsMethodsVersatileImpossibleLands.setFeatEffectMethods(hashMapFeatEffects)
        // Archetype registrars start here. Their entries are visible to remastered builds too,
        // except where setRemasteredFeatEffects stores an entry for the same ID.
        FeatEffectsArchetypeFighter.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeRogue.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeWizard.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeCleric.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeAlchemist.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeBarbarian.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeBard.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeDruid.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeMonk.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeChampion.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeRanger.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeSorcerer.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeCrimsonAssassin.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeMiscArchetypes.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeMagicWarrior.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeStudentPerfection.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeRunescarred.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeHalcyonSpeaker.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeHellknight.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeCrystalKeeper.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeAnimalTrainer.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeOracle.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeSwashbuckler.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeWitch.setFeatEffectMethods(hashMapFeatEffects)
        // Nine APG registrars, AtoB through UtoZ, all receive this one map, so the lookup cannot
        // tell which object an entry came from. Splitting or merging these objects changes nothing
        // at dispatch time.
        FeatEffectsAPGAtoB.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsAPGCtoD.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsAPGEtoF.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsAPGGtoH.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsAPGItoL.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsAPGMtoN.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsAPGPtoR.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsAPGStoT.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsAPGUtoZ.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeHeavenseeker.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeEldritchResearcher.setFeatEffectMethods(hashMapFeatEffects)
        // Registrars from the mwangi package. Each new ancestry needs its registrar imported and
        // one call added to this list; otherwise its feats silently have no effect, because
        // unknown IDs are ignored.
        FeatEffectMethodsAnadi.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsConrasu.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsGnoll.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsGoloma.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsGrippli.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsShisk.setFeatEffectMethods(hashMapFeatEffects)
        // Registrars from the som package. This list is the only place they are wired in, so
        // dropping a line here removes every effect that object provides from all builds,
        // remastered ones included, wherever the remastered map has no replacement.
        FeatEffectsArchetypeButterflyBlade.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeSOM.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeMagus.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeSummoner.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeCatharticMage.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeElementalist.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeFlexibleSpellcaster.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeRunelord.setFeatEffectMethods(hashMapFeatEffects)
        // Inventor, automaton and gunslinger registrars are interleaved with archetype ones. No
        // grouping rule is enforced; only membership in this default list affects lookups.
        FeatEffectsMethodsInventor.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsAutomaton.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsMethodsGunslinger.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeInventor.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsGNGMisc.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsPoppet.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeGunslinger.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeBeastGunner.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsGrandBazaarMisc.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeBattlezooBestiary.setFeatEffectMethods(hashMapFeatEffects)
        // The bzb registrars come from two packages, one for ancestry and one for archetype, but
        // they land in the same map, so a feat ID defined in both would resolve to a single
        // effect.
        FeatEffectMethodsDragonHeritages.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsDragonFeats.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsBZADragons.setFeatEffectMethods(hashMapFeatEffects)
        // Registrars from the aps package. Like every entry here they run during construction, so
        // their registration cost is paid each time a FeatEffectMethods instance is created.
        FeatEffectsAP175to.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsAP187Skysage.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffecsMethodsSkeleton.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeBotD.setFeatEffectMethods(hashMapFeatEffects)
        // Class and archetype registrars for the same subject, such as FeatEffecsMethodsPsychic
        // and FeatEffectsArchetypePsychic below, are separate objects writing into one map; if
        // both stored the same ID, only one effect would remain for it.
        FeatEffecsMethodsPsychic.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsMethodsThaumaturge.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsReflection.setFeatEffectMethods(hashMapFeatEffects)
        // FeatEffecsMethodsAftermath comes from the class package. Like every call in this list,
        // the effects it registers reach remastered builds only as the fallback.
        FeatEffecsMethodsAftermath.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypePsychic.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeThaumaturge.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeAlterEgoToCurseMaelstrom.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeTimeMageTo.setFeatEffectMethods(hashMapFeatEffects)
        // Registrars from the impossiblelands package. The versatile heritages of that group were
        // registered earlier by FeatEffectsMethodsVersatileImpossibleLands, and the order between
        // the two matters only if they share an ID.
        FeatEffectMethodsGhoran.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsKashrishi.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsNagaji.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsVanara.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectMethodsVishkanya.setFeatEffectMethods(hashMapFeatEffects)
        // FeatEffectsArtifacts feeds the default map, so the IDs it stores resolve for both kinds
        // of build unless the remastered map holds the same ID.
        FeatEffectsArtifacts.setFeatEffectMethods(hashMapFeatEffects)
        // The kineticist class and archetype registrars are adjacent here. Each only receives the
        // map, so their relative order matters only for IDs that both of them store.
        FeatEffectsMethodsKineticist.setFeatEffectMethods(hashMapFeatEffects)
        FeatEffectsArchetypeKineticist.setFeatEffectMethods(hashMapFeatEffects)
        // FeatEffectsArchetypeElementalistRemastered is given the default map, not the remastered
        // one. Its entries are therefore looked up for non-remastered builds and used by
        // remastered builds only as the fallback. As the last call, it is the final registrar to
        // touch this map during construction.
        FeatEffectsArchetypeElementalistRemastered.setFeatEffectMethods(hashMapFeatEffects)

    }
}
