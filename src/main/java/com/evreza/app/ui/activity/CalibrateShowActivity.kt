/*
 * Streams an RTSP camera feed full-height in a NodePlayerView and lays a DrawerView on top of it,
 * so that calibration shapes for the type in the "calibrateIndex" extra can be shown, loaded from
 * the device and posted back. On first window focus it starts playback and wires the buttons for
 * that type. Once the player reports the video size (event 1104), it widens both views to the
 * scaled width and loads the saved shapes. Loaders map the device's 0..10000 coordinates into
 * overlay pixels through scaleX and scaleY, and fall back to lazy defaults on any failure; submit
 * methods divide by the same scales. Success returns calibrateType as the result code, and cancel
 * or back returns -1.
 */
package com.evreza.app.ui.activity

import android.annotation.SuppressLint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.network.NetworkConfig
import cn.nodemedia.NodePlayer
import cn.nodemedia.NodePlayerDelegate
import cn.nodemedia.NodePlayerView
import com.github.belsavel.base.BaseActivity
import com.google.gson.Gson
import com.evreza.app.model.AdasDistanceInfo
import com.evreza.app.model.BsdCalibrateInfo
import com.evreza.app.model.BsdInitSetInfo
import com.evreza.app.model.InTheCarSetInfo
import com.evreza.app.model.MyBSDRegion
import com.evreza.app.model.MyPoint
import com.evreza.app.model.MyRect
import com.evreza.app.model.SimpleInfo
import com.evreza.app.model.WinchCalibrateInfo
import com.evreza.app.ui.view.DrawerView
import com.evreza.totoro.R
import okhttp3.MultipartBody
import org.jetbrains.anko.textColorResource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Collections

/**
 * Implements NodePlayerDelegate so that the player created in the lazy player field reports its
 * connection and video-size events to onEventCallback.
 */
class CalibrateShowActivity : BaseActivity(), NodePlayerDelegate {
    private var calibrateType = 0   // 标定类型，来自 calibrateIndex
    private var editMode = false   // true 为添加，false 为编辑
    /**
     * Placeholder video size, replaced in event 1104. The lazy scaledScreenSize, and everything
     * derived from it, caches whatever values are here at its first read, so nothing may read
     * those lazies before that event.
     */
    private var videoWidth = 960
    private var videoHeight = 720
    /**
     * Stays -1 unless the type is 6. In that case event 1104 reads the "channelIndex" extra
     * (default 0), and submitWinchCalibrate sends it and shows it plus one in its toast.
     */
    private var channelIndex = -1
    /**
     * Set only by a successful winch load. submitWinchCalibrate sends it back unchanged, so it is
     * still -1 there if the load failed or returned no data.
     */
    private var duration = -1
    /**
     * Window focus can be gained many times. This flag makes the setup and the first player.start
     * run only once; later restarts go through onRestart.
     */
    private var firstFocus = true

    /**
     * Display size in pixels, read once on first access and never updated.
     */
    private val screenSize by lazy { Point().also { windowManager.defaultDisplay.getSize(it) } }
    /**
     * Full screen height by the width that keeps the video's aspect ratio. Example: a 1920x1080
     * screen with 960x720 video gives 1080 / 720 * 960 = 1440, so this is (1440, 1080).
     */
    private val scaledScreenSize by lazy { Point((screenSize.y.toFloat() / videoHeight * videoWidth).toInt(), screenSize.y) }
    /**
     * Pixels per device unit, where the device uses 0..10000 on each axis. Loaders multiply by it
     * and submitters divide by it. With width 1440, scaleX is 0.144, so device x 5000 becomes
     * pixel 720.
     */
    private val scaleX by lazy { scaledScreenSize.x / 10000f }
    private val scaleY by lazy { scaledScreenSize.y / 10000f }
    /**
     * Three vertical segments at 2/5, 3/5 and 4/5 of the scaled width, running from 1/3 to 2/3 of
     * the height. Indices 0-1, 2-3 and 4-5 are line1, line2 and line3 in buildWarnAndCarJson. With
     * 1440x1080, the first segment is (576,360)-(576,720).
     */
    private val defaultWarnLinePoints by lazy {  // 预警线默认值
        val top = screenSize.y / 3f
        val bottom = screenSize.y / 3f * 2
        val x1 = scaledScreenSize.x / 5f * 2
        val x2 = scaledScreenSize.x / 5f * 3
        val x3 = scaledScreenSize.x / 5f * 4
        arrayOf(PointF(x1, top), PointF(x1, bottom), PointF(x2, top), PointF(x2, bottom), PointF(x3, top), PointF(x3, bottom))
    }
    /**
     * Four points stacked at 1/5 of the unscaled screen width, at 1/5, 2/5, 3/5 and 4/5 of the
     * height. After the sort by y in applyWarnAndCarLines, they line up with lineVeh index for
     * index.
     */
    private val defaultCarLinePoints by lazy {  // 车头角度线默认值
        val yStep = screenSize.y / 5f
        val x = screenSize.x / 5f
        arrayOf(PointF(x, yStep), PointF(x, yStep * 2), PointF(x, yStep * 3), PointF(x, yStep * 4))
    }
    /**
     * Fixed fractions of the scaled size: 0.2 to 0.8 across and 0.1 to 0.9 down, in integer
     * arithmetic. With 1440x1080 this is Rect(288, 108, 1152, 972).
     */
    private val defaultRect by lazy { Rect(384 * scaledScreenSize.x / 1920, 108 * scaledScreenSize.y / 1080,
        1536 * scaledScreenSize.x / 1920, 972 * scaledScreenSize.y / 1080) }
    /**
     * Horizontal segment across the middle of the DrawerView's four-corner region, computed once
     * from the corners as they are at first access. loadBsdInitSet therefore sets the corners
     * before any path can read this.
     */
    private val defaultForwardBsdLinePoints by lazy {
        val drawerView = findViewById<DrawerView>(R.id.drawerView)
        val corners = mutableListOf(drawerView.leftTopPoint, drawerView.rightTopPoint, drawerView.rightBottomPoint, drawerView.leftBottomPoint)
        // Dropping the highest and lowest corners by y leaves the two middle ones. The line's y is
        // halfway between them, so it stays inside the region on both sides.
        corners.remove(corners.minByOrNull { it.y })
        corners.remove(corners.maxByOrNull { it.y })

        // The y values are negated, so the fraction in the next formulas reduces to (y - top.y) /
        // (bottom.y - top.y) along each side edge. Example: lt(100,100), rt(500,120), rb(600,480),
        // lb(50,500) leaves rt and rb, so y = 300. Then left x = 100 + 0.5 * (50 - 100) = 75 and
        // right x = 500 + 0.5 * (600 - 500) = 550.
        val yv1 = -drawerView.leftTopPoint.y
        val yv2 = -drawerView.rightTopPoint.y
        val yv3 = -drawerView.rightBottomPoint.y
        val yv4 = -drawerView.leftBottomPoint.y
        val y = (corners.minByOrNull { it.y }!!.y + corners.maxByOrNull { it.y }!!.y) / 2

        val leftX = (-y - yv1) / (yv4 - yv1) * (drawerView.leftBottomPoint.x - drawerView.leftTopPoint.x) + drawerView.leftTopPoint.x
        val rightX = (-y - yv2) / (yv3 - yv2) * (drawerView.rightBottomPoint.x - drawerView.rightTopPoint.x) + drawerView.rightTopPoint.x
        arrayOf(PointF(leftX, y), PointF(rightX, y))
    }
    /**
     * Two vertical lines at 1/3 and 2/3 of the scaled width, from 1/5 to 4/5 of the height. Points
     * 0-1 are line1 and 2-3 are line2 in submitInTheCarSet.
     */
    private val defaultInTheCarLinePoints by lazy {
        val yStep = screenSize.y / 5f
        val xStep = scaledScreenSize.x / 3f
        arrayOf(PointF(xStep, yStep), PointF(xStep, yStep * 4), PointF(xStep * 2, yStep), PointF(xStep * 2, yStep * 4))
    }
    /**
     * Box added by the winch Add button. With 1440x1080 it is (585, 360, 855, 720): 270 px wide
     * and 360 tall, above the 60 px minimum that loadWinchCalibrate applies.
     */
    private val defaultWinchRect by lazy { RectF(780f * scaledScreenSize.x / 1920f, 360f * scaledScreenSize.y / 1080f,
        1140f * scaledScreenSize.x / 1920f, 720f * scaledScreenSize.y / 1080f) }
    /**
     * Built on first access in onWindowFocusChanged. It registers this activity as the delegate,
     * renders into playSurface, uses RTSP over TCP with hardware decoding, and turns audio off.
     */
    private val player by lazy {
        NodePlayer(this).also {
            it.setNodePlayerDelegate(this)
            it.setPlayerView(findViewById(R.id.playSurface))
            it.setBufferTime(300)
            it.setMaxBufferTime(1000)
            it.setHWEnable(true)
            it.setRtspTransport("tcp")
            it.setAudioEnable(false)
        }
    }
    /**
     * Winch snapshot taken when the edit panel opens; tvEditCancel puts it back into the
     * DrawerView. winchEditRects is the Add-mode working list, which is handed to the DrawerView
     * by reference, so each later add shows up there.
     */
    private val winchCalibrateRects by lazy { arrayListOf<RectF>() }
    private val winchEditRects by lazy { arrayListOf<RectF>() }

