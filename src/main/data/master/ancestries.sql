-- Ancestries, their Universal specials, and one heritage and ancestry feat row (or more) each.
INSERT INTO ancestries(name,traits,description,languages,bonus_lang,src,url) VALUES
 ('Human','Human, Humanoid','Adaptable and ambitious people found in every land.','Common','1','CRB','https://2e.aonprd.com/Ancestries.aspx'),
 ('Dwarf','Dwarf, Humanoid','Stout, stubborn folk of mountain holds, devoted to craft and kin.','Common, Dwarven','0','CRB','https://2e.aonprd.com/Ancestries.aspx'),
 ('Elf','Elf, Humanoid','Long-lived, graceful people with deep ties to magic and the wild.','Common, Elven','0','CRB','https://2e.aonprd.com/Ancestries.aspx'),
 ('Gnome','Gnome, Humanoid','Small, curious people with fey blood who crave new experiences.','Common, Gnomish, Sylvan','0','CRB','https://2e.aonprd.com/Ancestries.aspx'),
 ('Goblin','Goblin, Humanoid','Quick, fearless and inventive small folk who love fire and song.','Common, Goblin','0','CRB','https://2e.aonprd.com/Ancestries.aspx'),
 ('Halfling','Halfling, Humanoid','Small, optimistic wanderers known for luck and quiet courage.','Common, Halfling','0','CRB','https://2e.aonprd.com/Ancestries.aspx'),
 ('Leshy','Leshy, Plant','Plant spirits given bodies of leaf, vine or fungus.','Common, Sylvan','0','Lost Omens Character Guide','https://2e.aonprd.com/Ancestries.aspx'),
 ('Orc','Orc, Humanoid','Strong, proud people forged in hardship and conflict.','Common, Orcish','0','APG','https://2e.aonprd.com/Ancestries.aspx'),
 ('Hobgoblin','Hobgoblin, Humanoid','Disciplined, martial goblinoids who prize order and strength.','Common, Goblin','0','Lost Omens Character Guide','https://2e.aonprd.com/Ancestries.aspx'),
 ('Lizardfolk','Lizardfolk, Humanoid','Patient reptilian people at home in swamps and rivers.','Common, Iruxi','0','Lost Omens Character Guide','https://2e.aonprd.com/Ancestries.aspx'),
 ('Shoony','Shoony, Humanoid','Small, dog-like people known for hard work and hospitality.','Common, Shoony','0','Pathfinder #153','https://2e.aonprd.com/Ancestries.aspx'),
 ('Catfolk','Catfolk, Humanoid','Curious, feline people who chase adventure and stories.','Common, Amurrun','0','APG','https://2e.aonprd.com/Ancestries.aspx'),
 ('Kobold','Kobold, Humanoid','Small, clever reptilian folk proud of their draconic ties.','Common, Draconic','0','APG','https://2e.aonprd.com/Ancestries.aspx'),
 ('Ratfolk','Ratfolk, Humanoid','Small, communal rodent people who are keen traders and tinkers.','Common, Ysoki','0','APG','https://2e.aonprd.com/Ancestries.aspx'),
 ('Tengu','Tengu, Humanoid','Sharp-eyed avian people who gather trinkets and tales.','Common, Tengu','0','APG','https://2e.aonprd.com/Ancestries.aspx'),
 ('Android','Android, Humanoid','Synthetic beings with living souls, calm and quick-thinking.','Common, Androffan','0','Lost Omens Ancestry Guide','https://2e.aonprd.com/Ancestries.aspx'),
 ('Fetchling','Fetchling, Humanoid','People changed by the Shadow Plane, with pale skin and glowing eyes.','Common, Shadowtongue','0','Lost Omens Ancestry Guide','https://2e.aonprd.com/Ancestries.aspx'),
 ('Fleshwarp','Fleshwarp, Aberration, Humanoid','People whose forms were made or remade by magic or alchemy.','Common','0','Lost Omens Ancestry Guide','https://2e.aonprd.com/Ancestries.aspx'),
 ('Kitsune','Kitsune, Humanoid','Clever fox people able to change between forms.','Common','0','Lost Omens Ancestry Guide','https://2e.aonprd.com/Ancestries.aspx'),
 ('Sprite','Sprite, Fey','Tiny, whimsical fey who love pranks and magic.','Common, Sylvan','0','Lost Omens Ancestry Guide','https://2e.aonprd.com/Ancestries.aspx'),
 ('Strix','Strix, Humanoid','Winged, reclusive people devoted to their homelands.','Common, Strix','0','Lost Omens Ancestry Guide','https://2e.aonprd.com/Ancestries.aspx'),
 ('Azarketi','Azarketi, Amphibious, Humanoid','Aquatic descendants of an ancient empire who live between sea and shore.','Common, Alghollthu','0','Lost Omens Ancestry Guide','https://2e.aonprd.com/Ancestries.aspx'),
 ('Automaton','Automaton, Construct, Humanoid','Living constructs built around a magical core.','Common, Utopian','0','G&G','https://2e.aonprd.com/Ancestries.aspx'),
 ('Poppet','Poppet, Construct, Humanoid','Small constructs that gained a spark of life and independence.','Common','0','Lost Omens Grand Bazaar','https://2e.aonprd.com/Ancestries.aspx'),
 ('Dragon','Dragon','True dragons who grow in power through adventure.','Common, Draconic','0','Battlezoo Ancestries: Dragons','https://2e.aonprd.com/Ancestries.aspx'),
 ('Skeleton','Skeleton, Undead','Animated bones that kept their mind and will.','Common, Necril','0','BotD','https://2e.aonprd.com/Ancestries.aspx'),
 ('Ghoran','Ghoran, Humanoid, Plant','Plant people who are reborn from their own seeds.','Common, Sylvan','0','Lost Omens Impossible Lands','https://2e.aonprd.com/Ancestries.aspx'),
 ('Kashrishi','Kashrishi, Humanoid','Stout, empathic people with crystalline horns.','Common','0','Lost Omens Impossible Lands','https://2e.aonprd.com/Ancestries.aspx'),
 ('Nagaji','Nagaji, Humanoid','Serpent-headed servants and companions of nagas.','Common, Nagaji','0','Lost Omens Impossible Lands','https://2e.aonprd.com/Ancestries.aspx'),
 ('Vanara','Vanara, Humanoid','Curious, monkey-like people with prehensile tails.','Common, Vanara','0','Lost Omens Impossible Lands','https://2e.aonprd.com/Ancestries.aspx'),
 ('Vishkanya','Vishkanya, Humanoid','Serpentine people whose blood carries venom.','Common, Vishkanyan','0','Lost Omens Impossible Lands','https://2e.aonprd.com/Ancestries.aspx'),
 ('Anadi','Anadi, Humanoid','Reclusive spider people who can take a humanoid shape.','Anadi, Mwangi','0','Lost Omens Mwangi Expanse','https://2e.aonprd.com/Ancestries.aspx'),
 ('Conrasu','Conrasu, Aeon','Shards of cosmic force housed in wooden exoskeletons.','Mwangi, Rasu','0','Lost Omens Mwangi Expanse','https://2e.aonprd.com/Ancestries.aspx'),
 ('Gnoll','Gnoll, Humanoid','Hyena-like hunters with a fearsome reputation.','Common, Gnoll','0','Lost Omens Mwangi Expanse','https://2e.aonprd.com/Ancestries.aspx'),
 ('Goloma','Goloma, Humanoid','Many-eyed, wary people who rarely show themselves.','Goloma, Mwangi','0','Lost Omens Mwangi Expanse','https://2e.aonprd.com/Ancestries.aspx'),
 ('Grippli','Grippli, Humanoid','Small, cautious frog people of the jungle canopy.','Common, Grippli','0','Lost Omens Mwangi Expanse','https://2e.aonprd.com/Ancestries.aspx'),
 ('Shisk','Shisk, Humanoid','Quill-feathered keepers of secret knowledge who live underground.','Mwangi, Shisk','0','Lost Omens Mwangi Expanse','https://2e.aonprd.com/Ancestries.aspx');
