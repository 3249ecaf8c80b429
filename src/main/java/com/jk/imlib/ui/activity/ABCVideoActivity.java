/*
 * Plays one video, given as a local file path or an http URL, full screen with ExoPlayer. onCreate
 * reads the path from the intent. A local path goes straight to preparePlayer. A remote one is
 * first downloaded into a cache folder (or reused if already cached), and the result comes back
 * through a Handler that then prepares the player. The lifecycle methods release the player and
 * rebuild it in a way that depends on the API level. Play-when-ready, window index and position
 * are saved across release and recreation, so playback resumes where it stopped.
 */
package com.jk.imlib.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import cn.ralvonia.api.utils.ToastUtil;

import com.norletia.im.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.jk.imlib.utils.DownloadUtil;

import java.io.File;

public class ABCVideoActivity extends Activity {

  public static final String VIDEO_PATH = "VIDEO_PATH";
  private static final String WINDOW_KEY = "window";
  private static final String POSITION_KEY = "position";
  private static final String AUTO_PLAY_KEY = "auto_play";
  private PlayerView playerView;
  private DefaultTrackSelector trackSelector;
  private SimpleExoPlayer player;
  private ProgressiveMediaSource mediaSource;
  /**
   * Saved playback state: it is filled by saveState() from the live player, written to and read
   * from the instance-state bundle, and applied when a new player is built.
   */
  private boolean autoPlay = true;
  private int window;
  private long position;
  private String videoPath;
  /**
   * True between onResume and the point where the player is released. A finished download prepares
   * the player only while this is true.
   */
  private boolean active;
  private FrameLayout backLayout;
  /**
   * Handler(Callback) binds to the looper of the thread that builds the activity, the main thread.
   * The download callbacks can therefore post results here and have them handled on the UI thread.
   * Message 1 carries a ready local file path; message 2 signals a failed download.
   */
  private Handler handler = new Handler(new Handler.Callback() {
    @Override public boolean handleMessage(Message message) {
      switch (message.what) {
        case 1:
          showProgress(false);
          String path = (String) message.obj;
          // Replacing the http URL with the local file path lets onResume, which skips paths
          // starting with "http", rebuild the player from the cached file later on.
          videoPath = path;
          // If the download finishes while the activity is stopped, preparing is deferred. The
          // next onResume finds player null and a local videoPath, and prepares then.
          if (active) {
            preparePlayer(path);
          }
          break;
        case 2:
          showProgress(false);
          // On failure a short toast is shown and the activity closes, because there is nothing to
          // play.
          ToastUtil.showShort(ContextManager.getContext(), "文件下载失败");
          finish();
          break;
        default:
          break;
      }
      return false;
    }
  });

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.abc_activity_video);
    videoPath = getIntent().getStringExtra(VIDEO_PATH);
    playerView = findViewById(R.id.playerView);
    backLayout = findViewById(R.id.back_layout);
    if (savedInstanceState != null) {
      autoPlay = savedInstanceState.getBoolean(AUTO_PLAY_KEY);
      window = savedInstanceState.getInt(WINDOW_KEY);
      position = savedInstanceState.getLong(POSITION_KEY);
    }
    // Any path starting with "http" (including https) is downloaded first. Everything else is
    // treated as a local file path.
    if (videoPath.startsWith("http")) {
      downloadVideo(videoPath);
    } else {
      preparePlayer(videoPath);
    }
  }

  private void preparePlayer(String videoUrl) {
    playerView.setVisibility(View.VISIBLE);
    playerView.requestFocus();
    // A new player, track selector and media source are built only when none exists. A player left
    // over from an earlier call keeps its existing media source.
    if (player == null) {
      DefaultDataSourceFactory dataSource =
          new DefaultDataSourceFactory(this, Util.getUserAgent(this, "ExoPlayerTest1"),
              new DefaultBandwidthMeter());
      trackSelector = new DefaultTrackSelector();
      player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this))
          .setTrackSelector(trackSelector).build();
      playerView.setPlayer(player);
      player.setPlayWhenReady(autoPlay);
      // Seeks to the saved position (0 on a fresh start), so a player rebuilt after release
      // resumes where the old one stopped.
      player.seekTo(position);
      Uri uri = Uri.parse(videoUrl);
      mediaSource = new ProgressiveMediaSource.Factory(dataSource).createMediaSource(uri);
    }

    // window starts at 0 and is only ever set from the player or the bundle. This flag is
    // therefore false only when C.INDEX_UNSET was saved. In that case prepare() is told to reset
    // the position; otherwise the seekTo above is kept.
    boolean haveResumePosition = window != C.INDEX_UNSET;
    player.prepare(mediaSource, !haveResumePosition, false);
  }

  private void downloadVideo(final String downloadUrl) {
    // The cached file is named by DownloadUtil from the URL. When it already exists, message 1 is
    // sent at once and no download or progress dialog happens.
    final File movieDir = getDiskCacheDir(ABCVideoActivity.this, "video");
    final String moviePath = movieDir.getPath();
    String movieName = DownloadUtil.get().getNameFromUrl(downloadUrl);
    final File videoFile = new File(moviePath, movieName);
    if (movieDir.exists() && videoFile.exists()) {
      Message message = handler.obtainMessage();
      message.what = 1;
      message.obj = videoFile.getPath();
      handler.sendMessage(message);
      return;
    }
    showProgress(true);
    // The download callbacks only post messages to the handler; no player or view work happens on
    // the callback's thread.
    DownloadUtil.get().download(downloadUrl, moviePath, new DownloadUtil.OnDownloadListener() {
      @Override
      public void onDownloadSuccess() {
        Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = videoFile.getPath();
        handler.sendMessage(message);
      }

      @Override
      public void onDownloading(int progress) {
      }

      @Override
      public void onDownloadFailed() {
        handler.sendEmptyMessage(2);
      }
    });
  }

  private void deleteVideoFile(String videoPath) {
    File movieFile = new File(videoPath);
    if (movieFile.exists()) {
      movieFile.delete();
    }
  }

  public static File getDiskCacheDir(Context context, String uniqueName) {
    // The external cache directory is used when external storage is mounted or is not removable;
    // otherwise the app's internal cache directory is used.
    String catchPath =
        Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment
            .isExternalStorageRemovable() ? context.getExternalCacheDir().getPath()
            : context.getCacheDir().getPath();
    return new File(catchPath + File.separator + uniqueName);
  }

  public void showProgress(boolean show) {
    // The dialog is shown only when asked and none is already showing. Any other call turns the
    // progress dialog off.
    if (show && !ShowProgressDialog.isDialogShowing()) {
      ShowProgressDialog.showProgressOn(this, "", "视频加载中...");
    } else {
      ShowProgressDialog.showProgressOff();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Reads the live player's state first, so the bundle gets current values rather than those
    // from the last release.
    saveState();
    outState.putBoolean(AUTO_PLAY_KEY, autoPlay);
    outState.putInt(WINDOW_KEY, window);
    outState.putLong(POSITION_KEY, position);
  }

  @Override
  protected void onResume() {
    super.onResume();
    active = true;
    // Rebuilds the player when API 23 or lower released it in onPause, or when it is null for any
    // reason. Paths still starting with "http" are skipped, because the download handler prepares
    // those.
    if ((Util.SDK_INT <= 23 || player == null) && !videoPath.startsWith("http")) {
      preparePlayer(videoPath);
      if (playerView != null) {
        playerView.onResume();
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Release is split by API level. API 23 and lower release here in onPause, and higher levels
    // release in onStop, so each pairs with the matching rebuild in onResume.
    if (Util.SDK_INT <= 23) {
      active = false;
      if (playerView != null) {
        playerView.onPause();
      }
      releasePlayer();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (Util.SDK_INT > 23) {
      active = false;
      if (playerView != null) {
        playerView.onPause();
      }
      releasePlayer();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (playerView != null) {
      // Only the overlay frame's children are removed here. The player itself was released in
      // onPause or onStop.
      playerView.getOverlayFrameLayout().removeAllViews();
    }
  }

  private void saveState() {
    if (player != null) {
      autoPlay = player.getPlayWhenReady();
      window = player.getCurrentWindowIndex();
      // getContentPosition can be negative when unset (C.TIME_UNSET). Clamping to 0 keeps seekTo
      // valid for the next player.
      position = Math.max(0, player.getContentPosition());
    }
  }

  /**
   * Saves state before release so the next preparePlayer can restore it. The media source is also
   * cleared because it is rebuilt together with the player.
   */
  private void releasePlayer() {
    if (player != null) {
      saveState();
      player.release();
      player = null;
      trackSelector = null;
      mediaSource = null;
    }
  }

  /**
   * Entry point: the path may be a local file path or an http URL, and it is passed through the
   * VIDEO_PATH extra read in onCreate.
   */
  public static void startVideoActivity(Context context, String path) {
    Intent intent = new Intent(context, ABCVideoActivity.class);
    intent.putExtra(VIDEO_PATH, path);
    context.startActivity(intent);
  }
}
