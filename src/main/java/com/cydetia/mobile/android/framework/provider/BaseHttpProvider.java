/*
 * Builds and sends HTTP requests for subclasses and returns the response body as a string or a
 * saved file. The GET and POST paths each check connectivity, add the app version, access token
 * and custom ID, attach device and locale headers, and send the request through the client from
 * HttpClientFactory. Both then pass the response to getResData, which decodes the body, stores any
 * JSESSIONID cookie as the session and turns statuses other than 200 and 201 into AppException.
 * GET, POST and download report elapsed time, byte count and a logDesc map to MLogger.http in a
 * finally block. errorCount is static, so repeated authorization errors are counted across all
 * instances.
 */
package com.cydetia.mobile.android.framework.provider;

import android.content.Context;

import com.cydetia.android.base.base64.Base64Util;
import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.android.base.util.DateUtil;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.android.base.util.UUIDUtil;
import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.Exception.MError;
import com.cydetia.mobile.android.framework.Exception.NetWorkNoFoundException;
import com.cydetia.mobile.android.framework.Exception.UnAuthorizedException;
import com.cydetia.mobile.android.framework.model.attach.UploadFile;
import com.cydetia.mobile.android.framework.provider.httpClient.HttpClientFactory;
import com.cydetia.mobile.android.framework.provider.listener.CDNUploadListener;
import com.cydetia.mobile.android.framework.provider.listener.IDownloadListener;
import com.cydetia.mobile.android.tools.GZipUtil;
import com.cydetia.mobile.android.tools.NetworkUtil;
import com.cydetia.mobile.android.tools.PhoneUtil;
import com.cydetia.mobile.android.tools.encrypt.AES02Util;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.mobile.android.tools.net.NetUtil;
import com.cydetia.mobile.android.tools.sdcard.SDCardUtil;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * HttpClient服务框架接口
 */
public abstract class BaseHttpProvider {
    /**
     * TAG.
     */
    private static final String TAG = BaseHttpProvider.class.getSimpleName();

    /**
     * error count.
     */
    static int errorCount = 0;

    /**
     * Context mContext.
     */
    protected Context mContext = null;

