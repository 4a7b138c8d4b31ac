/*
 * Stand-in for PhotoCropper's CropParams (org.hybridsquad.android.library), a library no registry
 * serves. uri is where the photo is taken and the crop is written: by default a file in the
 * external storage directory.
 */
package org.hybridsquad.android.library;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class CropParams {

	public Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "crop_cache_file.jpg"));
	public int outputX = 300;
	public int outputY = 300;
}
