/*
 * Settings screen for the camera. Two checkboxes mirror the touch-to-shoot and sound flags in
 * SaveShare. A row opens a bottom dialog listing photo sizes, and the chosen index is saved and
 * its label shown in tvSizeValue. The back image and the back key both start CameraActivity and
 * finish this screen. Separately, each resume builds and loads a fresh interstitial ad and posts a
 * show attempt 3 seconds later. Pause cancels that attempt, dismissing an ad turns later attempts
 * off through fbshow, and destroy releases the ad.
 */
package tordarix.mirror;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class SettingIOSActivity extends Activity implements View.OnClickListener {
    private ImageView btnBack;
    private CheckBox cbLocation;
    private CheckBox cbSound;
    private CheckBox cbTouchTakePhoto;
    private LinearLayout llPhotoSize;
    private LinearLayout llRate;
    private LinearLayout llSavePath;
    private TextView tvSizeValue;
    /**
     * Null until the first resume. After that it is replaced on every resume.
     */
    private InterstitialAd interstitialAdFB;
    /**
     * Created during construction on the main thread, so the posted runnable also runs on the main
     * thread.
     */
    Handler handler = new Handler();
    boolean fbshow=true;
    /**
     * This runs 3000 ms after each resume, unless the screen is paused first. After one ad is
     * dismissed, fbshow stays false, so later resumes of this instance show no ad.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (fbshow) {
                showFBInterstitial();
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_ios);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.btnBack = (ImageView) findViewById(R.id.imgBack);
        this.btnBack.setOnClickListener(this);
        this.cbTouchTakePhoto = (CheckBox) findViewById(R.id.cbTouchTakePhoto);
        this.cbSound = (CheckBox) findViewById(R.id.cbSound);
        this.llPhotoSize = (LinearLayout) findViewById(R.id.llPhotoSize);
        this.llSavePath = (LinearLayout) findViewById(R.id.llSavepath);
        this.tvSizeValue = (TextView) findViewById(R.id.tvSizeValue);
        // The saved flags are loaded before the listeners are attached, so putting them into the
        // boxes writes nothing back.
        setStatusCb();
        this.cbTouchTakePhoto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SaveShare.addTouchCamera(SettingIOSActivity.this, isChecked);
                // The box already holds isChecked, so this call changes no state and does not fire
                // the listener again.
                SettingIOSActivity.this.cbTouchTakePhoto.setChecked(isChecked);
            }
        });
        this.cbSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SaveShare.addSound(SettingIOSActivity.this, isChecked);
                SettingIOSActivity.this.cbSound.setChecked(isChecked);
            }
        });
        this.llPhotoSize.setOnClickListener(this);
        this.llSavePath.setOnClickListener(this);
        // The saved index selects the label directly. A value outside Var.strPhotoSize throws
        // ArrayIndexOutOfBoundsException here.
        this.tvSizeValue.setText(Var.strPhotoSize[SaveShare.getPhotoSIze(this)]);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                startActivity(new Intent(this, CameraActivity.class));
                finish();
                // Called right after startActivity and finish so the slide applies to this
                // transition.
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
                return;
            case R.id.llPhotoSize:
                dialogPhotoSize();
                return;
            default:
                return;
        }
    }

    private void setStatusCb() {
        if (SaveShare.getTouchCamera(this)) {
            this.cbTouchTakePhoto.setChecked(true);
        } else {
            this.cbTouchTakePhoto.setChecked(false);
        }
        if (SaveShare.getSound(this)) {
            this.cbSound.setChecked(true);
        } else {
            this.cbSound.setChecked(false);
        }
    }

    public void dialogPhotoSize() {
        // Declared final so the item and cancel listeners below can dismiss it.
        final Dialog dialog = new Dialog(this);
        // The title bar has to be removed before setContentView, which is why it comes first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ll_photo_size);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView lvPhotoSize = (ListView) dialog.findViewById(R.id.lvPhotoSize);
        Button btnHuy = (Button) dialog.findViewById(R.id.btnHuy);
        // A new adapter is built each time the dialog opens, so its highlight reflects the index
        // saved at that moment.
        lvPhotoSize.setAdapter(new PhotoSizeAdapter(this, Var.strPhotoSize));
        lvPhotoSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions match indexes in Var.strPhotoSize one to one. Tapping row 2,
                // for example, saves 2 and shows Var.strPhotoSize[2].
                SaveShare.addPhotoSIze(SettingIOSActivity.this, position);
                SettingIOSActivity.this.tvSizeValue.setText(Var.strPhotoSize[position]);
                dialog.dismiss();
            }
        });
        btnHuy.setOnClickListener(new View.OnClickListener() {
            // Cancel closes the dialog without saving, so the stored size and the label stay as
            // they were.
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog stays at the bottom of the screen. Its background is transparent, so only the
        // layout's own background shows.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the camera screen using the reverse of the slide used by the back image.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, CameraActivity.class));
            finish();
            overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
        }
        // Keys other than back go straight to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void loadFBInterstitialAd() {
        // The ad built at the previous resume is released before its replacement is built.
        if (this.interstitialAdFB != null) {
            this.interstitialAdFB.destroy();
        }
        // The ad unit id comes from a string resource.
        this.interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        this.interstitialAdFB.setAdListener(new InterstitialAdListener() {
            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
                SettingIOSActivity.this.fbshow=false;
                // A replacement ad is loaded into the same object, and any pending show is
                // removed. With fbshow now false, the runnable will not show it in this instance.
                SettingIOSActivity.this.interstitialAdFB.loadAd();
                SettingIOSActivity.this.handler.removeCallbacks(SettingIOSActivity.this.runnable);
            }
        });
        // Loading is asynchronous. If the ad is not ready when the runnable fires 3 seconds later,
        // nothing is shown for this resume.
        this.interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        // The null check covers a show attempt before any ad exists. isAdLoaded skips ads that are
        // still loading or that failed with an error.
        if (this.interstitialAdFB != null && this.interstitialAdFB.isAdLoaded()) {
            this.interstitialAdFB.show();
        }
    }

    protected void onResume() {
        super.onResume();
        loadFBInterstitialAd();
        this.handler.postDelayed(this.runnable, 3000);
    }

    protected void onPause() {
        // A show still pending is dropped; the next resume schedules one again.
        this.handler.removeCallbacks(this.runnable);
        super.onPause();
    }

    protected void onDestroy() {
        // The ad is null if the screen never reached onResume.
        if (this.interstitialAdFB != null) {
            this.interstitialAdFB.destroy();
        }
        super.onDestroy();
    }
}
