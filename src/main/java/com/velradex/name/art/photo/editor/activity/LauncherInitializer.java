/*
 * Finishes the launcher screen's setup once the observed source completes. onComplete sizes the
 * side drawer to the screen width, builds two custom name-entry dialogs, fills the chip labels
 * from context and picks a title style from the stored language code. It then attaches every
 * click, chip, spinner and drawer listener. The helper holds no state of its own: all reads and
 * writes go to fields of the wrapped LauncherActivity, and the click handlers later read what the
 * dialogs and watchers left there, such as currentTitle, selectedFontName, currentTab and
 * clickedIndex. Each handler launches an editor with intent extras, sets pendingAction before a
 * permission-gated call, switches the locale, or opens an outside page.
 */
package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.chip.ChipGroup;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.application.NameArtApplication;

import io.reactivex.observers.DisposableObserver;

import locale.LanguageCode;
import locale.LocaleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import prefs.PreferenceHelper;

import app.resources.ColorRes;
import app.resources.LanguageItem;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import adapter.ImageTextAdapter;

/**
 * Only onComplete does real work here. It touches views, so the source this observer subscribes to
 * must deliver completion on the main thread.
 */
class LauncherInitializer extends DisposableObserver {


  /**
   * Shared target for every method here. The helper keeps no other field, so all setup results and
   * all user input live on this activity.
   */
  final LauncherActivity launcherActivity;

  LauncherInitializer(LauncherActivity launcherActivity) {
    this.launcherActivity = launcherActivity;
  }

  /**
   * Adds nothing beyond DisposableObserver's own start hook, which runs once on subscription.
   */
  @Override
  protected void onStart() {
    super.onStart();
  }

