/*
 * Serializable per-character encounter snapshot: fixed ID, summary and stat-block text from the
 * constructor, plus mutable HP, condition, buff and pet state filled in afterwards.
 */
package com.belsatro.pathbuilder2e.backend.export.firebase

import java.util.ArrayList
import java.util.HashMap

import kotlinx.serialization.Serializable

@Serializable
class EncountersCharacterReport(
    val connectedCharacterID: String,
    val firebaseSummary: FirebaseSummary,
    val statBlockString: String,
) {
    var playerName: String = ""
    var hpTemp: Int = 0
    var hpDamage: Int = 0
    /** stores active conditions */
    val hashMapActiveConditions: HashMap<String, Int> = hashMapOf()
    val listCurrentlyInactiveBuffs: ArrayList<String> = arrayListOf()
    /**
     * Each pet is itself a full report, so pets can nest recursively under any key.
     */
    val hashMapPets: HashMap<String, EncountersCharacterReport> = hashMapOf()
}
