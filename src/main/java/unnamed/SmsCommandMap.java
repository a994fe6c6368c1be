package unnamed;

import com.torrilix.mobile.security.elecom.shop.R;

import java.util.HashMap;

/**
 * The remote commands: string array of the command words -> command name
 * (see RemoteCommandExecutor).
 */
public final class SmsCommandMap extends HashMap<Integer, String> {

    public SmsCommandMap() {
        put(R.array.arr_remote_command_locate, RemoteCommandExecutor.TRACK_LOCATION);
        put(R.array.arr_remote_command_lock, RemoteCommandExecutor.DEVICE_LOCK);
        put(R.array.arr_remote_command_wipe, RemoteCommandExecutor.DEVICE_WIPE);
        put(R.array.arr_remote_command_alarm, RemoteCommandExecutor.DEVICE_ALARM);
        put(R.array.arr_remote_command_alarm_stop, RemoteCommandExecutor.DEVICE_ALARM_STOP);
    }
}
