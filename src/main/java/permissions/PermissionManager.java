/*
 * Drives the Android runtime permission flow for storage and camera through static methods and
 * shared static fields. initialize queues every PermissionType still worth asking for, sends them
 * in one batch with request code 34 and keeps the list in pendingPermissions. requestStorage picks
 * one storage permission from the StorageModeCheck mode and records its integer code in
 * storageType. It then either calls back at once or goes through showRationaleDialog, which
 * requests with code 33. handleResult receives the platform's result arrays: it maps code 34
 * results by index into pendingPermissions and code 33 results by storageType, and on denial shows
 * a toast or a settings dialog. So initialize has to run before a code 34 result arrives, and
 * requestStorage before a code 33 result.
 */
package permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import app.resources.StringRes;
import app.resources.StorageModeCheck;

public abstract class PermissionManager extends Object
{	
	/**
	 * Replaced by initialize and used in the rationale messages and as the settings dialog title.
	 */
	private static String appName = "Funny Photo Editor";
	/**
	 * True on API 23 and up; set by initialize and requestStorage. Until one of them runs it is
	 * false, so hasPermissions returns true.
	 */
	private static boolean needsRuntimeCheck;
	/**
	 * Code of the last single request, read by handleResult for request code 33: requestStorage
	 * sets 0 (write), 1 (read external), 5 (media images) or 11 (partial selection plus media
	 * images), and 7 is treated as camera.
	 */
	private static int storageType;
	/**
	 * Field initializers concatenate appName only once, at class load, so updateMessages rebuilds
	 * these three strings after initialize changes the name.
	 */
	private static String writeMessage = "To Use this feature, please allow " + appName + " to Access Storage";
	private static String readMessage = "To Use this feature, please allow " + appName + " to Access Storage";
	private static String cameraMessage = "To Use this feature, please allow " + appName + " to Access your camera";
	/**
	 * Raw list of PermissionType, in the same order as the code 34 request array, so index i
	 * matches grantResults[i]. It stays null until initialize creates it.
	 */
	private static ArrayList pendingPermissions;
	
	
	/**
	 * onPermissionGranted serves batch (code 34) results; the other three serve code 33 results,
	 * chosen by storageType.
	 */
	public static interface ResultCallback 
	{
		public void onCameraGranted();
		public void onWriteGranted();
		public void onPermissionGranted( PermissionType permissionType );
		public void onReadGranted();
	}
	
	
	/**
	 * Called when the needed permission is already held, or when the check throws.
	 */
	public static interface FallbackCallback 
	{
		public void onProceed();
	}
	
	
	/**
	 * requestMissing turns READ_13 into READ_MEDIA_IMAGES and READ_14 into
	 * READ_MEDIA_VISUAL_USER_SELECTED.
	 */
	public static enum PermissionType 
	{
		WRITE,
		READ,
		READ_13,
		CAMERA,
		READ_14
	}
	
	
	/**
	 * Modes are tried in a fixed order: partial selection, media images, read external storage,
	 * then write as the default. Each branch asks only when its permission is missing.
	 */
	public static void requestStorage( final Activity activity, FallbackCallback fallbackCallback )
	{
		try
		{
			needsRuntimeCheck = Build.VERSION.SDK_INT >= 23;
			
			
			if ( StorageModeCheck.usesVisualUserSelected() )
			{
				// In partial selection mode either grant counts as access, so the dialog appears
				// only when both are missing. hasPermissions, by contrast, requires both.
				if (
					ContextCompat.checkSelfPermission( activity, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED" ) != 0
					&&
					ContextCompat.checkSelfPermission( activity, "android.permission.READ_MEDIA_IMAGES" ) != 0
				)
				{
					storageType = 11;
					
					showRationaleDialog( activity, 11, readMessage );
				}
				else
					fallbackCallback.onProceed();
			}
			else if ( StorageModeCheck.usesReadMediaImages() )
			{
				if ( ContextCompat.checkSelfPermission( activity, "android.permission.READ_MEDIA_IMAGES" ) != 0 )
				{
					storageType = 5;
					
					showRationaleDialog( activity, 5, readMessage );
				}
				else
					fallbackCallback.onProceed();
			}
			else if ( StorageModeCheck.usesReadExternalStorage() )
			{
				if ( ContextCompat.checkSelfPermission( activity, "android.permission.READ_EXTERNAL_STORAGE" ) != 0 )
				{
					storageType = 1;
					
					showRationaleDialog( activity, 1, readMessage );
				}
				else
					fallbackCallback.onProceed();
			}
			else
			{
				// Below API 23 storage is granted at install, so the write branch proceeds without
				// checking.
				if (
					!needsRuntimeCheck
					||
					ContextCompat.checkSelfPermission( activity, "android.permission.WRITE_EXTERNAL_STORAGE" ) == 0
				)
				{
					fallbackCallback.onProceed();
					
					return;
				}
				
				storageType = 0;
				
				showRationaleDialog( activity, 0, writeMessage );
			}
		}
		catch ( Exception e )
		{
			// Any exception during the check, for example a context that is not an Activity, still
			// lets the caller continue.
			fallbackCallback.onProceed();
			e.printStackTrace();
		}
	}
	
	
	public static void initialize( Activity activity, String aName )
	{
		boolean isFirstTime;
		
		
		appName = aName;
		
		// Must follow the assignment to appName so the messages carry the new name.
		updateMessages();
		
		needsRuntimeCheck = Build.VERSION.SDK_INT >= 23;
		
		// Recreated on every call, so the indexes in handleResult match only the most recent
		// batch.
		pendingPermissions = new ArrayList();
		
		// Below API 23 nothing is requested and the first_time flag is not written.
		if ( !needsRuntimeCheck )
			return;
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( activity );
		// Missing key means first launch. Each permission is then queued if it is missing and
		// either this is the first launch or the system says a rationale should be shown, which
		// skips permissions denied with no further prompt.
		isFirstTime = sharedPreferences.getBoolean( "first_time", true );
		
		
		if ( StorageModeCheck.usesVisualUserSelected() )
		{
			// With both partial-selection permissions missing, each is queued separately, giving
			// for example [READ_13, READ_14].
			if (
				ContextCompat.checkSelfPermission( activity, "android.permission.READ_MEDIA_IMAGES" ) != 0
				&&
				ContextCompat.checkSelfPermission( activity, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED" ) != 0
			)
			{
				if(
					ContextCompat.checkSelfPermission( activity, "android.permission.READ_MEDIA_IMAGES" ) != 0
					&&
					(
						isFirstTime
						||
						ActivityCompat.shouldShowRequestPermissionRationale( activity, "android.permission.READ_MEDIA_IMAGES" )
					)
				)
					pendingPermissions.add( PermissionType.READ_13 );
				
				
				if(
					ContextCompat.checkSelfPermission( activity, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED" ) != 0
					&&
					(
						isFirstTime
						||
						ActivityCompat.shouldShowRequestPermissionRationale( activity, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED" )
					)
				)
					pendingPermissions.add( PermissionType.READ_14 );
			}
		}
		else if ( StorageModeCheck.usesReadMediaImages() )
		{
			if( 
				ContextCompat.checkSelfPermission( activity, "android.permission.READ_MEDIA_IMAGES" ) != 0
				&&
				(
					isFirstTime
					||
					ActivityCompat.shouldShowRequestPermissionRationale( activity, "android.permission.READ_MEDIA_IMAGES" )
				)
			)
				pendingPermissions.add( PermissionType.READ_13 );
		}
		else if ( StorageModeCheck.usesReadExternalStorage() )
		{
			if( 
				ContextCompat.checkSelfPermission( activity, "android.permission.READ_EXTERNAL_STORAGE" ) != 0
				&&
				(
					isFirstTime
					||
					ActivityCompat.shouldShowRequestPermissionRationale( activity, "android.permission.READ_EXTERNAL_STORAGE" )
				)
			)
				pendingPermissions.add( PermissionType.READ );
		}
		else if (
			ContextCompat.checkSelfPermission( activity, "android.permission.WRITE_EXTERNAL_STORAGE" ) != 0
			&&
			(
				isFirstTime
				||
				ActivityCompat.shouldShowRequestPermissionRationale( activity, "android.permission.WRITE_EXTERNAL_STORAGE" )
			)
		)
			pendingPermissions.add( PermissionType.WRITE );
		
		
		// Camera is checked apart from the storage branch, so a batch holds at most three entries,
		// for example [READ_13, READ_14, CAMERA].
		if(
			ContextCompat.checkSelfPermission( activity, "android.permission.CAMERA" ) != 0
			&&
			(
				isFirstTime
				||
				ActivityCompat.shouldShowRequestPermissionRationale( activity, "android.permission.CAMERA" )
			)
		)
			pendingPermissions.add( PermissionType.CAMERA );
		
		
		if( pendingPermissions.size() > 0 )
			requestMissing( activity, pendingPermissions );
		
		
		// Cleared only after the first batch is sent; from then on only
		// shouldShowRequestPermissionRationale decides what is queued.
		if( isFirstTime )
			sharedPreferences.edit().putBoolean( "first_time", false ).apply();
	}
	
	
	/**
	 * In partial selection mode both permissions must be granted for true. Any mode returns true
	 * while needsRuntimeCheck is false.
	 */
	public static boolean hasPermissions( Activity activity )
	{
		if ( StorageModeCheck.usesVisualUserSelected() )
		{
			return
				!needsRuntimeCheck
				||
				(
					ContextCompat.checkSelfPermission( activity, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED" ) == 0
					&&
					ContextCompat.checkSelfPermission( activity, "android.permission.READ_MEDIA_IMAGES" ) == 0
				);
		}
		else if ( StorageModeCheck.usesReadMediaImages() )
		{
			return
				!needsRuntimeCheck
				||
				ContextCompat.checkSelfPermission( activity, "android.permission.READ_MEDIA_IMAGES" ) == 0;
		}
		else if ( StorageModeCheck.usesReadExternalStorage() )
		{
			return
				!needsRuntimeCheck
				||
				ContextCompat.checkSelfPermission( activity, "android.permission.READ_EXTERNAL_STORAGE" ) == 0;
		}
		else
		{
			return
				!needsRuntimeCheck
				||
				ContextCompat.checkSelfPermission( activity, "android.permission.WRITE_EXTERNAL_STORAGE" ) == 0;
		}
	}
	
	
	/**
	 * Handler for the Not Now button; a duration of 0 is Toast.LENGTH_SHORT.
	 */
	private static void dismissAndShow( Dialog dialog, Activity activity, String toastMessage, View v )
	{
		dialog.dismiss();
		Toast.makeText( activity, toastMessage, 0 ).show();
	}
	
	
	/**
	 * Code 11 requests the partial selection permission first and READ_MEDIA_IMAGES second. Every
	 * request here uses code 33, so handleResult takes the storageType path.
	 */
	private static void requestPermissions( int requestCode, Activity activity, String permission, String permission13 )
	{
		if ( requestCode == 11 )
			ActivityCompat.requestPermissions( activity, new String[] { permission, permission13 }, 33 );
		else
			ActivityCompat.requestPermissions( activity, new String[] { permission }, 33 );
	}
	
	
	private static void dismissAndRequest( Dialog dialog, int requestCode, Activity activity, String permission, String permission13, View v )
	{
		
		try
		{
			dialog.dismiss();
		}
		finally
		{
			// Running in finally means the request is still posted if dismiss throws. It is posted
			// on the main looper 100 ms after the dismiss.
			new Handler( Looper.getMainLooper() ).postDelayed( () -> requestPermissions( requestCode, activity, permission, permission13 ), 100 );
		}
	}
	
	
	private static void updateMessages()
	{
		writeMessage = "To use this feature, please allow " + appName + " to Access storage";
		readMessage = "To use this feature, please allow " + appName + " to Access storage";
		cameraMessage = "To use this feature, please allow " + appName + " to Access your camera";
	}
	
	
	// Request code 34 comes from the batch request in initialize, 33 from a single request after the rationale dialog
	public static void handleResult( Activity activity, int requestCode, String[] permissions, int[] grantResults, ResultCallback resultCallback )
	{
		int i;
		PermissionType permissionType;
		
		
		// An empty result array, which the platform delivers when the request is interrupted, ends
		// handling with no callback.
		if ( grantResults.length == 0 )
			return;
	    
	    if ( requestCode == 34 )
	    {
	    	try
	    	{
	    		// Relies on results coming back in request order, so pendingPermissions[i] names
	    		// the permission behind grantResults[i]. A shorter list throws
	    		// IndexOutOfBoundsException, handled below; a null list throws
	    		// NullPointerException, which the last catch only logs.
	    		for ( i = 0; i < permissions.length; i++ )
	        	{
	    			permissionType = ( PermissionType ) pendingPermissions.get( i );
	    			
	    			if( grantResults[ i ] == PackageManager.PERMISSION_GRANTED )
	    				resultCallback.onPermissionGranted( permissionType );
	        	}
	    	}
	    	catch( IndexOutOfBoundsException ioobe )
	    	{
	    		ioobe.printStackTrace();
				
				
				// Fallback works from the result count alone. With one result a grant maps to the
				// storage type of the current mode. With two, index 0 is storage and index 1 is
				// camera: {DENIED, GRANTED} fires onPermissionGranted(CAMERA), and {GRANTED,
				// GRANTED} fires only the storage callback.
				if ( grantResults.length == 1 )
	    		{
					if( grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED )
	    			{
	    				if ( StorageModeCheck.usesVisualUserSelected() )
	    					resultCallback.onPermissionGranted( PermissionType.READ_14 );
	    				else if ( StorageModeCheck.usesReadMediaImages() )
		    				resultCallback.onPermissionGranted( PermissionType.READ_13 );
		    			else if ( StorageModeCheck.usesReadExternalStorage() )
		    				resultCallback.onPermissionGranted( PermissionType.READ );
		    			else
		    				resultCallback.onPermissionGranted( PermissionType.WRITE );
	    			}
	    		}
	    		else if ( grantResults.length == 2 )
	    		{
					if( grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED )
	    			{
	    				if ( StorageModeCheck.usesVisualUserSelected() )
	    					resultCallback.onPermissionGranted( PermissionType.READ_14 );
	    				else if ( StorageModeCheck.usesReadMediaImages() )
		    				resultCallback.onPermissionGranted( PermissionType.READ_13 );
		    			else if ( StorageModeCheck.usesReadExternalStorage() )
		    				resultCallback.onPermissionGranted( PermissionType.READ );
		    			else
		    				resultCallback.onPermissionGranted( PermissionType.WRITE );
	    			}
					else if( grantResults[ 1 ] == PackageManager.PERMISSION_GRANTED )
						resultCallback.onPermissionGranted( PermissionType.CAMERA );
	    		}
	    	}
			catch ( Exception ex )
	    	{
				ex.printStackTrace();
	    	}
	    }
		else if ( requestCode == 33 )
	    {
			// Only the first entry is checked; for code 11 that is the partial selection
			// permission, since it is requested first.
			if ( grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED )
			{
    			if (
    				storageType == 0 
    			)
    				resultCallback.onWriteGranted();
    			else if (
    				storageType == 1
    				||
    				storageType == 5
    				||
    				storageType == 11
    			)
    				resultCallback.onReadGranted();
    			else if ( storageType == 7 )
    				resultCallback.onCameraGranted();
			}
			else if ( grantResults[ 0 ] == PackageManager.PERMISSION_DENIED )
	    	{ 
	    		// True means the user denied but can still be asked, so a toast is enough. False
	    		// after a denial means no further prompt will show, so the user is sent to the
	    		// settings screen instead.
	    		if ( ActivityCompat.shouldShowRequestPermissionRationale( activity, permissions[ 0 ] ) )
            	{
            		String message = null;
            		
            		
            		if ( 
    					storageType == 0 
    					||
    					storageType == 1
    					||
    					storageType == 5
    					||
    					storageType == 11
    				)
            			message = "Sorry..please allow storage permission in app settings";
            		else if ( storageType == 7 )
            			message = "Sorry..please allow camera permission in app settings";
            		
            		
            		if( message != null )
            			Toast.makeText( activity, message, Toast.LENGTH_LONG ).show();
            	}
            	else
            	{
            		if ( storageType == 0 )
            			showSettingsDialog( activity, "You need to allow Access to Storage to use this feature" );
            		else if ( 
    					storageType == 1
    					||
    					storageType == 5
    					||
    					storageType == 11
    				)
            			showSettingsDialog( activity, "You need to allow Access to Storage to use this feature in this App" );
            		else if ( storageType == 7 )
            			showSettingsDialog( activity, "You need to allow Access to your phone camera to use this feature " );
            	}
	    	}
	    }
	}
	
	
	/**
	 * Converts each queued type to its platform permission string, keeping order, and requests
	 * them all at once with code 34 so handleResult can map results by index.
	 */
	private static void requestMissing( Activity activity, ArrayList missingPermissions )
	{
		int permissionSize;
		
		
		if( missingPermissions.size() > 0 )
	    {
			permissionSize = missingPermissions.size();
			
			String[] missing = new String[ permissionSize ];
	        
			for (int i = 0; i < permissionSize; i++)
	        {
				PermissionType permissionType = ( PermissionType ) missingPermissions.get( i );
				
				if (permissionType == PermissionType.WRITE)
	                missing[i] = "android.permission.WRITE_EXTERNAL_STORAGE";
				else if (permissionType == PermissionType.READ)
	                missing[i] = "android.permission.READ_EXTERNAL_STORAGE";
				else if (permissionType == PermissionType.READ_13)
	                missing[i] = "android.permission.READ_MEDIA_IMAGES";
				else if (permissionType == PermissionType.CAMERA)
	                missing[i] = "android.permission.CAMERA";
				else if (permissionType == PermissionType.READ_14)
	                missing[i] = "android.permission.READ_MEDIA_VISUAL_USER_SELECTED";
	        }
			
			ActivityCompat.requestPermissions( activity, missing, 34 );
	    }
	}
	
	
	private static void showRationaleDialog( final Context context, final int requestType, String messageText )
	{
		// Casting fails with ClassCastException for a non-Activity context; through requestStorage
		// that lands in its catch, which calls onProceed.
		final Activity activity = ( Activity ) context;
		
		String toastMessage = "Sorry..please allow storage permission in app settings";
		
		String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
		// Only code 11 has a second permission; for every other code it stays null and is not
		// sent.
		final String permission13 = requestType == 11 ? "android.permission.READ_MEDIA_IMAGES" : null;
		
		
		// Example: code 5 gives READ_MEDIA_IMAGES, code 7 gives CAMERA with the camera toast, and
		// code 0 keeps WRITE_EXTERNAL_STORAGE. Any other nonzero code keeps WRITE with an empty
		// toast.
		if( requestType != 0 )
		{
			if( requestType == 5 )
				permission = "android.permission.READ_MEDIA_IMAGES";
			else if( requestType == 11 )
				permission = "android.permission.READ_MEDIA_VISUAL_USER_SELECTED";
			else if( requestType == 1 )
				permission = "android.permission.READ_EXTERNAL_STORAGE";
			else if( requestType == 7 )
			{
				permission = "android.permission.CAMERA";
				toastMessage = "Sorry..please allow camera permission in app settings";
			}
			else
				toastMessage = "";
		}
		
		
		// A custom explanation dialog appears only when the system says a rationale should be
		// shown; otherwise the platform prompt is requested directly.
		if( ActivityCompat.shouldShowRequestPermissionRationale( activity, permission ) )
		{
			final Dialog dialog = new Dialog( activity );
			dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
			dialog.setCanceledOnTouchOutside( true );
			dialog.setCancelable( true );
			LinearLayout mainLayout = new LinearLayout( activity );
			mainLayout.setOrientation( LinearLayout.VERTICAL );
			mainLayout.setBackgroundColor( Color.WHITE );
			
			// Built in code: a white vertical layout with the centered message above two buttons
			// that split the width equally (weight sum 2, weight 1 each).
			LinearLayout customView = new LinearLayout( activity );
			customView.setOrientation( LinearLayout.VERTICAL );
			customView.setBackgroundColor( Color.WHITE );
			customView.setPadding( 20, 20, 20, 20 );
			LinearLayout.LayoutParams customViewLP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT );
			customViewLP.setMargins( 0, 20, 0, 10 );
			
			TextView titleTextview = new TextView( activity );
			titleTextview.setLayoutParams( customViewLP );
			titleTextview.setTextColor( Color.BLACK );
			titleTextview.setGravity( Gravity.CENTER );
			
			customView.addView( titleTextview );
			
			LinearLayout bl = new LinearLayout( activity );
			bl.setOrientation( LinearLayout.HORIZONTAL );
			bl.setBackgroundColor( Color.WHITE );
			bl.setWeightSum( 2 );
			LinearLayout.LayoutParams btnLinearLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT );
			btnLinearLayout.setMargins( 0, 30, 0, 30 );
			bl.setLayoutParams( btnLinearLayout );
			TextView btn13 = new TextView( activity );
			btn13.setText( "Not Now" );
			btn13.setTextSize( 20 );
			btn13.setLayoutParams( new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1 ) );
			btn13.setTextColor( Color.parseColor( "#009688" ) );
			btn13.setGravity( Gravity.CENTER );
			btn13.setTypeface( Typeface.DEFAULT_BOLD );
			bl.addView( btn13 );
			
			TextView btn14 = new TextView( activity );
			btn14.setText( "Continue" );
			btn14.setTextSize( 20 );
			btn14.setTypeface( Typeface.DEFAULT_BOLD );
			btn14.setGravity( Gravity.CENTER );
			btn14.setTextColor( Color.parseColor( "#009688" ) );
			btn14.setLayoutParams( new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1 ) );
			bl.addView( btn14 );
			customView.addView( bl );
			
			dialog.setContentView( customView );
			
			titleTextview.setText( messageText );
			// The lambdas need effectively final values, and toastMessage and permission are
			// reassigned above, so final copies are taken.
			final String finalToastMessage = toastMessage;
			
			btn13.setOnClickListener( ( View v ) -> dismissAndShow( dialog, activity, finalToastMessage, v ) );
			
			final String finalPermission = permission;
			// Continue dismisses the dialog and schedules the platform request through
			// dismissAndRequest.
			btn14.setOnClickListener( ( View view ) -> dismissAndRequest( dialog, requestType, activity, finalPermission, permission13, view ) );
			
			dialog.show();
		}
		else
		{
			// Code 11 without a rationale dialog asks for the partial selection permission
			// together with READ_MEDIA_IMAGES.
			if ( requestType == 11 )
				ActivityCompat.requestPermissions( activity, new String[] { permission, permission13 }, 33 );
			else
				ActivityCompat.requestPermissions( activity, new String[] { permission }, 33 );
		}
	}
	
	
	/**
	 * Opens the settings screen through onSettingsClick; the cancel button has no listener, so it
	 * only closes the dialog.
	 */
	private static void showSettingsDialog (Activity activity, String message)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setTitle(appName);
        builder.setPositiveButton(activity.getResources().getString(StringRes.open_settings),
                (dialog, which) -> PermissionManager.onSettingsClick( activity, dialog, which ) );
        builder.setNegativeButton (activity.getResources().getString(StringRes.cancel),
                null);

        builder.create().show();
    }
	

    /**
     * Opens this package's app details screen in a new task, left out of history and recents, then
     * shows a hint toast. A null activity does nothing.
     */
    private static void openAppSettings (Activity activity)
    {
        if ( activity == null )
            return;

        Intent appSettingsIntent = new Intent();
        appSettingsIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        appSettingsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(appSettingsIntent);
        Toast.makeText(activity, activity.getResources().getString(StringRes.settings_hint), Toast.LENGTH_LONG).show();
    }

    /**
     * Adapts the dialog button listener signature to openAppSettings; the dialog and button index
     * are not used.
     */
    private static void onSettingsClick (Activity activity, DialogInterface dialogInterface, int i)
    {
        openAppSettings (activity);
    }
}
