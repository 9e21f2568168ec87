package com.belsatro.pathbuilder2e.backend.data.managers.managerpets

/**
 * An incredible animal companion advancement (for example Nimble or Savage), keyed by ref;
 * PetData.incredibleType holds the chosen ref.
 */
class AnimalAdvancement {
    @JvmField var ref: Int = 0
    @JvmField var name: String = ""
    @JvmField var traits: String? = ""
    @JvmField var description: String? = null
    @JvmField var source: String? = null
    @JvmField var url: String? = null
}
