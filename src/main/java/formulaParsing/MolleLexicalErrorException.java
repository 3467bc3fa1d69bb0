package formulaParsing;

/**
 * Thrown when the formula text holds a character sequence that is no token.
 */
public class MolleLexicalErrorException extends Exception {

    public MolleLexicalErrorException(String message) {
        super(message);
    }
}
