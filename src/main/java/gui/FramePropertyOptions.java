/*
 * Holds four yes/no frame properties, all false when constructed, behind overloaded same-named
 * methods: the no-argument form reads a flag and the boolean form sets it. One shared instance is
 * edited by the properties window, and its reflexivity flag decides which rule set a new tableau
 * uses.
 */
package gui;

/**
 * A set of Modal Frame properties to pass over the
 * component borders.
 *
 */
class FramePropertyOptions {
    private boolean seriality;
    private boolean reflexivity;
    private boolean symmetry;
    private boolean transitivity = false;

    public FramePropertyOptions() {
        symmetry = false;
        reflexivity = false;
        seriality = false;
    }

    public boolean hasSeriality() {
        return this.seriality;
    }

    public void hasSeriality(boolean newSeriality) {
        this.seriality = newSeriality;
    }

    public boolean hasReflexivity() {
        return this.reflexivity;
    }

    public void hasReflexivity(boolean newReflexivity) {
        this.reflexivity = newReflexivity;
    }

    public boolean hasSymmetry() {
        return this.symmetry;
    }

    public void hasSymmetry(boolean newSymmetry) {
        this.symmetry = newSymmetry;
    }

    public boolean hasTransitivity() {
        return this.transitivity;
    }

    public void hasTransitivity(boolean newTransitivity) {
        this.transitivity = newTransitivity;
    }

    /**
     * This overloads rather than overrides Object.equals, so it is chosen only when the argument's
     * static type is FramePropertyOptions; a null argument throws NullPointerException.
     */
    public boolean equals(FramePropertyOptions props) {
        return (this.seriality == props.hasSeriality()
                && this.reflexivity == props.hasReflexivity()
                && this.symmetry == props.hasSymmetry()
                && this.transitivity == props.hasTransitivity());
    }
}
