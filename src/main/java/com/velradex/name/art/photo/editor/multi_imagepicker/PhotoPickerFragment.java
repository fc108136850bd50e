/*
 * Loads the device's photo folders once and shows them in a two-column grid. onCreate fills the
 * public folders list from PhotoLoader and retains the fragment. onCreateView builds the photo
 * adapter and the all-photos adapter from that list, so the getters return null until the view has
 * been created.
 */
package com.velradex.name.art.photo.editor.multi_imagepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerFragment extends Fragment {

    private AllPhotosAdapter allPhotosAdapter;
    private PhotoAdapter photoAdapter;
    /**
     * Public so the hosting activity can build its folder list from the same data.
     */
    public List<Folder> folders;


    public AllPhotosAdapter getAllPhotosAdapter() {
        return allPhotosAdapter;
    }
    public PhotoAdapter getPhotoAdapter() {
        return photoAdapter;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folders = new ArrayList<>();
        // Retaining keeps this instance when the activity is recreated, so onCreate and the load
        // do not run again on rotation.
        setRetainInstance(true);
        Bundle args = new Bundle();
        folders.clear();
        folders.addAll(new PhotoLoader(getActivity()).load());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_photo_picker, container, false);

        // Both adapters are built from the same folders list and are recreated each time the view
        // is.
        photoAdapter = new PhotoAdapter(getActivity(),folders);
        allPhotosAdapter = new AllPhotosAdapter(getActivity(),folders);



        RecyclerView photoList = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        // Shows photos in two columns.
        photoList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        photoList.setAdapter(photoAdapter);

        photoAdapter.setOnPhotoPickListener(new OnPhotoPickListener() {
        });




        return rootView;
    }
}
