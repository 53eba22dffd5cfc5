/*
 * Gives fragments a shared base whose root view is inflated once from getLayoutId and handed back
 * on every onCreateView. It also provides child fragment hide and show helpers and a Wi-Fi connect
 * or disconnect callback driven by a broadcast receiver. The receiver is created once and reused,
 * so registerWifiChangeListener and unregisterWifiStateChangeReceiver act on the same instance and
 * must be called in that order. A toast helper replaces any toast already showing.
 */
package com.github.belsavel.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

abstract class BaseFragment : Fragment() {

    /**
     * Inflated with no parent on first access, then the same View is returned for the fragment's
     * lifetime, so its state survives onDestroyView and later onCreateView calls.
     */
    private val rootViewLazy = lazy { View.inflate(context, getLayoutId(), null) }
    private var viewCache: HashMap<*, *>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * 获取根视图
     *
     * @return 根视图
     */
    val rootView: View
        get() = rootViewLazy.value

    val content: View
        get() = rootView

    /**
     * 处理软键盘
     */
    private val inputMethodManagerLazy = lazy { context!!.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }

    /**
     * The first read needs the fragment attached, because the lazy block dereferences context with
     * !!. After that, the cached service is returned.
     */
    val inputMethodManager: InputMethodManager
        get() = inputMethodManagerLazy.value

    /**
     * 获取fragment资源文件ID
     *
     * @return fragment的资源文件ID
     */
    abstract fun getLayoutId(): Int

    /**
     * ----------------------------------------------- Fragments ------------------------------------
     */

    /**
     * 隐藏Fragment
     *
     * @param fragment
     */
    fun hideFragment(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        // For a fragment that was never added, the transaction is left uncommitted, so hiding it
        // does nothing.
        if (fragment.isAdded) {
            transaction.hide(fragment)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * 显示Fragment
     *
     * @param fragment
     */
    fun switchFragment(fragment: Fragment, containerId: Int) {
        val transaction = childFragmentManager.beginTransaction()
        // Adding only when not yet added stops repeated calls from adding the fragment twice. show
        // then unhides a fragment hidden by hideFragment.
        if (!fragment.isAdded) {
            transaction.add(containerId, fragment)
        }
        transaction.show(fragment)
        // Lets this run after the host state is saved, but such a change can be lost if the
        // activity is recreated.
        transaction.commitAllowingStateLoss()
    }

    /**
     * ===================Wifi状态变化监听===========================
     **/
    private var lastWifiChangeTime : Long = 0
    private var wifiChangeListener: ((isConnect :Boolean) -> Unit)? = null

    private val wifiStateChangeReceiverLazy = lazy {
        object: BroadcastReceiver(){
            override fun onReceive(context: Context?, intent: Intent) {

                var currentTimeMills :Long

                if(WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.action){
                    //网络状态更改
                    val info = intent.getParcelableExtra<Parcelable>(WifiManager.EXTRA_NETWORK_INFO) as NetworkInfo

                    // Only DISCONNECTED and CONNECTED reach the listener; intermediate states are
                    // ignored.
                    if (info.state == NetworkInfo.State.DISCONNECTED) {
                        wifiChangeListener?.invoke(false)
                    }
                    else if(info.state == NetworkInfo.State.CONNECTED){
                        currentTimeMills = System.currentTimeMillis()
                        // Connect events are debounced: the callback fires only if more than 500
                        // ms, or less than 1 ms, passed since the last connect. lastWifiChangeTime
                        // starts at 0, so the first connect always fires. With connects at 1000
                        // and 1300, the second is dropped. The time is stored either way, so
                        // connects every 300 ms keep being dropped.
                        if ( 1 > (currentTimeMills - lastWifiChangeTime)
                            || (500 < (currentTimeMills - lastWifiChangeTime))){
                            wifiChangeListener?.invoke(true)
                        }

                        lastWifiChangeTime = currentTimeMills
                    }
                }else if("com.evreza.totoro.test" == intent.action){

                    // The custom action reports disconnect when the int extra "test" is 0 or
                    // absent. Otherwise it reports connect, debounced like a real connect and
                    // sharing the same timestamp.
                    if(intent.getIntExtra("test", 0) == 0){
                        wifiChangeListener?.invoke(false)
                    }else{
                        currentTimeMills = System.currentTimeMillis()

                        if ( 1 > (currentTimeMills - lastWifiChangeTime)
                            || (500 < (currentTimeMills - lastWifiChangeTime))){
                            wifiChangeListener?.invoke(true)
                        }

                        lastWifiChangeTime = currentTimeMills
                    }
                }


            }
        }
    }
    private fun getWifiStateChangeReceiver(): BroadcastReceiver = wifiStateChangeReceiverLazy.value

    fun registerWifiChangeListener(onWifiChange : ((isConnect : Boolean) -> Unit)){

        this.wifiChangeListener = onWifiChange
        // 注册网络变化广播接收者，根据不同的网络状态判断当前网络连接状态;
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction("com.evreza.totoro.test")
        // Registered on the application context, so it stays active after the fragment is gone
        // until unregistered. With no context nothing is registered, but the listener is still
        // stored. Other apps can't send to it: not exported, or before API 33 behind this app's
        // signature permission.
        if (Build.VERSION.SDK_INT >= 33) {
            context?.applicationContext?.registerReceiver(getWifiStateChangeReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context?.applicationContext?.registerReceiver(getWifiStateChangeReceiver(), intentFilter, "com.evreza.totoro.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
        }
    }

    fun unregisterWifiStateChangeReceiver(){
        // Must follow a register that had a context, since Android throws IllegalArgumentException
        // for an unregistered receiver. The stored listener is kept.
        context?.applicationContext?.unregisterReceiver(getWifiStateChangeReceiver())
    }

    // 显示一个弹框的toast
    private var toast: Toast? = null

    /**
     * 显示一个Toast
     */
    @SuppressLint("ShowToast")
    @Synchronized fun showToast(show: String) {

        val activity: Activity? = this.activity

        // Nothing is shown while the fragment is detached from an activity.
        if(activity == null){
            return
        }

        if (toast == null) {
            toast = Toast.makeText(activity.applicationContext, show, Toast.LENGTH_SHORT)
        } else {
            // Cancelling the previous toast makes rapid calls show only the latest text instead of
            // queuing them.
            toast?.cancel()
            toast = Toast.makeText(activity.applicationContext, show, Toast.LENGTH_SHORT)
            toast!!.setText(show)
        }
        toast?.show()
    }

}
