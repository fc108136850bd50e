package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import android.widget.ViewFlipper;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.media.Media;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import ads.AdLoader;

import com.velradex.name.art.photo.editor.R;
import app.resources.MediaStoreUtils;
import app.resources.FileDeleter;

import app.network.NetworkUtils;

import com.bumptech.glide.request.RequestOptions;

/**
 * Share screen for saved media. With "isFromCreations" it shows a swipeable list and offers
 * delete; otherwise it shows one image and hides the share and delete layout.
 */
public class ShareActivityMain extends BaseActivity {
	private boolean appInstalled;
	/**
	 * Holds the native ad already loaded by the application's ad manager, so this screen can show
	 * it without a new request.
	 */
	private AdLoader adHolder; // holds a preloaded native ad
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	Dialog shareDialog;
	private FrameLayout adContainer;
	// request code of the delete media permission request,
	// validated in onActivityResult method
	private final int requestCode = 40045;
	/**
	 * selectedShareTarget is set by a share button click and read when the shared fade-in
	 * animation ends: 1, 2, 3, 4 and 6 pick a target, and 0 does nothing.
	 */
	private int currentPosition, selectedShareTarget;
	// to display the media views
	private ViewFlipper mediaFlipper;
	private Media currentMedia;
	/**
	 * deletedMedia collects every item the user chose to delete; it is returned to the caller as
	 * "deleted_list" when the screen closes.
	 */
	private ArrayList mediaList, deletedMedia;
	private GestureDetector gestureDetector;
	private ImageView whatsappButton, facebookButton, instagramButton, twitterButton, genericShareButton,
			singleImageView;

	/**
	 * A context is read from this weak reference when building delete requests; after onDestroy
	 * clears it, get() yields null.
	 */
	private WeakReference activityRef;
	/**
	 * pendingNativeAd comes from a load started here and is destroyed in onDestroy; loadedNativeAd
	 * belongs to the shared loader and is only dropped here.
	 */
	private NativeAd pendingNativeAd, loadedNativeAd;
	private NativeAdView nativeAdView;
	private View inflatedAdView;

	private Uri imageUri;

	// we get the media
	// contains the
	// absolute media path
	// so we can recreate
	// its original uri

