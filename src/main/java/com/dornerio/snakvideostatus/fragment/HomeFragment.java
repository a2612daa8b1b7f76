package com.dornerio.snakvideostatus.fragment;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dornerio.snakvideostatus.Activity.HomeScreenActivity;
import com.dornerio.snakvideostatus.R;
import com.dornerio.snakvideostatus.ShowAds;
import com.dornerio.snakvideostatus.SplashActicity;
import com.dornerio.snakvideostatus.Utils.Constant;
import com.dornerio.snakvideostatus.Utils.PrefManager;
import com.dornerio.snakvideostatus.Utils.ViewController;
import com.dornerio.snakvideostatus.service.ClipboardMonitorService;
import com.dornerio.snakvideostatus.service.Download_Manager;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Home tab: takes a sck.io link from the clipboard or by hand, starts its download into the Snack
 * Save folder and toggles the ClipboardMonitorService auto-save service.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    private EditText etSnackLink;
    private Button btnOpenSnack, btnDownload;
    private ImageView autoSaveSwitch;
    /**
     * The activity showing this fragment, taken from getActivity() as each view is built, so a
     * fragment restored into a recreated activity uses the new one.
     */
    HomeScreenActivity homeScreenActivity;

    public static Fragment newInstance(HomeScreenActivity homeScreenActivity) {

        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    private void initView(View view) {
        homeScreenActivity = (HomeScreenActivity) getActivity();

        // Facebook banner wins over AdMob; adstatus "2" instead shows the app's own image banner
        // that opens bannerurl.
        if (!SplashActicity.adstatus.equals("2") && !SplashActicity.adstatus.equals("null") && !SplashActicity.adstatus.equals("") && !SplashActicity.adstatus.equals(null)) {
            if (SplashActicity.fbbanner != null && !SplashActicity.fbbanner.equals("") && !SplashActicity.fbbanner.equals("null")) {
                RelativeLayout relativeLayout = view.findViewById(R.id.rel_banr);
                ShowAds.facebookbanner(homeScreenActivity, relativeLayout);
            } else if (SplashActicity.admobbanner != null && !SplashActicity.admobbanner.equals("") && !SplashActicity.admobbanner.equals("null")) {
                RelativeLayout relativeLayout = view.findViewById(R.id.rel_banr);
                ShowAds.googlebanner(homeScreenActivity, relativeLayout);
            }
        } else {
            if (SplashActicity.adstatus.equals("2")) {
                ImageView imageView = view.findViewById(R.id.img_ads);
                // The image loads only when bannerimg is set, but the click handler is attached
                // either way.
                if (SplashActicity.bannerimg != null && !SplashActicity.bannerimg.equals("") && !SplashActicity.bannerimg.equals("null")) {
                    Glide.with(this)
                            .load(SplashActicity.bannerimg)
                            .centerCrop()

                            .into(imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActicity.bannerurl)));
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(getContext(), "No app can open this link", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
        btnOpenSnack = view.findViewById(R.id.btn_open_snack);
        etSnackLink = view.findViewById(R.id.et_paste_link);
        btnDownload = view.findViewById(R.id.btn_download);
        autoSaveSwitch = view.findViewById(R.id.switch_autosaver);

        //for paste
        btnOpenSnack.setOnClickListener(this);
        //for download
        btnDownload.setOnClickListener(this);
        //for auto save
        autoSaveSwitch.setOnClickListener(this);

        // The saved preference restores the switch image and restarts the service each time the
        // view is created.
        if (PrefManager.getBoolean(Constant.AUTO_SAVE_ENABLE)) {
            autoSaveSwitch.setImageDrawable(getResources().getDrawable(R.drawable.icon_switch_on));

            startAutoDownloadService();
        } else {
            autoSaveSwitch.setImageDrawable(getResources().getDrawable(R.drawable.icon_switch_off));
        }
    }

    private SimpleTooltip simpleTooltip;

    @Override
    public void onClick(View view) {


        if (view == btnOpenSnack) {
            getTextFromClipBoard();
        }
        if (view == btnDownload) {

            // Hide the "Link pasted" tooltip first, as it is anchored to this button.
            if (simpleTooltip != null && simpleTooltip.isShowing()) {
                simpleTooltip.dismiss();
            }
            //check storage permission
            if (ViewController.isStoragePermissionGranted(getActivity())) {

                //hide keyboard
                ViewController.hideKeyboard(getActivity());

                //validations
                if (checkSnackUrl(etSnackLink.getText().toString().trim())) {

                    // The name checked is what getFileNameFromLink returns for the link plus
                    // ".mp4"; a file of exactly that name in the Snack Save folder blocks a second
                    // download.
                    if (!checkIfFileExist(Download_Manager.getFileNameFromLink(etSnackLink.getText().toString().trim() + ".mp4"))) {

                        Download_Manager.fetchVideoLink(etSnackLink.getText().toString().trim(), getActivity());
                    } else {
                        Toast.makeText(getContext(), getString(R.string.file_exits), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.enter_valid_url), Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (view == autoSaveSwitch) {

            //check android version
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Toast.makeText(getContext(), "This fetaure is not supported in android 10.", Toast.LENGTH_SHORT).show();
            } else {
                //check storage permission
                if (ViewController.isStoragePermissionGranted(getActivity())) {
                    //switch On?
                    if (autoSaveSwitch.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.icon_switch_on).getConstantState()) {
                        autoSaveSwitch.setImageDrawable(getResources().getDrawable(R.drawable.icon_switch_off));
                        stopAutoDownloadService();
                        Download_Manager.createNotification(getActivity(), getString(R.string.app_name), getString(R.string.auto_save_disable));
                    } else {
                        autoSaveSwitch.setImageDrawable(getResources().getDrawable(R.drawable.icon_switch_on));
                        startAutoDownloadService();
                    }
                }
            }
        }
    }

    /**
     * set copied text to clipboard
     */
    private void setClipboard(Context context, String text) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //load values
        getTextFromClipBoard();

        //check is video is already downloaded
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Runs after the clipboard was copied into the field, so the tooltip check sees the
            // current link.
            checkIfLinkGet();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only logs the grant; the download is not resumed, so the user has to tap again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("TAG", "Permission: " + permissions[0] + "was " + grantResults[0]);

        }
    }

    private void getTextFromClipBoard() {
        String data = readFromClipboard(getContext());
        // An empty clipboard gives "", which clears the link field; only a null result leaves the
        // field as it was.
        if (data != null)
            etSnackLink.setText(data);
    }

    //Method to get the data from the clipboard.
    public String readFromClipboard(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        // Below API 11 only the older text ClipboardManager exists.
        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard =
                    (android.text.ClipboardManager) context.
                            getSystemService(Context.CLIPBOARD_SERVICE);
            return clipboard.getText().toString();
        } else {
            android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboard.getPrimaryClip();
            // No clip at all is reported as an empty string, not null.
            if (clipData == null) {
                return "";
            }
            // Only the first item of a multi-item clip is used.
            ClipData.Item item = clipData.getItemAt(0);
            return coerceToText(context, item).toString();
        }
    }

    /**
     * Get plain text for the clip item.
     */
    public CharSequence coerceToText(Context context, ClipData.Item item) {
        // If this Item has an explicit textual value, simply return that.
        CharSequence text = item.getText();
        if (text != null) {
            return text;
        }

        // If this Item has a URI value, try using that.
        Uri uri = item.getUri();
        if (uri != null) {

            // First see if the URI can be opened as a plain text stream
            // (of any sub-type). If so, this is the best textual
            // representation for it.
            FileInputStream stream = null;
            try {
                // Ask for a stream of the desired type.
                AssetFileDescriptor descr = context.getContentResolver()
                        .openTypedAssetFileDescriptor(uri, "text/*", null);
                stream = descr.createInputStream();
                InputStreamReader reader = new InputStreamReader(stream, "UTF-8");

                // Got it... copy the stream into a local string and return it.
                StringBuilder builder = new StringBuilder(128);
                char[] buffer = new char[8192];
                int len;
                // read returns -1 at end of stream; the > 0 test also stops on a zero-length read.
                while ((len = reader.read(buffer)) > 0) {
                    builder.append(buffer, 0, len);
                }
                return builder.toString();

            } catch (FileNotFoundException e) {
                // Unable to open content URI as text... not really an
                // error, just something to ignore.

            } catch (IOException e) {
                // Something bad has happened.
                Log.w("ClippedData", "Failure loading text", e);
                return e.toString();

            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }

            // If we couldn't open the URI as a stream, then the URI itself
            // probably serves fairly well as a textual representation.
            return uri.toString();
        }

        // Finally, if all we have is an Intent, then we can just turn that
        // into text.  Not the most user-friendly thing, but it's something.
        Intent intent = item.getIntent();
        if (intent != null) {
            return intent.toUri(Intent.URI_INTENT_SCHEME);
        }

        // Shouldn't get here, but just in case...
        return "";
    }

    /**
     * method to check is the link is snackURL
     */
    public static boolean checkSnackUrl(String downloadUrl) {

        if (!downloadUrl.isEmpty()) {
            if (downloadUrl.matches("^(http|https)://sck.io/p/.+$")) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }


    /**
     * method to check if the file already exist
     */
    public static boolean checkIfFileExist(String fname) {
        boolean exists = false;
        String path = Environment.getExternalStorageDirectory().toString() + "/Snack Save";
        File directory = new File(path);
        // Creates the folder as a side effect when it is missing, so even a first check leaves an
        // empty Snack Save folder behind.
        if (!directory.exists()) {
            directory.mkdir();
        }
        File[] files = directory.listFiles();
        // listFiles is null for an unreadable path and empty for a new folder; both count as not
        // downloaded.
        if (files == null || files.length == 0)
            return false;

        for (File file : files) {

            // Exact, case-sensitive name match against the top level of the folder only.
            if (file.getName().equals(fname)) {
                exists = true;
            }
        }
        return exists;
    }

    /**
     * start download service
     */
    private void startAutoDownloadService() {

        // Preference, toast and notification change only when the service was not already running;
        // a second start does nothing.
        if (!isMyServiceRunning(getContext(), ClipboardMonitorService.class)) {
            // From Android 8 (API 26) a background start must go through startForegroundService,
            // and Android then requires the service to call startForeground within a few seconds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //oreo+
                ContextCompat.startForegroundService(getContext(), new Intent(getContext(), ClipboardMonitorService.class));
            } else {
                //below oreo
                getActivity().startService(new Intent(getContext(), ClipboardMonitorService.class));
            }
            PrefManager.putBoolean(Constant.AUTO_SAVE_ENABLE, true);
            Toast.makeText(getContext(), getString(R.string.auto_save_enable), Toast.LENGTH_SHORT).show();
            Download_Manager.createNotification(getActivity(), getString(R.string.app_name), getString(R.string.auto_save_enable));
        }
    }

    /**
     * stop download service
     */
    private void stopAutoDownloadService() {

        // Clears the preference whether or not the service is running.
        PrefManager.putBoolean(Constant.AUTO_SAVE_ENABLE, false);
        Toast.makeText(getContext(), getString(R.string.auto_save_disable), Toast.LENGTH_SHORT).show();
        getActivity().stopService(new Intent(getContext(), ClipboardMonitorService.class));

    }

    /**
     * get is service running or not
     */
    public static boolean isMyServiceRunning(Context ctx, Class<?> cls) {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 8 getRunningServices lists only the caller's own services, which is enough
        // for this check.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void checkIfLinkGet() {

        boolean isAlreaduDownloaded = checkIfFileExist(Download_Manager.getFileNameFromLink(etSnackLink.getText().toString().trim() + ".mp4"));
        if (!etSnackLink.getText().toString().isEmpty() && !isAlreaduDownloaded) {

            addBlueToolTipView();
        }
    }

    private void addBlueToolTipView() {
        // Show the tooltip only while page 0 of the pager is current, and drop any old one first
        // so they do not stack.
        if (homeScreenActivity.viewPager.getCurrentItem() == 0) {
            if (simpleTooltip != null && simpleTooltip.isShowing()) {
                simpleTooltip.dismiss();
            }
            simpleTooltip = new SimpleTooltip.Builder(getContext())
                    .anchorView(btnDownload)
                    .text("Link pasted , Click to Download")
                    .textColor(getResources().getColor(android.R.color.white))
                    .gravity(Gravity.BOTTOM)
                    .animated(true)
                    .build();

            simpleTooltip.show();
        }

    }
}
