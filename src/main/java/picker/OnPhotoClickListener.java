/*
 * A callback for a tap on a picker photo, carrying the photo and three position indexes as its
 * caller supplies them.
 */
package picker;

import com.velradex.name.art.photo.editor.multi_imagepicker.Photo;

/**
 * Told of a tap on a photo of the picker grid.
 */
public interface OnPhotoClickListener {

    void onPhotoClick(int position, Photo photo, int photoAdapterPosition, int photoPosition);
}
