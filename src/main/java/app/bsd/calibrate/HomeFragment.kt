/*
 * Drives a phone-to-terminal connection over Wi-Fi: when the Wi-Fi listener reports a connection,
 * the gateway address becomes the terminal host. The code then runs a chain of asynchronous
 * Retrofit calls: basic token, login, server info, an optional web-server upload, and polling
 * until the terminal's server answers. The last step shows its home page in the WebView. Every
 * call is tracked in pendingCalls so pause, Wi-Fi events and dialog buttons can cancel the whole
 * chain. Cancelled callbacks check isCanceled and do not reschedule. Retries, polling and the
 * refresh timeout all go through one Handler, so one removeCallbacksAndMessages(null) clears them
 * together.
 */
package app.bsd.calibrate

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.layout.FileMd5
import app.network.NetworkConfig
import com.github.belsavel.base.BaseFragment
import com.evreza.app.model.LoginInfo
import com.evreza.app.model.ServerInfo
import com.evreza.app.model.SimpleInfo
import com.evreza.app.model.TokenInfo
import com.evreza.totoro.R
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.jetbrains.anko.backgroundColor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream

// fragment_home 的控件
private val View.tvClientState: TextView get() = findViewById(R.id.tvClientState)
private val View.wbHome: WebView get() = findViewById(R.id.wbHome)
private val View.refreshLayout: SwipeRefreshLayout get() = findViewById(R.id.refreshLayout)

class HomeFragment : BaseFragment() {

    // Set true only when the home page is loaded after polling; onResume restarts the chain only
    // while it is false.
    private var connected: Boolean = false

    // Starts true and turns false on every Wi-Fi event. Either dialog button sets it back to true,
    // which stops the 100 ms retries in connectToTerminal and the reconnect in onResume.
    private var dialogCancelled: Boolean = true

    // Shared by both failure paths of waitForServerInit, and reset before polling starts and on
    // success, so the count restarts for each polling round.
    private var retryCount: Int = 0

    // Guards uploadWebServer so a second upload cannot start while one is in flight.
    private var uploading : Boolean = false

    // Each call is added before enqueue and removed in its callback, so the list holds only
    // requests still in flight.
    private val pendingCalls = ArrayList<Call<*>>()

    // Evaluated on first use, so the fragment must be attached; a null context makes the non-null
    // cast throw.
    private val wifiManager : WifiManager by lazy {
        context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }


    // Built with the looper of the thread that constructs the fragment; all delayed retries and
    // refreshTimeout are posted here.
    private val handler = Handler()

    // Built once on first show and not cancelable, so the only way out is one of its two buttons.
    private val wifiDialog : AlertDialog by lazy {
        AlertDialog.Builder(context)
                .setTitle("提示").setMessage("未正确连接到终端设备\n请打开手机的WIFI," +
                        "根据插入终端的USB热点上的标签找到AIDVR名称开头的对应热点\n使用密码12345678连接到网络.\n点击确定将跳转到wifi界面")
                .setNegativeButton("取消") { dialog, _ ->
                    dialogCancelled = true
                    dialog.dismiss()
                    // Cancelled calls reach onFailure with isCanceled true, so none of them
                    // schedule a new attempt.
                    pendingCalls.forEach { it.cancel() }
                    content.tvClientState.text = "未连接"
                    // Also drops any retry already queued by a failure that happened before the
                    // tap.
                    handler.removeCallbacksAndMessages(null)
                }
                .setPositiveButton("确定") { _, _ ->
                    dialogCancelled = true
                    // Stops the chain before opening system Wi-Fi settings; the next Wi-Fi event
                    // restarts it.
                    pendingCalls.forEach { it.cancel() }
                    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }.setCancelable(false)
                .create()
    }


    override fun getLayoutId(): Int = R.layout.fragment_home


