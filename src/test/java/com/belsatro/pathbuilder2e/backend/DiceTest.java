/*
 * Checks how Dice parses and prints "NdS" notation and how a die's damage type and crit flag
 * choose its display colours. Both the parsed public fields and the printed form are asserted.
 */
package com.belsatro.pathbuilder2e.backend;

import static org.junit.Assert.assertEquals;

import com.belsatro.pathbuilder2e.backend.data.dice.Dice;
import org.junit.Test;

/** Dice notation as the roller and the damage lines read and write it. */
public class DiceTest {
    @Test
    public void parsesAndPrintsDiceNotation() {
        // Parsing splits the text on the "d", filling the number of dice (2) and the die size (8),
        // and printing rebuilds the same text.
        Dice dice = new Dice("2d8");
        assertEquals(2, dice.numDice);
        assertEquals(8, dice.diceSize);
        assertEquals("2d8", dice.getDiceAsString());
    }

    @Test
    public void flatValuesZeroDiceAndBadInput() {
        // A one-sided die prints only its count, so 3 dice of size 1 print as the flat value "3".
        assertEquals("3", new Dice(3, 1).getDiceAsString());
        // Zero dice print nothing at all, even though a die size is set.
        assertEquals("", new Dice(0, 6).getDiceAsString());
        // A missing size after the "d" falls back to six-sided dice, while the count before it is
        // still kept.
        Dice partial = new Dice("2d");
        assertEquals(2, partial.numDice);
        assertEquals(6, partial.diceSize);
    }

    @Test
    public void damageTypeChoosesDiceColours() {
        Dice fire = new Dice(1, 6);
        fire.damageType = "Fire";
        assertEquals(BackendConstants.DICE_COLOR_FIRE, BackendConstants.getColorFromDamageType(fire));
        // Setting the extra crit dice flag overrides the colour chosen by the damage type.
        fire.extraCritDice = true;
        assertEquals("#242429", BackendConstants.getColorFromDamageType(fire));
        assertEquals(BackendConstants.LABEL_COLOR_BLACK, BackendConstants.getLabelColorFromDamageType("precision"));
    }
}
