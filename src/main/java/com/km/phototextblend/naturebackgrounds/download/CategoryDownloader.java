/*
 * Fetches and unpacks frame archives per category and answers where they live on the device. Each
 * public download method passes a category name to download, which either reports the existing
 * folder at once or starts a DownloadTask. The task builds its dialog on the calling thread,
 * unpacks the archive on a background thread while CountingInputStream measures progress, and
 * reports the outcome on the UI thread. The folder path from folder is shared by the check, the
 * unpacking and the cleanup. A failed or cancelled download removes the folder, so a later call
 * downloads again.
 */
package com.km.phototextblend.naturebackgrounds.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.km.phototextblend.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a category's archive of frame images (with its frame data file) from the frame server
 * named by R.string.frame_server_url and unpacks it into the app's files folder, one folder per
 * category. A category already on the device completes at once without the network.
 */
public class CategoryDownloader {

    /** Name of the frame data file inside each category's archive and folder. */
    public static final String DATA_FILE = "frames.db";

    /**
     * Told about one download; every call comes on the UI thread.
     */
    public interface DownloadListener {
        void onNetworkError();

        void onDownloadComplete(String path);

        void onCancelled();

        void onProgress(int percentage);
    }

    /**
     * The five download methods differ only in the category name, which is both the folder name
     * and the archive name.
     */
    public void downloadWaterfall(Activity activity, DownloadListener listener, boolean showProgress) {
        download(activity, "waterfall", listener, showProgress);
    }

    public void downloadForest(Activity activity, DownloadListener listener, boolean showProgress) {
        download(activity, "forest", listener, showProgress);
    }

    public void downloadBeach(Activity activity, DownloadListener listener, boolean showProgress) {
        download(activity, "beach", listener, showProgress);
    }

    public void downloadNature(Activity activity, DownloadListener listener, boolean showProgress) {
        download(activity, "nature", listener, showProgress);
    }

    public void downloadAnimals(Activity activity, DownloadListener listener, boolean showProgress) {
        download(activity, "animals", listener, showProgress);
    }

    /**
     * These getters look only at the folder, never the network. They give null until that category
     * has been unpacked, and again after a failed or cancelled download has removed the folder.
     */
    public File[] getWaterfallImages(Context context) {
        return getImages(context, "waterfall");
    }

    public File[] getForestImages(Context context) {
        return getImages(context, "forest");
    }

    public File[] getBeachImages(Context context) {
        return getImages(context, "beach");
    }

    public File[] getNatureImages(Context context) {
        return getImages(context, "nature");
    }

    public File[] getAnimalImages(Context context) {
        return getImages(context, "animals");
    }

    /**
     * The path is returned whether or not the file exists; FrameDataReader.read gives no entries
     * for a missing file.
     */
    public File getWaterfallDataFile(Context context) {
        return new File(folder(context, "waterfall"), DATA_FILE);
    }

    public File getForestDataFile(Context context) {
        return new File(folder(context, "forest"), DATA_FILE);
    }

    public File getBeachDataFile(Context context) {
        return new File(folder(context, "beach"), DATA_FILE);
    }

    public File getNatureDataFile(Context context) {
        return new File(folder(context, "nature"), DATA_FILE);
    }

    public File getAnimalDataFile(Context context) {
        return new File(folder(context, "animals"), DATA_FILE);
    }

    /**
     * The path is filesDir/frames/category, for example filesDir/frames/beach.
     */
    private static File folder(Context context, String category) {
        return new File(new File(context.getFilesDir(), "frames"), category);
    }

    /**
     * Every file of the category's folder, the data file included; null while it is not
     * downloaded.
     */
    private static File[] getImages(Context context, String category) {
        File[] files = folder(context, category).listFiles();
        // An empty folder counts as not downloaded, the same as a missing one.
        return files != null && files.length > 0 ? files : null;
    }

    private void download(Activity activity, String category, DownloadListener listener, boolean showProgress) {
        File target = folder(activity.getApplicationContext(), category);
        // Any file in the folder counts as a finished download. The listener is then called right
        // away on the caller's thread, with no task or dialog.
        if (getImages(activity.getApplicationContext(), category) != null) {
            listener.onDownloadComplete(target.getAbsolutePath());
            return;
        }
        // The category name and ".zip" are appended directly to the server string.
        String url = activity.getString(R.string.frame_server_url) + category + ".zip";
        new DownloadTask(activity, url, target, listener, showProgress).execute();
    }

