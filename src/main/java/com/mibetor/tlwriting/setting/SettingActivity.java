/*
 * Builds the settings screen: backup export and import, links into the font editor, temporary file
 * clean-up, Google account sign-in and sign-out, optional ads and dark colours. onCreate first
 * injects the repositories and the drive helper and wires each button to a listener. It then
 * applies ads, dark mode and the account display, in that order. Storage actions check permission
 * first; when it is missing they request it with code 13001 or 13002 and repeat the action in
 * onRequestPermissionsResult. Sign-in results return through onActivityResult, which hands the
 * account to the drive helper and refreshes the account views. The avatar is cached as a PNG in
 * the app's files directory.
 */
package com.mibetor.tlwriting.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.snackbar.Snackbar;
import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.app.BillingHelper;
import com.mibetor.tlwriting.app.DriveSyncHelper;
import com.mibetor.tlwriting.app.WritingApp;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.ArticleRepository;
import com.mibetor.tlwriting.g.ActivityComponentImpl;
import com.mibetor.tlwriting.util.AppUtil;
import com.mibetor.tlwriting.util.BitmapUtil;
import com.mibetor.tlwriting.util.DisplayUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.inject.Inject;

public class SettingActivity extends AppCompatActivity  {

    /**
     * Package-private so SettingActivityInjector can assign them. Injection is triggered in
     * onCreate, before any listener can use these fields.
     */
    @Inject BookRepository bookRepository;
    @Inject ArticleRepository articleRepository;
    @Inject DriveSyncHelper driveSyncHelper;

    /**
     * Casts the Application to WritingApp to reach its app component, which onCreate needs for
     * injection.
     */
    WritingApp getWritingApp() {
        return (WritingApp) getApplication();
    }

    Toolbar toolbar;
    ActionBar actionBar;

    TextView exportButton;
    TextView importButton;
    TextView textSizeButton;
    TextView lineSpacingButton;
    TextView letterSpacingButton;
    TextView cleanUpButton;
    TextView accountNameView;
    TextView accountEmailView;
    TextView logoutView;
    ImageView userIconView;
    SignInButton signInButton;
    private AdView adView;
    /**
     * Holds the latest avatar, from the cache or from the download thread. applyDarkMode shows the
     * placeholder icon only while this is still null.
     */
    Bitmap avatarBitmap = null;


    /**
     * Called after an import so the repositories pick up the imported data. Books are loaded
     * first, then the article repository is initialised.
     */
    public void reloadBooks() {
        this.bookRepository.loadBooks();
        this.articleRepository.init();
    }

