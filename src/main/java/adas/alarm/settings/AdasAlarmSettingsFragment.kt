/*
 * Edits the ADAS alarm settings: five warning sections (people collision, lane deviation, car
 * distance, front car, lane change) plus one global car-speed bar. Each section has a switch, a
 * grade-speed seek bar and a picker. The private fields hold the working values. onCreate runs
 * each setup method, which inflates its section's stub, attaches listeners and then calls the
 * matching bind method to copy the fields into the views. setAlarmConfig loads values from a
 * config, and saveSettings checks the lane distance, sends every field as JSON in a multipart form
 * and calls finishCallback when the server answers 200. The seek-bar listeners keep two rules: car
 * distance, front car, lane deviation and lane change speeds stay at or above carSpeedThreshold,
 * and carSpeedThreshold stays at or below every enabled one of those speeds.
 */
package adas.alarm.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import app.ui.ids.ViewIds
import app.network.NetworkConfig
import app.layout.parseIntOrZero
import com.github.belsavel.base.BaseFragment
import com.google.gson.Gson
import com.evreza.app.model.AdasAlarmConfigInfo
import com.evreza.app.model.SimpleInfo
import com.evreza.app.ui.view.DoubleWheelPickerDialog
import com.evreza.app.ui.view.WheelPickerDialog
import com.evreza.totoro.R
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The lint suppression covers the labels built by string concatenation, such as the time picker's
 * value followed by "s" and the km/h speed text.
 */
@SuppressLint("SetTextI18n")
class AdasAlarmSettingsFragment:BaseFragment() {
    /**
     * These five lateinit views are assigned only when the setup methods inflate their ViewStubs.
     * The bind methods and saveSettings read them, so calling either before onCreate has run the
     * setups throws UninitializedPropertyAccessException.
     */
    private lateinit var peopleCollisionView: View
    private lateinit var laneDeviateView: View
    private lateinit var carDistanceView: View
    private lateinit var frontCarView: View
    private lateinit var changeChannelView: View
    /**
     * The cancel, back and successful-save paths invoke this callback. While it is null, those
     * actions leave the screen as it is.
     */
    private var finishCallback:(() -> Unit)? = null
    /**
     * This is an index into frequencyLabels, from 0 to 2. It is set by the lane frequency picker,
     * by saveSettings from the typed distance, and by setAlarmConfig.
     */
    private var laneDeviateFrequency = 0
    private var peopleCollisionEnabled = true
    /**
     * Collision times are held in seconds. saveSettings multiplies them by ten, and setAlarmConfig
     * divides the received values by ten.
     */
    private var peopleCollisionTime = 3f
    private var peopleCollisionSpeed = 50
    private var laneDeviateEnabled = true
    /**
     * The default distance of 300 is the one the frequency picker pairs with level 0, which
     * matches laneDeviateFrequency's default.
     */
    private var laneDeviateDistance = 300
    private var laneDeviateSpeed = 50
    private var carDistanceEnabled = true
    private var carDistanceTime = 3f
    private var carDistanceSpeed = 50
    private var frontCarEnabled = true
    private var frontCarTime = 2.7f
    private var frontCarSpeed = 50
    private var changeChannelEnabled = true
    /**
     * The lane-change alarm is a count within an interval. These defaults come from
     * channelNumOptions and channelIntervalOptions.
     */
    private var changeChannelNum = 5
    private var changeChannelInterval = 60
    private var changeChannelSpeed = 50
    /**
     * This is the global car-speed threshold. It is the floor for four of the grade speeds and is
     * itself capped by the enabled ones.
     */
    private var carSpeedThreshold = 30

    /**
     * Both cancel and back only invoke finishCallback. Nothing is sent, and the edited fields stay
     * in this fragment.
     */
    private val buttonClickListener = object : View.OnClickListener{
        override fun onClick(view: View) {
            when(view.id) {
                R.id.btCancel -> finishCallback?.invoke()
                R.id.btSave -> saveSettings()
                R.id.tvBack -> finishCallback?.invoke()
            }
        }
    }

    /**
     * The update is posted rather than run directly, so SpeedLabelUpdater reads label.width when
     * the label's queue runs it, not during the current call.
     */
    private fun updateSpeedLabel(speed: Int, max: Int, label: TextView) {
        label.post(SpeedLabelUpdater(speed, label, max))
    }

