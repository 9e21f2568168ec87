/*
 * Maps background ids to effect objects that apply or undo a background's extra rules on a
 * character build. The init block fills the map once. activateBackground then looks up
 * backgroundInformation.id and forwards the call, with its activate flag, to the matching effect.
 * Ids with no entry are ignored, so a background without an entry passes through with no effect
 * here. One effect object serves every call for its id, across every build passed in.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

class BackgroundEffectMethods {
    /**
     * Keys are the exact background id strings, case and spacing included. A later put with the
     * same key replaces the earlier effect.
     */
    private val hashMapBackgroundEffects: HashMap<String, BackgroundEffect> = HashMap()

    /**
     * Does nothing when the id is unknown, whether activating or deactivating. For example, id
     * "BACKGROUND_Cursed" reaches WardingSignEffect with the same four arguments.
     */
    fun activateBackground(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        if (hashMapBackgroundEffects.containsKey(backgroundInformation.id)) {
            val backgroundEffect = hashMapBackgroundEffects[backgroundInformation.id]
            // The !! cannot fail here: containsKey was true, and the map only ever stores non-null
            // effect objects.
            backgroundEffect!!.activateBackgroud(activate, dataControl, characterBuild, backgroundInformation)
        }
    }

    /**
     * The implementations shown here apply their change when activate is true and undo it when it
     * is false, each using the backgroundInformation or fixed labels passed in.
     */
    interface BackgroundEffect {
        fun activateBackgroud(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation)
    }

    /**
     * Kotlin runs initializers in declaration order, so this block runs after the field
     * initializer above. Moving it above the field declaration would touch the map before it
     * exists.
     */
    init {
        setHashMapBackgroundEffects()
    }

    private fun setHashMapBackgroundEffects() {
        // Key strings must match background ids exactly, including the capital O in "Student Of
        // Magic" and the " Background" suffix that some keys carry.
        hashMapBackgroundEffects["BACKGROUND_Beast Blessed"] = BeastBlessedEffect()
        hashMapBackgroundEffects["BACKGROUND_Dauntless"] = IndomitableActBackgroundEffect()
        hashMapBackgroundEffects["BACKGROUND_Cursed"] = WardingSignEffect()
        hashMapBackgroundEffects["BACKGROUND_Haunted"] = TrainedSkillEffect()
        hashMapBackgroundEffects["BACKGROUND_Returned"] = BoneyardLoreEffect()
        hashMapBackgroundEffects["BACKGROUND_Feybound"] = FeyFortuneBackgroundEffect()
        hashMapBackgroundEffects["BACKGROUND_Feral Child"] = FeralChildBackgroundEffect()
        hashMapBackgroundEffects["BACKGROUND_Undercover Lotus Guard"] = UnderworldBackgroundEffect()
        hashMapBackgroundEffects["BACKGROUND_Eidolon Contact"] = EidolonContactBackgroundEffect()
        hashMapBackgroundEffects["BACKGROUND_Student Of Magic"] = StudentOfMagicEffect()
        hashMapBackgroundEffects["BACKGROUND_Anti-Magical"] = AntiMagicalEffect()
        hashMapBackgroundEffects["BACKGROUND_Chosen One"] = ChosenOneEffect()
        hashMapBackgroundEffects["BACKGROUND_Mechanical Symbiosis"] = MechanicalSymbiosisEffect()
        hashMapBackgroundEffects["BACKGROUND_Saved By Clockwork"] = SavedByClockworkEffect()
        hashMapBackgroundEffects["BACKGROUND_Genie-Blessed"] = GenieBlessedEffect()
        hashMapBackgroundEffects["BACKGROUND_Magical Experiment (Enhanced Senses)"] = MagicalExperimentEnhancedSensesEffect()
        hashMapBackgroundEffects["BACKGROUND_Magical Experiment (Resistant Skin)"] = ResistantSkinBackgroundEffect()
        hashMapBackgroundEffects["BACKGROUND_Time Traveler"] = TimeTravelerBackgroundEffect()
        hashMapBackgroundEffects["BACKGROUND_Ruby Phoenix Fanatic"] = LoreChoiceBackgroundEffect()
        hashMapBackgroundEffects["BACKGROUND_Energy Scarred"] = EnergyScarredBackgroundEffect()
        hashMapBackgroundEffects["BACKGROUND_Post Guard of All Trade"] = BackgroundSkillChoiceEffect()
        hashMapBackgroundEffects["BACKGROUND_Scion of Slayers Background"] = ScionOfSlayersBackgroundEffect()
        hashMapBackgroundEffects["BACKGROUND_Tomb Born Background"] = TombBornBackgroundEffect()
        hashMapBackgroundEffects["BACKGROUND_Willing Host Background"] = WillingHostBackgroundEffect()
        hashMapBackgroundEffects["BACKGROUND_Tyrant Witness"] = TyrantWitnessBackgroundEffect()
        hashMapBackgroundEffects["BACKGROUND_Reborn Soul"] = BackgroundSkillChoicesEffect()
        hashMapBackgroundEffects["BACKGROUND_Saloon Entertainer"] = SingleLoreChoiceBackgroundEffect()
        hashMapBackgroundEffects["BACKGROUND_Eclipseborn"] = EclipsebornSpellEffect()
        hashMapBackgroundEffects["BACKGROUND_Blessed"] = BlessedSpellEffect()
        hashMapBackgroundEffects["BACKGROUND_Astrological Augur"] = AstrologicalAugurSpellEffect()
        hashMapBackgroundEffects["BACKGROUND_Sword Scion"] = DuelingSwordProficiencyEffect()
        // Each deviant background gets its own GatewalkersFeatEffect. It is given the whole map plus
        // its own key, so it can find its paired DEVIANT_ entry.
        val deviantMap = mapOf(
                "BACKGROUND_Wanderlust" to "DEVIANT_Titan Swing",
                "BACKGROUND_Wishes for Riches" to "DEVIANT_Consume Energy",
                "BACKGROUND_Dreams of Vengeance" to "DEVIANT_Blasting Beams",
                "BACKGROUND_Sense of Belonging" to "DEVIANT_Eerie Flicker",
                "BACKGROUND_Total Power" to "DEVIANT_Bone Spikes",
                "BACKGROUND_Lost Loved One" to "DEVIANT_Ghostly Grasp"
        )
        for (key in deviantMap.keys) {
            hashMapBackgroundEffects[key] = GatewalkersFeatEffect(deviantMap, key)
        }
        // Keys are the six element variants, and each value is the name paired with that variant.
        // For example, the Fire key pairs with "Ignition".
        val elementalMap = mapOf(
                "BACKGROUND_Elementally Infused (Air)" to "Gale Blast",
                "BACKGROUND_Elementally Infused (Earth)" to "Scatter Scree",
                "BACKGROUND_Elementally Infused (Fire)" to "Ignition",
                "BACKGROUND_Elementally Infused (Metal)" to "Needle Darts",
                "BACKGROUND_Elementally Infused (Water)" to "Spout",
                "BACKGROUND_Elementally Infused (Wood)" to "Root Reading"
        )
        // Each element variant gets its own ElementallyInfusedSpellEffect, built with the map and
        // its key, so it is paired with the name on the right.
        for (key in elementalMap.keys) {
            hashMapBackgroundEffects[key] = ElementallyInfusedSpellEffect(elementalMap, key)
        }
        // Unlike the two maps above, these keys carry no paired value, and each
        // PlanarMigrantFeatEffect is built without its key. Anything element-specific must
        // therefore come from the backgroundInformation passed at call time.
        val planerMigrantKey = arrayListOf(
                "BACKGROUND_Planar Migrant (Air)",
                "BACKGROUND_Planar Migrant (Earth)",
                "BACKGROUND_Planar Migrant (Fire)",
                "BACKGROUND_Planar Migrant (Metal)",
                "BACKGROUND_Planar Migrant (Water)",
                "BACKGROUND_Planar Migrant (Wood)",
                )
        for (key in planerMigrantKey) {
            hashMapBackgroundEffects[key] = PlanarMigrantFeatEffect()
        }
        // Added after the loops. None of the loop keys equals this one, so nothing is overwritten.
        hashMapBackgroundEffects["BACKGROUND_Concordance Researcher"] = ConcordanceResearcherEffect()



    }
}
