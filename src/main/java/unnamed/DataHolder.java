/*
 * Empty generic class with a type parameter D and no members.
 */
package unnamed;

public class DataHolder<D> {
	
}
