/*
 * Uploads a list of FileBean entries one at a time on a background thread. The target is either
 * the app's own upload endpoint or, after fetching an upload token, a CDN or the URL carried in
 * that token. Worker code reports each outcome to a Handler as a numeric message (0 no network, 1
 * one file done, 2 upload error, 3 local or network failure), and the Handler turns these into
 * IFileUploadCallback calls. Entries that already have a fileID are not sent again and count as
 * done. A successful upload writes fileID, isSuccess and sometimes key back into the FileBean. The
 * counters are instance fields, so a second call on the same instance while one is running
 * overwrites the first call's state.
 */
package com.cydetia.view.other.component.attach.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.android.base.util.UUIDUtil;
import com.cydetia.mobile.android.framework.provider.listener.CDNUploadListener;
import com.cydetia.mobile.android.tools.PhoneUtil;
import com.cydetia.mobile.esn.model.cdn.MCDNUploadToken;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.view.main.callback.IFileUploadCallback;
import com.cydetia.view.main.model.UploadFileList;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.multimage.util.FileUtil;
import com.cydetia.view.other.component.net.NetUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.exception.FileErrorException;
import com.cydetia.view.other.model.FileBean;
import com.cydetia.view.other.model.FormFile;
import com.cydetia.view.yixincaifu.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文件上传
 */
public class FileUploadService {
    /**
     * Shared by both upload methods; fileNum, isSuccess and currentUploadFilePosition are instance
     * fields and are reset at the start of each upload.
     */
    private Context mContext;
    /**
     * Resolved once in the constructor from the file_upload string resource; only the non-CDN
     * upload uses it.
     */
    private String requestUrl;
    /**
     * Number of entries at the start; the Handler compares it against currentUploadFilePosition to
     * decide when every file has finished.
     */
    private int fileNum = 0;
    /**
     * 是否成功
     */
    private boolean isSuccess = true;
    /**
     * 当前上传文件下标
     */
    private int currentUploadFilePosition = 0;


    /**
     * The context is kept for network checks and the app-version lookup during uploads.
     */
    public FileUploadService(Context context) {
        mContext = context;
        requestUrl = UrlUtil.getRequestUrl(context, R.string.file_upload);
    }

