-- Remastered class and archetype feat rows whose effects the class/archetype registrars apply.
INSERT INTO feats_bard(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('BARD_Hymn of Healing','Hymn of Healing','1','Bard',NULL,NULL,'You learn the hymn of healing composition spell and gain 1 Focus Point.','PC1','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_cleric(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('CLERIC_Warpriest''s Armor','Warpriest''s Armor','2','Cleric',NULL,NULL,'You become trained in heavy armor, and it improves whenever medium armor does.','PC1','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_ranger(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('RANGER_Animal Companion','Animal Companion','1','Ranger',NULL,NULL,'A young animal companion joins you on the hunt.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('RANGER_Initiate Warden','Initiate Warden','1','Ranger',NULL,NULL,'Choose a warden spell to learn and gain 1 Focus Point.','PC2','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_rogue(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('ROGUE_Minor Magic','Minor Magic','2','Rogue',NULL,NULL,'Choose a magical tradition; you gain two cantrips from it, cast with Charisma.','PC1','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_wizard(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('WIZARD_Cantrip Expansion','Cantrip Expansion','2','Wizard',NULL,NULL,'You can prepare two additional cantrips each day.','PC1','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_druid(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('DRUID_Order Explorer','Order Explorer','2','Druid',NULL,NULL,'Choose another order and gain one of its 1st-level feats.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('DRUID_Order Magic','Order Magic','4','Druid',NULL,'DRUID_Order Explorer','You learn the order spell of an order you explored.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('DRUID_Grown of Oak','Grown of Oak','6','Druid',NULL,NULL,'You can cast oaken resilience as an innate primal spell.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('DRUID_Verdant Metamorphosis','Verdant Metamorphosis','18','Druid',NULL,NULL,'You become a plant creature and can take a verdant rest.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('DRUID_True Shapeshifter','True Shapeshifter','20','Druid',NULL,NULL,'You can change between forms at will.','PC1','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_archetype(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('ARCHETYPE_Bard Dedication','Bard Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You cast occult spells like a bard and become trained in Occultism and Performance.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Inspirational Performance','Inspirational Performance','4','Archetype',NULL,'ARCHETYPE_Bard Dedication','You learn the courageous anthem composition cantrip.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Basic Bard Spellcasting','Basic Bard Spellcasting','4','Archetype',NULL,'ARCHETYPE_Bard Dedication','You gain spell slots of the lower ranks.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Druid Dedication','Druid Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'Choose an order; you cast primal spells like a druid and become trained in Nature and the order skill.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Order Spell','Order Spell','4','Archetype',NULL,'ARCHETYPE_Druid Dedication','You learn your order''s spell and gain 1 Focus Point.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Basic Druid Spellcasting','Basic Druid Spellcasting','4','Archetype',NULL,'ARCHETYPE_Druid Dedication','You gain spell slots of the lower ranks.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Fighter Dedication','Fighter Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You become trained in martial weapons and in Acrobatics or Athletics.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Opportunist','Opportunist','4','Archetype',NULL,'ARCHETYPE_Fighter Dedication','You gain the Reactive Strike reaction.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Wizard Dedication','Wizard Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You cast arcane spells from a spellbook like a wizard, choose a school and become trained in Arcana.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Arcane School Spell','Arcane School Spell','4','Archetype',NULL,'ARCHETYPE_Wizard Dedication','You learn your school''s initial spell and gain 1 Focus Point.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_Basic Wizard Spellcasting','Basic Wizard Spellcasting','4','Archetype',NULL,'ARCHETYPE_Wizard Dedication','You gain spell slots of the lower ranks.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_WITCH_Witch Dedication','Witch Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You gain a patron and a familiar and cast spells like a witch.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_WITCH_Basic Witchcraft','Basic Witchcraft','4','Archetype',NULL,'ARCHETYPE_WITCH_Witch Dedication','You gain a 1st- or 2nd-level witch feat and one more familiar ability.','PC1','https://2e.aonprd.com/Feats.aspx'),
 ('ARCHETYPE_WITCH_Basic Witch Spellcasting','Basic Witch Spellcasting','4','Archetype',NULL,'ARCHETYPE_WITCH_Witch Dedication','You gain spell slots of the lower ranks.','PC1','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_kineticist(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('KINETICIST_Elemental Familiar','Elemental Familiar','1','Kineticist',NULL,NULL,'A small elemental spirit becomes your familiar.','RoE','https://2e.aonprd.com/Feats.aspx'),
 ('KINETICIST_Elemental Overlap','Elemental Overlap','4','Kineticist',NULL,NULL,'Choose a composite impulse feat that shares one of your elements.','RoE','https://2e.aonprd.com/Feats.aspx');
INSERT INTO feats_archetype(id,name,level,traits,actions,req_feats,text_descrip,src,url) VALUES
 ('ARCHETYPE_Kineticist Dedication','Kineticist Dedication','2','Archetype, Dedication, Multiclass',NULL,NULL,'You open a kinetic gate and gain a 1st-level impulse feat.','RoE','https://2e.aonprd.com/Feats.aspx');
INSERT INTO specials_universal(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Verdant Rest','1',NULL,'','You can rest as a plant, rooted and healing.','PC1','https://2e.aonprd.com'),
 ('True Shapeshift','1',NULL,'','You can change between forms at will.','PC1','https://2e.aonprd.com');
INSERT INTO spells(name,level,actions,type,traits,description,src,url) VALUES
 ('Courageous Anthem','1','1','Cantrip','Uncommon, Bard, Cantrip, Composition','Your song grants allies a bonus to attacks, damage and saves against fear.','PC1','https://2e.aonprd.com/Spells.aspx'),
 ('Hymn of Healing','1','2','Focus','Uncommon, Bard, Composition','Your song heals a target a little each round.','PC1','https://2e.aonprd.com/Spells.aspx'),
 ('Cackle','1','1','Focus','Uncommon, Witch, Hex','You extend your hex with a burst of laughter.','PC1','https://2e.aonprd.com/Spells.aspx'),
 ('Heal Animal','1','1','Focus','Uncommon, Druid','You heal an animal.','PC1','https://2e.aonprd.com/Spells.aspx'),
 ('Cornucopia','1','2','Focus','Uncommon, Druid','You grow healing berries.','PC1','https://2e.aonprd.com/Spells.aspx'),
 ('Tempest Surge','1','2','Focus','Uncommon, Druid','A swirling storm batters a foe.','PC1','https://2e.aonprd.com/Spells.aspx'),
 ('Untamed Shift','1','1','Focus','Uncommon, Druid','You shift part of your body into an animal form.','PC1','https://2e.aonprd.com/Spells.aspx'),
 ('Wildfire','1','2','Focus','Uncommon, Druid','You set an area ablaze.','PC1','https://2e.aonprd.com/Spells.aspx'),
 ('Crushing Ground','1','2','Focus','Uncommon, Druid','The ground grips and crushes foes.','PC1','https://2e.aonprd.com/Spells.aspx'),
 ('Rising Surf','1','2','Focus','Uncommon, Druid','A wave lifts allies and knocks foes back.','PC1','https://2e.aonprd.com/Spells.aspx'),
 ('Untamed Form','1','2','Focus','Uncommon, Druid, Polymorph','You take the shape of an animal.','PC1','https://2e.aonprd.com/Spells.aspx'),
 ('Animal Form','2','2','Spell','Polymorph','You turn into a combat-ready animal.','PC1','https://2e.aonprd.com/Spells.aspx'),
 ('Oaken Resilience','2','2','Spell','Plant','The target''s skin turns hard like bark.','PC1','https://2e.aonprd.com/Spells.aspx'),
 ('Gravity Weapon','1','1','Focus','Uncommon, Ranger','Your weapon strikes with extra weight.','PC2','https://2e.aonprd.com/Spells.aspx'),
 ('Heal Companion','1','1','Focus','Uncommon, Ranger','You heal your animal companion.','PC2','https://2e.aonprd.com/Spells.aspx'),
 ('Magic Hide','1','1','Focus','Uncommon, Ranger','Your companion''s hide grows tougher.','PC2','https://2e.aonprd.com/Spells.aspx');
