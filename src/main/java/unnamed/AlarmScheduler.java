package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays the theft alarm: a looping sound on the alarm stream, at full volume unless a volume is
 * given. Only one alarm plays at a time.
 */
public final class AlarmScheduler {

    private static MediaPlayer player;

    private AlarmScheduler() {
    }

    public static void startAlarm(final Context context) {
        startAlarmAtVolume(context, 0);
    }

    /** volume is an index of the alarm stream; 0 means its maximum. */
    public static synchronized void startAlarmAtVolume(final Context context, final int volume) {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(context, uri);
        } catch (final IOException e) {
            mp.release();
            throw new IllegalStateException(e);
        }
        play(context, mp, volume);
    }

    /** Plays the sound of the given asset file. */
    public static synchronized void startAlarmWithSound(final Context context, final String assetAlarmSound) {
        final MediaPlayer mp = new MediaPlayer();
        try {
            final AssetFileDescriptor fd = context.getAssets().openFd(assetAlarmSound);
            try {
                mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            } finally {
                fd.close();
            }
        } catch (final IOException e) {
            mp.release();
            throw new IllegalStateException(e);
        }
        play(context, mp, 0);
    }

    private static void play(final Context context, final MediaPlayer mp, final int volume) {
        stopAlarm(context);
        final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_ALARM,
                volume > 0 ? volume : am.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
        mp.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
        mp.setLooping(true);
        try {
            mp.prepare();
        } catch (final IOException e) {
            mp.release();
            throw new IllegalStateException(e);
        }
        mp.start();
        player = mp;
    }

    public static synchronized void stopAlarm(final Context context) {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
