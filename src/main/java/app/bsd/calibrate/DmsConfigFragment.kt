/*
 * Shows and edits the alarm settings for one entry of the dsm_item array, picked by the index
 * given to newInstance. onCreate reads that index, adapts the layout to it, wires the listeners
 * and then asks the server for the current config. The async reply fills the controls and keeps
 * the returned object in config. Pickers and custom-input dialogs write their choices as text into
 * TextViews, and the four video-time fields hold numbers that have no editable text of their own.
 * On confirm, that text is parsed back into a DsmConfig and posted as JSON, and onFinish runs
 * after a successful save or on cancel.
 */
package app.bsd.calibrate

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.EditText
import android.widget.TextView
import app.network.NetworkConfig
import com.github.belsavel.base.BaseFragment
import com.google.gson.Gson
import com.evreza.app.model.DsmConfigInfo
import com.evreza.app.model.SimpleInfo
import com.evreza.app.ui.view.WheelPickerDialog
import com.evreza.totoro.R
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// fragment_dsm_config_content 与 dialog_wheel_custom_input_edit 的控件
private val View.tvName: TextView get() = findViewById(R.id.tvName)
/**
 * Each property calls findViewById on every access, so nothing is cached. Each one searches inside
 * the View it is called on, so etInput is read from the inflated edit layout while the rest are
 * read from content.
 */
private val View.tvHint: TextView get() = findViewById(R.id.tvHint)
private val View.tvL2Hint: TextView get() = findViewById(R.id.tvL2Hint)
private val View.tvBlockTime: TextView get() = findViewById(R.id.tvBlockTime)
private val View.tvAlarmSensitivity: TextView get() = findViewById(R.id.tvAlarmSensitivity)
private val View.tvAlarmSensitivityText: TextView get() = findViewById(R.id.tvAlarmSensitivityText)
private val View.tvL1Time: TextView get() = findViewById(R.id.tvL1Time)
private val View.tvL1Video: TextView get() = findViewById(R.id.tvL1Video)
private val View.tvL2Video: TextView get() = findViewById(R.id.tvL2Video)
private val View.rlAlarmSensitivity: View get() = findViewById(R.id.rlAlarmSensitivity)
private val View.rlSpeedThreshold: View get() = findViewById(R.id.rlSpeedThreshold)
private val View.lineSpeedThreshold: View get() = findViewById(R.id.lineSpeedThreshold)
private val View.llLevel1: View get() = findViewById(R.id.llLevel1)
private val View.viewCurtain: View get() = findViewById(R.id.viewCurtain)
private val View.rlL1Photo: View get() = findViewById(R.id.rlL1Photo)
private val View.rlL1Video: View get() = findViewById(R.id.rlL1Video)
private val View.rlL2Photo: View get() = findViewById(R.id.rlL2Photo)
private val View.rlL2Video: View get() = findViewById(R.id.rlL2Video)
private val View.btConfirm: View get() = findViewById(R.id.btConfirm)
private val View.btCancel: View get() = findViewById(R.id.btCancel)
private val View.switchMain: CompoundButton get() = findViewById(R.id.switchMain)
private val View.switchL1Report: CompoundButton get() = findViewById(R.id.switchL1Report)
private val View.switchL2Report: CompoundButton get() = findViewById(R.id.switchL2Report)
private val View.switchL1Hearing: CompoundButton get() = findViewById(R.id.switchL1Hearing)
private val View.switchL1Sight: CompoundButton get() = findViewById(R.id.switchL1Sight)
private val View.switchL2Hearing: CompoundButton get() = findViewById(R.id.switchL2Hearing)
private val View.switchL2Sight: CompoundButton get() = findViewById(R.id.switchL2Sight)
private val View.cbL1Photo: CompoundButton get() = findViewById(R.id.cbL1Photo)
private val View.cbL1Video: CompoundButton get() = findViewById(R.id.cbL1Video)
private val View.cbL2Photo: CompoundButton get() = findViewById(R.id.cbL2Photo)
private val View.cbL2Video: CompoundButton get() = findViewById(R.id.cbL2Video)
private val View.etSpeedThreshold: EditText get() = findViewById(R.id.etSpeedThreshold)
private val View.etMinSpeed: EditText get() = findViewById(R.id.etMinSpeed)
private val View.etInput: EditText get() = findViewById(R.id.etInput)

/**
 * Suppresses lint warnings for the many string templates and literals assigned straight to
 * TextView text below.
 */
@SuppressLint("SetTextI18n")
class DmsConfigFragment: BaseFragment(), View.OnClickListener {

