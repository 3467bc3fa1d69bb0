/*
 * Turns formula text into a formula tree in two passes: tokenize reads the whole Reader into a
 * string and cuts it into tokens, then the chain iff, implication, or, and, unary consumes them,
 * one method per precedence level from loosest to tightest. The token list and the position cursor
 * are shared by all these methods, and only parse sets them up, so parse must run before any of
 * them. Bad characters and read failures raise MolleLexicalErrorException, while tokens in a wrong
 * order, including tokens left over at the end, raise MolleSyntaxErrorException.
 */
package formulaParsing;

import dorneTia.Formula;
import dorneTia.FormulaAndNode;
import dorneTia.FormulaIffNode;
import dorneTia.FormulaImplicationNode;
import dorneTia.FormulaNecNode;
import dorneTia.FormulaOrNode;
import dorneTia.FormulaPosNode;
import dorneTia.FormulaTermNode;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads a formula text into a formula tree.
 * Operators from the tightest: ~ [] &lt;&gt; (prefix), &amp;, |, =&gt; (grouping to the right), &lt;=&gt;.
 */
public class FormulaParser {

    /**
     * parse reads this to its end, so a second parse sees only what is left in it.
     */
    private Reader in;
    private boolean debug;
    /**
     * Filled by parse; a token starting with an upper-case letter is a term, and every other token
     * is a fixed operator or bracket string.
     */
    private ArrayList<String> tokens;
    /**
     * Index of the next unread token; only accept and the term branch of unary move it forward.
     */
    private int position;

    /**
     * Constructs a parser of the empty text.
     */
    public FormulaParser() {
        // Parsing the empty text fails with "Unexpected end of formula".
        this(new StringReader(""), false);
    }

    /**
     * Constructs a parser of the given text.
     *
     * @param in    the formula text
     * @param debug whether each token read is traced on the standard error
     */
    public FormulaParser(Reader in, boolean debug) {
        this.in = in;
        this.debug = debug;
    }

    /**
     * Parses the whole text.
     *
     * @return the formula tree
     */
    public Formula parse() throws MolleSyntaxErrorException, MolleLexicalErrorException {
        // The cursor must be reset after the list is rebuilt, since all the grammar methods read
        // both fields.
        tokens = tokenize();
        position = 0;
        Formula f = iff();
        // The grammar stops at the first token it cannot use, so "A)" yields A with ")" left over
        // and fails here as "Unexpected )".
        if (position < tokens.size()) {
            throw new MolleSyntaxErrorException("Unexpected " + tokens.get(position));
        }
        return f;
    }

    /**
     * A term is an upper-case letter followed by letters of either case, so "Direct" is one token,
     * "AB" is one term and not two, and "A1" fails at '1'. A lower-case start such as "a" is an
     * unknown character.
     */
    private ArrayList<String> tokenize() throws MolleLexicalErrorException {
        String text = readAll();
        ArrayList<String> list = new ArrayList<String>();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // i already points past c, so the two-character checks below look at the character
            // after it.
            int start = i++;
            String token;
            if (Character.isWhitespace(c)) {
                // i was advanced above, so skipping whitespace needs no further step.
                continue;
            } else if (Character.isUpperCase(c)) {
                while (i < text.length() && Character.isLetter(text.charAt(i))) {
                    i++;
                }
                token = text.substring(start, i);
            } else if ("~&|()".indexOf(c) >= 0) {
                token = String.valueOf(c);
            } else if (c == '[') {
                // Whitespace is allowed inside "[ ]" only; "< >" and "= >" are rejected.
                while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
                    i++;
                }
                i = expect(text, i, "]");
                token = "[]";
            } else if (c == '=') {
                i = expect(text, i, ">");
                token = "=>";
            } else if (text.startsWith("<=", start)) {
                i = expect(text, i + 1, ">");
                token = "<=>";
            } else if (c == '<') {
                i = expect(text, i, ">");
                token = "<>";
            } else {
                throw new MolleLexicalErrorException("Unknown character " + c + " at " + start);
            }
            if (debug) {
                System.err.println("token: " + token);
            }
            list.add(token);
        }
        return list;
    }

    /**
     * Returns the index just past s, or reports the index where s was missing.
     */
    private int expect(String text, int i, String s) throws MolleLexicalErrorException {
        if (!text.startsWith(s, i)) {
            throw new MolleLexicalErrorException("Expected " + s + " at " + i);
        }
        return i + s.length();
    }

    /**
     * Reads one char at a time until read returns -1; an IOException becomes a lexical error
     * carrying its message.
     */
    private String readAll() throws MolleLexicalErrorException {
        StringBuilder b = new StringBuilder();
        try {
            for (int c = in.read(); c != -1; c = in.read()) {
                b.append((char) c);
            }
        } catch (IOException e) {
            throw new MolleLexicalErrorException(e.getMessage());
        }
        return b.toString();
    }

    /**
     * Consumes the next token only when it matches; at the end of the list it returns false.
     */
    private boolean accept(String token) {
        if (position < tokens.size() && tokens.get(position).equals(token)) {
            position++;
            return true;
        }
        return false;
    }

    /**
     * The loop nests to the left: "A <=> B <=> C" becomes ((A <=> B) <=> C).
     */
    private Formula iff() throws MolleSyntaxErrorException {
        Formula f = implication();
        while (accept("<=>")) {
            f = new FormulaIffNode(f, implication());
        }
        return f;
    }

    /**
     * Recursing on the right operand groups to the right: "A => B => C" becomes (A => (B => C)).
     */
    private Formula implication() throws MolleSyntaxErrorException {
        Formula f = or();
        if (accept("=>")) {
            f = new FormulaImplicationNode(f, implication());
        }
        return f;
    }

    /**
     * Like and, the loop nests to the left: "A | B | C" becomes ((A | B) | C).
     */
    private Formula or() throws MolleSyntaxErrorException {
        Formula f = and();
        while (accept("|")) {
            f = new FormulaOrNode(f, and());
        }
        return f;
    }

    private Formula and() throws MolleSyntaxErrorException {
        Formula f = unary();
        while (accept("&")) {
            f = new FormulaAndNode(f, unary());
        }
        return f;
    }

    /**
     * Prefix operators call unary again, so they stack, as in "~[]<>A". Negation makes a negated
     * copy of the operand, not a new node, so "~~A" equals the term A.
     */
    private Formula unary() throws MolleSyntaxErrorException {
        if (accept("~")) {
            return unary().negatedClone();
        } else if (accept("[]")) {
            return new FormulaNecNode(unary());
        } else if (accept("<>")) {
            return new FormulaPosNode(unary());
        } else if (accept("(")) {
            // A bracket starts over at the loosest level, so any formula may appear inside it.
            Formula f = iff();
            if (!accept(")")) {
                throw new MolleSyntaxErrorException("Missing )");
            }
            return f;
        } else if (position < tokens.size() && Character.isUpperCase(tokens.get(position).charAt(0))) {
            return new FormulaTermNode(tokens.get(position++));
        }
        // Reached when the next token cannot start an operand, as with "A &" or ")".
        throw new MolleSyntaxErrorException(position < tokens.size()
                ? "Unexpected " + tokens.get(position) : "Unexpected end of formula");
    }
}
