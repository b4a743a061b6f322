/*
 * Hosts a web-based property-posting flow in a WebView and connects it to native Android features.
 * onCreate binds the views and resets a session flag. It then reads the start URL from the intent
 * extras, and only after that configures and loads the WebView. The host of that URL later decides
 * which web permission requests are granted. A WebChromeClient opens a camera or file picker and
 * keeps the page's callback in uploadMessage until onActivityResult delivers the chosen URIs.
 * HolWebViewClient sends special links to other apps or to downloads, records each finished URL in
 * pypUrl, and hands off to native screens when that URL matches a dashboard, payment or preview
 * path.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUriExposedException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.NewUserDashboardActivity;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.tracking.PYPButtonTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import timber.log.Timber;

public class PYPPosterActivity extends BasePosterActivity {

    private static final String TAG = "PYPPosterActivity";

    @BindView(R.id.coordinate_layout)
    CoordinatorLayout coordinate_layout;

    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    @BindView(R.id.web_view)
    WebView web_view;

    private static final int FILE_CHOOSER_RESULT_CODE = 1;
    /**
     * Request code for the camera activity; onActivityResult matches it to return the captured
     * file path to the page.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Request code for the WebView's file picker intent; onActivityResult matches it to collect
     * the chosen URIs.
     */
    private static final int REQUEST_SELECT_FILE = 100;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from the page's file input. It holds at most one request and is answered
     * with either URIs or null. It is then set to null so a later chooser does not answer it
     * twice.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Storage and camera permissions, requested together in onCreate with request code 1 when any
     * of them is not yet granted.
     */
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };
    int FILE_REQUEST = 2000;
    /**
     * The "file:"-prefixed absolute path of the last photo file created; onActivityResult parses
     * it into the single URI returned to the page.
     */
    String CAMERA_FILE_PATH;
    String INTENT_PHOTO = "intent_photo";

    private final Context mContext = PYPPosterActivity.this;


    /**
     * Starts as the intent's URL and is overwritten by onPageFinished with each loaded page;
     * onBackPressed tests it, and the empty default keeps its contains() calls working when no URL
     * extra was given.
     */
    String pypUrl = "";
    /**
     * Empty unless the intent carries the matching extra; onBackPressed compares it to decide
     * whether to return to the new-user dashboard.
     */
    String iurToPyp = "";
    /**
     * Host of the starting URL, set once in getIntentExtra. isPypOrigin compares web permission
     * origins against it. It stays null when no URL was supplied, and then every web permission
     * request is denied.
     */
    private String pypHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pyp);
        // Views must be bound before setupToolbar, refreshActivity and the WebView setup below use
        // them.
        ButterKnife.bind(this);
        changeStatusBarBg(true);
        initMain(mContext);
        setupToolbar(toolbar, "");
        refreshActivity(swipeToRefresh);
        initConfig();
        getIntentExtra();

        // Shown before the page loads; HolWebViewClient.onPageCommitVisible hides it once the
        // first content becomes visible.
        showProgressDialog();

        mFirebaseScreenTracking();

        // Requests permissions only when at least one in PERMISSIONS is not yet granted.
        if (!hasPermissions(PYPPosterActivity.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
    }


    private void initConfig() {
        // Resets the session's IUR-to-PYP flag from "1" to "0" once this screen opens; any other
        // value is left as it is.
        if (sessionManager.getSessionIURtoPYP().equals("1")) {
            sessionManager.setSessionIURtoPYP("0");
        }
    }

    private void mFirebaseScreenTracking() {

        // The screen name for the tracking event comes from a string resource.
        String message = mContext.getResources().getString(R.string.PYPPosterActivityKey);
        ScreenTracking fb = new ScreenTracking(message, sessionManager);
        fb.doTrack();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void getIntentExtra() {
        // Nothing is loaded unless the intent has extras and a non-null pyp_url. The host is taken
        // before initPYPWebView runs, so origin checks have it ready.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (getIntent().hasExtra("pyp_url")) {
                pypUrl = bundle.getString("pyp_url");
                if (pypUrl != null) {
                    pypHost = Uri.parse(pypUrl).getHost();
                    initPYPWebView();
                }
            }

            if (getIntent().hasExtra("key_iur_goto_pyp")) {
                iurToPyp = bundle.getString("key_iur_goto_pyp");
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initPYPWebView() {
        // Settings such as JavaScript are applied before loadUrl so the first page already runs
        // with them.
        webViewConfiguration(web_view);

        web_view.setWebViewClient(new HolWebViewClient());

        Timber.d("PYPUrl: %s", pypUrl);

        web_view.loadUrl(pypUrl);

        web_view.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

                // Downloads started by the page are handed to the system DownloadManager.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                String cookie = CookieManager.getInstance().getCookie(url);
                // Forwards the WebView's cookies for this URL, so downloads that need the page's
                // session are sent with it.
                request.addRequestHeader("Cookie", cookie);
                request.allowScanningByMediaScanner();

                // The system notification stays visible while downloading and after completion.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The file name is guessed from the URL, the Content-Disposition header and the
                // MIME type, and the file is saved in the public Downloads folder.
                String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

                DownloadManager downloadManager = (DownloadManager) PYPPosterActivity.this.getSystemService(DOWNLOAD_SERVICE);
                downloadManager.enqueue(request);

                Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");

                Toast.makeText(getApplicationContext(), "Downloading File...", Toast.LENGTH_LONG).show();


            }
        });


        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {
                super.onShowFileChooser(view, filePath, fileChooserParams);

                // Any earlier pending callback is answered with null first, so it is not left open
                // when the new one replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                }
                uploadMessage = filePath;
                // When the input asks for capture, the camera opens directly; otherwise the
                // WebView's own picker intent is started.
                if (fileChooserParams.isCaptureEnabled()) {
                    try {
                        cameraIntent();
                    } catch (ActivityNotFoundException | FileUriExposedException e) {
                        // Returning false tells the WebView this class will not invoke the
                        // callback, so the stored reference is cleared here.
                        uploadMessage = null;
                        Toast.makeText(getApplicationContext(), "Cannot Open Camera", Toast.LENGTH_LONG).show();
                        return false;
                    }
                } else {
                    Intent intent = fileChooserParams.createIntent();
                    try {
                        startActivityForResult(intent, REQUEST_SELECT_FILE);
                    } catch (ActivityNotFoundException e) {
                        uploadMessage = null;
                        Toast.makeText(getApplicationContext(), "Cannot Open File", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
                // Returning true promises that onActivityResult will invoke the stored callback
                // later.
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Grants every requested resource only to https pages on the starting host; all
                // other origins are denied.
                if (isPypOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                super.onPermissionRequestCanceled(request);
                Toast.makeText(getApplicationContext(), "Cancelled Camera Permission", Toast.LENGTH_LONG).show();
            }

        });
    }


    private boolean isPypOrigin(Uri origin) {
        // All four conditions must hold. For example, an http origin on the same host, or an https
        // origin on a subdomain, returns false.
        return origin != null && pypHost != null
                && "https".equalsIgnoreCase(origin.getScheme())
                && pypHost.equalsIgnoreCase(origin.getHost());
    }

    //Open camera method
    private void cameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        // Proceeds only when some app can handle the capture intent; otherwise nothing is started
        // and uploadMessage stays pending.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                // On IOException a toast shows the message and photoFile stays null, so the camera
                // starts without EXTRA_OUTPUT.
                photoFile = createImg();
                takePictureIntent.putExtra(INTENT_PHOTO, CAMERA_FILE_PATH);
            } catch (IOException ex) {
                // Error occurred while creating the File
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Stored with a file: prefix so onActivityResult can parse it directly into a URI
                // for the page.
                CAMERA_FILE_PATH = "file:" + photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

            }
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Creates a new empty .jpg in the public Pictures directory; createTempFile adds random
     * characters to the time-based prefix, so repeated calls with the same timestamp still get
     * distinct files.
     */
    private File createImg() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_mmss").format(new Date());
        String imageFileName = "TEST_PHOTO" + timeStamp + "-";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File imgFile = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return imgFile;
    }

    /**
     * Returns false at the first permission that is not granted. A null context, a null array or
     * an empty array checks nothing and returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void webViewConfiguration(WebView web_view) {
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setAllowFileAccess(true);
        web_view.getSettings().setAllowContentAccess(true);
        web_view.getSettings().setDomStorageEnabled(true);
        web_view.getSettings().setLoadsImagesAutomatically(true);
        web_view.getSettings().setLoadWithOverviewMode(true);
        // Every load goes to the network rather than the cache, so a refresh shows the current
        // server state.
        web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        WebSettings webSettings = web_view.getSettings();
        // File access itself stays on, but file URLs may not read other file URLs.
        webSettings.setAllowFileAccessFromFileURLs(false);
        web_view.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        // https pages may not load http subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Replaces the user agent with a fresh WebView's default, which drops any earlier change
        // to this one; building that WebView needs the UI thread.
        webSettings.setUserAgentString(new WebView(this).getSettings().getUserAgentString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_SELECT_FILE) {
            if (resultCode == RESULT_OK) {

                // A result that arrives with no pending callback is ignored.
                if (null == this.uploadMessage) {
                    return;
                }
                // Multiple selection arrives as ClipData with getData null. Item URIs are
                // collected in order, so three picked images give a three-element array. If
                // neither form is present, null is sent, meaning nothing was chosen.
                if (intent.getData() == null) {
                    ClipData clipData = intent.getClipData();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        Uri[] results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                        uploadMessage.onReceiveValue(results);
                    } else {
                        uploadMessage.onReceiveValue(null);
                    }
                } else {
                    // A single selection is parsed by the platform helper into a URI array.
                    Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                    uploadMessage.onReceiveValue(results);
                }
                // Cleared so the next chooser starts fresh.
                uploadMessage = null;
            }
        }

        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            if (uploadMessage != null) {
                // Returns the one URI remembered in CAMERA_FILE_PATH, or null when no photo file
                // was ever created.
                Uri[] results = CAMERA_FILE_PATH != null ? new Uri[]{Uri.parse(CAMERA_FILE_PATH)} : null;
                uploadMessage.onReceiveValue(results);
                uploadMessage = null;
            }

        } else {
            // Any cancelled request answers the pending callback with null so the page's input can
            // be used again. For example, backing out of the picker gives request 100 with
            // RESULT_CANCELED, which skips the first block and lands here.
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Image uploading cancelled", Toast.LENGTH_SHORT).show();
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Three cases, checked in order. Arriving from the IUR flow opens the new-user dashboard.
        // A current URL on a post-property or pyp/index/id page closes the screen at once.
        // Otherwise back walks the WebView history and closes only when there is no history left.
        if (iurToPyp.equalsIgnoreCase("value_iur_goto_pyp")) {
            Intent intent = new Intent(mContext, NewUserDashboardActivity.class);
            startActivity(intent);
            finish();

        } else if (pypUrl.contains("post-property") || pypUrl.contains("pyp/index/id")) {
            finish();
        } else {
            if (web_view.canGoBack()) {
                web_view.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Decides which links leave the WebView, and turns certain finished page URLs into native
     * screen transitions.
     */
    public class HolWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            super.shouldOverrideUrlLoading(webView, request);

            Uri uri = request.getUrl();
            String sp = uri.toString();

            // Order matters: the messaging and tel links are matched before the general https
            // rule, so an https link on the messaging API host opens outside the app instead of
            // loading here.
            if (!TextUtils.isEmpty(sp)) {
                if (sp.startsWith("whatsapp://") || sp.startsWith("https://api.whatsapp.com")) {
                    try {
                        webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sp)));
                    } catch (ActivityNotFoundException e) {
                        // Shown when no installed app can handle the messaging link.
                        Toast.makeText(getApplicationContext(), "App not installed", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (sp.startsWith("tel:")) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(sp));
                    startActivity(intent);
                    return true;
                } else if (sp.startsWith("https://") && !sp.endsWith(".csv")) {
                    webView.loadUrl(sp);
                    return true;
                } else if (sp.endsWith(".csv")) {
                    Uri source = Uri.parse(sp);
                    // Make a new request pointing to the .csv url
                    DownloadManager.Request csvRequest = new DownloadManager.Request(source);
                    // appears the same in Notification bar while downloading
                    csvRequest.setDescription("Download");
                    csvRequest.setTitle("Download");
                    csvRequest.allowScanningByMediaScanner();

                    csvRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // save the file in the "Downloads" folder of SDCARD
                    csvRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "download.csv");
                    // get download service and enqueue file
                    DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(csvRequest);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webview, String url) {
            super.onPageFinished(webview, url);
            // Records the final URL of each loaded page for onBackPressed.
            pypUrl = url;
            Timber.tag(TAG).d("onPageFinished: %s", pypUrl);

            // Each check lower-cases the URL, so matching ignores case. The three checks are
            // independent, so a URL that matches more than one starts each matching activity.
            String url_dash = url.toLowerCase();
            if (url_dash.contains("dashboard/index")) {
                mFirebasePYPButtonTracking(PYPButtonTracking.ButtonEnum.FROM_PYP_DASHBOARD);
                Intent intent = new Intent(mContext, DashboardActivity.class);
                // Adds the feedback marker only when the session's server flag is "1".
                if (sessionManager != null && sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")) {
                    intent.putExtra("key_feedback_pyp_return", "value_feedback_pyp_return");
                }
                startActivity(intent);
                finish();
            }

            url_dash = url.toLowerCase();
            if (url_dash.contains("dashboard/payment")) {
                mFirebasePYPButtonTracking(PYPButtonTracking.ButtonEnum.FROM_PYP_PAYMENT);
                Intent intent = new Intent(mContext, DashMyPaymentsPosterActivity.class);
                if (sessionManager != null && sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")) {
                    intent.putExtra("key_feedback_pyp_return", "value_feedback_pyp_return");
                }
                startActivity(intent);
                finish();
            }

            url_dash = url.toLowerCase();
            if (url_dash.contains("srchdet/preview")) {
                mFirebasePYPButtonTracking(PYPButtonTracking.ButtonEnum.FROM_PYP_PREVIEW);
                String host_path = url_dash.replace("https://", "");
                String[] sSplit = host_path.split("/");
                String id = sSplit[sSplit.length - 3];

                Intent intent = new Intent(mContext, PropertyDetailsActivity.class);

                intent.putExtra("property_key", id);
                intent.putExtra("intent_from", "poster");
                if (sessionManager != null && sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")) {
                    intent.putExtra("key_feedback_pyp_return", "value_feedback_pyp_return");
                }
                // Starts the details screen in a new task and clears any activities above an
                // existing instance of it.
                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // Hides the dialog shown in onCreate as soon as the page's first content becomes
            // visible.
            hideProgressDialog();
        }
    }

    private void mFirebasePYPButtonTracking(PYPButtonTracking.ButtonEnum buttonEnum) {
        // Sends one tracking event for the given button value.
        PYPButtonTracking fb = new PYPButtonTracking(buttonEnum, sessionManager);
        fb.doTrack();
    }


    @Override
    public void refreshActivity(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // A pull restarts this activity with its original intent, so the same start URL and extras
        // load from scratch. The spinner is stopped at once and the transition animation is
        // suppressed.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            startActivity(getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            swipeRefreshLayout.setRefreshing(false);
            overridePendingTransition(0, 0);
        });
    }

    @Override
    public void setupToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        // requireNonNull throws if no action bar exists after setSupportActionBar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(basicValidations.capitalizeFirstAlpha(title));

        // The navigation icon uses the same back logic as the system back button.
        toolbar.setNavigationOnClickListener((View v) -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is reported on every resume, not only on creation.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        FirebaseAnalytics mfirebaseAnalytics = MyApplication.getmFirebaseAnalytics();
        mfirebaseAnalytics.setCurrentScreen(this, getString(R.string.PYPPosterActivity), null);
    }

}