    companion object factory {

        /**
         * The index is passed through arguments because onCreate() reads it with arguments!!. A fragment
         * created any other way crashes on init.
         */
        fun newInstance(dmsItemIndex: Int): DmsConfigFragment {
            val fragment = DmsConfigFragment()
            val bundle = Bundle()
            bundle.putInt("dmsItemIndex", dmsItemIndex)
            fragment.arguments = bundle
            return fragment
        }

    }

    // Receives the two speed EditTexts themselves, not their values. Both btCancel and a
    // successful upload call it. While setOnFinish has not been called it stays null and those
    // calls are skipped.
    private var onFinish: ((minSpeedValue: EditText, speedValue: EditText) -> Unit)? = null

    /**
     * 保存成功或点击取消时的回调
     */
    fun setOnFinish(onFinish: (minSpeedValue: EditText, speedValue: EditText) -> Unit) {
        this.onFinish = onFinish
    }

    /**
     * dsm_item 数组中的下标
     */
    private var dmsItemIndex: Int = 0

    /**
     * 服务器返回的当前配置
     */
    private var config: DsmConfigInfo.DsmConfig? = null

    /**
     * fragment 布局为id
     */
    override fun getLayoutId() = R.layout.fragment_dsm_config_content

    // These three arrays are indexed in parallel by dmsItemIndex: names for the title, ids for the
    // server Type and hints for the hint line. Being lazy, each is read from resources on first
    // use, which happens in onCreate.
    private val itemNames by lazy {resources.getStringArray(R.array.dsm_item)}
    // Each entry must parse as an Int, because loadConfig and the confirm handler call toInt on
    // it. A non-numeric entry throws NumberFormatException there.
    private val itemIds by lazy {resources.getStringArray(R.array.dsm_item_id)}
    private val hints by lazy {resources.getStringArray(R.array.dsm_hint)}

