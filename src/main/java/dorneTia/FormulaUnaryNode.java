package dorneTia;

/**
 * A single-argument connective formula abstraction.
 *
 */
@SuppressWarnings("hiding")
public abstract class FormulaUnaryNode extends Formula {

    /**
     * The sub-formula that the connective is applied upon.
     */
    protected Formula argument;

    /**
     * Constructs a non-negated <i>FormulaUnaryNode</i> with the given argument.
     *
     * @param ch The sub-formula tree that the connective should be applied upon.
     */
    public FormulaUnaryNode(Formula ch) {
        // This uses Formula's no-argument constructor, so the node starts non-negated. The
        // argument is kept by reference.
        this.argument = ch;
    }

    /**
     * Constructs a <i>FormulaUnaryNode</i> for the given argument expression,
     * specifying whether the node is to be negated.
     *
     * @param ch        The sub-formula tree that the connective should be applied upon.
     * @param isNegated Determines whether the node is to be negated.
     */
    public FormulaUnaryNode(Formula ch, boolean isNegated) {
        // The flag goes through Formula; negatedClone in subclasses relies on this to build the
        // inverted node.
        super(isNegated);
        this.argument = ch;
    }

    /**
     * Returns the argument to which the connective is applied upon.
     *
     * @return The sub-formula.
     */
    public Formula getArgument() {
        // This returns the stored sub-tree, not a copy.
        return argument;
    }
}
