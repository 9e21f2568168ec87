-- Core data, remastered rules: remastered names and sources for base weapons, armor, shields,
-- a few gear and consumable rows, magic weapons/armor (their identity must be a base row of this
-- file), fundamental and property runes, materials, one cursed item and the weapon groups.
-- Remastered builds overlay these maps on the legacy ones, so buckets left out here still list the
-- legacy rows. Armor strength is stored as the score (shown as a modifier in remastered builds).
INSERT INTO items_weapons(name,level,price,weaponProficiency,ranged,damage,damageType,range,reload,bulk,hands,description,"group",weaponTraits,src,url) VALUES
 ('Fist','0','0','3','0','4','B','','','0','1','A plain unarmed strike with your fist.','Brawling','Agile, Finesse, Nonlethal, Unarmed','PC1','https://2e.aonprd.com/Weapons.aspx'),
 ('Club','0','0','0','0','6','B','','','1','1','A heavy piece of wood, sometimes shod with metal.','Club','Thrown 10 ft.','PC1','https://2e.aonprd.com/Weapons.aspx'),
 ('Dagger','0','0.2','0','0','4','P','','','L','1','A short blade that can be thrown.','Knife','Agile, Finesse, Thrown 10 ft., Versatile S','PC1','https://2e.aonprd.com/Weapons.aspx'),
 ('Mace','0','1','0','0','6','B','','','1','1','A flanged metal head on a short haft.','Club','Shove','PC1','https://2e.aonprd.com/Weapons.aspx'),
 ('Spear','0','0.1','0','0','6','P','','','1','1','A long pole with a pointed tip, also thrown.','Spear','Thrown 20 ft.','PC1','https://2e.aonprd.com/Weapons.aspx'),
 ('Staff','0','0','0','0','4','B','','','1','1','A long wooden walking stick.','Club','Two-Hand d8','PC1','https://2e.aonprd.com/Weapons.aspx'),
 ('Sling','0','0','0','1','6','B','50 ft.','1','L','1','A leather strap that hurls stones or bullets.','Sling','Propulsive','PC1','https://2e.aonprd.com/Weapons.aspx'),
 ('Battle Axe','0','1','1','0','8','S','','','1','1','A broad axe head on a sturdy haft.','Axe','Sweep','PC1','https://2e.aonprd.com/Weapons.aspx'),
 ('Greatsword','0','2','1','0','12','S','','','2','2','A huge two-handed blade.','Sword','Versatile P','PC1','https://2e.aonprd.com/Weapons.aspx'),
 ('Longsword','0','1','1','0','8','S','','','1','1','A straight double-edged blade about a yard long.','Sword','Versatile P','PC1','https://2e.aonprd.com/Weapons.aspx'),
 ('Rapier','0','2','1','0','6','P','','','1','1','A thin, light blade made for thrusting.','Sword','Deadly d8, Disarm, Finesse','PC1','https://2e.aonprd.com/Weapons.aspx'),
 ('Shortsword','0','0.9','1','0','6','P','','','L','1','A short blade for stabbing and slashing.','Sword','Agile, Finesse, Versatile S','PC1','https://2e.aonprd.com/Weapons.aspx'),
 ('Warhammer','0','1','1','0','8','B','','','1','1','A heavy metal hammer head on a haft.','Hammer','Shove','PC1','https://2e.aonprd.com/Weapons.aspx'),
 ('Whip','0','0.1','1','0','4','S','','','1','1','A long braided leather lash.','Flail','Disarm, Finesse, Nonlethal, Reach, Trip','PC1','https://2e.aonprd.com/Weapons.aspx'),
 ('Shortbow','0','3','1','1','6','P','60 ft.','0','1','1+','A small bow that is easy to carry.','Bow','Deadly d10','PC1','https://2e.aonprd.com/Weapons.aspx'),
 ('Longbow','0','6','1','1','8','P','100 ft.','0','2','1+','A tall bow with a long reach.','Bow','Deadly d10, Volley 30 ft.','PC1','https://2e.aonprd.com/Weapons.aspx'),
 ('Dwarven War Axe','0','3','2','0','8','S','','','2','1','A heavy dwarven axe that can be swung with one or two hands.','Axe','Dwarf, Sweep, Two-Hand d12','PC1','https://2e.aonprd.com/Weapons.aspx');

