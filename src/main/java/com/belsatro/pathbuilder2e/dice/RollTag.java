package com.belsatro.pathbuilder2e.dice;

import com.belsatro.pathbuilder2e.backend.data.dice.Dice;
import com.belsatro.pathbuilder2e.backend.data.dice.SpellDice;

/**
 * What a roll button rolls, set as the button's tag and read by RollButtonListener. A d20 check
 * carries dice (1d20) and the flat bonus added to it; a spell or alchemy roll carries spellDice,
 * which holds its own flat bonus. The other form leaves its fields null or 0.
 */
public class RollTag {
    public String title;
    public Dice dice;
    public int flatBonus;
    public SpellDice spellDice;

    public RollTag(String title, Dice dice, int flatBonus) {
        this.title = title;
        this.dice = dice;
        this.flatBonus = flatBonus;
    }

    public RollTag(String title, SpellDice spellDice) {
        this.title = title;
        this.spellDice = spellDice;
    }
}