    /**
     * 主界面初始化
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the bundle lacks the key, getInt returns 0, so the first item is shown.
        val args = arguments!!
        dmsItemIndex = args.getInt("dmsItemIndex")
        content.tvName.text = "${itemNames[dmsItemIndex]}开关"
        content.rlAlarmSensitivity.visibility = View.VISIBLE
        // Index 7 hides the speed-threshold row and the whole level-1 block. For the same index,
        // the confirm handler skips the speed and level-1 checks.
        if (dmsItemIndex == 7) {
            //第7项隐藏速度阈值与一级报警设置
            content.rlSpeedThreshold.visibility = View.GONE
            content.lineSpeedThreshold.visibility = View.GONE
            content.llLevel1.visibility = View.GONE
            // For index 7 only, this replaces the level-2 hint label with a dedicated string.
            content.tvL2Hint.setText(R.string.driver_unusual)
        }

        //设置提示信息
        if (dmsItemIndex < hints.size) {
            // hints may hold fewer entries than dsm_item. For an index past its end, tvHint keeps
            // whatever text the layout gave it.
            content.tvHint.text = hints[dmsItemIndex]
        }

        //绑定监听
        bindListeners()

        //加载配置
        loadConfig()
    }

    /**
     * 点击绑定
     */
    private fun bindListeners() {
        // When the main switch is off, viewCurtain is shown over the form. setChecked calls this
        // listener only when the state actually changes, so if the loaded enable value matches the
        // layout's initial state, the curtain keeps its layout visibility.
        content.switchMain.setOnCheckedChangeListener(object: OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    content.viewCurtain.visibility = View.GONE
                } else {
                    content.viewCurtain.visibility = View.VISIBLE
                }
            }
        })

        //由开关决定 一级报警显隐
        content.switchL1Report.setOnCheckedChangeListener(object: OnCheckedChangeListener {
            // Photo and video rows for level 1 are shown only while level-1 event reporting is on.
            // The confirm handler then requires at least one of the two boxes to be checked.
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    content.rlL1Photo.visibility = View.VISIBLE
                    content.rlL1Video.visibility = View.VISIBLE
                } else {
                    content.rlL1Photo.visibility = View.GONE
                    content.rlL1Video.visibility = View.GONE
                }
            }
        })

        //由开关决定 二级报警显隐
        content.switchL2Report.setOnCheckedChangeListener(object: OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    content.rlL2Photo.visibility = View.VISIBLE
                    content.rlL2Video.visibility = View.VISIBLE
                } else {
                    content.rlL2Photo.visibility = View.GONE
                    content.rlL2Video.visibility = View.GONE
                }
            }
        })

        //由复选框决定 一级视频提示文字显隐
        content.cbL1Video.setOnCheckedChangeListener(object: OnCheckedChangeListener {
            // tvL1Video is also the tap target for choosing the level-1 video times, so those
            // times can only be changed while the video box is checked.
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    content.tvL1Video.visibility = View.VISIBLE
                } else {
                    content.tvL1Video.visibility = View.GONE
                }
            }
        })

        //由复选框决定 二级视频提示文字显隐
        content.cbL2Video.setOnCheckedChangeListener(object: OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    content.tvL2Video.visibility = View.VISIBLE
                } else {
                    content.tvL2Video.visibility = View.GONE
                }
            }
        })

        // Each tap builds a new picker, which needs the fragment to be attached (activity!!). The
        // text of tvBlockTime is the only store for this value; the confirm handler parses it at
        // save.
        content.tvBlockTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //报警阻断时间
                val list = arrayOf("15", "30", "60", "120", "180", "300", "自定义")
                val wheelPicker = WheelPickerDialog(activity!!, list)
                // A value missing from the preset list preselects the custom entry. For example,
                // "45" (typed earlier or loaded from the server) gives indexOf -1, so index 6 is
                // selected.
                val currentValueIndex = list.indexOf(content.tvBlockTime.text.toString())
                if (currentValueIndex == -1) {
                    wheelPicker.setSelectedIndex(list.indexOf("自定义"))
                } else {
                    wheelPicker.setSelectedIndex(currentValueIndex)
                }
                wheelPicker.setTitle("报警阻断时间选择")
                wheelPicker.setOnConfirmListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val selectedValue = wheelPicker.selectedValue as String
                        if (selectedValue == "自定义") {
                            // Picking the custom entry leaves the wheel open underneath and stacks
                            // a text-input dialog on top of it. Both dialogs are closed only after
                            // valid input.
                            val editLayout = View.inflate(requireContext(), R.layout.dialog_wheel_custom_input_edit, null)
                            val alertBuilder = AlertDialog.Builder(requireContext())
                            alertBuilder.setTitle("报警阻断时间")
                            alertBuilder.setView(editLayout)
                            alertBuilder.setNegativeButton("取消", null)
                            // With a listener passed through the builder, an AlertDialog closes
                            // after any button click. The real handler is therefore installed on
                            // the button in onShow, which replaces that behavior so that invalid
                            // input keeps the dialog open.
                            alertBuilder.setPositiveButton("确定", BlockTimeConfirmListener)
                            val alertDialog = alertBuilder.create()
                            alertDialog.setOnShowListener(object : DialogInterface.OnShowListener {
                                override fun onShow(dialog: DialogInterface?) {
                                    // getButton returns the button only once the dialog has been
                                    // shown, so the handler is attached here and not before
                                    // show().
                                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            var customValue = -1
                                            // customValue stays -1 when parsing fails (empty,
                                            // non-numeric or beyond Int range). That falls through
                                            // to the "please enter" toast. The accepted range is
                                            // 0..3600; for example, "4000" shows the maximum toast
                                            // and leaves both dialogs open.
                                            try {customValue = editLayout.etInput.text.toString().toInt()} catch (e: Exception) {}
                                            if (customValue > 3600) {
                                                showToast("最大报警阻断时间不得超过3600秒")
                                            } else if (customValue >= 0) {
                                                // The value is stored through Int, so leading zeros
                                                // are dropped. For example, "045" is shown as "45".
                                                content.tvBlockTime.text = "${customValue}"
                                                alertDialog.dismiss()
                                                wheelPicker.dismiss()
                                            } else {
                                                showToast("请输入报警阻断时间")
                                            }
                                        }
                                    })
                                }
                            })
                            //弹出对话框时显示软键盘
                            alertDialog.window?.also { dialogWindow ->
                                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                        or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                )
                                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                            }
                            alertDialog.show()
                            //自动获取焦点弹出键盘
                            editLayout.etInput.requestFocus()
                        } else {
                            // A preset is written as is, so the text always holds plain digits
                            // that the confirm handler can parse.
                            content.tvBlockTime.text = "${selectedValue}"
                            wheelPicker.dismiss()
                        }
                    }
                })
                wheelPicker.show()
            }
        })

        // The value and its label both open the same sensitivity picker.
        content.tvAlarmSensitivity.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //报警灵敏度
                showSensitivityPicker()
            }
        })

        content.tvAlarmSensitivityText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //报警灵敏度
                showSensitivityPicker()
            }
        })

        // This follows the same pattern as the block-time picker, with presets 2, 5 and 10 and a
        // custom limit of 30. The result lives only in the text of tvL1Time, which the confirm
        // handler parses for the level-1 duration.
        content.tvL1Time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //一级报警触发时间
                val list = arrayOf("2", "5", "10", "自定义")
                val wheelPicker = WheelPickerDialog(activity!!, list)
                wheelPicker.setSelectedIndex(list.indexOf(content.tvL1Time.text.toString()))
                wheelPicker.setTitle("报警触发时间选择")
                wheelPicker.setOnConfirmListener(object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        var selectValue = wheelPicker.selectedValue as String
                        if (selectValue == "自定义") {
                            val editLayout = View.inflate(requireContext(), R.layout.dialog_wheel_custom_input_edit, null)
                            val alertBuilder = AlertDialog.Builder(requireContext())
                            alertBuilder.setTitle("报警触发时间")
                            alertBuilder.setView(editLayout)
                            alertBuilder.setNegativeButton("取消", null)
                            // This is a placeholder for the same reason as in the block-time
                            // dialog; the working handler is set in onShow so that invalid input
                            // does not close the dialog.
                            alertBuilder.setPositiveButton("确定", L1TimeConfirmListener)
                            val alertDialog = alertBuilder.create()
                            alertDialog.setOnShowListener(object : DialogInterface.OnShowListener {
                                override fun onShow(dialog: DialogInterface?) {
                                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                        .setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                var customValue = -1
                                                // Parse failure leaves -1, which leads to the
                                                // "please enter" toast. Only 0..30 is accepted; for
                                                // example, "45" shows the maximum toast.
                                                try {customValue = editLayout.etInput.text.toString().toInt()} catch (e: Exception) {}
                                                if (customValue > 30) {
                                                    showToast("最大报警触发时间不得超过30秒")
                                                } else if (customValue >= 0) {
                                                    content.tvL1Time.text = "${customValue}"
                                                    alertDialog.dismiss()
                                                    wheelPicker.dismiss()
                                                } else {
                                                    showToast("请输入报警触发时间")
                                                }
                                            }
                                        })
                                }
                            })
                            //弹出对话框时显示软键盘
                            alertDialog.window?.also { dialogWindow ->
                                dialogWindow.clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                )
                                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                            }
                            alertDialog.show()
                            //自动获取焦点弹出键盘
                            editLayout.etInput.requestFocus()
                        } else {
                            // This preset branch writes the selected value straight back as the
                            // label text.
                            content.tvL1Time.text = wheelPicker.selectedValue as CharSequence?
                            wheelPicker.dismiss()
                        }
                    }
                })
                wheelPicker.show()
            }
        })

        // Two pickers are chained. Confirming the first stores l1VideoBefore, updates the label,
        // dismisses itself and opens a second picker for l1VideoAfter. If the second is dismissed
        // without confirming, the new "before" value is already stored.
        content.tvL1Video.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //一级视频
                val list = arrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10)
                val wheelPicker = WheelPickerDialog(activity!!, list)
                wheelPicker.setSelectedIndex(list.indexOf(l1VideoBefore))
                wheelPicker.setTitle("小视频前段时间选择")
                wheelPicker.setOnConfirmListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        l1VideoBefore = (wheelPicker.selectedValue as Number).toInt()
                        content.tvL1Video.text = "前${l1VideoBefore}秒 和 后${l1VideoAfter}秒"
                        wheelPicker.dismiss()

                        // This local shadows the outer wheelPicker, so inside the nested listener
                        // the name refers to the second picker.
                        val wheelPicker = WheelPickerDialog(activity!!, list)
                        wheelPicker.setSelectedIndex(list.indexOf(l1VideoAfter))
                        wheelPicker.setTitle("小视频后段时间选择")
                        wheelPicker.setOnConfirmListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                l1VideoAfter = (wheelPicker.selectedValue as Number).toInt()
                                content.tvL1Video.text = "前${l1VideoBefore}秒 和 后${l1VideoAfter}秒"
                                wheelPicker.dismiss()
                            }
                        })
                        wheelPicker.show()
                    }
                })
                wheelPicker.show()
            }
        })

        // This mirrors the level-1 video picker but writes l2VideoBefore and l2VideoAfter and the
        // tvL2Video label.
        content.tvL2Video.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //二级视频
                val list = arrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10)
                val wheelPicker = WheelPickerDialog(activity!!, list)
                wheelPicker.setSelectedIndex(list.indexOf(l2VideoBefore))
                wheelPicker.setTitle("小视频前段时间选择")
                wheelPicker.setOnConfirmListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        l2VideoBefore = (wheelPicker.selectedValue as Number).toInt()
                        content.tvL2Video.text = "前${l2VideoBefore}秒 和 后${l2VideoAfter}秒"
                        wheelPicker.dismiss()

                        val wheelPicker = WheelPickerDialog(activity!!, list)
                        wheelPicker.setSelectedIndex(list.indexOf(l2VideoAfter))
                        wheelPicker.setTitle("小视频后段时间选择")
                        wheelPicker.setOnConfirmListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                l2VideoAfter = (wheelPicker.selectedValue as Number).toInt()
                                content.tvL2Video.text = "前${l2VideoBefore}秒 和 后${l2VideoAfter}秒"
                                wheelPicker.dismiss()
                            }
                        })
                        wheelPicker.show()
                    }
                })
                wheelPicker.show()
            }
        })

        // Validation failures show a toast and return before anything is sent. When the main
        // switch is on, the config is rebuilt from the controls. When it is off, the stored server
        // config is sent disabled, or a default config if none was loaded.
        content.btConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //保存
                val finalConfig: DsmConfigInfo.DsmConfig
                if (content.switchMain.isChecked) {
                    val maxSpeedString = content.etSpeedThreshold.text
                    if (dmsItemIndex != 7 && TextUtils.isEmpty(maxSpeedString)) {
                        showToast("请输入分级速度阀值")
                        return
                    }
                    val minSpeedString = content.etMinSpeed.text
                    if (dmsItemIndex != 7 && TextUtils.isEmpty(minSpeedString)) {
                        showToast("请输入最低报警速度")
                        return
                    }
                    // The block time is kept as text here and parsed to alarmInvl when finalConfig
                    // is built.
                    val minAlarmInvlString = content.tvBlockTime.text
                    // tvL1Time holds digits from the presets, from custom input (0..30) or from
                    // the server's duration.
                    val l1Duration = content.tvL1Time.text.toString().toInt()
                    // Index 7 hides level 1, so only its level-2 photo/video rule is checked.
                    if (dmsItemIndex != 7 && content.switchL1Report.isChecked && !content.cbL1Photo.isChecked && !content.cbL1Video.isChecked) {
                        showToast("报警事件上报中的照片和小视频必须至少选择一项！")
                        return
                    }
                    if (content.switchL2Report.isChecked && !content.cbL2Photo.isChecked && !content.cbL2Video.isChecked) {
                        showToast("报警事件上报中的照片和小视频必须至少选择一项！")
                        return
                    }
                    // Sensitivity 1..10 is stored on the server as effective = (11 - sensitivity)
                    // * 10. For example, 6 becomes 50, 10 becomes 10 and 1 becomes 100. loadConfig
                    // reverses this.
                    val sensitivity = content.tvAlarmSensitivity.text.toString().toInt()
                    // There are always two entries, level 1 first and level 2 second. loadConfig
                    // matches entries by alarmLv, not by position.
                    val params = arrayListOf(
                        DsmConfigInfo.AlarmParams(
                            alarmLv = 1,
                            effective = (11 - sensitivity) * 10,
                            duration = l1Duration,
                            audibleAlarm = content.switchL1Hearing.isChecked,
                            visualAlarm = content.switchL1Sight.isChecked,
                            eventReport = content.switchL1Report.isChecked,
                            pictureReport = content.cbL1Photo.isChecked,
                            videoReport = content.cbL1Video.isChecked,
                            videoBefore = l1VideoBefore,
                            videoAfter = l1VideoAfter
                        ),
                        DsmConfigInfo.AlarmParams(
                            alarmLv = 2,
                            effective = 0,
                            duration = l1Duration,
                            audibleAlarm = content.switchL2Hearing.isChecked,
                            visualAlarm = content.switchL2Sight.isChecked,
                            eventReport = content.switchL2Report.isChecked,
                            pictureReport = content.cbL2Photo.isChecked,
                            videoReport = content.cbL2Video.isChecked,
                            videoBefore = l2VideoBefore,
                            videoAfter = l2VideoAfter
                        )
                    )
                    // Type comes from the parallel itemIds array and enable is true. Speeds and
                    // interval are parsed from the form text.
                    finalConfig = DsmConfigInfo.DsmConfig(
                        type = itemIds[dmsItemIndex].toInt(),
                        enable = true,
                        maxSpeed = maxSpeedString.toString().toInt(),
                        minSpeed = minSpeedString.toString().toInt(),
                        alarmInvl = minAlarmInvlString.toString().toInt(),
                        alarmParams = params
                    )
                } else {
                    // The loaded object is changed in place. Only enable becomes false, and every
                    // other field is sent as the server returned it, so form edits made while
                    // disabled are not saved.
                    if (config != null) {
                        config!!.enable = false
                        finalConfig = config!!
                    } else {
                        // This branch runs when no config was loaded. The level-1 duration depends
                        // on the index; for example, index 5 gives 4 and index 8 gives 3.
                        val defaultL1Duration = when (dmsItemIndex) {
                            0, 1, 2, 3 -> 2
                            4, 5 -> 4
                            6 -> 8
                            else -> 3
                        }
                        // The level-1 defaults (sound only, no reports) and the level-2 defaults
                        // (everything on) match the flags that onClick restores in the form.
                        val defaultParams = arrayListOf(
                            DsmConfigInfo.AlarmParams(
                                alarmLv = 1,
                                effective = 60,
                                duration = defaultL1Duration,
                                audibleAlarm = true,
                                visualAlarm = false,
                                eventReport = false,
                                pictureReport = false,
                                videoReport = false,
                                videoBefore = 5,
                                videoAfter = 5
                            ),
                            DsmConfigInfo.AlarmParams(
                                alarmLv = 2,
                                effective = 0,
                                duration = when (dmsItemIndex) {
                                    // The level-2 default duration is 2 for indexes 4 and 5, 6 for
                                    // index 6, and 1 for any other index.
                                    4, 5 -> {
                                        2
                                    }

                                    6 -> {
                                        6
                                    }

                                    else -> {
                                        1
                                    }
                                },
                                audibleAlarm = true,
                                visualAlarm = true,
                                eventReport = true,
                                pictureReport = true,
                                videoReport = true,
                                videoBefore = 5,
                                videoAfter = 5
                            )
                        )
                        // The default config is sent disabled, with fixed speeds 60/30 and an
                        // alarm interval of 5.
                        finalConfig = DsmConfigInfo.DsmConfig(
                            type = itemIds[dmsItemIndex].toInt(),
                            enable = false,
                            maxSpeed = 60,
                            minSpeed = 30,
                            alarmInvl = 5,
                            alarmParams = defaultParams
                        )
                    }
                }
                // Nothing in the form changes here. onFinish runs only after the server confirms
                // the save.
                uploadConfig(finalConfig)
            }
        })

        // Cancel saves nothing and hands the two speed EditTexts to onFinish.
        content.btCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //取消
                onFinish?.invoke(content.etMinSpeed, content.etSpeedThreshold)
            }
        })
    }

    /**
     * 选择报警灵敏度
     */
    fun showSensitivityPicker() {
        // The three named levels map to fixed values: high is 9, medium is 6 and low is 3.
        val sensitivity = arrayOf("高", "中", "低", "自定义")
        val wheelPicker = WheelPickerDialog(activity!!, sensitivity)
        // This reverses that mapping to preselect a row. Any other number, such as "7", preselects
        // the custom entry.
        wheelPicker.setSelectedIndex(when (content.tvAlarmSensitivity.text.toString()) { "9" -> 0; "6" -> 1; "3" -> 2; else -> 3 })
        wheelPicker.setTitle("报警灵敏度设置")
        wheelPicker.setOnConfirmListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val alarmSensitivity = wheelPicker.selectedValue as String
                // The first picker is dismissed before the 1..10 picker opens, so the two are not
                // stacked.
                if (alarmSensitivity == "自定义") {
                    wheelPicker.dismiss()
                    //自定义
                    val sensitivitys = arrayOf("1(最低)", "2", "3", "4", "5", "6", "7", "8", "9", "10(最高)")
                    val wheelPicker = WheelPickerDialog(activity!!, sensitivitys)
                    // The entries run from 1 to 10, so the current number minus 1 is its row. For
                    // example, "6" gives index 5. tvAlarmSensitivity must hold integer text here,
                    // or toInt throws.
                    wheelPicker.setSelectedIndex(content.tvAlarmSensitivity.text.toString().toInt() - 1)
                    wheelPicker.setTitle("报警灵敏度设置")
                    wheelPicker.setOnConfirmListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val alarmSensitivity = wheelPicker.selectedValue as String
                            // Only the end entries carry suffixes, so they are matched explicitly
                            // and the rest parse as plain numbers. The bands are: up to 3 is low,
                            // up to 7 is medium, otherwise high. For example, 8 gives "(高)".
                            if (alarmSensitivity != "1(最低)") {
                                if (alarmSensitivity == "10(最高)") {
                                    content.tvAlarmSensitivity.text = "10"
                                    content.tvAlarmSensitivityText.text = "(高)"
                                } else {
                                    content.tvAlarmSensitivity.text = wheelPicker.selectedValue as String?
                                    val alarmSensitivityInt =
                                        (wheelPicker.selectedValue as String).toInt()
                                    if (alarmSensitivityInt <= 3) {
                                        content.tvAlarmSensitivityText.text = "(低)"
                                    } else if (alarmSensitivityInt <= 7) {
                                        content.tvAlarmSensitivityText.text = "(中)"
                                    } else {
                                        content.tvAlarmSensitivityText.text = "(高)"
                                    }
                                }
                            } else {
                                content.tvAlarmSensitivity.text = "1"
                                content.tvAlarmSensitivityText.text = "(低)"
                            }
                            wheelPicker.dismiss()
                        }
                    })
                    wheelPicker.show()

                } else {
                    // In the preset branch, the label is the chosen word in parentheses, which
                    // matches the number bands used elsewhere: 9 is high, 6 is medium and 3 is
                    // low.
                    if (alarmSensitivity == "高") {
                        content.tvAlarmSensitivity.text = "9"
                    } else if (alarmSensitivity == "中") {
                        content.tvAlarmSensitivity.text = "6"
                    } else if (alarmSensitivity == "低") {
                        content.tvAlarmSensitivity.text = "3"
                    }
                    content.tvAlarmSensitivityText.text = "($alarmSensitivity)"
                    wheelPicker.dismiss()
                }
            }
        })
        wheelPicker.show()
    }

    /**
     * 加载配置
     */
    private fun loadConfig() {
        // The id text is inserted unquoted into the Params JSON. For example, "3" becomes
        // {"Type":3}.
        val type = itemIds[dmsItemIndex]

        //请求
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // The form parts Ver, Token and Params have the same shape as in uploadConfig; only Params
        // differs.
        builder.addFormDataPart("Ver", "0")
        builder.addFormDataPart("Token", NetworkConfig.getCachedToken().token)
        builder.addFormDataPart("Params", "{\"Type\":${type}}")
        val requestBody = builder.build()

        // The request runs asynchronously, and Retrofit on Android delivers the callback on the
        // main thread, so the view updates below run on the UI thread.
        NetworkConfig.getServer().getDsmInfo(requestBody).enqueue(object : Callback<DsmConfigInfo> {
            override fun onFailure(call: Call<DsmConfigInfo>, t: Throwable) {}
            override fun onResponse(
                call: Call<DsmConfigInfo>,
                response: Response<DsmConfigInfo>
            ) {
                // Only HTTP 200 counts as a reply; any other code shows a toast and leaves the
                // form unchanged.
                if (response.code() != 200) {
                    showToast("失败,请检查连接是否断开")
                    return
                }

                val configInfo = response.body()!!

                // resCode 0 means success. Any other value is shown as a toast together with
                // resMsg.
                if (configInfo.resCode == 0) {
                    config = configInfo.resData
                    if (config != null) {
                        // Type is overwritten with this item's id, so a later save with the switch
                        // off sends this item's type.
                        config!!.type = itemIds[dmsItemIndex].toInt()

                        content.switchMain.isChecked = config!!.enable
                        content.etSpeedThreshold.setText("${config!!.maxSpeed}")
                        content.etMinSpeed.setText("${config!!.minSpeed}")
                        content.tvBlockTime.text = "${config!!.alarmInvl}"
                        // alarmParams may be null. Entries are matched by alarmLv and other levels
                        // are ignored. If two entries share a level, the later one wins.
                        config!!.alarmParams?.forEach {
                            if (it.alarmLv == 1) {
                                content.tvL1Time.text = "${it.duration}"
                                //灵敏度 = (11 - effective/10)
                                var sensitivity = 11 - (it.effective / 10)
                                if (sensitivity > 10) {
                                    sensitivity = 10
                                } else if (sensitivity < 1) {
                                    sensitivity = 1
                                }
                                content.tvAlarmSensitivity.text = "${sensitivity}"
                                // The text was just set from a string template, so the cast to
                                // String holds. The bands are the same as in the custom picker: up
                                // to 3 is low, up to 7 is medium, otherwise high.
                                if ((content.tvAlarmSensitivity.text as String).toInt() <= 3) {
                                    content.tvAlarmSensitivityText.text = "(低)"
                                } else if ((content.tvAlarmSensitivity.text as String).toInt() <= 7) {
                                    content.tvAlarmSensitivityText.text = "(中)"
                                } else {
                                    content.tvAlarmSensitivityText.text = "(高)"
                                }
                                content.switchL1Hearing.isChecked = it.audibleAlarm
                                content.switchL1Sight.isChecked = it.visualAlarm
                                content.switchL1Report.isChecked = it.eventReport
                                content.cbL1Photo.isChecked = it.pictureReport
                                content.cbL1Video.isChecked = it.videoReport
                                // The video times are kept in fields because the label shows them
                                // only as combined text, and the confirm handler reads the fields.
                                l1VideoBefore = it.videoBefore
                                l1VideoAfter = it.videoAfter
                                content.tvL1Video.text = "前${l1VideoBefore}秒 和 后${l1VideoAfter}秒"
                            } else if (it.alarmLv == 2) {
                                // Level-2 sensitivity and duration are not shown in the form; on
                                // save, level 2 gets effective 0 and the level-1 duration.
                                content.switchL2Hearing.isChecked = it.audibleAlarm
                                content.switchL2Sight.isChecked = it.visualAlarm
                                content.switchL2Report.isChecked = it.eventReport
                                content.cbL2Photo.isChecked = it.pictureReport
                                content.cbL2Video.isChecked = it.videoReport
                                l2VideoBefore = it.videoBefore
                                l2VideoAfter = it.videoAfter
                                content.tvL2Video.text = "前${l2VideoBefore}秒 和 后${l2VideoAfter}秒"
                            }
                        }
                    }
                } else {
                    showToast("resCode = ${configInfo.resCode} resMsg = ${configInfo.resMsg}")
                }
            }
        })
    }

    /**
     * 上传配置
     */
    private fun uploadConfig(config: DsmConfigInfo.DsmConfig) {
        // The whole config is serialized with Gson and sent as the Params form part.
        val json = Gson().toJson(config)

        //请求
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("Ver", "0")
        builder.addFormDataPart("Token", NetworkConfig.getCachedToken().token)
        builder.addFormDataPart("Params", json)
        val requestBody = builder.build()

        NetworkConfig.getServer().setDsmInfo(requestBody).enqueue(object : Callback<SimpleInfo> {
            override fun onFailure(call: Call<SimpleInfo>, t: Throwable) {
                showToast("失败,请检查连接是否断开")
            }
            override fun onResponse(call: Call<SimpleInfo>, response: Response<SimpleInfo>) {
                // A non-200 status shows the code and skips onFinish.
                if (response.code() != 200) {
                    showToast("失败,response.code = ${response.code()} 请检查连接是否断开")
                    return
                }
                val simpleInfo = response.body()!!
                // onFinish runs before the success toast and only when resCode is 0.
                if (simpleInfo.resCode == 0) {
                    //保存成功回调
                    onFinish?.invoke(content.etMinSpeed, content.etSpeedThreshold)
                    showToast("保存成功！")
                } else {
                    showToast("resCode = ${simpleInfo.resCode} resMsg = ${simpleInfo.resMsg}")
                }
            }
        })
    }

    // The four video times start at 5. loadConfig, the video pickers and onClick replace them, and
    // the confirm handler reads them at save.
    private var l1VideoBefore: Int = 5
    private var l1VideoAfter: Int = 5
    private var l2VideoBefore: Int = 5
    private var l2VideoAfter: Int = 5

    /**
     * 恢复默认
     */
    override fun onClick(v: View) {
        // Restores per-item defaults in the form only; nothing is sent until the confirm button is
        // pressed. The main switch is on for every index except 8. The block time depends on the
        // index; for example, index 4 gives 180 and index 9 gives 60.
        content.switchMain.isChecked = dmsItemIndex != 8
        content.etSpeedThreshold.setText("50")
        content.etMinSpeed.setText("30")
        content.tvBlockTime.text = when (dmsItemIndex) {
            4 -> "180"
            7, 9 -> "60"
            6 -> "120"
            8 -> "300"
            else -> "15"
        }
        // Sensitivity 6 is saved as effective 50.
        content.tvAlarmSensitivity.text = "6"
        content.tvAlarmSensitivityText.text = "(中)"
        // The level-1 duration depends on the index; for example, index 3 gives 5 and index 8
        // gives 10.
        content.tvL1Time.text = when (dmsItemIndex) {
            2, 3, 5, 6 -> "5"
            7, 8, 9 -> "10"
            else -> "2"
        }
        // These level flags match the default config that the confirm handler builds when nothing
        // was loaded: level 1 has sound only, level 2 has everything on.
        content.switchL1Hearing.isChecked = true
        content.switchL1Sight.isChecked = false
        content.switchL1Report.isChecked = false
        content.cbL1Photo.isChecked = false
        content.cbL1Video.isChecked = false
        l1VideoBefore = 5
        l1VideoAfter = 5
        content.tvL1Video.text = "前${l1VideoBefore}秒 和 后${l1VideoAfter}秒"
        content.switchL2Hearing.isChecked = true
        content.switchL2Sight.isChecked = true
        content.switchL2Report.isChecked = true
        content.cbL2Photo.isChecked = true
        content.cbL2Video.isChecked = true
        l2VideoBefore = 5
        l2VideoAfter = 5
        content.tvL2Video.text = "前${l2VideoBefore}秒 和 后${l2VideoAfter}秒"
    }

}
