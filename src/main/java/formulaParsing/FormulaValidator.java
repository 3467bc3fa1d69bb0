package formulaParsing;

import java.io.Reader;

/**
 * Tells whether a text is a well-formed formula.
 */
public class FormulaValidator {

    /**
     * Checks the syntax of the formula text.
     *
     * @param in the formula text
     * @return true exactly when the text parses into a formula
     */
    public boolean check(Reader in) {
        try {
            new FormulaParser(in, false).parse();
            return true;
        } catch (MolleSyntaxErrorException | MolleLexicalErrorException e) {
            return false;
        }
    }
}
