-- Armor, equipment, runes and inventor modifications whose effects are registered in
-- ArmorEffectMethods, EquipmentEffectMethods, WeaponRuneEffectMethods and
-- InventorModificationEffectMethods / InventorModificationRequirementEffects.
-- Armor penalties are stored as positive sizes (checkPenalty 2 = -2 to checks, speedPenalty 5 = -5 feet).
INSERT INTO items_armor(name,level,price,proficiency,acBonus,dexCap,checkPenalty,speedPenalty,strength,bulk,armorGroup,armorTraits,traits,description,src,url) VALUES
 ('Breastplate','0','8','1','4','1','2','5','16','2','Plate','','','A fitted metal chest plate worn over padding.','CRB','https://2e.aonprd.com/Armor.aspx');
INSERT INTO items_armor_magic(name,level,price,potency,resilient,action0,action1,identity,traits,action0desc,action1desc,rune,description,src,url) VALUES
 ('Breastplate of Command','10','1000','1','1',NULL,NULL,'Breastplate','Invested, Magical',NULL,NULL,'','An imposing breastplate that lends its wearer an air of authority: +2 item bonus to Diplomacy, -2 item penalty to Hide, Sneak and Impersonate.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Breastplate of Command (Greater)','18','22000','2','2',NULL,NULL,'Breastplate','Invested, Magical',NULL,NULL,'','As the breastplate of command, with a +3 item bonus to Diplomacy and a -3 item penalty to Hide, Sneak and Impersonate.','CRB','https://2e.aonprd.com/Equipment.aspx');
INSERT INTO items_all(type,name,level,traits,price,hands,bulk,usage,description,src,url) VALUES
 ('3','Boots of Bounding','7','Invested, Magical','340',NULL,'L','worn shoes','Springy boots: +5-foot item bonus to land Speed, and they help with jumps.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('3','Boots of Bounding (Greater)','14','Invested, Magical','4250',NULL,'L','worn shoes','As boots of bounding, with a +10-foot item bonus to land Speed.','CRB','https://2e.aonprd.com/Equipment.aspx');
INSERT INTO items_property_runes_armor(name,level,traits,price,usage,description,src,url) VALUES
 ('Fire-Resistant','8','Magical','420','etched onto armor','The armor wards its wearer: resistance 5 to fire.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Fire-Resistant (Greater)','12','Magical','1650','etched onto armor','The armor wards its wearer: resistance 10 to fire.','CRB','https://2e.aonprd.com/Equipment.aspx');
INSERT INTO items_property_runes_weapons(name,level,traits,price,usage,description,src,url) VALUES
 ('Flaming','8','Fire, Magical','500','etched onto a weapon','The weapon deals an extra 1d6 fire damage on a hit.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Frost','8','Cold, Magical','500','etched onto a weapon','The weapon deals an extra 1d6 cold damage on a hit.','CRB','https://2e.aonprd.com/Equipment.aspx');
INSERT INTO specials_class_inventor_modifications_armor(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Harmonic Oscillator','1',NULL,'Inventor, Modification','Resistance to force and sonic equal to 3 + half your level.','G&G',NULL),
 ('Metallic Reactance','1',NULL,'Inventor, Modification','Resistance to acid and electricity equal to 3 + half your level.','G&G',NULL),
 ('Phlogistonic Regulator','1',NULL,'Inventor, Modification','Resistance to cold and fire equal to half your level (minimum 1).','G&G',NULL),
 ('Speed Boosters','1',NULL,'Inventor, Modification','A +5-foot status bonus to your Speed.','G&G',NULL),
 ('Energy Barrier','15',NULL,'Inventor, Modification','Resistance to every energy type equal to 2 + half your level. Needs harmonic oscillator, metallic reactance or phlogistonic regulator.','G&G',NULL);
INSERT INTO specials_class_inventor_modifications_weapon(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Hampering Spikes','1',NULL,'Inventor, Modification','Melee only. Your innovation gains the hampering and versatile P traits.','G&G',NULL),
 ('Razor Prongs','1',NULL,'Inventor, Modification','Melee only. Your innovation gains the trip and versatile S traits.','G&G',NULL);
INSERT INTO specials_class_inventor_modifications_construct(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Accelerated Mobility','1',NULL,'Inventor, Modification','Your construct''s Speed becomes 40 feet.','G&G',NULL);
