/*
 * Shows a five-column grid of background choices for one category, taken from the "from" argument.
 * For image categories it builds ArtItem entries from bundled resource ids and from remote URLs,
 * and checks the category's storage folders for files already downloaded. Tapping a local item
 * reports its path to the Listener. Tapping a remote item first runs a DownloadTaskHelper task
 * that saves the full image and its icon as PNG files, updates the item and then reports it. In
 * "Color" mode the grid shows palette colors instead: cell 0 asks the host to pick, and cell 1
 * opens a ColorPickerDialog. The loading flag blocks taps while a download runs, and
 * EditorConfig.isFlagged records that a color was set, so the host gets onColorPickerDismissed
 * before the next image is reported.
 */
package app.photo.backgrounds;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.layoutManager.GridLayoutManagerWrapper;

import app.resources.AssetCatalog;
import app.resources.ColorRes;
import app.resources.DownloadTaskHelper;
import app.resources.LayoutIds;
import app.resources.ArtItem;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import app.network.ContentServer;
import app.network.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import dialog.ColorPickerDialog;

/**
 * Fragment that lists the background images or colors of one category.
 */
public class BackgroundPickerFragment extends Fragment {

	/** Category type from caller. */
	private String category;
	/** Application context used for views, toasts and storage paths. */
	private Context context;
	/** Host activity, used for color picker dialogs. */
	private Activity activity;
	/** Directory used for full-size images. */
	private File imageDir;
	/** Directory used for icon assets. */
	private File iconDir;
	/** Default recycler item layout params. */
	private LinearLayout.LayoutParams itemLayoutParams;
	/** Default selection index. */
	private final int selectedPosition = -1;
	/** Directory path for full-size images. */
	private String imageDirPath;
	/** Directory path for icon assets. */
	private String iconDirPath;
	/** Remote image URLs. */
	private String[] thumbUrls;
	/** Bundled icon resource IDs. */
	private Integer[] fullResIds;
	/** Remote icon URLs. */
	private String[] fullUrls;
	/** Bundled image resource IDs. */
	private Integer[] thumbResIds;
	/** Adapter for the options list. */
	private ItemAdapter adapter;
	/** Items displayed in the grid. */
	private final ArrayList items = new ArrayList<>();
	/** Listener for background actions. */
	private Listener listener;
	/** Progress overlay card. */
	private CardView progressCard;
	/** Whether a download is in progress. */
	private boolean loading;
	/** Pending download task, if any. */
	private DownloadTaskHelper.DownloadCallback downloadTask=null;
	/** Indicates the last download failed. */
	private boolean downloadFailed=false;

	/**
	 * Callback interface for background selection events.
	 */
	public interface Listener {
		/**
		 * Called when a background is selected.
		 */
		void onBackgroundSelected(String uri);
		/**
		 * Called when a solid color is selected.
		 */
		void setBackgroundColor(int color);

		/**
		 * Called when the first cell of the color grid is tapped.
		 */
		void onPickRequested();

		/**
		 * Called before an image background is reported, but only while EditorConfig.isFlagged
		 * shows that a color was set since the last image.
		 */
		void onColorPickerDismissed();
	}

