/*
 * Collects a camera install height, left and right distances and a near or far calibration mode,
 * checks them, and posts them as a multipart form. If the server answers 200, it requests a stream
 * address and opens CalibrateShowActivity with it. The host supplies a saved config through
 * setInstallConfig, plus finish and back callbacks. The viewCreated flag lets a config that
 * arrives before or after the views exist reach the inputs exactly once they can be filled. Cancel
 * and the back text both call the finish callback, while the calibration screen's result code 3
 * calls the back callback.
 */
package adas.alarm.settings

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.ui.ids.ViewIds
import app.layout.parseIntOrDefault
import app.network.NetworkConfig
import com.github.belsavel.base.BaseFragment
import com.google.gson.Gson
import com.evreza.app.model.AdasInstallConfigInfo
import com.evreza.app.model.DsmRtspRequestInfo
import com.evreza.app.model.RtspInfo
import com.evreza.app.model.SimpleInfo
import com.evreza.app.ui.activity.CalibrateShowActivity
import com.evreza.totoro.R
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.math.abs

class AdasInstallFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_adas_install_info_set

    /**
     * Stays false until onActivityCreated has wired the views, so setInstallConfig knows whether
     * fillInputs can touch them yet.
     */
    private var viewCreated = false

    /**
     * Holds the last config given by the host; fillInputs does nothing while it is null.
     */
    private var installConfig: AdasInstallConfigInfo.AdasInstallConfig? = null

    private var finishCallback: (() -> Unit)? = null

    private var backCallback: (() -> Unit)? = null

    /**
     * Shared by the save and cancel buttons, which it tells apart by view id.
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.btSave -> submitConfig()
            R.id.btCancel -> finishCallback?.invoke()
        }
    }

    /**
     * 提交数据
     */
    private fun submitConfig() {
        // Reads the fields through view!! rather than content, so this runs only while the
        // fragment's view exists.
        val installHeightText = view!!.findViewById<EditText>(ViewIds.etInstallHeight).text.toString().trim()
        val leftDistanceText = view!!.findViewById<EditText>(ViewIds.etLeftDistance).text.toString().trim()
        val rightDistanceText = view!!.findViewById<EditText>(ViewIds.etRightDistance).text.toString().trim()

        // Empty checks run first and stop at the first blank field, focusing it so the user can
        // type straight away.
        if (TextUtils.isEmpty(installHeightText)) {
            showToast(getString(R.string.please_input_camera_install_height))
            view!!.findViewById<EditText>(ViewIds.etInstallHeight).requestFocus()
            return
        }
        if (TextUtils.isEmpty(leftDistanceText)) {
            showToast(getString(R.string.please_input_camera_left_distance))
            view!!.findViewById<EditText>(ViewIds.etLeftDistance).requestFocus()
            return
        }
        if (TextUtils.isEmpty(rightDistanceText)) {
            showToast(getString(R.string.please_input_camera_right_distance))
            view!!.findViewById<EditText>(ViewIds.etRightDistance).requestFocus()
            return
        }
        // A text that parseIntOrDefault turns into -1 then fails the below-zero check in the range
        // tests that follow.
        val installHeight = installHeightText.parseIntOrDefault(-1)
        val leftDistance = leftDistanceText.parseIntOrDefault(-1)
        val rightDistance = rightDistanceText.parseIntOrDefault(-1)

        // Each value must lie in 0..3000, and the first field out of range gets the focus. Then
        // the two distances may differ by at most 600: left 1200 with right 700 passes (difference
        // 500), but left 1200 with right 500 is rejected (difference 700).
        if (installHeight > 3000 || installHeight < 0) {
            showToast(getString(R.string.please_input_right_distance))
            view!!.findViewById<EditText>(ViewIds.etInstallHeight).requestFocus()
        } else if (leftDistance > 3000 || leftDistance < 0) {
            showToast(getString(R.string.please_input_right_distance))
            view!!.findViewById<EditText>(ViewIds.etLeftDistance).requestFocus()
        } else if (rightDistance > 3000 || rightDistance < 0) {
            showToast(getString(R.string.please_input_right_distance))
            view!!.findViewById<EditText>(ViewIds.etRightDistance).requestFocus()
        } else if (abs(leftDistance - rightDistance) > 600) {
            showToast(getString(R.string.left_with_right_diff))
            view!!.findViewById<EditText>(ViewIds.etLeftDistance).requestFocus()
        } else {
            // The two switches are kept opposite by their listeners, so the near switch alone
            // decides the mode: 1 when it is checked, 2 otherwise.
            val calibrateMode = if (content.findViewById<SwitchCompat>(ViewIds.switchCloseDistance).isChecked) 1 else 2
            val adasInstallConfig = AdasInstallConfigInfo.AdasInstallConfig(installHeight, rightDistance, leftDistance, calibrateMode)
            val params = Gson().toJson(adasInstallConfig)
            val builder = MultipartBody.Builder()
            builder.setType(MultipartBody.FORM)
            // The request carries three form fields: version 0, the cached token, and the config
            // as JSON in Params.
            builder.addFormDataPart("Ver", "0")
            builder.addFormDataPart("Token", NetworkConfig.getCachedToken().token)
            builder.addFormDataPart("Params", params)
            val body = builder.build()

            NetworkConfig.getServer().setAdasPointInfo(body)
                .enqueue(object : Callback<SimpleInfo> {
                    override fun onResponse(call: Call<SimpleInfo>, response: Response<SimpleInfo>) {
                        // Only an HTTP 200 moves on to the stream request; any other code or a
                        // network failure shows the same failure toast.
                        if (response.code() == 200) {
                            fetchRtspAndShow()
                        } else {
                            showToast("失败,请检查连接是否断开")
                        }
                    }

                    override fun onFailure(call: Call<SimpleInfo>, t: Throwable) {
                        showToast("失败,请检查连接是否断开")
                    }
                })
        }
    }

    /**
     * 获取回传画面接口
     */
    private fun fetchRtspAndShow() {
        // Builds the same three-field form as submitConfig, with a DsmRtspRequestInfo(0) as the
        // JSON payload.
        val params = Gson().toJson(DsmRtspRequestInfo(0))
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("Ver", "0")
        builder.addFormDataPart("Token", NetworkConfig.getCachedToken().token)
        builder.addFormDataPart("Params", params)
        NetworkConfig.getServer().getAdasVideoUrl(builder.build()).enqueue(object : Callback<RtspInfo> {
            override fun onResponse(call: Call<RtspInfo>, response: Response<RtspInfo>) {
                // A screen left meanwhile opens nothing.
                if (!isAdded) return
                if (response.code() == 200) {
                    // The body is force-unwrapped, so a 200 reply must carry a body.
                    val info = response.body()!!
                    // A resCode of 0 with non-null resData is treated as success; otherwise the
                    // server's code and message are shown.
                    if (info.resCode == 0 && info.resData != null) {
                        val rtspInfo = info.resData
                        val intent = Intent(activity, CalibrateShowActivity::class.java)
                        // Request code 0 is the one onActivityResult checks, so both values must
                        // change together.
                        intent.putExtra("calibrateIndex", 3)
                        intent.putExtra("rtspUrl", rtspInfo.rtspUrl)
                        intent.putExtra("width", rtspInfo.width)
                        intent.putExtra("height", rtspInfo.height)
                        startActivityForResult(intent, 0)
                    } else {
                        showToast("resCode = ${info.resCode} resMsg = ${info.resMsg}")
                    }
                } else {
                    showToast("失败,请检查连接是否断开")
                }
            }

            override fun onFailure(call: Call<RtspInfo>, t: Throwable) {
                showToast("失败,请检查连接是否断开")
            }
        })
    }

    /**
     * Copies the stored config into the inputs and sets the near switch when calibrateMode is 1.
     * That change also clears the far switch through its listener.
     */
    private fun fillInputs() {
        val config = installConfig ?: return
        content.findViewById<EditText>(ViewIds.etInstallHeight).setText(config.height.toString())
        content.findViewById<EditText>(ViewIds.etLeftDistance).setText(config.marginLeft.toString())
        content.findViewById<EditText>(ViewIds.etRightDistance).setText(config.marginRight.toString())
        content.findViewById<SwitchCompat>(ViewIds.switchCloseDistance).isChecked = config.calibrateMode == 1
    }

    /**
     * Called before onActivityCreated, this only stores the config, which is applied there later.
     * Called afterwards, it refills the inputs at once.
     */
    fun setInstallConfig(config: AdasInstallConfigInfo.AdasInstallConfig) {
        installConfig = config
        if (viewCreated) {
            fillInputs()
        }
    }

    fun setFinishCallback(finish: () -> Unit) {
        finishCallback = finish
    }

    fun setBackCallback(back: () -> Unit) {
        backCallback = back
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Calibration screen reports "back" with result code 3
        if (requestCode == 0 && resultCode == 3) {
            backCallback?.invoke()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The two listeners mirror each other, so checking one switch unchecks the other. When the
        // other switch's state already matches, setting it again does not fire its listener, so
        // the pair does not loop.
        content.findViewById<SwitchCompat>(ViewIds.switchCloseDistance).setOnCheckedChangeListener { _, isChecked ->
            content.findViewById<SwitchCompat>(ViewIds.switchLongDistance).isChecked = !isChecked
        }

        content.findViewById<SwitchCompat>(ViewIds.switchLongDistance).setOnCheckedChangeListener { _, isChecked ->
            content.findViewById<SwitchCompat>(ViewIds.switchCloseDistance).isChecked = !isChecked
        }

        content.findViewById<Button>(ViewIds.btCancel).setOnClickListener(clickListener)
        content.findViewById<Button>(ViewIds.btSave).setOnClickListener(clickListener)
        // The back text ends the screen the same way as cancel, through the finish callback.
        content.findViewById<TextView>(ViewIds.tvBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finishCallback?.invoke()
            }
        })

        // Set before fillInputs so that any later setInstallConfig call refills the views
        // directly.
        viewCreated = true
        fillInputs()
    }

}
