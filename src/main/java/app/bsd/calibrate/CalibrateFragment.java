/*
 * Drives one camera calibration page whose kind is an integer index read from the fragment
 * arguments. It sets the title and hint text, and its start controls either fetch ADAS install
 * points (index 3) or fetch a stream address and open CalibrateShowActivity with it. The
 * activity's result code picks the follow-up view: a DSM config child page, a finish callback to
 * the host, or the in-car alarm-time editor, whose value is posted back to the server. Every
 * server call is a multipart form with Ver and Token parts, and one requestInProgress flag is
 * shared by all of them. ADAS install and alarm settings child fragments are created lazily and
 * swapped inside the flChild frame, which replaces the hint layout while shown.
 */
package app.bsd.calibrate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.belsavel.base.BaseFragment;
import com.google.gson.Gson;
import com.evreza.app.model.AdasAlarmConfigInfo;
import com.evreza.app.model.AdasInstallConfigInfo;
import com.evreza.app.model.DsmRtspRequestInfo;
import com.evreza.app.model.InTheCarParamInfo;
import com.evreza.app.model.RtspInfo;
import com.evreza.app.model.SimpleInfo;
import com.evreza.app.ui.activity.CalibrateShowActivity;
import com.evreza.app.ui.view.WheelPickerDialog;
import com.evreza.totoro.R;

import app.ui.ids.ViewIds;
import app.network.NetworkConfig;
import adas.alarm.settings.AdasAlarmSettingsFragment;
import adas.alarm.settings.AdasInstallFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

public final class CalibrateFragment extends BaseFragment {

