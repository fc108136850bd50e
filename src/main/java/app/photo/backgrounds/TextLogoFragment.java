/*
 * Shows a four-column vertical grid of text logo templates. The "txt" argument picks which
 * AssetCatalog array fills it, and ResourceGridAdapter receives that array with the TEXT_LOGOS tab
 * and the same mode number.
 */
package app.photo.backgrounds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.EditorConfig;

import adapter.ResourceGridAdapter;

import app.resources.AssetCatalog;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Grid of text logo templates.
 */
public class TextLogoFragment extends Fragment {

	/**
	 * Keeps 0 when there are no arguments, and 0 falls to the default case below.
	 */
	private int textMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bundle args = getArguments();
			if (args != null) {
				// 1 is used when the key is absent.
				textMode = args.getInt("txt", 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.textLogoFragment, container,
				false);
		try {
			RecyclerView recyclerView = v.findViewById(ViewIds.textLogoRecycler);
			recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
			Integer[] textArray = null;
			// Any value outside 1 to 4 shows the first set.
			switch (textMode){
				case 1:
					textArray = AssetCatalog.textLogosOne;
					break;
				case 2:
					textArray = AssetCatalog.textLogosTwo;
					break;
				case 3:
					textArray = AssetCatalog.textLogosThree;
					break;
				case 4:
					textArray = AssetCatalog.textLogosFour;
					break;
				default:
					textArray = AssetCatalog.textLogosOne;
					break;
			}
			ResourceGridAdapter recyclerViewAdapter = new ResourceGridAdapter(getContext(),
					EditorConfig.MenuTab.TEXT_LOGOS,
					textArray,textMode);
			recyclerView.setAdapter(recyclerViewAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
}