    private fun connectToTerminal() {
        // 获取终端的ip地址
        NetworkConfig.setHost(ipToString(wifiManager.dhcpInfo.gateway))
        // Uses the gateway address as the terminal host.
        if (NetworkConfig.getHost().isNotEmpty()) {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("Ver", "0").build()
            // Step one of the chain: a token from the base server, which login then sends.
            val call = NetworkConfig.getBaseServer().getBasicToken(body)
            pendingCalls.add(call)
            call.enqueue(object : Callback<TokenInfo?> {
                override fun onFailure(call: Call<TokenInfo?>, t: Throwable) {
                    //连接不成功,提示
                    if (!call.isCanceled){
                        // Shown on every uncancelled failure, so the user can pick the hotspot
                        // while retries continue.
                        wifiDialog.show()
                    }
                    // Retries every 100 ms until the user taps a dialog button, which sets
                    // dialogCancelled, or until the call is cancelled.
                    if (!dialogCancelled && !call.isCanceled) {
                        handler.postDelayed({
                            // 连接超时重新连接
                            connectToTerminal()
                        }, 100)
                    }
                    pendingCalls.remove(call)
                }

                override fun onResponse(call: Call<TokenInfo?>, response: Response<TokenInfo?>) {
                    val serverResp = response.body()
                    // Success needs HTTP 200, a body and resCode 0; anything else is handled like
                    // a failed connection.
                    if (response.code() == 200 && serverResp != null && serverResp.resCode == 0 ) {
                        if (wifiDialog.isShowing) wifiDialog.dismiss()
                        content.tvClientState.text = "已连接"
                        // Non-null assertion: a success reply with no resData throws here.
                        NetworkConfig.setToken(serverResp.resData!!)
                        login()
                    } else {
                        wifiDialog.show()
                        if (!dialogCancelled) {
                            handler.postDelayed({ connectToTerminal() }, 100)
                        }
                    }
                    pendingCalls.remove(call)

                }
            })
        } else {
            wifiDialog.show()
        }
    }

    // Polls the terminal's own server until it issues a token. That token is stored as the cached
    // token, separate from the base-server token, and the home page is then loaded.
    private fun waitForServerInit() {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("Ver", "0").build()
        val call = NetworkConfig.getServer().getToken(body)
        pendingCalls.add(call)
        call.enqueue(object : Callback<TokenInfo?> {
            override fun onFailure(call: Call<TokenInfo?>, t: Throwable) {
                // A cancelled call leaves the counter alone and schedules nothing.
                if (call.isCanceled) {
                    pendingCalls.remove(call)
                    return
                }
                showToast("终端服务器正在初始化")
                retryCount++
                if (retryCount > 50) {
                    showToast("终端服务器初始化失败,重新上传")
                    retryCount = 0
                    // After 51 straight failures, about five seconds of 100 ms retries plus
                    // request time, the web server is uploaded again.
                    uploadWebServer()
                } else {
                    handler.postDelayed({ waitForServerInit() }, 100)
                }
                pendingCalls.remove(call)
            }

            override fun onResponse(call: Call<TokenInfo?>, response: Response<TokenInfo?>) {
                val serverResp = response.body()
                if (response.code() == 200 && serverResp != null && serverResp.resCode == 0) {
                    retryCount = 0
                    NetworkConfig.setCachedToken(serverResp.resData!!)
                    // Port 80 on the gateway host; the refresh listener reloads the same address.
                    content.wbHome.loadUrl("http://${NetworkConfig.getHost()}:80/html/home.html")
                    content.wbHome.visibility = View.VISIBLE
                    // Pull-to-refresh stays disabled until this first successful load.
                    content.refreshLayout.isEnabled = true
                    connected = true
                } else {
                    showToast("终端服务器正在初始化")
                    retryCount++
                    if (retryCount > 50) {
                        showToast("终端终端服务器初始化失败,重新上传")
                        retryCount = 0
                        uploadWebServer()
                    } else {
                        handler.postDelayed({ waitForServerInit() }, 100)
                    }
                }
                pendingCalls.remove(call)
            }
        })
    }