    /**
     * Shows the last signed-in Google account or, when there is none, the sign-in button. A cached
     * avatar at the files directory plus the email plus .png is shown at once. A background thread
     * then downloads the current photo, overwrites the cache and passes the bitmap to the main
     * thread.
     */
    public void loadAccount() {
        GoogleSignInAccount mGoogleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (mGoogleSignInAccount != null) {
            Log.e("setAccount: ", "-------------->" + mGoogleSignInAccount.getEmail() + "<-----------------");
            File filesRoot = getFilesDir();
            String avatarPath = null;
            if (filesRoot != null && filesRoot.getPath() != null) {
                avatarPath = filesRoot.getPath() + "/" + mGoogleSignInAccount.getEmail() + ".png";
            }
            if (avatarPath != null) {
                File avatarFile = new File(avatarPath);
                if (avatarFile.exists()) {
                    // Decoded at a third of the screen width, for example 360 px on a 1080 px wide
                    // screen.
                    avatarBitmap = BitmapUtil.decodeScaledBitmap(
                            Uri.parse(avatarPath),
                            DisplayUtils.getScreenWidth() / 3
                    );
                    Drawable drawable = AppUtil.createRoundedDrawable(this, avatarBitmap);
                    userIconView.setImageDrawable(drawable);
                }
            }
            signInButton.setVisibility(View.GONE);
            accountNameView.setVisibility(View.VISIBLE);
            accountEmailView.setVisibility(View.VISIBLE);
            userIconView.setVisibility(View.VISIBLE);
            logoutView.setVisibility(View.VISIBLE);

            accountNameView.setText(mGoogleSignInAccount.getDisplayName());
            accountEmailView.setText(mGoogleSignInAccount.getEmail());
            // Created on the calling thread, the main thread here, so handleMessage can update the
            // image view that the worker thread must not touch.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Drawable drawable = AppUtil.createRoundedDrawable(
                            SettingActivity.this,
                            (Bitmap) msg.obj
                    );
                    userIconView.setImageDrawable(drawable);
                }
            };
            // The anonymous Runnable needs a final copy. It stays null when the files directory is
            // unavailable; the downloaded photo is then shown but not cached.
            String finalAvatarPath = avatarPath;
            // Download the account photo, cache it and show it on the main thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any failure, including a null photo URL or a network error, is caught
                        // below and only printed, so the cached avatar stays on screen.
                        Uri photoUrl = mGoogleSignInAccount.getPhotoUrl();
                        URL url = new URL(photoUrl.toString());
                        InputStream inputStream = url.openStream();
                        avatarBitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        Message msg = new Message();
                        msg.obj = avatarBitmap;
                        if (finalAvatarPath != null) {
                            BitmapUtil.saveBitmap(avatarBitmap, finalAvatarPath);
                        }
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // With no account, only the sign-in button is shown.
            accountNameView.setVisibility(View.GONE);
            accountEmailView.setVisibility(View.GONE);
            userIconView.setVisibility(View.GONE);
            signInButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recolours the settings buttons, the toolbar, the status bar and the account texts for dark
     * mode.
     */
    public void applyDarkMode() {
        findViewById(R.id.setting_layout).setBackgroundColor(getColor(R.color.darkModeBg));
        lineSpacingButton.setBackground(getDrawable(R.drawable.dark_button_selector));
        lineSpacingButton.setTextColor(getColor(R.color.darkModeLightText));
        exportButton.setBackground(getDrawable(R.drawable.dark_button_selector));
        exportButton.setTextColor(getColor(R.color.darkModeLightText));
        importButton.setBackground(getDrawable(R.drawable.dark_button_selector));
        importButton.setTextColor(getColor(R.color.darkModeLightText));
        textSizeButton.setBackground(getDrawable(R.drawable.dark_button_selector));
        textSizeButton.setTextColor(getColor(R.color.darkModeLightText));
        letterSpacingButton.setBackground(getDrawable(R.drawable.dark_button_selector));
        letterSpacingButton.setTextColor(getColor(R.color.darkModeLightText));
        cleanUpButton.setBackground(getDrawable(R.drawable.dark_button_selector));
        cleanUpButton.setTextColor(getColor(R.color.darkModeLightText));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(getColor(R.color.darkModeBg));
        actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_24dp);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_more_vert_white_24dp));
        toolbar.setBackgroundColor(getColor(R.color.darkModeBg));
        toolbar.setTitleTextColor(getColor(R.color.darkModeLightText));
        accountEmailView.setTextColor(getColor(R.color.darkModeDarkText));
        accountNameView.setTextColor(getColor(R.color.darkModeDarkText));
        logoutView.setTextColor(getColor(R.color.darkModeLightText));
        // In onCreate this runs before loadAccount, so the white placeholder is set first and a
        // cached or downloaded avatar replaces it afterwards.
        if (avatarBitmap == null) {
            userIconView.setImageDrawable(getDrawable(R.drawable.ic_account_circle_white_24dp));
        }
    }

    /**
     * Signs out through the drive helper. When its callback fires, the account views are hidden
     * and the sign-in button is shown again.
     */
    View.OnClickListener logoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            driveSyncHelper.signOut(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    accountNameView.setVisibility(View.GONE);
                    accountEmailView.setVisibility(View.GONE);
                    userIconView.setVisibility(View.GONE);
                    signInButton.setVisibility(View.VISIBLE);
                    logoutView.setVisibility(View.GONE);
                    return false;
                }
            }, SettingActivity.this);
        }
    };

    /**
     * The banner shown is the AdView from the layout, made visible and loaded with a plain
     * request. onCreate calls this only when BillingHelper says ads should show.
     */
    void loadAd() {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        this.adView = findViewById(R.id.setting_ad_view);
        this.adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.adView.loadAd(adRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult: ", requestCode + "--->" + resultCode + "-->" + Activity.RESULT_OK);
        // Code 10001 is handled as a sign-in result: the account is passed on for Drive
        // permission. The account views refresh even when reading the account failed.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            try {
                // getResult throws ApiException when sign-in failed, and the catch below handles
                // it.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                        .getResult(ApiException.class);
                //request drive permission
                driveSyncHelper.requestDrivePermission(account, this);
            } catch (Exception e) {
                Log.e("SettingActivity:", "SignIn onActivityResult--->getAccount");
                e.printStackTrace();
            }
            loadAccount();
        } else if (999 == requestCode && resultCode == Activity.RESULT_OK) {
            try {
                // For code 999 the account is used to request an auth token; the account views are
                // not refreshed on this path.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                        .getResult(ApiException.class);
                driveSyncHelper.requestAuthToken(this, account);
            } catch (Exception e) {
                Log.e("SettingActivity:", "SignIn onActivityResult--->getAccount");
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread: deletes temporary files, then unused PNG files, then confirms with
     * a snackbar.
     */
    View.OnClickListener cleanUpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppUtil.deleteTempFiles(SettingActivity.this);
            AppSettings.clearUnusedPngFiles(SettingActivity.this);
            Snackbar.make(toolbar, R.string.clean_up_finish, Snackbar.LENGTH_LONG).show();
        }
    };

    /**
     * With write permission, creates the backup root directory and reports success. Otherwise it
     * requests the permission with code 13001, and onRequestPermissionsResult finishes the job.
     */
    View.OnClickListener exportListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean permissionGranted = AppSettings.hasWriteStoragePermission(SettingActivity.this);
            if (permissionGranted) {
                AppUtil.createRootDir();
                Snackbar.make(toolbar, R.string.export_finish, Snackbar.LENGTH_LONG).show();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13001);
            }
        }
    };

    /**
     * With read permission, imports the backups and shows dir_lost when importBackupFiles returns
     * false. Books are reloaded in both cases. Without permission it requests code 13002.
     */
    View.OnClickListener importListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //check permission
            boolean permissionGranted = AppSettings.hasReadStoragePermission(SettingActivity.this);
            if (permissionGranted) {
                boolean success = AppUtil.importBackupFiles(SettingActivity.this);
                Snackbar.make(toolbar,
                        success ? R.string.import_finish : R.string.dir_lost,
                        Snackbar.LENGTH_LONG).show();
                reloadBooks();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 13002);
            }
        }
    };

    /**
     * The tag is unboxed to int, so only views given an Integer tag in onCreate may use this
     * listener. FontDetailActivity uses that value to pick its menu item.
     */
    View.OnClickListener fontSettingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SettingActivity.this, FontDetailActivity.class);
            intent.putExtra("Change_item", (int) v.getTag());
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Injection happens before any button is wired, so listeners always find their
        // repositories set.
        ActivityComponentImpl.ActivityComponentBuilder activityComponentBuilder
                = ActivityComponentImpl.builder();
        activityComponentBuilder.appComponent(getWritingApp().getAppComponent());
        activityComponentBuilder.build().injectSetting(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar_setting);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_left_black_24dp);

        // Used only in the export and import labels; the path is not passed to the export or
        // import calls.
        String exportTo = Environment.getExternalStorageDirectory().getPath() +
                "/TLWriting/backups/";
        exportButton = findViewById(R.id.export_btn);
        exportButton.setText(getString(R.string.export_file) + "(" + getString(R.string.path) +
                exportTo + ")");
        exportButton.setOnClickListener(exportListener);

        importButton = findViewById(R.id.import_btn);
        importButton.setText(getString(R.string.import_file) + "(" + getString(R.string.path) +
                exportTo + ")");
        importButton.setOnClickListener(importListener);

        textSizeButton = findViewById(R.id.text_size_btn);
        // Tags 0, 1 and 2 become the Change_item positions read by FontDetailActivity.
        textSizeButton.setTag(0);
        textSizeButton.setOnClickListener(fontSettingListener);
        lineSpacingButton = findViewById(R.id.line_spacing_btn);
        lineSpacingButton.setTag(1);
        lineSpacingButton.setOnClickListener(fontSettingListener);
        letterSpacingButton = findViewById(R.id.letter_spacing_btn);
        letterSpacingButton.setTag(2);
        letterSpacingButton.setOnClickListener(fontSettingListener);

        cleanUpButton = findViewById(R.id.clean_up_temp);
        cleanUpButton.setOnClickListener(cleanUpListener);

        accountNameView = findViewById(R.id.user_account_name);
        accountEmailView = findViewById(R.id.user_account);
        userIconView = findViewById(R.id.user_icon);

        getWindow().setStatusBarColor(getColor(android.R.color.white));
        Button testButton = findViewById(R.id.test_consume);
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingHelper.getInstance().showBillingResponse(SettingActivity.this);
            }
        });
        signInButton = findViewById(R.id.sign_in_google);
        signInButton.setSize(SignInButton.SIZE_WIDE);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                driveSyncHelper.signIn(SettingActivity.this, false);
            }
        });

        logoutView = findViewById(R.id.login_out);
        logoutView.setOnClickListener(logoutListener);
        Button testRemoveButton = findViewById(R.id.test_delete_all_remove_file);
        testRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                driveSyncHelper.deleteAllFiles(null);
            }
        });

        if (BillingHelper.getInstance().shouldShowAds(SettingActivity.this)) {
            loadAd();
        }
        if (AppSettings.isDarkMode(SettingActivity.this)) {
            applyDarkMode();
        }
        // Runs last, so the views it toggles are already found and, in dark mode, already
        // recoloured.
        loadAccount();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Repeats the export or import after the system dialog. Each request asks for a single
     * permission, so only the first result is checked. An empty result array, as happens when the
     * request is interrupted, is treated as denied.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            //permission denied
            return;
        }
        if (requestCode == 13001) {
            AppUtil.createRootDir();
            Snackbar.make(toolbar, R.string.export_finish, Snackbar.LENGTH_LONG).show();
        }
        if (requestCode == 13002) {
            boolean success = AppUtil.importBackupFiles(this);
            Snackbar.make(toolbar,
                    success ? R.string.import_finish : R.string.dir_lost,
                    Snackbar.LENGTH_LONG).show();
            reloadBooks();
        }
    }

    /**
     * Opens AboutActivity; the view argument is not used.
     */
    public void onClickPrivacy(View view) {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }
}
