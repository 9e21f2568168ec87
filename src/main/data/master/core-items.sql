-- Core data, legacy rules: base weapons, armor, shields, gear in every seeded items_all bucket,
-- magic weapons/armor, fundamental and property runes, materials, one cursed item, and the weapon
-- groups (Weapon Groups specials) the weapons below name. Prices in gp; armor check and speed
-- penalties are positive sizes (checkPenalty 1 = -1), strength is the score.
-- Required keys: items_armor 'Unarmored' (ManagerArmor.ARMOR_NONE), items_weapons 'Fist', 'Bomb'
-- (FragmentSpellsAlchemy), the twelve fundamental rune names of ListViewAdapterFundamentalRunes.

INSERT INTO items_weapons(name,level,price,weaponProficiency,ranged,damage,damageType,range,reload,bulk,hands,description,"group",weaponTraits,src,url) VALUES
 ('Fist','0','0','3','0','4','B','','','0','1','A plain unarmed strike with your fist.','Brawling','Agile, Finesse, Nonlethal, Unarmed','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Club','0','0','0','0','6','B','','','1','1','A heavy piece of wood, sometimes shod with metal.','Club','Thrown 10 ft.','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Dagger','0','0.2','0','0','4','P','','','L','1','A short blade that can be thrown.','Knife','Agile, Finesse, Thrown 10 ft., Versatile S','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Mace','0','1','0','0','6','B','','','1','1','A flanged metal head on a short haft.','Club','Shove','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Spear','0','0.1','0','0','6','P','','','1','1','A long pole with a pointed tip, also thrown.','Spear','Thrown 20 ft.','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Staff','0','0','0','0','4','B','','','1','1','A long wooden walking stick.','Club','Two-Hand d8','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Crossbow','0','3','0','1','8','P','120 ft.','1','1','2','A mechanical bow that fires bolts.','Bow','','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Sling','0','0','0','1','6','B','50 ft.','1','L','1','A leather strap that hurls stones or bullets.','Sling','Propulsive','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Battle Axe','0','1','1','0','8','S','','','1','1','A broad axe head on a sturdy haft.','Axe','Sweep','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Greatsword','0','2','1','0','12','S','','','2','2','A huge two-handed blade.','Sword','Versatile P','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Longsword','0','1','1','0','8','S','','','1','1','A straight double-edged blade about a yard long.','Sword','Versatile P','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Rapier','0','2','1','0','6','P','','','1','1','A thin, light blade made for thrusting.','Sword','Deadly d8, Disarm, Finesse','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Shortsword','0','0.9','1','0','6','P','','','L','1','A short blade for stabbing and slashing.','Sword','Agile, Finesse, Versatile S','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Warhammer','0','1','1','0','8','B','','','1','1','A heavy metal hammer head on a haft.','Hammer','Shove','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Whip','0','0.1','1','0','4','S','','','1','1','A long braided leather lash.','Flail','Disarm, Finesse, Nonlethal, Reach, Trip','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Shortbow','0','3','1','1','6','P','60 ft.','0','1','1+','A small bow that is easy to carry.','Bow','Deadly d10','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Longbow','0','6','1','1','8','P','100 ft.','0','2','1+','A tall bow with a long reach.','Bow','Deadly d10, Volley 30 ft.','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Dwarven War Axe','0','3','2','0','8','S','','','2','1','A heavy dwarven axe that can be swung with one or two hands.','Axe','Dwarf, Sweep, Two-Hand d12','CRB','https://2e.aonprd.com/Weapons.aspx'),
 ('Bomb','0','0','1','1','0','','20 ft.','','L','1','Any thrown alchemical bomb; used for the attack proficiency of bombs.','Bomb','Alchemical, Bomb, Splash','CRB','https://2e.aonprd.com/Weapons.aspx');

