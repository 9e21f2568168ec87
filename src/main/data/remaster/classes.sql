-- Class templates and casters (remastered). classes_new rows for the remastered templates, the class
-- specials and choice lists they and their specials look up by name, and class feats.
INSERT INTO classes_new(name,traits,keyAbility,hp,perception,saves,skills,attacks,defenses,classDC,spells,description,src,url) VALUES
 ('Bard','','Charisma','8 plus your Constitution modifier','Expert','Fortitude: Trained<br>Reflex: Trained<br>Will: Expert','Occultism, Performance<br>4 plus Intelligence modifier','Trained in simple weapons and unarmed','Trained in light armor and unarmored defense','','Trained in occult spell attack and DC','A performer whose art is occult magic.','PC1','https://2e.aonprd.com/Classes.aspx'),
 ('Cleric','','Wisdom','8 plus your Constitution modifier','Trained','Fortitude: Trained<br>Reflex: Trained<br>Will: Expert','Religion, plus one by deity<br>2 plus Intelligence modifier','Trained in simple weapons and unarmed','Trained in unarmored defense','','Trained in divine spell attack and DC','A servant of a deity who casts divine spells.','PC1','https://2e.aonprd.com/Classes.aspx'),
 ('Druid','','Wisdom','8 plus your Constitution modifier','Trained','Fortitude: Trained<br>Reflex: Trained<br>Will: Expert','Nature, plus your order skill<br>2 plus Intelligence modifier','Trained in simple weapons and unarmed','Trained in light and medium armor and unarmored defense','','Trained in primal spell attack and DC','A guardian of nature who casts primal spells.','PC1','https://2e.aonprd.com/Classes.aspx'),
 ('Fighter','','Strength or Dexterity','10 plus your Constitution modifier','Expert','Fortitude: Expert<br>Reflex: Expert<br>Will: Trained','Acrobatics or Athletics<br>3 plus Intelligence modifier','Expert in simple, martial and unarmed; trained in advanced weapons','Trained in all armor and unarmored defense','Trained','','A master of weapons and armor who excels in battle.','PC1','https://2e.aonprd.com/Classes.aspx'),
 ('Ranger','','Strength or Dexterity','10 plus your Constitution modifier','Expert','Fortitude: Expert<br>Reflex: Expert<br>Will: Trained','Nature, Survival<br>4 plus Intelligence modifier','Trained in simple, martial and unarmed','Trained in light and medium armor and unarmored defense','Trained','','A hunter and tracker who marks prey.','PC1','https://2e.aonprd.com/Classes.aspx'),
 ('Rogue','','Dexterity or other','8 plus your Constitution modifier','Expert','Fortitude: Trained<br>Reflex: Expert<br>Will: Expert','Stealth<br>7 plus Intelligence modifier','Trained in simple, martial and unarmed','Trained in light armor and unarmored defense','Trained','','A skilled opportunist who strikes where foes are weak.','PC1','https://2e.aonprd.com/Classes.aspx'),
 ('Witch','','Intelligence','6 plus your Constitution modifier','Trained','Fortitude: Trained<br>Reflex: Trained<br>Will: Expert','Patron skill<br>3 plus Intelligence modifier','Trained in simple weapons and unarmed','Trained in unarmored defense','','Trained in spell attack and DC of your patron tradition','A caster who draws power from a mysterious patron.','PC1','https://2e.aonprd.com/Classes.aspx'),
 ('Wizard','','Intelligence','6 plus your Constitution modifier','Trained','Fortitude: Trained<br>Reflex: Trained<br>Will: Expert','Arcana<br>2 plus Intelligence modifier','Trained in club, crossbow, dagger, heavy crossbow, staff and unarmed','Trained in unarmored defense','','Trained in arcane spell attack and DC','A scholar of arcane magic.','PC1','https://2e.aonprd.com/Classes.aspx');

