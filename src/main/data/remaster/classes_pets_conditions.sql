-- Classes, specials core, pets: remastered rows the class, condition and pet managers look
-- up. Condition names follow the remastered rules (Off-guard, Paralyzed).
INSERT INTO conditions(condition,value,description) VALUES
 ('Blinded',NULL,'You can''t see; all terrain is difficult terrain to you and you can''t detect anything by sight.'),
 ('Clumsy','1','Status penalty equal to the value to Dexterity-based checks and DCs, including AC and Reflex saves.'),
 ('Confused',NULL,'You attack indiscriminately and are off-guard.'),
 ('Dazzled',NULL,'Everything is concealed from you.'),
 ('Deafened',NULL,'You can''t hear and take a -2 status penalty to Perception checks.'),
 ('Doomed','1','Your dying value at which you die is reduced by the value.'),
 ('Drained','1','Status penalty equal to the value to Constitution-based checks, and you lose hit points equal to your level times the value.'),
 ('Dying','1','You are unconscious and near death.'),
 ('Encumbered',NULL,'You are clumsy 1 and your Speeds are reduced by 10 feet.'),
 ('Enfeebled','1','Status penalty equal to the value to Strength-based rolls and DCs.'),
 ('Fascinated',NULL,'-2 status penalty to Perception and skill checks.'),
 ('Fatigued',NULL,'-1 status penalty to AC and saving throws.'),
 ('Frightened','1','Status penalty equal to the value to all checks and DCs; it drops by 1 each turn.'),
 ('Grabbed',NULL,'You are held in place and off-guard.'),
 ('Off-guard',NULL,'-2 circumstance penalty to AC.'),
 ('Paralyzed',NULL,'You can''t act and are off-guard.'),
 ('Prone',NULL,'You lie on the ground: off-guard and -2 circumstance penalty to attack rolls.'),
 ('Quickened',NULL,'You gain one extra action each turn.'),
 ('Restrained',NULL,'You are tied up or pinned and off-guard.'),
 ('Sickened','1','Status penalty equal to the value to all checks and DCs.'),
 ('Slowed','1','You lose actions equal to the value each turn.'),
 ('Stunned','1','You lose actions equal to the value.'),
 ('Stupefied','1','Status penalty equal to the value to Intelligence-, Wisdom- and Charisma-based checks and DCs, spell rolls included.'),
 ('Unconscious',NULL,'You are knocked out: -4 status penalty to AC, Perception and Reflex, and off-guard.'),
 ('Wounded','1','You have been brought back from dying recently.');

-- Languages (the name is the key; type 0 common, 1 uncommon, 2 rare, 3 secret).
INSERT INTO languages(name,spoken_by,type) VALUES
 ('Common','Most peoples of the Inner Sea','0'),
 ('Draconic','Dragons and reptilian humanoids','0'),
 ('Dwarven','Dwarves','0'),
 ('Elven','Elves','0'),
 ('Fey','Fey and plant creatures','0'),
 ('Gnomish','Gnomes','0'),
 ('Goblin','Goblins, hobgoblins and bugbears','0'),
 ('Halfling','Halflings','0'),
 ('Jotun','Giants, ogres and trolls','0'),
 ('Orcish','Orcs','0'),
 ('Sakvroth','Dwellers in the deep places','0'),
 ('Chthonian','Demons','1'),
 ('Diabolic','Devils','1'),
 ('Empyrean','Angels and other celestials','1'),
 ('Wildsong','Druids','3');

-- Cleric domains with their initial and advanced domain spells.
INSERT INTO spells_domain(name,spell,advancedSpell) VALUES
 ('Fire','Fire Ray','Flame Barrier'),
 ('Healing','Healer''s Blessing','Rebuke Death'),
 ('Sun','Dazzling Flash','Radiant Beam');

