/*
 * Builds one shared OkHttpClient with a 100 MiB disk cache, 60-second timeouts, a cookie jar
 * backed by CookiesStore and an interceptor that adds a remembered JSESSIONID. getInstance creates
 * that client on first use, then checks each URL through checkInterUrlCer. That method reads the
 * stored auth info and, when the interface-certificate flag is "true" and the URL or a similar
 * host is listed, registers a bundled certificate asset with SSLFactoryManager. The session id and
 * its timestamp are static state: setSession writes them, and the interceptor reads them through
 * getSession, which stops returning the id 30 minutes after it was set.
 */
package com.cydetia.mobile.android.framework.provider.httpClient;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.mobile.android.framework.model.oauth.MauthInfoBean;
import com.cydetia.mobile.android.framework.provider.SSLFactoryManager;
import com.cydetia.mobile.android.framework.provider.httpClient.cookies.CookiesStore;
import com.cydetia.mobile.android.tools.SpUtil;
import com.cydetia.mobile.android.tools.UrlUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClientFactory {
    /**
     * Shared client built once by createHttpClient; every later configuration starts from it.
     */
    private static OkHttpClient client;

    /**
     * Session id sent as a JSESSIONID cookie header; sessionTime holds the epoch milliseconds when
     * it last changed.
     */
    private static String session;
    private static long sessionTime;

    /**
     * 获取HttpClient
     */
    public static OkHttpClient getInstance(Context cxt, String url) {
        // Fast path only; createHttpClient repeats the null check under a class lock, so
        // concurrent first calls still build a single client.
        if (client == null) {
            HttpClientFactory httpClientFactory = new HttpClientFactory();
            httpClientFactory.createHttpClient();
        }
        //添加证书
        boolean status = checkInterUrlCer(url, cxt);
        // When checkInterUrlCer returns true it has already handed the certificate asset to
        // SSLFactoryManager, so the certificate data read next comes after that registration.
        if (status) {
            List<InputStream> certificates = new ArrayList<InputStream>();
            List<byte[]> certs_data = SSLFactoryManager.getCertificatesData();
            if (certs_data != null && !certs_data.isEmpty()) {
                Iterator<byte[]> certsIt = certs_data.iterator();
                while (certsIt.hasNext()) {
                    // Each stored certificate byte array is wrapped in a fresh stream, so the
                    // bytes can be read again on every call.
                    certificates.add(new ByteArrayInputStream(certsIt.next()));
                }
            }
            SSLSocketFactory sslFactory = SSLFactoryManager.getSocketFactory(certificates);
            if (sslFactory != null) {
                // newBuilder gives a client that shares the pool, cache, interceptors and cookie
                // jar of the shared client but uses this socket factory; the shared client itself
                // is left unchanged.
                return client.newBuilder().sslSocketFactory(sslFactory).build();
            } else {
                client.newBuilder().sslSocketFactory(SSLFactoryManager.getDefaultTrust());
            }
        } else {
            client.newBuilder().sslSocketFactory(SSLFactoryManager.getDefaultTrust());
        }


        // Returned when no custom socket factory was built, so the request uses the default trust
        // set at creation.
        return client;
    }

    /**
     * Returns true only if the URL contains "https", a context is given, the stored auth flag is
     * "true", and the URL is in the stored interface list or has a similar host there.
     */
    private static boolean checkInterUrlCer(String url, Context context) {
        boolean status = false;
        if (url.contains("https") && context != null) {
            MauthInfoBean mauthInfoBean = SpUtil.getMauthInfo(context);

            if (mauthInfoBean != null) {
                MauthInfoBean.AuthBean authBean = mauthInfoBean.getAuth();
                if(authBean!=null)
                {
                	String cerStr = authBean.getOpenInterfaceCer();
                	
                	// equalsIgnoreCase on a literal yields false for a null cerStr, so a missing
                	// flag turns the feature off.
                	boolean useCer =  "true".equalsIgnoreCase(cerStr);
                	
                	if(!StringUtil.isBlank(cerStr)&&useCer)
                	{
                		
                		List<String> urlList = mauthInfoBean.getOpenInterfaceCer();
                        if (urlList != null && urlList.size() > 0) {
                            // An exact string match is tried first; the host comparison runs only
                            // when that fails.
                            status = urlList.contains(url);
                            if (!status) {
                                status = UrlUtil.hasSimilarHost(urlList, url);
                            }
                            if (status) {
                                // Runs on every matching check and opens a new asset stream each
                                // time; getCerInput returns null if the asset cannot be opened.
                                SSLFactoryManager.addCertificate(getCerInput(context, "CFCA_EV_ROOT.cer"));
                            }
                        }
                	}
                }
                
            }

        }

        return status;
    }


    /**
     * An instance method, but it writes the static client under the class lock, so any instance
     * initialises the shared client.
     */
    public void createHttpClient() {
        if (client == null) {
            synchronized (HttpClientFactory.class) {
                if (client == null) {
                    File cacheFile = new File(DJUtil.application().getCacheDir(), "HttpCache");
                    // 1024 * 1024 * 100 = 104,857,600 bytes of disk cache in the "HttpCache"
                    // folder under the app cache directory.
                    Cache cache = new Cache(cacheFile, 1024 * 1024 * 100);

                    client = new OkHttpClient.Builder()
                            .cache(cache)
                            .addInterceptor(mRewriteCacheControlInterceptor)
                            .retryOnConnectionFailure(true)
                            .sslSocketFactory(SSLFactoryManager.getDefaultTrust())
                            .hostnameVerifier(SSLFactoryManager.getDefaultHostnameVerifierTrust())
                            .connectTimeout(60L, TimeUnit.SECONDS)
                            .readTimeout(60L, TimeUnit.SECONDS)
                            .writeTimeout(60L, TimeUnit.SECONDS)
                            .cookieJar(new CookieJar() {
                                @Override
                                public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
                                    // Only responses from URLs containing these two paths are
                                    // saved; cookies from all other responses are dropped.
                                    if (url.toString().contains("web/basic/synch") || url.toString().contains("person/current")) {
                                        CookiesStore iCookiesStore = CookiesStore.getInstance(DJUtil.application());
                                        // The store returns every saved cookie whatever the URL,
                                        // so this saves only when nothing is stored yet; the first
                                        // saved set is kept until CookiesStore.clear runs.
                                        if (iCookiesStore.getCookies(url).size() == 0) {
                                            iCookiesStore.saveCookies(cookies);
                                        }
                                    }
                                }

                                @Override
                                public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
                                    // The set drops duplicate Cookie objects before the list is
                                    // returned to OkHttp.
                                    HashSet<Cookie> requestCookiesSet = new HashSet<>();
                                    requestCookiesSet.addAll(CookiesStore.getInstance(DJUtil.application()).getCookies(url));
                                    ArrayList<Cookie> requestCookiesList = new ArrayList<>();
                                    requestCookiesList.addAll(requestCookiesSet);
                                    return requestCookiesList;
                                }
                            })
                            .build();
                }
            }
        }
    }

    private Interceptor mRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();

            //使用保存的Session到Cookie中
            String JSESSIONID = getSession();
            if (JSESSIONID != null) {
                // The header is added only while getSession returns a value, that is, within 30
                // minutes of the last setSession change.
                request = request.newBuilder().addHeader("Cookie", "JSESSIONID=" + JSESSIONID).build();
            }
            //设置Cache-control
            //拿到进行网络请求后的响应信息Reponse，也就拿到缓存时长；
            Response originalResponse = chain.proceed(request);
            String cacheControl = request.cacheControl().toString();
            return originalResponse.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        }
    };

    public static String getSession() {
        if (session != null) {
            // 1,800,000 ms is 30 minutes, counted from the last change in setSession and not from
            // the last use.
            if (new Date().getTime() - sessionTime <= 1800000L) {
                return session;
            }
        }
        return null;
    }

    public static void setSession(String s) {
    	// s must not be null, since equals is called on it; setting the same id again does not
    	// reset the timestamp.
    	if(!s.equals(session))
    	{
    		session = s;
            sessionTime = new Date().getTime();
    	}

    }

    public static void removeSession() {
        session = null;
        // -1 marks that no session is stored; getSession already returns null because session is
        // null.
        sessionTime = -1;
    }

    /**
     * Returns null if the asset cannot be opened; the exception is only printed.
     */
    public static InputStream getCerInput(Context context, String fileName) {
        InputStream cin = null;
        try {
            cin = context.getAssets().open(fileName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cin;
    }
}
