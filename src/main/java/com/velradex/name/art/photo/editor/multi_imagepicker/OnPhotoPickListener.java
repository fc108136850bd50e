package com.velradex.name.art.photo.editor.multi_imagepicker;

/**
 * Listener PhotoPickerFragment sets on its PhotoAdapter; the fragment overrides nothing.
 */
public interface OnPhotoPickListener {
}
