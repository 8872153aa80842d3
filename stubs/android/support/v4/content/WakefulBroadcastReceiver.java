// Stand-in for the Android Support Library v4 WakefulBroadcastReceiver (not on Maven Central): a wake lock held from startWakefulService to completeWakefulIntent.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Unlike the support library, completeWakefulIntent returns false, not true, when the intent's id
 * has no held lock, such as on a second call.
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
    private static final String EXTRA_ID = "android.support.content.wakelockid";
    private static final SparseArray<PowerManager.WakeLock> LOCKS = new SparseArray<>();
    private static int nextId = 1;

    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (LOCKS) {
            int id = nextId++;
            intent.putExtra(EXTRA_ID, id);
            ComponentName comp = context.startService(intent);
            if (comp == null) return null;
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:" + comp.flattenToShortString());
            lock.setReferenceCounted(false);
            lock.acquire(60 * 1000);
            LOCKS.put(id, lock);
            return comp;
        }
    }

    public static boolean completeWakefulIntent(Intent intent) {
        int id = intent.getIntExtra(EXTRA_ID, 0);
        synchronized (LOCKS) {
            PowerManager.WakeLock lock = LOCKS.get(id);
            if (lock == null) return false;
            lock.release();
            LOCKS.remove(id);
            return true;
        }
    }
}
