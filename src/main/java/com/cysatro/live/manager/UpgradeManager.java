/*
 * Downloads an APK through the system DownloadManager and launches the package installer when that
 * download finishes. A single shared instance must be given a Context through init before
 * downloadApk is used, because init supplies both the DownloadManager and the completion receiver.
 * downloadApk stores the enqueued id and target file in fields. When the completion broadcast
 * arrives, the receiver calls checkDownloadStatus, which reads those fields to decide whether to
 * install or show a failure toast.
 */
package com.cysatro.live.manager;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class UpgradeManager {
    private static UpgradeManager upgradeManager;
    private Context mContext;
    private DownloadManager downloadManager;
    private long downloadId;
    private File mDownloadFile;

    /**
     * Lazily creates the one shared instance on first call and returns that same object
     * afterwards.
     */
    public static UpgradeManager getInstance() {
        if (upgradeManager == null) {
            upgradeManager = new UpgradeManager();
        }
        return upgradeManager;
    }

    /**
     * Must run before downloadApk, since without it mContext and downloadManager stay null; each
     * call registers mReceiver again.
     */
    public void init(Context context) {
        mContext = context;
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mContext.registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void downloadApk(String url, String version) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("发现新版本");
        request.setDescription("正在下载新版本");
        request.setVisibleInDownloadsUi(true);
        // The file lives in the app-specific external downloads directory and is named "park" +
        // version + ".apk", e.g. version "2.1" gives park2.1.apk; it is kept in a field so
        // installAPK opens the same path.
        mDownloadFile = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "park" + version + ".apk");
        request.setDestinationUri(Uri.fromFile(mDownloadFile));
        if (downloadManager != null) {
            // Only the most recent id is kept, so a later call replaces the download that
            // checkDownloadStatus will look up.
            downloadId = downloadManager.enqueue(request);
        }
    }

    /**
     * Queries just the stored downloadId; paused, pending and running leave things alone, success
     * installs, failure toasts, and the cursor is closed whether or not a row was found.
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            switch (cursor.getInt(columnIndex)) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    installAPK();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        cursor.close();
    }

    private void installAPK() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The authority string has to match a FileProvider declared for the app, and the content
        // URI plus the read grant flag let the installer activity open the private file.
        Uri apkUri = FileProvider.getUriForFile(mContext, "com.cysatro.live.fileprovider", mDownloadFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * Fires on every download-complete broadcast the context receives, but the status check only
     * inspects this manager's stored id.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };
}