    // Sends the token from connectToTerminal with fixed credentials; any failure or rejection
    // restarts from the token step rather than retrying login alone.
    private fun login() {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("Ver", "0")
                .addFormDataPart("Token", NetworkConfig.getToken().token)
                .addFormDataPart("Params", "{\"User\":\"YOUR_USER\",\"Password\":\"YOUR_PASSWORD\"}")
                .build()
        val call  = NetworkConfig.getBaseServer().basicLogin(body)
        pendingCalls.add(call)
        call.enqueue(object : Callback<LoginInfo?> {
            override fun onFailure(call: Call<LoginInfo?>, t: Throwable) {
                if (!call.isCanceled) {
                    connectToTerminal()
                }
                pendingCalls.remove(call)
            }

            override fun onResponse(call: Call<LoginInfo?>, response: Response<LoginInfo?>) {
                val serverResp = response.body()
                if (response.code() == 200 && serverResp != null && serverResp.resCode == 0) {
                    NetworkConfig.setLogin(serverResp.resData!!)
                    fetchServerInfo()
                } else {
                    connectToTerminal()
                }
                pendingCalls.remove(call)
            }
        })
    }

    // Reads the int low byte first, so gateway 0x0101A8C0 gives 192.168.1.1.
    private fun ipToString(ip: Int): String {
        return "${ip and 0xFF}.${ip shr 8 and 0xFF}.${ip shr 16 and 0xFF}.${ip shr 24 and 0xFF}"
    }

    // Decides the branch: if the terminal reports no installed component it uploads one, otherwise
    // it resets retryCount and starts polling.
    private fun fetchServerInfo() {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("Ver", "0")
                .addFormDataPart("Token", NetworkConfig.getToken().token)
                .build()
        val call = NetworkConfig.getBaseServer().getBasicServerInfo(body)
        pendingCalls.add(call)
        call.enqueue(object : Callback<ServerInfo?> {
            override fun onFailure(call: Call<ServerInfo?>, t: Throwable) {
                if (!call.isCanceled) {
                    connectToTerminal()
                }
                pendingCalls.remove(call)
            }

            override fun onResponse(call: Call<ServerInfo?>, response: Response<ServerInfo?>) {
                //解析数据
                if (response.code() == 200) {
                    // Non-null assertion: a 200 reply with an empty body throws instead of
                    // reconnecting.
                    val serverResp = response.body()!!
                    if (serverResp.resCode == 0 && serverResp.resData != null) {
                        if (!serverResp.resData!!.componentExist) {
                            uploadWebServer()
                        } else {
                            retryCount = 0
                            waitForServerInit()
                        }
                    } else {
                        connectToTerminal()
                    }
                } else {
                    connectToTerminal()
                }
                pendingCalls.remove(call)
            }

        })

    }

    // Copies the bundled archive into internal storage, then sends it with its MD5 in the Params
    // JSON. Whatever the result, it restarts the chain, which ends in polling if the terminal now
    // reports the component.
    private fun uploadWebServer() {
        // Does nothing while the fragment has no context.
        context?.let { ctx ->
            if (uploading) return
            showToast("开始上传")
            uploading = true
            //先复制附带的web server文件到手机内部存储
            val inputStream = ctx.assets.open("websrv.tar")
            // Overwrites any earlier copy, so the MD5 always matches the bytes sent.
            val path = "${ctx.filesDir.absolutePath}/websrv.tar"
            val fileOutputStream = FileOutputStream(path)
            inputStream.copyTo(fileOutputStream)
            inputStream.close()
            fileOutputStream.close()

            val file = File(path)
            // The file is streamed from disk when the request body is written.
            val fileBody = file.asRequestBody("application/octet-stream".toMediaTypeOrNull())

            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("Ver", "0")
                    .addFormDataPart("Token", NetworkConfig.getToken().token)
                    .addFormDataPart("Params", "{\"MD5\":\"${FileMd5.computeMd5(file)}\"}")
                    .addFormDataPart("File", "websrv.tar.gz", fileBody)
                    .build()

            val call = NetworkConfig.getBaseServer().uploadServer(body)
            pendingCalls.add(call)
            call.enqueue(object : Callback<SimpleInfo?> {
                override fun onFailure(call: Call<SimpleInfo?>, t: Throwable) {
                    showToast("上传失败")
                    // Cleared before reconnecting so a later pass through fetchServerInfo can
                    // upload again.
                    uploading = false
                    if (!call.isCanceled) {
                        connectToTerminal()
                    }
                    pendingCalls.remove(call)
                }

                override fun onResponse(call: Call<SimpleInfo?>, response: Response<SimpleInfo?>) {
                    if (response.code() == 200 && response.body()?.resCode == 0) {
                        showToast("上传结束")
                    }
                    // The chain restarts even after a failed upload; server info then decides
                    // whether to upload again or start polling.
                    connectToTerminal()
                    pendingCalls.remove(call)
                    // Reset only after the restart is queued; the new chain is asynchronous and
                    // cannot reach uploadWebServer before this line runs.
                    uploading = false
                }
            })

        }
    }