INSERT INTO items_weapons_magic(name,level,price,runes,identity,traits,potency,striking,action0,action0desc,action1,action1desc,description,src,url) VALUES
 ('Dagger of Venom','5','150','','Dagger','Evocation, Magical, Poison','1','1','0','Strike: poison the target you just damaged.',NULL,NULL,'A +1 striking dagger that can coat a wound it makes with poison once per day.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Gloom Blade','9','700','','Shortsword','Illusion, Magical','1','1',NULL,NULL,NULL,NULL,'A +1 striking shortsword of dark metal that grows stronger in dim light and helps you hide.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Flame Tongue','13','3000','Flaming','Longsword','Evocation, Fire, Magical','2','2',NULL,NULL,NULL,NULL,'A +2 greater striking flaming longsword that can shed light and blast fire.','CRB','https://2e.aonprd.com/Equipment.aspx');

INSERT INTO items_armor(name,level,price,proficiency,acBonus,dexCap,checkPenalty,speedPenalty,strength,bulk,armorGroup,armorTraits,traits,description,src,url) VALUES
 ('Unarmored','0','0','3','0','10','0','0','0','0','','','','No armor at all.','CRB','https://2e.aonprd.com/Armor.aspx'),
 ('Explorer''s Clothing','0','0.1','3','0','5','0','0','0','L','','Comfort','','Sturdy travel clothes that count as unarmored.','CRB','https://2e.aonprd.com/Armor.aspx'),
 ('Padded Armor','0','0.2','0','1','3','0','0','10','L','','Comfort','','Quilted layers of cloth.','CRB','https://2e.aonprd.com/Armor.aspx'),
 ('Leather','0','2','0','1','4','1','0','10','1','Leather','','','Boiled leather shaped into a protective coat.','CRB','https://2e.aonprd.com/Armor.aspx'),
 ('Studded Leather','0','3','0','2','3','1','0','12','1','Leather','','','Leather armor reinforced with metal rivets.','CRB','https://2e.aonprd.com/Armor.aspx'),
 ('Chain Shirt','0','5','0','2','3','1','0','12','1','Chain','Flexible, Noisy','','A shirt of interlocking metal rings.','CRB','https://2e.aonprd.com/Armor.aspx'),
 ('Hide','0','2','1','3','2','2','5','14','2','Leather','','','Thick animal hides and furs.','CRB','https://2e.aonprd.com/Armor.aspx'),
 ('Scale Mail','0','4','1','3','2','2','5','14','2','Composite','','','Overlapping metal scales on a leather backing.','CRB','https://2e.aonprd.com/Armor.aspx'),
 ('Chain Mail','0','6','1','4','1','2','5','16','2','Chain','Flexible, Noisy','','A full suit of linked rings over padding.','CRB','https://2e.aonprd.com/Armor.aspx'),
 ('Splint Mail','1','13','2','5','1','3','10','16','3','Composite','','','Metal strips riveted over chain and padding.','CRB','https://2e.aonprd.com/Armor.aspx'),
 ('Half Plate','1','18','2','5','1','3','10','16','3','Plate','Bulwark','','Plate pieces over the torso with chain on the limbs.','CRB','https://2e.aonprd.com/Armor.aspx'),
 ('Full Plate','2','30','2','6','0','3','10','18','4','Plate','Bulwark','','Interlocking plates that cover the whole body.','CRB','https://2e.aonprd.com/Armor.aspx');

INSERT INTO items_armor_magic(name,level,price,potency,resilient,action0,action1,identity,traits,action0desc,action1desc,rune,description,src,url) VALUES
 ('Rhino Hide','9','700','1','1',NULL,NULL,'Hide','Abjuration, Invested, Magical',NULL,NULL,'','+1 resilient hide armor that adds force to your charges.','CRB','https://2e.aonprd.com/Equipment.aspx');

