/*
 * Splash advert screen that shows the image from the img_url extra while the skip button counts
 * down. It opens MainActivity, with app-link extras attached, and finishes when the countdown
 * ends, when skip is tapped or at once when there is no image URL. When the image is tapped,
 * AdvertUtils.jumpNative may handle the link itself. Otherwise, if jump_state is set, the jump URL
 * opens in a web page with userId appended, and the screen goes to main once it resumes. The
 * display size is measured before the layout is returned to decide on edge-to-edge drawing, and
 * that decision later moves the skip button below the status bar.
 */
package cn.ralvonia.hospital.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import cn.ralvonia.hospital.JKApplication
import cn.ralvonia.hospital.R

import lib.common.image.ImageLoader

import app.core.common.util.DensityUtils
import core.app.common.util.SkipCountDown
import cn.ralvonia.hospital.Session
import cn.ralvonia.hospital.utils.AdvertUtils
import app.hospital.common.ClickListenerBinder
import app.hospital.common.PrescriptionNavigator

class AdvertActivity : BaseActivity(), View.OnClickListener {

    private var skipCountDown: SkipCountDown? = null
    private var imageUrl: String? = null
    private var imagePath: String? = null
    private var jumpUrl: String? = null
    /**
     * Set just before the web page opens, so the next onResume (the return from that page) goes to
     * main. The first resume sees false.
     */
    private var isReturn = false
    private var jumpState = false
    private var isFullScreen = false

    /**
     * setFullScreen runs here and sets isFullScreen, which setStatusBarMargin reads in initData.
     */
    override fun getLayoutResId(): Int {
        setFullScreen()
        return R.layout.activity_advert
    }

    override fun initData(savedInstanceState: Bundle?) {
        imageUrl = intent.getStringExtra("img_url")
        imagePath = intent.getStringExtra("img_path")
        jumpUrl = intent.getStringExtra("jump_url")
        jumpState = intent.getBooleanExtra("jump_state", false)
        setStatusBarMargin()
        // The countdown starts even when there is no image. onDestroy cancels it, so it cannot
        // open main a second time after goToMain has finished the screen.
        skipCountDown = object : SkipCountDown(findViewById<Button>(R.id.skipBT), 5, "跳过 ", "跳过 ", "跳过") {
            override fun onFinish() {
                goToMain()
            }
        }
        skipCountDown?.start()

        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.with(this).load(imageUrl)
                .mode(4)
                .into(findViewById<ImageView>(R.id.advertIV))
        } else {
            goToMain()
        }

        ClickListenerBinder.setOnClickListeners(
            arrayOf<View>(findViewById<Button>(R.id.skipBT)!!, findViewById<ImageView>(R.id.advertIV)!!),
            this
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.skipBT -> goToMain()
            R.id.advertIV -> {
                // A link that jumpNative handles ends the tap here, and nothing else happens.
                if (AdvertUtils.jumpNative(jumpUrl)) {
                    return
                }
                if (jumpState) {
                    isReturn = true
                    if (!AdvertUtils.jumpNative(jumpUrl)) {
                        try {
                            // The userId is appended with "&" when the URL already has a query and
                            // with "?" otherwise. If this throws, for example on a null URL or
                            // missing session data, jumpUrl keeps its old value and the page still
                            // opens.
                            jumpUrl = if (jumpUrl!!.contains("?")) {
                                jumpUrl + "&userId=" + Session.getSession().doctorInfo.userId
                            } else {
                                jumpUrl + "?userId=" + Session.getSession().doctorInfo.userId
                            }
                        } catch (e: Exception) {
                        }
                    }
                    WebviewActivity.startWithWebTitle(this, jumpUrl, null, true)
                    // Cancelled so that onFinish cannot open main while the web page is showing.
                    skipCountDown?.cancel()
                }
            }
        }
    }

    override fun onDestroy() {
        skipCountDown?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // isReturn is true only after the web page was opened from a tap.
        if (isReturn) {
            goToMain()
        }
    }

    private fun goToMain() {
        val intent = Intent(this, MainActivity::class.java)
        PrescriptionNavigator.addAppLinkExtra(intent, this)
        startActivity(intent)
        finish()
    }

    private fun setFullScreen() {
        val windowManager = JKApplication.getGlobalContext().getSystemService(WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val point = Point()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(point)
        } else {
            display.getSize(point)
        }
        // The integer check is x*16 first, then /9. At 1080x1920 the limit is 1920, so the screen
        // counts as full; at 1080x2340 it does not, and the status bar style is left alone.
        if (point.y <= point.x * 16 / 9) {
            isFullScreen = true
            setStatusBarStyle(1)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later the translucent flags are cleared so that transparent bar
                // colors take effect. The layout flags let the content draw behind the status and
                // navigation bars.
                window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                )

                val decorView = window.decorView
                val flagFullMargin = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                decorView.systemUiVisibility = flagFullMargin

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                window.navigationBarColor = Color.TRANSPARENT
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
        }
    }

    private fun setStatusBarMargin() {
        if (isFullScreen) {
            val btn = findViewById<Button>(R.id.skipBT)!!
            val params = btn.layoutParams
            // The margin is applied only when the button sits in a FrameLayout. It pushes the
            // button down by the system status bar height plus 30dp.
            if (params is FrameLayout.LayoutParams) {
                val statusBarHeight = resources.getDimensionPixelSize(
                    resources.getIdentifier("status_bar_height", "dimen", "android")
                )
                params.topMargin = statusBarHeight + DensityUtils.dp2px(this, 30f)
                btn.layoutParams = params
            }
        }
    }
}
