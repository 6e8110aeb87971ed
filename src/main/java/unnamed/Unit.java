package unnamed;

/** The one value of a function that returns nothing useful. */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }
}
