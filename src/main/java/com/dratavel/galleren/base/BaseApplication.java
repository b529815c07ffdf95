package com.dratavel.galleren.base;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.AliHaConfig;
import com.alibaba.ha.adapter.Plugin;
import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.config.AppConfig;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import d.h.b.b_2;

import h.j.a.a.o_2;
import h.j.a.a.p_2;
import h.j.a.a.t;
import h.k.a.c_2;

import app.base.ActivityStackApplication;
import app.constant.TimeConstants;
import app.net.ResponseDecryptInterceptor;
import app.cache.CryptoHelper;
import app.cache.Md5Util;
import app.cache.ToastUtils;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import me.jessyan.autosize.AutoSizeConfig;

import okhttp3.OkHttpClient;

public class BaseApplication extends ActivityStackApplication {
    public static BaseApplication instance;

    static {
        // Static defaults, set when the class loads, before any SmartRefreshLayout is created.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.a(R.color.md_theme_red, android.R.color.white);
            return new MaterialHeader(context).setColorSchemeColors(b_2.a(context, R.color.md_theme_red));
        });
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> layout.a(true));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    /**
     * Null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    public final void initAnalytics() {
        MANService manService = MANServiceProvider.getService();
        String channel;
        // Channel ids 21–24 map to named labels and anything else to the generic label. A null id
        // throws NullPointerException from the string switch. The same label goes to the crash
        // reporter.
        switch (AppConfig.INSTANCE.getChannelId()) {
            case "23":
                channel = "小米";
                break;
            case "24":
                channel = "华为";
                break;
            case "21":
                channel = "oppo";
                break;
            case "22":
                channel = "vivo";
                break;
            default:
                channel = "通用";
                break;
        }
        manService.getMANAnalytics().setChannel(channel);
        manService.getMANAnalytics().init(this, getApplicationContext());
        manService.getMANAnalytics().setAppVersion(h.j.a.a.b_2.d());
        // 阿里崩溃上报
        AliHaConfig config = new AliHaConfig();
        config.appKey = "YOUR_APP_KEY";
        config.appSecret = "YOUR_APP_SECRET";
        config.application = this;
        config.context = getApplicationContext();
        config.appVersion = h.j.a.a.b_2.d();
        config.channel = channel;
        config.isAliyunos = false;// 是否是Aliyun
        config.userNick = null;// 用户昵称
        AliHaAdapter.getInstance().addPlugin(Plugin.crashreporter);// 崩溃上报插件
        AliHaAdapter.getInstance().start(config);// 初始化SDK
    }

    public void initSdks() {
        initAnalytics();
    }

    public final void initHttp() {
        // Built once at startup with the token, salt and timestamp read at this moment.
        HttpHeaders headers = buildHeaders("", String.valueOf(System.currentTimeMillis()));
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.a(Level.SEVERE);
        loggingInterceptor.a(HttpLoggingInterceptor.Level.BODY);
        // Interceptors run in the order added. Logging is outermost, so it sees requests before
        // ResponseDecryptInterceptor and responses after it. Level BODY logs full bodies.
        builder.addInterceptor(loggingInterceptor);
        builder.addInterceptor(new ResponseDecryptInterceptor());
        // 全局的读取超时时间
        builder.readTimeout(TimeConstants.HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
        // 全局的写入超时时间
        builder.writeTimeout(TimeConstants.HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
        // 全局的连接超时时间
        builder.connectTimeout(TimeConstants.HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
        //自动管理cookie
        builder.cookieJar(new h.x.a.f.a_2(new h.x.a.f.b.b_2(this)));

        HttpParams httpParams = new HttpParams();
        String channelId;
        // Produces the ids that initAnalytics switches on. The default "19" gets the generic label
        // there. A null channel value throws NullPointerException.
        switch (p_2.a("channel")) {
            case "xiaomi":
                channelId = "23";
                break;
            case "huawei":
                channelId = "24";
                break;
            case "oppo":
                channelId = "21";
                break;
            case "vivo":
                channelId = "22";
                break;
            default:
                channelId = "19";
                break;
        }
        httpParams.put("proj_id", "6");
        httpParams.put("client_id", "37");
        httpParams.put("channel_id", channelId);
        httpParams.put("os_ver", 1);

        // 初始化网络库
        h.x.a.a_2 okGo = h.x.a.a_2.i();
        okGo.a(this);
        okGo.a(builder.build());
        okGo.a(headers);
        okGo.a(httpParams);
        okGo.a(1);
    }

    public final void initRxErrorHandler() {
        //初始化内置错误处理
        j.a.c0.a_2.a(throwable -> {
            // Every throwable is printed to stdout, and the user only sees a generic error toast.
            System.out.println(throwable);
            ToastUtils.INSTANCE.showError("系统错误");
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so any code in the steps below can already use getInstance().
        instance = this;
        getApplicationContext();
        // Sizing is based on a 720dp design height rather than width, and ignores the system font
        // scale.
        AutoSizeConfig.getInstance()
                .setCustomFragment(true)
                .setBaseOnWidth(false)
                .setExcludeFontScale(true)
                .setDesignHeightInDp(720);
        initHttp();
        initRxErrorHandler();
        n.a.a.a_2.a_3 builder = n.a.a.a_2.c();
        builder.a(2);
        builder.a(false);
        builder.a();
        // 日志配置
        o_2.d_2 logConfig = o_2.e();
        logConfig.b(false);
        logConfig.a(false);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        c_2.b(this).a();
    }

    /**
     * 构建请求头
     */
    public HttpHeaders buildHeaders(String content, String ts) {
        String token = t.b().c("app_token_info");
        String salt = t.b().c("app_pass_info");
        HttpHeaders headers = new HttpHeaders();
        // Sign = sha1Hex(token + salt + md5Short(sign salt + ts) + content with newlines removed).
        // Content "a\nb" is signed as "ab", so newlines in the body never change the sign.
        headers.put("dratavel-token", token);
        headers.put("dratavel-ts", ts);
        headers.put("dratavel-sign", CryptoHelper.sha1Hex(token + salt + Md5Util.md5Short("YOUR_SIGN_SALT" + ts) + content.replace("\n", "")));
        return headers;
    }

}