    /**
     * The context is kept as given and used by every request for the connectivity check, app
     * version, device ID, locale and the HttpClientFactory lookup.
     */
    public BaseHttpProvider(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * get method
     *
     * @param requestUrl:请求的url地址
     * @return 响应的字符串
     */
    protected String requestGet(String requestUrl) throws AppException {
        // Passes no parameters, so the URL only gains version, access_token and customID.
        return requestGet(requestUrl, null);
    }

    /**
     * get method
     *
     * @param requestUrl:请求的url地址
     * @param params:   参数
     * @return 响应的字符串
     */
    protected String requestGet(String requestUrl, Map<String, ?> params)
            throws AppException {
        // No username or password is given, so no Authorization header is sent.
        return requestGet(requestUrl, params, null, null);
    }

    /**
     * get method
     *
     * @param requestUrl url；
     * @param params:    参数
     * @param username:  用户名
     * @param password:  密码
     * @return 响应的字符串
     */
    public String requestGet(String requestUrl, Map<String, ?> params,
                             String username, String password) throws AppException {
        //网络检测
        if (requestUrl == null
                || !NetUtil.checkNet(mContext)) {
            // A null URL is reported the same way as a missing network, before the timer starts,
            // so MLogger.http is not called in this case.
            throw new NetWorkNoFoundException();
        }
        long startTime = new Date().getTime();
        Map<String, Object> logDesc = new HashMap<String, Object>();
        // isSuccess stays false unless the status is 200 or 201, and requestContext stays null
        // until the request is built, so the finally log still runs after an early failure.
        boolean isSuccess = false;
        String requestContext = null;
        int flow = 0;
        try {
            //构建url
            StringBuilder uriStr = new StringBuilder(requestUrl);
            // version is always the first parameter added, so the separator depends on the
            // caller's URL: "a/b" becomes "a/b?version=…" and "a/b?x=1" becomes
            // "a/b?x=1&version=…".
            if (requestUrl.indexOf("?") != -1) {
                uriStr.append("&version=");
            } else {
                uriStr.append("?version=");
            }
            uriStr.append(PhoneUtil.getAppVersion(mContext));
            if (params != null && params.size() > 0) {
                try {
                    for (Map.Entry<String, ?> entry : params.entrySet()) {
                        //如果是userAgent跳过
                        if (entry.getKey().equalsIgnoreCase("UserAgent")) {
                            continue;
                        }
                        uriStr.append("&").append(entry.getKey()).append("=");
                        // String values are URL-encoded as UTF-8, and a blank string leaves "key="
                        // with no value. Other non-null values are appended unencoded through
                        // their string form, and null values also leave "key=".
                        if (entry.getValue() instanceof String) {
                            if (!StringUtil.isBlank((String) entry.getValue())) {
                                uriStr.append(URLEncoder.encode(
                                        (String) entry.getValue(), "UTF-8"));
                            }
                        } else if (entry.getValue() != null) {
                            uriStr.append(entry.getValue());
                        }
                    }
                } catch (Exception e) {
                    throw new AppException(ErrorCode.e8001, e);
                }
            }
            //如果不是同步且url中没有token
            if (!requestUrl.contains("web/basic/synch")) {
                if (uriStr.indexOf("access_token") == -1) {
                    String token = CacheUserData.getInstance().readToken();
                    //token!=null
                    if (!StringUtil.isEmpty(token)) {
                        //from aes is open validation
                        if (AES02Util.isTokenOpenValidation(mContext)) {
                            try {
                                token = URLEncoder.encode(token, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        uriStr.append("&")
                                .append("access_token")
                                .append("=").append(token);
                    }
                }
            }

            // As with the token, this is a plain text search of the URL, and the custom ID is
            // appended without encoding.
            if (uriStr.indexOf("customID") == -1) {
                String custome = BaseConfiguration.getCustomID(mContext);
                if (StringUtil.isNotBlank(custome)) {
                    uriStr.append("&" + "customID" + "=" + custome);
                }
            }
            // requestUrl is reassigned, so the log lines, logDesc and the client lookup all see
            // the full URL with its parameters.
            requestUrl = uriStr.toString();
            /****************************** header ******************************/
            Logger.D(TAG, "========request heade begin ========");
            Logger.E(TAG, "http URL:" + requestUrl);
            logDesc.put("url", requestUrl);
            Response response;
            try {
                //http client method
                Request.Builder requestBuild = new Request.Builder();
                // The body may come back compressed, which is why getResData reads it through
                // GZipUtil.
                requestBuild.addHeader("Accept-Encoding", "gzip, deflate");
                // header: deviceID:
                if (StringUtil.isNotBlank(NetworkUtil.getDeviceId(mContext))) {
                    requestBuild.addHeader("deviceID",
                            NetworkUtil.getDeviceId(mContext));
                }
                // header: deviceType:
                if (StringUtil.isNotBlank(android.os.Build.MODEL)) {
                    requestBuild.addHeader("deviceType",
                            android.os.Build.MODEL);
                }
                //locale
                String locale = CacheAppData.read(mContext, "language");
                if (StringUtil.isNotBlank(locale))
                    requestBuild.addHeader("locale", locale);
                //header:UserAgent
                if (params != null && params.containsKey("UserAgent")) {
                    // The value is cast to String, so a non-String UserAgent throws here and is
                    // reported below as e8001.
                    requestBuild.addHeader("User-agent", (String) params.get("UserAgent"));
                }
                // Basic authentication needs both values to be non-empty. The text
                // "username:password" is converted with the platform default charset and encoded
                // by Base64Util.
                if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password)) {
                    String userInfo = username + ":" + password;
                    byte[] bytes = userInfo.getBytes();
                    StringBuilder auth = new StringBuilder("Basic ");
                    auth.append(Base64Util.encode(bytes));
                    requestBuild.addHeader("Authorization", auth.toString());
                }
                // Spaces become %20 only in the request itself, so the URL logged above keeps its
                // spaces.
                Request request = requestBuild.url(requestUrl.replace(" ", "%20")).build();
                // The short name reported to MLogger comes from the path of the built request, so
                // it stays null if building fails.
                requestContext = getUrlContext(request.url().uri());
                // The client is chosen for this URL by HttpClientFactory, and execute blocks the
                // calling thread until the response arrives.
                response = HttpClientFactory.getInstance(mContext, requestUrl).newCall(request).execute();
                // For GET, flow counts the declared length of the response body. OkHttp reports -1
                // when that length is unknown, and the value is added as it is.
                flow += response.body().contentLength();
            } catch (Exception e) {
                // A ConnectException maps to e3006 and every other failure to e8001, with the
                // cause attached in both cases.
                if (e instanceof ConnectException) {
                    throw new AppException(ErrorCode.e3006, e);
                }
                throw new AppException(ErrorCode.e8001, e);
            }
            int code = response.code();
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED) {
                isSuccess = true;
            }
            // getResData adds the status, and any parsed error, to logDesc before the finally
            // block logs it.
            return getResData(response, logDesc);
        } finally {
            long endTime = new Date().getTime();//结束时间
            // Runs on a normal return, on an error status and on any thrown exception.
            MLogger.http(mContext, requestContext, endTime - startTime, flow, isSuccess, logDesc);
        }
    }

    /**
     * @param requestUrl url；
     * @return String 字符串
     */
    protected String requestPost(String requestUrl) throws AppException {
        // Goes straight to the string overload, so no access_token, customID or version is added
        // and the body is empty JSON content.
        return requestPost(requestUrl, "", false);
    }

    /**
     * @param requestUrl url；
     * @param params     参数
     * @return String 字符串
     */
    protected String requestPost(String requestUrl,
                                 Map<String, Object> params) {
        // This overload compiles without a throws clause, so AppException must be an unchecked
        // exception.
        return requestPost(requestUrl, params, false);
    }

    /**
     * @param requestUrl          url；
     * @param params              参数
     * @param isDefaultContentType 是否是默认的表单
     * @return String 字符串
     */
    protected String requestPost(String requestUrl, Map<String, Object> params, boolean isDefaultContentType) throws AppException {
        // A non-null map from the caller is changed in place: access_token, customID and version
        // are written into it.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // containsKey checks only that the key exists, so a caller's own value, even null, is
        // kept. Otherwise the stored token is put in even when it is empty.
        if (!params.containsKey("access_token")) {
            params.put("access_token", CacheUserData.getInstance().readToken());
        }
        if (!params.containsKey("customID")) {
            String custome = BaseConfiguration.getCustomID(mContext);
            if (StringUtil.isNotBlank(custome)) {
                params.put("customID", custome);
            }
        }
        // version is always overwritten, unlike the two keys above.
        params.put("version", PhoneUtil.getAppVersion(mContext));
        return requestPost(requestUrl, JSONUtil.toJSON(params), isDefaultContentType);
    }

    /**
     * @param requestUrl url；
     * @return String 字符串
     */
    private String requestPost(String requestUrl, String jsonStr, boolean isDefaultContentType) throws AppException {
        // As in requestGet, a null URL is treated like a missing network and nothing is logged.
        if (requestUrl == null
                || !NetUtil.checkNet(mContext)) {
            throw new NetWorkNoFoundException();
        }
        long startTime = new Date().getTime();
        Map<String, Object> logDesc = new HashMap<String, Object>();
        boolean isSuccess = false;
        String requestContext = null;
        int flow = 0;
        try {
            /****************************** header ******************************/
            Logger.D(TAG, "========request heade begin ========");
            Logger.E(TAG, "http URL:" + requestUrl);
            // Only the URL goes into the log description and the error log; the JSON body is kept
            // out because it carries access_token.
            logDesc.put("url", requestUrl);
            Response response;
            try {
                Request.Builder builder = new Request.Builder();
                builder.addHeader("Accept-Encoding", "gzip, deflate");
                String deviceID = NetworkUtil.getDeviceId(mContext);
                if (StringUtil.isNotBlank(deviceID)) {
                    builder.addHeader("deviceID",
                            NetworkUtil.getDeviceId(mContext));
                }
                String deviceType = android.os.Build.MODEL;
                if (StringUtil.isNotBlank(deviceType)) {
                    builder.addHeader("deviceType",
                            android.os.Build.MODEL);
                }
                //locale
                String locale = CacheAppData.read(mContext, "language");
                if (StringUtil.isNotBlank(locale))
                    builder.addHeader("locale", locale);
                RequestBody body = null;
                /****************************** content ******************************/
                if (StringUtil.isBlank(jsonStr)) {
                    jsonStr = "";
                }
                // The form path parses the JSON back into key/value pairs. Any failure here maps
                // to e2001, which is separate from the e8001 used for transport failures.
                if (isDefaultContentType) {    //form
                    try {
                        FormBody.Builder builder1 = new FormBody.Builder();
                        Map<String, JsonElement> newParams = JSONUtil.parseJSON(jsonStr, new TypeToken<Map<String, JsonElement>>() {
                        }.getType());
                        for (Map.Entry<String, JsonElement> entry : newParams.entrySet()) {
                            // Primitive values are sent as written in the JSON, so an id of 5 is
                            // sent as "5"; other values are sent as their JSON text.
                            JsonElement value = entry.getValue();
                            // A JSON null is not a primitive, so it is sent as the text null.
                            builder1.add(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                        }
                        body = builder1.build();
                    } catch (Exception e) {
                        throw new AppException(ErrorCode.e2001, e);
                    }
                } else {    //json content
                    // The JSON path sends the string unchanged with a UTF-8 JSON media type.
                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    //json
                    body = FormBody.create(mediaType, jsonStr);
                }
                Logger.D(TAG, "========request head end========");
                //http client method
                Request request = builder.url(requestUrl).post(body).build();
                requestContext = getUrlContext(request.url().uri());
                response = HttpClientFactory.getInstance(mContext, requestUrl).newCall(request).execute();
                // For POST, flow counts the length of the request body, whereas GET counts the
                // response.
                flow += request.body().contentLength();
            } catch (Exception e) {
                if (e instanceof ConnectException) {
                    throw new AppException(ErrorCode.e3006, e);
                }
                throw new AppException(ErrorCode.e8001, e);
            }
            int code = response.code();
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED) {
                isSuccess = true;
            }
            return getResData(response, logDesc);
        } finally {
            long endTime = new Date().getTime();//结束时间
            MLogger.http(mContext, requestContext, endTime - startTime, flow, isSuccess, logDesc);
        }
    }

    /**
     * @param response 响应内容.
     * @return json字符串
     * @throws AppException 应用异常
     */
    protected String getResData(Response response, Map<String, Object> logDesc) throws AppException {
        String res = null;
        try {
            // A decode failure is rethrown as e8002, keeping the original exception as its cause.
            res = GZipUtil.decode(response);//字符编码
        } catch (AppException e) {
            throw new AppException(ErrorCode.e8002, e);
        }
        Logger.D(TAG, "========response heade begin ========");
        // OkHttp's toMultimap lower-cases header names, which is why Set-Cookie is matched
        // ignoring case. Only the first value of each header is logged and checked.
        Map<String, List<String>> headerMap = response.headers().toMultimap();//所有响应Header
        Set<Map.Entry<String, List<String>>> headers = headerMap.entrySet();
        String key, v;
        for (Map.Entry<String, List<String>> header : headers) {
            key = header.getKey();
            v = header.getValue().get(0);
            Logger.D(TAG, key + " : " + v);
            //保存请求session
            try {
                if ("Set-Cookie".equalsIgnoreCase(key) && v != null) {
                    // Each cookie attribute is split on "=". For "JSESSIONID=abc; Path=/", the
                    // pair JSESSIONID/abc matches, while " Path" does not because of its leading
                    // space. The match is case-sensitive and needs exactly two parts.
                    String[] vs = v.split(";");
                    String[] js;
                    for (String strV : vs) {
                        js = strV.split("=");
                        if (js.length == 2 && "JSESSIONID".equals(js[0])) {
                            // The session is stored in HttpClientFactory, not in this instance, so
                            // later requests can use it.
                            HttpClientFactory.setSession(js[1]);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        Logger.D(TAG, "========response heade end========");
        Logger.D(TAG, "========response body  begin ========");
        Logger.D(TAG, res);//响应结果
        Logger.D(TAG, "========response body  end========");
        int status = response.code();//请求返回状态
        logDesc.put("status", status);
        if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
            return res;
        } else {
            // For an error status, the body is expected to be an MError JSON object.
            MError error = JSONUtil.parseJSON(res, MError.class);
            logDesc.put("error:", error);
            // If there is no parseable error or error code, the HTTP status is reported with
            // e3000, plus the error stack when one exists.
            if (error == null || error.getErrorCode() == null) {
                throw new AppException(status, ErrorCode.e3000, error != null ? error.getErrorStack() : null);
            } else {
                // Any server error code other than e1003 is passed to the caller unchanged.
                if (ErrorCode.e1003.code() != error.getErrorCode()) {
                    throw new AppException(status, error.getErrorCode(), error.getErrorStack());
                } else {
                    // errorCount is static and is not reset on success. The first three e1003
                    // responses, counted across all providers, throw code 1004. The fourth throws
                    // UnAuthorizedException and resets the count, so the cycle then starts again.
                    if (errorCount < 3) {
                        errorCount++;
                        throw new AppException(status, 1004);
                    } else {
                        errorCount = 0;
                        throw new UnAuthorizedException(status);
                    }
                }
            }
        }
    }

    /**
     * 上传文件
     *
     * @param requestUrl url
     * @param params     上传文件的参数
     * @param file       上传的文件
     * @return json字符串
     */
    public String uploadFile(String requestUrl, Map<String, Object> params, UploadFile file) throws AppException {
        // Unlike GET and POST, upload does no network check, sends no device or locale headers and
        // is not logged to MLogger.
        try {
            MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
            multiBuilder.setType(MultipartBody.FORM);
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            // access_token and version always overwrite any caller values, and the caller's map is
            // changed in place.
            params.put("access_token", CacheUserData.getInstance().readToken());
            params.put("version", PhoneUtil.getAppVersion(mContext));
            for (String key : params.keySet()) {
                Object object = params.get(key);
                // File values are skipped, and every other value is sent through toString, so a
                // null value throws and ends as e8002.
                if (!(object instanceof File)) {
                    multiBuilder.addFormDataPart(key, object.toString());
                }
            }
            // Only the single UploadFile is attached, under its own form name, with its file name
            // and content type.
            RequestBody fileBody = RequestBody.create(MediaType.parse(file.getContentType()), file.getFile());
            multiBuilder.addFormDataPart(file.getFormName(), file.getFile().getName(), fileBody);
            RequestBody requestBody = multiBuilder.build();
            Request requestPostFile = new Request.Builder()
                    .url(requestUrl)
                    .post(requestBody)
                    .build();
            //发送请求
            Response response = HttpClientFactory.getInstance(mContext, requestUrl).newCall(requestPostFile).execute();
            int status = response.code();//请求返回状态
            // The body is read as plain text, without GZipUtil decoding or session cookie
            // handling.
            String res = response.body().string();
            if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
                return res;
            } else {
                // Unlike getResData, there is no e1003 counting here, and an unparseable body
                // throws and is caught below.
                MError error = JSONUtil.parseJSON(res, MError.class);
                throw new AppException(status, error.getErrorCode(), error.getErrorStack());
            }
        } catch (Exception e) {
            // This catch also receives the AppException thrown for error statuses, so that error
            // reaches the caller as the cause of an e8002. Only a ConnectException maps to e3006.
            if (e instanceof ConnectException) {
                throw new AppException(ErrorCode.e3006, e);
            }
            throw new AppException(ErrorCode.e8002, e);
        }
    }

    /**
     * 上传文件到CDN
     */
    public void uploadFileToCDN(String communityID, String uploadToken, String localFilePath, final CDNUploadListener listener) throws AppException {
        // Uploads asynchronously and returns at once, and the result arrives only through the
        // listener. For community c1 and a .jpg file, the storage key is
        // c1/feed/<yyyy/MM/dd>/<uuid>.jpg.
        UploadManager uploadManager = new UploadManager();
        String key = getLocalFilePath(communityID) + UUIDUtil.getUUID();
        // A file with no extension gets a key that is the UUID alone, with no trailing dot.
        if (StringUtil.isNotEmpty(FileUtil.getExt(localFilePath))) {
            key += ("." + FileUtil.getExt(localFilePath));
        }
        uploadManager.put(localFilePath, key, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                // Only a 200 status counts as success, and the hash and key are taken from the
                // JSON response. A missing field throws and is reported through onError instead.
                if (listener != null && responseInfo != null && 200 == responseInfo.statusCode) {
                    try {
                        Map<String, String> data = new HashMap<>();
                        data.put("hash", jsonObject.getString("hash"));
                        data.put("key", jsonObject.getString("key"));
                        listener.onSuccess(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onError();
                    }
                } else if (listener != null) {
                    listener.onError();
                }
            }
        }, null);
    }

    /**
     * 下载文件（失败返回null）
     */
    public File requestFile(String fileUrl, String fileSaveDirPath, String fileName, IDownloadListener downloadLIstener) {
        // Returns null when the SD card is not ready, before the timer starts and without logging.
        if (!SDCardUtil.checkSDCardState()) {
            return null;
        }
        long startTime = new Date().getTime();
        boolean isSuccess = true;
        Map<String, Object> logDesc = new HashMap<String, Object>();
        String requestContext = null;
        int flow = 0;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        // current counts the bytes written so far and is passed to the progress callback.
        int current = 0;
        try {
            Logger.E("downloadFile", fileUrl);
            URL url = new URL(fileUrl);
            requestContext = getUrlContext(url);
            conn = (HttpURLConnection) url.openConnection();
            // Read and connect timeouts are 30 seconds each.
            conn.setReadTimeout(30000);//30秒
            conn.setConnectTimeout(30000);//30秒超时
            conn.setRequestMethod("GET");
            conn.connect();
            int code = conn.getResponseCode();
            // Any other status writes nothing and falls through to return null.
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED) {
                is = conn.getInputStream();//获取输入流
                //获取文件大小
                flow += conn.getContentLength();
                File dir = new File(fileSaveDirPath);
                if (!dir.exists()) {
                    dir.mkdirs();//新建文件夹
                }
                // The data is written to a name ending in _temp, so a file with the final name
                // only appears after the whole stream has been read.
                File file = new File(dir, fileName + "_temp");
                fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int len;
                File f = null;
                if (null != downloadLIstener) {
                    downloadLIstener.downloadStart();
                }
                // The data is copied in chunks of 1024 bytes. Each chunk is flushed and then
                // reported as (bytes so far, total).
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    fos.flush();
                    current += len;
                    if (null != downloadLIstener) {
                        downloadLIstener.downloadProgress(current, flow);
                    }
                }
                // The File for the final name is returned once the stream ends and the rename has
                // been attempted.
                f = new File(dir, fileName);
                if (file != null) {
                    file.renameTo(f);
                }
                if (null != downloadLIstener) {
                    downloadLIstener.downloadEnd();
                }
                return f;
            }
        } catch (Exception e) {
            // Any exception is printed and leads to the null return, and downloadEnd is not
            // called.
            e.printStackTrace();
        } finally {
            // The streams are closed and the connection is disconnected on every path before the
            // request is logged.
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
            long endTime = new Date().getTime();//结束时间
            MLogger.http(mContext, requestContext, endTime - startTime, flow, isSuccess, logDesc);
        }
        return null;
    }

    /**
     * 获取图片本地保存URL
     */
    private String getLocalFilePath(String communityID) {
        // Groups uploads by day: the date is formatted as yyyy/MM/dd, which adds two more
        // directory levels under feed.
        String feedDay = DateUtil.format(DateUtil.currentDate(), "yyyy/MM/dd");
        return communityID + File.separator + "feed" + File.separator + feedDay + File.separator;
    }

    /**
     * 获取URL访问的后缀
     *
     * @param url：URL
     * @return：URL的后缀
     */
    public static String getUrlContext(URL url) {
        // The path prefix is removed with plain text replacement. For example
        // "/cydetia_mobile/mobile/feed/list" becomes "feed/list", but "mobile/" is also removed
        // wherever it appears later in the path.
        return url.getPath().replace("/cydetia_mobile/", "").replace("mobile/", "");
    }

    /**
     * 获取URI访问的后缀
     *
     * @param url：URI
     * @return：URI的后缀
     */
    public static String getUrlContext(URI url) {
        // Does the same replacement as the URL overload. The OkHttp paths pass request.url().uri()
        // to it.
        return url.getPath().replace("/cydetia_mobile/", "").replace("mobile/", "");
    }
}
