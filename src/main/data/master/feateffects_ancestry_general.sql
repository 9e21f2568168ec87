-- Rows for the general and ancestry feat-effect registrars (feateffects/FeatEffectMethodsGeneral,
-- feateffects/feateffectsancestry/**) that are not already in ancestries.sql, plus the spells and
-- the armor those effects look up by name. GENERAL_Additional Lore and GENERAL_Diehard are in
-- backgrounds.sql. GENERAL_Shield Block is here for the class templates that grant it.
INSERT INTO feats_general(id,name,level,traits,actions,selectable,prof_trained,req_feats,text_descrip,src,url) VALUES
 ('GENERAL_Toughness','Toughness','1','General',NULL,'1',NULL,NULL,'Your maximum Hit Points increase by your level.','CRB',NULL),
 ('GENERAL_Fleet','Fleet','1','General',NULL,'1',NULL,NULL,'Your Speed increases by 5 feet.','CRB',NULL),
 ('GENERAL_Canny Acumen','Canny Acumen','1','General',NULL,'1',NULL,NULL,'Pick Fortitude, Reflex, Will or Perception: you become an expert in it, and a master at 17th level.','CRB',NULL),
 ('GENERAL_Adopted Ancestry','Adopted Ancestry','1','General',NULL,'1',NULL,NULL,'Raised among another people, you can also take the ancestry feats of an ancestry you choose.','CRB',NULL),
 ('GENERAL_Armor Assist','Armor Assist','1','General, Skill',NULL,'1','Athletics',NULL,'You help yourself or an ally don armor in less time.','APG',NULL),
 ('GENERAL_Shield Block','Shield Block','1','General','0','1',NULL,NULL,'When you would take physical damage with your shield raised, your shield absorbs some of it.','CRB',NULL);
INSERT INTO feats_dwarf(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('DWARF_Dwarven Weapon Familiarity','Dwarven Weapon Familiarity','1','Dwarf','1','You are trained with battle axes, picks and warhammers, and dwarf weapons count as simpler for you.','CRB'),
 ('DWARF_Dwarven Lore','Dwarven Lore','1','Dwarf','1','You become trained in Crafting and Religion (or other skills if already trained) and in Dwarven Lore.','CRB');
INSERT INTO heritages_dwarf(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('DWARF_Forge Dwarf','Forge Dwarf','1','Dwarf','1','You gain fire resistance equal to half your level (minimum 1) and shrug off severe heat.','CRB');
INSERT INTO feats_elf(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ELF_Elven Weapon Familiarity','Elven Weapon Familiarity','1','Elf','1','You are trained with longbows, shortbows, longswords and rapiers, and elf weapons count as simpler for you.','CRB');
INSERT INTO heritages_elf(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ELF_Cavern Elf','Cavern Elf','1','Elf','1','Raised underground, you gain darkvision.','CRB'),
 ('ELF_Nimble Elf','Nimble Elf','1','Elf','1','Your Speed increases by 5 feet.','CRB');
INSERT INTO feats_gnome(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GNOME_Gnome Weapon Familiarity','Gnome Weapon Familiarity','1','Gnome','1','You are trained with glaives and kukris, and gnome weapons count as simpler for you.','CRB');
INSERT INTO heritages_gnome(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GNOME_Umbral Gnome','Umbral Gnome','1','Gnome','1','You gain darkvision.','CRB');
INSERT INTO feats_goblin(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GOBLIN_Goblin Weapon Familiarity','Goblin Weapon Familiarity','1','Goblin','1','You are trained with dogslicers and horsechoppers, and goblin weapons count as simpler for you.','CRB');
INSERT INTO feats_halfling(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('HALFLING_Halfling Weapon Familiarity','Halfling Weapon Familiarity','1','Halfling','1','You are trained with slings, halfling sling staves and shortswords, and halfling weapons count as simpler for you.','CRB');
INSERT INTO heritages_halfling(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('HALFLING_Twilight Halfling','Twilight Halfling','1','Halfling','1','You gain low-light vision.','CRB');
INSERT INTO heritages_hobgoblin(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('HOBGOBLIN_Smokeworker Hobgoblin','Smokeworker Hobgoblin','1','Hobgoblin','1','You gain fire resistance equal to half your level (minimum 1) and see through smoke more easily.','Lost Omens Character Guide');
INSERT INTO heritages_leshy(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('LESHY_Fungus Leshy','Fungus Leshy','1','Leshy','1','Your fungal body thrives in the dark: you gain darkvision.','Lost Omens Character Guide');
INSERT INTO feats_orc(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ORC_Orc Weapon Familiarity','Orc Weapon Familiarity','1','Orc','1','You are trained with falchions and greataxes, and orc weapons count as simpler for you.','APG');
INSERT INTO heritages_orc(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ORC_Grave Orc','Grave Orc','1','Orc','1','You gain negative resistance equal to half your level (minimum 1).','APG');
INSERT INTO heritages_catfolk(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('CATFOLK_Winter Catfolk','Winter Catfolk','1','Catfolk','1','Your thick fur gives you cold resistance equal to half your level (minimum 1).','APG');
INSERT INTO heritages_tengu(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('TENGU_Stormtossed Tengu','Stormtossed Tengu','1','Tengu','1','You gain electricity resistance equal to half your level (minimum 1).','APG');
INSERT INTO feats_skeleton(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('SKELETON_As in Life, So in Death','As in Life, So in Death','1','Skeleton','1','You gain the Adopted Ancestry feat for any ancestry, likely the one you had in life.','BotD');
INSERT INTO feats_android(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ANDROID_Nightvision Adaptation','Nightvision Adaptation','1','Android','1','Your optics adjust to darkness: you gain darkvision.','Lost Omens Ancestry Guide');
INSERT INTO heritages_fetchling(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('FETCHLING_Deep Fetchling','Deep Fetchling','1','Fetchling','1','Your eyes are made for the deepest shadows: you gain darkvision.','Lost Omens Ancestry Guide');
INSERT INTO heritages_fleshwarp(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('FLESHWARP_Cataphract Fleshwarp','Cataphract Fleshwarp','1','Fleshwarp','1','Your body was reshaped to carry armor; you gain the Armor Assist skill feat.','Lost Omens Impossible Lands');
INSERT INTO heritages_kitsune(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('KITSUNE_Frozen Wind Kitsune','Frozen Wind Kitsune','1','Kitsune','1','You gain cold resistance equal to half your level (minimum 1).','Lost Omens Ancestry Guide');
INSERT INTO feats_sprite(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('SPRITE_Fey Magic','Fey Magic','9','Sprite','1','You can cast faerie fire and invisibility once per day each as 2nd-rank primal innate spells.','Lost Omens Ancestry Guide');
INSERT INTO heritages_poppet(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('POPPET_Ghost Poppet','Ghost Poppet','1','Poppet','1','A fragment of a soul protects you: negative resistance equal to half your level (minimum 1).','Lost Omens Grand Bazaar');
INSERT INTO feats_poppet(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('POPPET_Quadruped','Quadruped','1','Poppet','1','Built with four legs, your Speed is 30 feet.','Lost Omens Grand Bazaar');
INSERT INTO heritages_nagaji(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('NAGAJI_Venomshield Nagaji','Venomshield Nagaji','1','Nagaji','1','You gain poison resistance equal to half your level (minimum 1).','Lost Omens Impossible Lands');
INSERT INTO heritages_gnoll(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GNOLL_Witch Gnoll','Witch Gnoll','1','Gnoll','1','You can cast ghost sound as an occult innate cantrip.','Lost Omens Mwangi Expanse');
INSERT INTO heritages_versatile(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('VERSATILE_Aasimar','Aasimar','1','Aasimar','1','Celestial blood: you gain low-light vision (darkvision if you already had it) and can take aasimar feats.','APG'),
 ('VERSATILE_Tiefling','Tiefling','1','Tiefling','1','Fiendish blood: you gain low-light vision (darkvision if you already had it) and can take tiefling feats.','APG'),
 ('VERSATILE_Dhampir','Dhampir','1','Dhampir','1','Vampiric blood: you gain low-light vision (darkvision if you already had it) and can take dhampir feats.','APG'),
 ('VERSATILE_Changeling','Changeling','1','Changeling','1','A hag''s child: you gain low-light vision (darkvision if you already had it) and can take changeling feats.','APG'),
 ('VERSATILE_Duskwalker','Duskwalker','1','Duskwalker','1','Reborn by psychopomps: you gain low-light vision (darkvision if you already had it) and can take duskwalker feats.','APG'),
 ('VERSATILE_Beastkin','Beastkin','1','Beastkin','1','Half animal: you gain low-light vision (darkvision if you already had it) and can take beastkin feats.','APG'),
 ('VERSATILE_Reflection','Reflection','1','Reflection','1','A mirror double made real: you gain low-light vision (darkvision if you already had it) and can take reflection feats.','DA'),
 ('VERSATILE_Aphorite','Aphorite','1','Aphorite','1','Touched by Axis: you gain low-light vision (darkvision if you already had it) and can take aphorite feats.','Lost Omens Ancestry Guide'),
 ('VERSATILE_Ganzi','Ganzi','1','Ganzi','1','Touched by the Maelstrom: you gain low-light vision (darkvision if you already had it) and can take ganzi feats.','Lost Omens Ancestry Guide'),
 ('VERSATILE_Ifrit','Ifrit','1','Ifrit','1','Descended from fire genies: you gain low-light vision (darkvision if you already had it) and can take ifrit feats.','Lost Omens Ancestry Guide'),
 ('VERSATILE_Oread','Oread','1','Oread','1','Descended from earth genies: you gain low-light vision (darkvision if you already had it) and can take oread feats.','Lost Omens Ancestry Guide');
INSERT INTO feats_versatile_ancestry(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('AASIMAR_Halo','Halo','1','Aasimar','1','A halo shines above your head; you can cast light as a divine innate cantrip.','APG'),
 ('AASIMAR_Celestial Eyes','Celestial Eyes','1','Aasimar','1','You gain darkvision.','APG'),
 ('CHANGELING_Hag''s Sight','Hag''s Sight','1','Changeling','1','You gain darkvision.','APG'),
 ('DHAMPIR_Eyes of the Night','Eyes of the Night','1','Dhampir','1','You gain darkvision.','APG'),
 ('TIEFLING_Fiendish Eyes','Fiendish Eyes','1','Tiefling','1','You gain darkvision.','APG'),
 ('TIEFLING_Nimble Hooves','Nimble Hooves','1','Tiefling','1','Your Speed increases by 5 feet.','APG');
INSERT INTO spells(name,level,actions,type,traits,cast,description,description2,shortDes,src,url) VALUES
 ('Light','1','2','Cantrip','Cantrip, Light','somatic, verbal','An object you touch sheds bright light like a torch.',NULL,'Make an object glow.','CRB',NULL),
 ('Ghost Sound','1','2','Cantrip','Cantrip, Auditory, Illusion','somatic, verbal','You create an illusory sound nearby.',NULL,'Create a false sound.','CRB',NULL),
 ('Faerie Fire','2','2','Spell','Light','somatic, verbal','Colored light outlines creatures in an area, so they cannot be concealed or invisible.',NULL,'Reveal creatures with glowing light.','CRB',NULL),
 ('Invisibility','2','2','Spell','Illusion','material, somatic','The target becomes invisible until it acts hostilely.',NULL,'Make a creature invisible.','CRB',NULL);
INSERT INTO spellist_arcane(name,level,outdated) VALUES ('Light','0',NULL),('Ghost Sound','0',NULL),('Invisibility','2',NULL);
INSERT INTO spellist_divine(name,level,outdated) VALUES ('Light','0',NULL),('Faerie Fire','2',NULL);
INSERT INTO spelllist_occult(name,level,outdated) VALUES ('Light','0',NULL),('Ghost Sound','0',NULL),('Invisibility','2',NULL);
INSERT INTO spelllist_primal(name,level,outdated) VALUES ('Light','0',NULL),('Faerie Fire','2',NULL);
INSERT INTO items_armor(name,level,price,proficiency,acBonus,dexCap,checkPenalty,speedPenalty,strength,bulk,armorGroup,armorTraits,traits,description,src,url) VALUES
 ('Dragon Empowered Scales','0','0','3','2','3','0','0','0','0','','','Dragon','Your own scales, able to carry armor runes.','Battlezoo Ancestries: Dragons','');
-- Universal ancestry feats (feat group "General Ancestry Feat"), open to every ancestry.
INSERT INTO feats_general_ancestry(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ANCESTRY_Fey Influence','Fey Influence','5','Rare','1','Touched by strong fey magic, you become trained in primal spell attacks and DCs and gain the fey trait and a fey feature with a once-a-day primal innate spell.','Lost Omens Impossible Lands');
