/*
 * Runs the RAM boost screen. onCreate reads the ignore list and the KILL extra, loads an
 * interstitial ad, looks up and wires the views, paints the theme, and starts CleanRAMScanTask
 * while the scan wheel spins. The row-touch and click listeners work on the public fields, and
 * selectedMemory holds the ticked total that updateSummary formats. applyTheme is static, so any
 * activity can paint itself with the stored theme.
 */
package com.tools.batterymaster.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tools.batterymaster.R;
import com.tools.batterymaster.adapter.AppInfo;
import com.tools.batterymaster.adapter.CleanItemAdapter;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.util.ProgressWheel;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * RAM boost: lists the running apps with their memory (ignored ones unticked), kills the ticked
 * ones and shows the memory freed. Like CleanActivity it ends the process on destroy unless
 * started with KILL = false.
 */
public class CleanRAMActivity extends Activity {
    interface BoostFinishedListener {
        void onBoostFinished();
    }

    /**
     * Public lists that the helper classes of this screen work on.
     */
    public ArrayList<AppInfo> runningApps = new ArrayList<AppInfo>();
    public ArrayList sortedApps = new ArrayList();
    /**
     * Replaced in onCreate by the app list from the store.
     */
    ArrayList ignoredPackages = new ArrayList();
    List<ActivityManager.RunningAppProcessInfo> runningProcesses;
    PackageManager packageManager;
    ActivityManager memoryActivityManager;
    ActivityManager processActivityManager;
    /** Memory of the ticked rows in kB. */
    long selectedMemory = 0;
    int boostStep = 0;
    boolean boostFinishedNotified = false;
    BoostFinishedListener boostFinishedListener;
    SettingsStore ignoreStore;
    InterstitialAd interstitialAd;
    CleanItemAdapter appAdapter;
    AlphaInAnimationAdapter animationAdapter;
    RecyclerView appList;
    TextView percentText;
    TextView selectedText;
    TextView unitText;
    TextView boostedText;
    ProgressWheel scanProgressView;
    ProgressWheel boostProgressView;
    ImageView boostAnimationView;
    LinearLayout boostButton;
    LinearLayout doneButton;
    View resultPanel;
    View boostView;
    View boostingView;
    View boostDoneView;
    /**
     * True by default, so the process ends on destroy unless an extra turns this off.
     */
    private boolean killAfter = true;

    View.OnClickListener clickListener = new CleanRamClickListener(this);

    /** Primary and status bar colours of THEMES 1 to 6, the palette the other screens use. */
    static final int[][] THEME_COLORS = {{R.color.color_blue_grey_1, R.color.color_blue_grey_2},
            {R.color.color_idigo_1, R.color.color_idigo_2}, {R.color.color_pink_1, R.color.color_pink_2},
            {R.color.color_deep_purole_1, R.color.color_deep_purole_2}, {R.color.color_cyan_1, R.color.color_cyan_2},
            {R.color.color_blue_1, R.color.color_blue_2}};

    /** Paints the status bar and the given views in the saved theme. */
    static void applyTheme(Activity activity, SettingsStore store, int... viewIds) {
        // THEMES must be "1" to "6"; for example, "3" picks the pink row. Column 0 paints the
        // views and column 1 the status bar.
        int[] colors = THEME_COLORS[Integer.parseInt(store.getValue("THEMES")) - 1];
        // The window must draw system bar backgrounds for setStatusBarColor to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colors[1]));
        for (int id : viewIds) {
            activity.findViewById(id).setBackgroundColor(activity.getResources().getColor(colors[0]));
        }
    }

    /**
     * Shows selectedMemory (kB) as KB below 1 MB, whole MB below 1 GB, else GB with two decimals.
     */
    public void updateSummary() {
        // Worked cases: 512 shows 512 KB; 300000 shows 292 MB, because integer division drops the
        // fraction; 1572864 shows 1.50 GB.
        if (selectedMemory < 1024) {
            selectedText.setText("" + selectedMemory);
            unitText.setText(getString(R.string.kb));
        } else if (selectedMemory < 1024 * 1024) {
            selectedText.setText("" + selectedMemory / 1024);
            unitText.setText(getString(R.string.mb));
        } else {
            // String.format uses the default locale, so the decimal mark may be a comma.
            selectedText.setText(String.format("%.2f", selectedMemory / (1024.0 * 1024.0)));
            unitText.setText(getString(R.string.gb));
        }
    }

    /**
     * Fills the view fields that the tasks and listeners use, then wires the clicks.
     */
    public void initViews() {
        percentText = (TextView) findViewById(R.id.tv_percent);
        selectedText = (TextView) findViewById(R.id.tv_ram_scan_finish);
        unitText = (TextView) findViewById(R.id.tv_ram_unit);
        boostedText = (TextView) findViewById(R.id.tv_boost_complete_info);
        scanProgressView = (ProgressWheel) findViewById(R.id.progress_bar);
        boostProgressView = (ProgressWheel) findViewById(R.id.progress_bar_boost_done);
        boostAnimationView = (ImageView) findViewById(R.id.img_ram_boost);
        boostButton = (LinearLayout) findViewById(R.id.btn_boost);
        doneButton = (LinearLayout) findViewById(R.id.ll_btn_done);
        resultPanel = findViewById(R.id.ll_view_ram_scan_finish);
        boostView = findViewById(R.id.view_boost);
        boostingView = findViewById(R.id.ll_boosting);
        boostDoneView = findViewById(R.id.ll_boost_done);
        appList = (RecyclerView) findViewById(R.id.list_view);
        appList.setLayoutManager(new LinearLayoutManager(this));
        // Row taps go through a touch listener because RecyclerView has no item click callback of
        // its own.
        appList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), appList, new CleanRAMItemClickListener(this)));
        findViewById(R.id.icon_back).setOnClickListener(clickListener);
        boostButton.setOnClickListener(clickListener);
        doneButton.setOnClickListener(clickListener);
        // This must come after setOnClickListener, which makes a view clickable again; afterwards
        // the boost button ignores taps while the scan started in onCreate runs.
        boostButton.setClickable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_ram_activity);
        // With no extras at all, killAfter stays true.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getBoolean returns false for a missing key, so extras without KILL also keep
            // the process alive.
            killAfter = extras.getBoolean("KILL");
        }
        ignoreStore = new SettingsStore(getApplicationContext());
        // Loaded before the scan task is started below.
        ignoredPackages = ignoreStore.getAppList();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial_unit_id));
        interstitialAd.setAdListener(new CleanRAMProgressView(this, this));
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        // The ad is offered once the boost has finished.
        boostFinishedListener = new BoostFinishedListener() {
            @Override
            public void onBoostFinished() {
                interstitialAd.show();
            }
        };
        // The view fields must be set before the scan task below can update them.
        initViews();
        applyTheme(this, ignoreStore, R.id.frameview_actionbar, R.id.rl_view, R.id.view_boost);
        new CleanRAMScanTask(this).execute();
        scanProgressView.resetCount();
        scanProgressView.startSpinning();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the whole app process, not just this screen, after the normal destroy work.
        if (killAfter) {
            Process.killProcess(Process.myPid());
        }
    }
}