    /**
     * 上传文件
     */
    public void uploadFile(final String uid, final String communityID, final int from, final UploadFileList<FileBean> files, final IFileUploadCallback callback) {
        // fileNum counts every entry; ones that already have a fileID report done at once.
        fileNum = files.size();//要上传的文件个数
        // Cleared by any failure, which stops the worker loop before its next file.
        isSuccess = true;
        currentUploadFilePosition = 0;
        //处理上传状态，上传错误，成功还是失败
        final Handler handler = new Handler() {
            // The Handler is built with no Looper argument, so it binds to the Looper of the
            // thread calling uploadFile; that thread must have a Looper, such as the main thread,
            // and every callback runs there.
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        callback.onNoNetwork(files, "请检查你的网络", true);
                        break;
                    case 1:
                        // Counts finished files, including ones skipped because they already had a
                        // fileID. Example: with three entries where the first already has a
                        // fileID, the loop sends 1 at once, the two uploads send 1 each, the count
                        // reaches 3 and onSuccess fires once.
                        currentUploadFilePosition++;
                        if (currentUploadFilePosition == fileNum) { //说明全部传送好
                            callback.onSuccess(files, true);
                        }
                        break;
                    case 2:
                        // Here msg.obj is the MError from a FileErrorException; the CDN paths can
                        // also send 2 with a null obj.
                        callback.onUploadError(files, msg.obj, true);
                        break;
                    case 3:
                        callback.onLocaleError(files, "网络异常,请稍候再试", true);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        /**
         * 上传文件
         */
        new Thread() {
            public void run() {
                int filePosition = 0;
                // Stops at the first failure: no network sets isSuccess below, and the private
                // upload sets it on any exception, so later files are not attempted and onSuccess
                // is never reached.
                while (isSuccess && filePosition < files.size()) { //files为所有的上传文件，穿过去，逐个上传文件
                    FileBean f = files.get(filePosition);
                    //如果f没有返回的fileID就是还没有上传
                    if (!StringUtil.isNotBlank(f.fileID)) {
                        // Network is checked for each file, so losing it partway through the list
                        // sends message 0 and ends the loop.
                        if (NetUtil.hasNetwork(mContext)) {
                            // Runs synchronously on this worker thread and sends its own 1, 2 or 3
                            // before the loop continues.
                            uploadFile(f, from, communityID, handler);
                        } else {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = null;
                            handler.sendMessage(msg);
                            isSuccess = false;
                        }
                    } else handler.sendEmptyMessage(1); // already sent earlier: counts as done
                    filePosition++;
                }
            }
        }.start();
    }

    /**
     * 上传文件到服务器
     */
    private void uploadFile(FileBean f, int from, String communityID, Handler handler) {
        // Posts the file as a multipart field named file, with from, communityID, the cached
        // access token and the app version. The response must be JSON with a fileID key; a missing
        // key makes getString throw, which is reported as 3.
        try {
            //从f对象中获取
            String file = f.filePath;
            File uploadFile = new File(file);
            FormFile uploadfile = new FormFile("file", uploadFile.getName(), uploadFile, null);
            Map<String, String> params = new HashMap<String, String>();
            params.put("from", "" + from);
            params.put("communityID", communityID);
            params.put("access_token", DJCacheUtil.readToken());
            params.put("version", PhoneUtil.getAppVersion(mContext));

            Message msg = new Message();
            String result = NetUtil.uploadFile(requestUrl, params, uploadfile, mContext);
            JSONObject jso = new JSONObject(result);
            String fileID = jso.getString("fileID");
            // Storing fileID marks the entry as uploaded, so a later call with the same list skips
            // it.
            f.fileID = fileID;
            f.isSuccess = true;
            msg.what = 1;
            handler.sendMessage(msg);

        } catch (Exception e) {
            // FileErrorException carries a server-side MError, passed as msg.obj with code 2; any
            // other exception, including JSON parse failures, becomes code 3 with no payload.
            if (e instanceof FileErrorException) {
                Message msg = new Message();
                FileErrorException fee = (FileErrorException) e;
                MError vo = fee.getErrorVo();
                msg.what = 2;
                msg.obj = vo;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            }
            isSuccess = false;
            e.printStackTrace();
        }
    }


    /**
     * 上传文件到CDN
     */
    public void uploadFileToCDN(final String communityID, final int from, final UploadFileList<FileBean> files, final IFileUploadCallback callback) {
        // Same counting rule as uploadFile.
        fileNum = files.size();//要上传的文件个数
        isSuccess = true;
        currentUploadFilePosition = 0;

        //处理上传状态，上传错误，成功还是失败
        final Handler handler = new Handler() {
            // Same message handling as in uploadFile, bound to the calling thread's Looper in the
            // same way.
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        callback.onNoNetwork(files, "请检查你的网络", true);
                        break;
                    case 1:
                        currentUploadFilePosition++;
                        if (currentUploadFilePosition == fileNum) { //说明全部传送好
                            callback.onSuccess(files, true);
                        }
                        break;
                    case 2:
                        callback.onUploadError(files, msg.obj, true);
                        break;
                    case 3:
                        callback.onLocaleError(files, "网络异常,请稍候再试", true);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        /**
         * 上传文件
         */
        new Thread() {
            // The token is fetched on the worker thread before any file is touched; exceptions
            // there are swallowed and leave the token null.
            public void run() {
                //增加获取token函数，获取为空，报错
                MCDNUploadToken cdnUploadToken = null;
                try {
                    // isAuth is the inverse of files.isPublic, so a non-public list asks for an
                    // authorised token; the token is also stored on the list through
                    // setCdnUploadToken.
                    cdnUploadToken = ProviderFactory.getCDNProvider(mContext).getUploadToken(!(files.isPublic))
                            .getContent();//这句要等他执行完
                    files.setCdnUploadToken(cdnUploadToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null token object or an empty token string reports code 3 and uploads nothing.
                if (cdnUploadToken == null || StringUtil.isEmpty(cdnUploadToken.getToken())) {
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                    isSuccess = false;
                } else {
                    // The token's type selects the route for every file in this call.
                    String type = cdnUploadToken.getType();

                    int filePosition = 0;
                    while (isSuccess && filePosition < files.size()) { //files为所有的上传文件，穿过去，逐个上传文件
                        final FileBean f = files.get(filePosition);
                        //如果f没有返回的fileID就是还没有上传
                        if (!StringUtil.isNotBlank(f.fileID)) {
                            if (NetUtil.hasNetwork(mContext)) {
                                // A type of ccb, compared ignoring case, uploads straight to the
                                // token's upload URL through the private helper; any other or
                                // blank type goes through the file provider with the token string.
                                if (StringUtil.isNotBlank(type) && "ccb".equalsIgnoreCase(type)) {
                                    uploadFile(f, cdnUploadToken.getUploadURL(), handler);
                                } else {
                                    // The outcome comes back through the listener, not a return
                                    // value; onSuccess stores the returned hash as fileID and key
                                    // as key.
                                    ProviderFactory.getFileProvider(mContext).uploadFileToCDN(communityID, cdnUploadToken.getToken(), f.filePath, new CDNUploadListener() {

                                        @Override
                                        public void onSuccess(Map<String, String> data) {
                                            f.fileID = data.get("hash");
                                            f.key = data.get("key");
                                            Message msg = new Message();
                                            f.isSuccess = true;
                                            msg.what = 1;
                                            handler.sendMessage(msg);
                                        }

                                        @Override
                                        public void onError() {
                                            Message msg = new Message();
                                            msg.what = 2;
                                            // Setting isSuccess here stops the loop only for files
                                            // not yet checked when it is set; this path sends code
                                            // 2 with a null obj.
                                            isSuccess = false;
                                            handler.sendMessage(msg);
                                        }
                                    });
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 0;
                                handler.sendMessage(msg);
                                isSuccess = false;
                            }
                        } else handler.sendEmptyMessage(1); // already sent earlier: counts as done
                        filePosition++;
                    }
                }
            }
        }.start();
    }


    /**
     * 上传文件到指定地址
     */
    private void uploadFile(FileBean f, String url, Handler handler) {
        // Names the object with a random UUID plus the file's extension and sends that name as the
        // ObjNm form param. ObjSz carries the file's length in bytes.
        try {
            //从f对象中获取
            String file = f.filePath;
            File uploadFile = new File(file);
            Map<String, String> params = new HashMap<String, String>();

            String objName = UUIDUtil.LongUUID() + "." + FileUtil.getExtensionName(uploadFile.getName());

            params.put("ObjNm", objName);
            params.put("ObjSz", "" + uploadFile.length());

            FormFile uploadfile = new FormFile("file", uploadFile.getName(), uploadFile, null);

            String result = "";
            // Appends with & when the URL already has a query and with ? otherwise. Example: a URL
            // ending in /up becomes /up?ObjNm=<uuid>.jpg, while /up?a=1 becomes
            // /up?a=1&ObjNm=<uuid>.jpg.
            if (url.indexOf("?") != -1) {
                url = url + "&ObjNm=" + objName;
            } else {
                url = url + "?ObjNm=" + objName;
            }
            result = NetUtil.uploadFile(url, params, uploadfile, this.mContext);

            Message msg = new Message();

            // The response's ObjNm becomes both fileID and key. A blank response or a blank ObjNm
            // sends code 2 with a null obj and stops the loop; a missing ObjNm key throws and
            // becomes code 3.
            if (StringUtil.isNotBlank(result)) {
                JSONObject jso = new JSONObject(result);
                String fileID = jso.getString("ObjNm");
                f.fileID = fileID;
                f.key = fileID;

                if (StringUtil.isNotBlank(fileID)) {
                    f.isSuccess = true;
                    msg.what = 1;
                } else {
                    msg.what = 2;
                    isSuccess = false;
                }
            } else {
                msg.what = 2;
                isSuccess = false;
            }
            handler.sendMessage(msg);

        } catch (Exception e) {
            // Same exception mapping as the other upload helper.
            if (e instanceof FileErrorException) {
                Message msg = new Message();
                FileErrorException fee = (FileErrorException) e;
                MError vo = fee.getErrorVo();
                msg.what = 2;
                msg.obj = vo;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            }
            isSuccess = false;
            e.printStackTrace();
        }
    }


}