	/**
	 * Starts downloading the selected item if a network connection is available.
	 */
	private void downloadItem(int position, CardView card) {
		// Stores the tapped cell's overlay so the download callback can hide it, whatever the
		// outcome.
		progressCard = card;
		try {
			// With no connection only a toast is shown. loading stays false, so the cell can be
			// tapped again.
			if (NetworkUtils.isNetworkConnected(context)) {
				startDownloadTask(position);
			} else {
				Toast.makeText(context, context.getResources().getString(StringRes.noInternetMessage), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Errors from the connectivity check or from starting the task are printed and
			// swallowed.
			e.printStackTrace();
		}
	}

	/**
	 * The callback captures position. It is created only when no task is pending, and
	 * onDownloadFinished sets it back to null.
	 */
	private void startDownloadTask(int position) {
		if (downloadTask == null) {
			// Set before the task runs so onThumbClick rejects every tap until onDownloadFinished
			// clears it.
			loading = true;
			progressCard.setVisibility(View.VISIBLE);
			downloadTask = new DownloadTaskHelper.DownloadCallback() {
				/** Downloads the full-size
				 * and icon images for the given position, saving them to local storage.
				 * @return Pair containing the icon and full-size local file paths, or null on failure
				 */
				@Override
				public Pair doInBackground() {
					// Declared outside the try so the outer catch can delete partly written files.
					File f = null;
					File f2 = null;
					try {
						// For a downloadRequired item the path is still a thumbUrls entry, which
						// ContentServer.url turns into a full address.
						URL imgUrl =
								new URL(ContentServer.url(((ArtItem) items.get(position)).getPath().toString()));
						Bitmap bm = imaging.BitmapLoader.decodeStream(imgUrl.openStream(),
								((ArtItem) items.get(position)).getPath().toString());
						// Creates the folder again in case it was removed after onCreateView.
						imageDir.mkdirs();
						// The local name is the text after the last slash, e.g. "x/y/z.png" gives
						// "z.png". With no slash, lastIndexOf returns -1 and the whole string is
						// used.
						f = new File(
								imageDir,
								((ArtItem) items.get(position)).getPath().toString().substring(
										((ArtItem) items.get(position)).getPath().toString().
												lastIndexOf("/") + 1));
						// Removes an existing file of the same name so the new bitmap is written
						// from scratch.
						if (f.exists()) {
							f.delete();
						}
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(f);
							// Always re-encodes as PNG, whatever the source format. A false return
							// from compress becomes an IOException so the cleanup below runs.
							if (!bm.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
								throw new IOException("Bitmap could not be written");
							}
						} catch (Exception e2) {
							e2.printStackTrace();
							if (f.exists()) {
								// downloadFailed takes the result of delete, so it is true only
								// when the partial file was removed.
								downloadFailed = f.delete();
							}
							// Rethrown so the outer catch turns the failure into a null result.
							throw e2;
						} finally {
							if (fos != null) {
								try {
									// A failure to close is only logged, and the written file is
									// kept.
									fos.close();
								} catch (IOException e3) {
									e3.printStackTrace();
								}
							}
						}
						// The icon is fetched the same way into iconDir, but only after the full
						// image has been saved.
						URL imgUrl2 =
								new URL(ContentServer.url(((ArtItem) items.get(position)).getThumbnail().toString()));
						Bitmap bm2 = imaging.BitmapLoader.decodeStream(imgUrl2.openStream(),
								((ArtItem) items.get(position)).getThumbnail().toString());
						iconDir.mkdirs();
						f2 = new File(
								iconDir,
								((ArtItem) items.get(position)).getThumbnail().toString().substring(
										((ArtItem) items.get(position)).getThumbnail().toString().
												lastIndexOf("/") + 1));
						if (f2.exists()) {
							f2.delete();
						}
						FileOutputStream fos2 = null;
						try {
							fos2 = new FileOutputStream(f2);
							if (!bm2.compress(Bitmap.CompressFormat.PNG, 100, fos2)) {
								throw new IOException("Bitmap could not be written");
							}
						} catch (Exception e4) {
							e4.printStackTrace();
							if (f2.exists()) {
								downloadFailed = f2.delete();
							}
							throw e4;
						} finally {
							if (fos2 != null) {
								try {
									fos2.close();
								} catch (IOException e5) {
									e5.printStackTrace();
								}
							}
						}
						// The pair order matters: first is the icon path and second the full-image
						// path, and onDownloadFinished reads them in that order.
						return new Pair<>(f2.getAbsolutePath(), f.getAbsolutePath());
					} catch (Exception e) {
						// Deletes the full image if it exists. The icon is deleted and
						// downloadFailed set only inside that branch.
						if ((f != null) && (f.exists())) {
							f.delete();
							if ((f2 != null) && (f2.exists())) {
								f2.delete();
							}
							downloadFailed = true;
						}
						e.printStackTrace();
						// A null result makes onDownloadFinished show the download error toast.
						return null;
					}
				}

				/**
				 * Updates the UI and the selection after a download completes.
				 */
				public void onDownloadFinished(Pair result) {
					try {
						// The pending task is cleared and the progress card hidden before the
						// result is read. A failed download (null) only shows its message, and
						// the picker is left ready for the next download.
						downloadTask = null;
						loading = false;
						progressCard.setVisibility(View.GONE);
						if (result == null) {
							Toast.makeText(context, StringRes.download_error, Toast.LENGTH_SHORT).show();
						} else if ((result.first != null) && (result.second != null)) {
							if (adapter != null) {
								// The adapter holds the same ArtItem objects as this list, so
								// changing this item also changes what the adapter binds.
								ArtItem bg = (ArtItem) items.get(position);
								// downloadRequired false sends later taps on this cell down
								// onThumbClick's direct selection path.
								bg.setRecentlyDownloaded(true);
								bg.setDownloadRequired(false);
								// Both values are now absolute local paths. Because they are built
								// under EditorConfig.appName, bindItem loads the thumbnail as a
								// file.
								bg.setPath((String) result.second);
								bg.setThumbnail((String) result.first);
								// Rebinds only this cell so it shows the local thumbnail.
								adapter.notifyItemChanged(position);
								if (listener == null) {
									// requireActivity throws if the fragment is detached, and the
									// cast throws if the host does not implement Listener. Both
									// are caught below.
									listener = (Listener) BackgroundPickerFragment.this.requireActivity();
								}
								if (listener != null) {
									listener.onBackgroundSelected(bg.getPath().toString());
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute(Object result) {
					// The entry point DownloadTaskHelper calls with the result of doInBackground.
					// It forwards that result to onDownloadFinished.
					onDownloadFinished((Pair) result);
				}
			};
		}
		DownloadTaskHelper.execute(downloadTask);
	}

	/**
	 * Keeps the host activity when the fragment is attached.
	 */
	@Override
	public void onAttach(Context context) {
		// Keeps the activity for the color dialog and for resource lookups in onItemClick. It
		// stays null when the context is not an Activity.
		super.onAttach(context);
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}

	/**
	 * Creates and sets up item list on child view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			// The arguments must carry "from". If they don't, category stays null and the switch
			// below throws.
			category = args.getString("from");
		}
		View v = inflater.inflate(LayoutIds.backgroundPickerFragment, container, false);
		// Toasts, storage paths and Glide loads use the application context rather than the
		// view's.
		context = v.getContext().getApplicationContext();
		RecyclerView recyclerView = v.findViewById(ViewIds.backgroundRecycler);
		recyclerView.setLayoutManager(new GridLayoutManagerWrapper(context, 5));
		DisplayMetrics display = getResources().getDisplayMetrics();
		int deviceWidth = display.widthPixels;
		// Each cell is a square a fifth of the screen wide, e.g. 1080 px gives 216×216.
		int deviceWidth4 = deviceWidth / 5;
		itemLayoutParams = new LinearLayout.LayoutParams(deviceWidth4, deviceWidth4);
		// Picks the two storage folders and the four arrays. "Color" and unknown values match no
		// case and leave them null.
		switch (category) {
			case "Love":
				imageDirPath = EditorConfig.getStoragePath(context) + "/" + EditorConfig.appName + "/.Love";
				iconDirPath = EditorConfig.getStoragePath(context)+"/"+EditorConfig.appName+"/.LoveIcons";
				thumbUrls = AssetCatalog.loveBgUrls;
				thumbResIds = AssetCatalog.integerIdsNineteenth;
				fullResIds = AssetCatalog.integerIdsTwentieth;
				fullUrls = AssetCatalog.loveBgIconUrls;
				break;
			case "Flower":
				imageDirPath = EditorConfig.getStoragePath(context) + "/" + EditorConfig.appName + "/.Flower";
				iconDirPath = EditorConfig.getStoragePath(context)+"/"+EditorConfig.appName+"/.FlowerIcons";
				thumbUrls = AssetCatalog.flowerBgUrls;
				thumbResIds = AssetCatalog.integerIdsSeventeenth;
				fullResIds = AssetCatalog.integerIdsEighteenth;
				fullUrls = AssetCatalog.flowerBgIconUrls;
				break;
			case "Concept":
				imageDirPath = EditorConfig.getStoragePath(context) + "/" + EditorConfig.appName + "/" + ".Concept";
				iconDirPath = EditorConfig.getStoragePath(context)+"/"+EditorConfig.appName+"/"+".ConceptIcons";
				thumbUrls=AssetCatalog.conceptBgUrls;
				thumbResIds = AssetCatalog.conceptBgIds;
				fullResIds = AssetCatalog.conceptBgIconIds;
				fullUrls = AssetCatalog.conceptBgIconUrls;
				break;
			case "Pattern":
				imageDirPath = EditorConfig.getStoragePath(context) + "/" + EditorConfig.appName + "/" + ".Pattern";
				iconDirPath = EditorConfig.getStoragePath(context)+"/"+EditorConfig.appName+"/"+".PatternIcons";
				thumbUrls=AssetCatalog.patternBgUrls;
				thumbResIds = AssetCatalog.patternBgIds;
				fullResIds = AssetCatalog.patternBgIconIds;
				fullUrls = AssetCatalog.patternBgIconUrls;
				break;
			case "Paint":
				imageDirPath = EditorConfig.getStoragePath(context) + "/" + EditorConfig.appName + "/" + ".Paint";
				iconDirPath = EditorConfig.getStoragePath(context)+"/"+EditorConfig.appName+"/"+".PaintIcons";
				thumbUrls=AssetCatalog.paintBgUrls;
				thumbResIds = AssetCatalog.integerIdsTwentyFirst;
				fullResIds = AssetCatalog.integerIdsTwentySecond;
				fullUrls = AssetCatalog.paintBgIconUrls;
				break;
		}
		// The field outlives the view, so entries from an earlier onCreateView are dropped first.
		items.clear();
		if (!category.equals("Color")) {
			imageDir = new File(imageDirPath);
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}
			iconDir = new File(iconDirPath);
			if (!iconDir.exists()) {
				iconDir.mkdirs();
			}
			// Bundled items are added only when the category has remote icon URLs.
			if (fullUrls != null) {
				if ((thumbResIds != null) && (thumbResIds.length > 0)) {
					// Bundled items come first, as decimal resource-id strings: path from
					// thumbResIds, thumbnail from fullResIds. fullResIds must be at least as long
					// as thumbResIds.
					for (int i = 0; i < thumbResIds.length; i++) {
						ArtItem background = new ArtItem();
						background.setPath(String.valueOf(thumbResIds[i]));
						background.setThumbnail(String.valueOf(fullResIds[i]));
						background.setDownloadRequired(false);
						items.add(background);
					}
				}
				// Only ".jpg" names in the icon folder count as downloaded. startDownloadTask
				// keeps the URL's own file name, so its files match only when that name ends in
				// ".jpg".
				FilenameFilter fileNameFilter = (dir, name) -> name.endsWith(".jpg");
				String[] fileNames = iconDir.list(fileNameFilter);
				if ((fileNames != null) && (fileNames.length != 0)) {
					boolean found = false;
					// For each remote index, looks for a stored icon whose name ends the URL's
					// seventh slash-separated segment (index 6). thumbUrls and fullUrls must line
					// up by index and have at least seven segments.
					for (int i1 = 0; i1 < fullUrls.length; i1++) {
						for (String fileName : fileNames) {
							if (fullUrls[i1].split("/")[6].endsWith(fileName)) {
								found = true;
								ArtItem background2 = new ArtItem();
								background2.setThumbnail(iconDir.getAbsolutePath() + "/" + fileName);
								String fileName2 = thumbUrls[i1].split("/")[6];
								String imagePath = imageDir.getAbsolutePath() + "/" + fileName2;
								// Both files are present, so the item is local. With only the icon
								// present, the entry stays remote and is downloaded again.
								if (new File(imagePath).exists()) {
									background2.setPath(imagePath);
									background2.setDownloadRequired(false);
									items.add(background2);
								} else {
									ArtItem background3 = new ArtItem();
									background3.setPath(thumbUrls[i1]);
									background3.setThumbnail(fullUrls[i1]);
									background3.setDownloadRequired(true);
									items.add(background3);
								}
								// Stops at the first matching file, so each URL adds exactly one
								// item.
								break;
							}
						}
						if (!found) {
							ArtItem background4 = new ArtItem();
							background4.setPath(thumbUrls[i1]);
							background4.setThumbnail(fullUrls[i1]);
							background4.setDownloadRequired(true);
							items.add(background4);
						} else {
							// Reset so the next URL starts as not found.
							found = false;
						}
					}
				} else {
					// No stored icons, so every remote entry needs a download.
					for (int i2 = 0; i2 < fullUrls.length; i2++) {
						ArtItem background5 = new ArtItem();
						background5.setPath(thumbUrls[i2]);
						background5.setThumbnail(fullUrls[i2]);
						background5.setDownloadRequired(true);
						items.add(background5);
					}
				}
			}
			// The adapter copies the list, but into a new ArrayList holding the same ArtItem
			// objects.
			adapter = new ItemAdapter(context, items, false);
		} else {
			// In color mode the item count comes from AssetCatalog.paletteColorIds, not from a
			// list.
			adapter = new ItemAdapter(context, null, true);
		}
		recyclerView.setAdapter(adapter);
		return v;
	}

	/**
	 * Adapter responsible for binding background options and thumbnails.
	 */
	public class ItemAdapter extends RecyclerView.Adapter {
		/** Application context. */
		private final Context context;
		/** Shared image request options. */
		private final RequestOptions requestOptions;
		/** Items displayed in the grid. */
		private final ArrayList items = new ArrayList<>();
		/** Indicates this adapter is used for color options. */
		private final boolean colorMode;
		/** Previously selected position. */
		private int previousSelected;
		/** Currently selected position. */
		private int lastSelected;

		/**
		 * Called when the color changes in the dialog; nothing to do.
		 */
		private static void onColorChanged(int i) {
		}

		/**
		 * Called when the color dialog is cancelled; nothing to do.
		 */
		private static void onColorCancelled(DialogInterface dialogInterface, int i) {
		}

		/**
		 * Callback invoked when a color is confirmed in the dialog.
		 */
		private void onColorConfirmed(DialogInterface dialogInterface, int i, Integer[] integers) {
			// i is the confirmed color. The flag set after it makes the next image tap call
			// onColorPickerDismissed.
			try {
				if (listener == null) {
					listener = (Listener) BackgroundPickerFragment.this.requireActivity();
				}
				if (listener != null) {
					listener.setBackgroundColor(i);
				}
				EditorConfig.isFlagged = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		class ItemHolder extends RecyclerView.ViewHolder {

			CardView card;
			/**
			 * This cell's progress overlay, passed to downloadItem and hidden when the download
			 * ends.
			 */
			CardView optionCard;
			private final ImageView thumbView;
			TextView title;
			private final ImageView leftIcon;
			private final ImageView rightIcon;

			ItemHolder(View v) {
				super(v);
				thumbView = v.findViewById(ViewIds.itemThumb);
				card = v.findViewById(ViewIds.itemCard);
				optionCard = v.findViewById(ViewIds.itemProgressCard);
				title = v.findViewById(ViewIds.itemTitle);
				leftIcon = v.findViewById(ViewIds.itemLeftIcon);
				rightIcon = v.findViewById(ViewIds.itemRightIcon);
				RelativeLayout mainRelative = v.findViewById(ViewIds.itemContainer);
				// Gives every cell the square size computed in onCreateView, which runs before the
				// adapter is created.
				mainRelative.setLayoutParams(itemLayoutParams);
			}
		}

		/**
		 * Class constructor.
		 */
		public ItemAdapter(Context context, ArrayList items, boolean colorMode) {
			this.context = context;
			this.colorMode = colorMode;
			if (items != null) {
				this.items.addAll(items);
			}
			// The placeholder color shows until Glide finishes loading.
			requestOptions = (RequestOptions) new RequestOptions().placeholder(ColorRes.thumbPlaceholder);
		}

		@Override
		public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View root = BackgroundPickerFragment.this.getLayoutInflater().inflate(LayoutIds.backgroundItem, parent, false);
			return new ItemHolder(root);
		}

		public void bindItem(ItemHolder holder, int position) {
			try {
				// position indexes AssetCatalog.paletteColorIds. Cell 0 shows the pick icon, cell
				// 1 the picker icon, and later cells hide both icons.
				if (colorMode) {
					try {
						// position indexes AssetCatalog.paletteColorIds directly, so the first
						// two colors are also the backgrounds of the two action cells.
						holder.card.setCardBackgroundColor(AppCompatResources.getColorStateList(context, AssetCatalog.paletteColorIds[position]));
						holder.leftIcon.setVisibility(View.VISIBLE);
						holder.rightIcon.setVisibility(View.VISIBLE);
						holder.thumbView.setVisibility(View.INVISIBLE);
						holder.title.setVisibility(View.GONE);
						if (position == 0) {
							holder.rightIcon.setVisibility(View.VISIBLE);
							holder.rightIcon.setImageResource(ResourceIds.pickIcon);
						} else if (position == 1) {
							holder.leftIcon.setVisibility(View.VISIBLE);
							holder.leftIcon.setImageResource(ResourceIds.colorPickerIcon);
						} else {
							holder.leftIcon.setVisibility(View.INVISIBLE);
							holder.rightIcon.setVisibility(View.INVISIBLE);
						}
						// Color cells route taps to onItemClick.
						holder.card.setOnClickListener(v -> onItemClick(holder, v));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Reads the holder's current adapter position instead of the position
					// parameter.
					int imgHolderPos = holder.getAdapterPosition();
					ArtItem background = (ArtItem) items.get(imgHolderPos);
					// Remote thumbnails go through ContentServer.url. A local string containing
					// EditorConfig.appName is loaded as a file path, and any other string is
					// parsed as a resource id.
					if (background.isDownloadRequired()) {
						holder.title.setVisibility(View.GONE);
						// thumbnail(0.1f) shows a tenth-size version first while the full one
						// loads.
						Glide.with(context).load(ContentServer.url(background.getThumbnail())).thumbnail(0.1f).apply(requestOptions).into(holder.thumbView);
					} else {
						holder.title.setVisibility(View.GONE);
						if (background.getThumbnail().toString().contains(EditorConfig.appName)) {
							Glide.with(context).load(background.getThumbnail()).thumbnail(0.1f).apply(requestOptions).into(holder.thumbView);
						} else {
							Glide.with(context).load(
									Integer.parseInt(background.getThumbnail().toString())).thumbnail(0.1f).apply(requestOptions).into(holder.thumbView);
						}
					}
					holder.card.setOnClickListener(v -> onThumbClick(holder, v));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Handles clicks on color options, opening the color picker dialog for the second one.
		 */
		private void onItemClick(ItemHolder holder, View v) {
			// Cell 0 asks the host to pick, cell 1 opens the dialog, and later cells apply their
			// palette color at once.
			int position = holder.getAdapterPosition();
			if (position == 0) {
				try {
					holder.card.setContentDescription(activity.getResources().getString(StringRes.pickDescription));
					if (listener == null) {
						listener = (Listener) BackgroundPickerFragment.this.requireActivity();
					}
					if (listener != null) {
						listener.onPickRequested();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (position == 1) {
				try {
					holder.card.setContentDescription(activity.getResources().getString(StringRes.colorPickerDescription));
					ColorPickerDialog.with(activity).setTitle("Choose color").initialColor(-1).
							setOnColorChangedListener(
									ItemAdapter::onColorChanged).
							setPositiveButton("ok",
									this::onColorConfirmed).
							setNegativeButton("cancel",
									BackgroundPickerFragment.ItemAdapter::onColorCancelled).
							build().show();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} else {
				try {
					holder.card.setContentDescription(
							context.getResources().getString(StringRes.colorDescription) + (position - 1));
					EditorConfig.isFlagged = true;
					if (listener == null) {
						listener = (Listener) BackgroundPickerFragment.this.requireActivity();
					}
					if (listener != null) {
						// Resolves the palette resource id at the same index to a color int.
						listener.setBackgroundColor(BackgroundPickerFragment.this.getResources().getColor(AssetCatalog.paletteColorIds[position]));
					}
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
		}

		@Override
		public int getItemCount() {
			if (colorMode) {
				// The count includes the two action cells, which also hold palette entries.
				return AssetCatalog.paletteColorIds.length; // total number of items in the list
			} else {
				return items.size();
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((ItemHolder) holder, position);
		}

		/**
		 * Handles thumbnail click actions and notifies the listener.
		 */
		private void onThumbClick(ItemHolder holder, View v) {
			// While loading, every tap is refused, even on items already stored locally.
			if (loading) {
				Toast.makeText(context, context.getResources().getString(StringRes.downloadInProgressMessage), Toast.LENGTH_SHORT).
						show();
			} else {
				int position = holder.getAdapterPosition();
				// Sets the accessibility description with a one-based number, e.g. position 0 is
				// described as 1.
				switch (category) {
					case "Love":
						holder.card.setContentDescription(
								context.getResources().getString(StringRes.loveDescription) + (position + 1));
						break;
					case "Flower":
						holder.card.setContentDescription(
								context.getResources().getString(StringRes.flowerDescription) + (position + 1));
						break;
					case "Concept":
						holder.card.setContentDescription(
								context.getResources().getString(StringRes.conceptDescription) + (position + 1));
						break;
					case "Pattern":
						holder.card.setContentDescription(
								context.getResources().getString(StringRes.patternDescription) + (position + 1));
						break;
					case "Paint":
						holder.card.setContentDescription(
								context.getResources().getString(StringRes.paintDescription) + (position + 1));
						break;
				}
				ArtItem background = (ArtItem) items.get(position);
				// When a color was set last, the host is told before the image is reported, and
				// the flag is cleared.
				if (EditorConfig.isFlagged) {
					try {
						if (listener == null) {
							listener = (Listener) BackgroundPickerFragment.this.requireActivity();
						}
						if (listener != null) {
							listener.onColorPickerDismissed();
						}
						EditorConfig.isFlagged = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					// Remote items start a download; local items are reported at once.
					if (background.isDownloadRequired()) {
						downloadItem(position, holder.optionCard);
					} else {
						background.setRecentlyDownloaded(false);
						// Both fields start at 0. Rebinding the old and new positions lets both
						// cells redraw.
						previousSelected = lastSelected;
						lastSelected = position;
						holder.title.setVisibility(View.GONE);
						if (listener == null) {
							listener = (Listener) BackgroundPickerFragment.this.requireActivity();
						}
						if (listener != null) {
							listener.onBackgroundSelected(background.getPath().toString());
						}
						notifyItemChanged(previousSelected);
						notifyItemChanged(lastSelected);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sets the listener.
	 *
	 * @param listener background listener
	 */
	public void setListener(Listener listener) {
		// Once set, the requireActivity fallback is skipped.
		this.listener = listener;
	}
}
