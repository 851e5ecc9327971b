// Stand-in for the pickmedialib library's picker contract (com.quexin.pickmedialib.result.contract.MediaPickerContract).
package com.quexin.pickmedialib.result.contract;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import com.quexin.pickmedialib.data.MediaPickerResult;
import com.quexin.pickmedialib.model.MediaModel;
import com.quexin.pickmedialib.model.MediaPickerParameter;

import java.util.ArrayList;

/**
 * Opens the system's picker for the parameter's type (several files allowed when max > 1) and
 * turns its answer into a result that echoes the request code. Picked means at least min files
 * came back; more than max are cut off.
 */
public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {

    private MediaPickerParameter parameter = new MediaPickerParameter();
    private Context context;

    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        this.context = context.getApplicationContext();
        this.parameter = input;
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType(input.getType())
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.getMax() > 1);
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        ArrayList<MediaModel> models = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null) {
            ClipData clip = intent.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && models.size() < parameter.getMax(); i++) {
                    ClipData.Item item = clip.getItemAt(i);
                    models.add(new MediaModel(toPath(item.getUri() != null ? item.getUri() : Uri.parse(String.valueOf(item.getText())))));
                }
            } else if (intent.getData() != null) {
                models.add(new MediaModel(toPath(intent.getData())));
            }
        }
        return new MediaPickerResult(parameter.getRequestCode(), !models.isEmpty() && models.size() >= parameter.getMin(), models);
    }

    /** A file path for a file URI or a plain path; for a content URI, the media store's file path. */
    private String toPath(Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
        } catch (RuntimeException ignored) {
            // the provider has no file path column
        }
        return uri.toString();
    }
}