INSERT INTO specials_universal(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Darkvision','1',NULL,'','You see in darkness and dim light as well as in bright light, in black and white.','CRB',NULL),
 ('Low-Light Vision','1',NULL,'','You see in dim light as well as you see in bright light.','CRB',NULL),
 ('Keen Eyes','1',NULL,'','You get a bonus to Seek hidden or undetected creatures nearby, and an easier flat check against concealed or hidden targets.','CRB',NULL),
 ('Plant Nourishment','1',NULL,'','You draw nourishment from sunlight, water and soil rather than food.','CRB',NULL),
 ('Aquatic Adaptation','1',NULL,'','You can hold your breath far longer than most creatures.','CRB',NULL),
 ('Claws','1',NULL,'','You have claw unarmed attacks.','CRB',NULL),
 ('Land on Your Feet','1',NULL,'','You take half damage from falls and do not land prone.','CRB',NULL),
 ('Sharp Beak','1',NULL,'','You have a beak unarmed attack.','CRB',NULL),
 ('Constructed','1',NULL,'','Your synthetic body resists disease, poison and radiation.','CRB',NULL),
 ('Draconic Exemplar','1',NULL,'','You choose a dragon type that shapes your draconic abilities.','APG',NULL),
 ('Automaton Core','1',NULL,'','A magical core powers your body.','CRB',NULL),
 ('Constructed Body','1',NULL,'','Your constructed body does not need to eat, drink or breathe.','CRB',NULL);
INSERT INTO heritages_human(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('HUMAN_Half-Elf','Half-Elf','1','Human','1','You have an elf parent; you gain low-light vision and can take elf and half-elf feats.','CRB'),
 ('HUMAN_Half-Orc','Half-Orc','1','Human','1','You have an orc parent; you gain low-light vision and can take orc and half-orc feats.','CRB'),
 ('HUMAN_Skilled Heritage','Skilled Heritage','1','Human','1','You become trained in one skill of your choice, and expert in it at 5th level.','CRB');
INSERT INTO feats_human(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('HUMAN_Natural Ambition','Natural Ambition','1','Human','1','You gain a 1st-level class feat for your class.','CRB');
INSERT INTO heritages_dwarf(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('DWARF_Rock Dwarf','Rock Dwarf','1','Dwarf','1','Your sturdy build makes you hard to move: you resist Shove, Trip and forced movement.','CRB');
INSERT INTO feats_dwarf(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('DWARF_Unburdened Iron','Unburdened Iron','1','Dwarf','1','Heavy loads and armor slow you less than they slow others.','CRB');
INSERT INTO heritages_elf(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ELF_Woodland Elf','Woodland Elf','1','Elf','1','You climb well among trees and can Take Cover in forest terrain.','CRB');
INSERT INTO feats_elf(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ELF_Martial Experience','Martial Experience','1','Elf','1','Your long training lets you add your level to attacks with untrained weapons.','CRB');
INSERT INTO heritages_gnome(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GNOME_Sensate Gnome','Sensate Gnome','1','Gnome','1','You gain imprecise scent and sharper senses for finding hidden creatures.','CRB');
INSERT INTO feats_gnome(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GNOME_Gnome Obsession','Gnome Obsession','1','Gnome','1','You become trained in a Lore skill tied to your obsession, and improve it as you level.','CRB');
INSERT INTO heritages_goblin(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GOBLIN_Unbreakable Goblin','Unbreakable Goblin','1','Goblin','1','Your tough body grants extra Hit Points and protects you from falls.','CRB');
INSERT INTO feats_goblin(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GOBLIN_Goblin Scuttle','Goblin Scuttle','1','Goblin','1','When an ally ends a move next to you, you can Step as a reaction.','CRB');
INSERT INTO heritages_halfling(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('HALFLING_Gutsy Halfling','Gutsy Halfling','1','Halfling','1','Your courage improves your saves against emotion effects.','CRB');
INSERT INTO feats_halfling(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('HALFLING_Halfling Luck','Halfling Luck','1','Halfling','1','Once per day you can reroll a failed skill check or saving throw.','CRB');
INSERT INTO heritages_leshy(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('LESHY_Leaf Leshy','Leaf Leshy','1','Leshy','1','You land gracefully and take no damage from falling, however far you fall.','Lost Omens Character Guide');
INSERT INTO feats_leshy(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('LESHY_Leshy Lore','Leshy Lore','1','Leshy','1','You become trained in Nature and Stealth and in Leshy Lore.','Lost Omens Character Guide');
INSERT INTO heritages_orc(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ORC_Hold-Scarred Orc','Hold-Scarred Orc','1','Orc','1','Ritual scars make you tougher, granting extra Hit Points and Diehard.','APG');
INSERT INTO feats_orc(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ORC_Orc Ferocity','Orc Ferocity','1','Orc','1','Once per day, when you would fall unconscious, you stay up with 1 Hit Point.','APG');
INSERT INTO heritages_hobgoblin(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('HOBGOBLIN_Elfbane Hobgoblin','Elfbane Hobgoblin','1','Hobgoblin','1','Your blood resists magic, granting a bonus to saves against it.','Lost Omens Character Guide');
INSERT INTO feats_hobgoblin(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('HOBGOBLIN_Hobgoblin Lore','Hobgoblin Lore','1','Hobgoblin','1','You become trained in Crafting and Intimidation and in Hobgoblin Lore.','Lost Omens Character Guide');
INSERT INTO heritages_lizardfolk(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('LIZARDFOLK_Wetlander Lizardfolk','Wetlander Lizardfolk','1','Lizardfolk','1','You gain a swim Speed.','Lost Omens Character Guide');
INSERT INTO feats_lizardfolk(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('LIZARDFOLK_Lizardfolk Lore','Lizardfolk Lore','1','Lizardfolk','1','You become trained in Nature and Survival and in Lizardfolk Lore.','Lost Omens Character Guide');
INSERT INTO heritages_shoony(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('SHOONY_Bloodhound Shoony','Bloodhound Shoony','1','Shoony','1','You gain imprecise scent.','Pathfinder #153');
INSERT INTO feats_shoony(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('SHOONY_Shoony Lore','Shoony Lore','1','Shoony','1','You become trained in Diplomacy and Survival and in Shoony Lore.','Pathfinder #153');
INSERT INTO heritages_catfolk(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('CATFOLK_Clawed Catfolk','Clawed Catfolk','1','Catfolk','1','Your claws give you an agile, finesse unarmed attack.','APG');
INSERT INTO feats_catfolk(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('CATFOLK_Cats Luck','Cats Luck','1','Catfolk','1','Once per day you can reroll a failed Reflex save.','APG');
INSERT INTO heritages_kobold(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('KOBOLD_Strongjaw Kobold','Strongjaw Kobold','1','Kobold','1','Your jaws give you a strong bite unarmed attack.','APG');
INSERT INTO feats_kobold(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('KOBOLD_Kobold Lore','Kobold Lore','1','Kobold','1','You become trained in Crafting and Stealth and in Kobold Lore.','APG');
INSERT INTO heritages_ratfolk(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('RATFOLK_Deep Rat','Deep Rat','1','Ratfolk','1','Your eyes adapt to the dark, granting darkvision.','APG');
INSERT INTO feats_ratfolk(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('RATFOLK_Cheek Pouches','Cheek Pouches','1','Ratfolk','1','You can store small items in your cheeks and retrieve them quickly.','APG');
INSERT INTO heritages_tengu(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('TENGU_Skyborn Tengu','Skyborn Tengu','1','Tengu','1','Your light bones let you fall slowly and safely.','APG');
INSERT INTO feats_tengu(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('TENGU_Tengu Lore','Tengu Lore','1','Tengu','1','You become trained in Society and Survival and in Tengu Lore.','APG');
INSERT INTO heritages_android(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ANDROID_Artisan Android','Artisan Android','1','Android','1','You become trained in Crafting (or another skill if already trained) and gain the Specialty Crafting feat.','Lost Omens Ancestry Guide');
INSERT INTO feats_android(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ANDROID_Emotionless','Emotionless','1','Android','1','Your synthetic mind resists fear and emotion effects.','Lost Omens Ancestry Guide');
INSERT INTO heritages_fetchling(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('FETCHLING_Liminal Fetchling','Liminal Fetchling','1','Fetchling','1','You are attuned to the boundary between worlds.','Lost Omens Ancestry Guide');
INSERT INTO feats_fetchling(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('FETCHLING_Clever Shadow','Clever Shadow','5','Fetchling','1','Your shadow can act on its own to perform simple tasks.','Lost Omens Ancestry Guide');
INSERT INTO heritages_fleshwarp(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('FLESHWARP_Created Fleshwarp','Created Fleshwarp','1','Fleshwarp','1','Your made body needs no food, and you gain a bonus to saves against diseases.','Lost Omens Ancestry Guide');
INSERT INTO feats_fleshwarp(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('FLESHWARP_Slip the Grasp','Slip the Grasp','9','Fleshwarp','1','Your odd anatomy helps you break free from grabs.','Lost Omens Ancestry Guide');
INSERT INTO heritages_kitsune(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('KITSUNE_Celestial Envoy Kitsune','Celestial Envoy Kitsune','1','Kitsune','1','You gain a reaction that bolsters your saves against divine effects.','Lost Omens Ancestry Guide');
INSERT INTO feats_kitsune(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('KITSUNE_Kitsune Lore','Kitsune Lore','1','Kitsune','1','You become trained in Deception and Performance and in Kitsune Lore.','Lost Omens Ancestry Guide');
INSERT INTO heritages_sprite(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('SPRITE_Pixie','Pixie','1','Sprite','1','You are larger than other sprites: your size is Small instead of Tiny.','Lost Omens Ancestry Guide');
INSERT INTO feats_sprite(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('SPRITE_Evanescent Wings','Evanescent Wings','1','Sprite','1','Your fluttering wings let you reach things in your space that a Medium creature could reach.','Lost Omens Ancestry Guide');
INSERT INTO heritages_strix(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('STRIX_Nightglider Strix','Nightglider Strix','1','Strix','1','Your wings and eyes are suited to darkness, granting darkvision.','Lost Omens Ancestry Guide');
INSERT INTO feats_strix(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('STRIX_Strix Lore','Strix Lore','1','Strix','1','You become trained in Acrobatics and Survival and in Strix Lore.','Lost Omens Ancestry Guide');
INSERT INTO heritages_azarketi(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('AZARKETI_Ancient Scale Azarketi','Ancient Scale Azarketi','1','Azarketi','1','You gain darkvision, and glowing spots on your body can shed dim light around you.','Lost Omens Ancestry Guide');
INSERT INTO feats_azarketi(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('AZARKETI_Azarketi Weapon Familiarity','Azarketi Weapon Familiarity','1','Azarketi','1','You gain access to and proficiency with azarketi weapons.','Lost Omens Ancestry Guide');
INSERT INTO heritages_automaton(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('AUTOMATON_Warrior Automaton','Warrior Automaton','1','Automaton','1','Your combat chassis gives your fist a 1d6 damage die, with no penalty for lethal unarmed attacks.','G&G');
INSERT INTO feats_automaton(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('AUTOMATON_Automaton Lore','Automaton Lore','1','Automaton','1','You become trained in Arcana and Crafting and in Automaton Lore.','G&G'),
 ('AUTOMATON_Lesser Augmentation','Lesser Augmentation','9','Automaton','1','You gain the enhancement of one of your 1st- or 5th-level automaton ancestry feats.','G&G');
-- Enhancements (Automaton Ancestry Enhancements), one per automaton feat, named as the feat; Lesser Augmentation offers them.
INSERT INTO specials_automaton_enhancements(name,level,actions,traits,text_descrip,src,url) VALUES
 ('Automaton Lore','1',NULL,'Automaton','Arcana or Crafting (your pick) rises to expert, or to master if it already was expert; Automaton Lore rises to expert.','G&G',NULL);
INSERT INTO heritages_poppet(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('POPPET_Toy Poppet','Toy Poppet','1','Poppet','1','You are shaped like a small toy: your size is Tiny instead of Small.','Lost Omens Grand Bazaar');
INSERT INTO feats_poppet(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('POPPET_Helpful Poppet','Helpful Poppet','1','Poppet','1','You gain a bonus to Aid and do not hinder allies when you fail.','Lost Omens Grand Bazaar');
INSERT INTO heritages_dragon(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('DRAGON_Red Dragon','Red Dragon','1','Dragon','1','You are a red dragon, with a fire breath weapon.','Battlezoo Ancestries: Dragons');
INSERT INTO feats_dragon(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('DRAGON_Sturdy Scales','Sturdy Scales','1','Dragon','1','Your thick scales make you harder to hurt.','Battlezoo Ancestries: Dragons'),
 ('DRAGON_Empower Scales','Empower Scales','1','Dragon','1','You channel power through your scales.','Battlezoo Ancestries: Dragons');
INSERT INTO heritages_skeleton(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('SKELETON_Compact Skeleton','Compact Skeleton','1','Skeleton','1','Your size is Small instead of Medium, and you gain the Quick Squeeze feat.','BotD');
INSERT INTO feats_skeleton(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('SKELETON_Undead Empathy','Undead Empathy','1','Skeleton','1','You can speak with mindless undead and make simple requests.','BotD');
INSERT INTO heritages_ghoran(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GHORAN_Ancient Ash','Ancient Ash','1','Ghoran','1','You become trained in a skill of your choice, and an expert in it at 5th level.','Lost Omens Impossible Lands');
INSERT INTO feats_ghoran(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GHORAN_Ghoran Lore','Ghoran Lore','1','Ghoran','1','You become trained in Nature and Diplomacy and in Ghoran Lore.','Lost Omens Impossible Lands');
INSERT INTO heritages_kashrishi(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('KASHRISHI_Athamasi','Athamasi','1','Kashrishi','1','Small extra arms let you Climb with your hands full, and you are not off-guard while Climbing.','Lost Omens Impossible Lands');
INSERT INTO feats_kashrishi(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('KASHRISHI_Kashrishi Lore','Kashrishi Lore','1','Kashrishi','1','You become trained in Occultism and Survival and in Kashrishi Lore.','Lost Omens Impossible Lands');
INSERT INTO heritages_nagaji(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('NAGAJI_Hooded Nagaji','Hooded Nagaji','1','Nagaji','1','You can spit venom as a ranged unarmed attack that deals poison damage.','Lost Omens Impossible Lands');
INSERT INTO feats_nagaji(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('NAGAJI_Nagaji Lore','Nagaji Lore','1','Nagaji','1','You become trained in Religion and Occultism and in Nagaji Lore.','Lost Omens Impossible Lands');
INSERT INTO heritages_vanara(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('VANARA_Ragdyan Vanara','Ragdyan Vanara','1','Vanara','1','You gain a divine cantrip of your choice that causes no harm, as an innate spell.','Lost Omens Impossible Lands');
INSERT INTO feats_vanara(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('VANARA_Vanara Lore','Vanara Lore','1','Vanara','1','You become trained in Acrobatics and Nature and in Vanara Lore.','Lost Omens Impossible Lands');
INSERT INTO heritages_vishkanya(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('VISHKANYA_Elusive Vishkanya','Elusive Vishkanya','1','Vishkanya','1','You slip away from grabs and restraints easily.','Lost Omens Impossible Lands');
INSERT INTO feats_vishkanya(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('VISHKANYA_Vishkanya Lore','Vishkanya Lore','1','Vishkanya','1','You become trained in Stealth and Thievery and in Vishkanya Lore.','Lost Omens Impossible Lands');
INSERT INTO heritages_anadi(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ANADI_Adaptive Anadi','Adaptive Anadi','1','Anadi','1','Your human form matches a common Medium humanoid ancestry you choose, and you gain Adopted Ancestry for it.','Lost Omens Mwangi Expanse');
INSERT INTO feats_anadi(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('ANADI_Anadi Lore','Anadi Lore','1','Anadi','1','You become trained in Crafting and Survival and in Anadi Lore.','Lost Omens Mwangi Expanse');
INSERT INTO heritages_conrasu(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('CONRASU_Rite of Light','Rite of Light','1','Conrasu','1','Your Sunlight Healing can restore an adjacent ally''s Hit Points instead of your own.','Lost Omens Mwangi Expanse');
INSERT INTO feats_conrasu(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('CONRASU_Conrasu Lore','Conrasu Lore','1','Conrasu','1','You become trained in Religion and Survival and in Conrasu Lore.','Lost Omens Mwangi Expanse');
INSERT INTO heritages_gnoll(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GNOLL_Great Gnoll','Great Gnoll','1','Gnoll','1','You gain 10 Hit Points from your ancestry instead of 8, and a bonus to Shove and Trip.','Lost Omens Mwangi Expanse');
INSERT INTO feats_gnoll(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GNOLL_Gnoll Lore','Gnoll Lore','1','Gnoll','1','You become trained in Survival and Intimidation and in Gnoll Lore.','Lost Omens Mwangi Expanse');
INSERT INTO heritages_goloma(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GOLOMA_Vigilant Goloma','Vigilant Goloma','1','Goloma','1','You can cast detect magic as an arcane innate cantrip, and you spot magical traps more easily.','Lost Omens Mwangi Expanse');
INSERT INTO feats_goloma(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GOLOMA_Goloma Lore','Goloma Lore','1','Goloma','1','You become trained in Medicine and Survival and in Goloma Lore.','Lost Omens Mwangi Expanse');
INSERT INTO heritages_grippli(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GRIPPLI_Windweb Grippli','Windweb Grippli','1','Grippli','1','Webbed hands and feet mean you take no falling damage while you have a hand free.','Lost Omens Mwangi Expanse');
INSERT INTO feats_grippli(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('GRIPPLI_Grippli Lore','Grippli Lore','1','Grippli','1','You become trained in Athletics and Survival and in Grippli Lore.','Lost Omens Mwangi Expanse');
INSERT INTO heritages_shisk(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('SHISK_Lorekeeper Shisk','Lorekeeper Shisk','1','Shisk','1','You become trained in a Lore and in another Intelligence- or Wisdom-based skill, and an expert in both at 5th level.','Lost Omens Mwangi Expanse');
INSERT INTO feats_shisk(id,name,level,traits,selectable,text_descrip,src) VALUES
 ('SHISK_Shisk Lore','Shisk Lore','1','Shisk','1','You become trained in Society and Occultism and in Shisk Lore.','Lost Omens Mwangi Expanse');
