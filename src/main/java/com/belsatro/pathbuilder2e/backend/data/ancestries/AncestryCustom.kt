package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

/**
 * Template for a user-made ancestry. The hooks only set defaults; ManagerAncestry copies the
 * boosts, flaws, HP, speed, size and custom effects from the CustomAncestryInformation afterwards.
 */
class AncestryCustom : AncestryTemplate() {
    override fun setAbilityBoosts() {
        numFreeBoosts = 2;
    }

    override fun setHP() {
        HP = 8;
    }

    override fun setSpeed() {
        speed = 25;
    }

    override fun setSize() {
        size = 2;
    }

    override fun setAncestryFeats() {
        // Feats and heritages come from the custom lists, filtered by this ancestry's name in
        // FeatGetter, so the feat reference names a group that holds no table of its own.
        ancestryFeatReference = BackendConstants.FEATS_ANCESTRY_CUSTOM;
        ancestryHeritageReference = BackendConstants.FEATS_HERITAGE_CUSTOM;
    }
}
