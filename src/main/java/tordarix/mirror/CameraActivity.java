/*
 * Runs a full-screen camera in two modes: photo mode (current 0) and video mode (current 1). In
 * photo mode CameraLoader opens a camera whose frames GPUImage draws, with the chosen filter, into
 * mPreviewView. In video mode startCameraAsynctask opens the back camera as mCamera on
 * surfaceView_camera, and filters become the camera's own colour effects. Handlers check
 * mCameraloader.mCameraInstance first and mCamera second, and switching between modes 0 and 1
 * releases one camera before opening the other. onTouchEvent turns a touch into a focus square, a
 * horizontal swipe into a mode change and, when enabled, a tap into the shutter, which sets
 * isTaken and hands the JPEG to PhotoHandler.
 */
package tordarix.mirror;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nineoldandroids.animation.Animator;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.IconPageIndicator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import tordarix.mirror.View.AudioSurfaceView;
import tordarix.mirror.View.DrawingView;
import tordarix.mirror.View.SquareCameraPreview;
import tordarix.mirror.anim.Techniques;
import tordarix.mirror.anim.YoYo;
import tordarix.mirror.utilll.ImageParameters;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class CameraActivity extends FragmentActivity implements View.OnClickListener , SurfaceHolder.Callback {
    private static final int FOCUS_AREA_SIZE = 300;
    private static final int PICTURE_SIZE_MAX_WIDTH = 1280;
    private static final int PREVIEW_SIZE_MAX_WIDTH = 640;
    private static final String TAG = "Thunt";
    /**
     * Static flag, set to true just before the album screen is started from the gallery thumbnail.
     */
    public static boolean myfb = false;
    /**
     * The GL surface GPUImage renders the filtered preview into. Its width and height also scale
     * touch points into camera focus coordinates in onTouchEvent and setTouch.
     */
    public static SquareCameraPreview mPreviewView;
    public ImageView brightIn;
    public ImageView brightOut;
    public ImageView frame;
    public LinearLayout lnl_freeze;
    public ImageView minus;
    public ImageView plus;
    public VerticalSeekBar seekbarBrightness;
    /**
     * Shutter guard. A tap sets it before takePicture, and it is cleared when PhotoHandler
     * delivers the photo, in both onResume methods, or by the next tap while it is still set.
     */
    public boolean isTaken = false;
    /**
     * X position of the last ACTION_DOWN, compared with the ACTION_UP position to tell a tap from
     * a swipe.
     */
    int downX = 0;
    private Bitmap bitmapSticker;
    /**
     * While true, onTouchEvent ignores both focus taps and swipes.
     */
    private boolean checkRecoding;
    private CirclePageIndicator circle_indicator;
    private View coverBottomView;
    private View coverTopView;
    private DrawingView drawingView;
    private long elapsedTime;
    private EmojiFragmentPagerAdapter emojiFragmentPagerAdapter;
    private FilterCameraPreviewAdapter filterCameraPreviewAdapter;
    private FragmentSlideListFilterAdapter fragmentSlideListFilterAdapter;
    private GPUImage gpuImage;
    private int heightSquare;
    private int heightVideo;
    private String hours;
    private long hrs;
    private ImageView imgAddSticker;
    private ImageView imgChangeCam;
    private ImageView imgFilter;
    private ImageView imgFlash;
    private ImageView imgMoreSet;
    private ImageView imgTime;
    private ImageView imgTimeCam;
    private ImageView img_Camera;
    private LayoutInflater inflater;
    Camera.PictureCallback jpegCallback;
    public List<ListFilterSlideModel> listFilterSlide;
    private LinearLayout ll3;
    private RelativeLayout llPagerFilter;
    private List<EmojiObject> listAnimal;
    private List<EmojiObject> listBody;
    private List<EmojiObject> listCouple;
    private List<EmojiObject> listNature;
    private List<EmojiObject> listPack;
    private List<EmojiObject> listPeople;
    /**
     * Camera opened by cameraSufaceViewOpen for video mode on surfaceView_camera. It is null
     * whenever that camera is closed, which is how the zoom, focus and lifecycle handlers pick
     * between it and the GPUImage camera.
     */
    private Camera mCamera;
    private CameraHelper mCameraHelper;
    private CameraLoader mCameraloader;
    private GPUImageFilter mFilter;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    private ImageParameters mImageParameters;
    private InterstitialAd mInterstitialAdMob;
    private CameraOrientationListener mOrientationListener;
    private MediaRecorder mRecorder;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceHolder mSurfaceHolderCamera;
    private ArrayList<View> mViews;
    private SharedPreferences sharedPreferences;
    private ImageView imgGallery;
    private ImageView imgPicture;
    private RelativeLayout layout_square;
    private Matrix matrix;
    private long mins;
    private String minutes;
    private ProgressDialog progressDialog;
    private RelativeLayout relBottom;
    private RelativeLayout relCurrent;
    private RelativeLayout rlTop;
    private RelativeLayout rltEmoji;
    private RelativeLayout rltPicture;
    private RelativeLayout rltSticker;
    private String seconds;
    private long secs;
    private AudioSurfaceView surfaceView_camera;
    private long startTime;
    private DiscreteSeekBar seekbarZoom;
    private IconPageIndicator tabLayout;
    private int widthSquare;
    private int widthVideo;
    private Camera.Parameters param;
    private TextView tvTime;
    private ViewPager pagerFilter;
    /**
     * Parameters of the GPUImage camera, filled by CameraLoader.setUpCamera each time that camera
     * is opened; the swipe-left handler and setCameraSquare edit this same object.
     */
    private Camera.Parameters parameters;
    /**
     * Screen mode: 0 is photo mode on the GPUImage preview and 1 is video mode on the plain
     * surface. The swipe handlers, onResume and the tap-to-shoot check branch on it, and it is
     * handed to PhotoHandler with each shot.
     */
    private int current = 0;
    /**
     * Whether the square overlay is on. It is passed to PhotoHandler and restores layout_square
     * after a filter is picked; both mode switches and startCameraAsynctask reset it to false.
     */
    private boolean isSquare = false;
    /**
     * Parameters of mCamera; getObject re-reads them and writes the colour effect for the chosen
     * filter.
     */
    private Camera.Parameters parametersSufaceView;
    private boolean mIsSafeToTakePhoto = false;
    /**
     * Height of the top bar, recorded by addSquare and passed to PhotoHandler with each shot.
     */
    private int marginTop = 0;
    private boolean recording = false;
    private Handler mHandler = new Handler();
    /**
     * Once posted to mHandler it reposts itself every 100 ms, so it runs until removed with
     * removeCallbacks. startTime must be set before the first post, or the elapsed time is
     * measured from zero.
     */
    private Runnable startTimer = new Runnable() {
        public void run() {
            elapsedTime = System.currentTimeMillis() - startTime;
            updateTimer(elapsedTime);
            mHandler.postDelayed(this, 100);
        }
    };
    /**
     * Which way animationTask last went: 0 after hiding the controls, 1 after showing them.
     */
    int anim = 1;
    private int num = 0;
    /**
     * Set by setListener in Bind. Without it a touch neither focuses nor records downX.
     */
    private boolean listenerSet = false;
    private boolean drawingViewSet = false;
    private File file = null;
    public boolean check = false;
    /**
     * On success it cancels the focus run on whichever camera is open, the GPUImage camera first.
     * On failure it leaves the camera as it is.
     */
    Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            if (success && mCameraloader.mCameraInstance != null) {
                mCameraloader.mCameraInstance.cancelAutoFocus();
            } else if (success && mCamera != null) {
                mCamera.cancelAutoFocus();
            }
        }
    };
    private boolean isFlashOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before Bind looks up views, and seekbarBrightness gets its
        // listener only after Bind has assigned it.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_camera);

        Bind();
        // Loads the thumbnail of the first saved photo off the UI thread; the gallery button stays
        // as laid out until this finishes.
        new getImageInCamera().execute();

        // Only builds the interstitial. The field must be set before loadAdmobAd, which reads it.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        seekbarBrightness.setOnSeekBarChangeListener(new BrightnessListner());

        jpegCallback = new PhotoCaptureCallback();
    }

    /**
     * Creates the interstitial with the ad unit from resources. Loading the next ad when one
     * closes keeps an ad ready for the next showAdmobInterstitial.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd interstitial = new InterstitialAd(CameraActivity.this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {
            }

        });
        return interstitial;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Shows the ad only when one has finished loading. Otherwise it does nothing, and the
     * navigation that calls it goes ahead either way.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Builds the path /sdcard/Mirror/IMG_ plus a second-resolution timestamp plus .jpg, creating
     * the folder first. It returns null when the folder can't be made. Two shots in the same
     * second get the same name, and the later write replaces the file.
     */
    private static File getOutputMediaFile() {
        File mediaStorageDir = new File("/sdcard/", "Mirror");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }

    /**
     * Splits milliseconds into clock fields and pads each to two digits; zero becomes "00". For
     * example, 125300 ms gives 125 s, which becomes secs 5 ("05") and mins 2 ("02"), shown as
     * 02:05. Only minutes and seconds reach tvTime, so past an hour the minutes wrap: 3725000 ms
     * shows 02:05.
     */
    private void updateTimer(float time) {
        secs = (long) (time / 1000);
        mins = (long) ((time / 1000) / 60);
        hrs = (long) (((time / 1000) / 60) / 60);

        secs = secs % 60;
        seconds = String.valueOf(secs);
        if (secs == 0) {
            seconds = "00";
        }
        if (secs < 10 && secs > 0) {
            seconds = "0" + seconds;
        }

        // convert the minutes to a string and format the display
        mins = mins % 60;
        minutes = String.valueOf(mins);
        if (mins == 0) {
            minutes = "00";
        }
        if (mins < 10 && mins > 0) {
            minutes = "0" + minutes;
        }

        // convert the hours to a string and format the display
        hours = String.valueOf(hrs);
        if (hrs == 0) {
            hours = "00";
        }
        if (hrs < 10 && hrs > 0) {
            hours = "0" + hours;
        }

        tvTime.setText(minutes + ":" + seconds);
    }

    /**
     * Looks up every view and builds the helpers the rest of the activity relies on. The order
     * matters: mPreviewView must exist before GPUImage is attached to it, mCameraloader must exist
     * before onResume opens the camera, and listFilterSlide must be filled before the pager
     * adapter first asks for its count.
     */
    private void Bind() {
        img_Camera = (ImageView) findViewById(R.id.img_Camera);
        imgGallery = (ImageView) findViewById(R.id.imgGallery);
        imgFilter = (ImageView) findViewById(R.id.imgFilter);
        rlTop = (RelativeLayout) findViewById(R.id.rlTop);
        relCurrent = (RelativeLayout) findViewById(R.id.relCurrent);
        relBottom = (RelativeLayout) findViewById(R.id.relBottom);
        imgMoreSet = (ImageView) findViewById(R.id.imgMoreSet);
        imgChangeCam = (ImageView) findViewById(R.id.imgChangeCam);
        imgTime = (ImageView) findViewById(R.id.imgTime);
        imgFlash = (ImageView) findViewById(R.id.imgFlash);
        rltPicture = (RelativeLayout) findViewById(R.id.rltPicture);
        imgPicture = (ImageView) findViewById(R.id.imgPicture);
        rltSticker = (RelativeLayout) findViewById(R.id.rltSticker);
        llPagerFilter = (RelativeLayout) findViewById(R.id.llPagerFilter);
        mViews = new ArrayList<View>();
        num = SaveShare.getPTimeCame(CameraActivity.this);
        pagerFilter = (ViewPager) findViewById(R.id.pagerFilter);
        seekbarZoom = (DiscreteSeekBar) findViewById(R.id.seekbarZoom);
        seekbarBrightness = (VerticalSeekBar) findViewById(R.id.seekbarBrightness);
        // The brightness listener is attached only after Bind returns, so this starting position
        // does not change the window brightness.
        seekbarBrightness.setProgress(40);
        circle_indicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);
        coverTopView = findViewById(R.id.cover_top_view);
        coverBottomView = findViewById(R.id.cover_bottom_view);
        tvTime = (TextView) findViewById(R.id.tvTime);
        mOrientationListener = new CameraOrientationListener(this);
        // Starts the orientation sensor that getPhotoRotation reads. onStop disables it and
        // onResume enables it again.
        mOrientationListener.enable();
        progressDialog = new ProgressDialog(this);
        layout_square = (RelativeLayout) findViewById(R.id.layout_square);

        sharedPreferences = getSharedPreferences("Mirror", MODE_PRIVATE);

        findViewById(R.id.lnl_ChangeCam).setOnClickListener(this);

        findViewById(R.id.imgMoreSet).setOnClickListener(this);

        findViewById(R.id.lnl_TimeCame).setOnClickListener(this);
        mCameraHelper = new CameraHelper(this);
        mCameraloader = new CameraLoader();
        mImageParameters = new ImageParameters();

        img_Camera.setOnClickListener(this);
        imgGallery.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        // Portrait flag copied into each photo's ImageParameters snapshot; takePicture refreshes
        // it on the copy at shot time.
        mImageParameters.mIsPortrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        gpuImage = new GPUImage(this);
        mPreviewView = (SquareCameraPreview) findViewById(R.id.camera_preview_view);
        // GPUImage draws into this view. Both surfaces report to this activity's SurfaceHolder
        // callbacks.
        gpuImage.setGLSurfaceView(mPreviewView);
        mSurfaceHolder = mPreviewView.getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView_camera = (AudioSurfaceView) findViewById(R.id.surfaceView_camera);

        mSurfaceHolderCamera = surfaceView_camera.getHolder();
        // Both holders share the same callbacks, so surfaceCreated receives whichever surface is
        // created and writes that holder into both fields.
        mSurfaceHolderCamera.addCallback(this);
        mSurfaceHolderCamera.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        inflater = LayoutInflater.from(this);

        listFilterSlide = new ArrayList<>();
        // Photo mode always has three filter pages. onItemClick uses a count above two to tell
        // these pages from video mode's single page.
        listFilterSlide.add(0, new ListFilterSlideModel(Ultil.prepareFilterPage1(this)));
        listFilterSlide.add(1, new ListFilterSlideModel(Ultil.prepareFilterPage2(this)));
        listFilterSlide.add(2, new ListFilterSlideModel(Ultil.prepareFilterPage3(this)));
        fragmentSlideListFilterAdapter = new FragmentSlideListFilterAdapter();
        pagerFilter.setAdapter(fragmentSlideListFilterAdapter);
        circle_indicator.setViewPager(pagerFilter);
        circle_indicator.setFillColor(getResources().getColor(R.color.black));
        circle_indicator.setStrokeColor(getResources().getColor(R.color.black));

        brightOut = (ImageView) findViewById(R.id.brightOut);
        brightIn = (ImageView) findViewById(R.id.brightIn);
        minus = (ImageView) findViewById(R.id.minus);
        plus = (ImageView) findViewById(R.id.plus);

        matrix = new Matrix();
        setListener();
        drawingView = (DrawingView) findViewById(R.id.drawing_surface);
        // Registers the focus-square overlay and sets drawingViewSet, which both focus paths check
        // before drawing.
        setDrawingView(drawingView);

        Display d = getWindowManager().getDefaultDisplay();
        // Full display size in pixels; addSquare uses the width as the side of the square and the
        // height to work out the space left above and below it.
        widthSquare = d.getWidth();
        heightSquare = d.getHeight();
        // Resets the saved selected-image position to 0 every time this screen is built.
        SaveShare.savePositionImageSelected(this, 0);

    }

    public void setDrawingView(DrawingView dView) {
        drawingView = dView;
        drawingViewSet = true;
    }

    public void setListener() {
        listenerSet = true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // imgGallery is INVISIBLE only in video mode (startCameraAsynctask hides it), so its
        // visibility tells the branches below which mode they are in.
        switch (v.getId()) {
            case R.id.imgFilter:
                // Closes the filter pager and brings the zoom, brightness and mode controls back;
                // the shutter returns only in photo mode, because video mode keeps it hidden.
                if (llPagerFilter.getVisibility() == View.VISIBLE) {

                    if (imgGallery.getVisibility() == View.VISIBLE) {
                        img_Camera.setVisibility(View.VISIBLE);
                    }

                    relCurrent.setVisibility(View.VISIBLE);
                    seekbarZoom.setVisibility(View.VISIBLE);
                    seekbarBrightness.setVisibility(View.VISIBLE);

                    Var.startZoomOut(llPagerFilter, 5);

                } else {

                    // Opening the pager hides the shutter only in photo mode, since video mode has
                    // already hidden it.
                    if (imgGallery.getVisibility() == View.VISIBLE) {
                        img_Camera.setVisibility(View.GONE);
                    }

                    llPagerFilter.setVisibility(View.VISIBLE);
                    Var.startZoomIn(llPagerFilter, 3);

                    relCurrent.setVisibility(View.INVISIBLE);
                    // The square overlay is hidden while filters are shown. getObject shows it
                    // again after a pick when isSquare is set.
                    layout_square.setVisibility(View.GONE);
                    seekbarZoom.setVisibility(View.GONE);
                    seekbarBrightness.setVisibility(View.GONE);

                }
                break;
            case R.id.imgGallery:
                myfb = true;
                Intent start = new Intent(CameraActivity.this, MyAlbumActivity.class);
                startActivity(start);
                break;
            case R.id.imgMoreSet:
                // Starts settings, then shows any loaded ad over it, then applies the slide
                // transition to the activity change.
                startActivity(new Intent(this, SettingIOSActivity.class));

                showAdmobInterstitial();

                overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
                break;
            case R.id.lnl_ChangeCam:
                // Releases the current GPUImage camera and opens the next camera id, cycling
                // through all of them.
                mCameraloader.switchCamera();
                break;
            case R.id.lnl_TimeCame:
                break;
            case R.id.img_Camera:
                if (isTaken == false) {
                    // The shutter sound defaults to on, as Settings shows it. MediaPlayer.create
                    // returns null when the player cannot be created, hence the check. Each player
                    // is released once its sound has played.
                    if (SaveShare.getSound(CameraActivity.this)) {
                        MediaPlayer mediaPlayer = MediaPlayer.create(CameraActivity.this, R.raw.screen_sound);
                        if (mediaPlayer != null) {
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.release();
                                }
                            });
                            mediaPlayer.start();
                        }
                    }
                    // Set before takePicture. If no GPUImage camera is open, takePicture does
                    // nothing, the flag stays set, and the next tap only clears it.
                    isTaken = true;
                    takePicture();
                } else {
                    isTaken = false;
                }
                break;
            default:
                // Any other clicked view also clears the shutter guard.
                isTaken = false;
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!checkRecoding) {
                    if (listenerSet) {

                        float touchX = event.getX();
                        float y = event.getY();

                        // A 200 px square centred on the touch, in screen pixels. It is drawn on
                        // the overlay and also mapped into focus coordinates below.
                        Rect touchRect = new Rect(
                                (int) (touchX - 100),
                                (int) (y - 100),
                                (int) (touchX + 100),
                                (int) (y + 100));


                        // Scales pixels to the camera's -1000..1000 area range using the preview's
                        // size. For example, on a 1080 px wide preview with touchX 540, left is
                        // 440 * 2000 / 1080 - 1000 = -186 and right is 640 * 2000 / 1080 - 1000 =
                        // 185.
                        final Rect tfocusRect = new Rect(
                                touchRect.left * 2000 / mPreviewView.getWidth() - 1000,
                                touchRect.top * 2000 / mPreviewView.getHeight() - 1000,
                                touchRect.right * 2000 / mPreviewView.getWidth() - 1000,
                                touchRect.bottom * 2000 / mPreviewView.getHeight() - 1000);
                        // Near an edge the square reaches past the range; the camera takes only its
                        // part inside.
                        tfocusRect.intersect(-1000, -1000, 1000, 1000);

                        // Applies the area to whichever camera is open; any failure is logged
                        // inside doTouchFocus and does not reach here.
                        doTouchFocus(tfocusRect);

                        if (drawingViewSet) {
                            drawingView.setHaveTouch(true, touchRect);
                            drawingView.invalidate();
                            // Remove the square after some time
                            Handler handler = new Handler();
                            // Clears the drawn square one second after the touch by handing the
                            // overlay an empty rectangle.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    drawingView.setHaveTouch(false, new Rect(0, 0, 0, 0));
                                    drawingView.invalidate();
                                }
                            }, 1000);
                        }
                        downX = (int) event.getX();
                    }

                }
                break;
            // Horizontal movement from the matching ACTION_DOWN. Above 80 px is a right swipe,
            // -80..80 is a tap, and below -80 is a left swipe that acts only in mode 1. downX is
            // recorded only when touch focus is enabled, so otherwise it still holds its previous
            // value.
            case MotionEvent.ACTION_UP:
                if (!checkRecoding) {
                    double moveX = event.getX() - downX;
                    if (moveX >= -80) {
                        if (moveX > 80) {
                            // swipe to the right
                            if (current == 2) {
                                // Mode 2 returns to photo mode by swapping the overlay in
                                // relCurrent for the photo layout; the open camera is left as it
                                // is.
                                isSquare = false;
                                layout_square.setVisibility(View.GONE);
                                imgFilter.setVisibility(View.VISIBLE);
                                current = 0;
                                relCurrent.removeAllViews();
                                relCurrent.addView(inflater.inflate(R.layout.view_photo, null), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            } else {
                                // Video mode opens the back camera on the plain surface once.
                                if (current != 1) {
                                    new startCameraAsynctask().execute();
                                }
                                current = 1;
                                // Video mode has a single page of effect filters. A new adapter is
                                // set because getCount reads listFilterSlide each time it is
                                // called.
                                listFilterSlide = new ArrayList<>();
                                listFilterSlide.add(new ListFilterSlideModel(Ultil.listFilterVideo(this)));
                                fragmentSlideListFilterAdapter = new FragmentSlideListFilterAdapter();
                                pagerFilter.setAdapter(fragmentSlideListFilterAdapter);
                            }
                        } else if (current != 1 && SaveShare.getTouchCamera(CameraActivity.this)) {
                            // A tap without swipe takes a photo in photo mode only; in video mode,
                            // where the shutter is hidden, it only focuses (ACTION_DOWN).
                            img_Camera.performClick();
                        }
                    } else if (current == 1) {
                        // swipe to the left
                        current = 0;
                        isSquare = false;
                        // Rebuilds the three photo filter pages and a fresh adapter to replace
                        // video mode's single page.
                        listFilterSlide = new ArrayList<>();
                        listFilterSlide.add(0, new ListFilterSlideModel(Ultil.prepareFilterPage1(this)));
                        listFilterSlide.add(1, new ListFilterSlideModel(Ultil.prepareFilterPage2(this)));
                        listFilterSlide.add(2, new ListFilterSlideModel(Ultil.prepareFilterPage3(this)));
                        fragmentSlideListFilterAdapter = new FragmentSlideListFilterAdapter();
                        pagerFilter.setAdapter(fragmentSlideListFilterAdapter);
                        layout_square.setVisibility(View.GONE);
                        imgMoreSet.setVisibility(View.VISIBLE);
                        tvTime.setVisibility(View.GONE);
                        img_Camera.setVisibility(View.VISIBLE);
                        img_Camera.setEnabled(true);
                        imgChangeCam.setVisibility(View.VISIBLE);
                        imgFlash.setVisibility(View.VISIBLE);
                        imgGallery.setVisibility(View.VISIBLE);
                        relCurrent.removeAllViewsInLayout();
                        // Shows the GL preview and hides the plain surface.
                        mPreviewView.setVisibility(View.VISIBLE);
                        surfaceView_camera.setVisibility(View.GONE);
                        // Releases the video camera before the GPUImage camera is opened on the
                        // next line, because a device camera held by one Camera object cannot be
                        // opened by another.
                        releaseCameraSufaceView();
                        mCameraloader.onResume();
                        relCurrent.addView(inflater.inflate(R.layout.view_photo, null), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        // Picks 4:3 sizes from the GPUImage camera's parameters that
                        // mCameraloader.onResume just stored.
                        Camera.Size previewSize = determineBestPreviewSize(parameters);
                        Camera.Size pictureSize = determineBestPictureSize(parameters);

                        parameters.setPreviewSize(previewSize.width, previewSize.height);
                        parameters.setPictureSize(pictureSize.width, pictureSize.height);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @SuppressLint("WrongConstant")
    private void animationTask(int value) {
        if (value == 1) {
            Animation animFadein = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.fade);
            imgMoreSet.startAnimation(animFadein);
            brightOut.startAnimation(animFadein);
            brightIn.startAnimation(animFadein);
            minus.startAnimation(animFadein);
            plus.startAnimation(animFadein);
            imgFilter.startAnimation(animFadein);
            img_Camera.startAnimation(animFadein);
            imgGallery.startAnimation(animFadein);
            seekbarZoom.startAnimation(animFadein);
            seekbarBrightness.startAnimation(animFadein);

            imgMoreSet.setVisibility(View.INVISIBLE);
            brightOut.setVisibility(View.INVISIBLE);
            brightIn.setVisibility(View.INVISIBLE);
            minus.setVisibility(View.INVISIBLE);
            plus.setVisibility(View.INVISIBLE);
            imgFilter.setVisibility(View.INVISIBLE);
            img_Camera.setVisibility(View.INVISIBLE);
            imgGallery.setVisibility(View.INVISIBLE);
            seekbarZoom.setVisibility(View.INVISIBLE);
            seekbarBrightness.setVisibility(View.INVISIBLE);
            anim = 0;
        } else {
            Animation animFadein = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.fadein);
            imgMoreSet.startAnimation(animFadein);
            brightOut.startAnimation(animFadein);
            brightIn.startAnimation(animFadein);
            minus.startAnimation(animFadein);
            plus.startAnimation(animFadein);
            imgFilter.startAnimation(animFadein);
            img_Camera.startAnimation(animFadein);
            imgGallery.startAnimation(animFadein);
            seekbarZoom.startAnimation(animFadein);
            seekbarBrightness.startAnimation(animFadein);

            imgMoreSet.setVisibility(View.VISIBLE);
            brightOut.setVisibility(View.VISIBLE);
            brightIn.setVisibility(View.VISIBLE);
            minus.setVisibility(View.VISIBLE);
            plus.setVisibility(View.VISIBLE);
            imgFilter.setVisibility(View.VISIBLE);
            img_Camera.setVisibility(View.VISIBLE);
            imgGallery.setVisibility(View.VISIBLE);
            seekbarZoom.setVisibility(View.VISIBLE);
            seekbarBrightness.setVisibility(View.VISIBLE);
            anim = 1;
        }
    }

    /**
     * Resets and frees the recorder, then locks mCamera again so the app can use it. It assumes
     * mCamera is still open whenever a recorder exists.
     */
    void releaseMediaRecorder() {
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
            mCamera.lock();
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        mSurfaceHolderCamera = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
    }


    @SuppressWarnings("deprecation")
    public void doTouchFocus(final Rect tfocusRect) {
        try {
            if (mCameraloader.mCameraInstance != null) {
                setFocusMode(tfocusRect, mCameraloader.mCameraInstance, Camera.Parameters.FOCUS_MODE_MACRO);
                mCameraloader.mCameraInstance.autoFocus(myAutoFocusCallback);
            } else {
                setFocusMode(tfocusRect, mCamera, Camera.Parameters.FOCUS_MODE_MACRO);
                mCamera.autoFocus(myAutoFocusCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "Unable to autofocus");
        }
    }

    /**
     * Moves the camera to the first supported mode among fixed, infinity, macro and auto that
     * differs from newFocusMode, applies it, then sets the areas and the requested mode. For
     * example, with only auto and macro supported and macro requested, fixed and infinity are
     * unsupported and macro is skipped, so the camera goes to auto and then to macro.
     */
    private void setFocusMode(final Rect tfocusRect, Camera camera, String newFocusMode) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED) && !newFocusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_FIXED)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY) && !newFocusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_INFINITY)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO) && !newFocusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_MACRO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO) && !newFocusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // The parameters are applied here and read back, so the second pass starts from what the
        // camera accepted.
        camera.setParameters(parameters);

        parameters = camera.getParameters();

        List<Camera.Area> focusList = new ArrayList<>();
        // A weight of 1000 is the highest a Camera.Area accepts; with a single area the weight has
        // no effect on its own.
        Camera.Area focusArea = new Camera.Area(tfocusRect, 1000);
        focusList.add(focusArea);

        // Focus and metering areas are set only when the camera reports support for at least one;
        // otherwise only the mode changes.
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(focusList);
        }

        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(focusList);
        }
        // The Camera API rejects an unsupported mode when the parameters are applied; doTouchFocus
        // catches the resulting exception.
        parameters.setFocusMode(newFocusMode);
        camera.setParameters(parameters);
    }

    /**
     * Returns the largest-area supported video size that fits within width by height, or null when
     * none fits. For example, with a 1280x720 limit, 640x480 and 1280x720 fit and 1280x720 wins on
     * area.
     */
    private Camera.Size getBestPreviewSize(int width, int height, Camera.Parameters parameters) {
        Camera.Size result = null;

        for (Camera.Size size : parameters.getSupportedVideoSizes()) {
            if (size.width <= width && size.height <= height) {
                if (result == null) {
                    result = size;
                } else {
                    int resultArea = result.width * result.height;
                    int newArea = size.width * size.height;
                    if (newArea > resultArea) result = size;
                }
            }
        }
        return result;
    }

    private Camera.Size determineBestPreviewSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPreviewSizes(), PREVIEW_SIZE_MAX_WIDTH);
    }

    private Camera.Size determineBestPictureSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPictureSizes(), PICTURE_SIZE_MAX_WIDTH);
    }

    /**
     * Keeps the widest size where width / 4 equals height / 3 in integer division. For example,
     * 1280x960 gives 320 and 320 and is kept, while 1280x720 gives 320 and 240 and is not. When no
     * size matches, the last entry of the list is used, and an empty list throws.
     */
    private Camera.Size determineBestSize(List<Camera.Size> sizes, int widthThreshold) {
        Camera.Size bestSize = null;
        int numOfSizes = sizes.size();

        for (int i = 0; i < numOfSizes; i++) {
            Camera.Size currentSize = sizes.get(i);
            boolean isDesiredRatio = (currentSize.width / 4) == (currentSize.height / 3);
            boolean isBetterSize = (bestSize == null || currentSize.width > bestSize.width);

            if (isDesiredRatio && isBetterSize) {
                bestSize = currentSize;
            }
        }

        if (bestSize == null) {
            bestSize = sizes.get(sizes.size() - 1);
        }

        return bestSize;
    }

    /**
     * Computes the preview rotation from the sensor mounting angle and the screen rotation, using
     * the camera id CAMERA_FACING_FRONT for the info lookup. The front case also undoes the
     * mirroring. For example, front 270 at rotation 0 gives (270 + 0) % 360 = 270, then (360 -
     * 270) % 360 = 90; back 90 at rotation 90 gives 0.
     */
    private void determineDisplayOrientation(Camera tcamera) {
        int result = 90;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo);

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        // Both angles are kept in mImageParameters, which takePicture copies for each shot.
        mImageParameters.mDisplayOrientation = result;
        mImageParameters.mLayoutOrientation = degrees;

        tcamera.setDisplayOrientation(mImageParameters.mDisplayOrientation);

    }

    @Override
    protected void onPause() {
        // Releases only the open camera, checking the GPUImage camera first.
        if (mCameraloader.mCameraInstance != null) {
            mCameraloader.onPause();
        } else if (mCamera != null) {
            releaseCameraSufaceView();

        }
        super.onPause();
    }

    /**
     * Clearing mCamera lets later handlers, and the next call here, tell that the video camera is
     * closed.
     */
    private void releaseCameraSufaceView() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onStop() {
        // Stops the sensor, then repeats the release done in onPause for any camera still open,
        // and clears the field so onResume reopens from scratch.
        mOrientationListener.disable();
        if (mCameraloader.mCameraInstance != null) {
            stopCameraPreview();
            mCameraloader.mCameraInstance.setPreviewCallback(null);
            mCameraloader.mCameraInstance.release();
            mCameraloader.mCameraInstance = null;
        } else if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;

        }
        super.onStop();
    }

    /**
     * Clears the ready flags before stopping, so the preview view stops treating the camera as
     * focus-ready. Callers must have checked that mCameraInstance is not null.
     */
    private void stopCameraPreview() {
        setSafeToTakePhoto(false);
        setCameraFocusReady(false);

        mCameraloader.mCameraInstance.stopPreview();
    }

    private void setSafeToTakePhoto(final boolean isSafeToTakePhoto) {
        mIsSafeToTakePhoto = isSafeToTakePhoto;
    }

    private void setCameraFocusReady(final boolean isFocusReady) {
        if (mPreviewView != null) {
            mPreviewView.setIsFocusReady(isFocusReady);
        }
    }

    /**
     * Runs on the background thread of startCameraAsynctask. It opens camera id CAMERA_FACING_BACK
     * and sets a 4:3 preview, continuous focus when supported and no colour effect. Any exception
     * is printed and swallowed, and mCamera stays null if opening failed.
     */
    private void cameraSufaceViewOpen() {
        try {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);                      // Attempt to get a Camera instance
            determineDisplayOrientation(mCamera);
            parametersSufaceView = mCamera.getParameters();

            Camera.Size previewSize = determineBestPreviewSize(parametersSufaceView);
            parametersSufaceView.setPreviewSize(previewSize.width, previewSize.height);

            List<String> FocusModes = parametersSufaceView.getSupportedFocusModes();
            if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parametersSufaceView.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            parametersSufaceView.setColorEffect(Camera.Parameters.EFFECT_NONE);

            mCamera.setParameters(parametersSufaceView);

            try {
                // The preview display must be set before startPreview; if it fails, the error is
                // printed and the preview starts with no surface.
                mCamera.setPreviewDisplay(mSurfaceHolderCamera);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This fixed 90 replaces the angle determineDisplayOrientation set a few lines above.
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
            // One focus run with no callback, so nothing is told when it ends.
            mCamera.autoFocus(null);

            List<Camera.Size> videoSizes = mCamera.getParameters().getSupportedVideoSizes();
            // Takes the second supported video size. A list with fewer than two entries throws
            // here, the outer catch swallows it, and the preview keeps running with the video size
            // unchanged.
            heightVideo = videoSizes.get(1).height;
            widthVideo = videoSizes.get(1).width;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chooses the first listed preview size that is at least 1280 in both directions, or the first
     * listed size if none is, and a picture size equal to it when one exists. Only the parameters
     * object changes; the camera does not get these values until setParameters is called.
     */
    private void setCameraSquare() {
        Camera.Size previewSize = parameters.getSupportedPreviewSizes().get(0);
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width >= 1280 && size.height >= 1280) {
                previewSize = size;
                break;
            }
        }
        parameters.setPreviewSize(previewSize.width, previewSize.height);

        Camera.Size pictureSize = parameters.getSupportedPictureSizes().get(0);
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            if (size.width == previewSize.width && size.height == previewSize.height) {
                pictureSize = size;
                break;
            }
        }
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
    }

    @SuppressLint("WrongConstant")
    private void addSquare() {
        layout_square.setVisibility(View.VISIBLE);
        View vsquare = inflater.inflate(R.layout.view_square_camera, null);
        RelativeLayout.LayoutParams params;

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvTop = (TextView) vsquare.findViewById(R.id.lnl_spacetop);
        TextView tvBottom = (TextView) vsquare.findViewById(R.id.lnl_spacebottom);

        int spaceadd = (heightSquare - rlTop.getHeight() - relBottom.getHeight() - widthSquare) / 2 - 5;
        // The top bar height, passed to PhotoHandler with each shot.
        marginTop = rlTop.getHeight();

        RelativeLayout.LayoutParams paramstvTop;
        RelativeLayout.LayoutParams paramstvBottom;

        paramstvTop = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rlTop.getHeight() + spaceadd);
        paramstvBottom = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, relBottom.getHeight() + spaceadd);

        paramstvTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramstvBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvTop.setLayoutParams(paramstvTop);
        tvBottom.setLayoutParams(paramstvBottom);

        layout_square.addView(vsquare, params);

    }

    /**
     * Slides the top cover up and the bottom cover down over 600 ms each.
     */
    private void startAnimOut() {
        // Each cover is hidden once its animation ends.
        YoYo.with(Techniques.SlideOutUp).duration(600).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                coverTopView.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(coverTopView);


        YoYo.with(Techniques.SlideOutDown).duration(600).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            @SuppressLint("WrongConstant")
            public void onAnimationEnd(Animator animation) {
                coverBottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(coverBottomView);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {

        // Closes an open filter pager the way the filter button does; in video mode (gallery
        // INVISIBLE) the plain surface is also shown again.
        if (llPagerFilter.getVisibility() == View.VISIBLE && imgGallery.getVisibility() == View.VISIBLE) {
            img_Camera.setVisibility(View.VISIBLE);
            relCurrent.setVisibility(View.VISIBLE);
            seekbarZoom.setVisibility(View.VISIBLE);
            seekbarBrightness.setVisibility(View.VISIBLE);

            Var.startZoomOut(llPagerFilter, 5);

        } else if (llPagerFilter.getVisibility() == View.VISIBLE && imgGallery.getVisibility() == View.INVISIBLE) {
            surfaceView_camera.setVisibility(View.VISIBLE);
            relCurrent.setVisibility(View.VISIBLE);
            seekbarZoom.setVisibility(View.VISIBLE);
            seekbarBrightness.setVisibility(View.VISIBLE);

            Var.startZoomOut(llPagerFilter, 5);

        }
        // Whatever the branch, back always starts MainActivity, shows any loaded ad and finishes
        // this screen.
        Intent back = new Intent(CameraActivity.this, MainActivity.class);
        startActivity(back);

        showAdmobInterstitial();

        finish();
    }

    /**
     * Stores save_with_filter as true in the Mirror preferences; onResume stores it as false
     * again.
     */
    private void saveWithFilter() {
        SharedPreferences sharedPreferences = getSharedPreferences("Mirror", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("save_with_filter", true);
        editor.apply();
    }

    private void switchFilterTo(final GPUImageFilter filter, int val) {
        // Swaps the filter only when none is set yet or the new one has a different class. A null
        // filter with one already set, or a second pick of the same class with another value,
        // leaves the current filter and its adjustment unchanged.
        if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            gpuImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            // The adjuster is applied only for values under 50; values of 50 or more keep the
            // filter's starting settings.
            if (val < 50 && mFilterAdjuster != null) {
                mFilterAdjuster.adjust(val);
            }
        }

    }

    @SuppressLint("WrongConstant")
    public void getObject(FilterObjectCamera object) {

        if (mPreviewView.getVisibility() == View.VISIBLE) {
            switchFilterTo(GPUImageFilterTools.createFilterForType(this, object.getFilterType()), object.getValues());
            llPagerFilter.setVisibility(View.GONE);
            img_Camera.setVisibility(View.VISIBLE);
            imgGallery.setVisibility(View.VISIBLE);
            relCurrent.setVisibility(View.VISIBLE);
            seekbarZoom.setVisibility(View.VISIBLE);
            seekbarBrightness.setVisibility(View.VISIBLE);

            Var.startZoomOut(llPagerFilter, 5);

            if (isSquare) {
                layout_square.setVisibility(View.VISIBLE);
            }
        } else {

            parametersSufaceView = mCamera.getParameters();

            // Names are compared ignoring case, and a name that matches none of these keeps the
            // effect already set.
            if (object.getNameFilter().equalsIgnoreCase("filter_1977")) {
                parametersSufaceView.setColorEffect(Camera.Parameters.EFFECT_MONO);
            } else if (object.getNameFilter().equalsIgnoreCase("balackboard")) {
                parametersSufaceView.setColorEffect(Camera.Parameters.EFFECT_BLACKBOARD);
            } else if (object.getNameFilter().equalsIgnoreCase("White_board")) {
                parametersSufaceView.setColorEffect(Camera.Parameters.EFFECT_WHITEBOARD);
            } else if (object.getNameFilter().equalsIgnoreCase("Negative")) {
                parametersSufaceView.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
            } else if (object.getNameFilter().equalsIgnoreCase("None")) {
                parametersSufaceView.setColorEffect(Camera.Parameters.EFFECT_NONE);
            } else if (object.getNameFilter().equalsIgnoreCase("Chrome")) {
                parametersSufaceView.setColorEffect(Camera.Parameters.EFFECT_AQUA);
            } else if (object.getNameFilter().equalsIgnoreCase("Blue")) {
                parametersSufaceView.setColorEffect(Camera.Parameters.EFFECT_SEPIA);
            } else if (object.getNameFilter().equalsIgnoreCase("Transfer")) {
                parametersSufaceView.setColorEffect(Camera.Parameters.EFFECT_SOLARIZE);
            } else if (object.getNameFilter().equalsIgnoreCase("Posterize")) {
                parametersSufaceView.setColorEffect(Camera.Parameters.EFFECT_POSTERIZE);
            }

            mCamera.setParameters(parametersSufaceView);

            llPagerFilter.setVisibility(View.GONE);
            relCurrent.setVisibility(View.VISIBLE);
            seekbarZoom.setVisibility(View.VISIBLE);
            seekbarBrightness.setVisibility(View.VISIBLE);

            Var.startZoomOut(llPagerFilter, 5);
        }
    }

    private void startZoomIn(View v, int i) {


        imgTime.setVisibility(View.VISIBLE);

    }

    /**
     * Shoots only when the GPUImage camera is open. The ImageParameters copy keeps a later
     * orientation change from altering a shot already requested.
     */
    private void takePicture() {
        // Read first from the last sensor value, so the photo's rotation matches how the device
        // was held at the tap.
        final int rotation = getPhotoRotation();
        ImageParameters params = mImageParameters.createCopy();
        if (params != null && mCameraloader.mCameraInstance != null) {
            params.mIsPortrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            // Only the GPUImage camera takes the photo. PhotoHandler is the JPEG callback, the
            // fourth argument, and gets a snapshot of the mode, square flag, margin and sticker as
            // they stand when the shot is requested. isTaken is cleared only once the photo has
            // arrived and the preview runs again, so a tap during the capture takes no second one.
            mCameraloader.mCameraInstance.takePicture(null, null, null, new PhotoHandler(getApplicationContext(), gpuImage, rotation, imgGallery, sharedPreferences,
                    current, marginTop, matrix, isSquare, bitmapSticker, rltPicture, imgPicture) {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    super.onPictureTaken(data, camera);
                    isTaken = false;
                }
            });
            progressDialog.dismiss();
        }
    }


    /**
     * Combines the sensor mounting angle with the device angle, subtracting it for the front
     * camera. For example, back 90 with the device at 90 gives (90 + 90) % 360 = 180, and front
     * 270 with the device at 90 gives (270 - 90 + 360) % 360 = 180.
     */
    private int getPhotoRotation() {
        int orientation = mOrientationListener.getRememberedNormalOrientation();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Uses the id of the GPUImage camera, the one takePicture shoots with.
        Camera.getCameraInfo(mCameraloader.mCurrentCameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (info.orientation - orientation + 360) % 360
                : (info.orientation + orientation) % 360;
    }

    /**
     * Listens to the orientation sensor again (onStop stopped it), reopens the GPUImage camera,
     * clears the filter-saved flag, and focuses on the screen centre after 2 s. The zoom range comes
     * from the GPUImage camera opened here, when it could be opened. In video mode the plain camera
     * is then reopened in its place.
     */
    @Override
    public void onResume() {
        super.onResume();
        mOrientationListener.enable();
        if (mCameraloader != null) {
            mCameraloader.onResume();
        }
        if (progressDialog != null) {
            // Clears the shutter guard so a shot cut off by leaving the screen doesn't block the
            // next tap.
            isTaken = false;
            progressDialog.dismiss();
        }

        SharedPreferences sharedPreferences = getSharedPreferences("Mirror", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("save_with_filter", false);
        editor.apply();
        // The centre focus waits 2 s after resume before running.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setTouch();
            }
        }, 2000);

        if (mCameraloader.mCameraInstance != null) {
            // The zoom bar's range is the GPUImage camera's zoom index range, 0 to getMaxZoom.
            seekbarZoom.setMax(mCameraloader.mCameraInstance.getParameters().getMaxZoom());
        }
        // The listener is replaced on every resume and applies each new value to whichever camera
        // is open, the GPUImage camera first.
        seekbarZoom.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                if (mCameraloader.mCameraInstance != null) {
                    Camera.Parameters parameters;
                    if (mCameraloader.mCameraInstance.getParameters().isZoomSupported()) {
                        parameters = mCameraloader.mCameraInstance.getParameters();
                        parameters.setZoom(value);
                        mCameraloader.mCameraInstance.setParameters(parameters);
                    }
                } else if (mCamera != null) {
                    Camera.Parameters parameters = mCamera.getParameters();
                    parameters.setZoom(value);
                    mCamera.setParameters(parameters);
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        // Video mode reopens its plain camera, releasing the GPUImage camera opened above.
        if (current == 1) {
            new startCameraAsynctask().execute();
        }
    }

    /**
     * Focuses on the centre of the screen the same way a tap does. For example, on a 1080x1920
     * display the square runs from 440 to 640 horizontally and from 860 to 1060 vertically before
     * being scaled. Unlike the touch path, this rectangle is not clipped to the -1000..1000 range.
     */
    private void setTouch() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int x = (dm.widthPixels) / 2;
        int y = (dm.heightPixels) / 2;

        float touchMajor = 100;
        float touchMinor = 100;

        Rect touchRect = new Rect(
                (int) (x - touchMajor),
                (int) (y - touchMinor),
                (int) (x + touchMajor),
                (int) (y + touchMinor));


        final Rect tfocusRect = new Rect(
                touchRect.left * 2000 / mPreviewView.getWidth() - 1000,
                touchRect.top * 2000 / mPreviewView.getHeight() - 1000,
                touchRect.right * 2000 / mPreviewView.getWidth() - 1000,
                touchRect.bottom * 2000 / mPreviewView.getHeight() - 1000);

        doTouchFocus(tfocusRect);

        if (drawingViewSet) {
            drawingView.setHaveTouch(true, touchRect);
            drawingView.invalidate();
            // Remove the square after some time
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawingView.setHaveTouch(false, new Rect(0, 0, 0, 0));
                    drawingView.invalidate();
                }
            }, 1000);
        }
    }

    /**
     * Serves one grid page per entry of listFilterSlide. getCount reads the field at call time, so
     * code that replaces the list also sets a new adapter.
     */
    class FragmentSlideListFilterAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return listFilterSlide.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's root view is also the key the pager keeps for it.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int index) {
            View root = LayoutInflater.from(CameraActivity.this).inflate(R.layout.item_viewpager_slidegrid, container, false);

            GridView grv_filter = (GridView) root.findViewById(R.id.grv_filter);

            // The field is overwritten by every page built, so it refers to the page instantiated
            // last.
            filterCameraPreviewAdapter = new FilterCameraPreviewAdapter(listFilterSlide.get(index).getListFilterSlide(), CameraActivity.this);
            grv_filter.setAdapter(filterCameraPreviewAdapter);
            grv_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // index is fixed when the page is built, and listFilterSlide is read at click
                    // time.
                    getObject(listFilterSlide.get(index).getListFilterSlide().get(position));
                    // Only the three photo pages pass this test, so picks from video mode's single
                    // page do not set the save_with_filter flag.
                    if (listFilterSlide.size() > 2) {
                        saveWithFilter();
                    }
                }
            });
            container.addView(root, 0);

            return root;
        }
    }

    /**
     * Switches the UI to the plain surface first. It then releases the GPUImage camera, if one is
     * open, and opens the video camera.
     */
    class startCameraAsynctask extends AsyncTask<Void, Void, Void> {

        @Override
        @SuppressLint("WrongConstant")
        protected void onPreExecute() {
            progressDialog.setMessage("Camera loading...");
            progressDialog.show();
            isSquare = false;
            imgMoreSet.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
            img_Camera.setVisibility(View.GONE);
            imgChangeCam.setVisibility(View.GONE);
            relCurrent.removeAllViews();
            imgGallery.setVisibility(View.INVISIBLE);
            mPreviewView.setVisibility(View.GONE);
            surfaceView_camera.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The GPUImage camera is released first, so the device is free when
            // cameraSufaceViewOpen opens it.
            mCameraloader.releaseCamera();
            cameraSufaceViewOpen();

            progressDialog.dismiss();
            return null;
        }
    }

    /**
     * Owns the GPUImage camera and the id it was opened with. The id starts at 1, and switchCamera
     * steps it modulo the camera count: with two cameras it goes 1, 0, 1; with one it becomes 0
     * and stays there.
     */
    private class CameraLoader {
        private int mCurrentCameraId = 1;
        private Camera mCameraInstance;

        /**
         * A failure while opening shows a toast, and mCameraInstance may then be null.
         */
        public void onResume() {
            isTaken = false;
            try {
                setUpCamera(mCurrentCameraId);
                determineDisplayOrientation(mCameraInstance);
            } catch (Exception e) {
                Toast.makeText(CameraActivity.this, "Something went wrong ..!! \n Please restart HD Camera App ", Toast.LENGTH_SHORT).show();
            }
        }

        public void onPause() {
            releaseCamera();
        }

        public void switchCamera() {
            releaseCamera();
            gpuImage.deleteImage();
            mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
            setUpCamera(mCurrentCameraId);
        }

        /**
         * Opens the camera, applies 4:3 preview and picture sizes with auto focus when supported,
         * and connects it to GPUImage. Preview is restarted and the camera is handed to
         * mPreviewView. If the open failed, getParameters on null throws; onResume catches that
         * with a toast, while switchCamera passes it on.
         */
        private void setUpCamera(int id) {
            mCameraInstance = getCameraInstance(id);
            // Stored in the activity's parameters field, which later code reuses.
            parameters = mCameraInstance.getParameters();

            Camera.Size previewSize = determineBestPreviewSize(parameters);
            Camera.Size pictureSize = determineBestPictureSize(parameters);


            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            List<String> FocusModes = parameters.getSupportedFocusModes();
            if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            mCameraInstance.setParameters(parameters);

            int orientation = mCameraHelper.getCameraDisplayOrientation(
                    CameraActivity.this, mCurrentCameraId);
            CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
            mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
            boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            // GPUImage receives the frames with the display rotation and a horizontal flip for the
            // front camera only.
            gpuImage.setUpCamera(mCameraInstance, orientation, flipHorizontal, false);

            if (mCameraInstance != null) {
                mCameraInstance.stopPreview();
            }
            mCameraInstance.startPreview();

            mPreviewView.setCamera(mCameraInstance);
        }

        /**
         * A safe way to get an instance of the Camera object.
         */
        private Camera getCameraInstance(final int id) {
            Camera c = null;

            try {
                c = mCameraHelper.openCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return c; // returns null if camera is unavailable
        }

        /**
         * Does nothing when no camera is open, e.g. when it could not be opened. Clearing the field
         * is what lets onPause, onStop and the zoom and focus handlers tell that this camera is
         * closed.
         */
        private void releaseCamera() {
            if (mCameraInstance == null) {
                return;
            }
            // stop and release camera
            mCameraInstance.stopPreview();

            mCameraInstance.setPreviewCallback(null);
            mCameraInstance.release();
            mCameraInstance = null;
        }
    }

    /**
     * Fetches the saved photos off the UI thread and shows the first one's picture in the gallery
     * button. A null or empty list throws inside the try, and the button stays as laid out.
     */
    private class getImageInCamera extends AsyncTask<Void, Void, List<ImageShow>> {

        @Override
        protected List<ImageShow> doInBackground(Void... params) {
            return ImageUtility.savedPhotos(CameraActivity.this);
        }

        @Override
        protected void onPostExecute(List<ImageShow> imageShows) {

            try {
                Glide.with(CameraActivity.this).load(imageShows.get(0).getPathImage()).asBitmap().centerCrop().into(imgGallery);
                imgGallery.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }

            super.onPostExecute(imageShows);
        }
    }

    /**
     * Keeps the latest device angle rounded to the nearest quarter turn. takePicture takes a
     * snapshot of it through getRememberedNormalOrientation.
     */
    private static class CameraOrientationListener extends OrientationEventListener {

        private int mCurrentNormalizedOrientation;
        private int mRememberedNormalOrientation;

        public CameraOrientationListener(Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN, reported when the device lies flat, is skipped so the last
            // known angle stays.
            if (orientation != ORIENTATION_UNKNOWN) {
                mCurrentNormalizedOrientation = normalize(orientation);
            }
        }

        /**
         * Rounds to the nearest 90 degrees with each boundary going to the lower bucket and 0
         * covering the wrap. For example, 45 gives 0, 50 gives 90 and 316 gives 0. Every value
         * from 0 to 359 returns before the throw.
         */
        private int normalize(int degrees) {
            if (degrees > 315 || degrees <= 45) {
                return 0;
            }

            if (degrees > 45 && degrees <= 135) {
                return 90;
            }

            if (degrees > 135 && degrees <= 225) {
                return 180;
            }

            if (degrees > 225 && degrees <= 315) {
                return 270;
            }

            throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
        }

        public void rememberOrientation() {
            mRememberedNormalOrientation = mCurrentNormalizedOrientation;
        }

        /**
         * Copies the current angle into the remembered one, then returns it.
         */
        public int getRememberedNormalOrientation() {
            rememberOrientation();
            return mRememberedNormalOrientation;
        }
    }

    /**
     * Sets this window's brightness to progress / 100, with a floor of 0.01. For example, 40 gives
     * 0.4 and 0 gives 0.01. Only this window changes, not the system setting.
     */
    class BrightnessListner implements android.widget.SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();

            winParams.screenBrightness = (float) progress / 100;
            if (winParams.screenBrightness < 0.01f) {
                winParams.screenBrightness = 0.01f;
            }

            win.setAttributes(winParams);
        }

        @Override
        public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(android.widget.SeekBar seekBar) {

        }
    }

    /**
     * Writes the JPEG bytes unchanged to a new file from getOutputMediaFile and shows a toast
     * after the write. A null file, or any file error, is ignored without a message.
     */
    class PhotoCaptureCallback implements Camera.PictureCallback {

        @SuppressLint("WrongConstant")
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            File pictureFile = getOutputMediaFile();
            if (pictureFile != null) {
                try {
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    fos.write(data);
                    fos.close();
                    Toast.makeText(CameraActivity.this, "Photo Saved To Gallery", Toast.LENGTH_SHORT).show();
                } catch (FileNotFoundException e) {

                } catch (IOException e) {

                }
            }
        }
    }
}