  /**
   * Runs the whole screen setup in one pass inside a single try. The order matters because later
   * steps use fields that earlier steps set, such as drawerToggle, both dialogs and
   * languageAdapter.
   */
  @Override
  public void onComplete() {
    try {
      // Screen metrics are read first because the drawer panel width, set two lines down, comes
      // from widthPixels.
      launcherActivity.displayMetrics2 = new DisplayMetrics();
      launcherActivity.getWindowManager().getDefaultDisplay().getMetrics(launcherActivity.displayMetrics2);
      // The cast assumes scrollContainer sits directly inside a DrawerLayout. Any other parent
      // makes it throw ClassCastException, which the outer catch swallows. The width is only
      // stored here; it takes effect when the params are set back near the end.
      launcherActivity.drawerToggle = (DrawerLayout.LayoutParams) launcherActivity.scrollContainer.getLayoutParams();
      launcherActivity.drawerToggle.width = launcherActivity.displayMetrics2.widthPixels;
      // requestWindowFeature(1) is Window.FEATURE_NO_TITLE and must come before setContentView.
      // setCancelable(false) stops back presses and outside touches from closing the dialog on
      // their own, so onDialogKey is the only back handling.
      launcherActivity.dialogB = new Dialog(launcherActivity);
      (launcherActivity.dialogB).requestWindowFeature(1);
      (launcherActivity.dialogB).setContentView(LayoutIds.nameDialog);
      (launcherActivity.dialogB).setCancelable(false);
      (launcherActivity.dialogB).setOnKeyListener((dialogInterface, i, keyEvent) -> onDialogKey(dialogInterface, i, keyEvent));
      // A null window makes requireNonNull throw, and the rest of setup is skipped. Color 0 is
      // fully transparent, so only the layout's own shapes show. Gravity 17 is Gravity.CENTER.
      Window window = (launcherActivity.dialogB).getWindow();
      Objects.requireNonNull(window);
      window.setBackgroundDrawable(new ColorDrawable(0));
      (launcherActivity.dialogB).getWindow().setGravity(17);
      // Both dialogs are built from different layouts but look up the same id names
      // (confirmButton, clearButton, extraCard). Each lookup is scoped to its own dialog, so the
      // ids do not clash.
      launcherActivity.searchInput = (launcherActivity.dialogB).findViewById(ViewIds.nameEditText);
      launcherActivity.emptyTextView = (launcherActivity.dialogB).findViewById(ViewIds.emptyText);
      launcherActivity.hintTextView = (launcherActivity.dialogB).findViewById(ViewIds.hintText);
      launcherActivity.cardThree2 = (launcherActivity.dialogB).findViewById(ViewIds.extraCard);
      launcherActivity.frameCard = (launcherActivity.dialogB).findViewById(ViewIds.confirmButton);
      launcherActivity.stickerCard = (launcherActivity.dialogB).findViewById(ViewIds.clearButton);
      launcherActivity.proBadgeImageView = (launcherActivity.dialogB).findViewById(ViewIds.dialogIcon);
      // Runs after the first dialog exists but before the second one is built. A finish here
      // returns before infoDialog, the progress dialog and every listener are touched.
      if (!launcherActivity.isTaskRoot()) {
        Intent launchIntent = launcherActivity.getIntent();
        String intentAction = launchIntent.getAction();
        // MAIN plus LAUNCHER marks a start from the home-screen icon. When such a start lands on
        // an activity that is not its task's root, the app's task already exists, and finishing
        // this copy leaves the user in that task.
        if (launchIntent.hasCategory("android.intent.category.LAUNCHER") &&
            intentAction != null &&
            intentAction.equals("android.intent.action.MAIN")) {
          // finish ends this instance, and the return keeps the rest of setup from running on it.
          launcherActivity.finish();
          return;
        }
      }
      // Built the same way as dialogB: no title, not cancelable, transparent background, centered.
      // Its back key goes through onSecondDialogKey.
      launcherActivity.infoDialog = new Dialog(launcherActivity);
      (launcherActivity.infoDialog).requestWindowFeature(1);
      (launcherActivity.infoDialog).setContentView(LayoutIds.textDialog);
      (launcherActivity.infoDialog).setCancelable(false);
      (launcherActivity.infoDialog).setOnKeyListener((dialogInterface, i, keyEvent) -> onSecondDialogKey(dialogInterface, i, keyEvent));
      Window secondWindow = (launcherActivity.infoDialog).getWindow();
      Objects.requireNonNull(secondWindow);
      secondWindow.setBackgroundDrawable(new ColorDrawable(0));
      (launcherActivity.infoDialog).getWindow().setGravity(17);
      launcherActivity.nameEditText = (launcherActivity.infoDialog).findViewById(ViewIds.editText);
      launcherActivity.headerTextView = (launcherActivity.infoDialog).findViewById(ViewIds.headerText);
      launcherActivity.subtitleText = (launcherActivity.infoDialog).findViewById(ViewIds.subtitleText);
      launcherActivity.effectCard = (launcherActivity.infoDialog).findViewById(ViewIds.confirmButton);
      launcherActivity.statusLabel = (launcherActivity.infoDialog).findViewById(ViewIds.statusText);
      launcherActivity.quaternaryLabel = (launcherActivity.infoDialog).findViewById(ViewIds.secondaryLabel);
      launcherActivity.secondEffectCard = (launcherActivity.infoDialog).findViewById(ViewIds.clearButton);
      launcherActivity.bannerCard = (launcherActivity.infoDialog).findViewById(ViewIds.extraCard);
      launcherActivity.languageSpinner = (launcherActivity.infoDialog).findViewById(ViewIds.spinner);
      // The horizontal and vertical labels are read once through context. A later language
      // change does not rebuild this adapter.
      ArrayList<LanguageItem> languageItems = new ArrayList<>();
      languageItems.add(new LanguageItem(launcherActivity.context.getString(StringRes.horizontalLabel), ResourceIds.horizontalIcon));
      languageItems.add(new LanguageItem(launcherActivity.context.getString(StringRes.verticalLabel), ResourceIds.verticalIcon));

      launcherActivity.languageAdapter = new ImageTextAdapter(launcherActivity,  LayoutIds.spinnerItem,  ViewIds.spinnerText, languageItems,  ColorRes.itemColor);
      // The progress dialog may never have been created or may already be closed. Both checks keep
      // dismiss from running on a null or hidden dialog.
      if (launcherActivity.progressDialog != null && launcherActivity.progressDialog.isShowing()) {
        launcherActivity.progressDialog.dismiss();
      }
      // The toolbar becomes visible only once the progress dialog is gone and both dialogs exist.
      launcherActivity.toolbarLayout.setVisibility(View.VISIBLE);
      // Both name fields get the same setup: the activity is handed in through setKeyEvent and the
      // cursor starts hidden. They differ only in the watcher, PlainTextWatcher for dialogB's
      // field and UppercaseTextWatcher for infoDialog's. Each watcher receives this helper rather
      // than the activity.
      EditTextBackEvent onlyAlphabetsEditText = launcherActivity.searchInput;
      onlyAlphabetsEditText.setKeyEvent(launcherActivity);
      onlyAlphabetsEditText.setCursorVisible(false);
      onlyAlphabetsEditText.addTextChangedListener(new PlainTextWatcher(this));
      CardView frameCard = launcherActivity.frameCard;
      // dialogB's confirm and clear cards go to onNextClick and onClearTextClick. The dialog icon
      // gets its own ClearButtonListener, which also receives this helper.
      frameCard.setOnClickListener(view -> onNextClick(view));
      CardView stickerCard = launcherActivity.stickerCard;
      stickerCard.setOnClickListener(view -> onClearTextClick(view));
      AppCompatImageView proBadgeImageView = launcherActivity.proBadgeImageView;
      proBadgeImageView.setOnClickListener(new ClearButtonListener(this));
      Spinner languageSpinner = launcherActivity.languageSpinner;
      languageSpinner.setAdapter(launcherActivity.languageAdapter);
      // Selection events go to the activity itself. A Spinner reports its initial selection,
      // position 0 here, once it lays out, so expect one call without a user tap.
      languageSpinner.setOnItemSelectedListener(launcherActivity);
      EditTextBackEvent namesEditText = launcherActivity.nameEditText;
      namesEditText.setKeyEvent(launcherActivity);
      namesEditText.setCursorVisible(false);
      namesEditText.addTextChangedListener(new UppercaseTextWatcher(this));
      // infoDialog's confirm and clear cards go to onConfirmPhotoTextClick and
      // onClearPhotoTextClick, the counterparts of dialogB's handlers.
      CardView effectCard = launcherActivity.effectCard;
      effectCard.setOnClickListener(view -> onConfirmPhotoTextClick(view));
      CardView secondEffectCard = launcherActivity.secondEffectCard;
      secondEffectCard.setOnClickListener(view -> onClearPhotoTextClick(view));
      // Chip labels come from context, the field that onLanguageChecked replaces with a
      // locale-specific copy. They therefore appear in the chosen language rather than the
      // application default.
      launcherActivity.backgroundChip.setText((launcherActivity.context).getString(StringRes.backgroundLabel));
      launcherActivity.gradientChip.setText((launcherActivity.context).getString(StringRes.gradientLabel));
      launcherActivity.strokeChip.setText((launcherActivity.context).getString(StringRes.strokeLabel));
      launcherActivity.glowChip.setText((launcherActivity.context).getString(StringRes.glowLabel));
      launcherActivity.shadowChip.setText((launcherActivity.context).getString(StringRes.shadowLabel));
      launcherActivity.italicChip.setText((launcherActivity.context).getString(StringRes.italicLabel));
      launcherActivity.chipAll.setText((launcherActivity.context).getString(StringRes.allLabel));
      launcherActivity.chipBackgrounds.setText((launcherActivity.context).getString(StringRes.backgroundsLabel));
      launcherActivity.textureChip.setText((launcherActivity.context).getString(StringRes.textureLabel));
      launcherActivity.frameChip.setText((launcherActivity.context).getString(StringRes.frameLabel));
      launcherActivity.stickerChip.setText((launcherActivity.context).getString(StringRes.stickerLabel));
      launcherActivity.effectChip.setText((launcherActivity.context).getString(StringRes.effectLabel));
      launcherActivity.alignChip.setText((launcherActivity.context).getString(StringRes.alignLabel));
      launcherActivity.sizeChip.setText((launcherActivity.context).getString(StringRes.sizeLabel));
      // The stored language is read through the application context and kept in languageCode for
      // the title switch below.
      launcherActivity.languageCode = LocaleHelper.getLanguage(launcherActivity.getApplicationContext());
      // The checked-change listener on chipGroupView is attached only near the end of this method.
      // Any chip that updateChipSelection checks here therefore does not trigger
      // onLanguageChecked.
      launcherActivity.updateChipSelection(launcherActivity.chipGroupView);
      String languageCode = launcherActivity.languageCode;
      // The code is mapped in two steps: a string switch gives a small index, then an index switch
      // calls one title setter. Example: "ja" gives 11, which calls setJapaneseTitle, and "in"
      // gives 10 and setIndonesianTitle. -1 marks a code with no case; it reaches default and no
      // title setter runs. A switch on a null String throws NullPointerException, which the outer
      // catch prints, skipping the rest of setup.
      byte byteValue = -1;
      switch (languageCode) {
        case "es":
          byteValue = 1;
          break;
        case "en":
          byteValue = 0;
          break;
        case "hi":
          byteValue = 3;
          break;
        case "de":
          byteValue = 4;
          break;
        case "ja":
          byteValue = 11;
          break;
        case "pt":
          byteValue = 6;
          break;
        case "in":
          byteValue = 10;
          break;
        case "th":
          byteValue = 12;
          break;
        case "zh":
          byteValue = 8;
          break;
        case "ko":
          byteValue = 9;
          break;
        case "bn":
          byteValue = 7;
          break;
        case "fr":
          byteValue = 2;
          break;
        case "it":
          byteValue = 5;
          break;
        case "tr":
          byteValue = 13;
          break;
      }

        switch (byteValue) {
          case 0:
            launcherActivity.setEnglishTitle();
            break;
          case 1:
            launcherActivity.setSpanishTitle();
            break;
          case 2:
            launcherActivity.setFrenchTitle();
            break;
          case 3:
            launcherActivity.setHindiTitle();
            break;
          case 4:
            launcherActivity.setGermanTitle();
            break;
          case 5:
          case 6:
            launcherActivity.setPortugueseTitle();
            break;
          case 7:
            launcherActivity.setTitleSpans();
            break;
          case 8:
            launcherActivity.setChineseTitle();
            break;
          case 9:
            launcherActivity.setKoreanTitle();
            break;
          case 10:
            launcherActivity.setIndonesianTitle();
            break;
          case 11:
            launcherActivity.setJapaneseTitle();
            break;
          case 12:
            launcherActivity.setThaiTitle();
            break;
          case 13:
            launcherActivity.setTurkishTitle();
            break;
          default:
            break;
        }
        (launcherActivity.scrollContainer).setLayoutParams(launcherActivity.drawerToggle);
        // fontLayout opens and closes listLayout through onToggleClick. Each RecyclerView below
        // gets a fresh LinearLayoutManager, because a manager already attached to one RecyclerView
        // cannot be reused on another. Orientation 0 is HORIZONTAL, with no reversal.
        launcherActivity.fontLayout.setOnClickListener(view -> onToggleClick(view));
        (launcherActivity.templateRecycler).setLayoutManager(new LinearLayoutManager(launcherActivity, 0, false));
        (launcherActivity.templateRecycler).setAdapter(launcherActivity.fontAdapter);
        (launcherActivity.recyclerView).setLayoutManager(new LinearLayoutManager(launcherActivity, 0, false));
        (launcherActivity.recyclerView).setAdapter(launcherActivity.firstAdapter);
        (launcherActivity.stickerRecycler).setLayoutManager(new LinearLayoutManager(launcherActivity, 0, false));
        (launcherActivity.stickerRecycler).setAdapter(launcherActivity.dpAdapter);
        (launcherActivity.textureRecycler).setLayoutManager(new LinearLayoutManager(launcherActivity, 0, false));
        (launcherActivity.textureRecycler).setAdapter(launcherActivity.categoryAdapter);
        (launcherActivity.frameRecycler).setLayoutManager(new LinearLayoutManager(launcherActivity, 0, false));
        (launcherActivity.frameRecycler).setAdapter(launcherActivity.fancyAdapter);
        (launcherActivity.effectRecycler).setLayoutManager(new LinearLayoutManager(launcherActivity, 0, false));
        (launcherActivity.effectRecycler).setAdapter(launcherActivity.artAdapter);
        (launcherActivity.chipGroupView).setOnCheckedChangeListener((chipGroup, i) -> onLanguageChecked(chipGroup, i));
        // The menu icon opens the drawer. The handlers after it each set pendingAction and call a
        // permission-gated open, with contentLayout repeating bottomLayout's step 4.
        launcherActivity.menuImageView.setOnClickListener(view -> onRefreshClick(view));
        launcherActivity.effectLayout.setOnClickListener(view -> onStepOneClick(view));
        launcherActivity.alignLayout.setOnClickListener(view -> onStepTwoClick(view));
        launcherActivity.boldLayout.setOnClickListener(view -> onStepThreeClick(view));
        launcherActivity.bottomLayout.setOnClickListener(view -> onStepFourClick(view));
        launcherActivity.italicLayout.setOnClickListener(view -> onStepSeventeenClick(view));
        launcherActivity.contentLayout.setOnClickListener(view -> onStepFourRetryClick(view));
        launcherActivity.fontPanel.setOnClickListener(view -> onStepFiveClick(view));
        launcherActivity.shadowPanel.setOnClickListener(view -> onStepSixClick(view));
        launcherActivity.glowPanel.setOnClickListener(view -> onStepSevenClick(view));
        launcherActivity.strokePanel.setOnClickListener(view -> onStepEightClick(view));
        launcherActivity.backgroundPanel.setOnClickListener(view -> onStepNineClick(view));
        launcherActivity.bottomBar.setOnClickListener(view -> onStepTenClick(view));
        // The drawer listener receives this helper. onAdRetryClick later reads the activity's
        // isDrawerOpen flag.
        launcherActivity.drawerLayout.addDrawerListener(new DrawerStateListener(this));
        launcherActivity.previewImageView.setOnClickListener(view -> onAdRetryClick(view));
        // These buttons are looked up on the activity's own layout, not in either dialog. The six
        // store buttons each open an app's store page through a VIEW intent.
        launcherActivity.findViewById(ViewIds.birthdayAppButton).setOnClickListener(view -> onBirthdayAppClick(view));
        launcherActivity.findViewById(ViewIds.voiceDiaryAppButton).setOnClickListener(view -> onVoiceDiaryClick(view));
        launcherActivity.findViewById(ViewIds.diaryAppButton).setOnClickListener(view -> onDiaryClick(view));
        launcherActivity.findViewById(ViewIds.photoFramesAppButton).setOnClickListener(view -> onRomanticFramesClick(view));
        launcherActivity.findViewById(ViewIds.funnyEditorAppButton).setOnClickListener(view -> onFunnyPhotoEditorClick(view));
        launcherActivity.findViewById(ViewIds.voiceChangerAppButton).setOnClickListener(view -> onVoiceChangerClick(view));
        // The home button closes the drawer after a short delay. The share and terms buttons open
        // a share chooser and a web page.
        launcherActivity.findViewById(ViewIds.homeButton).setOnClickListener(view -> onDelayedRefresh(view));
        launcherActivity.findViewById(ViewIds.shareButton).setOnClickListener(view -> onShareClick(view));
        launcherActivity.findViewById(ViewIds.termsButton).setOnClickListener(view -> onTermsClick(view));
        launcherActivity.rowThree.setOnClickListener(view -> onSupportClick(view));
        launcherActivity.colorLayout.setOnClickListener(view -> onConsentClick(view));
        launcherActivity.findViewById(ViewIds.moreAppsButton).setOnClickListener(view -> onMoreAppsClick(view));
    } catch (Exception e) {
        // Any exception during setup lands here and is only printed. Steps already done stay in
        // place, and every step after the failing line is skipped, which can leave later listeners
        // unset.
        e.printStackTrace();
      }
  }

