-- Feats the feat prerequisite code (FeatRequirementMethods) checks by ID.
INSERT INTO feats_human(id,name,level,traits,selectable,req_feats,text_descrip,src) VALUES
 ('HUMAN_Adapted Cantrip','Adapted Cantrip','1','Human','1',NULL,'Swap one cantrip from your spell list for a cantrip of another tradition. Needs the spellcasting class feature.','CRB'),
 ('HUMAN_Adaptive Adept','Adaptive Adept','5','Human','1','HUMAN_Adapted Cantrip','Choose another cantrip or a 1st-level spell of another tradition to add to your spells. Needs a caster able to cast 3rd-level spells.','CRB');
INSERT INTO feats_gnome(id,name,level,traits,selectable,req_feats,text_descrip,src) VALUES
 ('GNOME_First World Adept','First World Adept','9','Gnome','1',NULL,'Gain faerie fire and invisibility as primal innate spells. Needs at least one primal innate spell.','CRB'),
 ('GNOME_Energized Font','Energized Font','5','Gnome','1',NULL,'Once per day, regain 1 Focus Point. Needs a focus pool.','APG');
