/*
 * Runs a timed whiteboard recording session and sends its result into an IM conversation. The
 * activity reads a WeikeMo from the launch bundle and locks orientation from its paper type. When
 * RecordView reports its laid-out size, it builds the whiteboard provider once and starts
 * recording; timer ticks count down a 90-second cap. The bottom bar switches pen, size, color,
 * eraser and photo tools, and the more dialog saves a screenshot, sends it as an image, or
 * generates a video for onWhiteboardSaved to send. pendingSendType and the handler's what codes (0
 * insert photo, 1 send image, 2 finish) link the asynchronous callbacks back to the chosen action.
 */
package com.jk.imlib.ui.wb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.ToastUtil;

import com.norletia.im.R;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCISendMediaMessageCallback;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCVideoMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.util.ABCErrorCode;
import com.norletia.livemeeting.imwblib.wbui.sketch.ABCOnPanelListener;
import com.norletia.livemeeting.imwblib.wbui.sketch.ABCWeikeProvider;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.ABCRecordSketch;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.ABCWBUIBrigde;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.RecordView;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.provider.OnWBUIListener;
import com.norletia.livemeeting.sdk.ABCRecordImageModel;
import com.norletia.livemeeting.sdk.WbProto3Jksdk;
import com.norletia.util.ABCBitmapUtil;
import com.norletia.util.ABCFileUtils;
import com.norletia.util.ABCRecordUtils;
import com.norletia.util.ABCVideoSaveFileUtil;
import com.fenlelio.sdk.wbui.menu.ABCBaseMenuItemView;
import com.fenlelio.sdk.wbui.menu.NorleTiaColorMenuView;
import com.fenlelio.sdk.wbui.menu.NorleTiaSizeMenuView;
import com.fenlelio.sdk.wbui.menu.ABCWhiteBoardMoreDialog;
import com.fenlelio.sdk.wbui.mo.WeikeMo;
import com.fenlelio.sdk.wbui.util.ABCCacheFileUtil;
import com.fenlelio.sdk.wbui.util.FileUtils;
import com.fenlelio.sdk.wbui.util.PaperType;
import com.fenlelio.sdk.wbui.wb.ABCWeakReferenceHandler;
import com.fenlelio.sdk.wbui.wb.WeikeTakePhotoActivity;
import com.fenlelio.sdk.wbui.wb.provider.ABCWeikeProviderImpl;
import com.ralvonia.core.context.ContextManager;
import com.jk.imlib.utils.IMUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;

/**
 * 微课录制
 */
