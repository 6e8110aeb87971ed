package unnamed;

public interface CoroutineJob extends Job {
}