    /**
     * Fetches the archive and unpacks it into the category's folder.
     */
    static class DownloadTask extends AsyncTask<Void, Integer, Boolean> implements DialogInterface.OnCancelListener {
        final String url;
        final File target;
        final DownloadListener listener;
        /**
         * Null when showProgress is false; every use checks for null first.
         */
        ProgressDialog progressDialog;

        DownloadTask(Activity activity, String url, File target, DownloadListener listener, boolean showProgress) {
            this.url = url;
            this.target = target;
            this.listener = listener;
            // The dialog is built and shown in the constructor, so on the calling thread before
            // execute. Its maximum of 100 matches the published percentages.
            if (showProgress) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage(activity.getString(R.string.downloading_frames));
                progressDialog.setMax(100);
                progressDialog.setOnCancelListener(this);
                progressDialog.show();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // cancel(true) interrupts the background work, and AsyncTask then runs onCancelled
            // instead of onPostExecute.
            cancel(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Creates the folder before any entry is written into it.
            target.mkdirs();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                // The content length is -1 when the server does not send it; total > 0 then
                // suppresses all progress.
                long total = connection.getContentLength();
                // Counts the compressed bytes taken from the network, which is what the content
                // length measures.
                CountingInputStream counter = new CountingInputStream(connection.getInputStream());
                ZipInputStream zip = new ZipInputStream(counter);
                byte[] buffer = new byte[8192];
                int lastPercent = -1;
                ZipEntry entry;
                // Cancellation is checked only between entries, so the entry being written is
                // finished first.
                while ((entry = zip.getNextEntry()) != null && !isCancelled()) {
                    if (!entry.isDirectory()) {
                        OutputStream out = new FileOutputStream(new File(target, entry.getName()));
                        try {
                            int count;
                            while ((count = zip.read(buffer)) != -1) {
                                out.write(buffer, 0, count);
                                // Example: 3,000,000 of 6,000,000 bytes read gives 50. A value is
                                // published only when the whole percentage changes, so there are
                                // at most about 101 updates.
                                if (total > 0 && (int) (counter.count * 100 / total) != lastPercent) {
                                    lastPercent = (int) (counter.count * 100 / total);
                                    publishProgress(lastPercent);
                                }
                            }
                        } finally {
                            out.close();
                        }
                    }
                }
                zip.close();
                // A cancelled run returns false, but AsyncTask calls onCancelled rather than
                // onPostExecute in that case.
                return !isCancelled();
            } catch (IOException e) {
                // Any I/O failure, including a timeout, ends as false and reaches onNetworkError.
                Log.e("CategoryDownloader", "download failed: " + url, e);
                return false;
            } finally {
                // Runs on success, failure and cancellation alike.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (progressDialog != null) {
                progressDialog.setProgress(values[0]);
            }
            // The listener gets each percentage even when no dialog is shown.
            listener.onProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean done) {
            // The dialog is dismissed before the listener hears the outcome.
            dismiss();
            if (done) {
                listener.onDownloadComplete(target.getAbsolutePath());
            } else {
                // Partly unpacked files must go; otherwise the next download call would find a
                // non-empty folder and report it complete.
                deleteFolder(target);
                listener.onNetworkError();
            }
        }

        @Override
        protected void onCancelled() {
            dismiss();
            deleteFolder(target);
            listener.onCancelled();
        }

        private void dismiss() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * Deletes the files directly inside the folder, then the folder itself. Deleting the
         * folder succeeds only once it is empty.
         */
        private static void deleteFolder(File folder) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            folder.delete();
        }
    }

    /** Counts the archive bytes read so far, for the progress. */
    static class CountingInputStream extends java.io.FilterInputStream {
        /**
         * Only ever grows. It is read on the same background thread that does the reads.
         */
        long count;

        CountingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            // The end-of-stream marker -1 is not a byte, so it is not counted.
            if (b != -1) {
                count++;
            }
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int n = super.read(buffer, offset, length);
            // A result of -1 (end of stream) or 0 adds nothing.
            if (n > 0) {
                count += n;
            }
            return n;
        }
    }
}
