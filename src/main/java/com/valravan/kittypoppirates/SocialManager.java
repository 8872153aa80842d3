/*
 * Bridges the cocos2d-x game's native code to Facebook login, game requests and sharing, to Google
 * Analytics and Facebook app-event logging, and to alarm-based local notifications. The
 * constructor must run before any static method, because those methods reach the activity, dialogs
 * and callback manager through the static _instance. It also registers with PluginWrapper so that
 * activity results reach the Facebook CallbackManager. A login started by login() or
 * activateAutoLogin() ends in LoadFriendsDataFromFacebook. That method batches a profile request
 * and a friends request, fills the shared FbUserParams, and hands results back to native methods
 * on the GL thread. A game request carries its type from showRequestDialog to the dialog's success
 * callback through the static _lastRequestType.
 */
package com.valravan.kittypoppirates;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.valravan.GameKit.Analytics.ElteNixManager;
import com.valravan.alog.ALogManager;
import com.valravan.anotice.ANoticeManager;
import com.valravan.util.ABanner;
import com.valravan.util.AValue;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.plugin.PluginListener;
import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle hooks arrive through PluginListener; of those, only onActivityResult does any work
 * here.
 */
public class SocialManager implements PluginListener,

        FacebookCallback<GameRequestDialog.Result> {
 
    
	public static final String TAG = "KPPSocialManager";
    protected Activity appContext;
    private static SocialManager _instance;
    /**
     * Set optimistically by login() and activateAutoLogin() before Facebook answers, and cleared
     * by logout and by every failure path, so it means "login in progress or done" rather than a
     * confirmed session.
     */
    private static Boolean mIsFacebookLogedIn = false;
    /**
     * Latches auto login so it runs at most once until logout() clears it.
     */
    private static Boolean mActivateAutoLogin = false;
    private boolean _activatedElteNix = false;
    private static final String kPKPPMessageClassKey	= "Message";
    private static final String kPKPPUserFacebookIDKey	= "facebookId";
    private static final String kPKPPUserPhotoIDKey		= "picture";
    private static final String kPKPPUserDisplayNameKey	= "username";
    private static final String kPKPPMessageToKey		= "toUser";
    private static final String kPKPPMessageFromKey		= "fromUser";
    private static final String kPKPPMessageTypeKey		= "type";
    private static final String kPKPPMessageObjIDKey	= "objectID";
    private static final String kPassedLevelsKey			= "levels";
    private static final String LINK_TO_GOOGLE_PLAY_APP = "market://details?id=com.valravan.kittypoppirates";
    private static final String WEB_LINK_TO_GOOGLE_PLAY_APP = "https://play.google.com/store/apps/details?id=com.valravan.kittypoppirates";
    protected CallbackManager callbackManager;
    protected CallbackManager callbackManager2;
    protected GameRequestDialog requestDialog;
    private JSONObject put;
    private static final String FB_PERMISSION =  "user_about_me," + "public_profile," + "user_friends";

    private static FbUserParams mFbUserParams;
    private static AppEventsLogger logger;
    /**
     * Type of the game request currently shown; -1 means none is pending, and the request dialog's
     * success callback only forwards recipients when it is 0 or more.
     */
    private static int _lastRequestType = -1;
    /**
     * In the code shown here it is only ever called with false, from CallbackFacebookLoginFail on
     * the GL thread.
     */
    public native void setLoginResult(boolean result);
    
    public static boolean getActivateAutoLogin()
	{
		Log.e(TAG, "SocialManager getActivateAutoLogin: "+mActivateAutoLogin);
		return mActivateAutoLogin;
	}
	
	public static void ActivateAutoLogin()
	{
		if(_instance!=null)
			_instance.activateAutoLogin();
	}
	
	/**
	 * Auto login runs only when no login is already flagged, the SDK still holds a cached access
	 * token, and a network is present. It then goes straight to loading profile and friends, with
	 * no login dialog shown.
	 */
	public void activateAutoLogin()
	{
		if(!mActivateAutoLogin && !mIsFacebookLogedIn && isLoggedIn() && isNetworkConnected())
		{
			mActivateAutoLogin = true;
			Log.e(TAG, "SocialManager activateAutoLogin");
			
			mIsFacebookLogedIn = true;
			CallbackFacebookLoginSuccess();
		}
	}
	
	/**
	 * Shared success path for the LoginManager callback and for auto login; the native side learns
	 * of the outcome only through the data callbacks fired from LoadFriendsDataFromFacebook.
	 */
	public void CallbackFacebookLoginSuccess()
	{
		Log.e(TAG, "SocialManager login success");
		LoadFriendsDataFromFacebook();
	}
	
	/**
	 * setLoginResult is native, so it is posted to the GL thread rather than called from the SDK
	 * callback thread. The logged-in flag is cleared, so that a retry or auto login can proceed.
	 */
	public void CallbackFacebookLoginFail()
	{
		mIsFacebookLogedIn = false;
		((AppActivity) _instance.appContext).runOnGLThread(new Runnable() 
		{
			@Override public void run() 
			{
				_instance.setLoginResult(false);
			}
		});
	}
	
    public SocialManager(final AppActivity _app) {
      _instance = this;
      this.appContext = _app;
      mFbUserParams = new FbUserParams();

      PluginWrapper.addListener(this);

      callbackManager = CallbackManager.Factory.create();

      requestDialog = new GameRequestDialog(_app);
      // Both the game-request dialog and the LoginManager register against the instance assigned
      // on this line, and onActivityResult forwards to this same field. Replacing the field after
      // these registrations would stop their callbacks from firing.
      callbackManager = CallbackManager.Factory.create();
      requestDialog.registerCallback(callbackManager,
			    new FacebookCallback<GameRequestDialog.Result>()
    			{
    				      
    				
    				 				
	        @Override
	        public void onSuccess(GameRequestDialog.Result result) {
	        	Log.i(TAG, result.toString());
  
		  	    JSONObject ObjSend = new JSONObject();   
		  	    	 
		  		  // A success with _lastRequestType still -1 comes from a request not opened
		  		  // through showRequestDialog, or from one already handled, and is ignored.
		  		  // Example: type 2 with recipients "a" and "b" sends
		  		  // {"type":2,"friends":["a","b"]} to sendMessagesToFriends.
		  		  if(_lastRequestType>=0)
		  	      {
		              List<String> recepients = result.getRequestRecipients();
		  			
		              try {
		  				ObjSend.put(kPKPPMessageTypeKey, _lastRequestType);
		  			} catch (JSONException e) {
		  				e.printStackTrace();
		  			}
		              
		        	  JSONArray ArrFriends = new JSONArray();
		  		      for (String recepient : recepients)
		  		      {
		  			  	  ArrFriends.put(recepient);
		  			  }
		  			
				  	  try {
						ObjSend.put("friends", ArrFriends);
					  } catch (JSONException e) {
						
						e.printStackTrace();
					  }
				  	  
				  	  SocialManager._instance.sendMessagesToFriends(ObjSend.toString());
	        		  // Reset so that a later success is not attributed to this request's type.
	        		  _lastRequestType = -1;  				  	      

	        	}
		  		      
	
	     }
	
	        @Override
	        public void onCancel() {
	            Log.i(TAG, "onCancel");
	        }
	
	        @Override
	        public void onError(FacebookException error) {
	            Log.i(TAG, error.getMessage());
	            error.printStackTrace();
	        }
	    }

      );

      
  		{
			  final LoginManager loginManager = LoginManager.getInstance();
			  loginManager.registerCallback(callbackManager , new FacebookCallback<LoginResult>() {
    	  // Held in a field so the tracker can stop itself from inside its own callback once the
    	  // profile arrives.
    	  private ProfileTracker mProfileTracker;
          @Override
          public void onSuccess(LoginResult loginResult) {
        	  // Right after login the SDK may not yet have loaded the Profile. In that case the
        	  // success path waits for the first profile change, stops tracking so that it fires
        	  // only once, and then continues.
        	  if(Profile.getCurrentProfile() == null) {
        		  mProfileTracker = new ProfileTracker() {
        		  @Override
        		  protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
        			  Log.d(TAG, "facebook - profile " + currentProfile.getFirstName());
        			  mProfileTracker.stopTracking();
        			  CallbackFacebookLoginSuccess();
        		  }
        		  };
        	  } else {
        		  Profile profile = Profile.getCurrentProfile();
        		  Log.d(TAG, "facebook - profile " + profile.getFirstName());
        		  CallbackFacebookLoginSuccess();
        	  }
          }

          @Override
          public void onCancel() {
        	  Log.e(TAG, "[FacebookManager]: Facebook login canceled");
        	  mIsFacebookLogedIn= false;
        	  // This helper clears mIsFacebookLogedIn again and reports false to native code on
        	  // the GL thread.
        	  CallbackFacebookLoginFail();
          }

          @Override
          public void onError(FacebookException exception) {
              Log.e(TAG, "[FacebookManager]: Facebook login error " + exception.toString());
        	  mIsFacebookLogedIn= false;
        	  CallbackFacebookLoginFail();
          }

      });
      }      

      // Facebook app-event logger shared by all the static log methods; it stays null until the
      // constructor has run.
      logger = AppEventsLogger.newLogger(_app);
      Log.d(TAG, "SocialManager create");

    }
    
    /**
     * Returns null and only logs when called before the constructor.
     */
    public static SocialManager instance() {
      if (_instance == null) {
        Log.e(TAG, "SocialManager instance not exist!");
      }
      return _instance;
    }
    
    public static void publishPhotoFB(final String _pnotoName,
    							   final String _message) {
      if (_instance != null) {
        Log.d(TAG, "publishPhotoFB from JNI...");
      }
    }
    
    /**
     * True whenever the SDK holds any current access token, cached from an earlier session or not;
     * mIsFacebookLogedIn is tracked separately.
     */
    public static boolean isLoggedIn()
    {
    	Log.d(TAG, "isLoggedIn AccessToken: " + AccessToken.getCurrentAccessToken());
    	return AccessToken.getCurrentAccessToken() != null;
    }
    
    public static boolean isFacebookLogedIn()
    {
    	Log.d(TAG, "mIsFacebookLogedIn: " + mIsFacebookLogedIn);
    	return  mIsFacebookLogedIn;
    }
    
    //Login With Facebook Api Sdk.
    public static void login()
    {
        // With no active network nothing happens and no result is reported to native code.
        if(_instance.isNetworkConnected())
        {
	        // Flagged before the dialog result so that activateAutoLogin cannot start a second
	        // login meanwhile; onCancel and onError clear it.
	        mIsFacebookLogedIn = true;
	        LoginManager.getInstance().logInWithReadPermissions(_instance.appContext,  Arrays.asList(FB_PERMISSION));
        }
    }

    public static void logout()
    {
    	// Clearing the auto-login latch lets activateAutoLogin run again in a later session.
    	mIsFacebookLogedIn = false;
		mActivateAutoLogin = false;
    			LoginManager.getInstance().logOut();
    	
    }
    
    public static void inviteFriends()
    {
	 // When the dialog cannot be shown, the call does nothing: no screen is logged and nothing is
	 // reported back.
	 if(AppInviteDialog.canShow())
	 {
		 setScreen(SCREEN_NAME_FB_APP_INVITES);
		 AppInviteContent content = new AppInviteContent.Builder()
						.setApplinkUrl(_instance.appContext.getString(R.string.appLinkUrl))
						.setPreviewImageUrl(_instance.appContext.getString(R.string.previewImageUrl))
						.build();
		 AppInviteDialog.show(_instance.appContext, content);
     }
    	
        
    }
    
    private static final String graphObjectLifeID = "1631376190455296";
    private static final String graphObjectPaywallID = "820833908035528";
    public static void showRequestDialog(String recepients, String msg, int type)
    {
    	
        // Types above 3 and dialogs that cannot show clear the pending type, so no earlier type
        // can leak into a later success callback.
        if(GameRequestDialog.canShow() && type<=3)
        {
            setScreen(SCREEN_NAME_FB_GAME_REQUEST);
       	    _lastRequestType = type;
       	   String idObjArray[] = {graphObjectLifeID, graphObjectPaywallID, graphObjectLifeID, graphObjectPaywallID};
       	    GameRequestContent objRequestPush = new GameRequestContent.Builder()
       	    		.setMessage(msg)
       	    		.setTo(recepients)
       	    		.build();

            _instance.requestDialog.show(objRequestPush);
        }
        else
        	_lastRequestType = -1;

    }
    
    @SuppressLint("NewApi")
	public static void addNotification(final String msg, 
            						   final String repeat, 
            						   final String crequest, 
            						   final String tdelay)
    {
    	// All arguments arrive as strings from native code. parseBoolean yields false for anything
    	// but "true" in any case, while parseInt throws on non-numeric request or delay values.
    	boolean is_repeat = Boolean.parseBoolean(repeat);
    	int request = Integer.parseInt(crequest);
    	int delay = Integer.parseInt(tdelay);
   
    	AlarmManager am = (AlarmManager)_instance.appContext.getSystemService(Context.ALARM_SERVICE);
	    // Implicit broadcast with a custom action; whatever receiver handles it reads the
	    // "message" extra.
	    Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
	    notificationIntent.addCategory("android.intent.category.DEFAULT");

	    Bundle bundle = notificationIntent.getExtras() ;
	    if( bundle == null )
	    	bundle = new Bundle();
	    
	    bundle.putString("message", msg);
	    
	    notificationIntent.putExtras(bundle);
	    	    
	    // The request code distinguishes alarms. Scheduling again with the same code replaces the
	    // pending alarm and updates its message because of FLAG_UPDATE_CURRENT, while different
	    // codes give independent alarms.
	    PendingIntent broadcast = PendingIntent.getBroadcast(_instance.appContext, request, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

	    //set time here
	    Calendar cal = Calendar.getInstance();
	    // The delay is in seconds. Example: delay 3600 fires one hour from now, and with repeat
	    // the interval is 3600*1000 ms, about hourly, since setInexactRepeating lets the system
	    // shift it.
	    cal.add(Calendar.SECOND, delay);
	    // Before KitKat, set() is already exact and the repeat flag is ignored, so only one alarm
	    // fires.
	    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) 
	    {
		    if(is_repeat)
			    am.setInexactRepeating(AlarmManager.RTC_WAKEUP,  cal.getTimeInMillis(), delay*1000, broadcast);
		    else
			    am.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), broadcast);
	    }
	    else
	    {
	    	am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), broadcast);
	    }
 }

	@SuppressLint("NewApi")
	public static void cancelNotifiers()
	{
		Log.d(TAG, "JAVA::PushNotificationsController::cancelNotifiers");
		
		AlarmManager am = (AlarmManager)_instance.appContext.getSystemService(Context.ALARM_SERVICE);
		Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
	    notificationIntent.addCategory("android.intent.category.DEFAULT");
	    Bundle bundle = notificationIntent.getExtras() ;
    	if( bundle == null )
    		bundle = new Bundle();
    
	    // Intent matching ignores extras, so this cancels only the alarm scheduled by
	    // addNotification with request code 100; alarms with other codes stay scheduled.
	    PendingIntent broadcast = PendingIntent.getBroadcast(_instance.appContext, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT );
	    am.cancel(broadcast);
	    
	}

    /**
     * Stricter than isNetworkConnected, which accepts any non-null active network even when it is
     * not yet connected.
     */
    public static boolean isNetworkAvailable() 
    {
    	ConnectivityManager connectivityManager = (ConnectivityManager)_instance.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    	
    	NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    	Log.d(TAG, "isNetworkAvailable activeNetworkInfo: " + activeNetworkInfo);
    	if(activeNetworkInfo!=null)
    		Log.d(TAG, "isNetworkAvailable activeNetworkInfo.isConnected: " + activeNetworkInfo.isConnected());  	
    	return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Unknown keys return an empty string, and the profile fields stay empty until the me request
     * has filled them. The "token" key dereferences the current access token and so needs a
     * logged-in session.
     */
    public static String getCurrentUserParam(String key)
    {
    	String strData = "";
    	
    	switch(key)
    	{
    	    case "name":
	    		strData = mFbUserParams.mName;
	    		break;
	    		
    	    case "id":
	    		strData = mFbUserParams.mId;
	    		break;
	    		
    	    case "first_name":
	    		strData = mFbUserParams.mFirstName;
	    		break;
	    		
    	    case "picture":
	    		strData = mFbUserParams.mPicture;
	    		break;	    		
    		    				
    	    case "token":
			    strData = AccessToken.getCurrentAccessToken().getToken();
	    		break;
    	}
    	
    	return strData;
    }

    public static void postOnWall(String title,	
    							  String desc,
    							  String message,
    							  String link,
    							  String imageUrl)
    {
        // The title, message, image and link go into an Open Graph object, which is wrapped in a
        // "likes" action for the share dialog.
        ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
	    	.putString("og:type", "object")
	    	.putString("og:title", title)
	    	.putString("og:description", message)
	    	.putString("og:image", imageUrl)
	    	.putString("og:url", link)
	    	.build();
	 
	    ShareOpenGraphAction action  = new ShareOpenGraphAction.Builder()
	    	.setActionType("og.likes")  // Has to be a predefined action, this one is for "Likes"
	    	.putObject("object", object)
	    	.build();
	 
	    ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
	    	.setPreviewPropertyName("object")    // refers to the "object" value we set above
	    	.setAction(action)
	    	.build();
	 
        // If the share dialog cannot show Open Graph content, the post is dropped without notice.
        if (ShareDialog.canShow(ShareOpenGraphContent.class))
        {
            ShareDialog.show(_instance.appContext, content);
        }
    }
    
    private static final String SCREEN_NAME_FB_APP_INVITES = "FB: AppInviteDialog";
    private static final String SCREEN_NAME_FB_GAME_REQUEST = "FB: GameRequestDialog";
    private static final String SCREEN_NAME_GP_IN_APP_PURCHASE = "GP: In-App Purchase";
  
    public static void logEvent(String evt)
    {
        // Every logging method fetches the application's Google Analytics Tracker, which requires
        // the Application to be a StarterApplication. Analytics calls also need the constructor to
        // have run, because both _instance and logger are set there.
        Tracker t = ((StarterApplication) 
                _instance.appContext.getApplication()).getTracker();
        t.enableAdvertisingIdCollection(true);
        t.send(new HitBuilders.EventBuilder()
        .setCategory(_instance.appContext.getString(R.string.category_evt))
        .setAction(evt)
        .build());
        // The same event name goes to Facebook app events with no parameters.
        logger.logEvent(evt);
   }

    public static void setScreen(String screenName)
    {
        Tracker t = ((StarterApplication) 
        		_instance.appContext.getApplication()).getTracker();
        t.enableAdvertisingIdCollection(true);
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }
    
    
    /**
     * Records the checkout step as a screen view carrying the product, under a fixed purchase
     * screen name.
     */
    public static void logPurchaseStart(String sku, int value, float price)
    {
        Tracker t = ((StarterApplication) 
                _instance.appContext.getApplication()).getTracker();
        t.enableAdvertisingIdCollection(true);

// Create a product and add it to the ProductAction.
Product product = new Product()
    .setName(sku)
    .setPrice(value);

ProductAction productAction = new ProductAction("checkout");

// Create a HitBuilders.ScreenViewBuilder that attaches the product to ScreenView hits.
HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder()
    .addProduct(product)
    .setProductAction(productAction);

// Set the screen view for this checkout step.
t.setScreenName(SCREEN_NAME_GP_IN_APP_PURCHASE);
t.send(screenViewBuilder.build());
    }

    public static void logPurchase(String sku, double price, int value)
    {
    	Bundle params = new Bundle();
        // The Facebook purchase event uses price as its value and labels it as USD no matter what
        // local currency was charged.
        params.putString("fb_currency", "USD");
        params.putString("fb_content_type", "product");
        params.putString("fb_content_id", sku);
    	logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, price, params );

        Tracker t = ((StarterApplication) 
        		_instance.appContext.getApplication()).getTracker();
        t.enableAdvertisingIdCollection(true);
        
        // Product data for an in-app product.
        Product product = new Product()
            .setId(sku)
            .setName(sku)
            .setCategory("iap")
            .setPrice(price)
            .setQuantity(value);
        // Action data for an in-app purchase.
        ProductAction purchase = new ProductAction("purchase")
                .setTransactionAffiliation("Google Play")
                .setTransactionRevenue(price);
        // Construct an HitBuilders.EventBuilder.
        HitBuilders.EventBuilder eventBuilder = 
        		new HitBuilders.EventBuilder();
         // Add the product data and transaction data to the data bundle.
         eventBuilder
                 .setProductAction(purchase)
                 .addProduct(product);
         eventBuilder
                 .setCategory("transaction")
                 .setAction("purchase");

         // Tracker.set keeps the currency on the tracker for all later hits, not only this
         // purchase hit.
         t.set("&cu", "USD");
         
         t.send(eventBuilder.build());
    }
    
    public static void logEventWithIntParam(String evt, String key, int val)
    {
        Tracker t = ((StarterApplication) 
                _instance.appContext.getApplication()).getTracker();
        t.enableAdvertisingIdCollection(true);
        // Google Analytics gets the event name as category, the key as action and the number as
        // label, while Facebook gets the event name with the key/value pair as a parameter.
        t.send(new HitBuilders.EventBuilder()
        .setCategory(evt)
        .setAction(key)
        .setLabel(Integer.toString(val))
        .build());

        Map<String, String> map = new HashMap<String, String>();
        map.put(key, "" + val);

        Bundle params = new Bundle();
        params.putString(key, "" + val);
        logger.logEvent(evt, params);
   }
    
    public static void logEventWithStringParam(String evt, String key, String val)
    {
        Tracker t = ((StarterApplication) 
                _instance.appContext.getApplication()).getTracker();
        t.enableAdvertisingIdCollection(true);
        t.send(new HitBuilders.EventBuilder()
        .setCategory(evt)
        .setAction(key)
        .setLabel(val)
        .build());
        
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, val);

        Bundle params = new Bundle();
        params.putString(key, val);

        logger.logEvent(evt, params);
   }

    public static void logEventWith2IntParam(String evt, 
    										 String key1, 
    										 int val1,
    										 String key2, 
			 								 int val2)
    {
    	Tracker t = ((StarterApplication) 
    			_instance.appContext.getApplication()).getTracker();
    	t.enableAdvertisingIdCollection(true);
    	// The pairs are folded into strings. Example: ("level_end","level",5,"stars",3) sends
    	// action "level_5" and label "stars_3".
    	t.send(new HitBuilders.EventBuilder()
    			.setCategory(evt)
    			.setAction(key1+"_"+val1)
    			.setLabel(key2+"_"+val2)
    			.build());

    	Map<String, String> map = new HashMap<String, String>();
    	map.put(key1, ""+val1);
    	map.put(key2, ""+val2);

        Bundle params = new Bundle();
        params.putString(key1, ""+val1);
        params.putString(key2, ""+val2);
        
        logger.logEvent(evt, params);
    }
    
    /**
     * params is a flat comma list of alternating keys and values. Example: "level,5,coins,120"
     * gives {level=5, coins=120}. An odd count or null params drops the whole event, and a value
     * containing a comma shifts every pair after it.
     */
    public static void logEventWithMapParam(String evt, String params, String typeAnalitics)
    {
    	if(params!=null)
    	{
	    	String parArray[] = params.split(",");
	    	if(parArray.length%2==0)//четное
	    	{
			    Bundle bparams = new Bundle();
		        Map<String, String> map = new HashMap<String, String>();
	    		for(int i = 0; i < parArray.length; i+=2)
	    		{
					map.put(parArray[i], parArray[i+1]);
					bparams.putString(parArray[i], parArray[i+1]);
	    		}
	    		
	    		// typeAnalitics picks the destinations; any value other than the three cases logs
	    		// nothing.
	    		switch(typeAnalitics)
	    		{
		    		case "all":
	    				ElteNixManager.logEvent(evt, map);
	        				// The Facebook side forwards only events it names explicitly, so most
	        				// "all" events reach ElteNix alone.
	        				FBSDKLogEvent(evt, bparams);
	    				break;
	    				
		    		case "dev_to_dev":
	    				ElteNixManager.logEvent(evt, map);
	    				break;
	    				
		    		case "fb_analytics":
	        				FBSDKLogEvent(evt, bparams);
	    				break;
	    		}
	    		
	    	}
    	}
    }
    
    /**
     * The comma list is split and passed on as an array with no check on pairing; null params
     * sends nothing.
     */
    public static void logAvocadoEvent(String userID, String ev, String params)
    {
    	if(params!=null)
    	{
	    	String parArray[] = params.split(",");
	    	
	    	ALogManager.sendALog(_instance.appContext, userID, ev, parArray);
    	}
    }
    
    public static String getDeviceInfo()
    {
    	return Build.MODEL + " / " + Build.VERSION.RELEASE;
    }
    
    public static String getDeviceInfoInUrl()
    {
    	// Starts with '&' so that it can be appended to a URL that already has a query string.
    	return "&device="+Build.MODEL+"&osType=Android&osVersion="+Build.VERSION.RELEASE;
    }
    
    /**
     * Only event names listed here reach Facebook; currently that is "Tutorial_Finish", and every
     * other name is dropped.
     */
    public static void FBSDKLogEvent(String evt, Bundle params)
    {
	    switch (evt)
	    {
	    	case "Tutorial_Finish":
	            logger.logEvent(evt, params);
	    		break;
	    }
   }
    
    /**
     * Calls the activity's onStop directly rather than through the system lifecycle.
     */
    public static void endAnalyticsSession()
    {
    	((AppActivity) _instance.appContext).onStop();
    }
    
    public static void showMarketRatePage()
    {
    	// Create the Intent with the ACTION_VIEW action and open the store URL.
    	Uri uri = Uri.parse("market://details?id=" + _instance.appContext.getPackageName());
    	Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
    	// Add flags to the Intent, FLAG_ACTIVITY_NO_HISTORY removes this Activity from
    	// Android's back stack, while FLAG_ACTIVITY_NEW_DOCUMENT and FLAG_ACTIVITY_MULTIPLE_TASK
    	// state that the Intent should be handled within it's own task.
    	goToMarket.addFlags(	Intent.FLAG_ACTIVITY_NO_HISTORY | 
    							Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
    							Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    	try 
    	{
    		// Attempt to start an Activity with the Intent.
    		_instance.appContext.startActivity(goToMarket);
    	} 
    	catch (ActivityNotFoundException e) 
    	{
    		// If an exception is thrown, indicating that Google Play is not avaialble,
    		// create and start an Intent to open this URL in the device's default browser
    		// application instead.
    		_instance.appContext.startActivity(
    				new Intent(	Intent.ACTION_VIEW, 
								Uri.parse(	"http://play.google.com/store/apps/details?id=" + 
										_instance.appContext.getPackageName())));
		}
    }
    
    private static boolean canShowNotice = true;
    public static void showANotice()
    {
    	// Debounce: once a notice is requested, further requests are ignored for 1.5 seconds.
    	// Example: calls at 0 ms and 800 ms show one notice, and a call at 1600 ms shows another.
    	if(canShowNotice)
    	{
    		canShowNotice = false;
	        _instance.appContext.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	 // Created inside the UI-thread runnable, so the Handler is bound to the main
	            	 // looper and the flag is reset on the UI thread.
	            	 final Handler handler = new Handler(); 
	            	 handler.postDelayed(new Runnable() { 
	                     @Override 
	                     public void run() { 
	                         canShowNotice = true;
	                     } 
	                }, 1500); 

	            	ANoticeManager.showANotice(_instance.appContext);
	            }
            });  
    	}
    }

    public static void showABanner()
    {
    	ABanner.showABanner(_instance.appContext);
    }
    
    public static boolean getABannerFlag()
    {
    	return AValue.getFlagABanner();
    }
    
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        return;
    }
        
    @Override
    public void onDestroy() {
    	return;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
      boolean callbackResult = false;
      // A null data Intent is never passed to the CallbackManager, so such a result reports false.
      if (data != null) {
    	  // Returns true when a registered Facebook callback, login or game request, consumed the
    	  // result.
    	  callbackResult = callbackManager.onActivityResult(requestCode, resultCode, data);
      } 
      return callbackResult;
    }

    @Override
    public void onSuccess(GameRequestDialog.Result result) {
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "Facebook request was canceled");
    }

    @Override
    public void onError(FacebookException error) {
        Log.e(TAG, "FacebookException:" + error.getLocalizedMessage());
    }
  
    protected boolean isNetworkConnected() {
		
    	ConnectivityManager cm =
			        (ConnectivityManager) appContext.getSystemService(
			        						Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo ni = cm.getActiveNetworkInfo();
		
		// Only checks that an active network exists, not that it is connected; activateAutoLogin
		// and login use this looser test.
		return (ni != null);
    }
    
    public boolean getActivatedElteNix()
    {
		return _activatedElteNix;
    }
    
    public void setActivatedElteNix(boolean value)
    {
    	_activatedElteNix = value;
    }

	//graph params
	//для обновления профиля аплеца
	public native void	callupdateProfileData();
	
	/**
	 * Inner class holding the current user's profile; its fields start empty so that
	 * getCurrentUserParam returns "" until the me request succeeds.
	 */
	public class FbUserParams
	{
		public String mName = "";
		public String mFirstName = "";
		public String mPicture = "";
		public	String mId = "";		    			 
	}

	public void LoadFriendsDataFromFacebook()
	{
	  //API-запрос на получение данных для текущего профиля
		
	    //ниже произволит обработку данных принятых с FB и созраняет их в mFbUserParams
    	AccessToken at = AccessToken.getCurrentAccessToken();
    	
	    // Uses the current token as it stands; callers reach this only after login success or when
	    // isLoggedIn() held.
	    GraphRequest requestMe = GraphRequest.newMeRequest(at, new GraphRequest.GraphJSONObjectCallback() 
	    {
	
		   @Override
		   public void onCompleted (JSONObject user, GraphResponse response) 
		   {
		      if (user != null) 
		      {
		         Log.w(TAG, "====JSON FB me : " + user.toString());
				 //обработка имени, фамилии, id
				 mFbUserParams.mId = user.optString("id");
				 
		    	 mFbUserParams.mName = user.optString("name");
		    	 
		    	 mFbUserParams.mFirstName = user.optString("first_name");
		    	 
				 //обработка аватары
				 try {
					 // If the response has no picture.data.url, the exception is swallowed and
					 // mPicture keeps its previous value while the other fields are still updated.
					 mFbUserParams.mPicture = user.getJSONObject("picture")
							      .getJSONObject("data")
							      .getString("url");
				 }
				 catch (JSONException e) {
							e.printStackTrace();
				 }

				 ((AppActivity) _instance.appContext).runOnGLThread(new Runnable()
				 {
					 @Override public void run()
					 {
						 // Native code is told to re-read the profile on the GL thread after the
						 // fields above are stored, so getCurrentUserParam sees the new values.
						 callupdateProfileData();
					 }
				 });
		      } 
		      else 
		      {
		    	 Log.w(TAG, "====Error FB me request: " + response.toString());
		    	 // A failed profile request resets the login flag and reports failure, yet the
		    	 // batch callback below still fires, so native code receives both.
		    	 CallbackFacebookLoginFail();
		      }
		   }
		});
	
	    Bundle meParams = new Bundle();
	    meParams.putString("fields", "id, name, picture, first_name");
	    requestMe.setParameters(meParams);
    
        //Request FACEBOOK Friends via App:
	    GraphRequest requestAppFriends = GraphRequest.newMyFriendsRequest(at, new GraphRequest.GraphJSONArrayCallback() 
	    {
	     	@Override
	     	public void onCompleted (JSONArray friendList, GraphResponse response) 
            {
	     		if (friendList != null) 
		        {
		           Log.w(TAG, "====Finished FB me/friends: " + friendList.toString());
		           ((AppActivity) _instance.appContext).runOnGLThread(new Runnable()
		           {
		        	   @Override public void run()
		        	   {
		        		   // The raw JSON array of friends is passed to native code as a string,
		        		   // on the GL thread.
		        		   fillAppFriends(friendList.toString());
		        	   }
		           });
		        } 
		        else 
		        {
		         	Log.w(TAG, "====Error FB me/friends request: " + response.toString());
		         	CallbackFacebookLoginFail();
		        }
		    }
	    });
	     
		Bundle friendParams = new Bundle();
		friendParams.putString("fields", "id, name, picture, first_name");
		requestAppFriends.setParameters(friendParams);
	    
	     // Batching sends both requests together; each request's own callback handles its data.
	     GraphRequestBatch batch = new GraphRequestBatch(requestMe, requestAppFriends);
	        
         // Runs once the batch finishes whether or not either request succeeded, so native code
         // always gets this signal after a data load starts.
         batch.addCallback(new GraphRequestBatch.Callback() 
         { 
        	 @Override
        	 public void onBatchCompleted(GraphRequestBatch batch) 
        	 {
        		 ((AppActivity) _instance.appContext).runOnGLThread(new Runnable() 
        		 {
        			 @Override public void run() 
        			 {
        				 _instance.OnProceedeAfterFacebookDataUpdated();
        			 }
        		 });
        	 }
         });
	        
         batch.executeAsync();
	}
	
	//обработка свзяи с кокосом
	public native void fillAppFriends(String j);
	public native int[] getAllScores();
	public native void sendMessagesToFriends(String message);
	public native void  fillInbox(String inbox);
	public native void  addAppFriendsData(String friends);
	public native void  paymentCompleted(String data);
	public native void  OnProceedeAfterFacebookDataUpdated();
	public native void  OnApplicationExit();
	public native void callExitScene();
	public native void setConnectionState(int state, boolean connected);
	
    enum FB_SESSION_STATE {
        OPENED,
        CLOSED,
        REJECTED, 
        UPDATING
    }
}
