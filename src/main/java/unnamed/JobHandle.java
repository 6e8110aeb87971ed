package unnamed;

public interface JobHandle extends CoroutineJob {
}
