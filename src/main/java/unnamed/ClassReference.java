package unnamed;

/** The {@link KotlinClass} of a Java class. */
public final class ClassReference<T> implements KotlinClass<T> {
    public final Class<T> jClass;

    public ClassReference(Class<T> jClass) {
        this.jClass = jClass;
    }

    public Class<T> getJClass() {
        return jClass;
    }
}
