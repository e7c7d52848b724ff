/*
 * Plays one video whose cover image and URL arrive as intent extras, and keeps a copy on external
 * storage so later openings can play from disk. initContent reads the two extras before the layout
 * is set. initViews finds the player and asks for write-storage permission. initData binds the
 * cover, sets the player up on the remote URL and then calls cacheVideo. If the cached file
 * already exists, the player is set up again on the local path; otherwise a download runs and,
 * when it completes, its file replaces the player's data source.
 */
package cn.melvirio.duojiaoplatform.ui.first.activity;

import android.Manifest;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.runtimepermissions.PermissionsManager;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 视频播放页面
 */

public class ShowVideoPlayerActivity extends DuoJiaoActivity {

    private JZVideoPlayerStandard videoplayer;
    private String video_cover;
    private String video_url;

    @Override
    public void initContent() {
        video_cover = getIntent().getStringExtra("video_cover");
        video_url = getIntent().getStringExtra("video_url");
        setContent(R.layout.acitivity_show_video_player);
    }

    @Override
    public void initViews() {
        videoplayer = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(mActivity, permissions, null);
    }

    @Override
    public void initData() {
        Glide.with(this).load(video_cover).into(videoplayer.thumbImageView);
        videoplayer.setUp(video_url, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
        cacheVideo(video_url);
    }

    /**
     * Takes the cache file name from the last path segment of the URL, so a URL with no slash, or
     * one ending in a slash, is not cached. Example: ".../abc/f0.mp4" becomes "abc_f0.mp4", which
     * keeps different f0.mp4 videos apart, while ".../clip.mp4" stays "clip.mp4".
     */
    private void cacheVideo(String videourl) {
        if (TextUtils.isEmpty(videourl)) {
            return;
        }
        String video_name = videourl;
        if (TextUtils.isEmpty(video_name)) {
            return;
        }
        // a file named f0.mp4 is cached under its parent directory name
        if (video_name.contains("/")) {
            video_name = video_name.substring(video_name.lastIndexOf("/") + 1);
            if (TextUtils.equals(video_name, "f0.mp4")) {
                String temp = videourl.substring(0, videourl.lastIndexOf("/"));
                video_name = temp.substring(temp.lastIndexOf("/") + 1) + "_f0.mp4";
            }
        } else {
            return;
        }
        if (TextUtils.isEmpty(video_name)) {
            return;
        }
        final File file = new File(getVideoCacheDir(), video_name);
        if (file == null || !file.exists()) {
            // On completion only dataSourceObjects is swapped, to a map from the player's default
            // URL key to the local file. setUp is not called again, so later playback uses the
            // disk copy.
            PRDownloader.download(videourl, getVideoCacheDir(), video_name).build().start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    LinkedHashMap<String, String> array = new LinkedHashMap<String, String>();
                    array.put(JZVideoPlayer.URL_KEY_DEFAULT, file.getAbsolutePath());
                    Object[] dataSourceObjects = new Object[]{array};
                    videoplayer.dataSourceObjects = dataSourceObjects;
                    Log.e("缓存视频", "缓存视频成功");
                }

                @Override
                public void onError(com.downloader.Error error) {
                    Log.e("缓存视频", "缓存视频失败");
                }
            });
        } else {
            // Calling setUp with the cached path replaces the remote URL given in initData.
            videoplayer.setUp(file.getAbsolutePath(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
        }
    }

    /**
     * Builds the folder under the external storage root and creates any missing directories. The
     * path string is returned whether or not mkdirs succeeds.
     */
    public static String getVideoCacheDir() {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "duojiaoplatform/video";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the key, and then the activity stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player once the screen is no longer in the foreground.
        JZVideoPlayer.releaseAllVideos();
    }
}
