package formulaParsing;

/**
 * Thrown when the tokens of the formula text are in an order the syntax does not allow.
 */
public class MolleSyntaxErrorException extends Exception {

    public MolleSyntaxErrorException(String message) {
        super(message);
    }
}