INSERT INTO items_shields(name,level,price,speed,hardness,hp,action0,traits,hands,bulk,usage,ac,action0desc,description,src,url) VALUES
 ('Buckler','0','1','0','3','6',NULL,'','1','L','strapped to forearm','1',NULL,'A small round shield strapped to the forearm, leaving the hand mostly free.','CRB','https://2e.aonprd.com/Shields.aspx'),
 ('Wooden Shield','0','1','0','3','12',NULL,'','1','1','held in 1 hand','2',NULL,'A simple round or kite shield of wood.','CRB','https://2e.aonprd.com/Shields.aspx'),
 ('Steel Shield','0','2','0','5','20',NULL,'','1','1','held in 1 hand','2',NULL,'A sturdy shield of metal.','CRB','https://2e.aonprd.com/Shields.aspx'),
 ('Tower Shield','0','10','5','5','20',NULL,'','1','4','held in 1 hand','2',NULL,'A huge shield you can hide behind when you Take Cover.','CRB','https://2e.aonprd.com/Shields.aspx'),
 ('Sturdy Shield (Minor)','4','100','0','8','64',NULL,'Abjuration, Magical','1','1','held in 1 hand','2',NULL,'A magically hardened shield that can take much more punishment.','CRB','https://2e.aonprd.com/Shields.aspx');

