-- Classes, specials core, pets: rows the class, condition and pet managers look up.
-- Conditions whose stat changes ManagerClasses applies (ConditionEffects), plus the common ones
-- that only show in the list. value is set for conditions that carry a number.
INSERT INTO conditions(condition,value,description) VALUES
 ('Blinded',NULL,'You can''t see; all terrain is difficult terrain to you and you can''t detect anything by sight.'),
 ('Clumsy','1','Status penalty equal to the value to Dexterity-based checks and DCs, including AC and Reflex saves.'),
 ('Confused',NULL,'You attack indiscriminately and are flat-footed.'),
 ('Dazzled',NULL,'Everything is concealed from you.'),
 ('Deafened',NULL,'You can''t hear and take a -2 status penalty to Perception checks.'),
 ('Doomed','1','Your dying value at which you die is reduced by the value.'),
 ('Drained','1','Status penalty equal to the value to Constitution-based checks, and you lose hit points equal to your level times the value.'),
 ('Dying','1','You are unconscious and near death.'),
 ('Encumbered',NULL,'You are clumsy 1 and your Speeds are reduced by 10 feet.'),
 ('Enfeebled','1','Status penalty equal to the value to Strength-based rolls and DCs.'),
 ('Fascinated',NULL,'-2 status penalty to Perception and skill checks.'),
 ('Fatigued',NULL,'-1 status penalty to AC and saving throws.'),
 ('Flat-Footed',NULL,'-2 circumstance penalty to AC.'),
 ('Frightened','1','Status penalty equal to the value to all checks and DCs; it drops by 1 each turn.'),
 ('Grabbed',NULL,'You are held in place and flat-footed.'),
 ('Paralyzed',NULL,'You can''t act and are flat-footed.'),
 ('Prone',NULL,'You lie on the ground: flat-footed and -2 circumstance penalty to attack rolls.'),
 ('Quickened',NULL,'You gain one extra action each turn.'),
 ('Restrained',NULL,'You are tied up or pinned and flat-footed.'),
 ('Sickened','1','Status penalty equal to the value to all checks and DCs.'),
 ('Slowed','1','You lose actions equal to the value each turn.'),
 ('Stunned','1','You lose actions equal to the value.'),
 ('Stupefied','1','Status penalty equal to the value to Intelligence-, Wisdom- and Charisma-based checks and DCs, spell rolls included.'),
 ('Unconscious',NULL,'You are knocked out: -4 status penalty to AC, Perception and Reflex, and flat-footed.'),
 ('Wounded','1','You have been brought back from dying recently.');

-- Languages (the name is the key; type 0 common, 1 uncommon, 2 rare, 3 secret).
INSERT INTO languages(name,spoken_by,type) VALUES
 ('Common','Humans, dwarves, elves and most other peoples','0'),
 ('Draconic','Dragons and reptilian humanoids','0'),
 ('Dwarven','Dwarves','0'),
 ('Elven','Elves and half-elves','0'),
 ('Gnomish','Gnomes','0'),
 ('Goblin','Goblins, hobgoblins and bugbears','0'),
 ('Halfling','Halflings','0'),
 ('Jotun','Giants, ogres and trolls','0'),
 ('Orcish','Orcs and half-orcs','0'),
 ('Sylvan','Fey, centaurs and plant creatures','0'),
 ('Undercommon','Drow and other dwellers below','0'),
 ('Abyssal','Demons','1'),
 ('Celestial','Angels and other celestials','1'),
 ('Infernal','Devils','1'),
 ('Druidic','Druids','3');

-- Cleric domains with their initial and advanced domain spells.
INSERT INTO spells_domain(name,spell,advancedSpell) VALUES
 ('Fire','Fire Ray','Flame Barrier'),
 ('Healing','Healer''s Blessing','Rebuke Death'),
 ('Sun','Dazzling Flash','Positive Luminance');

-- A Hellknight order, for the Hellknight archetypes.
INSERT INTO other_hellknight_orders(name,lesserName,lesserAction,lesserTraits,lesserDescription,greaterName,greaterAction,greaterTraits,greaterDescription,description,weapon,src,url) VALUES
 ('Order of the Rack','Inquisitorial Grip','1','','Your attack also grabs a creature you hit.','Merciless Interrogation','1','','You drive a grabbed foe to tell the truth.','Hunters of heretics and traitors to the law.','Morningstar&Whip','Lost Omens Character Guide',NULL);

