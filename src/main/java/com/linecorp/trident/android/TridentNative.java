/*
 * A static bridge between the host Activity and native code. It holds the current Activity, loads
 * native libraries named in that Activity's manifest metadata, and forwards lifecycle events to
 * native methods. setActivity must come before loadNativeModules, startIntent and the private
 * resource helpers, all of which dereference the stored Activity. Native lifecycle calls happen
 * only after setStarted(true). runAction queues Runnables while no Activity is set, and onResume
 * posts and clears that queue under the same mutex.
 */
package com.linecorp.trident.android;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class TridentNative {
	public static Activity activity() {
		return m_activity;
	}
	
	public static void setActivity(Activity activity) {
		m_activity = activity;
		
		// Makes sure the Activity's private files directory exists before anything uses it.
		String path = m_activity.getFilesDir().getAbsolutePath();
        File file = new File(path);

        if (!file.exists()) {
	        file.mkdir();
        }
	}
	
	public static Context getApplicationContext() {
		// Returns null until setActivity has been called.
		return m_activity == null ? null : m_activity.getApplicationContext();
	}
	
    /**
     * Loads only once: after a success, m_loaded makes later calls return true with no work. It
     * returns false while no Activity is set. It throws if the Activity's own component cannot be
     * found.
     */
    public static boolean loadNativeModules() throws Exception {
    	if (!m_loaded) {
            if (m_activity == null) 
            	return false;
            else {
            	ActivityInfo ai = m_activity.getPackageManager().getActivityInfo(m_activity.getComponentName(), PackageManager.GET_META_DATA);
            	
            	String tridentLib = null;
            	if (ai.metaData.containsKey(TRIDENT_LIB_KEY)) 
            		tridentLib = ai.metaData.getString(TRIDENT_LIB_KEY);
            	
            	// The main library comes first, so every module below registers only after it is
            	// loaded.
            	System.loadLibrary(tridentLib);

            	ArrayList<String> names = new ArrayList<String>();
            	
            	if (ai.metaData.containsKey(TRIDENT_MODULES_RES_ID_KEY)) {
            		// The metadata value is a string-array resource id, and each entry is a
            		// library name. For example, the entry "foo" loads libfoo.so and is then
            		// registered with native code as "foo".
            		String[] moduleNames = m_activity.getResources().getStringArray(ai.metaData.getInt(TRIDENT_MODULES_RES_ID_KEY));
            		names.addAll(Arrays.asList(moduleNames));
            	}

            	for (String name : names) {
            		System.loadLibrary(name);
            		nativeRegisterPlugin(name);
            	}
            	// Set only after every module loaded. If any load throws, the flag stays false and
            	// the next call starts again from the main library.
            	m_loaded = true;
            }
    	}
    	return m_loaded;
    }
    
	public static void onTrimMemory(int level) {
		// Only levels at or above TRIM_MEMORY_UI_HIDDEN, where the UI is no longer visible, count
		// as entering the background. Lower running-low levels are ignored.
		if (started() && level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
			nativeOnActivityEnterBackground();
	}
	
    public static void onPause() {
		if (started())
			nativeOnActivityPaused();
    }
    
    public static void onResume() {
    	// Holding the mutex stops runAction from adding to the queue while it is being posted and
    	// cleared.
    	synchronized(m_mainActivityMutex) {
    		if (started()) {
    			// Actions queued while no Activity was set reach the UI thread before native code
    			// hears of the resume.
    			for (Runnable action : getLostActions())
    				m_activity.runOnUiThread(action);
    			clearLostActions();
    			
    			nativeOnActivityResume();
    		}
    	}
    }
    
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (started()) 
    		nativeOnActivityResult(requestCode, resultCode, data);
    }
    
    public static void startIntent(Intent intent, int id) {
    	// The id becomes the requestCode, which comes back through onActivityResult when the host
    	// forwards its results there.
    	m_activity.startActivityForResult(intent, id);
    } 
    
    public static void startIntentOnUiThread(final Intent intent, final int id) {
    	// Posting lets callers on any thread launch the intent; intent and id are captured as
    	// finals for the Runnable.
    	m_activity.runOnUiThread(new Runnable() {
    		
            @Override
            public void run() {
                m_activity.startActivityForResult(intent, id);
            }
        });
    }
    
    static boolean started() {
    	return m_started;
    }
    
    static void setStarted(boolean started) {
    	m_started = started;
    }
    
    private static ClassLoader classLoader() {
    	return m_activity.getClassLoader();
    }
    
    private static Resources getResources() {
    	return m_activity.getResources();
    }
    
    private static AssetManager getAssets() {
    	return m_activity.getAssets();
    }
    
    
    private static ArrayList<Runnable> getLostActions() {
    	return m_lostActions;
    }
    
    private static void clearLostActions() {
    	m_lostActions.clear();
    }
    
    @SuppressWarnings("unused")
    private static boolean runAction(Runnable action) {
    	synchronized (m_mainActivityMutex) {
            if (m_activity == null) 
                m_lostActions.add(action);
            else
            	m_activity.runOnUiThread(action);
            
            return m_activity != null;
        }
    }    
    
    @SuppressWarnings("unused")
    private static void runOnUiThread(final long id) {
    	// The id is handed back unchanged to native code on the UI thread.
    	runAction(new Runnable() {
            @Override public void run() {
                // started() is checked when the Runnable runs, not when it is posted, so the
                // callback is dropped if started was cleared in between.
                if (started()) 
                	nativeOnAndroidUiThread(id);
            }
        });               
    }
    
    private static final String TAG 					 = "TridentNative";
    private static final String TRIDENT_LIB_KEY          = "android.app.trident_lib";
    private static final String TRIDENT_MODULES_RES_ID_KEY = "android.app.trident_modules_resource_id";
    /**
     * Changed only by setStarted, and it gates every native lifecycle call.
     */
    private static boolean      m_started                = false;
    private static Activity     m_activity               = null;
    /**
     * Guards m_lostActions across runAction and onResume.
     */
    public  static Object 		m_mainActivityMutex 	 = new Object();
    private static ArrayList<Runnable> m_lostActions     = new ArrayList<Runnable>();
	private static boolean m_loaded = false;

	private static native void nativeRegisterPlugin(String pluginName);
    private static native void nativeOnActivityEnterBackground();
    private static native void nativeOnActivityPaused();    
    private static native void nativeOnActivityResume();
    private static native void nativeOnAndroidUiThread(long data);    
    private static native void nativeOnActivityResult(int requestCode, int resultCode, Intent data);    
}
