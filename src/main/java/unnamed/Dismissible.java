/*
 * Deprecated lifecycle contract with paired start and stop calls.
 */
package unnamed;

@Deprecated
public interface Dismissible {

    void start();
    void stop();
}
