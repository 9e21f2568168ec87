/*
 * Holds a spell's list id, name and heighten amount. getHeighten is open, so subclasses can
 * compute the amount from the character build instead of the stored value.
 */
package com.belsatro.pathbuilder2e.backend.data.spellcasting

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild

import kotlinx.serialization.Serializable

@Serializable
open class PlayerSpell(@JvmField var spellList: Int, @JvmField var spellName: String, private var heighten: Int){

    var firebaseID : String? = null

    open fun getHeighten(characterBuild : CharacterBuild) : Int  {
        return heighten
    }
    fun setHeighten(heighten: Int){
        this.heighten = heighten
    }
}
