// Stand-in for the cocos2d-x plugin framework's PluginWrapper: keeps the plugin listeners and forwards activity events to them.
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class PluginWrapper {
    public static Activity activity;
    public static GLSurfaceView glSurfaceView;
    public static final List<PluginListener> listeners = new ArrayList<>();

    // A new activity starts a new set of plugins; listeners of an earlier one are dropped.
    public static void init(Activity a) {
        activity = a;
        listeners.clear();
    }

    public static void setGLSurfaceView(GLSurfaceView view) {
        glSurfaceView = view;
    }

    public static void addListener(PluginListener listener) {
        listeners.add(listener);
    }

    public static void onResume() {
        for (PluginListener l : new ArrayList<>(listeners)) l.onResume();
    }

    public static void onPause() {
        for (PluginListener l : new ArrayList<>(listeners)) l.onPause();
    }

    public static void onDestroy() {
        for (PluginListener l : new ArrayList<>(listeners)) l.onDestroy();
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (PluginListener l : new ArrayList<>(listeners)) {
            handled |= l.onActivityResult(requestCode, resultCode, data);
        }
        return handled;
    }
}