INSERT INTO items_weapons_magic(name,level,price,runes,identity,traits,potency,striking,action0,action0desc,action1,action1desc,description,src,url) VALUES
 ('Dagger of Venom','5','150','','Dagger','Magical, Poison','1','1','0','Strike: poison the target you just damaged.',NULL,NULL,'A +1 striking dagger that can coat a wound it makes with poison once per day.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Flame Tongue','13','3000','Flaming','Longsword','Fire, Magical','2','2',NULL,NULL,NULL,NULL,'A +2 greater striking flaming longsword that can shed light and blast fire.','GMC','https://2e.aonprd.com/Equipment.aspx');

INSERT INTO items_armor(name,level,price,proficiency,acBonus,dexCap,checkPenalty,speedPenalty,strength,bulk,armorGroup,armorTraits,traits,description,src,url) VALUES
 ('Unarmored','0','0','3','0','10','0','0','0','0','','','','No armor at all.','PC1','https://2e.aonprd.com/Armor.aspx'),
 ('Explorer''s Clothing','0','0.1','3','0','5','0','0','0','L','Cloth','Comfort','','Sturdy travel clothes that count as unarmored.','PC1','https://2e.aonprd.com/Armor.aspx'),
 ('Padded Armor','0','0.2','0','1','3','0','0','10','L','Cloth','Comfort','','Quilted layers of cloth.','PC1','https://2e.aonprd.com/Armor.aspx'),
 ('Leather Armor','0','2','0','1','4','1','0','10','1','Leather','','','Boiled leather shaped into a protective coat.','PC1','https://2e.aonprd.com/Armor.aspx'),
 ('Studded Leather Armor','0','3','0','2','3','1','0','12','1','Leather','','','Leather armor reinforced with metal rivets.','PC1','https://2e.aonprd.com/Armor.aspx'),
 ('Chain Shirt','0','5','0','2','3','1','0','12','1','Chain','Flexible, Noisy','','A shirt of interlocking metal rings.','PC1','https://2e.aonprd.com/Armor.aspx'),
 ('Hide Armor','0','2','1','3','2','2','5','14','2','Leather','','','Thick animal hides and furs.','PC1','https://2e.aonprd.com/Armor.aspx'),
 ('Scale Mail','0','4','1','3','2','2','5','14','2','Composite','','','Overlapping metal scales on a leather backing.','PC1','https://2e.aonprd.com/Armor.aspx'),
 ('Chain Mail','0','6','1','4','1','2','5','16','2','Chain','Flexible, Noisy','','A full suit of linked rings over padding.','PC1','https://2e.aonprd.com/Armor.aspx'),
 ('Breastplate','0','8','1','4','1','2','5','16','2','Plate','','','A fitted metal chest plate worn over padding.','PC1','https://2e.aonprd.com/Armor.aspx'),
 ('Splint Mail','1','13','2','5','1','3','10','16','3','Composite','','','Metal strips riveted over chain and padding.','PC1','https://2e.aonprd.com/Armor.aspx'),
 ('Half Plate','1','18','2','5','1','3','10','16','3','Plate','Bulwark','','Plate pieces over the torso with chain on the limbs.','PC1','https://2e.aonprd.com/Armor.aspx'),
 ('Full Plate','2','30','2','6','0','3','10','18','4','Plate','Bulwark','','Interlocking plates that cover the whole body.','PC1','https://2e.aonprd.com/Armor.aspx');

INSERT INTO items_armor_magic(name,level,price,potency,resilient,action0,action1,identity,traits,action0desc,action1desc,rune,description,src,url) VALUES
 ('Rhino Hide','9','700','1','1',NULL,NULL,'Hide Armor','Invested, Magical',NULL,NULL,'','+1 resilient hide armor that adds force to your charges.','GMC','https://2e.aonprd.com/Equipment.aspx');

INSERT INTO items_shields(name,level,price,speed,hardness,hp,action0,traits,hands,bulk,usage,ac,action0desc,description,src,url) VALUES
 ('Buckler','0','1','0','3','6',NULL,'','1','L','strapped to forearm','1',NULL,'A small round shield strapped to the forearm, leaving the hand mostly free.','PC1','https://2e.aonprd.com/Shields.aspx'),
 ('Wooden Shield','0','1','0','3','12',NULL,'','1','1','held in 1 hand','2',NULL,'A simple round or kite shield of wood.','PC1','https://2e.aonprd.com/Shields.aspx'),
 ('Steel Shield','0','2','0','5','20',NULL,'','1','1','held in 1 hand','2',NULL,'A sturdy shield of metal.','PC1','https://2e.aonprd.com/Shields.aspx'),
 ('Tower Shield','0','10','5','5','20',NULL,'','1','4','held in 1 hand','2',NULL,'A huge shield you can hide behind when you Take Cover.','PC1','https://2e.aonprd.com/Shields.aspx');