  /**
   * Consumes the back key by canceling dialogB, which setCancelable(false) would otherwise block.
   * Every other key returns false, so the dialog handles it normally, including typing into the
   * name field.
   */
  private boolean onDialogKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
    if (paramInt == KeyEvent.KEYCODE_BACK) {
      (launcherActivity.dialogB).cancel();
      return true;
    }
    return false;
  }

  /**
   * Same back handling as onDialogKey, applied to infoDialog.
   */
  private boolean onSecondDialogKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
    if (paramInt == KeyEvent.KEYCODE_BACK) {
      (launcherActivity.infoDialog).cancel();
      return true;
    }
    return false;
  }

  /**
   * Validates the typed name, then opens the editor for the current tab (1 to 4). Any other tab
   * value dismisses the dialog and does nothing else. A null currentTitle and a blank selectedFontName
   * give the same "enter name" toast.
   */
  private void onNextClick(View paramView) {
    // Both checks run before anything closes, so an empty entry leaves dialogB open under its
    // toast. After the checks the keyboard is toggled and the dialog closed before the tab branch.
    // A tab 2 name that fails its check therefore shows the invalidName toast with the dialog
    // already gone.
    try {
      if (launcherActivity.currentTitle == null) {
        Toast.makeText(launcherActivity.getApplicationContext(), (launcherActivity.context).getResources().getString(StringRes.enterName), Toast.LENGTH_SHORT).show();
        return;
      }
      // trim means a name made only of spaces counts as blank. Example: "   " trims to length 0
      // and shows enterName.
      if (launcherActivity.selectedFontName.trim().length() == 0) {
        Toast.makeText(launcherActivity.getApplicationContext(), (launcherActivity.context).getResources().getString(StringRes.enterName), Toast.LENGTH_SHORT).show();
        return;
      }
      launcherActivity.toggleKeyboard();
      if ((launcherActivity.dialogB).isShowing())
        (launcherActivity.dialogB).dismiss();
      try {
        // Tab 1 passes the name unchanged and starts the 3D editor without a result request. The
        // input field and currentTitle are kept.
        if (launcherActivity.currentTab == 1) {
          Intent intent2 = new Intent(launcherActivity.getApplicationContext(), Nameart3DActivity.class);
          intent2.putExtra("final_name", launcherActivity.currentTitle);
          launcherActivity.startActivity(intent2);
          return;
        }
        // Tab 2 keeps letters only, then checks that something is left. After the strip only A to
        // Z and a to z remain, so the pattern matches exactly when the result is non-empty.
        // Example: "Ann 2!" becomes "Ann" and passes, while a name written only in another script
        // becomes "" and gets invalidName.
        if (launcherActivity.currentTab == 2) {
          launcherActivity.currentTitle = (launcherActivity.currentTitle).replaceAll("[^a-zA-Z]+", "");
          if ((launcherActivity.currentTitle).matches("^[A-Za-z0-9. ]+$")) {
            Intent intent2 = new Intent(launcherActivity.getApplicationContext(), FancyActivity.class);
            intent2.putExtra("final_name", launcherActivity.currentTitle);
            intent2.putExtra("select_position", launcherActivity.clickedIndex);
            // Request code 45656 marks this result. Only this tab clears the field and
            // currentTitle after launching.
            launcherActivity.startActivityForResult(intent2, 45656);
            launcherActivity.searchInput.setText("");
            launcherActivity.currentTitle = null;
            return;
          }
          Toast.makeText(launcherActivity.getApplicationContext(), (launcherActivity.context).getResources().getString(StringRes.invalidName), Toast.LENGTH_SHORT).show();
          return;
        }
        // Tabs 3 and 4 start their editors for a result with codes 45876 and 45976. They pass the
        // activity's download positions and paths as extras and send the name as typed.
        if (launcherActivity.currentTab == 3) {
          Intent intent2 = new Intent(launcherActivity.getApplicationContext(), DpMakerActivity.class);
          intent2.putExtra("position", launcherActivity.downloadCountA);
          intent2.putExtra("downloadImage", launcherActivity.secondCoverPath);
          intent2.putExtra("final_name", launcherActivity.currentTitle);
          intent2.putExtra("download_font", launcherActivity.downloadPath);
          launcherActivity.startActivityForResult(intent2, 45876);
          return;
        }
        if (launcherActivity.currentTab == 4) {
          Intent intent2 = new Intent(launcherActivity.getApplicationContext(), SmokeArtActivity.class);
          intent2.putExtra("position", launcherActivity.downloadCountB);
          intent2.putExtra("downloadImage", launcherActivity.coverPath);
          intent2.putExtra("downloadForeGroundImage", launcherActivity.bannerPath);
          intent2.putExtra("final_name", launcherActivity.currentTitle);
          intent2.putExtra("download_font", launcherActivity.downloadPath);
          launcherActivity.startActivityForResult(intent2, 45976);
          return;
        }
      } catch (Exception exception) {
        exception.printStackTrace();
        return;
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Closes dialogB and empties its field. Focus is reset first, and only when the field is focused
   * or showing its cursor.
   */
  private void onClearTextClick(View paramView) {
    try {
      if (launcherActivity.dialogB.isShowing())
        launcherActivity.dialogB.dismiss();
      if (launcherActivity.searchInput.hasFocus() || launcherActivity.searchInput.isCursorVisible())
        launcherActivity.resetEditFocus();
      // currentTitle is cleared after setText, so it ends null even if the text watcher updates it
      // while the text changes.
      launcherActivity.searchInput.setText("");
      launcherActivity.currentTitle = null;
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Each step handler stores its code in pendingAction before the permission-gated call, so the
   * code is already set when that call, or anything it triggers, reads it. Step 1 opens
   * backgrounds.
   */
  private void onStepOneClick(View paramView) {
    launcherActivity.pendingAction = 1;
    launcherActivity.openBackgroundsWithPermission();
  }

  /**
   * selectedTabIndex acts as a two-state flag here. A value of 1 means listLayout is expanded, so
   * a click collapses it and stores 0. Any other value counts as collapsed, so the flag is set to
   * 1 and the list expanded.
   */
  private void onToggleClick(View paramView) {
    try {
      if (launcherActivity.selectedTabIndex == 1) {
        launcherActivity.collapseView(launcherActivity.listLayout);
        launcherActivity.selectedTabIndex = 0;
        return;
      }
      launcherActivity.selectedTabIndex = 1;
      launcherActivity.expandListLayout();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Opens the drawer whose panel is scrollContainer, the view sized to full screen width during
   * setup.
   */
  private void onRefreshClick(View paramView) {
    try {
      launcherActivity.drawerLayout.openDrawer(launcherActivity.scrollContainer);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Shares a plain-text message with the store page through the system chooser. The subject and
   * body text are fixed strings and are not localized.
   */
  private void onShareClick(View paramView) {
    // The literal action and extra names are the values of Intent.ACTION_SEND, EXTRA_SUBJECT and
    // EXTRA_TEXT.
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("text/plain");
    intent.putExtra("android.intent.extra.SUBJECT", "Photo Frames");
    String str = "https://play.google.com/store/apps/details?id=" + "com.example.name.art.photo.editor";
    intent.putExtra("android.intent.extra.TEXT", "\nTry this application\n\n" + str + "\n\n");
    // createChooser shows the system picker each time instead of going to a remembered default
    // app.
    launcherActivity.startActivity(Intent.createChooser(intent, "choose one"));
  }

  private void onSupportClick(View paramView) {
    try {
      // The support, terms and more-apps links come from string resources resolved through the
      // application context, not context. They therefore follow the app's default locale
      // rather than the chip selection.
      Uri uri = Uri.parse(launcherActivity.getApplicationContext().getString(StringRes.supportUrl));
      // "android.intent.action.VIEW" is Intent.ACTION_VIEW, so the data URI decides which app
      // opens. A missing handler or bad URI is caught and printed.
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(uri);
      launcherActivity.startActivity(intent);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Same VIEW-intent flow as the support page, used for the terms page.
   */
  private void onTermsClick(View paramView) {
    try {
      Uri uri = Uri.parse(launcherActivity.getApplicationContext().getString(StringRes.termsUrl));
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(uri);
      launcherActivity.startActivity(intent);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void onConsentClick(View paramView) {
    try {
      SharedPreferences sharedPreferences = PreferenceHelper.getPreferences(launcherActivity.getApplicationContext());
      SharedPreferences.Editor editor = sharedPreferences.edit();
      // can_request_ads is written false before the consent form shows, so it reads false while
      // the form is open. apply() updates the in-memory preferences at once and writes to disk in
      // the background.
      editor.putBoolean("can_request_ads", false);
      editor.apply();
      // AdsConsentListener receives this helper and the same SharedPreferences instance that was
      // just edited.
      NameArtApplication.getInstance().getConsent().showConsentForm(launcherActivity, new AdsConsentListener(this, sharedPreferences));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Same VIEW-intent flow as the support page, used for the more-apps page.
   */
  private void onMoreAppsClick(View paramView) {
    try {
      Uri uri = Uri.parse(launcherActivity.getApplicationContext().getString(StringRes.moreAppsUrl));
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(uri);
      launcherActivity.startActivity(intent);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Each chip swaps context for one set to its language, records the code, and reapplies all
   * localized strings. previousFontName keeps the code that was in effect before the switch.
   */
  private void onLanguageChecked(ChipGroup paramChipGroup, int paramInt) {
    // Each branch replaces context with the result of setLocale, then records the code and
    // reapplies strings. The inner catch keeps a failing branch from skipping updateChipSelection.
    // Example: checking chipFrench sets a French context and languageCode FRENCH, then updates the
    // chips. An id that matches no chip throws IllegalStateException, which the outer catch
    // prints, so context stays unchanged and updateChipSelection is skipped.
    try {
      launcherActivity.previousFontName = launcherActivity.languageCode;
      if (paramInt == ViewIds.chipSpanish) {
        try {
          launcherActivity.context = LocaleHelper.setLocale(launcherActivity.context, LanguageCode.SPANISH);
          launcherActivity.languageCode = LanguageCode.SPANISH;
          launcherActivity.applyLocalizedStrings();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      } else if (paramInt == ViewIds.chipFrench) {
        try {
          launcherActivity.context = LocaleHelper.setLocale(launcherActivity.context, LanguageCode.FRENCH);
          launcherActivity.languageCode = LanguageCode.FRENCH;
          launcherActivity.applyLocalizedStrings();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      } else if (paramInt == ViewIds.chipItalian) {
        try {
          launcherActivity.context = LocaleHelper.setLocale(launcherActivity.context, LanguageCode.ITALIAN);
          launcherActivity.languageCode = LanguageCode.ITALIAN;
          launcherActivity.applyLocalizedStrings();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      } else if (paramInt == ViewIds.chipPortuguese) {
        try {
          launcherActivity.context = LocaleHelper.setLocale(launcherActivity.context, LanguageCode.PORTUGUESE);
          launcherActivity.languageCode = LanguageCode.PORTUGUESE;
          launcherActivity.applyLocalizedStrings();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      } else if (paramInt == ViewIds.chipGerman) {
        try {
          launcherActivity.context = LocaleHelper.setLocale(launcherActivity.context, LanguageCode.GERMAN);
          launcherActivity.languageCode = LanguageCode.GERMAN;
          launcherActivity.applyLocalizedStrings();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      } else if (paramInt == ViewIds.chipHindi) {
        try {
          launcherActivity.context = LocaleHelper.setLocale(launcherActivity.context, LanguageCode.HINDI);
          launcherActivity.languageCode = LanguageCode.HINDI;
          launcherActivity.applyLocalizedStrings();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      } else if (paramInt == ViewIds.chipChinese) {
        try {
          launcherActivity.context = LocaleHelper.setLocale(launcherActivity.context, LanguageCode.CHINESE);
          launcherActivity.languageCode = LanguageCode.CHINESE;
          launcherActivity.applyLocalizedStrings();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      } else if (paramInt == ViewIds.chipKorean) {
        try {
          launcherActivity.context = LocaleHelper.setLocale(launcherActivity.context, LanguageCode.KOREAN);
          launcherActivity.languageCode = LanguageCode.KOREAN;
          launcherActivity.applyLocalizedStrings();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      } else if (paramInt == ViewIds.chipIndonesian) {
        try {
          launcherActivity.context = LocaleHelper.setLocale(launcherActivity.context, LanguageCode.INDONESIAN);
          launcherActivity.languageCode = LanguageCode.INDONESIAN;
          launcherActivity.applyLocalizedStrings();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      } else if (paramInt == ViewIds.chipJapanese) {
        try {
          launcherActivity.context = LocaleHelper.setLocale(launcherActivity.context, LanguageCode.JAPANESE);
          launcherActivity.languageCode = LanguageCode.JAPANESE;
          launcherActivity.applyLocalizedStrings();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      } else if (paramInt == ViewIds.chipBengali) {
        try {
          launcherActivity.context = LocaleHelper.setLocale(launcherActivity.context, LanguageCode.BENGALI);
          launcherActivity.languageCode = LanguageCode.BENGALI;
          launcherActivity.applyLocalizedStrings();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      } else if (paramInt == ViewIds.chipThai) {
        try {
          launcherActivity.context = LocaleHelper.setLocale(launcherActivity.context, LanguageCode.THAI);
          launcherActivity.languageCode = LanguageCode.THAI;
          launcherActivity.applyLocalizedStrings();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      } else if (paramInt == ViewIds.chipTurkish) {
        try {
          launcherActivity.context = LocaleHelper.setLocale(launcherActivity.context, LanguageCode.TURKISH);
          launcherActivity.languageCode = LanguageCode.TURKISH;
          launcherActivity.applyLocalizedStrings();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      } else if (paramInt == ViewIds.chipEnglish) {
        try {
          launcherActivity.context = LocaleHelper.setLocale(launcherActivity.context, LanguageCode.ENGLISH);
          launcherActivity.languageCode = LanguageCode.ENGLISH;
          launcherActivity.applyLocalizedStrings();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      } else {
        throw new IllegalStateException("Unexpected value: " + paramInt);
      }
      // Runs only when nothing escaped the branches above, with languageCode already holding the
      // new code.
      launcherActivity.updateChipSelection(launcherActivity.chipGroupView);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Opens an app's store page through a market link. When no app can handle it, the storeNotFound
   * toast is shown, with its text taken from context so it follows the chosen language. Any other
   * exception is only printed.
   */
  private void onBirthdayAppClick(View paramView) {
    try {
      Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.birthday.wishes.maker"));
      launcherActivity.startActivity(intent2);
    } catch (ActivityNotFoundException activityNotFoundException) {
      activityNotFoundException.printStackTrace();
      try {
        Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.birthday.wishes.maker"));
        launcherActivity.startActivity(intent2);
      } catch (ActivityNotFoundException activityNotFoundException2) {
        activityNotFoundException2.printStackTrace();
        Toast.makeText(launcherActivity.getApplicationContext(), (launcherActivity.context).getResources().getString(StringRes.storeNotFound), Toast.LENGTH_SHORT).show();
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * infoDialog counterpart of onClearTextClick. It closes the dialog and resets focus only if the
   * field is focused or shows its cursor. It then empties the field and sets currentTitle to null
   * after setText.
   */
  private void onClearPhotoTextClick(View paramView) {
    try {
      if (launcherActivity.infoDialog.isShowing())
        launcherActivity.infoDialog.dismiss();
      if (launcherActivity.nameEditText.hasFocus() || launcherActivity.nameEditText.isCursorVisible())
        launcherActivity.resetSearchFocus();
      launcherActivity.nameEditText.setText("");
      launcherActivity.currentTitle = null;
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Same store-page flow as onBirthdayAppClick, for a different app.
   */
  private void onRomanticFramesClick(View paramView) {
    try {
      Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.sampledev.romantic.photo.frames"));
      launcherActivity.startActivity(intent2);
    } catch (ActivityNotFoundException activityNotFoundException) {
      activityNotFoundException.printStackTrace();
      try {
        Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.sampledev.romantic.photo.frames"));
        launcherActivity.startActivity(intent2);
      } catch (ActivityNotFoundException activityNotFoundException2) {
        activityNotFoundException2.printStackTrace();
        Toast.makeText(launcherActivity.getApplicationContext(), (launcherActivity.context).getResources().getString(StringRes.storeNotFound), Toast.LENGTH_SHORT).show();
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Same store-page flow as onBirthdayAppClick, for a different app.
   */
  private void onFunnyPhotoEditorClick(View paramView) {
    try {
      Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=org.samplestudio.funny_photo_editor"));
      launcherActivity.startActivity(intent2);
    } catch (ActivityNotFoundException activityNotFoundException) {
      activityNotFoundException.printStackTrace();
      try {
        Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=org.samplestudio.funny_photo_editor"));
        launcherActivity.startActivity(intent2);
      } catch (ActivityNotFoundException activityNotFoundException2) {
        activityNotFoundException2.printStackTrace();
        Toast.makeText(launcherActivity.getApplicationContext(), (launcherActivity.context).getResources().getString(StringRes.storeNotFound), Toast.LENGTH_SHORT).show();
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Same store-page flow as onBirthdayAppClick, for a different app.
   */
  private void onDiaryClick(View paramView) {
    try {
      Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.diary"));
      launcherActivity.startActivity(intent2);
    } catch (ActivityNotFoundException activityNotFoundException) {
      activityNotFoundException.printStackTrace();
      try {
        Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.diary"));
        launcherActivity.startActivity(intent2);
      } catch (ActivityNotFoundException activityNotFoundException2) {
        activityNotFoundException2.printStackTrace();
        Toast.makeText(launcherActivity.getApplicationContext(), (launcherActivity.context).getResources().getString(StringRes.storeNotFound), Toast.LENGTH_SHORT).show();
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Same store-page flow as onBirthdayAppClick, for a different app.
   */
  private void onVoiceDiaryClick(View paramView) {
    try {
      Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.voicediary"));
      launcherActivity.startActivity(intent2);
    } catch (ActivityNotFoundException activityNotFoundException) {
      activityNotFoundException.printStackTrace();
      try {
        Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.voicediary"));
        launcherActivity.startActivity(intent2);
      } catch (ActivityNotFoundException activityNotFoundException2) {
        activityNotFoundException2.printStackTrace();
        Toast.makeText(launcherActivity.getApplicationContext(), (launcherActivity.context).getResources().getString(StringRes.storeNotFound), Toast.LENGTH_SHORT).show();
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Same store-page flow as onBirthdayAppClick, for a different app.
   */
  private void onVoiceChangerClick(View paramView) {
    try {
      Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.funny.voice.changer"));
      launcherActivity.startActivity(intent2);
    } catch (ActivityNotFoundException activityNotFoundException) {
      activityNotFoundException.printStackTrace();
      try {
        Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.funny.voice.changer"));
        launcherActivity.startActivity(intent2);
      } catch (ActivityNotFoundException activityNotFoundException2) {
        activityNotFoundException2.printStackTrace();
        Toast.makeText(launcherActivity.getApplicationContext(), (launcherActivity.context).getResources().getString(StringRes.storeNotFound), Toast.LENGTH_SHORT).show();
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Step 2 stores 2 before the glow-art open.
   */
  private void onStepTwoClick(View paramView) {
    launcherActivity.pendingAction = 2;
    launcherActivity.openGlowArtWithPermission();
  }

  /**
   * Step 3 stores 3 before showing the offline tab.
   */
  private void onStepThreeClick(View paramView) {
    launcherActivity.pendingAction = 3;
    launcherActivity.showOfflineTabWithPermission();
  }

  /**
   * Step 4 is also reached from contentLayout through onStepFourRetryClick. That handler stores
   * the same 4 and calls the same method inside a try/catch.
   */
  private void onStepFourClick(View paramView) {
    launcherActivity.pendingAction = 4;
    launcherActivity.openTemplateDownloadWithPermission();
  }

  /**
   * From step 5 on, each handler wraps its call in a try/catch that only prints the exception.
   */
  private void onStepFiveClick(View paramView) {
    try {
      launcherActivity.pendingAction = 5;
      launcherActivity.openAlphabetsFancyWithPermission();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Step 17 stores 17 and calls runDeferredUpdate rather than a permission-named open.
   */
  private void onStepSeventeenClick(View view) {
    try {
      launcherActivity.pendingAction = 17;
      launcherActivity.runDeferredUpdate();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void onStepFourRetryClick(View view) {
    try {
      launcherActivity.pendingAction = 4;
      launcherActivity.openTemplateDownloadWithPermission();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Step 6 stores 6 before the cover download open.
   */
  private void onStepSixClick(View paramView) {
    try {
      launcherActivity.pendingAction = 6;
      launcherActivity.openCoverDownloadWithPermission();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Steps 7 to 10 follow the same pattern, each with its own code and its own open method.
   */
  private void onStepSevenClick(View paramView) {
    try {
      launcherActivity.pendingAction = 7;
      launcherActivity.openPhotoInTextDownloadWithPermission();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void onStepEightClick(View paramView) {
    try {
      launcherActivity.pendingAction = 8;
      launcherActivity.openSmokeArtDownloadWithPermission();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void onStepNineClick(View paramView) {
    try {
      launcherActivity.pendingAction = 9;
      launcherActivity.openProfileBackgroundDownloadWithPermission();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void onStepTenClick(View paramView) {
    try {
      launcherActivity.pendingAction = 10;
      launcherActivity.openVisitingCardDownloadWithPermission();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Closes the drawer only when the activity's isDrawerOpen flag is set. When the flag is false,
   * the click does nothing.
   */
  private void onAdRetryClick(View paramView) {
    try {
      if (launcherActivity.isDrawerOpen)
        launcherActivity.drawerLayout.closeDrawer(launcherActivity.scrollContainer);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Closes the drawer without checking isDrawerOpen.
   */
  private void refreshAds() {
    launcherActivity.drawerLayout.closeDrawer(launcherActivity.scrollContainer);
  }

  /**
   * Each click posts a new delayed task to the main looper, so closeDrawer runs 300 ms later on
   * the main thread. Several quick clicks queue several closes.
   */
  private void onDelayedRefresh(View view) {
    new Handler(Looper.getMainLooper()).postDelayed(() -> refreshAds(), 300L);
  }

  /**
   * Photo-text counterpart of onNextClick for infoDialog. A null currentTitle or a blank
   * selectedFontName gives the enterName toast before anything closes; otherwise the keyboard and
   * the dialog close first.
   */
  private void onConfirmPhotoTextClick(View paramView) {
    try {
      if (launcherActivity.currentTitle != null) {
        if (launcherActivity.selectedFontName.trim().length() == 0) {
          Toast.makeText(launcherActivity.getApplicationContext(), (launcherActivity.context).getResources().getString(StringRes.enterName), Toast.LENGTH_SHORT).show();
          return;
        }
        launcherActivity.toggleSearchKeyboard();
        if (launcherActivity.infoDialog.isShowing())
          launcherActivity.infoDialog.dismiss();
        // Same letters-only strip and non-empty check as tab 2 of onNextClick. Example: "Mia 7"
        // becomes "Mia", passes, and textCount is 3.
        launcherActivity.currentTitle = (launcherActivity.currentTitle).replaceAll("[^a-zA-Z]+", "");
        if ((launcherActivity.currentTitle).matches("^[A-Za-z0-9. ]+$")) {
          Intent intent2 = new Intent(launcherActivity.getApplicationContext(), TextActivity.class);
          intent2.putExtra("final_name", launcherActivity.currentTitle);
          intent2.putExtra("select_position", launcherActivity.clickedIndex);
          intent2.putExtra("textCount", (launcherActivity.currentTitle).length());
          // isPhotoText is always false from this handler, and horizontalStyle carries
          // isDefaultSelection.
          intent2.putExtra("isPhotoText", false);
          intent2.putExtra("horizontalStyle", launcherActivity.isDefaultSelection);
          launcherActivity.startActivity(intent2);
          // TextActivity is started without a request code. The field and currentTitle are then
          // cleared.
          launcherActivity.nameEditText.setText("");
          launcherActivity.currentTitle = null;
          return;
        }
        Toast.makeText(launcherActivity.getApplicationContext(), (launcherActivity.context).getResources().getString(StringRes.invalidName), Toast.LENGTH_SHORT).show();
        return;
      }
      Toast.makeText(launcherActivity.getApplicationContext(), (launcherActivity.context).getResources().getString(StringRes.enterName), Toast.LENGTH_SHORT).show();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public void onTextReceived(String result) {
  }

  @Override
  public void onError(Throwable t) {

  }

  /**
   * The cast needs every item to be a String. Any other type throws ClassCastException from here.
   */
  @Override
  public void onNext(Object item) {
    onTextReceived((String) item);
  }
}
