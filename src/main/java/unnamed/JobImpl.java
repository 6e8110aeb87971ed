package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A job holding its completion nodes; a node that is disposed leaves it. */
public class JobImpl {
    public final List<JobNode> nodes = new ArrayList<>();

    public void removeNode(JobNode node) {
        nodes.remove(node);
    }
}