public class ABCWhiteBoardActivity extends WeikeTakePhotoActivity
    implements
        ABCRecordSketch.OnViewSizeChangedListener,
        ABCWBUIBrigde,
        OnWBUIListener,
        ABCWhiteBoardBottomView.OnBottomItemClickListener {

  private static final String TAG = "ABCWhiteBoardActivity";
  /**
   * Intent extra key for the conversation. It is written by startWhiteBoardActivity and read back
   * in onCreate.
   */
  public static final String CONVERSATION = "Conversation";

  /** 最大录制时长（90秒） */
  private final static int MAX_RECORD_MS = 90 * 1000;
  private float scale = 1.0f;
  /**
   * Current pen settings, starting at 0. Color, size and eraser changes all call setToolType with
   * all three values, so changing one setting keeps the other two.
   */
  private int penColor = 0;
  private int penWidth = 0;
  private int penOpacity = 0;

  /**
   * Drawing surface taken from recordView in initViews and handed to the provider in initManager.
   */
  private ABCRecordSketch sketch;

  /** 数据key */
  private static final String WEIKE_DATA_KEY = "WEIKE_DATA";

  /** 微课数据 */
  private WeikeMo weikeMo;
  /**
   * Chooses the screen orientation in initViews; CUSTOM_PAPER is rejected there and the activity
   * closes.
   */
  private PaperType paperType;
  /** 微课Service */
  private ABCWeikeProvider weikeProvider;
  private RecordView recordView;

  private TextView timeView;
  private ImageView closeView;
  private ImageView moreView;

  /**
   * When true, onCreate makes the status and navigation bars translucent and tints only the status
   * bar, before super.onCreate runs.
   */
  private boolean immersiveStatusBar = false;

  private ABCSystemBarTintManager systemBarTintManager;

  private int appType;

  /**
   * Set to false only for the two landscape paper types; any other accepted type keeps true.
   * Passed to the provider as its layout orientation.
   */
  private boolean portrait = true;
  /**
   * Makes initProvider start recording only on the first load callback, so later size reports do
   * not restart it.
   */
  private boolean firstRecord = true;
  private ABCWhiteBoardMoreDialog moreDialog;
  private ProgressDialog loadingDialog;

  /**
   * The conversation goes in as a direct extra, while the WeikeMo is wrapped in its own Bundle
   * under WEIKE_DATA_KEY; initViews unwraps it in the same two steps. The caller gets its result
   * through requestCode.
   */
  public static void startWhiteBoardActivity(
      Activity activity, int requestCode, WeikeMo weikeMo, ABCConversation conversation) {
    Intent intent = new Intent(activity, ABCWhiteBoardActivity.class);
    intent.putExtra(CONVERSATION, conversation);
    Bundle bundle = new Bundle();
    bundle.putParcelable(WEIKE_DATA_KEY, weikeMo);
    intent.putExtra(WEIKE_DATA_KEY, bundle);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Menu most recently toggled. toggleMenu dismisses it when a different menu opens, and
   * initProvider dismisses it on each load callback.
   */
  ABCBaseMenuItemView currentMenu;

  private ABCWhiteBoardBottomView bottomView;
  private NorleTiaSizeMenuView penSizeMenu;
  private NorleTiaColorMenuView penColorMenu;
  private ABCConversation conversation;

  @Override
  public void onCreate(Bundle savedInstanceState) {

    if (immersiveStatusBar) {
      getWindow().addFlags(
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
              | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      systemBarTintManager = new ABCSystemBarTintManager();
      systemBarTintManager.showStatusBar(this);
      systemBarTintManager.setStatusBarTintEnabled(true);
      systemBarTintManager.setNavigationBarTintEnabled(false);
    }

    // Fullscreen and keep-screen-on are added before super.onCreate and setContentView so the
    // window starts in that state.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    super.onCreate(savedInstanceState);

    setContentView(R.layout.abc_ac_white_board);
    // May be null. Both send paths check for null before building a message.
    conversation = getIntent().getParcelableExtra(CONVERSATION);
    // Must come after setContentView, because initViews looks up its views in that layout.
    initViews();
  }

  @Override
  public void onViewSizeChanged(int w, int h) {
  }

  private void initViews() {
    timeView = findViewById(R.id.tv_time_pick);
    timeView.setText(formatTimeText(0));
    closeView = findViewById(R.id.iv_close);
    moreView = findViewById(R.id.iv_more);
    bottomView = findViewById(R.id.white_board_bottom_view);
    bottomView.setOnBottomItemClickListener(this);
    closeView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            // Closing during a recording stops the recorder first, then finishes without setting a
            // result.
            if (recordView.isRecording()) {
              recordView.stopRecord();
            }
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
    moreView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            showMoreDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });

    Intent intent = getIntent();
    Bundle bundle = intent.getBundleExtra(WEIKE_DATA_KEY);

    // Expects the Bundle written by startWhiteBoardActivity; if it holds no WeikeMo, the activity
    // closes at once.
    weikeMo = bundle.getParcelable(WEIKE_DATA_KEY);

    if (weikeMo == null) {
      finish();
      return;
    }
    paperType = PaperType.valueOf(weikeMo.paper_type);

    if (paperType == PaperType.CUSTOM_PAPER) {
      Toast.makeText(this, "纸张类型设置错误", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    // Registers the chosen paper type with zero custom width and height, since custom paper was
    // already rejected above.
    PaperType.setPaperType(this, paperType, 0, 0);

    if (paperType == PaperType.LANDSCAPE_16_9 || paperType == PaperType.LANDSCAPE_A_5) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      portrait = false;
    } else if (paperType == PaperType.PORTRAIT_16_9 || paperType == PaperType.PORTRAIT_A_5) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      portrait = true;
    }
    appType = weikeMo.getAppType();
    recordView = findViewById(R.id.record_view);
    sketch = recordView.getSketch();

    // The load-complete callback passes RecordView's measured width and height to initProvider.
    // panelListener receives the recording timer ticks.
    recordView.setListener(
        this,
        new RecordView.OnRecordViewCompleteListener() {
          @Override
          public void onRecordViewLoadComplete(int width, int height) {
            initProvider(width, height);
          }
        },
        panelListener);
  }

  /**
   * Can run more than once, but the provider is built only when it is still null. Its paper size
   * always comes from PORTRAIT_A_5, whatever paperType was chosen; orientation reaches it
   * separately through portrait. initManager receives the sketch, the PDF URL, the saved board
   * image path and this activity as listener.
   */
  private void initProvider(int width, int height) {
    if (weikeProvider == null) {
      weikeProvider = new ABCWeikeProviderImpl(this);
      Bundle bundle = new Bundle();
      bundle.putInt("paper_width", PaperType.valOfWidth(this, PaperType.PORTRAIT_A_5));
      bundle.putInt("paper_height", PaperType.valOfHeight(this, PaperType.PORTRAIT_A_5));
      bundle.putInt("appType", appType);
      weikeProvider.initWB(this, bundle);
      weikeProvider.initManager(
          width,
          height,
          this.sketch,
          portrait,
          weikeMo.pdf_url,
          weikeMo.local_wb_png_path,
          ABCWhiteBoardActivity.this);
    }
    if (firstRecord) {
      if (!recordView.isRecording()) recordView.startRecord();
      firstRecord = false;
    }
    // Closes any open tool menu when the board reloads, since its position depends on the old
    // layout.
    if (currentMenu != null) {
      currentMenu.dismiss();
    }
  }

  /**
   * A new dialog is built on every call. Save and send-image go through a screenshot, send-video
   * goes through video generation, and cancel closes with RESULT_CANCELED.
   */
  private void showMoreDialog() {
    moreDialog = new ABCWhiteBoardMoreDialog(this, R.style.abc_dialog);
    moreDialog.setOnItemClickListener(
        new ABCWhiteBoardMoreDialog.onItemClickListener() {
          @Override
          public void onSaveImage() {
            // pendingSendType must be set before takeScreenShot, because onScreenShot reads it to
            // decide what happens next.
            pendingSendType = SEND_SAVE_TYPE;
            showLoading(true);
            takeScreenShot();
            moreDialog.dismiss();
          }

          @Override
          public void onSendImage() {
            showLoading(true);
            pendingSendType = SEND_IMAGE_TYPE;
            takeScreenShot();
            moreDialog.dismiss();
            // Recording stops only after the screenshot has been requested.
            if (recordView.isRecording()) {
              recordView.stopRecord();
            }
          }

          @Override
          public void onSendVideo() {
            pendingSendType = SEND_VIDEO_TYPE;
            // Does not use the screenshot path; its result arrives in onWhiteboardSaved.
            sendVideo();
            moreDialog.dismiss();
          }

          @Override
          public void onCancel() {
            moreDialog.dismiss();
            ABCWhiteBoardActivity.this.setResult(RESULT_CANCELED);
            finish();
          }
        });
    Window window = moreDialog.getWindow();
    // Anchors the dialog to the bottom edge: no decor padding, y set to the display height, full
    // width and content height.
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.x = 0;
    attributes.y = getWindowManager().getDefaultDisplay().getHeight();
    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    moreDialog.onWindowAttributesChanged(attributes);
    moreDialog.show();

    // Runs after show(), so the video item is hidden on a dialog that is already visible when the
    // conversation comes from WeChat.
    if (conversation != null && IMUtil.getConversationExt(conversation).isFromWeiXin()) {
      // 微信来源隐藏发送视频
      moreDialog.HintSendVideo();
    }
  }

  /**
   * -1 means no action is pending. onScreenShot acts only on SEND_IMAGE_TYPE and SEND_SAVE_TYPE;
   * SEND_VIDEO_TYPE is finished in onWhiteboardSaved.
   */
  private int pendingSendType = -1;

  public static final int SEND_IMAGE_TYPE = 1000;
  public static final int SEND_VIDEO_TYPE = 1001;
  public static final int SEND_SAVE_TYPE = 1002;

  /**
   * Builds a unique path under the cache "image" directory, named with the current millis and
   * ".png", and reapplies the immersive flags before the capture. Nothing is captured while the
   * provider is still null.
   */
  private void takeScreenShot() {

    // 保存图片的路径
    String imagePath =
        ABCCacheFileUtil.getCacheDirectory(getApplicationContext(), "image")
            + File.separator
            + System.currentTimeMillis()
            + ".png";
    applyFullScreenFlags();
    if (null != weikeProvider) {
      weikeProvider.getScreenShot(imagePath);
    }
  }

  /**
   * Stops recording before asking the provider to build the video from the recording, board data
   * and board image paths stored in weikeMo.
   */
  protected void sendVideo() {
    showLoading(true);
    if (recordView != null) {
      recordView.stopRecord();
    }
    weikeProvider.generateVideo(weikeMo.local_path, weikeMo.local_wb_path, weikeMo.local_wb_png_path);
  }

  /**
   * Acts only after the eraser was chosen. It switches back to draw mode 0 with the saved pen
   * color, width and opacity; while the eraser is active, color -1 is used in place of penColor.
   */
  protected void restoreDrawMode() {
    if (eraserActive) {
      weikeProvider.setDrawMode(0);
      weikeProvider.setToolType(penColor, penWidth, penOpacity);
      eraserActive = false;
    }
  }

  /**
   * On API 12 to 18 it hides the navigation and status bars. On 19 and up it hides navigation with
   * sticky immersive mode, so the bars return only briefly after a swipe. Below 12 nothing is set.
   */
  protected void applyFullScreenFlags() {
    if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
      getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // for new api versions.
      int uiOptions =
          View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
      getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Flags are applied again once the decor view exists after onCreate.
    applyFullScreenFlags();
  }

  private ABCOnPanelListener panelListener =
      new ABCOnPanelListener() {
        @Override
        public void onShowProgress() {}

        @Override
        public void onDissmissProgress() {}

        // current is in milliseconds. At 30000 the label shows (90000 - 30000) / 1000 = 60. Past
        // 90000 the label stops updating, and the recorder is stopped and the toast shown only
        // once, guarded by isRecording.
        @Override
        public void onTimerTick(Long current, Long total) {
          if (current <= MAX_RECORD_MS) {
            recordedDuration = current;
            timeView.setText(formatTimeText(recordedDuration));
          } else {
            recordedDuration = current;
            if (recordView.isRecording()) {
              recordView.stopRecord();
              ToastUtil.showShort(ContextManager.getContext(), "达到最大录制长度");
            }
          }
        }

        @Override
        public void onPanelMediaStop() {}

        @Override
        public void onPanelMediaStart() {}
      };

  /**
   * Last known recording time in ms. It is set by ticks and by onWhiteboardSaved, and onResume
   * uses it to refuse restarting past the cap.
   */
  private long recordedDuration = 0;

  /**
   * Stores the new board paths and page count on weikeMo. local_path is replaced only when the new
   * path exists. When both the recording and its preview exist, the preview is copied into
   * ScreenShots as a thumbnail and a video message is sent. The loading dialog is dismissed on
   * every path.
   */
  @Override
  public void onWhiteboardSaved(
      boolean isWb, String preview_png, String path, String wbPath, String pngPath) {
    weikeMo.local_wb_path = wbPath;
    weikeMo.local_wb_png_path = pngPath;
    weikeMo.totalPage = ABCRecordUtils.getUsePage();
    if (ABCFileUtils.isExist(path)) {
      if (!path.equals(weikeMo.local_path)) {
        weikeMo.local_path = path;
      }
    }
    if (ABCFileUtils.isExist(weikeMo.local_path) && ABCFileUtils.isExist(preview_png)) {
      recordedDuration = recordView.getTimerDuration();
      String localPngPath =
          ABCVideoSaveFileUtil.getSaveDirectory(this, "ScreenShots", false)
              + "screenshot_"
              + System.currentTimeMillis()
              + ".png";
      File sourceFile = new File(preview_png);
      File targetFile = new File(localPngPath);
      try {
        // If the copy fails it is only logged; the later existence check on the copy then skips
        // sending.
        FileUtils.copyFile(sourceFile, targetFile);
      } catch (IOException e) {
        e.printStackTrace();
      }
      // The field named videoPath receives the path of the copied preview image, which the message
      // uses as its second path.
      videoPath = targetFile.getAbsolutePath();

      if (conversation != null && ABCFileUtils.isExist(videoPath) && ABCFileUtils.isExist(path)) {
        Point point = getBitmapSize(videoPath);
        // The duration is given in whole seconds: 45300 ms becomes 45. A null sender name becomes
        // an empty string.
        ABCVideoMessage videoMessage =
            ABCVideoMessage.obtain(
                point.x,
                point.y,
                path,
                videoPath,
                recordedDuration / 1000,
                conversation.getSenderUserName() != null ? conversation.getSenderUserName() : "",
                getApplicationContext()
                    .getResources()
                    .getString(R.string.abc_video_push_content));
        ABCMessage message =
            ABCMessage.obtain(
                conversation.getConversationId(),
                conversation.getConversationType(),
                videoMessage);
        sendMessage(message);
      }
    }
    showLoading(false);
  }

  @Override
  public void isCanUndo(boolean show) {}

  @Override
  public void isCanRedo(boolean show) {}

  @Override
  public void onPreviewSaved(boolean result, String pic) {}

  @Override
  public void onPageTxt(int index, int total) {}

  @Override
  public void onPageChanged(int index, int total, int width, int height, boolean isPPTH5) {
  }

  /**
   * Set by bottom item 3 and cleared by restoreDrawMode.
   */
  private boolean eraserActive = false;

  /**
   * Creates one non-cancelable dialog on first use and reuses it. Repeated show calls do not
   * stack, and hiding a dialog that was never created does nothing.
   */
  @Override
  public void showLoading(boolean isLoading) {
    if (isLoading) {
      if (null == loadingDialog) {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("处理中..");
        loadingDialog.setCancelable(false);
      }
      if (!loadingDialog.isShowing()) {
        loadingDialog.show();
      }
    } else {
      if (null != loadingDialog && loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
    }
  }

  @Override
  public boolean isLoading() {
    // Always reports false, whatever state loadingDialog is in.
    return false;
  }

  @Override
  public void setLoading(boolean isLoading) {}

  /**
   * Bottom item indexes: 0 pen, 1 size, 2 color, 3 eraser, 4 photo. Any other index is ignored.
   * The eraser keeps the current width and opacity, but uses color -1.
   */
  @Override
  public void onItemClickListener(int index) {
    switch (index) {
      case 0:
        restoreDrawMode();
        break;
      case 1:
        showPenSizeMenu();
        break;
      case 2:
        showPenColorMenu();
        break;
      case 3:
        eraserActive = true;
        weikeProvider.setDrawMode(0);
        weikeProvider.setToolType(-1, penWidth, penOpacity);
        break;
      case 4:
        showPhotoDialog();
        break;
    }
  }

  /**
   * The menu is created once and reused, full width and as tall as the bottom bar. A picked color
   * is stored and applied in draw mode 0, and restoreDrawMode first leaves eraser mode before the
   * menu toggles.
   */
  private void showPenColorMenu() {
    if (penColorMenu == null) {
      penColorMenu =
          new NorleTiaColorMenuView(
              this, bottomView, ViewGroup.LayoutParams.MATCH_PARENT, bottomView.getHeight());
      penColorMenu.setOnPenColorListener(
          new NorleTiaColorMenuView.OnColorSelectListener() {
            @Override
            public void onColorPicked(int paintColor) {
              penColor = paintColor;
              weikeProvider.setDrawMode(0);
              weikeProvider.setToolType(penColor, penWidth, penOpacity);
            }
          });
    }
    restoreDrawMode();
    toggleMenu(penColorMenu);
  }

  /**
   * Same pattern as the color menu: a picked width is stored and applied together with the current
   * color and opacity.
   */
  private void showPenSizeMenu() {
    if (penSizeMenu == null) {
      penSizeMenu =
          new NorleTiaSizeMenuView(
              this, bottomView, ViewGroup.LayoutParams.MATCH_PARENT, bottomView.getHeight());
      penSizeMenu.setOnPenSelectListener(
          new NorleTiaSizeMenuView.OnWidthSelectListener() {
            @Override
            public void onWidthClicked(int width) {
              penWidth = width;
              weikeProvider.setDrawMode(0);
              weikeProvider.setToolType(penColor, penWidth, penOpacity);
            }
          });
    }
    restoreDrawMode();
    toggleMenu(penSizeMenu);
  }

  /**
   * Opening the size menu while the color menu is showing shows the size menu, dismisses the color
   * menu and records size as current. Tapping the same item again hides it.
   */
  private void toggleMenu(ABCBaseMenuItemView menuView) {
    if (menuView.isShowing()) {
      menuView.dismiss();
    } else {
      menuView.show();
    }
    if (currentMenu != null && currentMenu != menuView) {
      currentMenu.dismiss();
    }
    currentMenu = menuView;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // onResume reads this flag to tell a return from the background apart from the first start.
    paused = true;
  }

  boolean paused = false;

  /**
   * After a pause, recording restarts only if the provider exists, the recorder is idle and the
   * cap has not been passed. At 95000 ms, for example, it stays stopped.
   */
  @Override
  public void onResume() {
    super.onResume();
    applyFullScreenFlags();
    if (paused
        && weikeProvider != null
        && !recordView.isRecording()
        && recordedDuration <= MAX_RECORD_MS) {
      recordView.startRecord();
    }
  }

  @Override
  protected void onDestroy() {
    releaseResources();
    super.onDestroy();
  }

  /**
   * Releases the provider first, then the record view; either one may still be null if loading
   * never finished.
   */
  private void releaseResources() {
    if (null != weikeProvider) {
      weikeProvider.release();
    }
    if (null != recordView) {
      recordView.release();
    }
  }

  /**
   * Callers have already checked that conversation is not null. Attaching hides the loading dialog
   * and closes; success or progress also closes. An error only hides the loading dialog, so the
   * user stays on the board.
   */
  private void sendImageMessage(ABCImageMessage message) {
    ABCMessage abcMessage =
        ABCMessage.obtain(
            conversation.getConversationId(), conversation.getConversationType(), message);
    ABCIMClient.getInstance()
        .sendMessage(
            abcMessage,
            new ABCISendMediaMessageCallback() {

              @Override
              public void onAttached(ABCMessage message) {
                showLoading(false);
                finish();
              }

              @Override
              public void onSuccess(ABCMessage message) {
                finish();
              }

              @Override
              public void onError(ABCMessage message, ABCErrorCode code) {
                showLoading(false);
              }

              @Override
              public void onProgress(ABCMessage message, int progress) {
                finish();
              }
            });
  }

  /**
   * Every screenshot is added to the gallery with a toast. An image send then posts what 1 and a
   * save posts what 2; any other pending type stops after the gallery step.
   */
  @Override
  public void onScreenShot(String picPath) {
    addImageToGallery(picPath);
    Toast.makeText(this, "图片已保存至系统相册", Toast.LENGTH_SHORT).show();
    switch (pendingSendType) {
      case SEND_IMAGE_TYPE:
        Message.obtain(handler, 1, picPath).sendToTarget();
        break;
      case SEND_SAVE_TYPE:
        Message.obtain(handler, 2, picPath).sendToTarget();
        break;
    }
  }

  /**
   * Handler constructed with this activity, so the photo, image-send and finish steps run on its
   * thread rather than inside provider callbacks.
   */
  ABCWeakReferenceHandler handler =
      new ABCWeakReferenceHandler(this) {
        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          if (msg.what == 0) {
            ABCRecordImageModel model = new ABCRecordImageModel();
            // A photo is not inserted until the record view has a laid-out size, because it is
            // placed at the view's center.
            if (recordView == null
                || recordView.getWidth() <= 0
                || recordView.getHeight() <= 0) {
              return;
            }
            model.local_url = (String) msg.obj;
            Point point = getBitmapSize(model.local_url);
            // A wide or square image scales to the screen width, and a tall one to the screen
            // height. For example, a 2160x1440 image on a 1080-pixel-wide screen gets 1080 / 2160
            // = 0.5.
            float scale = 1.0f;
            if (point.x >= point.y) {
              scale = (float) DensityUtil.screenWidth(ABCWhiteBoardActivity.this) / point.x;
            } else if (point.x < point.y) {
              scale = (float) DensityUtil.screenHeight(ABCWhiteBoardActivity.this) / point.y;
            }

            model.width = point.x;
            model.height = point.y;

            model.x = recordView.getWidth() * 0.5f;
            model.y = recordView.getHeight() * 0.5f;

            model.index = 0;
            model.isReverseImg = false;
            model.isVerticalInversion = false;
            model.rotate = 0;
            model.scale = scale;
            weikeProvider.addPhotoImage(model);
          } else if (msg.what == 1) {
            showLoading(false);

            if (conversation == null) {
              return;
            }
            String imagePath = (String) msg.obj;
            Point point = getBitmapSize(imagePath);
            ABCImageMessage imageMessage =
                ABCImageMessage.obtain(
                    point.x,
                    point.y,
                    imagePath,
                    conversation.getSenderUserName() != null ? conversation.getSenderUserName() : "",
                    getApplicationContext()
                        .getResources()
                        .getString(R.string.abc_img_push_content));
            sendImageMessage(imageMessage);

          } else if (msg.what == 2) {
            showLoading(false);
            finish();
          }
        }
      };

  /**
   * Reads only the image header through inJustDecodeBounds, so no pixels are allocated; the
   * decoded dimensions come back as a Point.
   */
  public static Point getBitmapSize(String imagePath) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(imagePath, options);
    int imageWidth = options.outWidth;
    int imageHeight = options.outHeight;
    return new Point(imageWidth, imageHeight);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * A taken photo is resized into a new ScreenShots file, then posted as what 0 so the handler
   * places it on the board.
   */
  @Override
  public void onTakeResultData(@NonNull String imagePath) {
    String picPath =
        ABCVideoSaveFileUtil.getSaveDirectory(this, "ScreenShots", false)
            + "screenshot_"
            + System.currentTimeMillis()
            + ".png";
    ABCBitmapUtil.getResizeBitmap(imagePath, picPath);
    Message.obtain(handler, 0, picPath).sendToTarget();
  }

  /**
   * Inserts a MediaStore row that points at the file path, then broadcasts a media scan so the
   * gallery picks up the file.
   */
  public void addImageToGallery(final String filePath) {

    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
    values.put(MediaStore.MediaColumns.DATA, filePath);
    ContentResolver resolver = getContentResolver();
    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath));
    sendBroadcast(intent);
  }

  private String videoPath = "";

  /**
   * Gives remaining whole seconds by integer division: 0 ms shows 90 and 1500 ms shows 88. Ticks
   * past the cap do not call it.
   */
  private String formatTimeText(long curDuration) {
    long leftSecond = (MAX_RECORD_MS - curDuration) / 1000;
    return String.format(getString(R.string.white_time), leftSecond);
  }

  /**
   * Closes the activity once the message is attached or sent. Errors and progress are ignored, and
   * the loading dialog was already hidden in onWhiteboardSaved.
   */
  private void sendMessage(ABCMessage message) {
    if (conversation == null) {
      return;
    }
    ABCIMClient.getInstance()
            .sendMessage(
                    message,
                    new ABCISendMediaMessageCallback() {
                      @Override
                      public void onAttached(ABCMessage message) {
                        finish();
                      }

                      @Override
                      public void onSuccess(ABCMessage message) {
                        finish();
                      }

                      @Override
                      public void onError(ABCMessage message, ABCErrorCode code) {
                      }

                      @Override
                      public void onProgress(ABCMessage message, int progress) {
                      }
                    });
  }

  @Override
  public void sendWBMsg(WbProto3Jksdk.WLCommand cmd, int flow) {

  }
  @Override
  public void sendMsg(String json, int flow) {
  }

}
