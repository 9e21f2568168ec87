-- Specials rows registered by the Specials* classes.
INSERT INTO specials_class_alchemist(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Research Field','1',NULL,'','Your field of alchemical study; it grants benefits at levels 5, 7, 11, 13 and 17.','CRB',NULL),
 ('Alchemy','1',NULL,'','You can create alchemical items and carry a formula book.','CRB',NULL),
 ('Infused Reagents','1',NULL,'','Each day you gain reagents to make infused alchemical items.','CRB',NULL);
INSERT INTO specials_class_alchemist_research_fields(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Bomber','1',NULL,'','You specialise in explosive bombs.','CRB',NULL),
 ('Chirurgeon','1',NULL,'','You specialise in healing elixirs.','CRB',NULL),
 ('Mutagenist','1',NULL,'','You specialise in mutagens.','CRB',NULL),
 ('Toxicologist','1',NULL,'','You specialise in poisons.','APG',NULL);
INSERT INTO other_alchemist_research_fields(name,field,infusions,potency,greaterField,perfection) VALUES
 ('Bomber','Your bombs can splash only on foes, or splash farther.','Pick two simple bombs to make free each day.','Your perpetual bombs improve to moderate versions.','Your bombs deal extra splash damage.','Your perpetual bombs improve to greater versions.'),
 ('Chirurgeon','You can use Crafting in place of Medicine, and your healing elixirs heal more.','Pick two simple healing elixirs to make free each day.','Your perpetual elixirs improve to moderate versions.','Your elixirs of life also counteract afflictions.','Your perpetual elixirs improve to greater versions.'),
 ('Mutagenist','You can end a mutagen early to gain its benefit again.','Pick two simple mutagens to make free each day.','Your perpetual mutagens improve to moderate versions.','You can be under two mutagens at once.','Your perpetual mutagens improve to greater versions.'),
 ('Toxicologist','Your poisons use your class DC and can be applied quickly.','Pick two simple poisons to make free each day.','Your perpetual poisons improve to moderate versions.','Your poisons ignore some resistances.','Your perpetual poisons improve to greater versions.');
INSERT INTO specials_class_champion(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Champion''s Cause','1',NULL,'','Your cause grants a champion reaction and a devotion spell.','CRB',NULL),
 ('Divine Ally','3',NULL,'','A divine ally: a blade, a shield or a steed.','CRB',NULL),
 ('Deity and Cause','1',NULL,'','You follow a deity and a cause of matching alignment.','CRB',NULL);
INSERT INTO specials_class_champion_causes(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Paladin','1',NULL,'Good, Lawful','Honourable defender; Retributive Strike.','CRB',NULL),
 ('Redeemer','1',NULL,'Good, Neutral','Merciful guide; Glimpse of Redemption.','CRB',NULL),
 ('Liberator','1',NULL,'Good, Chaotic','Defender of freedom; Liberating Step.','CRB',NULL),
 ('Tyrant','1',NULL,'Evil, Lawful','Domineering ruler; Iron Command.','APG',NULL),
 ('Desecrator','1',NULL,'Evil, Neutral','Corrupter of the holy; Selfish Shield.','APG',NULL),
 ('Antipaladin','1',NULL,'Evil, Chaotic','Destroyer; Destructive Vengeance.','APG',NULL);
INSERT INTO specials_class_champion_reactions(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Retributive Strike','1','0','Champion','Reduce damage to an ally and strike the attacker.','CRB',NULL),
 ('Glimpse of Redemption','1','0','Champion','Make a foe choose between harming an ally or being weakened.','CRB',NULL),
 ('Liberating Step','1','0','Champion','Protect an ally from a grab or restraint and let them step.','CRB',NULL),
 ('Iron Command','1','0','Champion, Emotion, Mental','Punish a foe who harms you unless it kneels.','APG',NULL),
 ('Selfish Shield','1','0','Champion','Gain resistance against a foe who damages you.','APG',NULL),
 ('Destructive Vengeance','1','0','Champion','Take extra damage to deal damage to your attacker.','APG',NULL);
INSERT INTO specials_class_champion_divine_ally(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Blade Ally','3',NULL,'','Your weapon gains a property rune effect.','CRB',NULL),
 ('Shield Ally','3',NULL,'','Your shield gains extra Hardness and Hit Points.','CRB',NULL),
 ('Steed Ally','3',NULL,'','You gain a young animal companion that serves as your mount.','CRB',NULL);
INSERT INTO specials_class_cleric(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Doctrine','1',NULL,'','Your doctrine shapes your training as you grow.','CRB',NULL),
 ('Divine Font','1',NULL,'','Extra slots to cast heal or harm.','CRB',NULL),
 ('Deity','1',NULL,'','You serve a deity, who grants your domains and favoured weapon.','CRB',NULL);
INSERT INTO specials_class_cleric_fonts(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Healing Font','1',NULL,'','Extra slots for heal spells.','CRB',NULL),
 ('Harmful Font','1',NULL,'','Extra slots for harm spells.','CRB',NULL);
INSERT INTO specials_class_cleric_doctrines(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Cloistered Cleric','1',NULL,'','A devoted scholar: Domain Initiate and stronger spellcasting.','CRB',NULL),
 ('Warpriest','1',NULL,'','A warrior of faith: armour, Shield Block and better weapons.','CRB',NULL);
INSERT INTO specials_class_gunslinger(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Gunslinger''s Way','1',NULL,'','Your way grants a reload action, deeds and a skill.','G&G',NULL),
 ('Singular Expertise','1',NULL,'','Bonus damage with firearms and crossbows.','G&G',NULL);
INSERT INTO specials_class_gunslinger_deeds(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Way of the Drifter','1',NULL,'','Mobile fighter with a gun and a melee weapon; Acrobatics.','G&G',NULL),
 ('Way of the Pistolero','1',NULL,'','Quick duelist with a pistol; Deception or Intimidation.','G&G',NULL),
 ('Way of the Sniper','1',NULL,'','Precise shooter from hiding; Stealth.','G&G',NULL),
 ('Way of the Vanguard','1',NULL,'','Heavy weapons that clear a path; Athletics.','G&G',NULL),
 ('Way of the Triggerbrand','1',NULL,'','Combination weapons for melee and range; Thievery.','Lost Omens Impossible Lands',NULL);
INSERT INTO specials_class_gunslinger_deeds_actions(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Reloading Strike','1','1','Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Into the Fray','1','1','Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Finish the Job','9','1','Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Drifter''s Wake','15',NULL,'Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Raconteur''s Reload','1','1','Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Ten Paces','1','1','Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Pistolero''s Retort','9','0','Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Grim Swagger','15',NULL,'Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Covered Reload','1','1','Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('One Shot, One Kill','1','1','Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Vital Shot','9',NULL,'Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Ghost Shot','15','1','Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Clear a Path','1','1','Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Living Fortification','1','1','Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Spinning Crush','9','2','Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Siegebreaker','15',NULL,'Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Touch and Go','1','1','Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Spring the Trap','1','-1','Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Wind Them Up','9',NULL,'Gunslinger','A gunslinger deed granted by your way.','G&G',NULL),
 ('Break Them Down','15',NULL,'Gunslinger','A gunslinger deed granted by your way.','G&G',NULL);
INSERT INTO specials_class_investigator(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Methodology','1',NULL,'','How you investigate; grants skills and feats.','APG',NULL),
 ('Strategic Strike','1',NULL,'','Precision damage when you strike using a stratagem.','APG',NULL),
 ('Devise a Stratagem','1','1','Concentrate, Fortune','Roll your next attack in advance and use Intelligence.','APG',NULL);
INSERT INTO specials_class_investigator_methodologies(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Alchemical Sciences','1',NULL,'','Crafting, Alchemical Crafting and versatile vials.','APG',NULL),
 ('Empiricism','1',NULL,'','An Intelligence-based skill and Thats Odd.','APG',NULL),
 ('Forensic Medicine','1',NULL,'','Medicine, Forensic Acumen and Battle Medicine.','APG',NULL),
 ('Interrogation','1',NULL,'','Diplomacy and No Cause for Alarm.','APG',NULL);
INSERT INTO specials_class_kineticist(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Kinetic Gate','1',NULL,'','Open a single gate to one element or a dual gate to two.','RoE',NULL),
 ('Base Kinesis','1','1','Impulse, Kineticist, Primal','Move or shape a small amount of your element.','RoE',NULL),
 ('Extract Element','1','2','Impulse, Kineticist, Primal','Draw your element out of a creature made of it.','RoE',NULL),
 ('Elemental Blast','1','1','Attack, Impulse, Kineticist, Primal','Attack with a blast of your element.','RoE',NULL),
 ('First Gate''s Threshold','5',NULL,'','Expand the portal or fork the path.','RoE',NULL),
 ('Second Gate''s Threshold','9',NULL,'','Expand the portal or fork the path.','RoE',NULL),
 ('Third Gate''s Threshold','13',NULL,'','Expand the portal or fork the path.','RoE',NULL),
 ('Fourth Gate''s Threshold','17',NULL,'','Expand the portal or fork the path.','RoE',NULL);
INSERT INTO specials_class_kineticist_gates(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Single Gate','1',NULL,'','One element, with an extra impulse of it.','RoE',NULL),
 ('Dual Gate','1',NULL,'','Two elements, with an extra impulse.','RoE',NULL);
INSERT INTO specials_class_kineticist_gate_thresholds(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Expand the Portal','5',NULL,'','Add a new element, or a junction for one you have.','RoE',NULL),
 ('Fork the Path','5',NULL,'','Gain a new impulse feat.','RoE',NULL);
INSERT INTO specials_class_summoner(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Eidolon','1',NULL,'','Your bonded eidolon; its type sets your tradition and a skill.','SoM',NULL),
 ('Act Together','1',NULL,'','You and your eidolon act in tandem.','SoM',NULL),
 ('Manifest Eidolon','1','3','Concentrate, Conjuration, Manipulate, Summoner','Call your eidolon to your side.','SoM',NULL);
INSERT INTO specials_class_summoner_eidolons(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Angel','1',NULL,'','Divine messenger; Religion.','SoM',NULL),
 ('Beast','1',NULL,'','Primal beast; Nature.','SoM',NULL),
 ('Construct','1',NULL,'','Arcane construct; Crafting.','SoM',NULL),
 ('Demon','1',NULL,'','Fiendish tempter; Religion.','SoM',NULL),
 ('Dragon','1',NULL,'','Draconic ally; Arcana.','SoM',NULL),
 ('Fey','1',NULL,'','Mischievous fey; Nature.','SoM',NULL),
 ('Plant','1',NULL,'','Living plant; Nature.','SoM',NULL),
 ('Undead','1',NULL,'','Restless undead; Religion.','SoM',NULL),
 ('Anger Phantom','1',NULL,'','Spirit of fury; Occultism.','SoM',NULL),
 ('Devotion Phantom','1',NULL,'','Spirit of duty; Occultism.','SoM',NULL);
INSERT INTO specials_class_thaumaturge(name,level,actions,traits,text_descrip,src,url) VALUES
 ('First Implement','1',NULL,'','Your first implement and its initial benefit.','DA',NULL),
 ('Second Implement','5',NULL,'','A second implement.','DA',NULL),
 ('Third Implement','15',NULL,'','A third implement.','DA',NULL),
 ('Exploit Vulnerability','1','1','Esoterica, Manipulate, Thaumaturge','Find a weakness and deal extra damage.','DA',NULL);
INSERT INTO specials_class_thaumaturge_implements(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Amulet','1',NULL,'','Protection against harm.','DA',NULL),
 ('Bell','1',NULL,'','Sound that disrupts the mind and body.','DA',NULL),
 ('Chalice','1',NULL,'','A vessel of restoring fluid.','DA',NULL),
 ('Lantern','1',NULL,'','Light that reveals the hidden.','DA',NULL),
 ('Mirror','1',NULL,'','A reflection that splits your position.','DA',NULL),
 ('Regalia','1',NULL,'','Symbols of authority.','DA',NULL),
 ('Tome','1',NULL,'','Knowledge of many subjects.','DA',NULL),
 ('Wand','1',NULL,'','A focus for blasting magic.','DA',NULL),
 ('Weapon','1',NULL,'','A weapon as an implement.','DA',NULL);
INSERT INTO other_thaumaturge_implements(name,description,initial,actionName,action,traits,actionDesc,adept,intensify,paragon,src,url) VALUES
 ('Amulet','Protection against harm.','Use Amulets Abeyance to grant resistance to an ally.','Amulet''s Abeyance','0','Magical, Manipulate, Thaumaturge','Grant resistance to damage from a triggering attack.','Adept benefit at 7th level.','Intensified with Intensify Vulnerability.','Paragon benefit at 17th level.','DA',NULL),
 ('Bell','Sound that disrupts the mind and body.','Ring the bell to weaken a foe who targets you.','Ring Bell','0','Auditory, Enchantment, Magical, Thaumaturge','Make a foe stupefied or clumsy.','Adept benefit at 7th level.','Intensified with Intensify Vulnerability.','Paragon benefit at 17th level.','DA',NULL),
 ('Chalice','A vessel of restoring fluid.','Drink from the chalice to heal or gain temporary Hit Points.','Drink from the Chalice','1','Magical, Manipulate, Necromancy, Thaumaturge','Heal or gain temporary Hit Points.','Adept benefit at 7th level.','Intensified with Intensify Vulnerability.','Paragon benefit at 17th level.','DA',NULL),
 ('Lantern','Light that reveals the hidden.','Your lantern reveals hidden things and gives a bonus to Seek.',NULL,NULL,NULL,NULL,'Adept benefit at 7th level.','Intensified with Intensify Vulnerability.','Paragon benefit at 17th level.','DA',NULL),
 ('Mirror','A reflection that splits your position.','Create a reflection of yourself and act from either place.','Mirrors Reflection','1','Concentrate, Illusion, Magical, Manipulate, Thaumaturge','Create a reflection of yourself nearby.','Adept benefit at 7th level.','Intensified with Intensify Vulnerability.','Paragon benefit at 17th level.','DA',NULL),
 ('Regalia','Symbols of authority.','Gain a bonus to Deception, Diplomacy and Intimidation and inspire allies.',NULL,NULL,NULL,NULL,'Adept benefit at 7th level.','Intensified with Intensify Vulnerability.','Paragon benefit at 17th level.','DA',NULL),
 ('Tome','Knowledge of many subjects.','Gain a bonus to Recall Knowledge and extra trained skills.',NULL,NULL,NULL,NULL,'Adept benefit at 7th level.','Intensified with Intensify Vulnerability.','Paragon benefit at 17th level.','DA',NULL),
 ('Wand','A focus for blasting magic.','Use Fling Magic to blast a foe.','Fling Magic','2','Attack, Evocation, Magical, Manipulate, Thaumaturge','Deal damage of a chosen type at range.','Adept benefit at 7th level.','Intensified with Intensify Vulnerability.','Paragon benefit at 17th level.','DA',NULL),
 ('Weapon','A weapon as an implement.','Use Implements Interruption to strike a foe who acts.','Implement''s Interruption','0','Thaumaturge','Strike a foe that uses a concentrate or manipulate action.','Adept benefit at 7th level.','Intensified with Intensify Vulnerability.','Paragon benefit at 17th level.','DA',NULL);
INSERT INTO specials_class_witch(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Patron','1',NULL,'','Your patron sets your spell list, a skill, a hex cantrip and a granted spell.','APG',NULL),
 ('Familiar','1',NULL,'','Your familiar, through which your patron teaches you spells.','APG',NULL);
INSERT INTO specials_class_witch_patrons(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Curse','1',NULL,'','Occult; Occultism; Evil Eye.','APG',NULL),
 ('Fate','1',NULL,'','Occult; Occultism; Nudge Fate.','APG',NULL),
 ('Fervor','1',NULL,'','Divine; Religion; Stoke the Heart.','APG',NULL),
 ('Night','1',NULL,'','Occult; Occultism; Shroud of Night.','APG',NULL),
 ('Rune','1',NULL,'','Arcane; Arcana; Discern Secrets.','APG',NULL),
 ('Wild','1',NULL,'','Primal; Nature; Wilding Word.','APG',NULL),
 ('Winter','1',NULL,'','Primal; Nature; Clinging Ice.','APG',NULL);
INSERT INTO specials_class_wizard(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Arcane School','1',NULL,'','Your school grants a school spell and extra slots.','CRB',NULL),
 ('Arcane Thesis','1',NULL,'','Your thesis, a special study of magic.','CRB',NULL),
 ('Arcane Bond','1',NULL,'','Drain your bonded item to recall a spell.','CRB',NULL);
INSERT INTO specials_arcane_schools(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Abjuration','1',NULL,'','Protective magic; Protective Ward.','CRB',NULL),
 ('Conjuration','1',NULL,'','Summoning magic; Augment Summoning.','CRB',NULL),
 ('Divination','1',NULL,'','Knowledge magic; Diviners Sight.','CRB',NULL),
 ('Enchantment','1',NULL,'','Mind magic; Charming Words.','CRB',NULL),
 ('Evocation','1',NULL,'','Energy magic; Force Bolt.','CRB',NULL),
 ('Illusion','1',NULL,'','Deceptive magic; Warped Terrain.','CRB',NULL),
 ('Necromancy','1',NULL,'','Life and death magic; Call of the Grave.','CRB',NULL),
 ('Transmutation','1',NULL,'','Changing magic; Physical Boost.','CRB',NULL),
 ('Universalist','1',NULL,'','All schools; Hand of the Apprentice and an extra wizard feat.','CRB',NULL);
INSERT INTO specials_class_wizard_theses(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Improved Familiar Attunement','1',NULL,'','A familiar with extra abilities.','CRB',NULL),
 ('Metamagical Experimentation','1',NULL,'','A 1st-level metamagic feat.','CRB',NULL),
 ('Spell Blending','1',NULL,'','Trade slots for higher-level slots.','CRB',NULL),
 ('Spell Substitution','1',NULL,'','Swap a prepared spell with 10 minutes of study.','CRB',NULL),
 ('Staff Nexus','1',NULL,'','Begin with a makeshift staff you can improve.','CRB',NULL);
