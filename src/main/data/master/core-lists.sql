-- Core lists (legacy rules) for special lists, a spell list and the bloodline table that had no rows yet.
-- Remastered builds fall back to these when their own table is empty. Names that the code looks up
-- are spelled exactly: the Domains match spells_domain and FeatEffectsMethodsCleric, the eidolon
-- abilities match pets_eidolons.ability1, "Tenets of Good" matches the export code, and the
-- bloodlines match BloodlinePowers.
INSERT INTO specials_actions(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Strike','1','1','Attack','Attack a foe in reach or range with a weapon or an unarmed attack you are using.','CRB',NULL),
 ('Stride','1','1','Move','Move up to your Speed.','CRB',NULL),
 ('Step','1','1','Move','Move 5 feet. Reactions that are triggered by movement are not triggered.','CRB',NULL),
 ('Raise a Shield','1','1','','Hold your shield up. Its circumstance bonus applies to your AC until your next turn starts.','CRB',NULL);
INSERT INTO specials_archetype_soulforger(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Armor','2',NULL,'','Your soul is forged into a suit of armor, which you can call up around your body.','LOKL',NULL),
 ('Weapon','2',NULL,'','Your soul is forged into a weapon, which you can call into your hand.','LOKL',NULL);
INSERT INTO specials_class_barbarian_instinct_animal(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Ape','1',NULL,'','While raging you strike with heavy fists (d10 bludgeoning, grapple).','CRB',NULL),
 ('Bear','1',NULL,'','While raging you bite (d10 piercing) and rake with agile claws (d6 slashing, grapple).','CRB',NULL),
 ('Cat','1',NULL,'','While raging you bite (d10 piercing) and slash with agile claws (d6 slashing).','CRB',NULL),
 ('Wolf','1',NULL,'','While raging you bite (d10 piercing, trip).','CRB',NULL);
INSERT INTO specials_class_barbarian_instinct_dragon(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Black','1',NULL,'','A chromatic dragon tied to acid.','CRB',NULL),
 ('Blue','1',NULL,'','A chromatic dragon tied to electricity.','CRB',NULL),
 ('Red','1',NULL,'','A chromatic dragon tied to fire.','CRB',NULL),
 ('White','1',NULL,'','A chromatic dragon tied to cold.','CRB',NULL);
INSERT INTO specials_class_barbarian_instinct_elemental(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Air','1',NULL,'','Your rage howls like a storm wind.','APG',NULL),
 ('Earth','1',NULL,'','Your rage has the weight of stone.','APG',NULL),
 ('Fire','1',NULL,'','Your rage burns like a wildfire.','APG',NULL),
 ('Water','1',NULL,'','Your rage crashes like a wave.','APG',NULL);
INSERT INTO specials_class_champion_tenets(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Tenets of Good','1',NULL,'Good','Never do evil on purpose or harm the innocent, and act to save them when you can.','CRB',NULL),
 ('Tenets of Evil','1',NULL,'Evil','Never do good on purpose, and never let your own kindness get in the way of your goals.','APG',NULL);
INSERT INTO specials_class_inventor_offensive_boosts(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Acid','9',NULL,'','Your innovation adds acid damage to its attacks.','G&G',NULL),
 ('Cold','9',NULL,'','Your innovation adds cold damage to its attacks.','G&G',NULL),
 ('Electricity','9',NULL,'','Your innovation adds electricity damage to its attacks.','G&G',NULL),
 ('Fire','9',NULL,'','Your innovation adds fire damage to its attacks.','G&G',NULL);
INSERT INTO specials_class_kineticist_gate_junctions(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Critical Blast Junction','5',NULL,'','A critical hit with your elemental blast has an extra effect that depends on its element.','RoE',NULL),
 ('Impulse Junction','5',NULL,'','Your impulses of the element gain an extra benefit.','RoE',NULL),
 ('Resistance Junction','5',NULL,'','You gain resistance that fits the element.','RoE',NULL),
 ('Skill Junction','5',NULL,'','You become trained in a skill tied to the element.','RoE',NULL);
INSERT INTO specials_class_kineticist_impulse_junctions(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Air Impulse Junction','5',NULL,'Air','Using an air impulse also gives you a benefit drawn from the wind.','RoE',NULL),
 ('Earth Impulse Junction','5',NULL,'Earth','Using an earth impulse also gives you a benefit drawn from stone.','RoE',NULL),
 ('Fire Impulse Junction','5',NULL,'Fire','Using a fire impulse also gives you a benefit drawn from flame.','RoE',NULL),
 ('Water Impulse Junction','5',NULL,'Water','Using a water impulse also gives you a benefit drawn from the tides.','RoE',NULL);
INSERT INTO specials_class_psychic_actions(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Psi Burst','1','1','Concentrate, Psyche','Only while your psyche is unleashed, once per turn: hit a creature within 30 feet with raw mental force.','DA',NULL);
INSERT INTO specials_class_witch_lessons(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Lesson of Dreams','2',NULL,'','You gain the veil of dreams hex, and your familiar learns sleep.','APG',NULL),
 ('Lesson of Life','2',NULL,'','You gain the life boost hex, and your familiar learns spirit link.','APG',NULL),
 ('Lesson of Protection','2',NULL,'','You gain the blood ward hex, and your familiar learns mage armor.','APG',NULL),
 ('Lesson of Vengeance','2',NULL,'','You gain the needle of vengeance hex, and your familiar learns phantom pain.','APG',NULL);
INSERT INTO specials_class_witch_lessons_greater(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Lesson of Mischief','6',NULL,'','You gain the deceiver''s cloak hex, and your familiar learns mad monkeys.','APG',NULL),
 ('Lesson of Shadow','6',NULL,'','You gain the malicious shadow hex, and your familiar learns chilling darkness.','APG',NULL),
 ('Lesson of Snow','6',NULL,'','You gain the personal blizzard hex, and your familiar learns wall of wind.','APG',NULL);
INSERT INTO specials_class_witch_lessons_major(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Lesson of Death','10',NULL,'','You gain the curse of death hex, and your familiar learns raise dead.','APG',NULL),
 ('Lesson of Renewal','10',NULL,'','You gain the restorative moment hex, and your familiar learns field of life.','APG',NULL);
INSERT INTO specials_domains(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Fire','1',NULL,'','Flame and burning. Initial domain spell: fire ray; advanced: flame barrier.','CRB',NULL),
 ('Healing','1',NULL,'','Mending wounds and restoring life. Initial domain spell: healer''s blessing; advanced: rebuke death.','CRB',NULL),
 ('Sun','1',NULL,'','The sun and its light. Initial domain spell: dazzling flash; advanced: positive luminance.','CRB',NULL);
INSERT INTO specials_eidolon_abilities(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Hallowed Strikes','1',NULL,'','Holy power fills your angel eidolon''s unarmed attacks.','SoM',NULL),
 ('Beast''s Charge','1','2','','Your eidolon Strides twice, then makes a melee Strike. It aims better after a straight charge.','SoM',NULL),
 ('Construct Heart','1',NULL,'','Your eidolon''s built body ignores many ailments that affect living creatures.','SoM',NULL),
 ('Draconic Frenzy','1','2','','Your eidolon Strikes once with its primary attack and twice with its secondary attack.','SoM',NULL);
INSERT INTO spellist_nonstandard(name,level) VALUES
 ('Detect Magic','0'),('Light','0'),('Magic Missile','1'),('True Strike','1');
INSERT INTO spells_bloodlines(name,spellList,skill1,skill2,sCantrip,s1st,s2nd,s3rd,s4th,s5th,s6th,s7th,s8th,s9th,initialSpell,advancedSpell,greaterSpell,bloodMagic,description,src,url) VALUES
 ('Draconic','0','Intimidation','Arcana','Shield','True Strike','Resist Energy','Haste','Spell Immunity','Chromatic Wall','Dragon Form','Mask of Terror','Prismatic Wall','Overwhelming Presence','Dragon Claws','Dragon Breath','Dragon Wings','Scales harden: you or a target gets a +1 status bonus to AC for 1 round.','A dragon''s blood runs in your family.','CRB',NULL),
 ('Imperial','0','Arcana','Society','Detect Magic','Magic Missile','Dispel Magic','Haste','Dimension Door','Prying Eye','Disintegrate','Prismatic Spray','Maze','Prismatic Sphere','Ancestral Surge','Metamagician''s Shortcut','Arcane Countermeasure','Old magic sharpens you: you or a target gets a +1 status bonus to skill checks for 1 round.','You come from a line of ancient human spellcasters.','CRB',NULL),
 ('Angelic','1','Diplomacy','Religion','Light','Heal','Spiritual Weapon','Searing Light','Divine Wrath','Flame Strike','Blade Barrier','Divine Decree','Divine Aura','Foresight','Angelic Halo','Angelic Wings','Celestial Brand','A holy glow: you or a target gets a +1 status bonus to saving throws for 1 round.','A celestial being is among your ancestors.','CRB',NULL),
 ('Demonic','1','Intimidation','Religion','Acid Splash','Fear','Resist Energy','Slow','Divine Wrath','Banishment','Disintegrate','Divine Decree','Power Word Stun','Meteor Swarm','Glutton''s Jaws','Swamp of Sloth','Abyssal Wrath','Sinful taint: a target takes a -1 status penalty to AC, or you gain a +1 status bonus to Intimidation, for 1 round.','A demon''s sinful blood marks your line.','CRB',NULL);
