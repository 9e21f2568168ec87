/*
 * Declares every source of game data that the managers read: feats, spells, equipment, weapons,
 * armor, classes, ancestries, backgrounds, pets, specials, conditions and custom content. Most
 * getters take a remastered flag and return one of two data sets, while the properties expose a
 * single set each. Almost every lookup returns a HashMap keyed by String name or by Int.
 * DataControl passes one implementation to each manager it creates, so all managers read from the
 * same data. The two load methods receive a manager as their argument instead of returning data.
 */
package com.belsatro.pathbuilder2e.backend.data

import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryInformation
import com.belsatro.pathbuilder2e.backend.data.custom.CustomAncestryInformation
import com.belsatro.pathbuilder2e.backend.data.custom.CustomBuffSet
import com.belsatro.pathbuilder2e.backend.data.custom.CustomClassInformation
import com.belsatro.pathbuilder2e.backend.data.custom.CustomSpecial
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerFeats
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ClassInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ConditionInformationSet
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CampaignInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CopyrightInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentMaterial
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalAdvancement
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalCompanionInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalSpecialization
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarAbility
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarSpecific
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillActionSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.LanguageInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.ResearchField
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.WizardSchool
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.bloodlines.Bloodline
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.domains.DomainSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.hellknightorders.HellknightOrderSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.thaumaturge.ThaumaturgeImplement
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.RitualInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.TraitWeapon
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation

/**
 * Implementations supply every member, and nothing in this interface caches or copies the maps it
 * returns.
 */
interface LoaderSetInterface {

    /**
     * These two methods return nothing and instead receive the manager itself, unlike every other
     * member here.
     */
    fun loadCustomFeats(managerFeats: ManagerFeats)
    fun loadCustomSpells(managerSpells: ManagerSpells)


    fun getSkillActions(remastered: Boolean): SkillActionSet
    fun getConditionInformation(remastered: Boolean): ConditionInformationSet
    /**
     * ManagerClasses looks up custom buff IDs in this set's hashMap during buildCharacter, and any
     * stored buff missing from it is deleted from the build.
     */
    val customBuffSet: CustomBuffSet
    fun getAllShields(remastered: Boolean): HashMap<String, ShieldInformation>
    fun getCopyrightInformation(remastered: Boolean): HashMap<String, CopyrightInformation>
    val campaigns: HashMap<String, CampaignInformation>
    /**
     * The nested feat map has a separate remastered property here and a non-remastered one below,
     * instead of a getter with a remastered flag.
     */
    val allRemasteredFeats: HashMap<String, HashMap<String, FeatInformation>>
    val customAncestries: HashMap<String, CustomAncestryInformation>
    val customClasses: HashMap<String, CustomClassInformation>
    fun getMaterialWeapons(remastered: Boolean): HashMap<String, EquipmentMaterial>
    fun getMaterialArmor(remastered: Boolean): HashMap<String, EquipmentMaterial>
    /**
     * Equipment is grouped under an outer Int key, with String names inside each group.
     */
    fun getAllEquipment(remastered: Boolean): HashMap<Int, HashMap<String, EquipmentInformation>>
    fun getCursedEquipment(remastered: Boolean): HashMap<String, EquipmentInformation>
    fun getLanguageInformation(remastered: Boolean): HashMap<String, LanguageInformation>
    fun getWeapons(remastered: Boolean): HashMap<String, WeaponInformation>
    fun getArmorInformation(remastered: Boolean): HashMap<String, ArmorInformation>
    /**
     * Besides the remastered flag, this getter takes a String that selects which specials map is
     * returned.
     */
    fun getSpecials(specialRef: String, remastered: Boolean): HashMap<String, SpecialInformation>
    fun getAnimalCompanions(remastered: Boolean): HashMap<String, AnimalCompanionInformation>
    fun getAnimalSpecializations(remastered: Boolean): HashMap<String, AnimalSpecialization>
    fun getAnimalAdvancements(remastered: Boolean): HashMap<Int, AnimalAdvancement>
    val familiarSpecifics: HashMap<String, FamiliarSpecific>
    val customFamiliars: HashMap<String, FamiliarSpecific>
    fun getFamiliarAbilities(remastered: Boolean): HashMap<String, FamiliarAbility>
    /**
     * Chooses the list by an Int argument and returns Int keys mapped to maps of String to
     * Boolean.
     */
    fun getSpellList(spellList: Int, remastered: Boolean): HashMap<Int, HashMap<String, Boolean>>
    val allFeats: HashMap<String, HashMap<String, FeatInformation>>
    /**
     * Class data comes from two separate properties, split by remastered status, instead of one
     * getter with a flag.
     */
    val classInformation: HashMap<String, ClassInformation>
    val remasteredClassInformation: HashMap<String, ClassInformation>
    val customSpecials: HashMap<String, CustomSpecial>
    fun getAncestryDescriptions(remastered: Boolean): HashMap<String, AncestryInformation>
    fun getSpells(remastered: Boolean): HashMap<String, SpellInformation>
    fun getDomainSet(remastered: Boolean): DomainSet
    val bloodlineSet: HashMap<String, Bloodline>
    val wizardSchools: HashMap<String, WizardSchool>
    val researchFieldSet: HashMap<String, ResearchField>
    val thaumaturgeImplements: HashMap<String, ThaumaturgeImplement>
    fun getBackgrounds(remastered: Boolean): HashMap<String, BackgroundInformation>
    val hellknightOrderSet: HellknightOrderSet
    val traitWeapons: HashMap<String, TraitWeapon>
    val rituals: HashMap<String, RitualInformation>
    val impulseSpells: HashMap<String, SpellInformation>
    val eidolonInformation: HashMap<String, EidolonInformation>
    val customEidolons: HashMap<String, EidolonInformation>
    /**
     * Maps an Int key to a list of String entries rather than to information objects.
     */
    val elementalistUniversalSpells: HashMap<Int, ArrayList<String>>
    val customAnimals: HashMap<String, AnimalCompanionInformation>
}