INSERT INTO specials_class_bard(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Muse','1',NULL,'','The source of your inspiration.','PC1',NULL),
 ('Composition Spells','1',NULL,'','Spells that shape your performance, such as Courageous Anthem.','PC1',NULL);

INSERT INTO specials_class_bard_muses(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Enigma','1',NULL,'','A muse of secrets; gain Bardic Lore.','PC1',NULL),
 ('Maestro','1',NULL,'','A muse of music; gain Lingering Composition.','PC1',NULL),
 ('Polymath','1',NULL,'','A muse of many talents; gain Versatile Performance.','PC1',NULL),
 ('Warrior','1',NULL,'','A muse of battle; gain Martial Performance.','PC1',NULL);

INSERT INTO specials_class_druid(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Druidic Order','1',NULL,'','Choose the order you belong to.','PC1',NULL),
 ('Voice of Nature','1',NULL,'','Communicate with animals and plants.','PC1',NULL);

INSERT INTO specials_class_druid_orders(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Animal Order','1',NULL,'','Gain an animal companion; trained in Athletics.','PC1',NULL),
 ('Leaf Order','1',NULL,'','Gain a leshy familiar; trained in Diplomacy.','PC1',NULL),
 ('Storm Order','1',NULL,'','Command wind and weather; trained in Acrobatics.','PC1',NULL),
 ('Untamed Order','1',NULL,'','Change your shape; trained in Intimidation.','PC1',NULL),
 ('Flame Order','1',NULL,'','Master of fire; trained in Acrobatics.','PC1',NULL),
 ('Stone Order','1',NULL,'','Master of earth; trained in Crafting.','PC1',NULL),
 ('Wave Order','1',NULL,'','Master of water; trained in Medicine.','PC1',NULL);

INSERT INTO specials_class_fighter(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Reactive Strike','1','0','','React to strike a foe that acts carelessly within reach.','PC1',NULL),
 ('Fighter Weapon Mastery','5',NULL,'','Choose a weapon group; you become master with its simple and martial weapons.','PC1',NULL),
 ('Battlefield Surveyor','7',NULL,'','Perception rises to master, with a bonus to initiative.','PC1',NULL),
 ('Combat Flexibility','9',NULL,'','Each day, gain a fighter feat of 8th level or lower.','PC1',NULL),
 ('Weapon Legend','13',NULL,'','Choose a weapon group for legendary proficiency.','PC1',NULL),
 ('Improved Flexibility','15',NULL,'','Each day, gain a fighter feat of 14th level or lower.','PC1',NULL);

INSERT INTO specials_class_ranger(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Hunt Prey','1','1','','Designate one creature as your prey.','PC1',NULL),
 ('Hunter''s Edge','1',NULL,'','Choose the benefit you gain against your prey.','PC1',NULL);

INSERT INTO specials_class_ranger_edges(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Flurry','1',NULL,'','Lower multiple attack penalty against your prey.','PC1',NULL),
 ('Precision','1',NULL,'','Extra precision damage on the first hit against your prey each round.','PC1',NULL),
 ('Outwit','1',NULL,'','Bonuses to skill checks and AC against your prey.','PC1',NULL);

INSERT INTO specials_class_rogue(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Rogue''s Racket','1',NULL,'','Choose the kind of rogue you are.','PC1',NULL),
 ('Sneak Attack','1',NULL,'','Extra precision damage against off-guard foes.','PC1',NULL);

INSERT INTO specials_class_rogue_rackets(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Ruffian Racket','1',NULL,'','Brute-force rogue; medium armor and Intimidation.','PC1',NULL),
 ('Scoundrel Racket','1',NULL,'','Charming trickster; Deception and Diplomacy.','PC1',NULL),
 ('Thief Racket','1',NULL,'','Adds Dexterity to damage with finesse weapons; Thievery.','PC1',NULL),
 ('Mastermind Racket','1',NULL,'','Studies targets to exploit weaknesses; Society.','PC1',NULL);

INSERT INTO feats_bard(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('BARD_Bardic Lore','Bardic Lore','1','Bard',NULL,'1','Recall knowledge on any subject with a special lore.','PC1'),
 ('BARD_Lingering Composition','Lingering Composition','1','Bard',NULL,'1','Make a composition last longer.','PC1'),
 ('BARD_Versatile Performance','Versatile Performance','1','Bard',NULL,'1','Use Performance in place of other social skills.','PC1'),
 ('BARD_Martial Performance','Martial Performance','1','Bard',NULL,'1','Gain training in martial weapons.','PC1');

INSERT INTO feats_druid(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('DRUID_Animal Companion','Animal Companion','1','Druid',NULL,'1','Gain a young animal companion.','PC1'),
 ('DRUID_Leshy Familiar','Leshy Familiar','1','Druid',NULL,'1','Gain a leshy familiar.','PC1'),
 ('DRUID_Storm Born','Storm Born','1','Druid',NULL,'1','Weather does not hinder your senses or spells.','PC1'),
 ('DRUID_Wild Shape','Wild Shape','1','Druid',NULL,'1','Learn the untamed form order spell.','PC1'),
 ('DRUID_Fire Lung','Fire Lung','1','Druid',NULL,'1','Resist smoke and breathe out heat.','PC1'),
 ('DRUID_Steadying Stone','Steadying Stone','1','Druid',NULL,'1','Keep your footing on uneven ground.','PC1'),
 ('DRUID_Shore Step','Shore Step','1','Druid',NULL,'1','Move through water and shallows with ease.','PC1');

INSERT INTO feats_fighter(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('FIGHTER_Power Attack','Power Attack','1','Fighter, Flourish','2','1','Make a heavy Strike that deals an extra damage die.','PC1');

INSERT INTO feats_ranger(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('RANGER_Hunted Shot','Hunted Shot','1','Ranger, Flourish','1','1','Make two ranged Strikes against your prey.','PC1');

INSERT INTO feats_rogue(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('ROGUE_Nimble Dodge','Nimble Dodge','1','Rogue','0','1','React with a +2 bonus to AC against an attack.','PC1');

INSERT INTO feats_cleric(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('CLERIC_Healing Hands','Healing Hands','1','Cleric',NULL,'1','Your heal spells restore more Hit Points.','PC1'),
 ('CLERIC_Domain Initiate','Domain Initiate','1','Cleric',NULL,'1','Gain the initial domain spell of one of your deitys domains.','PC1');

INSERT INTO feats_witch(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('WITCH_Cackle','Cackle','1','Witch',NULL,'1','Extend a sustained spell with a laugh.','PC1');

INSERT INTO feats_wizard(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('WIZARD_Reach Spell','Reach Spell','1','Wizard, Concentrate, Metamagic','1','1','Extend the range of your next spell.','PC1');
