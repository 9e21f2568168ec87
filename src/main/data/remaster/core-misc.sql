-- Core data, remastered rules: the conditions the list still lacked, in remastered wording.
-- (traits and rituals are read from master only.)
INSERT INTO conditions(condition,value,description) VALUES
 ('Broken',NULL,'An object whose Hit Points fell to its Broken Threshold; it works poorly or not at all.'),
 ('Concealed',NULL,'Creatures targeting you must succeed at a DC 5 flat check or miss.'),
 ('Controlled',NULL,'Another creature decides what you do with your actions.'),
 ('Hidden',NULL,'A creature knows your square but can''t see you; it must succeed at a DC 11 flat check to target you.'),
 ('Immobilized',NULL,'You can''t use any action with the move trait.'),
 ('Invisible',NULL,'You can''t be seen; creatures that don''t know where you are treat you as undetected, others as hidden.'),
 ('Observed',NULL,'A creature can see or otherwise precisely sense you.'),
 ('Petrified',NULL,'You have been turned to stone and can''t act or sense anything.'),
 ('Undetected',NULL,'A creature doesn''t know your square; it must guess where you are to target you.'),
 ('Unnoticed',NULL,'A creature has no idea you are present at all.');