    // Sets up the WebView, pull-to-refresh and the Wi-Fi listener; the listener starts the
    // connection chain.
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        content.wbHome.backgroundColor = Color.TRANSPARENT
        // With a transparent background the page draws over the fragment's own background.
        content.wbHome.background.alpha = 0
        // Cache is off, so each refresh fetches the page from the terminal again.
        content.wbHome.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        content.wbHome.isHorizontalScrollBarEnabled = false
        content.wbHome.isVerticalScrollBarEnabled = false

        content.wbHome.settings.run {
            javaScriptEnabled = true
            allowContentAccess = true
            builtInZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }


        content.refreshLayout.run {
            setEnabled(false)
            setColorSchemeColors(this@HomeFragment.resources.getColor(R.color.colorPrimary))
            setOnRefreshListener {
                content.wbHome.visibility = View.VISIBLE
                content.wbHome.loadUrl("http://${NetworkConfig.getHost()}:80/html/home.html")
                // If no page finishes within 6000 ms, refreshTimeout stops the spinner and hides
                // the page.
                this@HomeFragment.handler.postDelayed(refreshTimeout, 6000)
            }
        }

        content.wbHome.run {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Cancels the pending refreshTimeout for any finished page, including the
                    // first load from polling.
                    this@HomeFragment.handler.removeCallbacks(refreshTimeout)
                    if (content.refreshLayout.isRefreshing) {
                        content.refreshLayout.isRefreshing = false
                    }
                }
            }
        }

        registerWifiChangeListener {
            // Re-enables retries for this new connection attempt.
            dialogCancelled = false
            // Drops retries and timeouts queued for the previous network.
            handler.removeCallbacksAndMessages(null)
            if (it) {
                content.tvClientState.text = "连接中..."
                if (wifiDialog.isShowing) wifiDialog.dismiss()
                // A request still pending from before would run a second flow beside this one.
                pendingCalls.forEach { call -> call.cancel() }
                connectToTerminal()
            } else {
                // Clears both tokens with empty values so no request sends a stale token after the
                // network drops.
                NetworkConfig.setCachedToken(TokenInfo.Token(0,"", "", 0))
                NetworkConfig.setToken(TokenInfo.Token(0,"", "", 0))
                connected = false
                content.wbHome.visibility = View.GONE
                content.tvClientState.text = "未连接"
                content.refreshLayout.isEnabled = false
                // Asks the user to reconnect; retries stay enabled until a dialog button is
                // tapped.
                wifiDialog.show()
            }
        }

    }

    override fun onPause() {
        // Cancels everything in flight so no callback restarts the chain while the fragment is
        // paused.
        pendingCalls.forEach { it.cancel() }
        wifiDialog.dismiss()
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onDestroyView() {
        // Paired with the registration in onCreate.
        unregisterWifiStateChangeReceiver()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Resumes only if the user has not tapped a dialog button since the last Wi-Fi event.
        if (!dialogCancelled) {
            if (!wifiManager.isWifiEnabled) {
                if (!wifiDialog.isShowing) wifiDialog.show()
                return
            }
            // A terminal that already showed its page is not contacted again.
            if (!connected) {
                content.wbHome.visibility = View.GONE
                content.tvClientState.text = "连接中..."
                if (wifiDialog.isShowing) wifiDialog.dismiss()
                connectToTerminal()
            }
        }
    }

    // Created with the fragment, before onCreate, so the refresh listener can post it and the page
    // callback can remove it.
    private val refreshTimeout = Runnable {
        content.refreshLayout.isRefreshing = false
        content.wbHome.visibility = View.GONE
        showToast("首页刷新失败,请确认连接是否正常")
    }
}
