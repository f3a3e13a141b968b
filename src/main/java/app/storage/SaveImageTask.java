/*
 * Saves an edited bitmap as a JPEG on a background thread while a non-cancelable loading dialog is
 * shown. The file goes into a Pictures subfolder when external storage is mounted, otherwise into
 * the app's files directory. It is then registered in MediaStore with a scan broadcast and
 * recorded as ImageStore.current. On the main thread, onPostExecute dismisses the dialog and
 * recycles the bitmap. On success it pops the whole back stack of the resultListener, which must
 * be an ImageEditorFragment, and broadcasts "update_image"; otherwise it shows a failure toast.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import app.frame.ui.ImageEditorFragment;
import app.gallery.AppLog;
import app.frame.core.editor.callback.EditorCallback;
import app.gallery.dialog.LoadingDialog;
import c.f.a.e.model.ImageData;

import com.cyvefen.photovideomaker.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SaveImageTask extends AsyncTask<Void, Void, Void> {

    public EditorCallback resultListener;
    public Context context;
    public Bitmap bitmap;
    /**
     * Set true before writing and cleared only when no file path could be formed. A null bitmap
     * leaves it false.
     */
    public boolean saved;
    public final ProgressDialog progressDialog;

    public SaveImageTask(Activity activity, Bitmap bitmap, EditorCallback resultListener) {
        super();
        this.context = activity;
        this.bitmap = bitmap;
        // The dialog is created here, so the task must be constructed where UI objects can be
        // made.
        progressDialog = new LoadingDialog(activity, context.getResources().getString(R.string.please_wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        this.resultListener = resultListener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    public Void doInBackground(Void... params) {
        if (bitmap != null) {
            saved = true;
            saveToImageFolder();
        }
        return null;
    }

    private void saveToImageFolder() {
        Uri outUri = null;
        String mPrefix = "_yyyy-MM-dd_HH-mm-ss";
        String mSuffix = ".jpg";
        String mFolderName = "ImageEditSlideShow";
        String date =
                new SimpleDateFormat(mPrefix, Locale.CHINA).format(new Date());
        String state = Environment.getExternalStorageState();
        String fileName = null;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File dir =
                    new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            mFolderName);
            // No file name is made when the folder cannot be created, so the save fails
            fileName =
                    (!dir.exists() && !dir.mkdirs() ? null : dir.getAbsolutePath()
                            + File.separator + date + mSuffix);
        } else {
            fileName = context.getFilesDir().getPath() +
                    File.separator + date + mSuffix;
        }
        // TextUtils.isEmpty treats null as empty, so a missing name gives no File.
        File file = TextUtils.isEmpty(fileName) ? null : new File(fileName);
        if (file == null) {
            saved = false;
        } else {


            AppLog.saveBitmap(file, bitmap);


            ContentResolver contentResolver = context.getContentResolver();

            String path = file.getAbsolutePath();

            // The capacity matches the six columns put below.
            ContentValues values = new ContentValues(6);
            values.put(MediaStore.Images.Media.TITLE, "Image_" + new File(path).getName());
            // The size is read after the bitmap is written, so it reflects the saved file.
            values.put(MediaStore.Images.Media.SIZE, new File(path).length());
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.DESCRIPTION, "Image_");
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.DATA, path);

            try {
                // If the insert fails, outUri stays null and the scan broadcast still goes out,
                // with no data.
                outUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri));

            // Replaces the shared record with a fresh one describing only this file.
            ImageStore.current = new ImageData();
            ImageStore.current.imageCount = 1;

            ImageStore.current.imagePath = path;
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Recycling happens after the background write has finished, so callers must not use the
        // bitmap after running the task.
        if (bitmap != null) {
            try {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (saved) {
            ImageEditorFragment listener = (ImageEditorFragment) resultListener;
            // The count is read once and one pop is queued per entry, e.g. 2 entries give two
            // pops. popBackStack is asynchronous, so the stack empties after this method returns.
            int size = listener.getFragmentManager().getBackStackEntryCount();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    listener.getFragmentManager().popBackStack();
                }
            }

            // Receivers registered for "update_image" can reload the saved image.
            listener.requireActivity().sendBroadcast(new Intent("update_image"));
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.save_image_failed), Toast.LENGTH_SHORT).show();
        }

    }

}
