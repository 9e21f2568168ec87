-- Rows for the remastered general and ancestry feat-effect registrars
-- (feateffectsremastered/FeatEffectMethodsGeneralRemastered, feateffectsremasteredancestry/**, and the
-- *Remastered and CustomMixed registrars in feateffectsancestry) that are not already in ancestries.sql,
-- plus the general feats and spells the effects grant by name. GENERAL_Shield Block is here for the
-- class templates that grant it.
INSERT INTO feats_general(id,name,level,traits,actions,selectable,prof_trained,req_feats,text_descrip,src,url) VALUES
 ('GENERAL_Additional Lore','Additional Lore','1','General, Skill',NULL,'10',NULL,NULL,'You become trained in another Lore subcategory, which improves again at 3rd, 7th and 15th level.','PC1',NULL),
 ('GENERAL_Adopted Ancestry','Adopted Ancestry','1','General',NULL,'1',NULL,NULL,'Raised among another people, you can also take the ancestry feats of an ancestry you choose.','PC1',NULL),
 ('GENERAL_Diehard','Diehard','1','General',NULL,'1',NULL,NULL,'You die at dying 5 instead of dying 4.','PC1',NULL),
 ('GENERAL_Incredible Initiative','Incredible Initiative','1','General',NULL,'1',NULL,NULL,'You get a +2 bonus to initiative rolls.','PC1',NULL),
 ('GENERAL_Ancestral Paragon','Ancestral Paragon','3','General',NULL,'1',NULL,NULL,'You gain a 1st-level ancestry feat.','PC1',NULL),
 ('GENERAL_Shield Block','Shield Block','1','General','0','1',NULL,NULL,'When you would take physical damage with your shield raised, your shield absorbs some of it.','PC1',NULL);
INSERT INTO feats_gnome(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GNOME_Animal Accomplice','Animal Accomplice','1','Gnome','1','You gain a familiar, usually a small animal friend.','PC1');
INSERT INTO feats_goblin(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GOBLIN_Goblin Lore','Goblin Lore','1','Goblin','1','You become trained in Nature and Stealth (or other skills if already trained) and gain Additional Lore for Goblin Lore.','PC1');
INSERT INTO feats_halfling(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('HALFLING_Halfling Lore','Halfling Lore','1','Halfling','1','You become trained in Acrobatics and Stealth (or other skills if already trained) and gain Additional Lore for Halfling Lore.','PC1');
INSERT INTO heritages_orc(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ORC_Grave Orc','Grave Orc','1','Orc','1','You gain void resistance equal to half your level (minimum 1).','PC1');
INSERT INTO heritages_versatile(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('VERSATILE_Aiuvarin','Aiuvarin','1','Aiuvarin, Elf','1','One parent was an elf: you gain low-light vision (darkvision if you already had it) and can take elf and aiuvarin feats.','PC1'),
 ('VERSATILE_Dromaar','Dromaar','1','Dromaar, Orc','1','One parent was an orc: you gain low-light vision (darkvision if you already had it) and can take orc and dromaar feats.','PC1'),
 ('VERSATILE_Changeling','Changeling','1','Changeling','1','A hag''s child: you gain low-light vision (darkvision if you already had it) and can take changeling feats.','PC1'),
 ('VERSATILE_Nephilim','Nephilim','1','Nephilim','1','Touched by another plane: you gain low-light vision (darkvision if you already had it) and can take nephilim feats.','PC1');
INSERT INTO feats_versatile_ancestry(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('NEPHILIM_Nimble Hooves','Nimble Hooves','1','Nephilim','1','Your Speed increases by 5 feet.','PC1'),
 ('NEPHILIM_Halo','Halo','1','Nephilim','1','A halo shines above your head; you can cast light as a divine innate cantrip.','PC1'),
 ('CHANGELING_Hag''s Sight','Hag''s Sight','1','Changeling','1','You gain darkvision.','PC1');
INSERT INTO spells(name,level,actions,type,traits,cast,description,description2,shortDes,src,url) VALUES
 ('Light','1','2','Cantrip','Cantrip, Light','manipulate, concentrate','An object you touch sheds bright light like a torch.',NULL,'Make an object glow.','PC1',NULL),
 ('Faerie Fire','2','2','Spell','Light','manipulate, concentrate','Colored light outlines creatures in an area, so they cannot be concealed or invisible.',NULL,'Reveal creatures with glowing light.','PC1',NULL),
 ('Invisibility','2','2','Spell','Illusion, Subtle','manipulate, concentrate','The target becomes invisible until it acts hostilely.',NULL,'Make a creature invisible.','PC1',NULL);
INSERT INTO spellist_arcane(name,level,outdated) VALUES ('Light','0',NULL),('Invisibility','2',NULL);
INSERT INTO spellist_divine(name,level,outdated) VALUES ('Light','0',NULL),('Faerie Fire','2',NULL);
INSERT INTO spelllist_occult(name,level,outdated) VALUES ('Light','0',NULL),('Invisibility','2',NULL);
INSERT INTO spelllist_primal(name,level,outdated) VALUES ('Light','0',NULL),('Faerie Fire','2',NULL);
