-- Class templates and casters (legacy). classes_new rows, the class specials and choice lists the
-- templates and specials look up by name, and at least one class feat per class.
INSERT INTO classes_new(name,traits,keyAbility,hp,perception,saves,skills,attacks,defenses,classDC,spells,description,src,url) VALUES
 ('Fighter','','Strength or Dexterity','10 plus your Constitution modifier','Expert','Fortitude: Expert<br>Reflex: Expert<br>Will: Trained','Acrobatics or Athletics<br>3 plus Intelligence modifier','Expert in simple, martial and unarmed; trained in advanced weapons','Trained in all armor and unarmored defense','Trained','','A master of weapons and armor who excels in battle.','CRB','https://2e.aonprd.com/Classes.aspx'),
 ('Rogue','','Dexterity or other','8 plus your Constitution modifier','Expert','Fortitude: Trained<br>Reflex: Expert<br>Will: Expert','Stealth<br>7 plus Intelligence modifier','Trained in simple weapons and the rogue weapons, and unarmed','Trained in light armor and unarmored defense','Trained','','A skilled opportunist who strikes where foes are weak.','CRB','https://2e.aonprd.com/Classes.aspx'),
 ('Barbarian','','Strength','12 plus your Constitution modifier','Expert','Fortitude: Expert<br>Reflex: Trained<br>Will: Expert','Athletics<br>3 plus Intelligence modifier','Trained in simple, martial and unarmed','Trained in light and medium armor and unarmored defense','Trained','','A fighter who draws power from a deep rage.','CRB','https://2e.aonprd.com/Classes.aspx'),
 ('Druid','','Wisdom','8 plus your Constitution modifier','Trained','Fortitude: Trained<br>Reflex: Trained<br>Will: Expert','Nature, plus your order skill<br>2 plus Intelligence modifier','Trained in simple weapons and unarmed','Trained in light and medium armor and unarmored defense','Trained','Trained in primal spell attack and DC','A guardian of nature who casts primal spells.','CRB','https://2e.aonprd.com/Classes.aspx'),
 ('Inventor','','Intelligence','8 plus your Constitution modifier','Trained','Fortitude: Expert<br>Reflex: Trained<br>Will: Expert','Crafting<br>3 plus Intelligence modifier','Trained in simple, martial and unarmed','Trained in light and medium armor and unarmored defense','Trained','','A tinkerer whose innovation is a weapon, armor or construct.','G&G','https://2e.aonprd.com/Classes.aspx'),
 ('Magus','','Strength or Dexterity','8 plus your Constitution modifier','Trained','Fortitude: Expert<br>Reflex: Trained<br>Will: Expert','Arcana<br>2 plus Intelligence modifier','Trained in simple, martial and unarmed','Trained in light and medium armor and unarmored defense','','Trained in arcane spell attack and DC','A warrior who weaves spells into strikes.','SoM','https://2e.aonprd.com/Classes.aspx'),
 ('Monk','','Strength or Dexterity','10 plus your Constitution modifier','Expert','Fortitude: Expert<br>Reflex: Expert<br>Will: Expert','4 plus Intelligence modifier','Trained in simple weapons and unarmed','Expert in unarmored defense','Trained','','A martial artist who perfects body and mind.','CRB','https://2e.aonprd.com/Classes.aspx'),
 ('Oracle','','Charisma','8 plus your Constitution modifier','Trained','Fortitude: Trained<br>Reflex: Trained<br>Will: Expert','Religion, plus your mystery skill<br>3 plus Intelligence modifier','Trained in simple weapons and unarmed','Trained in light armor and unarmored defense','','Trained in divine spell attack and DC','A divine caster touched by a mystery and its curse.','APG','https://2e.aonprd.com/Classes.aspx'),
 ('Psychic','','Intelligence or Charisma','6 plus your Constitution modifier','Trained','Fortitude: Trained<br>Reflex: Trained<br>Will: Expert','Occultism<br>3 plus Intelligence modifier','Trained in simple weapons and unarmed','Trained in unarmored defense','','Trained in occult spell attack and DC','A caster whose mind bends reality.','DA','https://2e.aonprd.com/Classes.aspx'),
 ('Ranger','','Strength or Dexterity','10 plus your Constitution modifier','Expert','Fortitude: Expert<br>Reflex: Expert<br>Will: Trained','Nature, Survival<br>4 plus Intelligence modifier','Trained in simple, martial and unarmed','Trained in light and medium armor and unarmored defense','Trained','','A hunter and tracker who marks prey.','CRB','https://2e.aonprd.com/Classes.aspx'),
 ('Sorcerer','','Charisma','6 plus your Constitution modifier','Trained','Fortitude: Trained<br>Reflex: Trained<br>Will: Expert','Two bloodline skills<br>2 plus Intelligence modifier','Trained in simple weapons and unarmed','Trained in unarmored defense','','Trained in spell attack and DC of your bloodline tradition','A spontaneous caster with magic in the blood.','CRB','https://2e.aonprd.com/Classes.aspx'),
 ('Swashbuckler','','Dexterity','10 plus your Constitution modifier','Expert','Fortitude: Trained<br>Reflex: Expert<br>Will: Expert','Acrobatics, plus your style skill<br>4 plus Intelligence modifier','Trained in simple, martial and unarmed','Trained in light armor and unarmored defense','Trained','','A daring duelist who fights with panache.','APG','https://2e.aonprd.com/Classes.aspx');

