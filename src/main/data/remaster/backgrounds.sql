-- Universal specials the background effects add by name.
INSERT INTO specials_universal(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Bestial Clarity','1','0','','Once per day, when you fail a save against an enchantment effect, reroll it with a +2 circumstance bonus and keep the new result.','LOFB',NULL),
 ('Prophecy''s Pawn','1','-1','Divine, Fortune','When you fail a save, attack roll or skill check, reroll it and keep the new result; the GM may later force a reroll of a success.','SoM',NULL),
 ('Imprecise Scent','1',NULL,'','You can smell creatures as an imprecise sense with a range of 30 feet.','APG',NULL),
 ('Fey''s Fortune','1','-1','Concentrate, Fortune','Once per day, roll a skill check twice and use the better result.','APG',NULL),
 ('Wish for Luck','1','-1','Arcane, Fortune','Once per day, roll an attack roll, save or skill check twice and take the higher result.','SoM',NULL),
 ('Indomitable Act','1','0','Fortune','Once per day, while frightened, roll a check twice and take the higher result.','LOFB',NULL),
 ('Bend Time','1','-1','Occult','Once per day at the start of your turn you are quickened and can use the extra action to Stride.','SoM',NULL),
 ('Final Spite','1','0','','Once per day, when you drop to 0 Hit Points, make a Strike before falling unconscious.','BotD',NULL),
 ('Warding Sign','1','0','Concentrate','Once per minute, gain a +2 circumstance bonus to a save against a magical effect (+3 against a curse).','APG',NULL),
 ('Host Spirit','1',NULL,'Exploration, Occult','Once per day a spirit lets you attempt one exploration skill check as if trained; you owe it a favor.','BotD',NULL);