	private Media singleMedia;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// set the view to the current layout
		setContentView (R.layout.activity_share);
		try {

			adContainer = findViewById (R.id.ad_container);
			activityRef = new WeakReference (this);
			// looked up but not used further
			LinearLayout headerLayout = findViewById (R.id.header_layout);
			adHolder = NameArtApplication.getInstance ().getAdsManager ().getAdLoader ();

			if (adHolder != null) {
				loadedNativeAd = adHolder.getNativeAd ();
			}

			// Posted, so the ad is attached after the container has been laid out rather than
			// during onCreate.
			adContainer.post (this::showAdIfReady);

			Bundle bundle = getIntent ().getExtras ();
			boolean isFromCreations;
			// A missing extras bundle throws here and lands in the catch below, leaving the screen
			// without listeners.
			if (!(bundle).getBoolean ("isFromCreations")) {
				isFromCreations = false;
			} else {

				isFromCreations = true;
			}

			facebookButton = findViewById (R.id.facebook_share_button);
			whatsappButton = findViewById (R.id.whatsapp_share_button);
			twitterButton = findViewById (R.id.twitter_share_button);
			instagramButton = findViewById (R.id.instagram_share_button);
			deletedMedia = new ArrayList ();
			LinearLayout shareButtonLayout = findViewById (R.id.share_button_layout);
			LinearLayout homeButton = findViewById (R.id.home_button);
			genericShareButton = findViewById (R.id.generic_share_button);
			mediaFlipper = findViewById (R.id.media_flipper);
			singleImageView = findViewById (R.id.single_image);

			if (isFromCreations) {

				// displays images inside an array
				// showing one view at a time
				// the user can swipe through
				// all media
				mediaFlipper.setVisibility (View.VISIBLE);
				singleImageView.setVisibility (View.GONE);

				shareButtonLayout.setVisibility (View.VISIBLE);
				// An index from the caller into mediaList; the default of 0 shows the first item.
				currentPosition = getIntent ().getIntExtra ("position", 0);

				mediaList = getIntent ().getParcelableArrayListExtra ("media_object_paths");

				// One ImageView per item, in list order, so the flipper's child index always
				// equals the index in mediaList; the delete paths rely on this.
				for (int pos = 0; pos < mediaList.size (); pos++) {
					ImageView flingGestureImageView = new ImageView (this);
					RequestOptions imageLoader = new RequestOptions ();

					flingGestureImageView.setContentDescription (context.getResources ().
							getString (R.string.imageDescription));

					Glide.with (this).
							load (((Media) mediaList.get (pos)).getPath ())
							.apply (imageLoader)
							.into (flingGestureImageView);

					mediaFlipper.addView (flingGestureImageView);
				}

				if (mediaFlipper != null) {
					// A position outside the list makes the flipper fall back to a valid child,
					// but currentPosition keeps the out-of-range value until the first fling.
					mediaFlipper.setDisplayedChild (currentPosition); // set to the viewed position
				}

				// The detector only exists in this mode; dispatchTouchEvent treats null as no
				// gesture handling.
				SwipeNavigationListener swipeNavigation = new SwipeNavigationListener ();

				gestureDetector = new GestureDetector (this, swipeNavigation);

				mediaFlipper.setInAnimation (this, android.R.anim.fade_in);
				mediaFlipper.setOutAnimation (this, android.R.anim.fade_out);

			} else {

				mediaFlipper.setVisibility (View.GONE);
				singleImageView.setVisibility (View.VISIBLE);

				// change the visibility of the button layout
				shareButtonLayout.setVisibility (View.INVISIBLE);
				bundle = getIntent ().getExtras ();
				Objects.requireNonNull (
						bundle);
				singleMedia = bundle.getParcelable ("media_object");

				// lets check if media was
				// not equal to NULL
				if (singleMedia != null) {

					imageUri = Uri.parse (singleMedia.getPath ());

					// set the URI to the
					// image view
					singleImageView.setImageURI (imageUri);
				} else {
					// an error occurred
					// display an error prompt
					Toast.makeText (
							getApplicationContext (),
							context.getResources ().getString (
									R.string.noMediaError),
							Toast.LENGTH_LONG)
							.show ();

					// terminate the activity as
					// no media could be loaded
					finish ();
				}
			}

			// reset the dialog
			shareDialog = null;

			// create the dialog
			shareDialog = new Dialog (this, R.style.shareDialog);
			shareDialog.requestWindowFeature (Window.FEATURE_NO_TITLE);

			// inflate the dialog view
			// and make it the dialog's
			// content view
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
			View shareView = layoutInflater.inflate (R.layout.dialog_share, null);
			shareDialog.setContentView (shareView);
			shareDialog.setCancelable (true);

			// check if its window was
			// not equal to NULL
			if (shareDialog.getWindow () != null) {
				// transparent background,
				// centred on the screen
				shareDialog.getWindow ().setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));
				shareDialog.getWindow ().setGravity (Gravity.CENTER);
			}

			// capture the cancel button and bind it to
			// an on click listener
			Button cancelButton = (Button) shareView.findViewById (R.id.cancel_button);
			// Cancelling through this button or the close button leaves deletedMedia unchanged.
			View.OnClickListener cancelClickListener = this::onDialogCancelClick;
			cancelButton.setOnClickListener (cancelClickListener);

			// capture the delete button and
			// bind it to the
			// on click listener

			Button deleteButton = (Button) shareView.findViewById (R.id.delete_button);
			View.OnClickListener deleteClickListener = this::onDeleteClick;
			deleteButton.setOnClickListener (deleteClickListener);

			ImageView closeButton = (ImageView) shareView.findViewById (R.id.close_button);
			closeButton.setOnClickListener (new View.OnClickListener () {
				@Override
				public void onClick (View p1) {

					try {
						// cancel the dialog
						shareDialog.cancel ();
					} catch (Exception e) {
						e.printStackTrace ();
					}
				}
			});

			// the share button layout opens the dialog
			View.OnClickListener shareButtonClickListener = view -> onShareButtonClick (shareButtonLayout, view);

			shareButtonLayout.setOnClickListener (shareButtonClickListener);
			// fadeInAnimation and fadeOutAnimation are two separate instances of the same click
			// animation, each with its own listener. The share buttons use the first and the
			// layout and home buttons the second.
			fadeInAnimation = AnimationUtils.loadAnimation (getApplicationContext (), R.anim.click_anim);

			// this loads the fade out animation
			fadeOutAnimation = AnimationUtils.loadAnimation (
					getApplicationContext (), R.anim.click_anim);
			View.OnClickListener facebookShareClickListener = this::onFacebookClick;

			// capture the facebook share item view and bind it
			// to the facebook share click listener
			facebookButton.setOnClickListener (facebookShareClickListener);

			View.OnClickListener whatsappShareButtonClickListener = this::onWhatsappClick;
			whatsappButton.setOnClickListener (whatsappShareButtonClickListener);

			// capture the twitter share item view
			// and bind it to the twitter share
			// item click listener
			View.OnClickListener twitterShareButtonClickListener = this::onTwitterClick;
			twitterButton.setOnClickListener (twitterShareButtonClickListener);

			// set the click listener to the generic share
			// the generic share would show what apps
			// were installed on the device so that the
			// user can select an app to share to
			View.OnClickListener genericShareButtonClickListener = this::onGenericShareClick;
			genericShareButton.setOnClickListener (genericShareButtonClickListener);
			View.OnClickListener instagramButtonClickListener = this::onInstagramClick;
			instagramButton.setOnClickListener (instagramButtonClickListener);
			View.OnClickListener homeClickListener = view -> {

				onHomeClick (homeButton, view);
			};
			homeButton.setOnClickListener (homeClickListener);

			// All share work happens once the click animation ends, using the selectedShareTarget
			// set by the click handler.
			fadeInAnimation.setAnimationListener (new Animation.AnimationListener () {
				@Override
				public void onAnimationEnd (Animation p1) {
					// check each share item
					switch (selectedShareTarget) {
						case 1:
							// in case the first case is fulfilled
							// activate the facebook share package
							try {
								// If the package is not installed, a toast appears instead of an
								// intent.
								appInstalled = isAppInstalled ("com.facebook.katana");
								if (appInstalled) {
									try {
										// set the intent data for
										// the application data
										Intent facebookShareIntent = new Intent ("android.intent.action.SEND");
										// add the image to the intent extra
										// via image URI
										if (isFromCreations) {
											// Shares the item on screen; currentPosition follows
											// flings and deletes, so it matches the flipper.
											facebookShareIntent.putExtra (
													Intent.EXTRA_STREAM,
													Uri.parse (((Media) mediaList
															.get (currentPosition)).getPath ())
											);
										} else {

											facebookShareIntent.putExtra (Intent.EXTRA_STREAM, imageUri);
										}

										// set the type of share
										// currently supported share
										// types are images
										facebookShareIntent.setType ("image/*");
										// The package is set and the intent is also wrapped in a
										// chooser, so only that app's share targets are listed.
										facebookShareIntent.setPackage ("com.facebook.katana");

										// set the actual intent to the activity
										startActivity (
												Intent.createChooser (
														facebookShareIntent, "Share Image"));
									} catch (Exception e) {
										// An ActivityNotFoundException from startActivity is
										// caught and logged, so the tap shows no result.
										e.printStackTrace ();
									}
								} else {
									// Facebook is not installed by the user, display them a prompt to
									// install instead.
									Toast.makeText (
											getApplicationContext (),
											context.getResources ().getString (R.string.facebookNotInstalled),
											Toast.LENGTH_LONG)
											.show ();
								}
							} catch (Exception e) {
								e.printStackTrace ();
							}
							break;
						case 2:
							// activate
							// the whatsapp share package
							try {
								appInstalled = isAppInstalled ("com.whatsapp");
								// whatsapp is installed, implicitly invoke whatsapp
								if (appInstalled) {
									// declare the intent to capture
									// the file URI in order to share

									Intent whatsappIntent = new Intent ();
									// The WhatsApp and Instagram intents add
									// FLAG_GRANT_READ_URI_PERMISSION; the Facebook and Twitter
									// intents do not.
									whatsappIntent.setAction (Intent.ACTION_SEND);

									// write the package that is being processed
									whatsappIntent.setPackage ("com.whatsapp");

									if (isFromCreations) {
										whatsappIntent.putExtra (Intent.EXTRA_STREAM,
												Uri.parse (((Media) mediaList.get (currentPosition)).getPath ())
										);
									} else {
										whatsappIntent.putExtra (Intent.EXTRA_STREAM, imageUri);
									}

									// set the media type to
									// share to other platforms
									whatsappIntent.setType ("image/*");

									// enable to read the image URI
									whatsappIntent.addFlags (Intent.FLAG_GRANT_READ_URI_PERMISSION);

									// set the intent to the activity that will carry this
									// intent to the target package
									startActivity (whatsappIntent);

								} else {
									// the app was not installed
									// inform user to get the app
									// in order to continue with
									// the sharing process via display prompt
									Toast.makeText (
											getApplicationContext (),
											context.getResources ().getString (R.string.whatsappNotInstalled),
											Toast.LENGTH_LONG)
											.show ();
								}
							} catch (Exception e) {
								e.printStackTrace ();
							}
							break;
						case 3:
							// enable the twitter share package
							try {
								appInstalled = isAppInstalled ("com.twitter.android");
								if (appInstalled) {
									// the app is installed:
									// declare the twitter share intent
									// and set the implicit intent values

									// initialise the app intent
									Intent twitterShareIntent = new Intent (Intent.ACTION_SEND);
									if (isFromCreations) {
										// add the media in the extra so
										// Twitter accesses it via package
										// name

										twitterShareIntent.putExtra (
												Intent.EXTRA_STREAM,
												Uri.parse (((Media) mediaList
														.get (currentPosition)).getPath ())
										);
									} else {
										// add the media in the extra so
										// Twitter accesses it via package
										// name

										twitterShareIntent.putExtra (Intent.EXTRA_STREAM, imageUri);
									}

									// the type of media to share
									twitterShareIntent.setType ("image/*");

									// set the package and invoke Twitter
									// via its package identity
									twitterShareIntent.setPackage ("com.twitter.android");
									startActivity (twitterShareIntent);
								} else {
									// Twitter is not installed by the user, display them a prompt to
									// install instead.
									Toast.makeText (
											getApplicationContext (),
											context.getResources ().getString (R.string.twitterNotInstalled),
											Toast.LENGTH_LONG)
											.show ();
								}
							} catch (Exception e) {
								e.printStackTrace ();
							}

							break;
						case 4:
							try {
								appInstalled = isAppInstalled ("com.instagram.android");
								if (appInstalled) {
									try {
										// set the intent data for
										// the application data
										Intent instagramShareIntent = new Intent ("android.intent.action.SEND");

										instagramShareIntent.setPackage ("com.instagram.android");

										// add the image to the intent extra
										// via image URI
										if (isFromCreations) {
											instagramShareIntent.putExtra (
													Intent.EXTRA_STREAM,
													Uri.parse (((Media) mediaList
															.get (currentPosition)).getPath ())
											);
										} else {
											instagramShareIntent.putExtra (Intent.EXTRA_STREAM, imageUri);
										}

										// set the type of share
										// currently supported share
										// types are images
										instagramShareIntent.setType ("image/*");

										instagramShareIntent.addFlags (Intent.FLAG_GRANT_READ_URI_PERMISSION);

										// set the actual intent to the activity
										// start the instagram package
										startActivity (instagramShareIntent);

									} catch (Exception e) {
										e.printStackTrace ();
									}
								} else {
									// Instagram is not installed by the user, display them a prompt to
									// install instead.
									Toast.makeText (
											getApplicationContext (),
											context.getResources ().getString (R.string.instagramNotInstalled),
											Toast.LENGTH_LONG).show ();
								}
							} catch (Exception e) {
								e.printStackTrace ();
							}
							break;
						// There is no case 5; the generic share uses 6.
						case 6:
							// share via other apps installed
							// on the device
							// the user can select which one
							// to use.
							try {
								// set the intent and the action to
								// be invoked
								Intent imageShareIntent = new Intent ();
								imageShareIntent.setAction (Intent.ACTION_SEND);
								if (isFromCreations) {
									// add the media in the extra so
									// it can be accessed

									imageShareIntent.putExtra (
											Intent.EXTRA_STREAM,
											Uri.parse (((Media) mediaList
													.get (currentPosition)).getPath ())
									);
								} else {
									// add the media in the extra so
									// it can be accessed

									imageShareIntent.putExtra (Intent.EXTRA_STREAM, imageUri);
								}

								// the type of media to share
								imageShareIntent.setType ("image/*");

								// add the flag to enable apps
								// access this uri
								imageShareIntent.addFlags (Intent.FLAG_GRANT_READ_URI_PERMISSION);

								// set the intent to the activity
								startActivity (Intent.createChooser (imageShareIntent, "Share Via..."));
							} catch (Exception e) {
								e.printStackTrace ();
							}
							break;
					}
				}

				@Override
				public void onAnimationRepeat (Animation p1) { }

				@Override
				public void onAnimationStart (Animation p1) { }
			});
		} catch (OutOfMemoryError bitmapError) {
			// Catching OutOfMemoryError keeps the screen open, though setup stops wherever the
			// error happened.
			bitmapError.printStackTrace ();
		} catch (Exception ignored) {
			ignored.printStackTrace ();
		}
	}

	/**
	 * The event always reaches the views first. The return value only reports whether the gesture
	 * detector consumed it, and is false when there is no detector.
	 */
	@Override
	public boolean dispatchTouchEvent (MotionEvent ev) {
		// override the on touch event so we can dispatch an
		// event to the super class
		// and return true if the gesture event was not NULL
		super.dispatchTouchEvent (ev);
		// Without a detector this returns false even when a child handled the event.
		return (gestureDetector != null) && gestureDetector.onTouchEvent (ev);
	}

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) // handles the result of the delete request
	{
		// The result of the system delete prompt comes back here, matched by requestCode 40045
		// from onDeleteClick.
		super.onActivityResult (requestCode, resultCode, data);

		// the delete request was confirmed
		if (requestCode == 40045 && resultCode == RESULT_OK) {
			try {

				// a null request means the media
				// can be deleted directly

				IntentSender selectedMediaDeleteRequest = MediaStoreUtils.deleteMediaRequest (
						(Context) activityRef.get (), currentMedia);

				// A non-null request again means nothing is deleted here.
				if (selectedMediaDeleteRequest == null) {

					try {
						// the user elected to confirm delete,
						// so let's delete the selected media

						int
								deletePosition =
								mediaList.indexOf (
										currentMedia);
						//cast the current media
						String
								mediaPathName =
								((Media) mediaList
										.get (
												deletePosition))
										.getPath ();
						// remove it from the file from the list
						mediaList.remove (deletePosition);

						// create an instance of the file deleter and specify the applicationContext
						// and file to delete
						new FileDeleter (
								(Context) activityRef.get (),
								mediaPathName
						);
					} catch (Exception deleteSelectionError) {
						deleteSelectionError.printStackTrace ();
						// Returning here leaves currentMedia set and the view still in the
						// flipper.
						return;
					}
					// set the current media to be null
					currentMedia = null;

					// remove the view from the view flipper and invalidate the list
					mediaFlipper.removeViewAt (mediaFlipper.getDisplayedChild ());
					// The flipper shows the next picture, or the one before when the last was deleted.
					currentPosition = Math.min (mediaFlipper.getDisplayedChild (), mediaList.size () - 1);

					//determine if we should finish the activity when all media is deleted
					if (mediaList.size () == 0) {
						scheduleFinish ();
					}
				}
			} catch (Exception filePermissionException) {
				filePermissionException.printStackTrace ();
			}
		}

		// Applies to any cancelled result, not only the delete request; removing an item not in
		// the list does nothing.
		if (resultCode == RESULT_CANCELED) {
			// user did not confirm to deletion
			// remove the current media from
			// the list as it has not been deleted
			deletedMedia.remove (currentMedia);
		}
	}

	@Override
	public void onBackPressed ()    // bound to the on back button
	{
		// Returns the deleted items so the caller can refresh its list; otherwise the default back
		// behaviour runs.
		if (deletedMedia.size () > 0) {
			// return the deleted list to the
			// activity the called the activity and finish
			// the media list will then be updated and the activity
			// would only display all media available
			scheduleFinish ();
		} else
		{
			// return the default on back pressed method
			super.onBackPressed ();
		}
	}

	/**
	 * Any failure, including NameNotFoundException for a missing package, counts as not installed.
	 */
	private boolean isAppInstalled (String packageName) {
		// declare the package manager
		final PackageManager packageManager = getPackageManager ();
		boolean installed = false;
		try {
			// attempt to get its package information;
			// this fails when the package is not installed

			packageManager.getPackageInfo (packageName, PackageManager.GET_META_DATA);
			installed = true;
		} catch (Exception ignore2) {
			// the app is not installed
		}


		return installed;
	}

	@Override
	protected void onDestroy () {
		super.onDestroy ();
		try {
			if (activityRef != null) {
				activityRef.clear ();
				activityRef = null;
			}
			// This screen did not create the loaded ad, so it only drops the reference and does
			// not destroy it.
			if (loadedNativeAd != null) {
				loadedNativeAd = null;
			}
			if (pendingNativeAd != null) {
				pendingNativeAd.destroy ();
				pendingNativeAd = null;
			}
			if (nativeAdView != null) {
				nativeAdView.destroy ();
				nativeAdView = null;
			}
			if (adHolder != null) {
				adHolder = null;
			}
		} catch (Exception e) {
			e.printStackTrace ();
		}
	}

	private void onDialogCancelClick (View view) {
		shareDialog.cancel ();
	}

	/**
	 * Callback for an ad loaded by this screen. If the screen is closing or being recreated, the
	 * ad is destroyed so it is not kept with nowhere to show.
	 */
	private void onNativeAdLoaded (NativeAd nativeAd) {
		try {
			// In case an ad loaded
			// but the activity was terminated
			// do not show the ad
			if (isDestroyed () || isFinishing () || isChangingConfigurations ()) {
				// destroy the native ad and return
				nativeAd.destroy ();
				return;
			}

			pendingNativeAd = nativeAd;

			// map the ad view container
			inflatedAdView = getLayoutInflater ().inflate (R.layout.ad_native_layout, null);
			nativeAdView = inflatedAdView.findViewById (R.id.native_ad_view);
			addAdView (inflatedAdView, adContainer);
		} catch (Exception e) {
			e.printStackTrace ();
		}
	}

	/**
	 * Uses the shared ad if there is one; otherwise starts a load when online, or hides the
	 * container when offline.
	 */
	private void showAdIfReady ()    // shows native ads if they exist to the ad container
	{
		try {
			// Attempt to show native ad if it was loaded
			// so we can show it immediately than waiting
			if (loadedNativeAd != null) {
				// check if the container is visible
				// if not, make it visible so that it can host an ad
				if (adContainer.getVisibility () == View.GONE) {
					adContainer.setVisibility (View.VISIBLE);
				}

				// map the ad view container
				inflatedAdView = getLayoutInflater ().inflate (R.layout.ad_native_layout, null);
				nativeAdView = inflatedAdView.findViewById (R.id.native_ad_view);
				this.addAdView (inflatedAdView, adContainer);
			} else {
				// attempt to load the native ad again
				// if there is an active Internet connection,
				// otherwise hide the ad container
				if (NetworkUtils.isNetworkConnected (getApplicationContext ())) {
					NameArtApplication.getInstance ().getAdsManager ().loadNativeAd (
							getString (R.string.nativeAdId),
							this::onNativeAdLoaded
					);
				} else {
					adContainer.setVisibility (View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace ();
		}
	}

	private void onHomeClick (LinearLayout homeButton, View view) {
		// reset the editors' static state
		// before returning home
		NameArtActivity.isLocked = false;

		NameArtActivity.defaultScale = 1;

		GlowArtActivity.isResultSaved = false;

		GlowArtActivity.currentMode = 1;

		Nameart3DActivity.isResultPending = false;

		Nameart3DActivity.selectedTab = 1;

		PhotoInTextActivity.isDrawModeActive = false;

		PhotoInTextActivity.currentStyle = 1;

		FancyActivity.blendPanelOpen = false;

		FancyActivity.currentMode = 1;

		DpMakerActivity.isPanelOpen = false;

		DpMakerActivity.selectedMode = 1;

		SmokeArtActivity.isEditing2 = false;

		SmokeArtActivity.editMode = 1;

		// return to the LauncherActivity
		homeButton.startAnimation (fadeOutAnimation);
		// The listener is set after startAnimation; this works because the animation ends on a
		// later frame.
		fadeOutAnimation.setAnimationListener (new HomeAnimationListener (this, homeButton));
	}

	private void onDeleteClick (View view) {
		// attempt to cancel current dialog
		// as the user selected delete now
		// the dialog should vanish
		shareDialog.cancel ();

		// the displayed child is the current
		// media we will delete;
		// look it up by its path
		for (int pos = 0; pos < mediaList.size (); pos++) {
			// Compares the displayed item's path with each entry; the first match is always the
			// displayed item itself, so pos is only used to stop the loop.
			if (((Media) mediaList.get (
					mediaFlipper.getDisplayedChild ())).getPath ()
					.equals (((Media) mediaList.get (pos))
					.getPath ())) {
				currentMedia = (Media) mediaList.get (mediaFlipper.getDisplayedChild ());

				// add the media in the deleted list
				deletedMedia.add (currentMedia);

				// a null request means the media
				// can be deleted directly

				IntentSender selectedMediaDeleteRequest = MediaStoreUtils.deleteMediaRequest ((Context) activityRef.get (), currentMedia);

				// A null request means direct deletion. Otherwise the system asks the user, and
				// the result arrives in onActivityResult.
				if (selectedMediaDeleteRequest == null) {
					try {

						// delete the selected media directly
						int
								deletePosition =
								mediaList.indexOf (
										currentMedia);
						//cast the current media
						String
								mediaPathName =
								((Media) mediaList
										.get (deletePosition))
										.getPath ();
						// remove it from the file from the list
						mediaList.remove (deletePosition);

						// create an instance of the file deleter and specify the applicationContext
						// and file to delete
						new FileDeleter (
								(Context) activityRef.get (),
								mediaPathName
						);
						// set the current media to be null
						currentMedia = null;

						// remove the view from the view flipper and invalidate the list
						mediaFlipper.removeViewAt (mediaFlipper.getDisplayedChild ());
						// The flipper shows the next picture, or the one before when the last was deleted.
						currentPosition = Math.min (mediaFlipper.getDisplayedChild (), mediaList.size () - 1);
					} catch (Exception deleteSelectionError) {
						deleteSelectionError.printStackTrace ();
					}
				} else {
					try {
						startIntentSenderForResult (selectedMediaDeleteRequest, requestCode, null, 0, 0, 0, null);
					} catch (IntentSender.SendIntentException e) {
						e.printStackTrace ();
					}
				}
				// Only one item is deleted per click.
				break;
			}
		}

		//determine if we should finish the activity when all media is deleted
		if (mediaList.size () == 0) {
			scheduleFinish ();
		}
	}

	private void onShareButtonClick (LinearLayout shareButtonLayout, View view) {
		// capture the animation view
		// and set its animation listener
		shareButtonLayout.startAnimation (fadeOutAnimation);
		// The dialog opens from this listener when the press animation ends.
		fadeOutAnimation.setAnimationListener (new ShowDialogAnimationListener (this, shareButtonLayout));
	}

	private void onFacebookClick (View arg0) {
		// start the fade in animation when the
		// user clicks the Facebook share button
		facebookButton.startAnimation (fadeInAnimation);
		selectedShareTarget = 1;
	}

	private void onWhatsappClick (View arg0) {
		// start the fade in animation
		// when user clicks the WhatsApp
		// share button
		whatsappButton.startAnimation (fadeInAnimation);
		selectedShareTarget = 2;
	}

	private void onTwitterClick (View arg0) {
		// start the fade in animation
		// when the user clicks the Twitter
		// share button
		twitterButton.startAnimation (fadeInAnimation);
		selectedShareTarget = 3;
	}

	private void onGenericShareClick (View view) {
		// start the fade in animation
		// when the user clicks the generic
		// share button
		genericShareButton.startAnimation (fadeInAnimation);
		selectedShareTarget = 6;
	}

	private void onInstagramClick (View arg0) {
		// start the fade in animation
		// when user clicks the Instagram
		// share button
		instagramButton.startAnimation (fadeInAnimation);
		selectedShareTarget = 4;
	}

	/**
	 * Sends deletedMedia back with RESULT_OK. An empty list is still sent when nothing was
	 * deleted.
	 */
	private void returnDeletedList () {
		try {
			// Create a new intent and invoke put the media list
			// as an extra so the parent activity can access
			// updated list
			Intent intent = new Intent ();
			intent.putExtra ("deleted_list", deletedMedia);

			/*
	         *   set the result to be ok and
	         *   return the intent with the deleted list
	         */
			setResult (RESULT_OK, intent);

			// finish the activity
			finish ();
		} catch (Exception e) {
			e.printStackTrace ();
		}
	}

	// returns the deleted list to the calling
	// activity shortly after, on the main thread
	private void scheduleFinish () {

		try {
			Handler handler = new Handler (Looper.getMainLooper ());

			// Delays the return by 100 ms, so the dialog and removal animations can run before
			// finish.
			handler.postDelayed (this::returnDeletedList, 100);
		} catch (Exception e) {
			e.printStackTrace ();
		}
	}

	/**
	 * Fills nativeAdView with the shared ad, or with this screen's own ad if there is none, then
	 * replaces anything already in the container.
	 */
	private void addAdView (View ad, FrameLayout adContainer) // adds the ad to the ad container
	{
		// we reuse this method so define it here for code reduction
		try {
			// Attempt to populate the native ad if it was not NULL
			// with the most current ad
			if (loadedNativeAd != null) {
				// set the ad views and content to display
				NameArtApplication.getInstance ().getAdsManager ().populateNativeAdView (
						loadedNativeAd,
						nativeAdView
				);
			} else {
				// otherwise use the ad loaded
				// in this activity
				NameArtApplication.getInstance ().getAdsManager ().populateNativeAdView (
						pendingNativeAd,
						nativeAdView
				);
			}

			// clean the ad container
			adContainer.removeAllViews ();

			// add the ad to the ad container
			adContainer.addView (ad);

			// invalidate the ad container to show ad
			adContainer.invalidate ();
		} catch (Exception e) {
			e.printStackTrace ();
		}
	}

	/**
	 * A swipe toward the left shows the next item and a swipe toward the right the previous one;
	 * the flipper wraps around at both ends.
	 */
	class SwipeNavigationListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling (MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
			if (mediaFlipper != null) {
				if (event1.getX () > event2.getX ()) {
					// Switch to the next view
					// and update the current position
					mediaFlipper.showNext ();
					currentPosition = mediaFlipper.getDisplayedChild ();
				}

				if (event1.getX () < event2.getX ()) {
					// Switch to the previous view
					// and update the current position
					mediaFlipper.showPrevious ();
					currentPosition = mediaFlipper.getDisplayedChild ();
				}
			}

			// The return value comes from super, so the fling is not reported as consumed.
			return super.onFling (event1, event2, velocityX, velocityY);
		}
	}
}
