/*
 * Lazily created singleton that, once given a Context through init, looks for an expansion file in
 * the external storage OBB folder and returns its path, or an empty string when it is not found.
 * The static GetAPKExpansionFiles forwards to the instance method.
 */
package com.valravan.storage;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class ObbStorage 
{		
	public static final String TAG = "ObbStorage";
	private static final String EXP_PATH  = "/Android/obb/";
	
    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built object
     * to other threads.
     */
    private static volatile ObbStorage instance = null;
	Context _context;
	
	public static ObbStorage getInstance()
	{ 
        // Double check locking pattern
        if (instance == null) 
        {
            synchronized (ObbStorage.class) 
            {
                if (instance == null) 
                    instance = new ObbStorage();
            }
        }

        return instance;
    }
	
	public static String GetAPKExpansionFiles(String main, int versionCode)
	{
		return getInstance().getAPKExpansionFiles(main, versionCode);
	}
	
	public void init(Context context)
	{
		_context = context;
	}
	
	/**
	 * Needs init first. Example: main "main", versionCode 3 and package com.example.game give
	 * <external>/Android/obb/com.example.game/main.3.com.example.game.obb; an unmounted card, a
	 * missing folder, a versionCode of zero or less, or a path that is not a regular file all
	 * return "".
	 */
	public String getAPKExpansionFiles(String main, int versionCode)
	{	
	 	String ret = "";
		String packageName = _context.getPackageName();
		
		Log.i(TAG, "getAPKExpansionFiles.0");
		
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	    {    
	    	File root = Environment.getExternalStorageDirectory();
	    	File expPath = new File(root.toString() + EXP_PATH + packageName);
	    	
	    	if (expPath.exists()) 
	    	{
	    		if (versionCode <= 0) 
	    		{
	    			return "";
	    		}
	    		ret = expPath + File.separator + main + "." + versionCode + "." + packageName + ".obb";
	    		
	    		File mainObbFile = new File(ret);

	    		Log.i(TAG, "getAPKExpansionFiles.path: " + ret);
	    		if (mainObbFile.isFile())
	    		{
	    			Log.i(TAG, "getAPKExpansionFiles.isFile: " + ret);
	    			return ret;
	    		}    			
	    	}    		
    	}    	
    	return "";
	}
}
