/*
 * Holds a JSON object as a Gson LinkedTreeMap from member names to elements, which iterates in
 * insertion order; equals and hashCode follow the map's contents.
 */
package unnamed;

import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Set;

public final class JsonObject extends JsonElement {
    public final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap<>();

    public Set<Map.Entry<String, JsonElement>> entrySet() {
        return this.members.entrySet();
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof JsonObject) && ((JsonObject) obj).members.equals(this.members));
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.members.hashCode();
    }

    /**
     * A null value is stored as JsonNulls.NULL, so has returns true afterwards; an existing name
     * keeps its position and gets the new value.
     */
    public void add(String str, JsonElement jsonElement) {
        LinkedTreeMap<String, JsonElement> linkedTreeMap = this.members;
        if (jsonElement == null) {
            jsonElement = JsonNulls.NULL;
        }
        linkedTreeMap.put(str, jsonElement);
    }

    public boolean has(String str) {
        return this.members.containsKey(str);
    }

    public JsonElement remove(String str) {
        return this.members.remove(str);
    }
}
