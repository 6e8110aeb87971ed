/*
 * Routes Flutter method-channel calls to just_audio AudioPlayer instances, which are kept in a map
 * keyed by a string id taken from the call arguments. onMethodCall turns the method name into one
 * of three actions: create and register a player, dispose and remove one player, or dispose all
 * players. Any other name gets notImplemented. The players map is the only state these actions and
 * disposeAllPlayers share, and an id stays taken until its player is removed.
 */
package unnamed;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.ryanheise.just_audio.AudioPlayer;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AudioPlayerManager implements MethodChannel.MethodCallHandler {
    public final Context context;
    /**
     * Holds each created player until its own removal or until disposeAllPlayers clears the map.
     */
    public final Map<String, AudioPlayer> players = new HashMap<>();
    public final BinaryMessenger messenger;

    public AudioPlayerManager(Context context, BinaryMessenger messenger) {
        this.context = context;
        this.messenger = messenger;
    }

    public void disposeAllPlayers() {
        // Disposes players from a copied list of the values, so the map is not iterated while each
        // dispose runs; the map is emptied afterwards in one clear.
        Iterator<AudioPlayer> it = new ArrayList(players.values()).iterator();
        while (it.hasNext()) {
            it.next().dispose();
        }
        players.clear();
    }

    @Override // io.flutter.plugin.common.MethodChannel.MethodCallHandler
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // No case assigns 65535, so a method name that matches nothing falls through to the
        // default branch and notImplemented.
        char action = 65535;
        // The switch checks the hash first and then calls equals, so a different name with the
        // same hash is not taken as a match.
        switch (methodCall.method.hashCode()) {
            case 3237136:
                if (methodCall.method.equals(StringDecoder._se_v1("").intern())) {
                    action = 0;
                    break;
                }
                break;
            case 1999985120:
                if (methodCall.method.equals(StringDecoder._se_v1("").intern())) {
                    action = 1;
                    break;
                }
                break;
            case 2146443344:
                if (methodCall.method.equals(StringDecoder._se_v1("").intern())) {
                    action = 2;
                    break;
                }
                break;
        }
        String idKey = StringDecoder._se_v1("").intern();
        switch (action) {
            case 0:
                String id = (String) methodCall.argument(idKey);
                // A second create with an id already in the map is refused with an error that
                // embeds the id, and the existing player is left untouched.
                if (this.players.containsKey(id)) {
                    result.error(StringDecoder._se_v1("").intern() + id + StringDecoder._se_v1("").intern(), null, null);
                    return;
                }
                String listKey = StringDecoder._se_v1("").intern();
                List<Object> list = (List) methodCall.argument(listKey);
                this.players.put(id, new AudioPlayer(this.context, this.messenger, id, (Map) methodCall.argument(StringDecoder._se_v1("").intern()), list, (Boolean) methodCall.argument(StringDecoder._se_v1("").intern())));
                result.success(null);
                return;
            case 1:
                String playerId = (String) methodCall.argument(idKey);
                AudioPlayer audioPlayer = this.players.get(playerId);
                if (audioPlayer != null) {
                    audioPlayer.dispose();
                    this.players.remove(playerId);
                }
                // An unknown id is not an error: the call still succeeds with an empty map.
                result.success(new HashMap());
                return;
            case 2:
                disposeAllPlayers();
                result.success(new HashMap());
                return;
            default:
                result.notImplemented();
                return;
        }
    }
}
