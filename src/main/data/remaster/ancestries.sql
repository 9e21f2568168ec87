-- Ancestries, their Universal specials, and one heritage and ancestry feat row (or more) each.
INSERT INTO ancestries(name,traits,description,languages,bonus_lang,src,url) VALUES
 ('Human','Human, Humanoid','Adaptable and ambitious people found in every land.','Common','1','PC1','https://2e.aonprd.com/Ancestries.aspx'),
 ('Dwarf','Dwarf, Humanoid','Stout, stubborn folk of mountain holds, devoted to craft and kin.','Common, Dwarven','0','PC1','https://2e.aonprd.com/Ancestries.aspx'),
 ('Elf','Elf, Humanoid','Long-lived, graceful people with deep ties to magic and the wild.','Common, Elven','0','PC1','https://2e.aonprd.com/Ancestries.aspx'),
 ('Gnome','Gnome, Humanoid','Small, curious people with fey blood who crave new experiences.','Common, Gnomish, Fey','0','PC1','https://2e.aonprd.com/Ancestries.aspx'),
 ('Goblin','Goblin, Humanoid','Quick, fearless and inventive small folk who love fire and song.','Common, Goblin','0','PC1','https://2e.aonprd.com/Ancestries.aspx'),
 ('Halfling','Halfling, Humanoid','Small, optimistic wanderers known for luck and quiet courage.','Common, Halfling','0','PC1','https://2e.aonprd.com/Ancestries.aspx'),
 ('Leshy','Leshy, Plant','Plant spirits given bodies of leaf, vine or fungus.','Common, Fey','0','PC1','https://2e.aonprd.com/Ancestries.aspx'),
 ('Orc','Orc, Humanoid','Strong, proud people forged in hardship and conflict.','Common, Orcish','0','PC1','https://2e.aonprd.com/Ancestries.aspx');
INSERT INTO specials_universal(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Darkvision','1',NULL,'','You see in darkness and dim light as well as in bright light, in black and white.','PC1',NULL),
 ('Low-Light Vision','1',NULL,'','You see in dim light as well as you see in bright light.','PC1',NULL),
 ('Keen Eyes','1',NULL,'','You get a bonus to Seek hidden or undetected creatures nearby, and an easier flat check against concealed or hidden targets.','PC1',NULL),
 ('Plant Nourishment','1',NULL,'','You draw nourishment from sunlight, water and soil rather than food.','PC1',NULL),
 ('Aquatic Adaptation','1',NULL,'','You can hold your breath far longer than most creatures.','PC1',NULL),
 ('Claws','1',NULL,'','You have claw unarmed attacks.','PC1',NULL),
 ('Land on Your Feet','1',NULL,'','You take half damage from falls and do not land prone.','PC1',NULL),
 ('Sharp Beak','1',NULL,'','You have a beak unarmed attack.','PC1',NULL),
 ('Constructed','1',NULL,'','Your synthetic body resists disease, poison and radiation.','PC1',NULL),
 ('Draconic Exemplar','1',NULL,'','You choose a dragon type that shapes your draconic abilities.','APG',NULL),
 ('Automaton Core','1',NULL,'','A magical core powers your body.','PC1',NULL),
 ('Constructed Body','1',NULL,'','Your constructed body does not need to eat, drink or breathe.','PC1',NULL);
INSERT INTO heritages_human(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('HUMAN_Skilled Heritage','Skilled Heritage','1','Human','1','You become trained in one skill of your choice, and expert in it at 5th level.','PC1');
INSERT INTO feats_human(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('HUMAN_Natural Ambition','Natural Ambition','1','Human','1','You gain a 1st-level class feat for your class.','PC1');
INSERT INTO heritages_dwarf(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('DWARF_Rock Dwarf','Rock Dwarf','1','Dwarf','1','Your sturdy build makes you hard to move: you resist Shove, Trip and forced movement.','PC1');
INSERT INTO feats_dwarf(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('DWARF_Dwarven Lore','Dwarven Lore','1','Dwarf','1','You become trained in Crafting and Religion and in Dwarven Lore.','PC1');
INSERT INTO heritages_elf(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ELF_Woodland Elf','Woodland Elf','1','Elf','1','You climb well among trees and can Take Cover in forest terrain.','PC1');
INSERT INTO feats_elf(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ELF_Elven Lore','Elven Lore','1','Elf','1','You become trained in Arcana and Nature and in Elven Lore.','PC1');
INSERT INTO heritages_gnome(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GNOME_Sensate Gnome','Sensate Gnome','1','Gnome','1','You gain imprecise scent and sharper senses for finding hidden creatures.','PC1');
INSERT INTO feats_gnome(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GNOME_Gnome Obsession','Gnome Obsession','1','Gnome','1','You become trained in a Lore skill tied to your obsession, and improve it as you level.','PC1');
INSERT INTO heritages_goblin(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GOBLIN_Unbreakable Goblin','Unbreakable Goblin','1','Goblin','1','Your tough body grants extra Hit Points and protects you from falls.','PC1');
INSERT INTO feats_goblin(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GOBLIN_Goblin Scuttle','Goblin Scuttle','1','Goblin','1','When an ally ends a move next to you, you can Step as a reaction.','PC1');
INSERT INTO heritages_halfling(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('HALFLING_Gutsy Halfling','Gutsy Halfling','1','Halfling','1','Your courage improves your saves against emotion effects.','PC1');
INSERT INTO feats_halfling(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('HALFLING_Halfling Luck','Halfling Luck','1','Halfling','1','Once per day you can reroll a failed skill check or saving throw.','PC1');
INSERT INTO heritages_leshy(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('LESHY_Leaf Leshy','Leaf Leshy','1','Leshy','1','You land gracefully and take no damage from falling, however far you fall.','PC1');
INSERT INTO feats_leshy(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('LESHY_Leshy Lore','Leshy Lore','1','Leshy','1','You become trained in Nature and Stealth and in Leshy Lore.','PC1');
INSERT INTO heritages_orc(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ORC_Hold-Scarred Orc','Hold-Scarred Orc','1','Orc','1','Ritual scars make you tougher, granting extra Hit Points and Diehard.','PC1');
INSERT INTO feats_orc(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ORC_Orc Ferocity','Orc Ferocity','1','Orc','1','Once per day, when you would fall unconscious, you stay up with 1 Hit Point.','PC1');