    /**
     * Reads the intent, starts playback and wires the buttons for calibrateType. It returns early
     * on focus loss. The server loads wait for event 1104 because their coordinate math needs the
     * video size.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) {
            return
        }
        if (firstFocus) {
            firstFocus = false
            // calibrateType is 0 until here, and onEventCallback dispatches its loaders on this
            // value.
            calibrateType = intent.getIntExtra("calibrateIndex", 0)
            val rtspUrl = intent.getStringExtra("rtspUrl")
            findViewById<NodePlayerView>(R.id.playSurface).setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleAspectFit)
            player.setInputUrl(rtspUrl)
            player.start()
            val drawerView = findViewById<DrawerView>(R.id.drawerView)
            when (calibrateType) {
                // Types 0 and 1 only turn on the face-rect overlay. Confirm just returns the type,
                // with no request.
                0, 1 -> {  // 人脸框显示
                    drawerView.drawFaceRect = true
                    drawerView.invalidate()

                    val btOk = findViewById<TextView>(R.id.btConfirm)
                    btOk.setOnClickListener {
                        setResult(calibrateType)
                        finish()
                    }
                }
                2 -> {
                    showCalibrateHint(R.string.bsd_hint)

                    val btOk = findViewById<TextView>(R.id.btConfirm)
                    btOk.setOnClickListener { submitBsdInitSet() }
                    // Set after setOnClickListener, because that call makes the view clickable
                    // again. loadBsdCalibrate and applyForwardBsdCalibrate or applyWarnAndCarLines
                    // set it back to true once lines are in place.
                    btOk.isClickable = false
                }
                3 -> {  // ADAS检测线及模拟距离线显示
                    drawerView.drawAdas = true
                    drawerView.invalidate()

                    showCalibrateHint(R.string.adas_hint_calibrate)

                    val btOk = findViewById<TextView>(R.id.btConfirm)
                    btOk.setOnClickListener {
                        setResult(calibrateType)
                        finish()
                    }
                    // The ADAS view only displays distances, so confirm works at once and posts
                    // nothing.
                    btOk.isClickable = true
                }
                4 -> {  // 车内标定
                    showCalibrateHint(R.string.in_the_car_hint_calibrate)

                    val btOk = findViewById<TextView>(R.id.btConfirm)
                    btOk.setOnClickListener { submitInTheCarSet() }
                    btOk.isClickable = false
                }
                // These surround types share the hint and the submit flow. The branches inside
                // loadBsdInitSet, loadBsdCalibrate and the submit methods pick the endpoint for
                // each type.
                5, 7, 8, 9 -> {
                    showCalibrateHint(R.string.surround_bsd_set_hint)

                    val btOk = findViewById<TextView>(R.id.btConfirm)
                    btOk.setOnClickListener { submitBsdInitSet() }
                    btOk.isClickable = false
                }
                6 -> {  // 卷扬框标定
                    drawerView.drawWinchCalibrate = true

                    val llWinch = findViewById<LinearLayout>(R.id.llWinch)
                    llWinch.visibility = View.VISIBLE

                    val tvAdd = findViewById<TextView>(R.id.tvAdd)
                    // Add: the first press opens the panel in add mode and snapshots the current
                    // boxes. Every press, including the first, appends one default box.
                    tvAdd.setOnClickListener {
                        val tvEdit = findViewById<TextView>(R.id.tvEdit)
                        tvEdit.isEnabled = false

                        val llEdit = findViewById<LinearLayout>(R.id.llEdit)
                        // The panel's visibility marks whether an Add or Edit session is open, so
                        // only the first press of a session takes the snapshot.
                        if (llEdit.visibility == View.GONE) {
                            editMode = true

                            llEdit.visibility = View.VISIBLE
                            tvAdd.textColorResource = R.color.colorPrimary

                            winchCalibrateRects.clear()
                            winchEditRects.clear()
                            // Each rect is copied into both lists, so edits made through the
                            // working list leave the snapshot unchanged.
                            for (rect in drawerView.winchCalibrateRects) {
                                winchCalibrateRects.add(RectF(rect))
                                winchEditRects.add(RectF(rect))
                            }
                        }

                        // The count includes boxes loaded from the device. At 10, no box is added
                        // and the view keeps its current list.
                        if (winchEditRects.size >= 10) {
                            showToast("单个通道最多可以设定10个卷扬框")
                            return@setOnClickListener
                        }

                        // A new copy each time, so boxes never share the lazy default object.
                        winchEditRects.add(RectF(defaultWinchRect))
                        drawerView.winchCalibrateRects = winchEditRects
                    }

                    val tvEdit = findViewById<TextView>(R.id.tvEdit)
                    // Edit: it disables Add and opens the panel in edit mode with the delete
                    // overlay on. It snapshots the view's current list, so cancel can restore it.
                    tvEdit.setOnClickListener {
                        tvAdd.isEnabled = false

                        val llEdit = findViewById<LinearLayout>(R.id.llEdit)
                        if (llEdit.visibility == View.GONE) {
                            editMode = false

                            llEdit.visibility = View.VISIBLE
                            tvEdit.textColorResource = R.color.colorPrimary

                            drawerView.drawWinchRectDelete = true

                            winchCalibrateRects.clear()
                            for (rect in drawerView.winchCalibrateRects) {
                                winchCalibrateRects.add(RectF(rect))
                            }
                        }
                    }

                    val tvEditCancel = findViewById<TextView>(R.id.tvEditCancel)
                    // Cancel closes the panel, re-enables whichever button editMode says was
                    // locked and resets its color. It gives the view the snapshot taken when the
                    // session opened, discarding adds or deletions.
                    tvEditCancel.setOnClickListener {
                        val llEdit = findViewById<LinearLayout>(R.id.llEdit)
                        llEdit.visibility = View.GONE

                        if (editMode) {
                            tvEdit.isEnabled = true
                            tvAdd.textColorResource = R.color.text_color_calibrate_click_selector
                        } else {
                            tvAdd.isEnabled = true
                            tvEdit.textColorResource = R.color.text_color_calibrate_click_selector
                            drawerView.drawWinchRectDelete = false
                        }
                        drawerView.winchCalibrateRects = winchCalibrateRects
                    }

                    val tvEditConfirm = findViewById<TextView>(R.id.tvEditConfirm)
                    // Confirm closes the panel the same way but leaves the view's current boxes in
                    // place. Those are what btConfirm later submits.
                    tvEditConfirm.setOnClickListener {
                        val llEdit = findViewById<LinearLayout>(R.id.llEdit)
                        llEdit.visibility = View.GONE

                        if (editMode) {
                            tvEdit.isEnabled = true
                            tvAdd.textColorResource = R.color.text_color_calibrate_click_selector
                        } else {
                            tvAdd.isEnabled = true
                            tvEdit.textColorResource = R.color.text_color_calibrate_click_selector
                            drawerView.drawWinchRectDelete = false
                        }
                    }

                    val btOk = findViewById<TextView>(R.id.btConfirm)
                    btOk.setOnClickListener {
                        val llEdit = findViewById<LinearLayout>(R.id.llEdit)
                        // A submit is refused while an add or edit session is still open.
                        if (llEdit.visibility == View.VISIBLE) {
                            showToast("请完成编辑或添加操作")
                            return@setOnClickListener
                        }
                        submitWinchCalibrate(channelIndex)
                    }
                }
                else -> {
                    val btOk = findViewById<TextView>(R.id.btConfirm)
                    btOk.setOnClickListener {
                        setResult(calibrateType)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode before inflating the layout.
     * The cancel button returns -1, the same code as back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        setContentView(R.layout.activity_calibrate_show)
        findViewById<TextView>(R.id.btCancel).setOnClickListener {
            setResult(-1)
            finish()
        }
    }

    /**
     * The system bar flags are reapplied on every resume, so the bars stay hidden after the
     * activity comes back.
     */
    override fun onResume() {
        super.onResume()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    override fun onBackPressed() {
        setResult(-1)
        super.onBackPressed()
    }

    /**
     * Playback stops while the activity is hidden; onRestart starts the same player again on the
     * same URL.
     */
    override fun onStop() {
        super.onStop()
        player.stop()
    }

    override fun onRestart() {
        super.onRestart()
        player.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    /**
     * Player events are handled inside runOnUiThread, so toasts and layout changes run on the main
     * thread. Codes without a branch are ignored.
     */
    override fun onEventCallback(player: NodePlayer?, event: Int, msg: String?) {
        runOnUiThread  {
            when (event) {
                1000 -> showToast("正在连接服务器")
                1001 -> showToast("服务器连接成功，开始播放")
                1002 -> showToast("服务器连接失败，请重试")
                1003 -> showToast("正在重连服务器")
                // The order matters here. videoWidth and videoHeight must be set before
                // scaledScreenSize is read below, since that is its first read and the lazy keeps
                // the value.
                1104 -> {   // 获取到视频尺寸
                    val videoSize = findViewById<NodePlayerView>(R.id.playSurface).videoSize
                    videoWidth = videoSize.x
                    videoHeight = videoSize.y
                    findViewById<NodePlayerView>(R.id.playSurface).let {
                        val lp = it.layoutParams
                        // The video and the overlay get the same width and full height, so overlay
                        // pixels line up with the video area that the scale factors describe.
                        lp.width = scaledScreenSize.x
                        it.layoutParams = lp
                    }
                    findViewById<DrawerView>(R.id.drawerView).let {
                        val lp = it.layoutParams
                        lp.width = scaledScreenSize.x
                        it.layoutParams = lp
                    }
                    findViewById<DrawerView>(R.id.drawerView).invalidate()

                    when (calibrateType) {
                        // Loads start only after sizing. Types 2, 5, 7, 8 and 9 chain into
                        // loadBsdCalibrate, and types 0, 1 and any others load nothing.
                        2, 5, 7, 8, 9 -> loadBsdInitSet()
                        3 -> loadAdasDistance()
                        4 -> loadInTheCarSet()
                        6 -> {
                            channelIndex = intent.getIntExtra("channelIndex", 0)
                            loadWinchCalibrate(channelIndex)
                        }
                    }
                }
                1005 -> showToast("播放中途网络异常")
            }
        }
    }

    /**
     * Fetches the winch boxes for one channel and hands the kept ones to the DrawerView. On
     * failure, a non-200 code, a nonzero resCode or no data, the view gets null and no default
     * box.
     */
    private fun loadWinchCalibrate(channel: Int) {  // 获取卷扬标定
        val drawerView = findViewById<DrawerView>(R.id.drawerView)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("Ver", "0")
        builder.addFormDataPart("Token", NetworkConfig.getCachedToken().token)
        // The channel is inserted into the JSON text by string template, using the key as written.
        builder.addFormDataPart("Params", "{\"Chanel\":$channel}")
        NetworkConfig.getServer().getWinchCalibrateInfo(builder.build()).enqueue(object : Callback<WinchCalibrateInfo> {
            override fun onFailure(call: Call<WinchCalibrateInfo>, t: Throwable) {
                drawerView.winchCalibrateRects = null  // 不设置默认值
            }

            override fun onResponse(call: Call<WinchCalibrateInfo>, response: Response<WinchCalibrateInfo>) {
                var rectList: ArrayList<RectF>? = null
                if (response.code() == 200) {
                    val info = response.body()!!
                    val data = info.resData
                    if (info.resCode == 0 && data != null) {
                        duration = data.duration
                        val list = data.rect
                        if (list != null && list.isNotEmpty()) {
                            rectList = arrayListOf()
                            for (rect in list) {
                                val r = Rect(rect.x0, rect.y0, rect.x1, rect.y1)
                                // Rect.sort swaps edges so that left <= right and top <= bottom.
                                // Boxes saved with reversed corners are kept rather than rejected.
                                r.sort()
                                // Skips boxes with any coordinate outside 0..10000, or with zero
                                // width or height in device units.
                                if (!isRectInRange(rect) || r.left == r.right || r.top == r.bottom) {
                                    continue
                                }

                                val calibrateRect = RectF(r.left * scaleX, r.top * scaleY, r.right * scaleX, r.bottom * scaleY)
                                // Checked after scaling. Example: device width 300 units with
                                // scaleX 0.144 gives 43.2 px, so the box is dropped.
                                if (calibrateRect.width() < 60f || calibrateRect.height() < 60f) {   // 宽或高度小于60时不添加
                                    continue
                                }
                                // The limit counts only boxes that passed the filters. Extra boxes
                                // past the tenth are dropped without notice.
                                if (rectList.size < 10) {    // 最多10个
                                    rectList.add(calibrateRect)
                                }
                            }
                        }
                    }
                }
                // The view gets null when no box list was parsed. It gets an empty list when the
                // data had boxes but none passed.
                drawerView.winchCalibrateRects = rectList  // 不设置默认值
            }
        })
    }

    /**
     * Loads the four-corner region for BSD types, then always continues to loadBsdCalibrate
     * through one of the paths. Types 5, 7, 8 and 9 turn on the forward-region overlay and any
     * other type the plain one.
     */
    private fun loadBsdInitSet() {   // 请求BSD初始设定
        val drawerView = findViewById<DrawerView>(R.id.drawerView)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("Ver", "0")
        builder.addFormDataPart("Token", NetworkConfig.getCachedToken().token)
        val call = when (calibrateType) {
            5 -> {
                drawerView.drawForwardBsd = true
                NetworkConfig.getServer().getForwardBsdInitSetInfo(builder.build())
            }
            7 -> {
                drawerView.drawForwardBsd = true
                NetworkConfig.getServer().getBackBsdInitSetInfo(builder.build())
            }
            8 -> {
                drawerView.drawForwardBsd = true
                NetworkConfig.getServer().getLeftForwardBsdInitSetInfo(builder.build())
            }
            9 -> {
                drawerView.drawForwardBsd = true
                NetworkConfig.getServer().getRightForwardBsdInitSetInfo(builder.build())
            }
            else -> {
                drawerView.drawBsdInitSet = true
                NetworkConfig.getServer().getBsdInitSetInfo(builder.build())
            }
        }
        call.enqueue(object : Callback<BsdInitSetInfo> {
            override fun onFailure(call: Call<BsdInitSetInfo>, t: Throwable) {
                // The corners are set before loadBsdCalibrate because its fallbacks and
                // applyForwardBsdCalibrate read them, and defaultForwardBsdLinePoints caches them
                // on first use.
                setDrawerPointsFromRect(defaultRect)
                loadBsdCalibrate()
                drawerView.invalidate()
            }

            override fun onResponse(call: Call<BsdInitSetInfo>, response: Response<BsdInitSetInfo>) {
                if (response.code() == 200) {
                    val info = response.body()!!
                    val data = info.resData
                    if (info.resCode == 0 && data != null) {
                        val rect = data.rect
                        // On true, applyBsdInitRegions has already set the corners and started
                        // loadBsdCalibrate, so the fallback below must not run a second load.
                        if (applyBsdInitRegions(rect)) return
                    }
                }
                setDrawerPointsFromRect(defaultRect)
                loadBsdCalibrate()
                drawerView.invalidate()
            }
        })
    }

    /**
     * Loads the lines drawn inside the region. Every path ends with lines set and btConfirm
     * enabled: the apply method, the default lines in onFailure, or the default lines after the
     * response checks.
     */
    private fun loadBsdCalibrate() {
        val drawerView = findViewById<DrawerView>(R.id.drawerView)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("Ver", "0")
        builder.addFormDataPart("Token", NetworkConfig.getCachedToken().token)
        val call = when (calibrateType) {
            5 -> {
                drawerView.drawForwardBsdLine = true
                NetworkConfig.getServer().getForwardBsdCalibrateInfo(builder.build())
            }
            7 -> {
                drawerView.drawForwardBsdLine = true
                NetworkConfig.getServer().getBackBsdCalibrateInfo(builder.build())
            }
            8 -> {
                drawerView.drawForwardBsdLine = true
                NetworkConfig.getServer().getLeftForwardBsdCalibrateInfo(builder.build())
            }
            9 -> {
                drawerView.drawForwardBsdLine = true
                NetworkConfig.getServer().getRightForwardBsdCalibrateInfo(builder.build())
            }
            else -> {
                drawerView.drawBsdLine = true
                NetworkConfig.getServer().getBsdCalibrateInfo(builder.build())
            }
        }
        call.enqueue(object : Callback<BsdCalibrateInfo> {
            override fun onFailure(call: Call<BsdCalibrateInfo>, t: Throwable) {
                // Forward types get the default horizontal line; all others get the default
                // warning and car lines.
                if (calibrateType == 5 || calibrateType == 7 ||
                    calibrateType == 8 || calibrateType == 9) {
                    drawerView.forwardBsdLine = defaultForwardBsdLinePoints
                } else {
                    drawerView.warnLinePoints = defaultWarnLinePoints
                    drawerView.carLinePoints = defaultCarLinePoints
                }
                drawerView.invalidate()
                findViewById<TextView>(R.id.btConfirm).isClickable = true
            }

            override fun onResponse(call: Call<BsdCalibrateInfo>, response: Response<BsdCalibrateInfo>) {
                if (response.code() == 200) {
                    val info = response.body()!!
                    val data = info.resData
                    if (info.resCode == 0 && data != null) {
                        if (calibrateType == 5 || calibrateType == 7 ||
                            calibrateType == 8 || calibrateType == 9) {
                            // On false (line1 missing or under two points), control falls through
                            // to the defaults below.
                            if (applyForwardBsdCalibrate(data)) return
                        } else {
                            if (applyWarnAndCarLines(data)) return
                        }
                    }
                }

                if (calibrateType == 5 || calibrateType == 7 ||
                    calibrateType == 8 || calibrateType == 9) {
                    drawerView.forwardBsdLine = defaultForwardBsdLinePoints
                } else {
                    drawerView.warnLinePoints = defaultWarnLinePoints
                    drawerView.carLinePoints = defaultCarLinePoints
                }
                drawerView.invalidate()
                findViewById<TextView>(R.id.btConfirm).isClickable = true
            }
        })
    }

    /**
     * Loads the two in-car lines. Any failure, bad code or short data falls back to
     * defaultInTheCarLinePoints, and confirm is enabled on every path.
     */
    private fun loadInTheCarSet() {
        val drawerView = findViewById<DrawerView>(R.id.drawerView)
        drawerView.drawInTheCarSet = true
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("Ver", "0")
        builder.addFormDataPart("Token", NetworkConfig.getCachedToken().token)
        NetworkConfig.getServer().getInTheCarSetInfo(builder.build()).enqueue(object : Callback<InTheCarSetInfo> {
            override fun onFailure(call: Call<InTheCarSetInfo>, t: Throwable) {
                drawerView.inTheCarLinePoints = defaultInTheCarLinePoints
                drawerView.invalidate()
                findViewById<TextView>(R.id.btConfirm).isClickable = true
            }

            override fun onResponse(call: Call<InTheCarSetInfo>, response: Response<InTheCarSetInfo>) {
                if (response.code() == 200) {
                    val info = response.body()!!
                    val data = info.resData
                    if (info.resCode == 0 && data != null) {
                        val line1 = data.line1
                        val line2 = data.line2
                        // Each line needs at least two points. Only the first two of each are
                        // used.
                        if (line1 != null && line2 != null && line1.size > 1 && line2.size > 1) {
                            val lines = arrayOf(PointF(line1[0].x * scaleX, line1[0].y * scaleY),
                                PointF(line1[1].x * scaleX, line1[1].y * scaleY),
                                PointF(line2[0].x * scaleX, line2[0].y * scaleY),
                                PointF(line2[1].x * scaleX, line2[1].y * scaleY))
                            drawerView.inTheCarLinePoints = lines
                        } else {
                            drawerView.inTheCarLinePoints = defaultInTheCarLinePoints
                        }
                    } else {
                        drawerView.inTheCarLinePoints = defaultInTheCarLinePoints
                    }
                } else {
                    drawerView.inTheCarLinePoints = defaultInTheCarLinePoints
                }
                drawerView.invalidate()
                findViewById<TextView>(R.id.btConfirm).isClickable = true
            }
        })
    }

    /**
     * Shows four distance lines with labels. onFailure, a bad code or fewer than four entries
     * leave the overlay and the labels as they were.
     */
    private fun loadAdasDistance() {  // 获取ADAS模拟距离线
        val drawerView = findViewById<DrawerView>(R.id.drawerView)
        drawerView.drawAdasDistance = true
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("Ver", "0")
        builder.addFormDataPart("Token", NetworkConfig.getCachedToken().token)
        NetworkConfig.getServer().getAdasDistanceInfo(builder.build()).enqueue(object : Callback<AdasDistanceInfo> {
            override fun onFailure(call: Call<AdasDistanceInfo>, t: Throwable) {
            }

            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<AdasDistanceInfo>, response: Response<AdasDistanceInfo>) {
                if (response.code() == 200) {
                    val info = response.body()!!
                    val data = info.resData
                    if (info.resCode == 0 && data != null) {
                        val dis = data.distanceMapPixel
                        if (dis != null && dis.size > 3) { // 距离由远到近: 白-蓝-黄-红, 距离转换为米
                            // The list is sorted in place by distance, farthest first. dis[0] is
                            // therefore white (farthest) and dis[3] red (nearest), and entries
                            // past the fourth are ignored.
                            Collections.sort(dis, compareByDescending<AdasDistanceInfo.DistanceInfo> { it.distance })
                            // Each entry pairs an empty label with a y in overlay pixels. Only the
                            // vertical position is scaled.
                            val adasPixel = arrayOf(
                                "" to dis[0].pixelY * scaleY,
                                "" to dis[1].pixelY * scaleY,
                                "" to dis[2].pixelY * scaleY,
                                "" to dis[3].pixelY * scaleY)
                            // distance / 1000 gives the label's meters, per the comment above.
                            // Example: 30000 shows as 30 meters.
                            findViewById<TextView>(R.id.tvAdasHint1).text = "${dis[3].distance / 1000}米-红"
                            findViewById<TextView>(R.id.tvAdasHint2).text = "${dis[2].distance / 1000}米-黄"
                            findViewById<TextView>(R.id.tvAdasHint3).text = "${dis[1].distance / 1000}米-蓝"
                            findViewById<TextView>(R.id.tvAdasHint4).text = "${dis[0].distance / 1000}米-白"
                            drawerView.adasDistanceInfo = adasPixel
                            drawerView.invalidate()
                        }
                    }
                }
            }
        })
    }

    /**
     * Shows the hint panel with the given string. The first touch on the overlay swaps it for the
     * small tvHint, and tapping tvHint brings the panel back.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun showCalibrateHint(text: Int) {
        val llCalibrateHint = findViewById<LinearLayout>(R.id.llCalibrateHint)
        llCalibrateHint.visibility = View.VISIBLE
        findViewById<DrawerView>(R.id.drawerView).setOnTouchListener { _, _ ->
            if (llCalibrateHint.visibility == View.VISIBLE) {
                llCalibrateHint.visibility = View.GONE
                findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE
            }
            // Returns false so the touch is not consumed and still reaches the DrawerView's own
            // handling.
            false
        }
        findViewById<TextView>(R.id.tvHint).setOnClickListener {
            it.visibility = View.GONE
            llCalibrateHint.visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvCalibrateHint).setText(text)
    }

    /**
     * Fills the four corners clockwise from the rect. It mutates the existing PointF objects
     * through set, so anything holding those objects sees the new values.
     */
    private fun setDrawerPointsFromRect(rect: Rect) { // 启用默认值
        val drawerView = findViewById<DrawerView>(R.id.drawerView)
        drawerView.leftTopPoint.set(rect.left.toFloat(), rect.top.toFloat())
        drawerView.rightTopPoint.set(rect.right.toFloat(), rect.top.toFloat())
        drawerView.rightBottomPoint.set(rect.right.toFloat(), rect.bottom.toFloat())
        drawerView.leftBottomPoint.set(rect.left.toFloat(), rect.bottom.toFloat())
    }

    /**
     * Posts the in-car lines in device units. Success returns calibrateType; failures only toast
     * and keep the activity open.
     */
    private fun submitInTheCarSet() {
        val drawerView = findViewById<DrawerView>(R.id.drawerView)
        val line = drawerView.inTheCarLinePoints
        // Division truncates through toInt. Example: x 288.5 / 0.144 = 2003.5, which is sent as
        // 2003.
        val line1 = listOf(MyPoint((line[0].x / scaleX).toInt(), (line[0].y / scaleY).toInt()),
            MyPoint((line[1].x / scaleX).toInt(), (line[1].y / scaleY).toInt()))
        val line2 = listOf(MyPoint((line[2].x / scaleX).toInt(), (line[2].y / scaleY).toInt()),
            MyPoint((line[3].x / scaleX).toInt(), (line[3].y / scaleY).toInt()))
        val inTheCar = InTheCarSetInfo.InTheCarSet(line1, line2)
        val params = Gson().toJson(inTheCar)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("Ver", "0")
        builder.addFormDataPart("Token", NetworkConfig.getToken().token)
        builder.addFormDataPart("Params", params)
        NetworkConfig.getServer().setInTheCarSetInfo(builder.build()).enqueue(object : Callback<SimpleInfo> {
            override fun onFailure(call: Call<SimpleInfo>, t: Throwable) {
                showToast("失败,请检查连接是否断开")
            }

            override fun onResponse(call: Call<SimpleInfo>, response: Response<SimpleInfo>) {
                when {
                    response.code() == 200 -> {
                        val info = response.body()!!
                        when (info.resCode) {
                            0 -> {
                                setResult(calibrateType)
                                finish()
                            }
                            else -> showToast("resCode = ${info.resCode} resMsg = ${info.resMsg}")
                        }
                    }
                    else -> showToast("失败,请检查连接是否断开")
                }
            }
        })
    }

    /**
     * Posts the DrawerView's winch boxes with duration and channel. Success shows a toast and
     * finishes without setResult, so the caller gets whatever result was set before, by default
     * RESULT_CANCELED.
     */
    private fun submitWinchCalibrate(channel: Int) {
        val drawerView = findViewById<DrawerView>(R.id.drawerView)
        val rects = drawerView.winchCalibrateRects
        val jsonRects = arrayListOf<MyRect>()
        for (rect in rects) {
            // Sorts each view rect in place, so the boxes on screen are also normalized.
            rect.sort()
            jsonRects.add(MyRect((rect.left / scaleX).toInt(), (rect.top / scaleY).toInt(),
                (rect.right / scaleX).toInt(), (rect.bottom / scaleY).toInt()))
        }
        val winchCalibrate = WinchCalibrateInfo.WinchCalibrate(duration, jsonRects, channel)
        val params = Gson().toJson(winchCalibrate)

        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("Ver", "0")
        builder.addFormDataPart("Token", NetworkConfig.getToken().token)
        builder.addFormDataPart("Params", params)
        NetworkConfig.getServer().setWinchCalibrateInfo(builder.build()).enqueue(object : Callback<SimpleInfo> {
            override fun onFailure(call: Call<SimpleInfo>, t: Throwable) {
                showToast("失败,请检查连接是否断开")
            }

            override fun onResponse(call: Call<SimpleInfo>, response: Response<SimpleInfo>) {
                when {
                    response.code() == 200 -> {
                        val info = response.body()!!
                        when (info.resCode) {
                            0 -> {
                                showToast("通道${channel + 1}标定成功")
                                finish()
                            }
                            else -> showToast("resCode = ${info.resCode} resMsg = ${info.resMsg}")
                        }
                    }
                    else -> showToast("失败,请检查连接是否断开")
                }
            }
        })
    }

    /**
     * Posts the lines for calibrateType. It runs only from submitBsdInitSet, after the region
     * request has finished. Success returns the type and finishes.
     */
    private fun submitBsdCalibrate() {
        val params = when (calibrateType) {
            5, 7, 8, 9 -> buildForwardBsdJson()
            else -> buildWarnAndCarJson()
        }
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("Ver", "0")
        builder.addFormDataPart("Token", NetworkConfig.getToken().token)
        builder.addFormDataPart("Params", params)
        val call = when (calibrateType) {
            5 -> NetworkConfig.getServer().setForwardBsdCalibrateInfo(builder.build())
            7 -> NetworkConfig.getServer().setBackBsdCalibrateInfo(builder.build())
            8 -> NetworkConfig.getServer().setLeftForwardBsdCalibrateInfo(builder.build())
            9 -> NetworkConfig.getServer().setRightForwardBsdCalibrateInfo(builder.build())
            else -> NetworkConfig.getServer().setBsdCalibrateInfo(builder.build())
        }
        call.enqueue(object : Callback<SimpleInfo> {
            override fun onFailure(call: Call<SimpleInfo>, t: Throwable) {
                showToast("失败,请检查连接是否断开")
            }

            override fun onResponse(call: Call<SimpleInfo>, response: Response<SimpleInfo>) {
                when {
                    response.code() == 200 -> {
                        val info = response.body()!!
                        when (info.resCode) {
                            0 -> {
                                setResult(calibrateType)
                                finish()
                            }
                            else -> showToast("resCode = ${info.resCode} resMsg = ${info.resMsg}")
                        }
                    }
                    else -> showToast("失败,请检查连接是否断开")
                }
            }
        })
    }

    /**
     * Posts the region first, then always calls submitBsdCalibrate, whether this request fails,
     * gets a bad code or succeeds. The two requests therefore run in sequence.
     */
    private fun submitBsdInitSet() {
        val params = buildBsdInitJson()
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("Ver", "0")
        builder.addFormDataPart("Token", NetworkConfig.getCachedToken().token)
        builder.addFormDataPart("Params", params)
        val call = when (calibrateType) {
            5 -> NetworkConfig.getServer().setForwardBsdInitSet(builder.build())
            7 -> NetworkConfig.getServer().setBackBsdInitSet(builder.build())
            8 -> NetworkConfig.getServer().setLeftForwardBsdInitSet(builder.build())
            9 -> NetworkConfig.getServer().setRightForwardBsdInitSet(builder.build())
            else -> NetworkConfig.getServer().setBsdInitSet(builder.build())
        }
        call.enqueue(object : Callback<SimpleInfo> {
            override fun onFailure(call: Call<SimpleInfo>, t: Throwable) {
                showToast("失败,请检查连接是否断开")
                submitBsdCalibrate()
            }

            override fun onResponse(call: Call<SimpleInfo>, response: Response<SimpleInfo>) {
                when {
                    response.code() == 200 -> {
                        val info = response.body()!!
                        when (info.resCode) {
                            0 -> {
                                // Sets the result without finishing. The activity closes only if
                                // the follow-up submitBsdCalibrate succeeds, and this result code
                                // stays set even if that request fails.
                                setResult(calibrateType)
                            }
                            else -> showToast("resCode = ${info.resCode} resMsg = ${info.resMsg}")
                        }
                    }
                    else -> showToast("失败,请检查连接是否断开")
                }
                submitBsdCalibrate()
            }
        })
    }

    /**
     * Returns false on a null or empty list, so the caller uses defaultRect. Otherwise it maps
     * only the first region's four corners into pixels, starts loadBsdCalibrate and returns true.
     */
    private fun applyBsdInitRegions(list: List<MyBSDRegion>?): Boolean {
        if (list == null || list.isEmpty()) return false
        val region = list[0]
        val lt = Point(region.x0, region.y0)
        val rt = Point(region.x01, region.y01)
        val rb = Point(region.x1, region.y1)
        val lb = Point(region.x11, region.y11)
        val drawerView = findViewById<DrawerView>(R.id.drawerView)
        // Multiplying by scaledScreenSize / 10000 is the same factor as scaleX or scaleY. Device x
        // 2000 becomes 2000 * 1440 / 10000 = 288.
        drawerView.leftTopPoint.set(lt.x.toFloat() * scaledScreenSize.x / 10000f, lt.y.toFloat() * scaledScreenSize.y / 10000f)
        drawerView.rightTopPoint.set(rt.x.toFloat() * scaledScreenSize.x / 10000f, rt.y.toFloat() * scaledScreenSize.y / 10000f)
        drawerView.rightBottomPoint.set(rb.x.toFloat() * scaledScreenSize.x / 10000f, rb.y.toFloat() * scaledScreenSize.y / 10000f)
        drawerView.leftBottomPoint.set(lb.x.toFloat() * scaledScreenSize.x / 10000f, lb.y.toFloat() * scaledScreenSize.y / 10000f)
        loadBsdCalibrate()
        drawerView.invalidate()
        return true
    }

    /**
     * The inverse of applyBsdInitRegions, in integer arithmetic. Each coordinate is truncated to a
     * whole pixel before scaling. Example: 288.7 px becomes 288 * 10000 / 1440 = 2000.
     */
    private fun buildBsdInitJson(): String {
        val drawerView = findViewById<DrawerView>(R.id.drawerView)
        val regions = mutableListOf(MyBSDRegion(
            drawerView.leftTopPoint.x.toInt() * 10000 / scaledScreenSize.x, drawerView.leftTopPoint.y.toInt() * 10000 / scaledScreenSize.y,
            drawerView.rightTopPoint.x.toInt() * 10000 / scaledScreenSize.x, drawerView.rightTopPoint.y.toInt() * 10000 / scaledScreenSize.y,
            drawerView.rightBottomPoint.x.toInt() * 10000 / scaledScreenSize.x, drawerView.rightBottomPoint.y.toInt() * 10000 / scaledScreenSize.y,
            drawerView.leftBottomPoint.x.toInt() * 10000 / scaledScreenSize.x, drawerView.leftBottomPoint.y.toInt() * 10000 / scaledScreenSize.y
        ))
        return Gson().toJson(BsdInitSetInfo.BsdInitSet(regions))
    }

    /**
     * Returns false when line1 has under two points. Otherwise it forces the line into a
     * horizontal segment whose ends sit on the region's left and right edges, then enables
     * confirm.
     */
    private fun applyForwardBsdCalibrate(calibrate: BsdCalibrateInfo.BsdCalibrate): Boolean {
        val line1 = calibrate.line1
        if (line1 == null || line1.size <= 1) return false
        // Sorting by x makes index 0 the left end, which is snapped to the left edge, and index 1
        // the right end.
        Collections.sort(line1, compareBy<MyPoint> { it.x })
        val lines = arrayOf(PointF(line1[0].x * scaleX, line1[0].y * scaleY),
            PointF(line1[1].x * scaleX, line1[1].y * scaleY))
        val drawerView = findViewById<DrawerView>(R.id.drawerView)  // 在视野外则强制为默认值
        val corners = mutableListOf(drawerView.leftTopPoint, drawerView.rightTopPoint,
            drawerView.rightBottomPoint, drawerView.leftBottomPoint)
        corners.remove(corners.minByOrNull { it.y })
        corners.remove(corners.maxByOrNull { it.y })
        val yv1 = -drawerView.leftTopPoint.y
        val yv2 = -drawerView.rightTopPoint.y
        val yv3 = -drawerView.rightBottomPoint.y
        val yv4 = -drawerView.leftBottomPoint.y
        // A left-end y above the upper middle corner or below the lower one is replaced by the
        // default line's y. Example: with the corners used at defaultForwardBsdLinePoints, y 700
        // lies outside 120..480 and becomes 300.
        if (lines[0].y < corners.minByOrNull { it.y }!!.y || lines[0].y > corners.maxByOrNull { it.y }!!.y) {
            lines[0].y = defaultForwardBsdLinePoints[0].y
        }
        // The right end takes the left end's y, so the line stays horizontal whatever the device
        // returned.
        if (lines[0].y != lines[1].y) lines[1].y = lines[0].y
        // Uses the same edge interpolation as defaultForwardBsdLinePoints. Each end's x is
        // replaced by the point on its edge at that y, so stored x values never survive.
        if (lines[0].x != (-lines[0].y - yv1) / (yv4 - yv1) * (drawerView.leftBottomPoint.x - drawerView.leftTopPoint.x) + drawerView.leftTopPoint.x) {
            lines[0].x = ((-lines[0].y - yv1) / (yv4 - yv1) *
                    (drawerView.leftBottomPoint.x - drawerView.leftTopPoint.x)
                    + drawerView.leftTopPoint.x)
        }
        if (lines[1].x != (-lines[1].y - yv2) / (yv3 - yv2) * (drawerView.rightBottomPoint.x - drawerView.rightTopPoint.x) + drawerView.rightTopPoint.x) {
            lines[1].x = ((-lines[1].y - yv2) / (yv3 - yv2) *
                    (drawerView.rightBottomPoint.x - drawerView.rightTopPoint.x)
                    + drawerView.rightTopPoint.x)
        }
        drawerView.forwardBsdLine = lines
        drawerView.invalidate()
        findViewById<TextView>(R.id.btConfirm).isClickable = true
        return true
    }

    /**
     * Only line1 carries data for the forward types. line2 and line3 are sent as zero points, and
     * the vehicle line is null.
     */
    private fun buildForwardBsdJson(): String {
        val drawerView = findViewById<DrawerView>(R.id.drawerView)
        val lines = drawerView.forwardBsdLine
        val line1 = mutableListOf(MyPoint((lines[0].x / scaleX).toInt(), (lines[0].y / scaleY).toInt()),
            MyPoint((lines[1].x / scaleX).toInt(), (lines[1].y / scaleY).toInt()))
        val line2 = mutableListOf(MyPoint(0, 0), MyPoint(0, 0))
        val line3 = mutableListOf(MyPoint(0, 0), MyPoint(0, 0))
        val bsdCalibrate = BsdCalibrateInfo.BsdCalibrate(line1, line2, line3, null)
        return Gson().toJson(bsdCalibrate)
    }

    /**
     * Needs at least two points in each of line1..line3 and four in lineVeh, or it returns false
     * and the caller uses the defaults. Only those counts of points are read.
     */
    private fun applyWarnAndCarLines(calibrate: BsdCalibrateInfo.BsdCalibrate): Boolean {
        val line1 = calibrate.line1
        val line2 = calibrate.line2
        val line3 = calibrate.line3
        val lineVeh = calibrate.lineVeh
        if (line1 == null || line2 == null || line3 == null || lineVeh == null ||
            line1.size <= 1 || line2.size <= 1 || line3.size <= 1 ||
            lineVeh.size <= 3) return false

        val warnLines = arrayOf(PointF(line1[0].x * scaleX, line1[0].y * scaleY), PointF(line1[1].x * scaleX, line1[1].y * scaleY),
            PointF(line2[0].x * scaleX, line2[0].y * scaleY), PointF(line2[1].x * scaleX, line2[1].y * scaleY),
            PointF(line3[0].x * scaleX, line3[0].y * scaleY), PointF(line3[1].x * scaleX, line3[1].y * scaleY))
        // lineVeh is sorted in place by y, top first, so its indices match defaultCarLinePoints
        // when a point is replaced.
        Collections.sort(lineVeh, compareBy<MyPoint> { it.y })
        val carLines = arrayOf(PointF(lineVeh[0].x * scaleX, lineVeh[0].y * scaleY), PointF(lineVeh[1].x * scaleX, lineVeh[1].y * scaleY),
            PointF(lineVeh[2].x * scaleX, lineVeh[2].y * scaleY), PointF(lineVeh[3].x * scaleX, lineVeh[3].y * scaleY))
        // 坐标过小时使用默认值
        for (i in 0 until 6) {
            // Each point is checked on its own. A point under 100 px on either axis takes the
            // default at the same index. Example: (500, 80) is replaced, while its partner point
            // keeps its value.
            if (warnLines[i].x < 100f || warnLines[i].y < 100f) {
                warnLines[i] = defaultWarnLinePoints[i]
            }
        }
        for (i in 0 until 4) {
            if (carLines[i].x < 100f || carLines[i].y < 100f) {
                carLines[i] = defaultCarLinePoints[i]
            }
        }

        val drawerView = findViewById<DrawerView>(R.id.drawerView)
        drawerView.warnLinePoints = warnLines
        drawerView.carLinePoints = carLines
        drawerView.invalidate()
        findViewById<TextView>(R.id.btConfirm).isClickable = true
        return true
    }

    private fun buildWarnAndCarJson(): String {
        val drawerView = findViewById<DrawerView>(R.id.drawerView)
        val warnLines = drawerView.warnLinePoints
        val warnLine1 = mutableListOf(MyPoint((warnLines[0].x / scaleX).toInt(), (warnLines[0].y / scaleY).toInt()),
            MyPoint((warnLines[1].x / scaleX).toInt(), (warnLines[1].y / scaleY).toInt()))
        val warnLine2 = mutableListOf(MyPoint((warnLines[2].x / scaleX).toInt(), (warnLines[2].y / scaleY).toInt()),
            MyPoint((warnLines[3].x / scaleX).toInt(), (warnLines[3].y / scaleY).toInt()))
        val warnLine3 = mutableListOf(MyPoint((warnLines[4].x / scaleX).toInt(), (warnLines[4].y / scaleY).toInt()),
            MyPoint((warnLines[5].x / scaleX).toInt(), (warnLines[5].y / scaleY).toInt()))
        val carLines = drawerView.carLinePoints
        val vehLine = mutableListOf(MyPoint((carLines[0].x / scaleX).toInt(), (carLines[0].y / scaleY).toInt()),
            MyPoint((carLines[1].x / scaleX).toInt(), (carLines[1].y / scaleY).toInt()),
            MyPoint((carLines[2].x / scaleX).toInt(), (carLines[2].y / scaleY).toInt()),
            MyPoint((carLines[3].x / scaleX).toInt(), (carLines[3].y / scaleY).toInt()))
        val bsdCalibrate = BsdCalibrateInfo.BsdCalibrate(warnLine1, warnLine2, warnLine3, vehLine)
        return Gson().toJson(bsdCalibrate)
    }

    /**
     * True only when all four raw coordinates lie in 0..10000 inclusive. Order does not matter
     * here, since the caller has already sorted its copy.
     */
    private fun isRectInRange(rect: MyRect) = rect.x0 in 0..10000 && rect.x1 in 0..10000 &&
            rect.y0 in 0..10000 && rect.y1 in 0..10000
}
