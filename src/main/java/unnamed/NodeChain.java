package unnamed;

/** The chain of completion nodes of a job. */
public class NodeChain {
}
