// Stand-in for the Android Support Library v4 ActivityCompat (not on Maven Central): the platform's runtime permission request.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