INSERT INTO items_all(type,name,level,traits,price,hands,bulk,usage,amount,action0,action0desc,action1,action1desc,description,src,url,skillname,skillbonus) VALUES
 ('0','Backpack','0','','0.1',NULL,'L','worn backpack',NULL,NULL,NULL,NULL,NULL,'Holds up to 4 Bulk; the first 2 Bulk inside do not count against you while worn.','PC1','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('0','Bedroll','0','','0.01',NULL,'L','',NULL,NULL,NULL,NULL,NULL,'A padded roll to sleep on outdoors.','PC1','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('0','Rope','0','','0.5','2','L','held in 2 hands',NULL,NULL,NULL,NULL,NULL,'Fifty feet of rope.','PC1','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('0','Torch','0','','0.01','1','L','held in 1 hand',NULL,NULL,NULL,NULL,NULL,'Burns for 1 hour, giving bright light in a 20-foot radius.','PC1','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('0','Arrows','0','','0.1',NULL,'L','ammunition','10',NULL,NULL,NULL,NULL,'A bundle of ten arrows for bows.','PC1','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('1','Healing Potion (Minor)','1','Consumable, Healing, Magical, Potion, Vitality','4','1','L','held in 1 hand',NULL,'1','Interact: drink it to regain 1d8 Hit Points.',NULL,NULL,'A vial of ruby liquid that heals the drinker.','GMC','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('2','Alchemist''s Fire (Lesser)','1','Alchemical, Bomb, Consumable, Fire, Splash','3','1','L','held in 1 hand',NULL,'1','Strike: throw it for fire damage, persistent fire damage and fire splash.',NULL,NULL,'A flask of liquid that bursts into flame on impact.','GMC','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('2','Elixir of Life (Minor)','1','Alchemical, Consumable, Elixir, Healing','3','1','L','held in 1 hand',NULL,'1','Interact: drink it to regain 1d6 Hit Points.',NULL,NULL,'An alchemical draught that heals and steadies you.','GMC','https://2e.aonprd.com/Equipment.aspx',NULL,NULL);

INSERT INTO items_cursed(type,name,level,traits,price,hands,bulk,usage,amount,action0,action0desc,action1,action1desc,description,src,url,skillname,skillbonus) VALUES
 ('3','Necklace of Strangulation','15','Cursed, Invested, Magical, Rare','0',NULL,'L','worn necklace',NULL,NULL,NULL,NULL,NULL,'Looks like a fine necklace, but once worn it tightens and chokes the wearer.','GMC','https://2e.aonprd.com/Equipment.aspx',NULL,NULL);

INSERT INTO items_fundamental_runes(name,level,traits,price,usage,description,src,url) VALUES
 ('Weapon Potency +1','2','Magical','35','etched onto a weapon','+1 item bonus to attack rolls with the weapon; allows one property rune.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Weapon Potency +2','10','Magical','935','etched onto a weapon','+2 item bonus to attack rolls with the weapon; allows two property runes.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Weapon Potency +3','16','Magical','8935','etched onto a weapon','+3 item bonus to attack rolls with the weapon; allows three property runes.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Weapon Striking','4','Magical','65','etched onto a weapon','The weapon deals two weapon damage dice.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Weapon Striking (Greater)','12','Magical','1065','etched onto a weapon','The weapon deals three weapon damage dice.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Weapon Striking (Major)','19','Magical','31065','etched onto a weapon','The weapon deals four weapon damage dice.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Armor Potency +1','5','Magical','160','etched onto armor','+1 item bonus to AC; allows one property rune.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Armor Potency +2','11','Magical','1060','etched onto armor','+2 item bonus to AC; allows two property runes.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Armor Potency +3','18','Magical','20560','etched onto armor','+3 item bonus to AC; allows three property runes.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Armor Resilient','8','Magical','340','etched onto armor','+1 item bonus to saving throws.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Armor Resilient (Greater)','14','Magical','3440','etched onto armor','+2 item bonus to saving throws.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Armor Resilient (Major)','20','Magical','49440','etched onto armor','+3 item bonus to saving throws.','GMC','https://2e.aonprd.com/Equipment.aspx');

INSERT INTO items_property_runes_weapons(name,level,traits,price,usage,description,src,url) VALUES
 ('Returning','3','Magical','55','etched onto a thrown weapon','After a thrown Strike the weapon flies back to your hand.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Ghost Touch','4','Magical','75','etched onto a melee weapon','The weapon can hit incorporeal creatures with full effect.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Flaming','8','Fire, Magical','500','etched onto a weapon','The weapon deals an extra 1d6 fire damage on a hit.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Frost','8','Cold, Magical','500','etched onto a weapon','The weapon deals an extra 1d6 cold damage on a hit.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Shock','8','Electricity, Magical','500','etched onto a weapon','The weapon deals an extra 1d6 electricity damage on a hit.','GMC','https://2e.aonprd.com/Equipment.aspx');

INSERT INTO items_property_runes_armor(name,level,traits,price,usage,description,src,url) VALUES
 ('Slick','5','Magical','45','etched onto armor','+1 item bonus to Escape and to saves against grabs and restraints.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Shadow','5','Magical','55','etched onto armor','+1 item bonus to Stealth while wearing the armor.','GMC','https://2e.aonprd.com/Equipment.aspx');

INSERT INTO items_property_runes_shields(name,level,traits,price,usage,description,src,url) VALUES
 ('Reinforcing (Minor)','4','Magical','75','etched onto a shield','Raises the shield''s Hardness and Hit Points.','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Reinforcing (Lesser)','7','Magical','300','etched onto a shield','Raises the shield''s Hardness and Hit Points further.','GMC','https://2e.aonprd.com/Equipment.aspx');

INSERT INTO items_materials_weapons(name,level,reducesBulk,base,traits,description,src,url) VALUES
 ('Cold Iron','2','0','40','','Iron mined deep underground; harms fey and demons (low-grade values).','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Silver','2','0','40','','Weapons of silver harm devils, werecreatures and some undead (low-grade values).','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Adamantine','8','0','350','','A very hard metal from meteors; its weapons cut through most objects (standard-grade values).','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Dawnsilver','8','1','500','','A light silvery metal; items are 1 Bulk lighter (standard-grade values).','GMC','https://2e.aonprd.com/Equipment.aspx');

INSERT INTO items_materials_armor(name,level,reducesBulk,strengthAdj,speed,ac,base,traits,description,src,url) VALUES
 ('Cold Iron','5','0','0','0','0','140','','Armor of cold iron that resists fey and demons (low-grade values).','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Silver','5','0','0','0','0','140','','Armor of silver that resists devils and werecreatures (low-grade values).','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Adamantine','12','0','0','0','0','1600','','Very hard armor that grants resistance to physical damage (standard-grade values).','GMC','https://2e.aonprd.com/Equipment.aspx'),
 ('Dawnsilver','12','1','2','0','0','1600','','Light metal armor: 1 Bulk lighter and the Strength requirement drops by 2 (standard-grade values).','GMC','https://2e.aonprd.com/Equipment.aspx');

-- Weapon Groups: the remastered table replaces the legacy one once it has rows, so it names every
-- group of both files' weapons (legacy weapons also show in remastered builds).
INSERT INTO specials_weapon_groups(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Axe','1',NULL,'','Critical specialization: another creature adjacent to the target and within reach takes damage equal to the number of weapon damage dice if your roll beats its AC.','PC1',NULL),
 ('Bomb','1',NULL,'','Critical specialization: the bomb''s splash damage reaches 10 feet instead of 5.','PC1',NULL),
 ('Bow','1',NULL,'','Critical specialization: a target next to a surface is pinned to it and immobilized until it pulls the missile free.','PC1',NULL),
 ('Brawling','1',NULL,'','Critical specialization: the target must succeed at a Fortitude save against your class DC or be slowed 1 until the end of your next turn.','PC1',NULL),
 ('Club','1',NULL,'','Critical specialization: you knock the target up to 10 feet away from you.','PC1',NULL),
 ('Flail','1',NULL,'','Critical specialization: the target is knocked prone.','PC1',NULL),
 ('Hammer','1',NULL,'','Critical specialization: the target is knocked prone.','PC1',NULL),
 ('Knife','1',NULL,'','Critical specialization: the target takes 1d6 persistent bleed damage.','PC1',NULL),
 ('Sling','1',NULL,'','Critical specialization: the target must succeed at a Fortitude save against your class DC or be stunned 1.','PC1',NULL),
 ('Spear','1',NULL,'','Critical specialization: the target is clumsy 1 until the start of your next turn.','PC1',NULL),
 ('Sword','1',NULL,'','Critical specialization: the target is off-guard until the start of your next turn.','PC1',NULL);
