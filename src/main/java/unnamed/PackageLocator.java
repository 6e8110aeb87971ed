/*
 * Declares a lookup of a named class's Package through a given class loader.
 */
package unnamed;

public interface PackageLocator {

  Package findPackage(ClassLoader classLoader, String className);
}
