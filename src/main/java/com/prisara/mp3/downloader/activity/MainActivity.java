package com.prisara.mp3.downloader.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.prisara.mp3.downloader.MyApp;
import com.prisara.mp3.downloader.R;
import com.prisara.mp3.downloader.adapter.SectionsPagerAdapter;
import com.prisara.mp3.downloader.fragments.SearchUTubeSongsFragment;
import com.prisara.mp3.downloader.fragments.SearchKGSongsFragment;
import com.prisara.mp3.downloader.fragments.SearchTubeSongsFragment;
import com.prisara.mp3.downloader.fragments.SearchKWSongsFragment;
import com.prisara.mp3.downloader.fragments.SearchVKSongsFragment;
import com.prisara.mp3.downloader.fragments.SearchSharedSongsFragment;
import com.prisara.mp3.downloader.model.AppVersion;
import com.prisara.mp3.downloader.utils.AppUtils;
import com.prisara.mp3.downloader.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends AppCompatActivity {
    private SearchKGSongsFragment kgFragment = new SearchKGSongsFragment();
    private SearchVKSongsFragment vkFragment = new SearchVKSongsFragment();
    private SearchKWSongsFragment kwFragment = new SearchKWSongsFragment();
    private SearchSharedSongsFragment sharedFragment = new SearchSharedSongsFragment();
    private SearchTubeSongsFragment tubeFragment = new SearchTubeSongsFragment();
    private SearchUTubeSongsFragment utubeFragment = new SearchUTubeSongsFragment();

    private TabLayout tabs;
    private MediaPlayer mediaPlayer;
    private ImageView downloadedImage;
    private EditText searchEditText;
    private RelativeLayout searchLayout;
    private ImageView clearImage;
    private ImageView scoreImage;
    private LayoutInflater mInflater;
    private FlowLayout flowLayout;
    private MoPubInterstitial mInterstitial;
    private boolean is_vip = false;
    private LinearLayout tabContainer;
    private SectionsPagerAdapter sectionsPagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are this activity's own fragments, so none is restored from before a recreation.
        super.onCreate(null);
        setContentView(R.layout.activity_main_music_songs_iioplmnbvcfdewsxza);

        sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());

        ViewPager viewPager = findViewById(R.id.view_pager_music_jasdxcvbggfrtyuui);
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(sectionsPagerAdapter);
        tabs = findViewById(R.id.tabs_music_uhjuhygbvfcdrewsdx);
        tabContainer = findViewById(R.id.ll_tab_music_jujuhygbvfcdewsxzaq);
        searchLayout = findViewById(R.id.rl_search_wsdjioplkmnhbgtrfdewscc);
        tabs.setupWithViewPager(viewPager);

        RadioButton fab = findViewById(R.id.fab_music_iaszxdewqrtyuioip);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, DownloadedSongsActivity.class));
            }
        });
        downloadedImage = findViewById(R.id.iv_downloaded_ioukijuhnbgvftredw);
        downloadedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, DownloadedSongsActivity.class));
            }
        });

        mInflater = LayoutInflater.from(this);
        flowLayout = findViewById(R.id.flow_music_iujiokplfgdewsxcvbn);

        searchEditText = findViewById(R.id.et_search_music_uiohujikolpnhbgfvdewsxza);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEditText.getText().toString());
                    hideKeyboard(searchEditText);
                    tabs.setVisibility(View.VISIBLE);
                    flowLayout.setVisibility(View.GONE);
                    loadAD();
                    return true;
                }

                return false;
            }
        });

        clearImage = findViewById(R.id.iv_clear_music_qazsxdcvbnmklpo);
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEditText.setText("");
            }
        });

        scoreImage = findViewById(R.id.iv_score_uihuygbvfcdewsxzswe);
        scoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("Ratings and reviews")
                        .setMessage("Would you like to rate us?")
                        .setPositiveButton("Go to Play store", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AppUtils.launchAppDetail(MainActivity.this, getPackageName());
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .create().show();
            }
        });

        if (!AppUtils.checkCountryCode_no_cn(this)) {
            finish();
            return;
        }

        getKeyword();

        check_version();

        MoPub.initializeSdk(this, new SdkConfiguration.Builder(MyApp.MOPUB_POP_ID).build(), initSdkListener());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        }
    }

    public void loadAD() {
        if (mInterstitial != null) {
            if (mInterstitial.isReady()) {
                mInterstitial.show();
            } else {
                mInterstitial.load();
            }
        }
    }

    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                mInterstitial = new MoPubInterstitial(MainActivity.this, MyApp.MOPUB_POP_ID);
                mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                        Log.d("test", "test");
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                        Log.d("test", "test");
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                        Log.d("test", "test");
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                        Log.d("test", "test");
                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                        Log.d("test", "test");
                        mInterstitial.load();
                    }
                });
                mInterstitial.load();
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_music_songs_hhuygbvcfdrewsazq, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_score_music_iadfghjuikhnbgddssweqa) {
            new AlertDialog.Builder(MainActivity.this)
                    .setMessage("VIP - MP3 Music Downloader (No Ads)")
                    .setPositiveButton("Go to Play store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            AppUtils.launchAppDetail(MainActivity.this, getPackageName() + ".vip");
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .create().show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void search(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            kgFragment.search(keyword);
            vkFragment.search(keyword);
            kwFragment.search(keyword);
            tubeFragment.search(keyword);
            utubeFragment.search(keyword);
            sharedFragment.search(keyword);
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Request the missing permissions; the result is handled in onRequestPermissionsResult.
        if (lackedPermission.size() != 0) {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1024 || !hasAllPermissionsGranted(grantResults)) {
            finish();
        }
    }

    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (mInterstitial != null) {
            mInterstitial.destroy();
        }

        super.onDestroy();
        if (!isChangingConfigurations()) {
            System.exit(0);
        }
    }

    private void check_version() {
        OkHttpUtils.get()
                .url("https://raw.githubusercontent.com/sample-dev/TubeVersion/master/Music_Tube_14.json")
                .build()
                .execute(new Callback<AppVersion>() {
                    @Override
                    public AppVersion parseNetworkResponse(Response response, int id) throws Exception {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        AppVersion version = new AppVersion();
                        version.setApp_id(jsonObject.getString("app_id"));
                        version.setApp_id_new(jsonObject.getString("app_id_new"));
                        version.setVersion_code(jsonObject.getInt("version_code"));
                        version.setVersion_name(jsonObject.getString("version_name"));
                        version.setDesc(jsonObject.getString("desc"));
                        version.setIs_force(jsonObject.getBoolean("is_force"));
                        version.setTube_num(jsonObject.getInt("tube_num"));
                        return version;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (AppUtils.getIs_vip(MainActivity.this)) {
                            is_vip = true;
                        }

                        if (is_vip) {
                            fragments.add(utubeFragment);
                            fragments.add(tubeFragment);
                            fragments.add(kwFragment);
                            fragments.add(vkFragment);
                            fragments.add(kgFragment);
                        } else {
                            fragments.add(kwFragment);
                            fragments.add(vkFragment);
                            fragments.add(kgFragment);
                        }
                        tabContainer.setVisibility(View.VISIBLE);
                        sectionsPagerAdapter.addFragments(fragments);

                        searchLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(AppVersion response, int id) {
                        // The remote tube_num value decides which device checks unlock the extra tabs.
                        if (AppUtils.getIs_vip(MainActivity.this)) {
                            is_vip = true;
                        } else {
                            if (response.getTube_num() == 10011) {
                                if (AppUtils.hasSim_q(MainActivity.this)
                                        && AppUtils.checkCountryIso_no_cn(MainActivity.this)
                                        && AppUtils.checkCountryCode_no_cn(MainActivity.this)
                                        && AppUtils.isApplicationAvilible(MainActivity.this, "com.google.android.youtube")
                                        && AppUtils.isApplicationAvilible(MainActivity.this, "com.twitter.android")
                                        && (AppUtils.isApplicationAvilible(MainActivity.this, "com.facebook.katana")
                                        || AppUtils.isApplicationAvilible(MainActivity.this, "com.facebook.lite"))) {
                                    is_vip = true;
                                    AppUtils.setIs_vip(MainActivity.this);
                                }
                            } else if (response.getTube_num() == 10012) {
                                if (AppUtils.checkCountryCode_no_cn(MainActivity.this)) {
                                    is_vip = true;
                                    AppUtils.setIs_vip(MainActivity.this);
                                }
                            }
                        }

                        if (is_vip) {
                            fragments.add(utubeFragment);
                            fragments.add(tubeFragment);
                            fragments.add(kwFragment);
                            fragments.add(vkFragment);
                            fragments.add(kgFragment);
                        } else {
                            fragments.add(kwFragment);
                            fragments.add(vkFragment);
                            fragments.add(kgFragment);
                        }
                        tabContainer.setVisibility(View.VISIBLE);
                        sectionsPagerAdapter.addFragments(fragments);

                        searchLayout.setVisibility(View.VISIBLE);

                        if (response.getVersion_code() > AppUtils.getVersionCode(MainActivity.this)) {
                            View view = View.inflate(MainActivity.this, R.layout.view_alert_music_songs_sdjimklopopedsxcxaq, null);
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            final AlertDialog dialog = builder.setMessage(response.getDesc())
                                    .setView(view)
                                    .setCancelable(false)
                                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                dialog.dismiss();
                                                if (response.isIs_force()) {
                                                    finish();
                                                }
                                                return true;
                                            } else {
                                                return false;
                                            }
                                        }
                                    })
                                    .create();
                            dialog.show();

                            RadioButton cancelButton = view.findViewById(R.id.bt_cancel_music);
                            RadioButton goButton = view.findViewById(R.id.bt_go_music);
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            goButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppUtils.launchAppDetail(MainActivity.this, response.getApp_id_new());
                                }
                            });

                            if (response.isIs_force()) {
                                cancelButton.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    private void getKeyword() {
        OkHttpUtils.get()
                .url("https://www.billboard.com/charts/hot-100")
                .build()
                .execute(new Callback<List<String>>() {
                    @Override
                    public List<String> parseNetworkResponse(Response response, int id) throws Exception {
                        Document document = Jsoup.parse(response.body().string());
                        Elements liElements = document.select("ol.chart-list__elements li");

                        List<String> list = new ArrayList<>();
                        if (liElements != null && liElements.size() > 0) {
                            for (int i = 0; i < liElements.size(); i++) {
                                if (i >= 1 && i < 25) {
                                    Element liElement = liElements.get(i);
                                    Element songName = liElement.select("button.chart-element__wrapper.display--flex.flex--grow.sort--default span.chart-element__information span.chart-element__information__song.text--truncate.color--primary").first();
                                    if (songName != null) {
                                        list.add(songName.text().trim());
                                    }
                                }
                            }
                        }

                        return list;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        flowLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(List<String> response, int id) {
                        if (response != null && response.size() > 0) {
                            for (int i = 0; i < response.size(); i++) {
                                TextView tv = (TextView) mInflater.inflate(R.layout.search_label_tv_music_songs_jujioklpqwerdsxcza, flowLayout, false);
                                final int position = i;
                                tv.setText(response.get(i));
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        searchEditText.setText(response.get(position));
                                        search(searchEditText.getText().toString());
                                        hideKeyboard(searchEditText);
                                        tabs.setVisibility(View.VISIBLE);
                                        flowLayout.setVisibility(View.GONE);
                                    }
                                });
                                flowLayout.addView(tv);
                            }
                        } else {
                            flowLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
