/*
 * Plays short prompt sounds bundled as assets through SoundPool. A static table maps each asset
 * file name to an app-level id and a fixed duration in milliseconds. The constructor loads every
 * asset into the pool and records which pool sound id each app id got. playSound looks up a file
 * through both maps, starts it, and schedules the finish callback once the recorded duration has
 * passed. The last stream id is static, so every instance shares it, and stopSound and the
 * callback act on whichever stream started most recently.
 */
package app.cache;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {
    /**
     * Set to null by release; after that, stopSound does nothing.
     */
    public SoundPool soundPool;
    /**
     * Maps the app-level id in SoundInfo to the id SoundPool.load returned for that asset.
     */
    public final HashMap<Integer, Integer> soundIds;
    public static final Map<String, SoundInfo> soundInfos = new HashMap<>();
    public final Context context;
    public static int streamId;
    /**
     * Created with no looper argument, so it binds to the looper of the thread that builds the
     * SoundPlayer, and finish callbacks run there.
     */
    public final Handler handler = new Handler();

    public SoundPlayer(Context context) {
        // Up to 10 streams at once on the music stream; the last argument is the sample-rate
        // converter quality.
        this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        this.soundIds = new HashMap<>();
        this.context = context;
        loadSounds();
    }

    static {
        // Durations are fixed values in milliseconds that playSound uses to time its callback,
        // e.g. 700 ms for good.mp3.
        soundInfos.put("blink.mp3", new SoundInfo("blink.mp3", 1, 1300));
        soundInfos.put("good.mp3", new SoundInfo("good.mp3", 2, 700));
        soundInfos.put("open_mouth.mp3", new SoundInfo("open_mouth.mp3", 3, 1200));
        soundInfos.put("slow_node.mp3", new SoundInfo("slow_node.mp3", 4, 1500));
        soundInfos.put("left_right_shake.mp3", new SoundInfo("left_right_shake.mp3", 5, 2900));
    }

    public void loadSounds() {

        try {
            // One try block covers the whole loop, so if an asset fails to open, the remaining
            // entries, in HashMap order, are never loaded.
            for (Map.Entry<String, SoundInfo> entry : soundInfos.entrySet()) {
                AssetFileDescriptor afd = context.getResources().getAssets().openFd(entry.getKey());
                // load returns right away while decoding goes on in the background, so a play
                // right after construction may find the sound not ready.
                int soundId = soundPool.load(afd, 1);
                afd.close();
                SoundInfo info = entry.getValue();
                soundIds.put(info.getSoundId(), soundId);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("TAG", "Exception:" + e.getMessage());
        }
    }

    public void release() {
        Log.d("TAG", "release");
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    public interface OnSoundFinishListener {
        void onSoundFinished(int streamId);
    }

    public void stopSound() {
        Log.d("TAG", "stopSound:" + streamId);
        if (soundPool != null) {
            soundPool.stop(streamId);
        }
    }

    /**
     * fileName is an asset file name, as returned by getSoundFileName. SoundPool reports no end of
     * playback, so the listener fires after the fixed duration. It receives streamId as it stands
     * at that moment.
     */
    public void playSound(String fileName, OnSoundFinishListener listener) {
        Log.d("TAG", "playSound");
        SoundInfo info = soundInfos.get(fileName);
        // An unknown fileName makes get return null and this line throw; so does a sound whose
        // load failed, when soundIds.get unboxes null.
        int soundId = soundInfos.get(fileName).getSoundId();
        // Left and right volume 1, priority 1, loop 0 (play once), rate 1.0, which is normal
        // speed.
        streamId = soundPool.play(soundIds.get(soundId), 1, 1, 1, 0, 1.0f);
        handler.postDelayed(() -> listener.onSoundFinished(streamId), info.getDuration());
        Log.d("TAG", " streamID:" + streamId);
    }


    /**
     * Maps an action code to its prompt: 0 to blink, 1 and 2 both to left_right_shake, 3 to
     * slow_node, and any other value, negative ones included, to open_mouth. good.mp3 is reachable
     * only by passing its name to playSound directly.
     */
    public static String getSoundFileName(int action) {
        String soundFileName;
        switch (action) {
            case 0:
                soundFileName = "blink.mp3";  // 眨两下眼睛
                break;
            case 1:
            case 2:
                soundFileName = "left_right_shake.mp3";
                break;
            case 3:
                soundFileName = "slow_node.mp3";
                break;
            default:
                soundFileName = "open_mouth.mp3";  // 张大嘴巴
                break;
        }
        return soundFileName;
    }


    /**
     * Holds an app-level sound id and a play length in milliseconds; the file name is the key in
     * soundInfos.
     */
    public static class SoundInfo {
        public int duration;
        public int soundId;


        public SoundInfo(String fileName, int soundId, int duration) {
            this.duration = duration;
            // 其他属性赋值
            this.soundId = soundId;
        }


        public int getDuration() {
            return duration;
        }

        public int getSoundId() {
            return soundId;
        }

    }
}
