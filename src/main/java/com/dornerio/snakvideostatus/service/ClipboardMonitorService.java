package com.dornerio.snakvideostatus.service;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.fragment.HomeFragment;

/**
 * Auto-save: while running, downloads every sck.io link copied to the clipboard that is not yet in
 * the Snack Save folder. HomeFragment starts it with startForegroundService on Android 8 and later,
 * so it goes to the foreground as soon as it is created.
 */
public class ClipboardMonitorService extends Service {

    private ClipboardManager clipboardManager;

    private final ClipboardManager.OnPrimaryClipChangedListener listener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData == null || clipData.getItemCount() == 0) {
                return;
            }
            String link = clipData.getItemAt(0).coerceToText(ClipboardMonitorService.this).toString().trim();
            if (HomeFragment.checkSnackUrl(link)
                    && !HomeFragment.checkIfFileExist(Download_Manager.getFileNameFromLink(link + ".mp4"))) {
                Download_Manager.fetchVideoLink(link, ClipboardMonitorService.this);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(2, Download_Manager.buildNotification(this, getString(R.string.app_name), getString(R.string.auto_save_enable)));
        }
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(listener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        clipboardManager.removePrimaryClipChangedListener(listener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