-- The remastered elementalist class archetype and its dedication.
INSERT INTO feats_class_archetype(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('CLASS_ARCHETYPE_Elementalist','Elementalist','1','Class Archetype','1','Your magic flows from the elements; you may also learn spells from the elemental list.','RoE');
INSERT INTO feats_archetype(id,name,level,traits,selectable,req_feats,text_descrip,src) VALUES
 ('ARCHETYPE_Elementalist Dedication','Elementalist Dedication','2','Archetype, Class, Dedication','1',NULL,'You become an elementalist, drawing your magic from the elements.','RoE');

-- Animal companions; Badger is the default companion.
INSERT INTO pets_animals(name,traits,description,size,larger,melee1,melee1Action,melee1Dam,melee1Type,melee2,melee2Action,melee2Dam,melee2Type,str,dex,con,intel,wis,cha,hp,skill,senses,speed,burrow,climb,swim,fly,special,support,advName,advAction,advTraits,advDesc,src,url) VALUES
 ('Badger','Animal','A tenacious digger that fights fiercely when cornered.','1',NULL,'Jaws','1','8','piercing','Claw (agile)','1','6','slashing','2','2','2','-4','1','0','8','Survival','Low-light vision, scent (imprecise, 30 feet)','25','10','10','0','0',NULL,'Your badger digs at your foe''s footing; it is off-guard against your next attack.','Badger Rage','1','Concentrate, Emotion, Mental','The badger flies into a rage, dealing more damage but lowering its AC.','PC1',NULL),
 ('Wolf','Animal','A loyal pack hunter.','1',NULL,'Jaws','1','8','piercing',NULL,NULL,NULL,NULL,'2','3','2','-4','1','0','6','Survival','Low-light vision, scent (imprecise, 30 feet)','40','0','0','0','0',NULL,'Your wolf harries your foe; your hits can knock it prone.','Knockdown','1','','The wolf strikes and, on a hit, trips the target.','PC1',NULL);

-- Incredible companion advancements (PetData.incredibleType is the ref).
INSERT INTO pet_animal_advancements(ref,name,traits,description,src,url) VALUES
 ('0','Nimble','','Your companion grows quicker: better Dexterity, defense and Acrobatics.','PC1',NULL),
 ('1','Savage','','Your companion grows stronger and larger: better Strength, Athletics and damage.','PC1',NULL);

INSERT INTO pets_animal_specializations(name,description,src,reqAdv) VALUES
 ('Ambusher','Your companion strikes from hiding; better Dexterity and Stealth.','PC1',NULL),
 ('Racer','Your companion runs faster; better Constitution and 10 more feet of Speed.','PC1',NULL),
 ('Tracker','Your companion follows any trail; better Wisdom and Survival.','PC1',NULL);

-- Familiar (type 0) and master (type 1) abilities.
INSERT INTO pets_familiar_abilities(name,reqs,selectable,description,src,type) VALUES
 ('Amphibious',NULL,'1','It gains a swim Speed of 25 feet (or a land Speed of 25 feet if it has a swim Speed).','PC1','0'),
 ('Climber',NULL,'1','It gains a climb Speed of 25 feet.','PC1','0'),
 ('Darkvision',NULL,'1','It can see in darkness.','PC1','0'),
 ('Fast Movement (Land)',NULL,'1','Its land Speed becomes 40 feet.','PC1','0'),
 ('Flier',NULL,'1','It gains a fly Speed of 25 feet.','PC1','0'),
 ('Manual Dexterity',NULL,'1','It can use up to two limbs as if they were hands.','PC1','0'),
 ('Scent',NULL,'1','It smells creatures nearby (imprecise, 30 feet).','PC1','0'),
 ('Skilled',NULL,'1','Choose a skill other than Acrobatics or Stealth; it adds your level and spellcasting modifier to it.','PC1','0'),
 ('Speech',NULL,'1','It understands and speaks a language you know.','PC1','0'),
 ('Tough',NULL,'1','Its maximum Hit Points increase by 2 per level.','PC1','0'),
 ('Cantrip Connection','You must be able to cast spells','1','You can prepare or know an extra cantrip.','PC1','1'),
 ('Familiar Focus','You must have a focus pool','1','Once per day your familiar can restore a Focus Point.','PC1','1'),
 ('Spell Battery','You must be able to cast spells of 3rd rank','1','You gain an extra spell slot three ranks lower than your highest.','PC1','1');