INSERT INTO items_all(type,name,level,traits,price,hands,bulk,usage,amount,action0,action0desc,action1,action1desc,description,src,url,skillname,skillbonus) VALUES
 ('0','Backpack','0','','0.1',NULL,'L','worn backpack',NULL,NULL,NULL,NULL,NULL,'Holds up to 4 Bulk; the first 2 Bulk inside do not count against you while worn.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('0','Bedroll','0','','0.01',NULL,'L','',NULL,NULL,NULL,NULL,NULL,'A padded roll to sleep on outdoors.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('0','Rope','0','','0.5','2','L','held in 2 hands',NULL,NULL,NULL,NULL,NULL,'Fifty feet of hemp rope.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('0','Torch','0','','0.01','1','L','held in 1 hand',NULL,NULL,NULL,NULL,NULL,'Burns for 1 hour, giving bright light in a 20-foot radius.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('0','Adventurer''s Pack','0','','1.5',NULL,'1','',NULL,NULL,NULL,NULL,NULL,'A backpack with a bedroll, chalk, flint and steel, rope, rations, soap, torches and a waterskin.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('0','Arrows','0','','0.1',NULL,'L','ammunition','10',NULL,NULL,NULL,NULL,'A bundle of ten arrows for bows.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('0','Thieves'' Tools','0','','3','2','L','held in 2 hands',NULL,NULL,NULL,NULL,NULL,'Picks and wires needed to Pick a Lock or Disable a Device.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('1','Healing Potion (Minor)','1','Consumable, Healing, Magical, Necromancy, Positive, Potion','4','1','L','held in 1 hand',NULL,'1','Interact: drink it to regain 1d8 Hit Points.',NULL,NULL,'A vial of ruby liquid that heals the drinker.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('1','Healing Potion (Lesser)','3','Consumable, Healing, Magical, Necromancy, Positive, Potion','12','1','L','held in 1 hand',NULL,'1','Interact: drink it to regain 2d8+5 Hit Points.',NULL,NULL,'A stronger healing potion.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('1','Potency Crystal','1','Consumable, Magical, Talisman, Transmutation','4',NULL,'0','affixed to a weapon',NULL,'-1','Envision: the weapon counts as +1 for a Strike this turn.',NULL,NULL,'A talisman that briefly makes a weapon magical.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('1','Holy Water','1','Consumable, Divine, Good, Splash','3','1','L','held in 1 hand',NULL,'1','Strike: throw it to deal good damage to fiends and undead.',NULL,NULL,'Blessed water in a vial, thrown like a bomb.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('2','Alchemist''s Fire (Lesser)','1','Alchemical, Bomb, Consumable, Fire, Splash','3','1','L','held in 1 hand',NULL,'1','Strike: throw it for 1d8 fire, 1 persistent fire and 1 splash fire damage.',NULL,NULL,'A flask of liquid that bursts into flame on impact.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('2','Acid Flask (Lesser)','1','Acid, Alchemical, Bomb, Consumable, Splash','3','1','L','held in 1 hand',NULL,'1','Strike: throw it for 1 acid, 1d6 persistent acid and 1 splash acid damage.',NULL,NULL,'A flask of corrosive acid.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('2','Elixir of Life (Minor)','1','Alchemical, Consumable, Elixir, Healing','3','1','L','held in 1 hand',NULL,'1','Interact: drink it to regain 1d6 Hit Points.',NULL,NULL,'An alchemical draught that heals and steadies you.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('3','Hand of the Mage','2','Evocation, Invested, Magical','30',NULL,'L','worn',NULL,'1','Command: cast mage hand as an arcane innate cantrip.',NULL,NULL,'A mummified hand on a chain that lets you move small objects at a distance.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('3','Boots of Elvenkind','5','Invested, Magical, Transmutation','145',NULL,'L','worn shoes',NULL,NULL,NULL,NULL,NULL,'Soft boots that give a +1 item bonus to Acrobatics.','CRB','https://2e.aonprd.com/Equipment.aspx','Acrobatics','1'),
 ('3','Cloak of Elvenkind','7','Illusion, Invested, Magical','360',NULL,'L','worn cloak',NULL,NULL,NULL,NULL,NULL,'A leaf-patterned cloak that gives a +1 item bonus to Stealth.','CRB','https://2e.aonprd.com/Equipment.aspx','Stealth','1'),
 ('4','Everburning Torch','1','Evocation, Light, Magical','15','1','L','held in 1 hand',NULL,NULL,NULL,NULL,NULL,'A torch with a flame that never goes out and gives no heat.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('4','Wayfinder','2','Evocation, Invested, Magical','28','1','L','held in 1 hand',NULL,NULL,NULL,NULL,NULL,'A compass that points north and can hold an aeon stone.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('4','Bag of Holding (Type I)','4','Conjuration, Extradimensional, Magical','75',NULL,'1','held',NULL,NULL,NULL,NULL,NULL,'A bag whose inside is larger than its outside; holds 25 Bulk.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('5','Staff of Fire','3','Evocation, Fire, Magical, Staff','60','1','1','held in 1 hand',NULL,NULL,NULL,NULL,NULL,'A charred staff that lets you cast fire spells such as produce flame and burning hands.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('5','Staff of Healing','4','Magical, Necromancy, Staff','90','1','1','held in 1 hand',NULL,NULL,NULL,NULL,NULL,'A white staff that holds heal and stabilize and boosts your healing.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('6','Magic Wand (1st-Level Spell)','3','Magical, Wand','60','1','L','held in 1 hand',NULL,NULL,NULL,NULL,NULL,'A wand that holds one 1st-level spell, castable once per day.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('6','Magic Wand (2nd-Level Spell)','5','Magical, Wand','160','1','L','held in 1 hand',NULL,NULL,NULL,NULL,NULL,'A wand that holds one 2nd-level spell, castable once per day.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('7','Alarm Snare','1','Auditory, Consumable, Mechanical, Snare, Trap','3',NULL,'0','',NULL,NULL,NULL,NULL,NULL,'A snare that makes a loud noise when a creature enters its square.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('7','Caltrop Snare','1','Consumable, Mechanical, Snare, Trap','3',NULL,'0','',NULL,NULL,NULL,NULL,NULL,'Caltrops that scatter when a creature enters the square.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('7','Hampering Snare','1','Consumable, Mechanical, Snare, Trap','3',NULL,'0','',NULL,NULL,NULL,NULL,NULL,'Tangles a creature and slows its movement.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('9','Horseshoes of Speed','7','Invested, Magical, Transmutation','340',NULL,'L','worn horseshoes',NULL,NULL,NULL,NULL,NULL,'Horseshoes that give a mount a +5-foot item bonus to its land Speed.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('10','Axe of the Dwarvish Lords','26','Artifact, Magical, Rare','0','2','2','held in 1 or 2 hands',NULL,NULL,NULL,NULL,NULL,'An ancient dwarven war axe of enormous power.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('11','Scroll (1st-Level Spell)','1','Consumable, Magical, Scroll','4','1','L','held in 1 hand',NULL,NULL,NULL,NULL,NULL,'Holds one 1st-level spell that can be cast once from the scroll.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('11','Scroll (2nd-Level Spell)','3','Consumable, Magical, Scroll','12','1','L','held in 1 hand',NULL,NULL,NULL,NULL,NULL,'Holds one 2nd-level spell that can be cast once from the scroll.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('13','Bayonet','0','Attached','0.1',NULL,'L','attached to a firearm or crossbow',NULL,NULL,NULL,NULL,NULL,'A blade fixed under the barrel so the weapon can be used in melee.','G&G','https://2e.aonprd.com/Equipment.aspx',NULL,NULL),
 ('14','Formula Book (Blank)','0','','1','2','L','held in 2 hands',NULL,NULL,NULL,NULL,NULL,'An empty book for recording item formulas.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL);

INSERT INTO items_cursed(type,name,level,traits,price,hands,bulk,usage,amount,action0,action0desc,action1,action1desc,description,src,url,skillname,skillbonus) VALUES
 ('3','Necklace of Strangulation','15','Cursed, Invested, Magical, Rare','0',NULL,'L','worn necklace',NULL,NULL,NULL,NULL,NULL,'Looks like a fine necklace, but once worn it tightens and chokes the wearer.','CRB','https://2e.aonprd.com/Equipment.aspx',NULL,NULL);

INSERT INTO items_fundamental_runes(name,level,traits,price,usage,description,src,url) VALUES
 ('Weapon Potency +1','2','Evocation, Magical','35','etched onto a weapon','+1 item bonus to attack rolls with the weapon; allows one property rune.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Weapon Potency +2','10','Evocation, Magical','935','etched onto a weapon','+2 item bonus to attack rolls with the weapon; allows two property runes.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Weapon Potency +3','16','Evocation, Magical','8935','etched onto a weapon','+3 item bonus to attack rolls with the weapon; allows three property runes.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Weapon Striking','4','Evocation, Magical','65','etched onto a weapon','The weapon deals two weapon damage dice.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Weapon Striking (Greater)','12','Evocation, Magical','1065','etched onto a weapon','The weapon deals three weapon damage dice.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Weapon Striking (Major)','19','Evocation, Magical','31065','etched onto a weapon','The weapon deals four weapon damage dice.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Armor Potency +1','5','Abjuration, Magical','160','etched onto armor','+1 item bonus to AC; allows one property rune.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Armor Potency +2','11','Abjuration, Magical','1060','etched onto armor','+2 item bonus to AC; allows two property runes.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Armor Potency +3','18','Abjuration, Magical','20560','etched onto armor','+3 item bonus to AC; allows three property runes.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Armor Resilient','8','Abjuration, Magical','340','etched onto armor','+1 item bonus to saving throws.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Armor Resilient (Greater)','14','Abjuration, Magical','3440','etched onto armor','+2 item bonus to saving throws.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Armor Resilient (Major)','20','Abjuration, Magical','49440','etched onto armor','+3 item bonus to saving throws.','CRB','https://2e.aonprd.com/Equipment.aspx');

INSERT INTO items_property_runes_weapons(name,level,traits,price,usage,description,src,url) VALUES
 ('Returning','3','Evocation, Magical','55','etched onto a thrown weapon','After a thrown Strike the weapon flies back to your hand.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Ghost Touch','4','Magical, Transmutation','75','etched onto a melee weapon','The weapon can hit incorporeal creatures with full effect.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Shock','8','Electricity, Evocation, Magical','500','etched onto a weapon','The weapon deals an extra 1d6 electricity damage on a hit.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Thundering','8','Evocation, Magical, Sonic','500','etched onto a weapon','The weapon deals an extra 1d6 sonic damage on a hit.','CRB','https://2e.aonprd.com/Equipment.aspx');

INSERT INTO items_property_runes_armor(name,level,traits,price,usage,description,src,url) VALUES
 ('Slick','5','Magical, Transmutation','45','etched onto armor','+1 item bonus to Escape and to saves against grabs and restraints.','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Shadow','5','Illusion, Magical','55','etched onto armor','+1 item bonus to Stealth while wearing the armor.','CRB','https://2e.aonprd.com/Equipment.aspx');

INSERT INTO items_property_runes_shields(name,level,traits,price,usage,description,src,url) VALUES
 ('Reinforcing (Minor)','4','Magical','75','etched onto a shield','Raises the shield''s Hardness and Hit Points.','Treasure Vault','https://2e.aonprd.com/Equipment.aspx'),
 ('Reinforcing (Lesser)','7','Magical','300','etched onto a shield','Raises the shield''s Hardness and Hit Points further.','Treasure Vault','https://2e.aonprd.com/Equipment.aspx');

INSERT INTO items_materials_weapons(name,level,reducesBulk,base,traits,description,src,url) VALUES
 ('Cold Iron','2','0','40','','Iron mined deep underground; harms fey and demons (low-grade values).','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Silver','2','0','40','','Weapons of silver harm devils, werecreatures and some undead (low-grade values).','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Adamantine','8','0','350','','A very hard metal from meteors; its weapons cut through most objects (standard-grade values).','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Mithral','8','1','500','','A light silvery metal; items are 1 Bulk lighter (standard-grade values).','CRB','https://2e.aonprd.com/Equipment.aspx');

INSERT INTO items_materials_armor(name,level,reducesBulk,strengthAdj,speed,ac,base,traits,description,src,url) VALUES
 ('Cold Iron','5','0','0','0','0','140','','Armor of cold iron that resists fey and demons (low-grade values).','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Silver','5','0','0','0','0','140','','Armor of silver that resists devils and werecreatures (low-grade values).','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Adamantine','12','0','0','0','0','1600','','Very hard armor that grants resistance to physical damage (standard-grade values).','CRB','https://2e.aonprd.com/Equipment.aspx'),
 ('Mithral','12','1','2','0','0','1600','','Light metal armor: 1 Bulk lighter and the Strength requirement drops by 2 (standard-grade values).','CRB','https://2e.aonprd.com/Equipment.aspx');

-- Weapon Groups specials: one row per group named by a weapon above; the text is the group's
-- critical specialization effect.
INSERT INTO specials_weapon_groups(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Axe','1',NULL,'','Critical specialization: another creature adjacent to the target and within reach takes damage equal to the number of weapon damage dice if your roll beats its AC.','CRB',NULL),
 ('Bomb','1',NULL,'','Critical specialization: the bomb''s splash damage reaches 10 feet instead of 5.','CRB',NULL),
 ('Bow','1',NULL,'','Critical specialization: a target next to a surface is pinned to it and immobilized until it pulls the missile free.','CRB',NULL),
 ('Brawling','1',NULL,'','Critical specialization: the target must succeed at a Fortitude save against your class DC or be slowed 1 until the end of your next turn.','CRB',NULL),
 ('Club','1',NULL,'','Critical specialization: you knock the target up to 10 feet away from you.','CRB',NULL),
 ('Flail','1',NULL,'','Critical specialization: the target is knocked prone.','CRB',NULL),
 ('Hammer','1',NULL,'','Critical specialization: the target is knocked prone.','CRB',NULL),
 ('Knife','1',NULL,'','Critical specialization: the target takes 1d6 persistent bleed damage.','CRB',NULL),
 ('Sling','1',NULL,'','Critical specialization: the target must succeed at a Fortitude save against your class DC or be stunned 1.','CRB',NULL),
 ('Spear','1',NULL,'','Critical specialization: the target is clumsy 1 until the start of your next turn.','CRB',NULL),
 ('Sword','1',NULL,'','Critical specialization: the target is flat-footed until the start of your next turn.','CRB',NULL);
