import android.content.Context;

import java.util.Collections;
import java.util.List;

import unnamed.ClassHolder;
import unnamed.EntryProvider;

/** A component entry provider as a library names it in the ServiceDiscovery meta-data; it lists itself. */
public class E implements EntryProvider {
    @Override
    public void init(Context context) {
    }

    @Override
    public List<ClassHolder> loadEntries(Context context) {
        ClassHolder holder = new ClassHolder();
        holder.clazz = E.class;
        return Collections.singletonList(holder);
    }
}