INSERT INTO specials_class_fighter(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Attack of Opportunity','1','0','','React to strike a foe that acts carelessly within reach.','CRB',NULL),
 ('Fighter Weapon Mastery','5',NULL,'','Choose a weapon group; you become master with its simple and martial weapons.','CRB',NULL),
 ('Battlefield Surveyor','7',NULL,'','Perception rises to master, with a bonus to initiative.','CRB',NULL),
 ('Combat Flexibility','9',NULL,'','Each day, gain a fighter feat of 8th level or lower.','CRB',NULL),
 ('Weapon Legend','13',NULL,'','Choose a weapon group for legendary proficiency.','CRB',NULL),
 ('Improved Flexibility','15',NULL,'','Each day, gain a fighter feat of 14th level or lower.','CRB',NULL);

INSERT INTO specials_class_ranger(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Hunt Prey','1','1','','Designate one creature as your prey.','CRB',NULL),
 ('Hunter''s Edge','1',NULL,'','Choose the benefit you gain against your prey.','CRB',NULL);

INSERT INTO specials_class_ranger_edges(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Flurry','1',NULL,'','Lower multiple attack penalty against your prey.','CRB',NULL),
 ('Precision','1',NULL,'','Extra precision damage on the first hit against your prey each round.','CRB',NULL),
 ('Outwit','1',NULL,'','Bonuses to skill checks and AC against your prey.','CRB',NULL);

INSERT INTO specials_class_rogue(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Rogue''s Racket','1',NULL,'','Choose the kind of rogue you are.','CRB',NULL),
 ('Sneak Attack','1',NULL,'','Extra precision damage against off-guard foes.','CRB',NULL),
 ('Surprise Attack','1',NULL,'','Foes who have not acted are off-guard to you in the first round.','CRB',NULL);

INSERT INTO specials_class_rogue_rackets(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Ruffian Racket','1',NULL,'','Brute-force rogue; medium armor and Intimidation.','CRB',NULL),
 ('Scoundrel Racket','1',NULL,'','Charming trickster; Deception and Diplomacy.','CRB',NULL),
 ('Thief Racket','1',NULL,'','Adds Dexterity to damage with finesse weapons; Thievery.','CRB',NULL),
 ('Mastermind Racket','1',NULL,'','Studies targets to exploit weaknesses; Society.','APG',NULL);

INSERT INTO specials_class_barbarian(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Rage','1','1','','Gain temporary Hit Points and extra damage, at a cost to AC.','CRB',NULL),
 ('Instinct','1',NULL,'','The source of your rage.','CRB',NULL);

INSERT INTO specials_class_barbarian_instincts(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Animal Instinct','1',NULL,'','Rage like a beast, with unarmed jaws or claws.','CRB',NULL),
 ('Dragon Instinct','1',NULL,'','Channel the fury of a dragon.','CRB',NULL),
 ('Fury Instinct','1',NULL,'','Rage without a special source; gain an extra feat.','CRB',NULL),
 ('Giant Instinct','1',NULL,'','Wield oversized weapons.','CRB',NULL),
 ('Spirit Instinct','1',NULL,'','Spirits aid your rage against undead and incorporeal foes.','CRB',NULL);

INSERT INTO specials_class_druid(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Druidic Order','1',NULL,'','Choose the order you belong to.','CRB',NULL),
 ('Wild Empathy','1',NULL,'','Communicate with animals.','CRB',NULL);

INSERT INTO specials_class_druid_orders(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Animal Order','1',NULL,'','Gain an animal companion; trained in Athletics.','CRB',NULL),
 ('Leaf Order','1',NULL,'','Gain a leshy familiar; trained in Diplomacy.','CRB',NULL),
 ('Storm Order','1',NULL,'','Command wind and weather; trained in Acrobatics.','CRB',NULL),
 ('Wild Order','1',NULL,'','Change your shape; trained in Intimidation.','CRB',NULL);

INSERT INTO specials_class_inventor(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Innovation','1',NULL,'','Your great invention: armor, a weapon or a construct.','G&G',NULL),
 ('Overdrive','1','1','','Push your gadgets for extra damage.','G&G',NULL);

INSERT INTO specials_class_inventor_innovations(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Armor Innovation','1',NULL,'','Your innovation is a suit of armor.','G&G',NULL),
 ('Construct Innovation','1',NULL,'','Your innovation is a construct companion.','G&G',NULL),
 ('Weapon Innovation','1',NULL,'','Your innovation is a weapon.','G&G',NULL);

INSERT INTO specials_class_magus(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Arcane Cascade','1','1','','A stance fuelled by leftover magic that adds damage.','SoM',NULL),
 ('Hybrid Study','1',NULL,'','Choose how you blend magic and martial skill.','SoM',NULL),
 ('Spellstrike','1','2','','Deliver a spell through a Strike.','SoM',NULL);

INSERT INTO specials_class_magus_hybrids(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Inexorable Iron','1',NULL,'','Two-handed weapons and heavy blows.','SoM',NULL),
 ('Laughing Shadow','1',NULL,'','Speed, mobility and dimensional tricks.','SoM',NULL),
 ('Sparkling Targe','1',NULL,'','Shield and spell together; gain Shield Block.','SoM',NULL),
 ('Starlit Span','1',NULL,'','Spellstrike with ranged weapons.','SoM',NULL),
 ('Twisting Tree','1',NULL,'','Staff fighting with flowing strikes.','SoM',NULL);

INSERT INTO specials_class_monk(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Flurry of Blows','1','1','','Make two unarmed Strikes.','CRB',NULL),
 ('Powerful Fist','1',NULL,'','Your fists deal more damage.','CRB',NULL),
 ('Path to Perfection','7',NULL,'','Choose a saving throw; it becomes master.','CRB',NULL),
 ('Second Path to Perfection','11',NULL,'','Choose another saving throw; it becomes master.','CRB',NULL),
 ('Third Path to Perfection','15',NULL,'','One of your chosen saving throws becomes legendary.','CRB',NULL);

INSERT INTO specials_class_oracle(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Mystery','1',NULL,'','The divine mystery that grants your power.','APG',NULL),
 ('Oracular Curse','1',NULL,'','A curse tied to your mystery that grows as you use revelations.','APG',NULL);

INSERT INTO specials_class_oracle_mysteries(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Ancestors','1',NULL,'','Spirits of those who came before.','APG',NULL),
 ('Battle','1',NULL,'','The glory of combat.','APG',NULL),
 ('Bones','1',NULL,'','Death and what lies beyond.','APG',NULL),
 ('Cosmos','1',NULL,'','Stars and the void.','APG',NULL),
 ('Flames','1',NULL,'','Fire in all its forms.','APG',NULL),
 ('Life','1',NULL,'','The flow of vital energy.','APG',NULL),
 ('Lore','1',NULL,'','Hidden knowledge.','APG',NULL),
 ('Tempest','1',NULL,'','Wind, water and storm.','APG',NULL);

INSERT INTO specials_class_psychic(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Conscious Mind','1',NULL,'','How your power shows itself.','DA',NULL),
 ('Subconscious Mind','1',NULL,'','The deeper source of your power.','DA',NULL),
 ('Unleash Psyche','1','1','','Push your mind for more spell damage.','DA',NULL);

INSERT INTO specials_class_psychic_conscious(name,level,actions,traits,text_descrip,src,url) VALUES
 ('The Distant Grasp','1',NULL,'','Telekinetic force.','DA',NULL),
 ('The Infinite Eye','1',NULL,'','Sight through time and space.','DA',NULL),
 ('The Oscillating Wave','1',NULL,'','Fire and cold.','DA',NULL),
 ('The Silent Whisper','1',NULL,'','Telepathy.','DA',NULL),
 ('The Tangible Dream','1',NULL,'','Imagination made solid.','DA',NULL);

INSERT INTO specials_class_psychic_subconscious(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Emotional Acceptance','1',NULL,'','Casts with Charisma.','DA',NULL),
 ('Gathered Lore','1',NULL,'','Casts with Intelligence.','DA',NULL),
 ('Precise Discipline','1',NULL,'','Casts with Intelligence.','DA',NULL),
 ('Wandering Reverie','1',NULL,'','Casts with Charisma.','DA',NULL);

INSERT INTO specials_class_sorcerer(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Bloodline','1',NULL,'','The magical heritage that sets your tradition, skills and spells.','CRB',NULL),
 ('Blood Magic','1',NULL,'','Casting bloodline spells grants a small extra effect.','CRB',NULL);

INSERT INTO specials_class_swashbuckler(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Panache','1',NULL,'','Heightened flair gained from stylish actions.','APG',NULL),
 ('Swashbuckler''s Style','1',NULL,'','How you gain panache, and a skill.','APG',NULL),
 ('Confident Finisher','1','1','','A finisher that deals damage even on a miss.','APG',NULL);

INSERT INTO specials_class_swashbuckler_styles(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Battledancer','1',NULL,'','Panache from performance.','APG',NULL),
 ('Braggart','1',NULL,'','Panache from boasting.','APG',NULL),
 ('Fencer','1',NULL,'','Panache from feints.','APG',NULL),
 ('Gymnast','1',NULL,'','Panache from grapples and trips.','APG',NULL),
 ('Wit','1',NULL,'','Panache from banter.','APG',NULL);

INSERT INTO feats_fighter(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('FIGHTER_Power Attack','Power Attack','1','Fighter, Flourish','2','1','Make a heavy Strike that deals an extra damage die.','CRB'),
 ('FIGHTER_Sudden Charge','Sudden Charge','1','Fighter, Flourish, Open','2','1','Stride twice and Strike.','CRB');

INSERT INTO feats_rogue(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('ROGUE_Nimble Dodge','Nimble Dodge','1','Rogue','0','1','React with a +2 bonus to AC against an attack.','CRB');

INSERT INTO feats_barbarian(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('BARBARIAN_Sudden Charge','Sudden Charge','1','Barbarian, Flourish, Open','2','1','Stride twice and Strike.','CRB');

INSERT INTO feats_druid(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('DRUID_Animal Companion','Animal Companion','1','Druid',NULL,'1','Gain a young animal companion.','CRB'),
 ('DRUID_Leshy Familiar','Leshy Familiar','1','Druid',NULL,'1','Gain a leshy familiar.','CRB'),
 ('DRUID_Storm Born','Storm Born','1','Druid',NULL,'1','Weather does not hinder your senses or spells.','CRB'),
 ('DRUID_Wild Shape','Wild Shape','1','Druid',NULL,'1','Learn the wild shape order spell.','CRB');

INSERT INTO feats_inventor(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('INVENTOR_Variable Core','Variable Core','1','Inventor',NULL,'1','Change the damage type of your explosions.','G&G');

INSERT INTO feats_magus(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('MAGUS_Arcane Fists','Arcane Fists','1','Magus',NULL,'1','Your fist deals 1d6 damage with no lethal penalty, and your unarmed attacks gain the arcane trait.','SoM');

INSERT INTO feats_monk(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('MONK_Crane Stance','Crane Stance','1','Monk, Stance','1','1','Enter a graceful stance that improves AC.','CRB');

INSERT INTO feats_oracle(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('ORACLE_Reach Spell','Reach Spell','1','Oracle, Concentrate, Metamagic','1','1','Extend the range of your next spell.','APG');

INSERT INTO feats_psychic(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('PSYCHIC_Counter Thought','Counter Thought','1','Psychic, Concentrate, Mental','0','1','Counter a mental spell with your own.','DA'),
 ('PSYCHIC_Warp Space','Warp Space','4','Amp, Psychic',NULL,'1','A new amp for your psi cantrips: when you amp one, you can bend space so its range is measured from a point you can see within 30 feet instead of from you.','DA');

INSERT INTO feats_ranger(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('RANGER_Hunted Shot','Hunted Shot','1','Ranger, Flourish','1','1','Make two ranged Strikes against your prey.','CRB');

INSERT INTO feats_sorcerer(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('SORCERER_Reach Spell','Reach Spell','1','Sorcerer, Concentrate, Metamagic','1','1','Extend the range of your next spell.','CRB');

INSERT INTO feats_swashbuckler(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('SWASHBUCKLER_Goading Feint','Goading Feint','1','Swashbuckler',NULL,'1','Your Feint makes the foe worse at attacking you.','APG');

INSERT INTO classes_new(name,traits,keyAbility,hp,perception,saves,skills,attacks,defenses,classDC,spells,description,src,url) VALUES
 ('Alchemist','','Intelligence','8 plus your Constitution modifier','Trained','Fortitude: Expert<br>Reflex: Expert<br>Will: Trained','Crafting<br>3 plus Intelligence modifier','Trained in simple weapons, alchemical bombs and unarmed','Trained in light armor and unarmored defense','Trained','','An inventor of alchemical bombs, elixirs and poisons.','CRB','https://2e.aonprd.com/Classes.aspx'),
 ('Bard','','Charisma','8 plus your Constitution modifier','Expert','Fortitude: Trained<br>Reflex: Trained<br>Will: Expert','Occultism, Performance<br>4 plus Intelligence modifier','Trained in simple weapons, longsword, rapier, sap, shortbow, shortsword, whip and unarmed','Trained in light armor and unarmored defense','','Trained in occult spell attack and DC','A performer whose art is occult magic.','CRB','https://2e.aonprd.com/Classes.aspx'),
 ('Champion','','Strength or Dexterity','10 plus your Constitution modifier','Trained','Fortitude: Expert<br>Reflex: Trained<br>Will: Expert','Religion, plus one by deity<br>2 plus Intelligence modifier','Trained in simple, martial and unarmed','Trained in all armor and unarmored defense','Trained','Trained in divine spell attack and DC','A holy warrior sworn to a deity and a cause.','CRB','https://2e.aonprd.com/Classes.aspx'),
 ('Cleric','','Wisdom','8 plus your Constitution modifier','Trained','Fortitude: Trained<br>Reflex: Trained<br>Will: Expert','Religion, plus one by deity<br>2 plus Intelligence modifier','Trained in simple weapons, your deitys favored weapon and unarmed','Trained in unarmored defense','','Trained in divine spell attack and DC','A servant of a deity who casts divine spells.','CRB','https://2e.aonprd.com/Classes.aspx'),
 ('Gunslinger','','Dexterity','8 plus your Constitution modifier','Expert','Fortitude: Expert<br>Reflex: Expert<br>Will: Trained','Your ways skill<br>3 plus Intelligence modifier','Expert in simple and martial firearms and crossbows; trained in other simple and martial weapons and unarmed','Trained in light and medium armor and unarmored defense','Trained','','A sharpshooter who lives by the gun.','G&G','https://2e.aonprd.com/Classes.aspx'),
 ('Investigator','','Intelligence','8 plus your Constitution modifier','Expert','Fortitude: Trained<br>Reflex: Expert<br>Will: Expert','Society, plus your methodology skill<br>4 plus Intelligence modifier','Trained in simple weapons, sap and unarmed','Trained in light armor and unarmored defense','Trained','','A detective who devises strategies from clues.','APG','https://2e.aonprd.com/Classes.aspx'),
 ('Kineticist','','Constitution','8 plus your Constitution modifier','Trained','Fortitude: Expert<br>Reflex: Expert<br>Will: Trained','Nature<br>3 plus Intelligence modifier','Trained in simple weapons and unarmed','Trained in light armor and unarmored defense','Trained','','A channel for elemental power through a kinetic gate.','RoE','https://2e.aonprd.com/Classes.aspx'),
 ('Summoner','','Charisma','10 plus your Constitution modifier','Trained','Fortitude: Expert<br>Reflex: Trained<br>Will: Expert','Your eidolons skill<br>3 plus Intelligence modifier','Trained in simple weapons and unarmed','Trained in unarmored defense','','Trained in spell attack and DC of your eidolons tradition','A caster bound to a powerful eidolon.','SoM','https://2e.aonprd.com/Classes.aspx'),
 ('Thaumaturge','','Charisma','8 plus your Constitution modifier','Expert','Fortitude: Expert<br>Reflex: Trained<br>Will: Expert','Arcana, Nature, Occultism, Religion<br>3 plus Intelligence modifier','Trained in simple, martial and unarmed','Trained in light and medium armor and unarmored defense','Trained','','A scholar of the supernatural armed with implements.','DA','https://2e.aonprd.com/Classes.aspx'),
 ('Witch','','Intelligence','6 plus your Constitution modifier','Trained','Fortitude: Trained<br>Reflex: Trained<br>Will: Expert','Patron skill<br>3 plus Intelligence modifier','Trained in simple weapons and unarmed','Trained in unarmored defense','','Trained in spell attack and DC of your patron tradition','A caster who draws power from a mysterious patron.','APG','https://2e.aonprd.com/Classes.aspx'),
 ('Wizard','','Intelligence','6 plus your Constitution modifier','Trained','Fortitude: Trained<br>Reflex: Trained<br>Will: Expert','Arcana<br>2 plus Intelligence modifier','Trained in club, crossbow, dagger, heavy crossbow, staff and unarmed','Trained in unarmored defense','','Trained in arcane spell attack and DC','A scholar of arcane magic.','CRB','https://2e.aonprd.com/Classes.aspx');

INSERT INTO specials_class_bard(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Muse','1',NULL,'','The source of your inspiration.','CRB',NULL),
 ('Composition Spells','1',NULL,'','Spells that shape your performance, such as inspire courage.','CRB',NULL);

INSERT INTO specials_class_bard_muses(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Enigma','1',NULL,'','A muse of secrets; gain Bardic Lore.','CRB',NULL),
 ('Maestro','1',NULL,'','A muse of music; gain Lingering Composition.','CRB',NULL),
 ('Polymath','1',NULL,'','A muse of many talents; gain Versatile Performance.','CRB',NULL),
 ('Warrior','1',NULL,'','A muse of battle; gain Martial Performance.','APG',NULL);

INSERT INTO feats_alchemist(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('ALCHEMIST_Quick Bomber','Quick Bomber','1','Alchemist','1','1','Draw a bomb and throw it in one motion.','CRB');

INSERT INTO feats_bard(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('BARD_Bardic Lore','Bardic Lore','1','Bard',NULL,'1','Recall knowledge on any subject with a special lore.','CRB'),
 ('BARD_Lingering Composition','Lingering Composition','1','Bard',NULL,'1','Make a composition last longer.','CRB'),
 ('BARD_Versatile Performance','Versatile Performance','1','Bard',NULL,'1','Use Performance in place of other social skills.','CRB'),
 ('BARD_Martial Performance','Martial Performance','1','Bard',NULL,'1','Gain training in martial weapons.','APG');

INSERT INTO feats_champion(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('CHAMPION_Deitys Domain','Deitys Domain','1','Champion',NULL,'1','Gain a domain spell of your deity.','CRB');

INSERT INTO feats_cleric(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('CLERIC_Domain Initiate','Domain Initiate','1','Cleric',NULL,'1','Gain the initial domain spell of one of your deitys domains.','CRB');

INSERT INTO feats_gunslinger(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('GUNSLINGER_Hit the Dirt!','Hit the Dirt!','1','Gunslinger','0','1','Leap away from a ranged attack.','G&G');

INSERT INTO feats_investigator(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('INVESTIGATOR_Thats Odd','Thats Odd','1','Investigator',NULL,'1','Notice anomalies in the places you enter.','APG');

INSERT INTO feats_kineticist(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('KINETICIST_Elemental Familiar','Elemental Familiar','1','Kineticist',NULL,'1','Gain a familiar made of your element.','RoE');

INSERT INTO feats_summoner(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('SUMMONER_Counterspell','Counterspell','1','Summoner, Abjuration','0','1','Use a prepared spell to counter a foes casting.','SoM');

INSERT INTO feats_thaumaturge(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('THAUMATURGE_Ammunition Thaumaturgy','Ammunition Thaumaturgy','1','Thaumaturge',NULL,'1','Use your implement with ranged weapons.','DA');

INSERT INTO feats_witch(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('WITCH_Cackle','Cackle','1','Witch',NULL,'1','Extend a sustained spell with a laugh.','APG');

INSERT INTO feats_wizard(id,name,level,traits,actions,selectable,text_descrip,src) VALUES
 ('WIZARD_Reach Spell','Reach Spell','1','Wizard, Concentrate, Metamagic','1','1','Extend the range of your next spell.','CRB');

INSERT INTO spells_impulse(name,description,var1,var2,var3,var4) VALUES
 ('Base Kinesis','Move, shape or hurl a small amount of your element.',NULL,NULL,NULL,NULL),
 ('Extract Element','Draw the element out of a creature made of it within 30 feet. It takes {v1}d8 damage with a basic Fortitude save against your class DC, and on a failure it loses its resistance to your element until your next turn.','INC2 4+1',NULL,NULL,NULL),
 ('Elemental Blast','Swing or hurl a blast of your element: make a melee or ranged impulse attack against one creature''s AC. A hit deals {v1}d8 damage of a type your element allows ({v1}d6 for air or fire), adding your Strength modifier on a melee blast; a critical hit deals double. Spending 2 actions adds your Constitution modifier to the damage as a status bonus.','1#1~5#2~9#3~13#4~17#5',NULL,NULL,NULL);
