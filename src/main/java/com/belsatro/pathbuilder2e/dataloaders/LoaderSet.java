/*
 * Serves game data from two SQL-backed handlers, one for the master database and one for the
 * remastered database, and merges in user-made content read through FileManagementCustom. Most
 * getters take an isRemastered flag and call the same static table loader with either the remaster
 * or the master handler, while a few are tied to one handler. On the master path, backgrounds,
 * armor, equipment, shields and weapons return the database map plus custom entries keyed by their
 * identifiers. A custom gear item with no identifier gets a random UUID that is saved back to
 * file. The custom-only getters build new maps, feat and spell customs are pushed into the given
 * managers, and errors while reading custom content are printed while the partly filled result is
 * still returned.
 */
package com.belsatro.pathbuilder2e.dataloaders;

import com.belsatro.pathbuilder2e.backend.data.LoaderSetInterface;
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryInformation;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomAncestryInformation;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomBuff;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomBuffSet;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomClassInformation;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomSpecial;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerEquipment;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerFeats;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ClassInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ConditionInformationSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CampaignInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CopyrightInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentMaterial;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalAdvancement;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalCompanionInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalSpecialization;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarAbility;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarSpecific;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillActionSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.LanguageInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.ResearchField;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.WizardSchool;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.bloodlines.Bloodline;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.domains.DomainSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.hellknightorders.HellknightOrderSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.thaumaturge.ThaumaturgeImplement;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.RitualInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.TraitWeapon;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation;
import com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders.SqlActionLoader;
import com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders.SqlBackgroundLoader;
import com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders.SqlConditionLoader;
import com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders.SqlDescSrcUrlLoader;
import com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders.SqlEquipmentLoader;
import com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders.SqlFeatLoader;
import com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders.SqlPetLoader;
import com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders.SqlSpecialsLoader;
import com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders.SqlSpellLoader;
import com.belsatro.pathbuilder2e.dataloaders.sql.tableloaders.SqlTraitlLoader;
import com.belsatro.pathbuilder2e.filemanagement.CombinedHelper;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Keeps only the three collaborators given at construction, and each getter hands off to a static
 * table loader or to the custom file reader.
 */
public class LoaderSet implements LoaderSetInterface {

    /**
     * Handler for the master database, used by the non-remastered branch of every flagged getter
     * and by most getters that take no flag, such as those for classes, feats, bloodlines and
     * rituals.
     */
    private MasterDataHandler masterDataHandler;

    /**
     * Passed to every FileManagementCustom call to read and save user-made content, so only the
     * master branches and the custom-only getters touch it.
     */
    private CombinedHelper combinedHelper;
    /**
     * Handler for the remastered database, chosen when isRemastered is true and also fixed for
     * remastered classes, remastered feats, elementalist universal spells and wizard schools.
     */
    private RemasterDataHandler remasterDataHandler;


    /**
     * Only stores the references, and no data is read until a getter runs.
     */
    public LoaderSet(MasterDataHandler masterDataHandler, CombinedHelper combinedHelper, RemasterDataHandler remasterDataHandler) {
        this.masterDataHandler = masterDataHandler;
        this.combinedHelper = combinedHelper;
        this.remasterDataHandler = remasterDataHandler;

    }

