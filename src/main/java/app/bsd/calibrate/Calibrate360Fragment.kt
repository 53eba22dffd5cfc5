/*
 * Turns touches on ten on-screen controls into calibration commands that are posted to a remote
 * server. onActivityCreated registers the fragment as the one touch listener for all ten controls.
 * onTouch then maps a press, a long hold and a release to a nine-field Calibrate360RequestInfo.
 * sendCalibrateRequest serializes that request and posts it asynchronously. The fields repeating
 * and lastTouchTime carry state between the events of one gesture, so a direction control sends
 * its hold command at most once per gesture.
 */
package app.bsd.calibrate

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.network.NetworkConfig
import app.ui.ids.ViewIds
import com.github.belsavel.base.BaseFragment
import com.google.gson.Gson
import com.evreza.app.model.Calibrate360RequestInfo
import com.evreza.app.model.SimpleInfo
import com.evreza.app.ui.view.TransparentNoClickView
import com.evreza.totoro.R
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Calibrate360Fragment : BaseFragment(), View.OnTouchListener {
    /**
     * Set once the hold command has been handled in a move event, and cleared on release or
     * cancel, so later move events in the same gesture send nothing more.
     */
    private var repeating = false
    /**
     * Wall-clock milliseconds of the latest ACTION_DOWN; move events compare against it to decide
     * whether the press has lasted past the 800 ms threshold.
     */
    private var lastTouchTime: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_360_calibrate
    }

    /**
     * Serializes the request with Gson and posts it as a multipart form with the fields Ver, Token
     * and Params. The token is read from NetworkConfig on every send. The call is enqueued, so
     * this returns at once and the result arrives in the callback.
     */
    private fun sendCalibrateRequest(info: Calibrate360RequestInfo) {
        val json = Gson().toJson(info)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("Ver", "0")
        builder.addFormDataPart("Token", NetworkConfig.getCachedToken().token)
        builder.addFormDataPart("Params", json)
        val body = builder.build()
        NetworkConfig.getServer().virRemoteCtl(body).enqueue(object : Callback<SimpleInfo> {
            // A call that fails without any HTTP response shows the same toast as a rejected
            // response.
            override fun onFailure(call: Call<SimpleInfo>, t: Throwable) {
                showToast("失败,请检查连接是否断开")
            }

            override fun onResponse(call: Call<SimpleInfo>, response: Response<SimpleInfo>) {
                // Success is silent only when code() is 200 and the body has resCode 0. Every other
                // outcome, including a null body, falls through to the toast.
                if (response.code() == 200) {
                    response.body()?.let {
                        if (it.resCode == 0) {
                            return
                        }
                    }
                }

                showToast("失败,请检查连接是否断开")
            }
        })
    }

    /**
     * Loaded on first access, which happens in onActivityCreated. It needs an attached context,
     * and the cast throws ClassCastException if the drawable is not a BitmapDrawable.
     */
    private val upBitmap by lazy {
        val drawable = context!!.resources.getDrawable(R.drawable.bg_bt_up_pressed)
        (drawable as BitmapDrawable).bitmap
    }

    private val downBitmap by lazy {
        val drawable = context!!.resources.getDrawable(R.drawable.bg_bt_down_pressed)
        (drawable as BitmapDrawable).bitmap
    }

    /**
     * Runs once the fragment's view exists, so view!! resolves here. One listener instance serves
     * every control, and onTouch tells the controls apart by comparing v with each looked-up view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Handing over the bitmaps here is the first access that triggers both lazy loads.
        view!!.findViewById<TransparentNoClickView>(ViewIds.ivUp).setBitmap(upBitmap)
        view!!.findViewById<TransparentNoClickView>(ViewIds.ivDown).setBitmap(downBitmap)

        view!!.findViewById<ImageView>(ViewIds.ivLeft).setOnTouchListener(this)
        view!!.findViewById<TransparentNoClickView>(ViewIds.ivUp).setOnTouchListener(this)
        view!!.findViewById<ImageView>(ViewIds.ivRight).setOnTouchListener(this)
        view!!.findViewById<TransparentNoClickView>(ViewIds.ivDown).setOnTouchListener(this)
        view!!.findViewById<TextView>(ViewIds.ivCenter).setOnTouchListener(this)

        view!!.findViewById<ImageView>(ViewIds.ivBack).setOnTouchListener(this)
        view!!.findViewById<ImageView>(ViewIds.ivConfirm).setOnTouchListener(this)

        view!!.findViewById<RelativeLayout>(ViewIds.rlStrideMinus).setOnTouchListener(this)
        view!!.findViewById<RelativeLayout>(ViewIds.rlStridePlus).setOnTouchListener(this)
        view!!.findViewById<ImageView>(ViewIds.ivMenu).setOnTouchListener(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                repeating = false
                // Release, or a press the system cancels, sends the same all-zero request for every
                // known control. Unknown views return before any request is sent.
                val info: Calibrate360RequestInfo = if (v == view!!.findViewById<ImageView>(ViewIds.ivLeft)) {
                    Calibrate360RequestInfo(0, 0, 0, 0, 0, 0, 0, 0, 0)
                } else if (v == view!!.findViewById<TransparentNoClickView>(ViewIds.ivUp)) {
                    Calibrate360RequestInfo(0, 0, 0, 0, 0, 0, 0, 0, 0)
                } else if (v == view!!.findViewById<ImageView>(ViewIds.ivRight)) {
                    Calibrate360RequestInfo(0, 0, 0, 0, 0, 0, 0, 0, 0)
                } else if (v == view!!.findViewById<TransparentNoClickView>(ViewIds.ivDown)) {
                    Calibrate360RequestInfo(0, 0, 0, 0, 0, 0, 0, 0, 0)
                } else if ((v == view!!.findViewById<TextView>(ViewIds.ivCenter)) || (v == view!!.findViewById<ImageView>(ViewIds.ivConfirm))) {
                    Calibrate360RequestInfo(0, 0, 0, 0, 0, 0, 0, 0, 0)
                } else if (v == view!!.findViewById<ImageView>(ViewIds.ivBack)) {
                    Calibrate360RequestInfo(0, 0, 0, 0, 0, 0, 0, 0, 0)
                } else if (v == view!!.findViewById<RelativeLayout>(ViewIds.rlStrideMinus)) {
                    Calibrate360RequestInfo(0, 0, 0, 0, 0, 0, 0, 0, 0)
                } else if (v == view!!.findViewById<RelativeLayout>(ViewIds.rlStridePlus)) {
                    Calibrate360RequestInfo(0, 0, 0, 0, 0, 0, 0, 0, 0)
                } else if (v == view!!.findViewById<ImageView>(ViewIds.ivMenu)) {
                    Calibrate360RequestInfo(0, 0, 0, 0, 0, 0, 0, 0, 0)
                } else {
                    return false
                }

                // Clears the view's pressed state before the release request goes out.
                v.isPressed = false
                sendCalibrateRequest(info)
            }

            MotionEvent.ACTION_MOVE -> {
                // A press held longer than 800 ms sends the repeat command once
                if (repeating || (System.currentTimeMillis() - lastTouchTime) <= 800)
                    return false

                // Only the four direction controls have a hold command, which puts 2 in the same
                // field where a plain press puts 1. For example, holding ivLeft sends
                // (0,0,1,0,0,0,0,0,0) on down, then (0,0,2,0,0,0,0,0,0) once a move arrives after
                // 800 ms, then all zeros on release.
                val info: Calibrate360RequestInfo? = if (v == view!!.findViewById<ImageView>(ViewIds.ivLeft)) {
                    Calibrate360RequestInfo(0, 0, 2, 0, 0, 0, 0, 0, 0)
                } else if (v == view!!.findViewById<TransparentNoClickView>(ViewIds.ivUp)) {
                    Calibrate360RequestInfo(2, 0, 0, 0, 0, 0, 0, 0, 0)
                } else if (v == view!!.findViewById<ImageView>(ViewIds.ivRight)) {
                    Calibrate360RequestInfo(0, 0, 0, 2, 0, 0, 0, 0, 0)
                } else if (v == view!!.findViewById<TransparentNoClickView>(ViewIds.ivDown)) {
                    Calibrate360RequestInfo(0, 2, 0, 0, 0, 0, 0, 0, 0)
                } else {
                    null
                }

                if (info != null) {
                    sendCalibrateRequest(info)
                }

                // This is set even when no request was sent, so for the rest of the gesture every
                // control skips the time check and returns early.
                repeating = true
                return false
            }

            MotionEvent.ACTION_DOWN -> {
                // The timestamp is recorded before the view is matched, so it updates even for
                // views that return early below.
                lastTouchTime = System.currentTimeMillis()

                // Each control sets 1 in exactly one of the nine fields: up uses field 1, down 2,
                // left 3, right 4, center and confirm share 5, back 6, menu 7, stride plus 8 and
                // stride minus 9.
                val info =
                    if (v == view!!.findViewById<ImageView>(ViewIds.ivLeft)) {
                        Calibrate360RequestInfo(0, 0, 1, 0, 0, 0, 0, 0, 0)
                    } else if (v == view!!.findViewById<TransparentNoClickView>(ViewIds.ivUp)) {
                        Calibrate360RequestInfo(1, 0, 0, 0, 0, 0, 0, 0, 0)
                    } else if (v == view!!.findViewById<ImageView>(ViewIds.ivRight)) {
                        Calibrate360RequestInfo(0, 0, 0, 1, 0, 0, 0, 0, 0)
                    } else if (v == view!!.findViewById<TransparentNoClickView>(ViewIds.ivDown)) {
                        Calibrate360RequestInfo(0, 1, 0, 0, 0, 0, 0, 0, 0)
                    } else if ((v == view!!.findViewById<TextView>(ViewIds.ivCenter)) || (v == view!!.findViewById<ImageView>(ViewIds.ivConfirm))) {
                        Calibrate360RequestInfo(0, 0, 0, 0, 1, 0, 0, 0, 0)
                    } else if (v == view!!.findViewById<ImageView>(ViewIds.ivBack)) {
                        Calibrate360RequestInfo(0, 0, 0, 0, 0, 1, 0, 0, 0)
                    } else if (v == view!!.findViewById<RelativeLayout>(ViewIds.rlStrideMinus)) {
                        Calibrate360RequestInfo(0, 0, 0, 0, 0, 0, 0, 0, 1)
                    } else if (v == view!!.findViewById<RelativeLayout>(ViewIds.rlStridePlus)) {
                        Calibrate360RequestInfo(0, 0, 0, 0, 0, 0, 0, 1, 0)
                    } else if (v == view!!.findViewById<ImageView>(ViewIds.ivMenu)) {
                        Calibrate360RequestInfo(0, 0, 0, 0, 0, 0, 1, 0, 0)
                    } else {
                        return false
                    }

                sendCalibrateRequest(info)
            }
        }
        return false
    }

}
