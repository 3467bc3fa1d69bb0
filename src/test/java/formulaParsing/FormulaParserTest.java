/*
 * Tests the parser through the toString form and the equality of the trees it builds, which errors
 * it raises for bad input, and the validator's answer on ill-formed texts.
 */
package formulaParsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import dorneTia.Formula;
import dorneTia.FormulaTermNode;

import java.io.StringReader;

import org.junit.Test;

public class FormulaParserTest {

    private static Formula parse(String text) throws Exception {
        return new FormulaParser(new StringReader(text), false).parse();
    }

    @Test
    public void precedenceAndGrouping() throws Exception {
        // The expected string shows & binding tighter than |, => grouping to the right, and <=>
        // being loosest.
        assertEquals("( ( ( ( A & B ) | C ) => ( D => E ) ) <=> F )",
                parse("A & B | C => D => E <=> F").toString());
        // "[ ]" may contain a space, and "Direct" is read as one term.
        assertEquals("( ( [] ~A ) & ( <> Direct ) )", parse("[ ]~A&<>Direct").toString());
        assertEquals(new FormulaTermNode("A"), parse("~~A"));
        assertEquals(" ~ ( A | B )", parse("~(A | B)").toString());
    }

    @Test(expected = MolleLexicalErrorException.class)
    public void lowercaseLiteralIsLexicalError() throws Exception {
        parse("A & b");
    }

    @Test(expected = MolleSyntaxErrorException.class)
    public void missingOperandIsSyntaxError() throws Exception {
        parse("A &");
    }

    @Test
    public void validatorRejectsIllFormedText() {
        // Each text fails: "A1" and "A # B" at an unknown character, "A =< B" where '>' is
        // expected, and "A B" and "A)" at a leftover token.
        for (String text : new String[] {"", "a", "A1", "A # B", "A &", "(A", "A)", "A B", "A =< B", "<A"}) {
            assertFalse(text, new FormulaValidator().check(new StringReader(text)));
        }
    }
}