    /**
     * Remastered backgrounds come only from the database. The master set also gets custom
     * backgrounds, which are put after the SQL rows, so a custom background whose id equals a
     * database key replaces that entry.
     */
    @Override
    public HashMap<String, BackgroundInformation> getBackgrounds(boolean isRemastered) {
        if (isRemastered) {
            return SqlBackgroundLoader.getBackgroundInformation(remasterDataHandler);
        } else {
            HashMap<String, BackgroundInformation> backgroundHashMap = SqlBackgroundLoader.getBackgroundInformation(masterDataHandler);

            try {
                List<BackgroundInformation> customBackgrounds = FileManagementCustom.getAllCustomBackgroundsNew(combinedHelper);
                for (BackgroundInformation background : customBackgrounds) {
                    // A custom background with an empty id takes the value from getIdCustom so it
                    // gets a usable key, but unlike the gear getters this id is not written back
                    // to file.
                    if (background.id.isEmpty()) {
                        background.id = background.getIdCustom();
                    }
                    backgroundHashMap.put(background.id, background);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return backgroundHashMap;
        }
    }

    /**
     * Ancestry descriptions come only from the chosen database, and custom ancestries are served
     * apart by getCustomAncestries.
     */
    @Override
    public HashMap<String, AncestryInformation> getAncestryDescriptions(boolean isRemastered) {
        if (isRemastered) {
            return SqlDescSrcUrlLoader.getAncestryInformation(remasterDataHandler);
        } else {
            return SqlDescSrcUrlLoader.getAncestryInformation(masterDataHandler);
        }
    }

    /**
     * Armor for the chosen edition, where the master edition also gets custom armor keyed by
     * uniqueIdentiier after the database rows, so an equal key replaces the database entry.
     */
    @Override
    public HashMap<String, ArmorInformation> getArmorInformation(boolean isRemastered) {
        if (isRemastered) {
            return SqlEquipmentLoader.getAllArmor(remasterDataHandler);
        } else {
            HashMap<String, ArmorInformation> armorInformationHashMap = SqlEquipmentLoader.getAllArmor(masterDataHandler);

            try {
                List<ArmorInformation> customArmor = FileManagementCustom.getAllCustomArmor(combinedHelper);
                for (ArmorInformation armor : customArmor) {
                    // Custom armor stored without an identifier gets a random UUID and is saved at
                    // once. That keeps its key the same from one load to the next, and without the
                    // save the same armor would get a new key on every call.
                    if (armor.uniqueIdentiier == null) {
                        armor.uniqueIdentiier = UUID.randomUUID().toString();
                        FileManagementCustom.saveCustomArmor(combinedHelper, armor);
                    }
                    armorInformationHashMap.put(armor.uniqueIdentiier, armor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return armorInformationHashMap;
        }
    }

    /**
     * Master classes only, because the remastered set has its own getter instead of a flag.
     */
    @Override
    public HashMap<String, ClassInformation> getClassInformation() {
        return SqlDescSrcUrlLoader.getClassInformation(masterDataHandler);
    }

    @Override
    public HashMap<String, ClassInformation> getRemasteredClassInformation() {
        return SqlDescSrcUrlLoader.getClassInformation(remasterDataHandler);
    }

    @Override
    public ConditionInformationSet getConditionInformation(boolean isRemastered) {
        if (isRemastered) {
            return SqlConditionLoader.getConditionInformationSet(remasterDataHandler);
        } else {
            return SqlConditionLoader.getConditionInformationSet(masterDataHandler);
        }
    }

    /**
     * Equipment is grouped by integer category and then by key. In the master edition the custom
     * category is set to a new empty map before custom items go in, so any rows the database load
     * placed under that category are discarded.
     */
    @Override
    public HashMap<Integer, HashMap<String, EquipmentInformation>> getAllEquipment(boolean isRemastered) {
        if (isRemastered) {
            return SqlEquipmentLoader.loadAllEquipment(remasterDataHandler);
        } else {
            HashMap<Integer, HashMap<String, EquipmentInformation>> all = SqlEquipmentLoader.loadAllEquipment(masterDataHandler);

            all.put(ManagerEquipment.EQUIPMENT_CATEGORY_CUSTOM, new HashMap<>());
            try {
                List<EquipmentInformation> customEquipment = FileManagementCustom.getAllCustomEquipment(combinedHelper);
                for (EquipmentInformation equipment : customEquipment) {
                    // Same identifier backfill as armor, with the new UUID saved through
                    // saveCustomEquipment before the item is keyed.
                    if (equipment.uniqueIdentiier == null) {
                        equipment.uniqueIdentiier = UUID.randomUUID().toString();
                        FileManagementCustom.saveCustomEquipment(combinedHelper, equipment);
                    }
                    all.get(ManagerEquipment.EQUIPMENT_CATEGORY_CUSTOM).put(equipment.uniqueIdentiier, equipment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Custom scrolls are read in their own try block, so a failure while merging custom
            // equipment does not keep scrolls out, and the reverse also holds.
            try {
                List<EquipmentInformation> customScrolls = FileManagementCustom.getAllCustomScrolls(combinedHelper);
                for (EquipmentInformation customScroll : customScrolls) {
                    if (customScroll.uniqueIdentiier == null) {
                        customScroll.uniqueIdentiier = UUID.randomUUID().toString();
                        FileManagementCustom.saveCustomEquipment(combinedHelper, customScroll);
                    }
                    // Scrolls go into the scrolls category built by the database load, not the
                    // custom one. If that category is absent, get returns null and the exception
                    // handler ends the scroll merge, with the map still returned.
                    all.get(ManagerEquipment.EQUIPMENT_CATEGORY_SCROLLS).put(customScroll.uniqueIdentiier, customScroll);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return all;
        }

    }

    /**
     * Weapon and armor materials only pick the database by the flag, with no custom merge.
     */
    @Override
    public HashMap<String, EquipmentMaterial> getMaterialWeapons(boolean isRemastered) {
        if (isRemastered) {
            return SqlEquipmentLoader.getMaterialsWeapons(remasterDataHandler);
        } else {
            return SqlEquipmentLoader.getMaterialsWeapons(masterDataHandler);
        }
    }

    @Override
    public HashMap<String, EquipmentMaterial> getMaterialArmor(boolean isRemastered) {
        if (isRemastered) {
            return SqlEquipmentLoader.getMaterialsArmor(remasterDataHandler);
        } else {
            return SqlEquipmentLoader.getMaterialsArmor(masterDataHandler);
        }
    }

    /**
     * Shields use the armor pattern: in the master edition the database map is followed by custom
     * shields keyed by a backfilled and saved UUID.
     */
    @Override
    public HashMap<String, ShieldInformation> getAllShields(boolean isRemastered) {
        if (isRemastered) {
            return SqlEquipmentLoader.getShields(remasterDataHandler);
        } else {
            HashMap<String, ShieldInformation> all = SqlEquipmentLoader.getShields(masterDataHandler);
            try {
                List<ShieldInformation> customShields = FileManagementCustom.getAllCustomShields(combinedHelper);
                for (ShieldInformation shield : customShields) {
                    if (shield.uniqueIdentiier == null) {
                        shield.uniqueIdentiier = UUID.randomUUID().toString();
                        FileManagementCustom.saveCustomShield(combinedHelper, shield);
                    }
                    all.put(shield.uniqueIdentiier, shield);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return all;
        }
    }

    @Override
    public SkillActionSet getSkillActions(boolean isRemastered) {
        if (isRemastered) {
            return SqlActionLoader.getSkillActionSet(remasterDataHandler);
        } else {
            return SqlActionLoader.getSkillActionSet(masterDataHandler);
        }
    }

    /**
     * Bloodlines, Hellknight orders and research fields take no flag and read only from the master
     * database.
     */
    @Override
    public HashMap<String, Bloodline> getBloodlineSet() {
        return SqlSpecialsLoader.getBloodlineSet(masterDataHandler);
    }

    @Override
    public DomainSet getDomainSet(boolean isRemastered) {
        if (isRemastered) {
            return SqlSpecialsLoader.getDomainSet(remasterDataHandler);
        } else {
            return SqlSpecialsLoader.getDomainSet(masterDataHandler);
        }
    }

    @Override
    public HellknightOrderSet getHellknightOrderSet() {
        return SqlSpecialsLoader.getHellKnightOrderSet(masterDataHandler);
    }

    @Override
    public HashMap<String, ResearchField> getResearchFieldSet() {
        return SqlSpecialsLoader.getResearchFieldSet(masterDataHandler);
    }

    /**
     * The type string is passed straight to the loader to pick which specials to read, and the
     * flag only chooses the database.
     */
    @Override
    public HashMap<String, SpecialInformation> getSpecials(String type, boolean isRemastered) {
        if (isRemastered) {
            return SqlSpecialsLoader.getSpecialsHashMap(remasterDataHandler, type);
        } else {
            return SqlSpecialsLoader.getSpecialsHashMap(masterDataHandler, type);
        }
    }

    /**
     * Weapons use the same merge, and each custom weapon also has a null range replaced by an
     * empty string before it is stored.
     */
    @Override
    public HashMap<String, WeaponInformation> getWeapons(boolean isRemastered) {
        if (isRemastered) {
            return SqlEquipmentLoader.getAllWeapons(remasterDataHandler);
        } else {
            HashMap<String, WeaponInformation> all = SqlEquipmentLoader.getAllWeapons(masterDataHandler);


            try {
                List<WeaponInformation> allCustomWeapons = FileManagementCustom.getAllCustomWeapons(combinedHelper);
                for (WeaponInformation weapon : allCustomWeapons) {
                    // The range fix applies in memory on every load. It reaches the file only when
                    // the weapon is also saved for lacking an identifier, because that save comes
                    // after this assignment.
                    if (weapon.range == null) {
                        weapon.range = "";
                    }
                    if (weapon.uniqueIdentiier == null) {
                        weapon.uniqueIdentiier = UUID.randomUUID().toString();
                        FileManagementCustom.saveCustomWeapon(combinedHelper, weapon);
                    }
                    all.put(weapon.uniqueIdentiier, weapon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return all;
        }
    }

    /**
     * Weapon traits come only from the master database, whatever edition the caller is using.
     */
    @Override
    public HashMap<String, TraitWeapon> getTraitWeapons() {
        return SqlTraitlLoader.getTraitWeapons(masterDataHandler);
    }

    @Override
    public HashMap<String, SpellInformation> getSpells(boolean isRemastered) {
        if (isRemastered) {
            return SqlSpellLoader.getAllSpells(remasterDataHandler);
        } else {
            return SqlSpellLoader.getAllSpells(masterDataHandler);
        }
    }

    /**
     * Maps magicID to a spell-list table in either database: 0 arcane, 1 divine, 2 occult, 3
     * primal, 5 elemental, 6 nonstandard. Any other id, such as 4 or a negative value, skips every
     * branch and gets a new empty map.
     */
    @Override
    public HashMap<Integer, HashMap<String, Boolean>> getSpellList(int magicID, boolean isRemastered) {
        if (isRemastered) {
            if (magicID == 0) {
                return SqlSpellLoader.getSpellList(remasterDataHandler, "spellist_arcane");
            } else if (magicID == 1) {
                return SqlSpellLoader.getSpellList(remasterDataHandler, "spellist_divine");
            } else if (magicID == 2) {
                return SqlSpellLoader.getSpellList(remasterDataHandler, "spelllist_occult");
            } else if (magicID == 3) {
                return SqlSpellLoader.getSpellList(remasterDataHandler, "spelllist_primal");
            } else if (magicID == 5) {
                return SqlSpellLoader.getSpellList(remasterDataHandler, "spellist_elemental");
            } else if (magicID == 6) {
                // The nonstandard list is the only one read through the loader variant with no
                // outdated check.
                return SqlSpellLoader.getSpellListNoOutdatedCheck(remasterDataHandler, "spellist_nonstandard");
            }
        } else {
            if (magicID == 0) {
                return SqlSpellLoader.getSpellList(masterDataHandler, "spellist_arcane");
            } else if (magicID == 1) {
                return SqlSpellLoader.getSpellList(masterDataHandler, "spellist_divine");
            } else if (magicID == 2) {
                return SqlSpellLoader.getSpellList(masterDataHandler, "spelllist_occult");
            } else if (magicID == 3) {
                return SqlSpellLoader.getSpellList(masterDataHandler, "spelllist_primal");
            } else if (magicID == 5) {
                return SqlSpellLoader.getSpellList(masterDataHandler, "spellist_elemental");

            } else if (magicID == 6) {
                return SqlSpellLoader.getSpellListNoOutdatedCheck(masterDataHandler, "spellist_nonstandard");
            }
        }
        // Reached only when magicID matched none of the ids in the chosen branch.
        return new HashMap<>();
    }

    /**
     * Elementalist universal spells and wizard schools take no flag and always come from the
     * remaster database.
     */
    @Override
    public HashMap<Integer, ArrayList<String>> getElementalistUniversalSpells() {
        return SqlSpellLoader.getSpellListElementalUniversal(remasterDataHandler);
    }

    @Override
    public HashMap<String, WizardSchool> getWizardSchools() {
        return SqlSpellLoader.getWizardSchools(remasterDataHandler);
    }

    /**
     * Master feats grouped in a nested map, while remastered feats come from
     * getAllRemasteredFeats.
     */
    @Override
    public HashMap<String, HashMap<String, FeatInformation>> getAllFeats() {
        return SqlFeatLoader.loadAllFeats(masterDataHandler);
    }

    /**
     * Companions from the database only, while user-made animals are kept apart in
     * getCustomAnimals.
     */
    @Override
    public HashMap<String, AnimalCompanionInformation> getAnimalCompanions(boolean isRemastered) {
        if (isRemastered) {
            return SqlPetLoader.getAnimalCompanions(remasterDataHandler);
        } else {
            return SqlPetLoader.getAnimalCompanions(masterDataHandler);
        }

    }

    @Override
    public HashMap<String, AnimalSpecialization> getAnimalSpecializations(boolean isRemastered) {
        if (isRemastered) {
            return SqlPetLoader.getAnimalSpecializations(remasterDataHandler);
        } else {
            return SqlPetLoader.getAnimalSpecializations(masterDataHandler);
        }
    }

    @Override
    public HashMap<Integer, AnimalAdvancement> getAnimalAdvancements(boolean isRemastered) {
        if (isRemastered) {
            return SqlPetLoader.getAnimalAdvancements(remasterDataHandler);
        } else {
            return SqlPetLoader.getAnimalAdvancements(masterDataHandler);
        }
    }

    /**
     * Familiar specifics read only from master, and custom familiars come from getCustomFamiliars.
     */
    @Override
    public HashMap<String, FamiliarSpecific> getFamiliarSpecifics() {
        return SqlPetLoader.getFamiliarSpecifics(masterDataHandler);
    }

    @Override
    public HashMap<String, FamiliarAbility> getFamiliarAbilities(boolean isRemastered) {
        if (isRemastered) {
            return SqlPetLoader.getFamiliarAbilities(remasterDataHandler);
        } else {
            return SqlPetLoader.getFamiliarAbilities(masterDataHandler);
        }
    }

    @Override
    public HashMap<String, CopyrightInformation> getCopyrightInformation(boolean isRemastered) {
        if (isRemastered) {
            return SqlDescSrcUrlLoader.getCopyrightInformation(remasterDataHandler);
        } else {
            return SqlDescSrcUrlLoader.getCopyrightInformation(masterDataHandler);
        }
    }

    /**
     * Buffs exist only as custom content, so the set starts empty and is filled from file whatever
     * the edition. A buff lacking uniqueIdentifier gets a random UUID that is saved back before
     * the buff is keyed, so its key stays the same across loads.
     */
    @Override
    public CustomBuffSet getCustomBuffSet() {

        CustomBuffSet buffSet = new CustomBuffSet();
        try {
            List<CustomBuff> customBuffs = FileManagementCustom.getAllCustomBuffs(combinedHelper);
            for (CustomBuff customBuff : customBuffs) {
                if (customBuff.uniqueIdentifier == null) {
                    customBuff.uniqueIdentifier = UUID.randomUUID().toString();
                    FileManagementCustom.saveCustomBuff(combinedHelper, customBuff);
                }
                buffSet.hashMap.put(customBuff.uniqueIdentifier, customBuff);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return buffSet;
    }

    @Override
    public HashMap<String, LanguageInformation> getLanguageInformation(boolean isRemastered) {
        if (isRemastered) {
            return SqlDescSrcUrlLoader.getLanguageInformation(remasterDataHandler);
        } else {
            return SqlDescSrcUrlLoader.getLanguageInformation(masterDataHandler);
        }
    }

    /**
     * Eidolons read only from master, and custom eidolons come from getCustomEidolons.
     */
    @Override
    public HashMap<String, EidolonInformation> getEidolonInformation() {
        return SqlPetLoader.getEidolonInformation(masterDataHandler);
    }

    /**
     * Custom feats and heritages are added to the given manager instead of being returned, with
     * false as the second argument for feats and true for heritages. Both lists share one try
     * block, so an exception while handling feats also skips every heritage.
     */
    @Override
    public void loadCustomFeats(ManagerFeats managerFeats) {

        try {
            List<FeatInformation> customFeats = FileManagementCustom.getAllCustomFeats(combinedHelper);
            for (FeatInformation featInformation : customFeats) {
                managerFeats.addCustomFeatToHashMaps(featInformation, false);
            }

            List<FeatInformation> customHeritages = FileManagementCustom.getAllCustomHeritages(combinedHelper);
            for (FeatInformation featInformation : customHeritages) {
                managerFeats.addCustomFeatToHashMaps(featInformation, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Each custom spell is added to the manager with true as the first argument, and an exception
     * stops the remaining spells.
     */
    @Override
    public void loadCustomSpells(ManagerSpells managerSpells) {
        try {
            List<SpellInformation> customSpells = FileManagementCustom.getAllCustomSpells(combinedHelper);
            for (SpellInformation spellInformation : customSpells) {
                managerSpells.addCustomSpellToMaps(true, spellInformation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Custom specials keyed by id. With duplicate ids the later entry in the list replaces the
     * earlier one, and a read failure returns whatever was added, which can be an empty map.
     */
    @Override
    public HashMap<String, CustomSpecial> getCustomSpecials() {
        HashMap<String, CustomSpecial> specialHashMap = new HashMap<>();
        try {
            List<CustomSpecial> customSpecials = FileManagementCustom.getAllCustomSpecials(combinedHelper);
            for (CustomSpecial special : customSpecials) {
                specialHashMap.put(special.id, special);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return specialHashMap;
    }

    @Override
    public HashMap<String, ThaumaturgeImplement> getThaumaturgeImplements() {
        return SqlSpecialsLoader.getThaumaturgeImplements(masterDataHandler);
    }

    @Override
    public HashMap<String, RitualInformation> getRituals() {
        return SqlSpellLoader.getRituals(masterDataHandler);
    }

    /**
     * Campaigns come only from custom files and are keyed by campaignID, with the same last-wins
     * and partial-result behavior.
     */
    @Override
    public HashMap<String, CampaignInformation> getCampaigns() {
        HashMap<String, CampaignInformation> campaignHashMap = new HashMap<>();
        try {
            List<CampaignInformation> campaigns = FileManagementCustom.getAllCustomCampaigns(combinedHelper);
            for (CampaignInformation campaign : campaigns) {
                campaignHashMap.put(campaign.campaignID, campaign);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return campaignHashMap;
    }

    @Override
    public HashMap<String, EquipmentInformation> getCursedEquipment(boolean isRemastered) {

        if (isRemastered) {
            return SqlEquipmentLoader.getCursedEquipment(remasterDataHandler);
        } else {
            return SqlEquipmentLoader.getCursedEquipment(masterDataHandler);
        }
    }

    /**
     * Custom ancestries keyed by getId, and unlike gear no identifier is backfilled or saved here.
     */
    @Override
    public HashMap<String, CustomAncestryInformation> getCustomAncestries() {

        HashMap<String, CustomAncestryInformation> customAncestriesHashMap = new HashMap<>();
        try {
            List<CustomAncestryInformation> customAncestries = FileManagementCustom.getAllCustomAncestries(combinedHelper);
            for (CustomAncestryInformation customAncestryInformation : customAncestries) {

                customAncestriesHashMap.put(customAncestryInformation.getId(), customAncestryInformation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return customAncestriesHashMap;
    }

    /**
     * Custom animals keyed by their id field, with duplicates resolved by list order.
     */
    @Override
    public HashMap<String, AnimalCompanionInformation> getCustomAnimals() {
        HashMap<String, AnimalCompanionInformation> customAnimals = new HashMap<>();
        try {
            List<AnimalCompanionInformation> animalCompanions = FileManagementCustom.getAllCustomAnimals(combinedHelper);
            for (AnimalCompanionInformation animal : animalCompanions) {
                customAnimals.put(animal.id, animal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customAnimals;
    }

    /**
     * Custom familiars keyed by id, with no database rows mixed in.
     */
    @Override
    public HashMap<String, FamiliarSpecific> getCustomFamiliars() {
        HashMap<String, FamiliarSpecific> customFamiliars = new HashMap<>();
        try {
            List<FamiliarSpecific> familiars = FileManagementCustom.getAllCustomFamiliars(combinedHelper);
            for (FamiliarSpecific familiar : familiars) {
                customFamiliars.put(familiar.id, familiar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customFamiliars;
    }

    /**
     * Custom eidolons keyed by id, so they stay apart from the database map from
     * getEidolonInformation.
     */
    @Override
    public HashMap<String, EidolonInformation> getCustomEidolons() {
        HashMap<String, EidolonInformation> customEidolons = new HashMap<>();
        try {
            List<EidolonInformation> customEidolonInformation = FileManagementCustom.getAllCustomEidolons(combinedHelper);
            for (EidolonInformation eidolonInformation : customEidolonInformation) {
                customEidolons.put(eidolonInformation.id, eidolonInformation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customEidolons;
    }

    /**
     * Custom classes keyed by getId, and a read failure leaves the map empty or partly filled.
     */
    @Override
    public HashMap<String, CustomClassInformation> getCustomClasses() {
        HashMap<String, CustomClassInformation> customClasses = new HashMap<>();
        try {
            List<CustomClassInformation> classInformationList = FileManagementCustom.getAllCustomClasses(combinedHelper);
            for (CustomClassInformation classInformation : classInformationList) {
                customClasses.put(classInformation.getId(), classInformation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customClasses;
    }

    /**
     * Impulse spells read only from the master database.
     */
    @Override
    public HashMap<String, SpellInformation> getImpulseSpells() {
        return SqlSpellLoader.getImpulseSpells(masterDataHandler);
    }

    /**
     * Remastered feats come from the remaster handler through their own loader method.
     */
    @Override
    public HashMap<String, HashMap<String, FeatInformation>> getAllRemasteredFeats() {
        return SqlFeatLoader.loadAllRemasteredFeats(remasterDataHandler);
    }
}