-- Class archetypes (feat group "Class Archetype"); ClassArchetypeRequirements decides the classes.
INSERT INTO feats_class_archetype(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('CLASS_ARCHETYPE_Elemental Magic','Elementalist','1','Class Archetype','1','Your spells come from the elements; you may also learn spells from the elemental list.','SoM'),
 ('CLASS_ARCHETYPE_Flexible Spell Preparation','Flexible Spellcaster','1','Class Archetype','1','You prepare fewer spells but cast them flexibly from a collection.','SoM'),
 ('CLASS_ARCHETYPE_Wellspring Magic','Wellspring Mage','1','Class Archetype','1','A wellspring of magic gives you extra, unpredictable spell slots.','SoM'),
 ('CLASS_ARCHETYPE_Runelord Specialization','Runelord','1','Class Archetype','1','You master the ancient runes of sin magic as a wizard.','SoM'),
 ('CLASS_ARCHETYPE_Spellshot','Spellshot','1','Class Archetype','1','You blend arcane spells with your firearm techniques.','G&G'),
 ('CLASS_ARCHETYPE_Draconic Diehard','Draconic Diehard','1','Class Archetype','1','As a dragon you fight with the fury of a draconic ravager.','Battlezoo Ancestries: Dragons');

-- Dedication feats the class archetypes add to the level 2 class feat slot (or as a free feat).
INSERT INTO feats_archetype(id,name,level,traits,selectable,req_feats,text_descrip,src) VALUES
 ('ARCHETYPE_Elementalist Dedication','Elementalist Dedication','2','Archetype, Class, Dedication','1',NULL,'You become an elementalist, drawing your magic from the elements.','SoM'),
 ('ARCHETYPE_Flexible Spellcaster Dedication','Flexible Spellcaster Dedication','2','Archetype, Class, Dedication','1',NULL,'You prepare a collection of spells and cast them as needed.','SoM'),
 ('ARCHETYPE_Wellspring Mage Dedication','Wellspring Mage Dedication','2','Archetype, Class, Dedication','1',NULL,'Your magic surges from a wellspring within, granting extra slots.','SoM'),
 ('ARCHETYPE_Runelord Dedication','Runelord Dedication','2','Archetype, Class, Dedication','1',NULL,'You study the runes of sin magic and specialize as a runelord.','SoM'),
 ('ARCHETYPE_Spellshot Dedication','Spellshot Dedication','2','Archetype, Class, Dedication','1',NULL,'You learn arcane cantrips and channel them through your shots.','G&G'),
 ('ARCHETYPE_DRAGON_Draconic Ravager Dedication','Draconic Ravager Dedication','2','Archetype, Dedication','1',NULL,'You harness your draconic might in battle.','Battlezoo Ancestries: Dragons');

-- Animal companions. Badger is the default companion; the Jaws (finesse) of the bird shows the
-- finesse rule.
INSERT INTO pets_animals(name,traits,description,size,larger,melee1,melee1Action,melee1Dam,melee1Type,melee2,melee2Action,melee2Dam,melee2Type,str,dex,con,intel,wis,cha,hp,skill,senses,speed,burrow,climb,swim,fly,special,support,advName,advAction,advTraits,advDesc,src,url) VALUES
 ('Badger','Animal','A tenacious digger that fights fiercely when cornered.','1',NULL,'Jaws','1','8','piercing','Claw (agile)','1','6','slashing','2','2','2','-4','1','0','8','Survival','Low-light vision, scent (imprecise, 30 feet)','25','10','10','0','0',NULL,'Your badger digs at your foe''s footing; it is flat-footed against your next attack.','Badger Rage','1','Concentrate, Emotion, Mental','The badger flies into a rage, dealing more damage but lowering its AC.','CRB',NULL),
 ('Wolf','Animal','A loyal pack hunter.','1',NULL,'Jaws','1','8','piercing',NULL,NULL,NULL,NULL,'2','3','2','-4','1','0','6','Survival','Low-light vision, scent (imprecise, 30 feet)','40','0','0','0','0',NULL,'Your wolf harries your foe; your hits can knock it prone.','Knockdown','1','','The wolf strikes and, on a hit, trips the target.','CRB',NULL),
 ('Bird','Animal','A swift hunting bird.','1',NULL,'Jaws (finesse)','1','6','piercing','Talon (agile, finesse)','1','4','slashing','2','3','1','-4','2','0','4','Stealth','Low-light vision','10','0','0','0','60',NULL,'Your bird pecks at your foe''s eyes, leaving it dazzled.','Flyby Attack','2','','The bird flies and strikes at any point of its movement.','CRB',NULL);

-- Incredible companion advancements (PetData.incredibleType is the ref).
INSERT INTO pet_animal_advancements(ref,name,traits,description,src,url) VALUES
 ('0','Nimble','','Your companion grows quicker: better Dexterity, defense and Acrobatics.','CRB',NULL),
 ('1','Savage','','Your companion grows stronger and larger: better Strength, Athletics and damage.','CRB',NULL);

-- Specialized companion options (ManagerPets applies their ability, skill or speed changes).
INSERT INTO pets_animal_specializations(name,description,src,reqAdv) VALUES
 ('Ambusher','Your companion strikes from hiding; better Dexterity and Stealth.','CRB',NULL),
 ('Bully','Your companion terrorizes foes; better Strength, Athletics and Intimidation.','CRB',NULL),
 ('Daredevil','Your companion dodges with flair; better Dexterity and Acrobatics.','CRB',NULL),
 ('Racer','Your companion runs faster; better Constitution and 10 more feet of Speed.','CRB',NULL),
 ('Tracker','Your companion follows any trail; better Wisdom and Survival.','CRB',NULL),
 ('Wrecker','Your companion smashes things; better Strength and Athletics.','CRB',NULL);

-- Familiar abilities (type 0) and master abilities (type 1). The effects and requirements are in
-- FamiliarAbilityEffects; reqs is the requirement text shown.
INSERT INTO pets_familiar_abilities(name,reqs,selectable,description,src,type) VALUES
 ('Amphibious',NULL,'1','It gains a swim Speed of 25 feet (or a land Speed of 25 feet if it has a swim Speed).','CRB','0'),
 ('Burrower',NULL,'1','It gains a burrow Speed of 5 feet.','CRB','0'),
 ('Climber',NULL,'1','It gains a climb Speed of 25 feet.','CRB','0'),
 ('Darkvision',NULL,'1','It can see in darkness.','CRB','0'),
 ('Fast Movement (Land)',NULL,'1','Its land Speed becomes 40 feet.','CRB','0'),
 ('Fast Movement (Swim)',NULL,'1','Its swim Speed becomes 40 feet.','CRB','0'),
 ('Fast Movement (Climb)',NULL,'1','Its climb Speed becomes 40 feet.','CRB','0'),
 ('Fast Movement (Fly)',NULL,'1','Its fly Speed becomes 40 feet.','CRB','0'),
 ('Flier',NULL,'1','It gains a fly Speed of 25 feet.','CRB','0'),
 ('Manual Dexterity',NULL,'1','It can use up to two limbs as if they were hands.','CRB','0'),
 ('Resistance',NULL,'1','Choose two of acid, cold, electricity, fire, poison and sonic; it resists them.','CRB','0'),
 ('Greater Resistance','Resistance','1','Its resistances from Resistance grow stronger.','APG','0'),
 ('Major Resistance','Greater Resistance','1','Its resistances grow stronger still.','APG','0'),
 ('Scent',NULL,'1','It smells creatures nearby (imprecise, 30 feet).','CRB','0'),
 ('Skilled',NULL,'1','Choose a skill other than Acrobatics or Stealth; it adds your level and spellcasting modifier to it.','CRB','0'),
 ('Speech',NULL,'1','It understands and speaks a language you know.','CRB','0'),
 ('Kinspeech','Speech; 6th level','1','It can speak with animals of its kind.','CRB','0'),
 ('Lab Assistant','Manual Dexterity','1','It can use your Quick Alchemy action.','CRB','0'),
 ('Master''s Form','Manual Dexterity, Speech','1','It can change into a form that resembles you.','APG','0'),
 ('Toolbearer','Manual Dexterity','1','It can carry and hand you a toolkit.','APG','0'),
 ('Second Opinion','Skilled','1','It can help you with a skill check.','APG','0'),
 ('Shadow Step','7th level','1','It can teleport from shadow to shadow.','APG','0'),
 ('Tough',NULL,'1','Its maximum Hit Points increase by 2 per level.','CRB','0'),
 ('Erudite','Divine Emissary','1','It knows lore of your deity.','APG','0'),
 ('Luminous','Divine Emissary','1','It sheds divine light.','APG','0'),
 ('Medic','Divine Emissary','1','It helps treat wounds.','APG','0'),
 ('Radiant','Divine Emissary','1','It resists negative energy and evil.','APG','0'),
 ('Cantrip Connection','You must be able to cast spells','1','You can prepare or know an extra cantrip.','CRB','1'),
 ('Extra Reagents','You must have infused reagents','1','You gain one more batch of infused reagents.','CRB','1'),
 ('Familiar Focus','You must have a focus pool','1','Once per day your familiar can restore a Focus Point.','CRB','1'),
 ('Spell Battery','You must be able to cast spells of 3rd level','1','You gain an extra spell slot three levels lower than your highest.','CRB','1');

-- Specific familiars (the names FamiliarMiscMethods and PetCharacterBuild check).
INSERT INTO pets_familiar_specific(name,src,url,traits,description,req,g0,gd0,g1,gd1,g2,gd2,special) VALUES
 ('Spirit Guide','APG',NULL,'Minion','A spirit that guides you through the world; it is sturdier than most familiars.','4','Speech',NULL,'Darkvision',NULL,'Flier',NULL,NULL);

-- Eidolons for the Summoner Eidolons choices (full ability scores: array1 strength-based,
-- array2 dexterity-based).
INSERT INTO pets_eidolons(name,tradition,canbeSmall,traits,skills,type1,type2,array1,array2,ac1,ac2,dexcap1,dexcap2,senses,speed,ability1,ability2,ability3) VALUES
 ('Angel','1','false','Angel, Celestial','Religion&Diplomacy','Sword Warrior','Bow Warrior','18&12&14&10&10&12','12&18&14&10&10&12','2','1','3','4','Darkvision','25','Hallowed Strikes','Angelic Mercy','Angelic Emissary'),
 ('Beast','3','true','Beast','Nature&Intimidation','Brutal Beast','Fleet Beast','18&14&14&10&10&10','14&18&14&10&10&10','2','1','3','4','Low-light vision','25','Beast''s Charge','Primal Roar','Eidolon''s Wrath'),
 ('Construct','0','false','Construct','Crafting&Athletics','Fighting Construct','Sentinel Construct','18&12&16&10&10&10','16&12&18&10&10&10','2','3','3','2','Darkvision','25','Construct Heart','Full Speed','Resilient Construction'),
 ('Demon','1','false','Demon, Fiend','Religion&Intimidation','Wrecker','Tempter','18&14&14&10&10&10','12&18&12&10&10&14','2','1','3','4','Darkvision','25','Demonic Strikes','Visions of Sin','Abyssal Might'),
 ('Dragon','0','false','Dragon','Arcana&Intimidation','Marauding Dragon','Cunning Dragon','18&12&14&10&10&12','14&12&12&10&14&16','2','1','3','4','Darkvision','25','Draconic Frenzy','Breath Weapon','Draconic Wings'),
 ('Fey','3','true','Fey','Nature&Deception','Skirmisher','Trickster','12&18&14&10&10&12','10&16&12&10&12&16','1','1','4','4','Low-light vision','25','Fey Gift Spells','Fey Mischief','Fey Wings'),
 ('Plant','3','true','Plant','Nature&Athletics','Creeping Vine','Growing Thorns','18&12&16&10&10&10','16&14&14&10&12&10','2','2','3','3','Low-light vision','20','Tendril Strike','Growing Vines','Verdant Burst'),
 ('Undead','1','true','Undead','Religion&Intimidation','Brute','Stalker','18&12&14&10&10&12','12&18&14&10&10&12','2','1','3','4','Darkvision','25','Negative Essence','Drain Life','Deathly Touch'),
 ('Anger Phantom','2','true','Spirit','Occultism&Intimidation','Berserker','Assassin','18&14&14&10&10&10','14&18&14&10&10&10','2','1','3','4','Darkvision','25','Furious Strike','Angry Vengeance','Frenzied Assault'),
 ('Devotion Phantom','2','true','Spirit','Occultism&Medicine','Defender','Guardian','16&12&18&10&10&10','12&16&16&10&10&12','3','2','2','3','Darkvision','25','Dutiful Retaliation','Steadfast Devotion','Devoted Guardian');
