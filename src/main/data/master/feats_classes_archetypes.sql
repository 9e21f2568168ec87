-- Class and archetype feat rows whose effects the class/archetype registrars apply.
INSERT INTO feats_alchemist(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('ALCHEMIST_Alchemical Familiar','Alchemical Familiar','1','Alchemist',NULL,NULL,'You make a familiar from alchemical reagents; it works like any other familiar.','CRB','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_champion(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('CHAMPION_Attack of Opportunity','Attack of Opportunity','6','Champion',NULL,NULL,'You gain the Attack of Opportunity reaction.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('CHAMPION_Champion''s Sacrifice','Champion''s Sacrifice','12','Champion',NULL,NULL,'You learn the champion''s sacrifice devotion spell and gain 1 Focus Point.','CRB','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_bard(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('BARD_Inspire Competence','Inspire Competence','2','Bard',NULL,NULL,'You learn the inspire competence composition cantrip.','CRB','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_barbarian(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('BARBARIAN_Attack of Opportunity','Attack of Opportunity','6','Barbarian',NULL,NULL,'You gain the Attack of Opportunity reaction.','CRB','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_monk(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('MONK_Ki Strike','Ki Strike','1','Monk',NULL,NULL,'You learn the ki strike ki spell and gain a focus pool of 1 Focus Point; ki spells are divine and use Wisdom.','CRB','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_fighter(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('FIGHTER_Advanced Weapon Training','Advanced Weapon Training','6','Fighter',NULL,NULL,'Choose a weapon group; its advanced weapons use your martial weapon proficiency.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('FIGHTER_Reactive Shield','Reactive Shield','1','Fighter','0',NULL,'You can raise your shield as a reaction when an attack is made against you.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('FIGHTER_Double Slice','Double Slice','1','Fighter, Flourish','2',NULL,'You strike with a weapon in each hand, combining the damage if both hit.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('FIGHTER_Quick Draw','Quick Draw','2','Fighter, Flourish','1',NULL,'You draw a weapon and strike with it in one action.','CRB','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_sorcerer(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('SORCERER_Familiar','Familiar','1','Sorcerer',NULL,NULL,'You gain a familiar.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('SORCERER_Enhanced Familiar','Enhanced Familiar','2','Sorcerer',NULL,NULL,'You choose four familiar abilities each day instead of two.','CRB','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_cleric(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('CLERIC_Cantrip Expansion','Cantrip Expansion','2','Cleric',NULL,NULL,'You can prepare two additional cantrips each day.','CRB','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_wizard(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('WIZARD_Familiar','Familiar','1','Wizard',NULL,NULL,'You gain a familiar.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('WIZARD_Enhanced Familiar','Enhanced Familiar','2','Wizard',NULL,NULL,'You choose four familiar abilities each day instead of two.','CRB','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_rogue(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('ROGUE_Minor Magic','Minor Magic','2','Rogue',NULL,NULL,'Choose a magical tradition; you gain two cantrips from it, cast with Charisma.','CRB','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_ranger(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('RANGER_Animal Companion','Animal Companion','1','Ranger',NULL,NULL,'You gain a young animal companion.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('RANGER_Favored Terrain','Favored Terrain','1','Ranger',NULL,NULL,'Choose a terrain; you move and track more easily within it.','CRB','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_investigator(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('INVESTIGATOR_Flexible Studies','Flexible Studies','1','Investigator',NULL,NULL,'During daily preparations you become trained in one skill of your choice.','APG','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_oracle(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('ORACLE_Cantrip Expansion','Cantrip Expansion','2','Oracle',NULL,NULL,'Add two cantrips from your spell list to your repertoire.','APG','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_witch(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('WITCH_Cauldron','Cauldron','1','Witch',NULL,NULL,'You can brew a batch of oils or potions during daily preparations.','APG','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_magus(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('MAGUS_Cantrip Expansion','Cantrip Expansion','2','Magus',NULL,NULL,'You can prepare two additional cantrips each day.','SoM','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_summoner(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('SUMMONER_Lifelink Surge','Lifelink Surge','4','Summoner',NULL,NULL,'You learn the lifelink surge link spell and gain 1 Focus Point.','SoM','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_inventor(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('INVENTOR_Advanced Construct Companion','Advanced Construct Companion','8','Inventor',NULL,NULL,'Your construct companion becomes advanced.','G&G','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_gunslinger(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('GUNSLINGER_Munitions Crafter','Munitions Crafter','1','Gunslinger',NULL,NULL,'You gain Alchemical Crafting and make alchemical ammunition or bombs each day.','G&G','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_psychic(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('PSYCHIC_Mental Buffer','Mental Buffer','1','Psychic',NULL,NULL,'You gain resistance to mental damage equal to half your level.','DA','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_thaumaturge(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('THAUMATURGE_Scroll Thaumaturgy','Scroll Thaumaturgy','1','Thaumaturge',NULL,NULL,'You can activate scrolls of any tradition using your class DC.','DA','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_kineticist(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('KINETICIST_Elemental Overlap','Elemental Overlap','4','Kineticist',NULL,NULL,'Choose a composite impulse feat that shares one of your elements.','RoE','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_archetype(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('ARCHETYPE_Fighter Dedication','Fighter Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You become trained in martial weapons and in Acrobatics or Athletics.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Basic Maneuver','Basic Maneuver','4','Archetype',NULL,'ARCHETYPE_Fighter Dedication','You gain a 1st- or 2nd-level fighter feat.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Rogue Dedication','Rogue Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You become trained in light armor, in Stealth or Thievery, and in one more skill.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Basic Trickery','Basic Trickery','4','Archetype',NULL,'ARCHETYPE_Rogue Dedication','You gain a 1st- or 2nd-level rogue feat.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Wizard Dedication','Wizard Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You cast arcane spells from a spellbook like a wizard and become trained in Arcana.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Basic Wizard Spellcasting','Basic Wizard Spellcasting','4','Archetype',NULL,'ARCHETYPE_Wizard Dedication','You gain spell slots of the lower ranks.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Cleric Dedication','Cleric Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You cast divine spells like a cleric and become trained in Religion.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Basic Cleric Spellcasting','Basic Cleric Spellcasting','4','Archetype',NULL,'ARCHETYPE_Cleric Dedication','You gain spell slots of the lower ranks.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Alchemist Dedication','Alchemist Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You become trained in Crafting, gain Alchemical Crafting and make infused items each day.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Barbarian Dedication','Barbarian Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You become trained in Athletics and martial weapons and can rage.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Bard Dedication','Bard Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You cast occult spells like a bard and become trained in Occultism and Performance.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Basic Bard Spellcasting','Basic Bard Spellcasting','4','Archetype',NULL,'ARCHETYPE_Bard Dedication','You gain spell slots of the lower ranks.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Druid Dedication','Druid Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You cast primal spells like a druid and become trained in Nature.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Basic Druid Spellcasting','Basic Druid Spellcasting','4','Archetype',NULL,'ARCHETYPE_Druid Dedication','You gain spell slots of the lower ranks.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Monk Dedication','Monk Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You become trained in Acrobatics or Athletics and strike harder with your fists.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Monk Moves','Monk Moves','8','Archetype',NULL,'ARCHETYPE_Monk Dedication','You gain a +10-foot status bonus to Speed while not wearing armor.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Champion Dedication','Champion Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You become trained in all armor and in Religion.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Healing Touch','Healing Touch','4','Archetype',NULL,'ARCHETYPE_Champion Dedication','You learn lay on hands and gain a focus pool of 1 Focus Point.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Ranger Dedication','Ranger Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You become trained in Survival and can Hunt Prey.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Basic Hunter''s Trick','Basic Hunter''s Trick','4','Archetype',NULL,'ARCHETYPE_Ranger Dedication','You gain a 1st- or 2nd-level ranger feat.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Sorcerer Dedication','Sorcerer Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'Choose a bloodline; you cast its spells like a sorcerer and become trained in its skills.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Basic Sorcerer Spellcasting','Basic Sorcerer Spellcasting','4','Archetype',NULL,'ARCHETYPE_Sorcerer Dedication','You gain spell slots of the lower ranks.','CRB','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_ORACLE_Oracle Dedication','Oracle Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'Choose a mystery; you cast divine spells like an oracle and become trained in Religion and the mystery skill.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_ORACLE_Basic Oracle Spellcasting','Basic Oracle Spellcasting','4','Archetype',NULL,'ARCHETYPE_ORACLE_Oracle Dedication','You gain spell slots of the lower ranks.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_SWASHBUCKLER_Swashbuckler Dedication','Swashbuckler Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'Choose a style; you become trained in Acrobatics and the style skill.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_WITCH_Witch Dedication','Witch Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You gain a patron and a familiar and cast spells like a witch.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_WITCH_Basic Witch Spellcasting','Basic Witch Spellcasting','4','Archetype',NULL,'ARCHETYPE_WITCH_Witch Dedication','You gain spell slots of the lower ranks.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_INVESTIGATOR_Investigator Dedication','Investigator Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You become trained in Society and can pursue leads.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Magus Dedication','Magus Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You cast arcane spells from a spellbook like a magus and become trained in Arcana.','SoM','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Summoner Dedication','Summoner Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You bond with an eidolon, cast spells of its tradition and become trained in its skill.','SoM','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Inventor Dedication','Inventor Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You become trained in Crafting and start inventing.','G&G','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Gunslinger Dedication','Gunslinger Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You become trained in simple and martial firearms and crossbows.','G&G','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Psychic Dedication','Psychic Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You cast occult spells like a psychic and become trained in Occultism.','DA','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Basic Psychic Spellcasting','Basic Psychic Spellcasting','4','Archetype',NULL,'ARCHETYPE_Psychic Dedication','You gain spell slots of the lower ranks.','DA','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Thaumaturge Dedication','Thaumaturge Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You become trained in Esoteric Lore and can exploit weaknesses.','DA','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Kineticist Dedication','Kineticist Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You open a kinetic gate and gain a 1st-level impulse feat.','RoE','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Crimson Assassin Dedication','Crimson Assassin Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in Stealth and learn to strike unseen.','Lost Omens Legends','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Lastwall Sentry Dedication','Lastwall Sentry Dedication','2','Archetype, Dedication',NULL,NULL,'You gain Shield Block and guard nearby allies.','Lost Omens Character Guide','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Magic Warrior Dedication','Magic Warrior Dedication','2','Archetype, Dedication',NULL,NULL,'You wear a magic mask and become trained in Arcana.','Lost Omens Character Guide','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Student of Perfection Dedication','Student of Perfection Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in Acrobatics or Athletics on the path of perfection.','Lost Omens World Guide','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Perfect Ki Adept','Perfect Ki Adept','6','Archetype',NULL,'ARCHETYPE_Student of Perfection Dedication','You learn a ki spell of your school and gain 1 Focus Point.','Lost Omens World Guide','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Runescarred Dedication','Runescarred Dedication','2','Archetype, Dedication',NULL,NULL,'Runes carved in your skin make you trained in Arcana.','Lost Omens World Guide','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Halcyon Speaker Dedication','Halcyon Speaker Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in Arcana and Nature.','Lost Omens Character Guide','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Hellknight Armiger Dedication','Hellknight Armiger Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in Hellknight Lore and heavy armor.','Lost Omens World Guide','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Crystal Keeper Dedication','Crystal Keeper Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in Religion and guard sacred crystals.','Lost Omens Legends','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Animal Trainer Dedication','Animal Trainer Dedication','2','Archetype, Dedication',NULL,NULL,'You gain a young animal companion that you train yourself.','Lost Omens Pathfinder Society Guide','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Jalmeri Heavenseeker Dedication','Jalmeri Heavenseeker Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in Acrobatics on the way to the heavens.','Lost Omens Character Guide','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Eldritch Researcher Dedication','Eldritch Researcher Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in Occultism and study forbidden lore.','Lost Omens Legends','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Butterfly Blade Dedication','Butterfly Blade Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in the butterfly sword.','FRP','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Monster Mage Dedication','Monster Mage Dedication','2','Archetype, Dedication',NULL,NULL,'You cast arcane spells drawn from monstrous power.','Battlezoo Bestiary','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_ACROBAT_Acrobat Dedication','Acrobat Dedication','2','Archetype, Dedication',NULL,NULL,'You become an expert in Acrobatics, master at 7th level and legendary at 15th.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_ARCHER_Archer Dedication','Archer Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in simple and martial bows.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_BEASTMASTER_Beastmaster Dedication','Beastmaster Dedication','2','Archetype, Dedication',NULL,NULL,'You gain a young animal companion.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_BLESSED ONE_Blessed One Dedication','Blessed One Dedication','2','Archetype, Dedication',NULL,NULL,'You learn lay on hands and gain a focus pool of 1 Focus Point.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_CAVALIER_Cavalier Dedication','Cavalier Dedication','2','Archetype, Dedication',NULL,NULL,'You gain a young animal companion that serves as your mount.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_DUAL-WEAPON WARRIOR_Dual-Weapon Warrior Dedication','Dual-Weapon Warrior Dedication','2','Archetype, Dedication',NULL,NULL,'You gain the Double Slice fighter feat.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_DUELIST_Duelist Dedication','Duelist Dedication','2','Archetype, Dedication',NULL,NULL,'You gain the Quick Draw feat.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_ELDRITCH ARCHER_Eldritch Archer Dedication','Eldritch Archer Dedication','6','Archetype, Dedication',NULL,NULL,'Choose a tradition; you channel its magic through your arrows.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_FAMILIAR MASTER_Familiar Master Dedication','Familiar Master Dedication','2','Archetype, Dedication',NULL,NULL,'You gain a familiar.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_FAMILIAR MASTER_Enhanced Familiar','Enhanced Familiar','4','Archetype',NULL,'ARCHETYPE_FAMILIAR MASTER_Familiar Master Dedication','You choose four familiar abilities each day instead of two.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_MARSHAL_Marshal Dedication','Marshal Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in Diplomacy or Intimidation and project an inspiring aura.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_MEDIC_Medic Dedication','Medic Dedication','2','Archetype, Dedication',NULL,NULL,'You become an expert in Medicine.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_PIRATE_Pirate Dedication','Pirate Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in Sailing Lore.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_POISONER_Poisoner Dedication','Poisoner Dedication','2','Archetype, Dedication',NULL,NULL,'You prepare poisons each day.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_SENTINEL_Sentinel Dedication','Sentinel Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in light and medium armor, and in heavy armor if you already had both.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_VIKING_Viking Dedication','Viking Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in Athletics and Sailing Lore.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_GLADIATOR_Gladiator Dedication','Gladiator Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in Gladiatorial Lore and play to the crowd.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_GLADIATOR_Performative Weapons Training','Performative Weapons Training','4','Archetype',NULL,'ARCHETYPE_GLADIATOR_Gladiator Dedication','You become trained in the bo staff, spiked chain, sword cane and whip.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_HERBALIST_Herbalist Dedication','Herbalist Dedication','2','Archetype, Dedication',NULL,NULL,'You gain Alchemical Crafting and make herbal remedies each day.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_HERBALIST_Expert Herbalism','Expert Herbalism','6','Archetype',NULL,'ARCHETYPE_HERBALIST_Herbalist Dedication','Your daily remedies grow stronger as you level.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_HORIZON WALKER_Horizon Walker Dedication','Horizon Walker Dedication','2','Archetype, Dedication',NULL,NULL,'You gain the Favored Terrain ranger feat.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_HORIZON WALKER_Magical Adaptation','Magical Adaptation','6','Archetype',NULL,'ARCHETYPE_HORIZON WALKER_Horizon Walker Dedication','You can cast a few primal spells that help you travel.','APG','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Mammoth Lord Dedication','Mammoth Lord Dedication','2','Archetype, Dedication',NULL,NULL,'You gain a young animal companion, a mount of the mammoth herds.','Pathfinder #175','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Skysage Dedication','Skysage Dedication','2','Archetype, Dedication',NULL,NULL,'You cast occult spells read from the sky.','GW','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Exorcist Dedication','Exorcist Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in Religion and hunt restless spirits.','BotD','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_DRAGON_Dragon Mage Dedication','Dragon Mage Dedication','2','Archetype, Dedication, Dragon',NULL,NULL,'You cast arcane spells with your draconic power.','Battlezoo Ancestries: Dragons','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_ALERTEGO_Alter Ego Dedication','Alter Ego Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in Deception and keep a second persona.','DA','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_TIME_MAGE_Time Mage Dedication','Time Mage Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in Arcana or Occultism and bend time.','DA','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Firework Technician Dedication','Firework Technician Dedication','2','Archetype, Dedication',NULL,NULL,'You gain Alchemical Crafting and make fireworks each day.','G&G','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Beast Gunner Dedication','Beast Gunner Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in advanced firearms, the weapons beast guns belong to.','G&G','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Wrestler Dedication','Wrestler Dedication','2','Archetype, Dedication',NULL,NULL,'You become trained in Athletics and grapple with ease.','Lost Omens Grand Bazaar','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_SHADOWCASTER_Enhanced Familiar','Enhanced Familiar','4','Archetype',NULL,NULL,'You choose four familiar abilities each day instead of two.','SoM','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Cathartic Mage Dedication','Cathartic Mage Dedication','2','Archetype, Dedication',NULL,NULL,'Choose the emotion that fuels your catharsis.','SoM','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Elementalist Enhanced Familiar','Elementalist Enhanced Familiar','4','Archetype',NULL,'ARCHETYPE_Elementalist Dedication','You choose four familiar abilities each day instead of two.','SoM','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Gelid Ward','Gelid Ward','4','Archetype, Gelid Shard',NULL,NULL,'The gelid shard gives you cold resistance equal to half your level.','Treasure Vault','https://2e.aonprd.com/Feats.aspx');
INSERT INTO specials_archetype_cathartic_magic(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Anger','2',NULL,'','Your catharsis is fuelled by anger.','SoM','https://2e.aonprd.com'),
 ('Fear','2',NULL,'','Your catharsis is fuelled by fear.','SoM','https://2e.aonprd.com'),
 ('Grief','2',NULL,'','Your catharsis is fuelled by grief.','SoM','https://2e.aonprd.com'),
 ('Joy','2',NULL,'','Your catharsis is fuelled by joy.','SoM','https://2e.aonprd.com');
INSERT INTO spells(name,level,actions,type,traits,description,src,url) VALUES
 ('Champion''s Sacrifice','6','0','Focus','Uncommon, Champion','You take the damage and effects of an attack meant for an ally.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Lingering Composition','1','-1','Focus','Uncommon, Bard, Composition','Your next composition cantrip lasts longer if you succeed at a Performance check.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Inspire Competence','1','1','Cantrip','Uncommon, Bard, Cantrip, Composition','An ally gets a bonus to a skill check you help with.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Ki Strike','1','1','Focus','Uncommon, Monk','You focus your ki into an extra Strike that deals more damage.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Ki Rush','1','1','Focus','Uncommon, Monk','You move twice in one action and are hard to see.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Wholeness of Body','2','1','Focus','Uncommon, Monk','You heal yourself with ki.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Lay on Hands','1','1','Focus','Uncommon, Champion','Your touch heals an ally or harms an undead foe.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Lifelink Surge','4','1','Focus','Uncommon, Summoner, Link','You or your eidolon regain Hit Points over time.','SoM','https://2e.aonprd.com/Spells.aspx'),
 ('Darkvision','2','2','Spell','Divination','The target can see in darkness.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Spider Climb','2','2','Spell','Transmutation','The target gains a climb Speed.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Water Breathing','2','2','Spell','Transmutation','Targets can breathe underwater.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Pushing Gust','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Air domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Blind Ambition','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Ambition domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Face in the Crowd','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Cities domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Veil of Confidence','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Confidence domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Splash of Art','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Creation domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Cloak of Shadow','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Darkness domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Death''s Call','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Death domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Cry of Destruction','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Destruction domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Sweet Dream','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Dreams domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Hurtling Stone','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Earth domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Soothing Words','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Family domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Read Fate','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Fate domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Fire Ray','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Fire domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Unimpeded Stride','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Freedom domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Healer''s Blessing','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Healing domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Overstuff','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Indulgence domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Scholarly Recollection','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Knowledge domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Bit of Luck','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Luck domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Magic''s Vessel','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Magic domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Athletic Rush','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Might domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Moonbeam','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Moon domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Vibrant Thorns','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Nature domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Waking Nightmare','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Nightmares domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Savor the Sting','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Pain domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Charming Touch','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Passion domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Perfected Mind','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Perfection domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Protector''s Sacrifice','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Protection domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Forced Quiet','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Secrecy domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Dazzling Flash','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Sun domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Agile Feet','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Travel domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Sudden Shift','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Trickery domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Word of Truth','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Truth domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Touch of Undeath','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Undeath domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Tidal Surge','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Water domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Appearance of Wealth','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Wealth domain.','CRB','https://2e.aonprd.com/Spells.aspx'),
 ('Weapon Surge','1',NULL,'Focus','Uncommon, Cleric','Initial domain spell of the Zeal domain.','CRB','https://2e.aonprd.com/Spells.aspx');
