-- Specials rows registered by the Specials* classes.
INSERT INTO specials_class_cleric(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Doctrine','1',NULL,'','Your doctrine shapes your training as you grow.','PC1',NULL),
 ('Divine Font','1',NULL,'','Extra slots to cast heal or harm.','PC1',NULL),
 ('Deity','1',NULL,'','You serve a deity, who grants your domains and favoured weapon.','PC1',NULL);
INSERT INTO specials_class_cleric_fonts(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Healing Font','1',NULL,'','Extra slots for heal spells.','PC1',NULL),
 ('Harmful Font','1',NULL,'','Extra slots for harm spells.','PC1',NULL);
INSERT INTO specials_class_cleric_doctrines(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Cloistered Cleric','1',NULL,'','A devoted scholar: Domain Initiate and stronger spellcasting.','PC1',NULL),
 ('Warpriest','1',NULL,'','A warrior of faith: armour, Shield Block and better weapons.','PC1',NULL);
INSERT INTO specials_class_witch(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Patron','1',NULL,'','Your patron sets your tradition, a skill, a hex cantrip and a familiar spell.','PC1',NULL),
 ('Familiar','1',NULL,'','Your familiar, a link to your patron.','PC1',NULL);
INSERT INTO specials_class_witch_patrons(name,level,actions,traits,text_descrip,src,url) VALUES
 ('The Resentment','1',NULL,'','Occult; Occultism; Evil Eye.','PC1',NULL),
 ('Spinner of Threads','1',NULL,'','Occult; Occultism; Nudge Fate.','PC1',NULL),
 ('Faith''s Flamekeeper','1',NULL,'','Divine; Religion; Stoke the Heart.','PC1',NULL),
 ('Starless Shadow','1',NULL,'','Occult; Occultism; Shroud of Night.','PC1',NULL),
 ('The Inscribed One','1',NULL,'','Arcane; Arcana; Discern Secrets.','PC1',NULL),
 ('Wilding Steward','1',NULL,'','Primal; Nature; Wilding Word.','PC1',NULL),
 ('Silence in Snow','1',NULL,'','Primal; Nature; Clinging Ice.','PC1',NULL);
INSERT INTO specials_class_wizard(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Arcane School','1',NULL,'','Your school grants a school spell and extra slots.','PC1',NULL),
 ('Arcane Thesis','1',NULL,'','Your thesis, a special study of magic.','PC1',NULL),
 ('Arcane Bond','1',NULL,'','Drain your bonded item to recall a spell.','PC1',NULL);
INSERT INTO specials_arcane_schools(name,level,actions,traits,text_descrip,src,url) VALUES
 ('School of Ars Grammatica','1',NULL,'','Runes, wards and the grammar of magic.','PC1',NULL),
 ('School of Battle Magic','1',NULL,'','Magic for the battlefield.','PC1',NULL),
 ('School of Civic Wizardry','1',NULL,'','Magic that builds and serves the community.','PC1',NULL),
 ('School of Mentalism','1',NULL,'','Illusions and magic of the mind.','PC1',NULL),
 ('School of Protean Form','1',NULL,'','Magic that reshapes living bodies.','PC1',NULL),
 ('School of the Boundary','1',NULL,'','Spirits, planes and what lies beyond.','PC1',NULL),
 ('School of Unified Magical Theory','1',NULL,'','No curriculum; an extra wizard feat instead.','PC1',NULL);
INSERT INTO other_arcane_schools(name,description,initial,advanced,src,url,rank0,rank1,rank2,rank3,rank4,rank5,rank6,rank7,rank8,rank9) VALUES
 ('School of Ars Grammatica','Runes, wards and the grammar of magic.','Protective Wards','Rune of Observation','PC1','https://2e.aonprd.com/ArcaneSchools.aspx','Message&Sigil','Command&Disguise Magic&Runic Body&Runic Weapon','Dispel Magic&Translate','Enthrall&Veil of Privacy','Dispelling Globe&Suggestion','Sending&Truespeech','Repulsion&Spellwrack','Contingency&Planar Seal','Quandary&Unrelenting Observation','Detonate Magic'),
 ('School of Battle Magic','Magic for the battlefield.','Force Bolt','Energy Absorption','PC1','https://2e.aonprd.com/ArcaneSchools.aspx','Shield&Telekinetic Projectile','Breathe Fire&Force Barrage&Mystic Armor','Mist&Resist Energy','Earthbind&Fireball','Wall of Fire&Weapon Storm','Howling Blizzard&Impaling Spike','Chain Lightning&Disintegrate','Energy Aegis&True Target','Arctic Rift&Desiccate','Falling Stars'),
 ('School of Civic Wizardry','Magic that builds and serves the community.','Earthworks','Community Restoration','PC1','https://2e.aonprd.com/ArcaneSchools.aspx','Prestidigitation&Read Aura','Hydraulic Push&Pummeling Rubble&Summon Construct','Revealing Light&Water Walk','Cozy Cabin&Safe Passage','Creation&Unfettered Movement','Control Water&Wall of Stone','Disintegrate&Wall of Force','Planar Palace&Retrocognition','Earthquake&Pinpoint','Foresight'),
 ('School of Mentalism','Illusions and magic of the mind.','Charming Push','Invisibility Cloak','PC1','https://2e.aonprd.com/ArcaneSchools.aspx','Daze&Figment','Dizzying Colors&Sleep&Sure Strike','Illusory Creature&Stupefy','Dream Message&Mind Reading','Nightmare&Vision of Death','Hallucination&Illusory Scene','Never Mind&Phantasmal Calamity','Project Image&Warp Mind','Disappearance&Uncontrollable Dance','Phantasmagoria'),
 ('School of Protean Form','Magic that reshapes living bodies.','Scramble Body','Shifting Form','PC1','https://2e.aonprd.com/ArcaneSchools.aspx','Gouging Claw&Tangle Vine','Jump&Pest Form&Spider Sting','Enlarge&Humanoid Form','Feet to Fins&Vampiric Feast','Mountain Resilience&Vapor Form','Elemental Form&Toxic Cloud','Cursed Metamorphosis&Petrify','Duplicate Foe&Fiery Body','Desiccate&Monstrosity Form','Metamorphosis'),
 ('School of the Boundary','Spirits, planes and what lies beyond.','Fortify Summoning','Spiral of Horrors','PC1','https://2e.aonprd.com/ArcaneSchools.aspx','Telekinetic Hand&Void Warp','Grim Tendrils&Phantasmal Minion&Summon Undead','Darkness&See the Unseen','Bind Undead&Ghostly Weapon','Flicker&Translocate','Banishment&Invoke Spirits','Teleport&Vampiric Exsanguination','Eclipse Burst&Interplanar Teleport','Quandary&Unrelenting Observation','Massacre'),
 ('School of Unified Magical Theory','No curriculum; an extra wizard feat instead.','Hand of the Apprentice','Interdisciplinary Incantation','PC1','https://2e.aonprd.com/ArcaneSchools.aspx',NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL);
INSERT INTO specials_class_wizard_theses(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Improved Familiar Attunement','1',NULL,'','A familiar with extra abilities.','PC1',NULL),
 ('Experimental Spellshaping','1',NULL,'','A 1st-level spellshape feat.','PC1',NULL),
 ('Spell Blending','1',NULL,'','Trade slots for higher-rank slots.','PC1',NULL),
 ('Spell Substitution','1',NULL,'','Swap a prepared spell with 10 minutes of study.','PC1',NULL),
 ('Staff Nexus','1',NULL,'','Begin with a makeshift staff you can improve.','PC1',NULL);