    /**
     * Single factory instance; callers create pages through factory.newInstance(index).
     */
    public static final Factory factory = new Factory(null);
    /**
     * Selects the page kind. It stays 0 until onCreate reads the argument, and it indexes
     * titleResIds and hintResIds, which hold entries 0 to 9.
     */
    private int calibrateIndex;
    /**
     * Set before each server call and cleared in its callbacks. requestAdasAlarmInfo,
     * requestInTheCarParam, startCalibrate and saveInTheCarParam return at once while it is true,
     * so a second tap during a request does nothing.
     */
    private boolean requestInProgress;
    /**
     * Both callbacks are nulled in onDestroy, so a late result or cancel tap after that does nothing.
     */
    private Function0<Unit> finishCallback;
    /**
     * Invoked by the cancel button shown for indices 2, 5, 7, 8 and 9; the host sets it through
     * setCancelCallback.
     */
    private Function0<Unit> cancelCallback;
    /**
     * Created on the first getAdasFragment call and reused after that, so its callbacks and
     * install config belong to one instance for this fragment's life.
     */
    private final Lazy adasFragment = LazyKt.lazy(new Function0<AdasInstallFragment>() {
        @Override
        public final AdasInstallFragment invoke() {
            AdasInstallFragment adasInstallFragment = new AdasInstallFragment();
            adasInstallFragment.setFinishCallback(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // Finishing the install page restores the hint layout and hides the child
                    // rather than removing it, so the same lazy instance can be shown again.
                    FrameLayout flChild = getRootView().findViewById(ViewIds.flChild);
                    flChild.setVisibility(View.GONE);
                    LinearLayout linearLayout = getRootView().findViewById(ViewIds.llHint);
                    linearLayout.setVisibility(View.VISIBLE);
                    FragmentTransaction transaction =
                            getChildFragmentManager().beginTransaction();
                    transaction.hide(adasInstallFragment);
                    transaction.commit();
                    return Unit.INSTANCE;
                }
            });
            adasInstallFragment.setBackCallback(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // Going back from the install page fetches alarm settings; on success
                    // requestAdasAlarmInfo swaps this child for the alarm settings fragment.
                    requestAdasAlarmInfo();
                    return Unit.INSTANCE;
                }
            });
            return adasInstallFragment;
        }
    });
    /**
     * Created lazily like adasFragment; requestAdasAlarmInfo hands it each config it fetches.
     */
    private final Lazy alarmSetFragment = LazyKt.lazy(new Function0<AdasAlarmSettingsFragment>() {
        @Override
        public final AdasAlarmSettingsFragment invoke() {
            AdasAlarmSettingsFragment adasAlarmSetFragment = new AdasAlarmSettingsFragment();
            adasAlarmSetFragment.setFinishCallback(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    FrameLayout flChild = getRootView().findViewById(ViewIds.flChild);
                    flChild.setVisibility(View.GONE);
                    LinearLayout linearLayout = getRootView().findViewById(ViewIds.llHint);
                    linearLayout.setVisibility(View.VISIBLE);
                    ((ScrollView) getRootView().findViewById(ViewIds.svCalibrate)).scrollTo(0, 0);
                    FragmentTransaction transaction =
                            getChildFragmentManager().beginTransaction();
                    transaction.hide(adasAlarmSetFragment);
                    transaction.commit();
                    return Unit.INSTANCE;
                }
            });
            return adasAlarmSetFragment;
        }
    });
    /**
     * Always fragment_calibrate, set in the constructor and returned by getLayoutId.
     */
    private final int layoutResId;
    /**
     * Ten entries each, filled in the constructor and indexed by calibrateIndex in onCreate; entry
     * 6 holds -1 instead of a string id.
     */
    private final int[] titleResIds;
    private final int[] hintResIds;
    private final View.OnClickListener commonClickListener;
    /**
     * Emptied by clearViewCache; no entries are put into it in this class.
     */
    private HashMap viewCache;

    /**
     * Fetches ADAS alarm settings and shows them in the alarm settings child page. Network
     * failures and non-200 codes still switch to that page through showCalibrateLayout, but they
     * pass no new config to it.
     */
    private final void requestAdasAlarmInfo() {
        if (this.requestInProgress) {
            return;
        }

        this.requestInProgress = true;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("Ver", "0");
        builder.addFormDataPart("Token", NetworkConfig.getCachedToken().getToken());
        MultipartBody requestBody = builder.build();
        NetworkConfig.getServer().getAdasAlarmInfo(requestBody).enqueue(new Callback<AdasAlarmConfigInfo>() {
            @Override
            public void onFailure(Call<AdasAlarmConfigInfo> call, Throwable t) {
                requestInProgress = false;
                showToast("失败,请检查连接是否断开");
                showCalibrateLayout();
            }

            @Override
            public void onResponse(Call<AdasAlarmConfigInfo> call, Response<AdasAlarmConfigInfo> response) {
                if (response.code() == 200) {
                    AdasAlarmConfigInfo alarmConfigInfo = response.body();
                    // A 200 response with no body throws here.
                    // A non-zero resCode or missing resData only shows the server code and
                    // message; the current page stays.
                    if (alarmConfigInfo.getResCode() != 0 || alarmConfigInfo.getResData() == null) {
                        showToast("resCode = " + alarmConfigInfo.getResCode() + " resMsg = " + alarmConfigInfo.getResMsg());
                    } else {
                        showCalibrateLayout();
                        getAlarmSetFragment().setAlarmConfig(alarmConfigInfo.getResData());
                    }
                } else {
                    showToast("失败,请检查连接是否断开");
                    showCalibrateLayout();
                }

                requestInProgress = false;
            }
        });
    }

    private final AdasAlarmSettingsFragment getAlarmSetFragment() {
        return (AdasAlarmSettingsFragment) this.alarmSetFragment.getValue();
    }

    /**
     * Loads the in-car alarm duration into tvInTheCarAlarmTime; for example, a duration of 5 shows
     * "5". On failure only a toast appears and the text keeps its previous value.
     */
    private final void requestInTheCarParam() {
        if (this.requestInProgress) {
            return;
        }

        this.requestInProgress = true;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("Ver", "0");
        builder.addFormDataPart("Token", NetworkConfig.getCachedToken().getToken());
        MultipartBody requestBody = builder.build();
        NetworkConfig.getServer().getInTheCarParam(requestBody).enqueue(new Callback<InTheCarParamInfo>() {
            @Override
            public void onFailure(Call<InTheCarParamInfo> call, Throwable t) {
                requestInProgress = false;
                showToast("获取车内检测参数失败,请检查连接是否断开");
            }

            @Override
            public void onResponse(Call<InTheCarParamInfo> call, Response<InTheCarParamInfo> response) {
                if (response.code() == 200) {
                    InTheCarParamInfo carParamInfo = response.body();
                    if (carParamInfo.getResCode() != 0 || carParamInfo.getResData() == null) {
                        showToast("getInTheCarParam resCode = " + carParamInfo.getResCode() + " resMsg = " + carParamInfo.getResMsg());
                    } else {
                        TextView textView =
                                getRootView().findViewById(ViewIds.tvInTheCarAlarmTime);
                        textView.setText(String.valueOf(carParamInfo.getResData().getDuration()));
                    }
                } else {
                    showToast("获取车内检测参数失败,请检查连接是否断开");
                }

                requestInProgress = false;
            }
        });
    }

    /**
     * full comes from the stream response's enable flag. When it is true, the hint is hidden and
     * the start button and result image are rebound to launch the prepared intent directly,
     * replacing commonClickListener so later taps skip the stream request. When it is false, only
     * the hint is shown and the listeners stay as they were.
     */
    private final void updateFullHint(boolean full, final Intent intent) {
        TextView textView = getRootView().findViewById(ViewIds.tvFullHint);
        textView.setVisibility(full ? View.GONE : View.VISIBLE);
        if (full) {
            Button button = getRootView().findViewById(ViewIds.btStartSet);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    startActivityForResult(intent, 0);
                }
            });
            ImageView imageView = getRootView().findViewById(ViewIds.ivResult);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    startActivityForResult(intent, 0);
                }
            });
        }
    }

    /**
     * Shown after the in-car alarm time is saved. The time row is hidden, the left button becomes
     * a label with no click action, and the right button returns to the hint layout for another
     * calibration.
     */
    private final void showCalibrateResult() {
        RelativeLayout relativeLayout =
                getRootView().findViewById(ViewIds.rlInTheCarAlarmTime);
        relativeLayout.setVisibility(View.GONE);
        Button leftButton = getRootView().findViewById(ViewIds.btLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(null);
        leftButton.setText(R.string.has_calibrate_success);
        Button rightButton = getRootView().findViewById(ViewIds.btRight);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.re_calibrate);
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                LinearLayout hintLayout =
                        getRootView().findViewById(ViewIds.llHint);
                hintLayout.setVisibility(View.VISIBLE);
                LinearLayout resultLayout =
                        getRootView().findViewById(ViewIds.llResult);
                resultLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Entry point for the start controls and the Wi-Fi listener. The flag is raised here, and
     * requestAdasPointInfo or openCalibrateShow lowers it in its callbacks. For example, index 3
     * asks for install points, while index 0 opens the DSM stream view. With no context, the
     * default branch sends no request.
     */
    private final void startCalibrate(int calibrateIndex) {
        if (this.requestInProgress) {
            return;
        }
        this.requestInProgress = true;
        switch (calibrateIndex) {
            case 3:
                requestAdasPointInfo();
                break;
            default:
                Context context = getContext();
                if (context != null) {
                    openCalibrateShow(context, calibrateIndex);
                    break;
                } else {
                    break;
                }
        }
    }

    /**
     * Called only from startCalibrate, which has already raised requestInProgress, so this method
     * does not check the flag itself.
     */
    private final void requestAdasPointInfo() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("Ver", "0");
        builder.addFormDataPart("Token", NetworkConfig.getCachedToken().getToken());
        MultipartBody requestBody = builder.build();
        NetworkConfig.getServer().getAdasPointInfo(requestBody).enqueue(new Callback<AdasInstallConfigInfo>() {
            @Override
            public void onFailure(Call<AdasInstallConfigInfo> call, Throwable t) {
                requestInProgress = false;
                showToast("失败,请检查连接是否断开");
            }

            @Override
            public void onResponse(Call<AdasInstallConfigInfo> call, Response<AdasInstallConfigInfo> response) {
                if (response.code() == 200) {
                    AdasInstallConfigInfo installConfigInfo = response.body();
                    if (installConfigInfo.getResCode() != 0 || installConfigInfo.getResData() == null) {
                        showToast("resCode = " + installConfigInfo.getResCode() + " resMsg = " + installConfigInfo.getResMsg());
                    } else {
                        FrameLayout frameLayout =
                                getRootView().findViewById(ViewIds.flChild);
                        frameLayout.setVisibility(View.VISIBLE);
                        LinearLayout linearLayout =
                                getRootView().findViewById(ViewIds.llHint);
                        linearLayout.setVisibility(View.GONE);
                        // The alarm settings fragment is passed to hideFragment and the install
                        // fragment to switchFragment. showCalibrateLayout uses the same two calls
                        // with the fragments swapped.
                        hideFragment(getAlarmSetFragment());
                        switchFragment(getAdasFragment(), R.id.flChild);
                        // The config goes to the same lazy instance that switchFragment has just
                        // shown.
                        getAdasFragment().setInstallConfig(installConfigInfo.getResData());
                    }
                } else {
                    showToast("请求失败,请检查连接是否断开");
                }

                requestInProgress = false;
            }
        });
    }

    private final AdasInstallFragment getAdasFragment() {
        return (AdasInstallFragment) this.adasFragment.getValue();
    }

    /**
     * Builds the intent for CalibrateShowActivity, asks the server for the stream that matches the
     * index, and adds the stream address and size to the intent before using it.
     */
    private final void openCalibrateShow(Context context, final int calibrateIndex) {
        final Intent intent = new Intent(context, CalibrateShowActivity.class);
        intent.putExtra("calibrateIndex", calibrateIndex);
        // Params is the JSON of a DsmRtspRequestInfo built with 0; it is the same for every index.
        String config = new Gson().toJson(new DsmRtspRequestInfo(0));
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("Ver", "0");
        builder.addFormDataPart("Token", NetworkConfig.getCachedToken().getToken());
        MultipartBody requestBody = builder.addFormDataPart("Params", config).build();
        Call<RtspInfo> rtspCall;
        // Maps the index to an endpoint. 2 and 64 share the BSD one; 4, 5, 7, 8 and 9 each have
        // their own; 0 and any other value, such as 1 or 3, fall back to the DSM stream.
        if (calibrateIndex != 0) {
            if (calibrateIndex == 2 || calibrateIndex == 64) {
                rtspCall = NetworkConfig.getServer().getBsdUrl(requestBody);
            } else if (calibrateIndex == 4) {
                rtspCall = NetworkConfig.getServer().getInTheCarUrl(requestBody);
            } else if (calibrateIndex == 5) {
                rtspCall = NetworkConfig.getServer().getForwardBsdUrl(requestBody);
            } else if (calibrateIndex == 7) {
                rtspCall = NetworkConfig.getServer().getBackBsdUrl(requestBody);
            } else if (calibrateIndex == 8) {
                rtspCall = NetworkConfig.getServer().getLeftForwardBsdUrl(requestBody);
            } else if (calibrateIndex == 9) {
                rtspCall = NetworkConfig.getServer().getRightForwardBsdUrl(requestBody);
            } else {
                rtspCall = NetworkConfig.getServer().getDsmUrl(requestBody);
            }
        } else {
            rtspCall = NetworkConfig.getServer().getDsmUrl(requestBody);
        }

        rtspCall.enqueue(new Callback<RtspInfo>() {
            @Override
            public void onFailure(Call<RtspInfo> call, Throwable t) {
                requestInProgress = false;
                showToast("失败,请检查连接是否断开");
            }

            @Override
            public void onResponse(Call<RtspInfo> call, Response<RtspInfo> response) {
                if (response.code() == 200) {
                    RtspInfo rtspInfo = response.body();
                    if (rtspInfo.getResCode() != 0 || rtspInfo.getResData() == null) {
                        showToast("resCode = " + rtspInfo.getResCode() + " resMsg = " + rtspInfo.getResMsg());
                    } else {
                        RtspInfo.Rtsp resData = rtspInfo.getResData();
                        // Added to the intent beside calibrateIndex, which was put in before the
                        // request.
                        intent.putExtra("rtspUrl", resData.getRtspUrl());
                        intent.putExtra("width", resData.getWidth());
                        intent.putExtra("height", resData.getHeight());
                        // Index 4 never launches directly here; the enable flag decides whether
                        // the start controls launch the intent. A page left meanwhile opens
                        // nothing.
                        if (calibrateIndex == 4) {
                            updateFullHint(resData.getEnable(), intent);
                        } else if (isAdded()) {
                            startActivityForResult(intent, 0);
                        }
                    }
                } else {
                    showToast("失败,请检查连接是否断开");
                }

                requestInProgress = false;
            }
        });
    }

    /**
     * Posts the chosen in-car alarm time in seconds as JSON in Params. The token comes from
     * getToken here, while the other requests use getCachedToken. A 200 response with a non-zero
     * resCode shows no message and leaves the view as it is.
     */
    private final void saveInTheCarParam(int alarmTime) {
        if (this.requestInProgress) {
            return;
        }
        this.requestInProgress = true;
        String calibrateInfo = new Gson().toJson(new InTheCarParamInfo.InTheCarParam(alarmTime));
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("Ver", "0");
        builder.addFormDataPart("Token", NetworkConfig.getToken().getToken());
        builder.addFormDataPart("Params", calibrateInfo);
        MultipartBody requestBody = builder.build();
        NetworkConfig.getServer().setInTheCarParam(requestBody).enqueue(new Callback<SimpleInfo>() {
            @Override
            public void onFailure(Call<SimpleInfo> call, Throwable t) {
                requestInProgress = false;
                showToast("失败,请检查连接是否断开");
            }

            @Override
            public void onResponse(Call<SimpleInfo> call, Response<SimpleInfo> response) {
                if (response.code() == 200) {
                    SimpleInfo body = response.body();
                    if (body.getResCode() == 0) {
                        showCalibrateResult();
                    }
                } else {
                    showToast("失败,请检查连接是否断开");
                }

                requestInProgress = false;
            }
        });
    }

    /**
     * Switches flChild to the alarm settings page: it hides the hint, scrolls to the top, hides
     * the install child and shows the settings child.
     */
    private final void showCalibrateLayout() {
        FrameLayout frameLayout = getRootView().findViewById(ViewIds.flChild);
        frameLayout.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = getRootView().findViewById(ViewIds.llHint);
        linearLayout.setVisibility(View.GONE);
        ((ScrollView) getRootView().findViewById(ViewIds.svCalibrate)).scrollTo(0, 0);
        hideFragment(getAdasFragment());
        switchFragment(getAlarmSetFragment(), R.id.flChild);
    }

    /**
     * Every CalibrateShowActivity launch uses requestCode 0. A resultCode of -1
     * (Activity.RESULT_OK) ends here, and other result codes are matched against the same numbers
     * as calibrateIndex.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 0 || resultCode == -1) {
            return;
        }
        switch (resultCode) {
            // Result 0 opens the result view with only the right button, which puts a fresh
            // DsmConfigFragment in flChild on each tap; its onFinish brings the result view back.
            case 0:
                LinearLayout dsmHintLayout =
                        getRootView().findViewById(ViewIds.llHint);
                dsmHintLayout.setVisibility(View.GONE);
                LinearLayout dsmResultLayout =
                        getRootView().findViewById(ViewIds.llResult);
                dsmResultLayout.setVisibility(View.VISIBLE);
                Button dsmLeftButton = getRootView().findViewById(ViewIds.btLeft);
                dsmLeftButton.setVisibility(View.GONE);
                Button dsmRightButton = getRootView().findViewById(ViewIds.btRight);
                dsmRightButton.setText(R.string.dsm_config_set);
                dsmRightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        LinearLayout linearLayout =
                                getRootView().findViewById(ViewIds.llResult);
                        linearLayout.setVisibility(View.GONE);
                        FrameLayout frameLayout =
                                getRootView().findViewById(ViewIds.flChild);
                        frameLayout.setVisibility(View.VISIBLE);
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        DsmConfigFragment configFragment = new DsmConfigFragment();
                        configFragment.setOnFinish(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                LinearLayout linearLayout =
                                        getRootView().findViewById(ViewIds.llResult);
                                linearLayout.setVisibility(View.VISIBLE);
                                FrameLayout frameLayout =
                                        getRootView().findViewById(ViewIds.flChild);
                                frameLayout.setVisibility(View.GONE);
                                return Unit.INSTANCE;
                            }
                        });
                        // replace removes whatever child flChild held, including an earlier
                        // DsmConfigFragment.
                        transaction.replace(R.id.flChild, configFragment);
                        transaction.commit();
                    }
                });
                return;
            // Results 2, 7, 8 and 9, like 5 and 64 below, hand control to the host through
            // finishCallback. Nothing happens if none was set or if onDestroy has cleared it.
            case 2:
            case 7:
            case 8:
            case 9:
                if (finishCallback != null) {
                    finishCallback.invoke();
                    return;
                }
                return;
            case 64:
            case 5:
                if (finishCallback != null) {
                    finishCallback.invoke();
                    return;
                }
                return;
            // For result 1, the right button only returns from the result view to the hint layout.
            case 1:
                LinearLayout frsHintLayout =
                        getRootView().findViewById(ViewIds.llHint);
                frsHintLayout.setVisibility(View.GONE);
                LinearLayout frsResultLayout =
                        getRootView().findViewById(ViewIds.llResult);
                frsResultLayout.setVisibility(View.VISIBLE);
                Button frsLeftButton = getRootView().findViewById(ViewIds.btLeft);
                frsLeftButton.setVisibility(View.GONE);
                Button frsRightButton = getRootView().findViewById(ViewIds.btRight);
                frsRightButton.setText(R.string.set_finish);
                frsRightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        LinearLayout hintLayout =
                                getRootView().findViewById(ViewIds.llHint);
                        hintLayout.setVisibility(View.VISIBLE);
                        LinearLayout resultLayout =
                                getRootView().findViewById(ViewIds.llResult);
                        resultLayout.setVisibility(View.GONE);
                    }
                });
                return;
            // Result 4 opens the result view with the alarm time row. The current duration is
            // fetched from the server, and both the time text and the right button get listeners.
            case 4:
                LinearLayout inCarHintLayout =
                        getRootView().findViewById(ViewIds.llHint);
                inCarHintLayout.setVisibility(View.GONE);
                LinearLayout inCarResultLayout =
                        getRootView().findViewById(ViewIds.llResult);
                inCarResultLayout.setVisibility(View.VISIBLE);
                // The reply arrives later on the callback and writes into the same text view that
                // the picker below reads.
                requestInTheCarParam();
                Button inCarLeftButton = getRootView().findViewById(ViewIds.btLeft);
                inCarLeftButton.setVisibility(View.GONE);
                RelativeLayout relativeLayout =
                        getRootView().findViewById(ViewIds.rlInTheCarAlarmTime);
                relativeLayout.setVisibility(View.VISIBLE);
                TextView textView = getRootView().findViewById(ViewIds.tvInTheCarAlarmTime);
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        // Eleven choices: 1 to 10 seconds, and a last item that opens free input.
                        String[] strings =
                                new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "自定义"};
                        FragmentActivity activity = getActivity();
                        Intrinsics.checkNotNull(activity);
                        final WheelPickerDialog<String> wheelPickerDialog =
                                new WheelPickerDialog<String>(activity, strings);
                        TextView textView =
                                getRootView().findViewById(ViewIds.tvInTheCarAlarmTime);
                        // Preselects the shown value. A value not among the items, such as "30"
                        // from custom input, selects the last item instead.
                        int index = ArraysKt.indexOf(strings, textView.getText().toString());
                        if (index == -1) {
                            index = ArraysKt.indexOf(strings, "自定义");
                        }
                        wheelPickerDialog.setSelectedIndex(index);
                        wheelPickerDialog.setTitle("报警时间选择");
                        wheelPickerDialog.setOnConfirmListener(new View.OnClickListener() {

                            @Override
                            public final void onClick(View v) {
                                final String itemText = wheelPickerDialog.getSelectedItem();
                                if ("自定义".equals(itemText)) {
                                    final View inputView = View.inflate(getContext(),
                                            R.layout.dialog_wheel_custom_input_edit, null);
                                    EditText editText =
                                            inputView.findViewById(ViewIds.etInput);
                                    editText.setMaxLines(3);
                                    final AlertDialog dialog =
                                            new AlertDialog.Builder(getContext())
                                                    .setTitle("报警时间")
                                                    .setView(inputView)
                                                    .setNegativeButton("取消", null)
                                                    .setPositiveButton("确定",
                                                            (DialogInterface.OnClickListener) EmptyDialogClickListener.instance).create();
                                    // The positive button's view listener is replaced once the
                                    // dialog is shown, so invalid input keeps the dialog open. The
                                    // empty DialogInterface listener given at build time is there
                                    // so that the button exists.
                                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                                        @Override
                                        public final void onShow(DialogInterface di) {
                                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public final void onClick(View v) {
                                                    // -1 stands for input that failed to parse, so it
                                                    // reaches the "< 0" branch below.
                                                    int data = -1;
                                                    try {
                                                        EditText editText = inputView.findViewById(ViewIds.etInput);
                                                        data = Integer.parseInt(editText.getText().toString());
                                                    } catch (Exception e) {
                                                        // not a number: stays -1 and is reported below
                                                    }

                                                    // The accepted range is 0 to 180. "200" clears the
                                                    // field and shows a toast, non-numeric text leaves
                                                    // -1 and shows the other toast, and "45" sets the
                                                    // time to 45 and closes both dialogs.
                                                    if (data > 180) {
                                                        showToast("最大可输入至180秒，请重新输入");
                                                        EditText editText =
                                                                inputView.findViewById(ViewIds.etInput);
                                                        editText.setText("");
                                                    } else if (data < 0) {
                                                        showToast("请输入报警时间");
                                                    } else {
                                                        TextView textView = getRootView().findViewById(
                                                                ViewIds.tvInTheCarAlarmTime);
                                                        textView.setText(String.valueOf(data));
                                                        dialog.dismiss();
                                                        wheelPickerDialog.dismiss();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    // Clearing these flags and asking for a visible soft input
                                    // lets the keyboard open with the dialog; the field then takes
                                    // focus after show.
                                    Window window = dialog.getWindow();
                                    if (window != null) {
                                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                    }
                                    dialog.show();
                                    EditText textInput = inputView.findViewById(ViewIds.etInput);
                                    textInput.requestFocus();
                                } else {
                                    // A wheel item other than the last is written to the text
                                    // unchanged and closes the picker.
                                    TextView textView =
                                            getRootView().findViewById(ViewIds.tvInTheCarAlarmTime);
                                    textView.setText(itemText);
                                    wheelPickerDialog.dismiss();
                                }
                            }
                        });
                        wheelPickerDialog.show();

                    }
                });
                Button inCarRightButton = getRootView().findViewById(ViewIds.btRight);
                inCarRightButton.setText(R.string.calibrate_finish);
                // Finishing reads the shown seconds; for example, "5" calls saveInTheCarParam(5),
                // and its success switches to showCalibrateResult.
                inCarRightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        TextView textView =
                                getRootView().findViewById(ViewIds.tvInTheCarAlarmTime);
                        int duration = Integer.parseInt(textView.getText().toString());
                        saveInTheCarParam(duration);
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Host hook, invoked from onActivityResult for results 2, 5, 7, 8, 9 and 64.
     */
    public final void setFinishCallback(Function0<Unit> finish) {
        Intrinsics.checkNotNullParameter(finish, "finish");
        this.finishCallback = finish;
    }

    /**
     * Without arguments, the index stays 0 and no views are set up here. With arguments, both
     * start controls first get commonClickListener. Index 3 then adds the ADAS settings button and
     * its own start text, while 2, 5, 7, 8 and 9 add a cancel button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.calibrateIndex = arguments.getInt("calibrateIndex", 0);
            TextView titleView = getRootView().findViewById(ViewIds.tvTitle);
            // Title and hint come from the tables filled in the constructor; for example, index 4
            // shows in_the_car_title and in_the_car_hint.
            titleView.setText(this.titleResIds[this.calibrateIndex]);
            TextView hintView = getRootView().findViewById(ViewIds.tvHint);
            hintView.setText(this.hintResIds[this.calibrateIndex]);

            Button startButton = getRootView().findViewById(ViewIds.btStartSet);
            startButton.setOnClickListener(this.commonClickListener);
            ImageView imageView = getRootView().findViewById(ViewIds.ivResult);
            imageView.setOnClickListener(this.commonClickListener);
            switch (this.calibrateIndex) {
                case 3:
                    // For ADAS, the start button runs install point calibration and this extra
                    // button opens alarm settings; both respect requestInProgress.
                    Button adasSetButton = getRootView().findViewById(ViewIds.btADASSet);
                    adasSetButton.setVisibility(View.VISIBLE);
                    startButton.setText(R.string.demarcate_set);
                    adasSetButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public final void onClick(View view) {
                            requestAdasAlarmInfo();
                        }
                    });
                    return;
                case 2:
                case 5:
                case 7:
                case 8:
                case 9:
                    Button cancelButton = getRootView().findViewById(ViewIds.btCancel);
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public final void onClick(View view) {
                            // The field is read on click, so a callback set after onCreate is used
                            // and one cleared by onDestroy is skipped.
                            Function0<Unit> callback = cancelCallback;
                            if (callback != null) {
                                callback.invoke();
                            }
                        }
                    });
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Host hook for the cancel button.
     */
    public final void setCancelCallback(Function0<Unit> onCancel) {
        Intrinsics.checkNotNullParameter(onCancel, "onCancel");
        this.cancelCallback = onCancel;
    }

    /**
     * The host callbacks are dropped before super.onDestroy(), so this fragment keeps no reference to
     * them afterwards.
     */
    @Override
    public void onDestroy() {
        this.finishCallback = null;
        this.cancelCallback = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the view cache once the view hierarchy is gone.
        clearViewCache();
    }

    /**
     * Only the in-car page (index 4) reacts. When it becomes visible, it shows the hint and
     * registers a Wi-Fi listener: a connection starts calibration through startCalibrate, which
     * for index 4 ends in updateFullHint rather than launching the activity, and a disconnect
     * shows the hint again. When it becomes hidden, the listener is unregistered.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.calibrateIndex == 4) {
            if (isVisibleToUser) {
                TextView textView = getRootView().findViewById(ViewIds.tvFullHint);
                textView.setVisibility(View.VISIBLE);
                registerWifiChangeListener(new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean connected) {
                        if (connected) {
                            Context context = getContext();
                            if (context != null) {
                                // Through the shared flag, as the start button does.
                                startCalibrate(calibrateIndex);
                            }
                        } else {
                            TextView textView = getRootView().findViewById(ViewIds.tvFullHint);
                            textView.setVisibility(View.VISIBLE);
                        }
                        return Unit.INSTANCE;
                    }
                });
            } else {
                unregisterWifiStateChangeReceiver();
            }

        }
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return this.layoutResId;
    }


    /**
     * Creates pages with the index stored in their arguments.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The index is stored in the arguments and read back in onCreate, not passed to the constructor.
         */
        public final CalibrateFragment newInstance(int index) {
            CalibrateFragment calibrateFragment = new CalibrateFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("calibrateIndex", index);
            calibrateFragment.setArguments(bundle);
            return calibrateFragment;
        }
    }

    /**
     * Fills both text tables by index: 0 DSM, 1 FRS, 2 right back BSD, 3 ADAS, 4 in-car, 5 forward
     * BSD, 7 back BSD, 8 left forward and 9 right forward BSD. Indices 5 and 7 to 9 share one
     * hint.
     */
    public CalibrateFragment() {
        this.layoutResId = R.layout.fragment_calibrate;
        titleResIds = new int[10];
        titleResIds[0] = R.string.dsm_title;
        titleResIds[1] = R.string.frs_title;
        titleResIds[2] = R.string.right_back_bsd_title;
        titleResIds[3] = R.string.adas_title;
        titleResIds[4] = R.string.in_the_car_title;
        titleResIds[5] = R.string.forward_bsd_title;
        titleResIds[6] = -1;
        titleResIds[7] = R.string.back_bsd_title;
        titleResIds[8] = R.string.left_forward_bsd_title;
        titleResIds[9] = R.string.right_forward_bsd_title;
        hintResIds = new int[10];
        hintResIds[0] = R.string.dsm_set_hint;
        hintResIds[1] = R.string.frs_set_hint;
        hintResIds[2] = R.string.bsd_set_hint;
        hintResIds[3] = R.string.adas_set_hint;
        hintResIds[4] = R.string.in_the_car_hint;
        hintResIds[5] = R.string.surround_bsd_set_hint;
        hintResIds[6] = -1;
        hintResIds[7] = R.string.surround_bsd_set_hint;
        hintResIds[8] = R.string.surround_bsd_set_hint;
        hintResIds[9] = R.string.surround_bsd_set_hint;
        // Reads the field when clicked, not when built, so it sees the index set later in onCreate.
        this.commonClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startCalibrate(calibrateIndex);
            }

        };
    }


}
