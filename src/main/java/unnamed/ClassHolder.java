/*
 * Holds a mutable Class reference and returns it through getClazz.
 */
package unnamed;

public class ClassHolder {
    public Class<?> clazz;

    public Class<?> getClazz() {
        return clazz;
    }
}
