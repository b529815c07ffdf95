/*
 * Configures app-wide libraries once per process. A static block sets the default pull-to-refresh
 * header, footer and auto-load-more before any refresh layout is created. onCreate then records
 * the singleton, sets screen adaptation, builds the shared HTTP client with common headers and
 * parameters, installs the global RxJava error handler, configures fragment navigation, and turns
 * logging off. Analytics and crash reporting start only when initSdks is called. buildHeaders
 * signs requests with the token and salt stored in SPUtils.
 */
package com.dratavel.galleren.base;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.AliHaConfig;
import com.alibaba.ha.adapter.Plugin;
import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.config.AppConfig;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import androidx.core.content.ContextCompat;

import io.reactivex.plugins.RxJavaPlugins;

import app.base.ActivityStackApplication;
import app.constant.TimeConstants;
import app.net.ResponseDecryptInterceptor;
import app.cache.CryptoHelper;
import app.cache.Md5Util;
import app.cache.ToastUtils;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import me.jessyan.autosize.AutoSizeConfig;
import me.yokeyword.fragmentation.Fragmentation;

import okhttp3.OkHttpClient;

public class BaseApplication extends ActivityStackApplication {
    /**
     * Assigned at the start of onCreate; getInstance returns null before that.
     */
    public static BaseApplication instance;

    static {
        // Static registration runs once, when the class loads, so every SmartRefreshLayout uses
        // these defaults unless overridden.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.md_theme_red, android.R.color.white);
            return new MaterialHeader(context).setColorSchemeColors(ContextCompat.getColor(context, R.color.md_theme_red));
        });
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> layout.setEnableAutoLoadMore(true));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public final void initAnalytics() {
        MANService manService = MANServiceProvider.getService();
        String channel;
        // Maps the configured channel id to a display label; ids not listed get the generic label.
        switch (AppConfig.INSTANCE.getChannelId()) {
            case AppConfig.Channel_Xiaomi:
                channel = "小米";
                break;
            case AppConfig.Channel_Huawei:
                channel = "华为";
                break;
            case AppConfig.Channel_Oppo:
                channel = "oppo";
                break;
            case AppConfig.Channel_Vivo:
                channel = "vivo";
                break;
            default:
                channel = "通用";
                break;
        }
        // The channel is set before init so it is included from the start.
        manService.getMANAnalytics().setChannel(channel);
        manService.getMANAnalytics().init(this, getApplicationContext());
        manService.getMANAnalytics().setAppVersion(AppUtils.getAppVersionName());
        // 阿里崩溃上报
        AliHaConfig config = new AliHaConfig();
        config.appKey = "YOUR_APP_KEY";
        config.appSecret = "YOUR_APP_SECRET";
        config.application = this;
        config.context = getApplicationContext();
        config.appVersion = AppUtils.getAppVersionName();
        // Crash reports carry the same channel label and version name as analytics.
        config.channel = channel;
        config.isAliyunos = false;// 是否是Aliyun
        config.userNick = null;// 用户昵称
        // The crash plugin is added before start so it is active once the adapter runs.
        AliHaAdapter.getInstance().addPlugin(Plugin.crashreporter);// 崩溃上报插件
        AliHaAdapter.getInstance().start(config);// 初始化SDK
    }

    /**
     * onCreate does not call this, so analytics and crash reporting stay off until some caller
     * invokes it.
     */
    public void initSdks() {
        initAnalytics();
    }

    public final void initHttp() {
        // Headers are built once, with empty content and the current time. The ts, sign and token
        // sent as common headers are therefore those of startup; a token saved later is not
        // included.
        HttpHeaders headers = buildHeaders("", String.valueOf(System.currentTimeMillis()));
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setColorLevel(Level.SEVERE);
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        // Application interceptors wrap in the order added, so this logger sees responses after
        // ResponseDecryptInterceptor has handled them.
        builder.addInterceptor(loggingInterceptor);
        builder.addInterceptor(new ResponseDecryptInterceptor());
        // 全局的读取超时时间
        builder.readTimeout(TimeConstants.HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
        // 全局的写入超时时间
        builder.writeTimeout(TimeConstants.HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
        // 全局的连接超时时间
        builder.connectTimeout(TimeConstants.HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
        //自动管理cookie
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));

        HttpParams httpParams = new HttpParams();
        String channelId;
        // The manifest "channel" meta-data picks the channel_id parameter; unrecognised values
        // fall back to Channel_Common.
        switch (MetaDataUtils.getMetaDataInApp("channel")) {
            case "xiaomi":
                channelId = AppConfig.Channel_Xiaomi;
                break;
            case "huawei":
                channelId = AppConfig.Channel_Huawei;
                break;
            case "oppo":
                channelId = AppConfig.Channel_Oppo;
                break;
            case "vivo":
                channelId = AppConfig.Channel_Vivo;
                break;
            default:
                channelId = AppConfig.Channel_Common;
                break;
        }
        // These parameters are attached to every request sent through OkGo.
        httpParams.put("proj_id", "6");
        httpParams.put("client_id", "37");
        httpParams.put("channel_id", channelId);
        httpParams.put("os_ver", 1);

        // 初始化网络库
        OkGo okGo = OkGo.getInstance();
        okGo.init(this);
        okGo.setOkHttpClient(builder.build());
        okGo.addCommonHeaders(headers);
        okGo.addCommonParams(httpParams);
        // A failed request is retried once by OkGo, on top of OkHttp's connection-failure retry.
        okGo.setRetryCount(1);
    }

    public final void initRxErrorHandler() {
        //初始化内置错误处理
        RxJavaPlugins.setErrorHandler(throwable -> {
            System.out.println(throwable);
            ToastUtils.INSTANCE.showError("系统错误");
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code run by the later initializers can already use getInstance.
        instance = this;
        getApplicationContext();
        // Screens scale by height against a 720dp design, and the system font scale is ignored.
        AutoSizeConfig.getInstance()
                .setCustomFragment(true)
                .setBaseOnWidth(false)
                .setExcludeFontScale(true)
                .setDesignHeightInDp(720);
        initHttp();
        initRxErrorHandler();
        Fragmentation.FragmentationBuilder builder = Fragmentation.builder();
        builder.stackViewMode(2);
        builder.debug(false);
        builder.install();
        // 日志配置
        LogUtils.Config logConfig = LogUtils.getConfig();
        // Both switches off silence LogUtils output.
        logConfig.setLogSwitch(false);
        logConfig.setConsoleSwitch(false);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees Glide's in-memory image cache when the system is short on memory.
        Glide.get(this).clearMemory();
    }

    /**
     * 构建请求头
     */
    public HttpHeaders buildHeaders(String content, String ts) {
        // SPUtils returns an empty string for keys never saved, so before login the token header
        // is empty.
        String token = SPUtils.getInstance().getString("app_token_info");
        String salt = SPUtils.getInstance().getString("app_pass_info");
        HttpHeaders headers = new HttpHeaders();
        headers.put("dratavel-token", token);
        headers.put("dratavel-ts", ts);
        // sign = sha1Hex(token + salt + md5Short(constant + ts) + content with newlines removed).
        // For example, content "a\nb" contributes "ab".
        headers.put("dratavel-sign", CryptoHelper.sha1Hex(token + salt + Md5Util.md5Short("YOUR_SIGN_SALT" + ts) + content.replace("\n", "")));
        return headers;
    }

}