    /**
     * Wires the people collision section and ends by binding the fields into it. Its seek bar has
     * no threshold floor, and its switch does not adjust the speed, unlike the other four
     * sections.
     */
    private fun setupPeopleCollisionView() {
        with(content.findViewById<View>(ViewIds.layout_people_collision_warning)) {
            findViewById<TextView>(ViewIds.tv_warning_title)
                .run {
                    text = getString(R.string.people_collision_warning)
                }
            findViewById<TextView>(ViewIds.tv_grade_speed)
                .run {
                    text = getString(R.string.people_collision_warning_speed)
                }
            findViewById<SeekBar>(ViewIds.seek_speed)
                .run {
                    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        // This listener also fires when bindPeopleCollisionView changes the
                        // progress, so the speed label gets filled on first bind as well as on
                        // drags.
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, isFromUser: Boolean) {
                            seekBar?.let {
                                // Any progress is accepted here, because this section is not
                                // checked against carSpeedThreshold.
                                peopleCollisionSpeed = progress
                                content
                                    .findViewById<View>(ViewIds.layout_people_collision_warning)
                                    .findViewById<TextView>(ViewIds.tv_progress_speed)
                                    .run {
                                        updateSpeedLabel(progress, it.max, this)
                                    }
                            }
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        }
                    })
                }

            // inflate replaces the stub in its parent, so this setup can run only once on a given
            // view hierarchy. A second pass would not find vs_collision_time.
            peopleCollisionView = findViewById<ViewStub>(ViewIds.vs_collision_time)
                .inflate()
                // The receiver here is still the section root, not the inflated view. Turning the
                // switch off hides the detail block and clears the enabled flag that saveSettings
                // sends.
                findViewById<Switch>(ViewIds.sb_warning_status).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        content.findViewById<View>(ViewIds.layout_people_collision_warning).findViewById<ConstraintLayout>(ViewIds.cl_warning_info_content)
                            .visibility = if (isChecked) View.VISIBLE else View.GONE
                        peopleCollisionEnabled = isChecked
                    }
                })
                // The picker lists timeOptions. On confirm, the chosen value is parsed as a float
                // and shown with a trailing s, so picking 3.5 stores 3.5f and shows "3.5s".
                peopleCollisionView.findViewById<TextView>(ViewIds.tv_choose_time)
                .run {
                    setOnClickListener {
                        // activity!! throws if the tap arrives while the fragment is not attached
                        // to an activity.
                        val popup = WheelPickerDialog(activity!!,timeOptions)
                        popup.title = "行人碰撞时间"
                        popup.setOnConfirmListener(View.OnClickListener {
                            peopleCollisionTime = popup.selectedValue.toFloat()
                            peopleCollisionView.findViewById<TextView>(ViewIds.tv_choose_time).text = "${peopleCollisionTime}s"
                            popup.dismiss()
                        })
                        popup.show()
                    }
                }
            // Binding runs after all listeners are attached, so the values it pushes into the seek
            // bar and switch go through those listeners.
            bindPeopleCollisionView()
        }
    }

    /**
     * This section follows the people collision layout, but its seek bar and switch both keep
     * carDistanceSpeed at or above carSpeedThreshold.
     */
    private fun setupCarDistanceView() {
        with(content.findViewById<View>(ViewIds.layout_car_distance)) {
            findViewById<TextView>(ViewIds.tv_warning_title)
                .run {
                    text = getString(R.string.car_distance_warning)
                }
            // The stub is inflated before the listeners are attached. The picker click handler
            // further down depends on carDistanceView already being assigned.
            carDistanceView = findViewById<ViewStub>(ViewIds.vs_collision_time)
                .inflate()

            findViewById<SeekBar>(ViewIds.seek_speed)
                .run {
                    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, isFromUser: Boolean) {
                            seekBar?.let {
                                // Example: with a threshold of 30, a drag to 20 calls
                                // setProgress(30) and shows the toast. That call re-enters this
                                // listener with 30, which goes to the else branch and updates the
                                // label.
                                if(progress < carSpeedThreshold) {
                                    setProgress(carSpeedThreshold)
                                    carDistanceSpeed = carSpeedThreshold
                                    showToast(getString(R.string.grade_speed_must_more_than_car_speed))
                                } else {
                                    carDistanceSpeed = progress
                                    content.findViewById<View>(ViewIds.layout_car_distance)
                                        .findViewById<TextView>(ViewIds.tv_progress_speed)
                                        .run {
                                            updateSpeedLabel(progress, it.max, this)
                                        }
                                }
                            }
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        }
                    })
                }

            // The car-speed listener ignores disabled sections, so the threshold can rise above
            // this speed while the switch is off. Turning it back on lifts the speed to the
            // threshold through the seek bar, which also refreshes the label.
            findViewById<Switch>(ViewIds.sb_warning_status).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    content.findViewById<View>(ViewIds.layout_car_distance).findViewById<ConstraintLayout>(ViewIds.cl_warning_info_content)
                        .run {
                            if(isChecked){
                                visibility = View.VISIBLE
                                if(carDistanceSpeed < carSpeedThreshold){
                                    carDistanceSpeed = carSpeedThreshold
                                    content.findViewById<View>(ViewIds.layout_car_distance)
                                        .findViewById<SeekBar>(ViewIds.seek_speed)
                                        .progress = carDistanceSpeed
                                }
                            }
                            else
                                visibility = View.GONE
                        }
                    // The flag is stored after the visibility change. The car-speed bar's cap
                    // starts counting this section only once it is true.
                    carDistanceEnabled = isChecked
                }
            })
            // The dialog title is fixed text. The confirmed value is stored in seconds and
            // converted to tenths only when saving.
            carDistanceView.findViewById<TextView>(ViewIds.tv_choose_time)
                .run {
                    setOnClickListener {
                        val popup = WheelPickerDialog(activity!!,timeOptions)
                        popup.title = "车距碰撞时间"
                        popup.setOnConfirmListener(View.OnClickListener {
                            carDistanceTime = popup.selectedValue.toFloat()
                            carDistanceView.findViewById<TextView>(ViewIds.tv_choose_time).text = "${carDistanceTime}s"
                            popup.dismiss()
                        })
                        popup.show()
                    }
                }
            // This pushes carDistanceTime, carDistanceSpeed and carDistanceEnabled into the views
            // that were just wired.
            bindCarDistanceView()
        }
    }

    /**
     * This mirrors the car distance section for the front car warning, including the threshold
     * floor on its seek bar and its switch.
     */
    private fun setupFrontCarView() {
        with(content.findViewById<View>(ViewIds.layout_front_car)) {
            findViewById<TextView>(ViewIds.tv_warning_title)
                .run {
                    text = getString(R.string.front_car_collision_warning)
                }
            frontCarView = findViewById<ViewStub>(ViewIds.vs_collision_time)
                .inflate()
            findViewById<SeekBar>(ViewIds.seek_speed)
                .run {
                    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, isFromUser: Boolean) {
                            seekBar?.let {
                                // As in the car distance section, a value below the threshold is
                                // replaced by the threshold. The re-entrant call then updates the
                                // label.
                                if(progress < carSpeedThreshold) {
                                    setProgress(carSpeedThreshold)
                                    frontCarSpeed = carSpeedThreshold
                                    showToast(getString(R.string.grade_speed_must_more_than_car_speed))
                                } else {
                                    frontCarSpeed = progress
                                    content.findViewById<View>(ViewIds.layout_front_car)
                                        .findViewById<TextView>(ViewIds.tv_progress_speed)
                                        .run {
                                            updateSpeedLabel(progress, it.max, this)
                                        }

                                }
                            }
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        }
                    })
                }
            findViewById<Switch>(ViewIds.sb_warning_status).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    content.findViewById<View>(ViewIds.layout_front_car).findViewById<ConstraintLayout>(ViewIds.cl_warning_info_content)
                        .run {
                            if(isChecked) {
                                visibility = View.VISIBLE
                                // Re-enabling restores the invariant frontCarSpeed >=
                                // carSpeedThreshold, which may have been broken while the switch
                                // was off.
                                if(frontCarSpeed < carSpeedThreshold){
                                    frontCarSpeed = carSpeedThreshold
                                    content.findViewById<View>(ViewIds.layout_front_car)
                                        .findViewById<SeekBar>(ViewIds.seek_speed)
                                        .progress = frontCarSpeed
                                }
                            }
                            else
                                visibility = View.GONE
                        }
                    frontCarEnabled = isChecked
                }
            })
            // The front car picker writes to frontCarTime. saveSettings later sends it multiplied
            // by ten.
            frontCarView.findViewById<TextView>(ViewIds.tv_choose_time)
                .run {
                    setOnClickListener {
                        val popup = WheelPickerDialog(activity!!,timeOptions)
                        popup.title = "前车碰撞时间"
                        popup.setOnConfirmListener(View.OnClickListener {
                            frontCarTime = popup.selectedValue.toFloat()
                            frontCarView.findViewById<TextView>(ViewIds.tv_choose_time).text = "${frontCarTime}s"
                            popup.dismiss()
                        })
                        popup.show()
                    }
                }
            bindFrontCarView()
        }
    }

    /**
     * Unlike the other sections, this one inflates vs_change_channel and uses a two-wheel picker
     * for count and interval instead of a time picker.
     */
    private fun setupChangeChannelView() {
        with(content.findViewById<View>(ViewIds.layout_change_channel)){
            findViewById<TextView>(ViewIds.tv_warning_title)
                .run {
                    text = getString(R.string.frequent_change_channel_warning)
                }

            changeChannelView = findViewById<ViewStub>(ViewIds.vs_change_channel)
                .inflate()
            findViewById<SeekBar>(ViewIds.seek_speed)
                .run {
                    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, isFromUser: Boolean) {
                            seekBar?.let {
                                // The threshold floor and toast work as in the car distance
                                // section. The re-entrant setProgress call updates the label.
                                if (progress < carSpeedThreshold) {
                                    setProgress(carSpeedThreshold)
                                    changeChannelSpeed = carSpeedThreshold
                                    showToast(getString(R.string.grade_speed_must_more_than_car_speed))
                                } else {
                                    changeChannelSpeed = progress
                                    content.findViewById<View>(ViewIds.layout_change_channel)
                                        .findViewById<TextView>(ViewIds.tv_progress_speed)
                                        .run {
                                            updateSpeedLabel(progress, it.max, this)
                                        }
                                }
                            }
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        }
                    })
                }

            findViewById<Switch>(ViewIds.sb_warning_status).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    content.findViewById<View>(ViewIds.layout_change_channel).findViewById<ConstraintLayout>(ViewIds.cl_warning_info_content)
                        .run {
                            if(isChecked) {
                                visibility = View.VISIBLE
                                // A speed that fell below the threshold while disabled is raised
                                // to the threshold when the switch is turned back on.
                                if(changeChannelSpeed < carSpeedThreshold){
                                    changeChannelSpeed = carSpeedThreshold
                                    content.findViewById<View>(ViewIds.layout_change_channel)
                                        .findViewById<SeekBar>(ViewIds.seek_speed)
                                        .progress = changeChannelSpeed
                                }
                            }
                            else
                                visibility = View.GONE
                        }
                    changeChannelEnabled = isChecked
                }
            })

            // The same label shows both values. bindChangeChannelView builds the text in the same
            // format.
            changeChannelView.findViewById<TextView>(ViewIds.tv_change_channel_num)
                .run {
                    setOnClickListener {
                        // The first wheel lists channelNumOptions and the second lists
                        // channelIntervalOptions.
                        val popup = DoubleWheelPickerDialog(activity!!, channelNumOptions, channelIntervalOptions)
                        popup.title = "变道频率"
                        popup.setOnConfirmListener(View.OnClickListener {
                            // Example: confirming 5 and 60 sets changeChannelNum to 5 and
                            // changeChannelInterval to 60. These are sent as lcAlarmCount and
                            // lcAlarmInv.
                            changeChannelNum = popup.firstSelectedValue.toInt()
                            changeChannelInterval = popup.secondSelectedValue.toInt()
                            changeChannelView.findViewById<TextView>(ViewIds.tv_change_channel_num)
                                .run {
                                    text = "${changeChannelNum}次  ${changeChannelInterval}S"
                                }
                            popup.dismiss()
                        })
                        popup.show()
                    }
                }
            bindChangeChannelView()
        }
    }

    /**
     * This section pairs a three-level frequency picker with a free-text distance field. The
     * picker writes a preset distance into the field, and saveSettings reads the field back.
     */
    private fun setupLaneDeviateView() {
        with(content.findViewById<View>(ViewIds.layout_lane_deviate)){
            findViewById<TextView>(ViewIds.tv_warning_title)
                .run {
                    text = getString(R.string.lane_deviate_warning)
                }

            // laneDeviateView owns both the frequency label and the distance EditText.
            // bindLaneDeviateView and saveSettings look both up through this view.
            laneDeviateView = findViewById<ViewStub>(ViewIds.vs_lane_deviate)
                .inflate()

            findViewById<SeekBar>(ViewIds.seek_speed)
                .run {
                    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, isFromUser: Boolean) {
                            seekBar?.let {
                                // The lane deviation speed follows the same floor as the other
                                // thresholded sections.
                                if(progress < carSpeedThreshold) {
                                    setProgress(carSpeedThreshold)
                                    laneDeviateSpeed = carSpeedThreshold
                                    showToast(getString(R.string.grade_speed_must_more_than_car_speed))
                                } else {
                                    laneDeviateSpeed = progress
                                    content.findViewById<View>(ViewIds.layout_lane_deviate)
                                        .findViewById<TextView>(ViewIds.tv_progress_speed)
                                        .run {
                                            updateSpeedLabel(progress, it.max, this)
                                        }

                                }
                            }

                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        }
                    })
                }
            findViewById<Switch>(ViewIds.sb_warning_status).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    content.findViewById<View>(ViewIds.layout_lane_deviate).findViewById<ConstraintLayout>(ViewIds.cl_warning_info_content)
                        .run {
                            if(isChecked){
                                visibility = View.VISIBLE
                                // Re-enabling lifts a lane speed that sits below the current
                                // threshold.
                                if(laneDeviateSpeed < carSpeedThreshold) {
                                    laneDeviateSpeed = carSpeedThreshold
                                    content.findViewById<View>(ViewIds.layout_lane_deviate)
                                        .findViewById<SeekBar>(ViewIds.seek_speed)
                                        .progress = laneDeviateSpeed
                                }
                            }
                            else
                                visibility = View.GONE
                        }
                    laneDeviateEnabled = isChecked
                }
            })

            laneDeviateView.findViewById<TextView>(ViewIds.tv_choose_lane_deviate_frequency)
                .run {
                    setOnClickListener {
                        // The options are frequencyLabels, so the selected index matches the label
                        // index that bindLaneDeviateView uses.
                        val popup = WheelPickerDialog(activity!!, frequencyLabels)

                        popup.title = "车道偏移预警频率"
                        popup.setOnConfirmListener(View.OnClickListener {
                            laneDeviateView.findViewById<TextView>(ViewIds.tv_choose_lane_deviate_frequency).text = popup.selectedValue
                            // each frequency level comes with a preset alarm distance
                            laneDeviateDistance = when(popup.firstSelectedIndex) {
                                // Index 0 maps to 300, index 1 to 500 and index 2 to 800. Any
                                // other index falls back to level 0 with 300.
                                0 -> {
                                    laneDeviateFrequency = 0
                                    300
                                }
                                1 -> {
                                    laneDeviateFrequency = 1
                                    500
                                }
                                2 -> {
                                    laneDeviateFrequency = 2
                                    800
                                }
                                else -> {
                                    laneDeviateFrequency = 0
                                    300
                                }
                            }
                            // The preset goes into the EditText because saveSettings reads the
                            // distance from the field, not from laneDeviateDistance. An edit made
                            // after picking overrides the preset.
                            laneDeviateView.findViewById<EditText>(ViewIds.et_lane_deviate_distance).setText("$laneDeviateDistance")

                            popup.dismiss()
                        })
                        popup.show()
                    }
                }
            bindLaneDeviateView()
        }
    }

    /**
     * This copies the people collision fields into the views. Setting the progress runs the seek
     * listener and so the speed label, when the value changes.
     */
    private fun bindPeopleCollisionView() {
        with(peopleCollisionView) {
            findViewById<TextView>(ViewIds.tv_choose_time)
                .run {
                    text = "${peopleCollisionTime}s"
                }
        with(content.findViewById<View>(ViewIds.layout_people_collision_warning)) {
            findViewById<SeekBar>(ViewIds.seek_speed)
                .progress = peopleCollisionSpeed
            // The checked state is posted, so it is applied after the current pass. The switch
            // listener, which sets visibility and the enabled flag, fires only if the state
            // actually changes.
            findViewById<Switch>(ViewIds.sb_warning_status)
                .post {
                    findViewById<Switch>(ViewIds.sb_warning_status)
                        .isChecked = peopleCollisionEnabled
                }
        }
        }
    }

    /**
     * This shows the frequency label for laneDeviateFrequency and writes laneDeviateDistance into
     * the field. An index outside 0..2 matches none of the labels.
     */
    private fun bindLaneDeviateView() {
        with(laneDeviateView) {
            findViewById<TextView>(ViewIds.tv_choose_lane_deviate_frequency)
                .run {
                    text = when (laneDeviateFrequency) {
                        0 -> frequencyLabels[0]
                        1 -> frequencyLabels[1]
                        2 -> frequencyLabels[2]
                        else -> ""
                    }
                }
            with(content.findViewById<View>(ViewIds.layout_lane_deviate)) {
                // Setting the progress goes through the thresholded listener. A speed below
                // carSpeedThreshold is raised to it, with a toast.
                findViewById<SeekBar>(ViewIds.seek_speed)
                    .progress = laneDeviateSpeed
                findViewById<Switch>(ViewIds.sb_warning_status)
                    .post {
                        findViewById<Switch>(ViewIds.sb_warning_status)
                            .isChecked = laneDeviateEnabled
                    }
            }

            // This call resolves against laneDeviateView, because the nested with over the section
            // root has already closed.
            findViewById<EditText>(ViewIds.et_lane_deviate_distance)
                .run {
                    setText(laneDeviateDistance.toString())
                }
        }
    }

    /**
     * Reads the distance field, and only when it lies in 100..1000 builds and sends the config. A
     * value outside that range shows a toast, focuses the field and exits the run block, so no
     * request is made.
     */
    private fun saveSettings() {
        // Surrounding whitespace is trimmed, and text that does not parse goes through
        // parseIntOrZero. The result must then pass the 100..1000 check below.
        laneDeviateDistance = laneDeviateView.findViewById<EditText>(ViewIds.et_lane_deviate_distance)
            .text
            .toString()
            .trim()
            .parseIntOrZero()
        laneDeviateDistance.run {
                // Matching takes the first range that fits, so 300 gives level 0, 301–500 give
                // level 1 and 501–1000 give level 2. Example: 450 selects level 1 and its label.
                if(this in 100..1000){
                    // the typed distance decides the frequency level shown
                    laneDeviateView.findViewById<TextView>(ViewIds.tv_choose_lane_deviate_frequency).text = when (this) {
                        in 100..300 -> {
                            laneDeviateFrequency = 0
                            frequencyLabels[0]
                        }
                        in 300..500 -> {
                            laneDeviateFrequency = 1
                            frequencyLabels[1]
                        }
                        else -> {
                            laneDeviateFrequency = 2
                            frequencyLabels[2]
                        }
                    }
                } else {
                    // The field keeps the rejected value, and focus returns to the distance field
                    // for correction.
                    showToast("请输入正确的车道偏移报警距离(100 ~ 1000)")
                    laneDeviateView.findViewById<EditText>(ViewIds.et_lane_deviate_distance).requestFocus()
                    // This returns from the run lambda only. Because the JSON build and the
                    // request are inside the same block, they are skipped.
                    return@run
                }

                // The arguments are positional, so their order must match the AdasAlarmConfig
                // constructor. Times are sent in tenths, so 2.7 s becomes 27.
                val json = AdasAlarmConfigInfo.AdasAlarmConfig(
                    carSpeedThreshold,
                    laneDeviateEnabled,
                    laneDeviateDistance,
                    laneDeviateSpeed,
                    carDistanceEnabled,
                    carDistanceTime * 10,
                    carDistanceSpeed,
                    frontCarEnabled,
                    frontCarTime * 10,
                    frontCarSpeed,
                    peopleCollisionEnabled,
                    peopleCollisionTime * 10,
                    peopleCollisionSpeed,
                    changeChannelEnabled,
                    changeChannelInterval,
                    changeChannelNum,
                    changeChannelSpeed
                ).run { Gson().toJson(this) }

                // The form carries three text parts: a version set to "0", the cached token and
                // the JSON as Params.
                MultipartBody.Builder().run {
                    setType(MultipartBody.FORM)
                    addFormDataPart("Ver", "0")
                    addFormDataPart("Token", NetworkConfig.getCachedToken().token)
                    addFormDataPart("Params", json)
                    build()
                }.run {
                    // enqueue runs the call asynchronously. Retrofit on Android delivers these
                    // callbacks on the main thread, where the toasts are shown.
                    NetworkConfig.getServer().setAdasAlarmInfo(this)
                        .enqueue(object : Callback<SimpleInfo> {
                            override fun onFailure(call: Call<SimpleInfo>, t: Throwable) {
                                showToast("失败，请检查连接是否断开")
                            }

                            override fun onResponse(
                                call: Call<SimpleInfo>,
                                response: Response<SimpleInfo>
                            ) {
                                // Only HTTP 200 counts as success, and the SimpleInfo body is not
                                // examined. Any other status shows the same message as a transport
                                // failure.
                                if(response.code() == 200) {
                                    showToast("设置成功")
                                    // finishCallback is invoked only on success. On failure the
                                    // screen stays open with the edited values.
                                    finishCallback?.invoke()
                                } else
                                    showToast("失败，请检查连接是否断开")
                            }
                        })
                }
            }
    }

    /**
     * This binds the car distance section. The posted runnable looks up the switch again from
     * content rather than using the enclosing receiver.
     */
    private fun bindCarDistanceView() {
        with(carDistanceView){
            findViewById<TextView>(ViewIds.tv_choose_time)
                .run {
                    text = "${carDistanceTime}s"
                }
        with(content.findViewById<View>(ViewIds.layout_car_distance)) {
            // A saved speed below the current threshold is raised by the seek listener when this
            // progress differs from the bar's current value.
            findViewById<SeekBar>(ViewIds.seek_speed)
                .progress = carDistanceSpeed
            findViewById<Switch>(ViewIds.sb_warning_status)
                .post {
                    content.findViewById<View>(ViewIds.layout_car_distance)
                        .findViewById<Switch>(ViewIds.sb_warning_status)
                        .isChecked = carDistanceEnabled
                }
        }
        }
    }

    /**
     * This binds the front car section in the same order: time label, speed bar, then the posted
     * switch state.
     */
    private fun bindFrontCarView() {
        with(frontCarView) {
            findViewById<TextView>(ViewIds.tv_choose_time)
                .run {
                    text = "${frontCarTime}s"
                }
        with(content.findViewById<View>(ViewIds.layout_front_car)) {
            findViewById<SeekBar>(ViewIds.seek_speed)
                .progress = frontCarSpeed
            findViewById<Switch>(ViewIds.sb_warning_status)
                .post {
                    content.findViewById<View>(ViewIds.layout_front_car)
                        .findViewById<Switch>(ViewIds.sb_warning_status)
                        .isChecked = frontCarEnabled
                }

        }
        }
    }

    /**
     * This binds the lane change section. The label is rebuilt in the same count and interval
     * format as the picker's confirm handler.
     */
    private fun bindChangeChannelView() {
        with(changeChannelView) {
            findViewById<TextView>(ViewIds.tv_change_channel_num)
                .run {
                    text = "${changeChannelNum}次  ${changeChannelInterval}S"
                }
        with(content.findViewById<View>(ViewIds.layout_change_channel)) {
            findViewById<SeekBar>(ViewIds.seek_speed)
                .progress = changeChannelSpeed
            findViewById<Switch>(ViewIds.sb_warning_status)
                .post {
                    content.findViewById<View>(ViewIds.layout_change_channel)
                        .findViewById<Switch>(ViewIds.sb_warning_status)
                        .isChecked = changeChannelEnabled
                }

        }
        }
    }
    /**
     * The box's alarm config, handed over by CalibrateFragment after each fetch. Times come in
     * tenths of a second, as saveSettings sends them. Before onCreate its values are bound there.
     */
    fun setAlarmConfig(config: AdasAlarmConfigInfo.AdasAlarmConfig) {
        // The fields are overwritten in place from the config. The time values are divided by ten,
        // the reverse of the multiplication in saveSettings.
        with(config) {
            carSpeedThreshold = alarmSpeed
            laneDeviateEnabled = ldwEnable
            laneDeviateDistance = ldwThreshold
            laneDeviateSpeed = ldwLevelSpeed
            carDistanceEnabled = hmwEnable
            // hmwHt is divided by ten to turn tenths of a second back into seconds.
            carDistanceTime = hmwHt / 10
            carDistanceSpeed = hmwLevelSpeed
            frontCarEnabled = fcwEnable
            frontCarTime = fcwTtc / 10
            frontCarSpeed = fcwLevelSpeed
            peopleCollisionEnabled = pcwEnable
            peopleCollisionTime = pcwTtc / 10
            peopleCollisionSpeed = pcwAlarmSpeed
            changeChannelEnabled = lcEnable
            // The interval comes from lcAlarmInv and the count from lcAlarmCount. saveSettings
            // sends them back in that order.
            changeChannelInterval = lcAlarmInv
            changeChannelNum = lcAlarmCount
            changeChannelSpeed = lcLevelSpeed
        }
        // the same levels as saveSettings derives from the distance
        laneDeviateFrequency = if (laneDeviateDistance <= 300) 0 else if (laneDeviateDistance <= 500) 1 else 2
        // When the fragment is attached, every section is rebound at once. Their order matters
        // only in that the car-speed bar is set last.
        if (isAdded) {
            bindPeopleCollisionView()
            bindLaneDeviateView()
            bindCarDistanceView()
            bindFrontCarView()
            bindChangeChannelView()
            // The threshold is set after the grade speeds. Example: alarmSpeed 40 with
            // ldwLevelSpeed 35 first raises the lane bar to 40 during its bind, and then this
            // progress passes the cap check.
            content.findViewById<SeekBar>(ViewIds.seek_car_speed).progress = carSpeedThreshold
        }
    }

    /**
     * This replaces any earlier callback. Only the latest one is called on cancel, back or a
     * successful save.
     */
    fun setFinishCallback(finish: () -> Unit) {
        finishCallback = finish
    }

    /**
     * Steps run in this order: button listeners, the five section setups (each ending in a bind),
     * then the global car-speed bar. The car-speed listener's cap check reads the grade speeds and
     * enabled flags, which the setups have already bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content.findViewById<Button>(ViewIds.btCancel)
            .setOnClickListener(buttonClickListener)
        content.findViewById<Button>(ViewIds.btSave)
            .setOnClickListener(buttonClickListener)
        content.findViewById<TextView>(ViewIds.tvBack)
            .setOnClickListener(buttonClickListener)
        setupPeopleCollisionView()
        setupLaneDeviateView()
        setupCarDistanceView()
        setupFrontCarView()
        setupChangeChannelView()

        content.findViewById<SeekBar>(ViewIds.seek_car_speed)
            .run {
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, isFromUser: Boolean) {
                        seekBar?.let {
                            // the car speed threshold may not exceed any enabled grade speed
                            var alarmSpeed = it.max
                            // Example: lane deviation enabled at 60 and car distance enabled at
                            // 50, with the rest disabled. A drag to 55 is capped to 50 with a
                            // toast. People collision speed is not part of this cap.
                            if(laneDeviateEnabled) alarmSpeed = alarmSpeed.coerceAtMost(laneDeviateSpeed)
                            if(carDistanceEnabled) alarmSpeed = alarmSpeed.coerceAtMost(carDistanceSpeed)
                            if(frontCarEnabled) alarmSpeed = alarmSpeed.coerceAtMost(frontCarSpeed)
                            if(changeChannelEnabled) alarmSpeed = alarmSpeed.coerceAtMost(changeChannelSpeed)
                            // setProgress re-enters this listener with the capped value, which
                            // takes the else branch and updates the car speed label.
                            if(progress > alarmSpeed) {
                                setProgress(alarmSpeed)
                                carSpeedThreshold = alarmSpeed
                                showToast("行车报警速度阈值不得大于分级报警速度阈值")
                            } else {
                                carSpeedThreshold = progress
                                content.findViewById<TextView>(ViewIds.tv_car_progress_speed)
                                    .run {
                                        updateSpeedLabel(progress, it.max, this)
                                    }

                            }
                        }

                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    }
                })
            }
        // Setting the stored threshold last runs the listener above when the value changes, which
        // fills tv_car_progress_speed and applies the cap.
        content.findViewById<SeekBar>(ViewIds.seek_car_speed)
            .progress = carSpeedThreshold
    }

    /**
     * BaseFragment inflates this layout. The content lookups throughout this class resolve ids
     * inside it.
     */
    override fun getLayoutId(): Int = R.layout.fragment_adas_alarm_set

    /**
     * These are the picker options, shared by all instances.
     */
    companion object {
        /**
         * Times are in seconds. The list includes the 3 s and 2.7 s field defaults.
         */
        private val timeOptions = arrayOf(1f, 1.5f, 2f, 2.7f, 3f, 3.5f, 4f, 5f)
        /**
         * The three entries are indexed 0 to 2 and line up with laneDeviateFrequency and with the
         * 300/500/800 preset distances.
         */
        private val frequencyLabels = arrayOf("高", "中", "低")
        private val channelNumOptions = arrayOf(3, 4, 5, 6, 7, 8, 9, 10)
        private val channelIntervalOptions = arrayOf(30, 40, 50, 60, 70, 80, 90, 100, 110, 120)
    }
}
