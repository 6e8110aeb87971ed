package unnamed;

/** A class reference as Kotlin sees it (kotlin.reflect.KClass). */
public interface KotlinClass<T> {
}
