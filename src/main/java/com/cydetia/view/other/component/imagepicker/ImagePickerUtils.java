/*
 * Lets a screen get images from the camera, the system gallery or an in-app multi-select page,
 * with an optional system crop step. open shows a two-item dialog that leads to openCapture or
 * openGallery, and each starts an activity through the StartActivityForResultDelegate with a
 * private request code. The host must pass its onActivityResult arguments to onActivityResult
 * here. That method maps each request code to an OnCapturePrepare callback and returns a success,
 * cancel or unknown state. When an ImagePickerOption is set, camera and gallery results start a
 * crop activity, and the cropped file is reported later under the crop request code.
 */
package com.cydetia.view.other.component.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.tools.PermissionUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.sdcard.SDCardUtil;
import com.cydetia.view.other.component.multimage.ui.ImageFolerActivity;
import com.cydetia.view.other.listener.StartActivityForResultDelegate;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.yixincaifu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选取管理类
 */
public class ImagePickerUtils {
    private Context context;
    private StartActivityForResultDelegate iStartFrouResult;
    /**
     * 正在打开的文件
     */
    private File findOpenFile;
    /**
     * The file the camera is told to write into. openCapture sets it, the multi-select page's
     * capturePath extra can replace it, and it is read when TAKE_PICTURE returns.
     */
    private File capturePath;
    private OnCapturePrepare onCapturePrepare;
    /**
     * Null means no crop step. Each open call sets it, so openCapture or openGallery called
     * directly reuse whatever the last open set.
     */
    private ImagePickerOption imagePickerOption;


    /**
     * The single-path method receives camera, gallery and crop results; the list method receives
     * multi-select results and may get null when the result carries no data.
     */
    public interface OnCapturePrepare {
        public void onCapture(String path);

        public void onCapture(List<String> pathList);
    }

    /**
     * 选择图片成功
     */
    public final static int IMAGE_PICKER_SUCCESS = 1;
    /**
     * 选择图片取消
     */
    public final static int IMAGE_PICKER_CANCEL = 2;
    /**
     * 选择图片遇到未知错误
     */
    public final static int IMAGE_PICKER_UNKNOWN = 3;

    /**
     * openCapture casts the context to Activity, so camera capture needs an Activity context.
     */
    public ImagePickerUtils(Context context, StartActivityForResultDelegate iStartFrouResult, OnCapturePrepare onCapturePrepare) {
        this.context = context;
        this.iStartFrouResult = iStartFrouResult;
        this.onCapturePrepare = onCapturePrepare;
    }

    /**
     * 调用系统相机或者系统相册
     *
     * @param imagePickerOption
     */
    public void open(ImagePickerOption imagePickerOption) {
        // Stored before the dialog so onActivityResult can tell whether to crop.
        this.imagePickerOption = imagePickerOption;
        List<String> items = new ArrayList<String>();
        items.add(context.getResources().getString(R.string.btn_take_photo));//"拍照"
        items.add(context.getResources().getString(R.string.btn_album));//"相册"
        DialogUtil.showAlert(context, context.getResources().getString(R.string.btn_operation),//提示
                items, context.getString(R.string.btn_cancel), new DialogUtil.OnDialogItemClickListener() {

                    // Item positions follow the order the items were added: 0 is the camera, 1 the
                    // gallery; any other index does nothing.
                    @Override
                    public void onDialogItemClick(int item) {
                        switch (item) {
                            case 0:
                                openCapture();
                                break;
                            case 1:
                                openGallery();
                                break;
                            default:
                                break;
                        }
                    }
                }, null);
    }

    /**
     * 调用系统相机或者系统相册
     */
    public void open() {
        // A null option turns off the crop step.
        open(null);
    }


    /**
     * 从系统相册中选图
     */
    private void openGallery() {
        // Without usable external storage only a toast is shown and no activity starts.
        if (!SDCardUtil.checkSDCardState()) {
            DJToastUtil.showMessage(context, context.getResources().getString(R.string.text_sd_unusable));
        } else {
			/**
			 * 调用系统的相册
			 */
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            // Picks one image from the external media store; its content URI comes back in data
            // under SELECT_PICTURE.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            iStartFrouResult.startActivityForResult(intent, SELECT_PICTURE);
        }
    }

    public void openGallery(int haveSelectCount) {
        if (!SDCardUtil.checkSDCardState()) {
            DJToastUtil.showMessage(context, context.getResources().getString(R.string.text_sd_unusable));
        } else {
            // The in-app folder page gets the count already chosen under haveSelectedCount. It
            // answers with image_paths, or with capturePath when a photo was taken there.
            Intent intent = new Intent(context, ImageFolerActivity.class);
            intent.putExtra("haveSelectedCount", haveSelectCount);
            iStartFrouResult.startActivityForResult(intent, SELECT_MULTI_PIC);
        }
    }


    /**
     * 调用系统摄像头
     */
    public void openCapture() {
        // Without camera permission nothing starts. The toast asking the user to enable the camera
        // appears only when the system says no rationale should be shown.
        if (PermissionUtil.verifyCameraPermission((Activity) context)) {

            if (!SDCardUtil.checkSDCardState()) {
                DJToastUtil.showMessage(context, context.getResources().getString(R.string.text_sd_unusable));
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			/* 取得相片后返回本畫面 */
                capturePath = FileUtil.findUploadPicture(FileUtil.createPictureName());

                Uri imageUri = null;
                // From Android 7.0, a file URI handed to another app throws
                // FileUriExposedException, so a FileProvider content URI is used and read
                // permission is granted. Its authority is the package name plus .FileProvider and
                // must match the provider declared in the manifest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", capturePath);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    imageUri = Uri.fromFile(capturePath);
                }

                // The camera writes the full image to capturePath, so the result is read from that
                // file rather than from the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                iStartFrouResult.startActivityForResult(intent, TAKE_PICTURE);
            }
        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)) {
                ToastUtil.showMessage(context, context.getString(R.string.prompt_no_camera) + "\n" + context.getString(R.string.prompt_open_camera), Toast.LENGTH_SHORT);
            }
        }
    }


    /**
     * 使用系统摄像头选图
     */
    private static final int TAKE_PICTURE = 8193;
    /**
     * 从系统相册中选取图片
     */
    private static final int SELECT_PICTURE = 8194;
    /**
     * 裁剪图片
     */
    private static final int PHOTO_RESULT = 26;
    /**
     * 从多图选择页面中选取图片
     */
    private static final int SELECT_MULTI_PIC = 8195;

    /**
     * 调用系统摄像头，相册后，对应于返回成功或者失败
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @return 选择图片成功，失败或者取消
     */
    public int onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays UNKNOWN when the request code is none of this class's four, so the host can tell
        // the result was not handled here.
        int processState = IMAGE_PICKER_UNKNOWN;

        // 多图选择页面返回拍照路径时，按拍照结果处理
        if (requestCode == SELECT_MULTI_PIC && data != null && data.hasExtra("capturePath")) {
            // A photo taken from the multi-select page is treated as a camera result. The request
            // code switches to TAKE_PICTURE even if the file is missing, and capturePath is
            // replaced only when the file exists; otherwise the earlier value is used.
            String capturePathStr = data.getStringExtra("capturePath");
            if (StringUtil.isNotEmpty(capturePathStr)) {
                requestCode = TAKE_PICTURE;
                File captureFile = new File(capturePathStr);
                if (captureFile != null && captureFile.exists()) {
                    capturePath = captureFile;
                }
            }
        }

        switch (requestCode) {

            case PHOTO_RESULT:
                if (resultCode == Activity.RESULT_OK) {
                    processState = IMAGE_PICKER_SUCCESS;
                    // findOpenFile is the crop output file chosen when the crop was launched; its
                    // path is reported without checking that the file was written.
                    if (findOpenFile != null && onCapturePrepare != null) {
                        // 裁剪成功,载入头像
                        onCapturePrepare.onCapture(findOpenFile.getAbsolutePath());
                    }
                } else {
                    processState = IMAGE_PICKER_CANCEL;
                }
                break;
            case TAKE_PICTURE:// 调用Android系统返回
                // Cancel is returned when the camera was cancelled or no capture file is known.
                if (resultCode == Activity.RESULT_OK
                        && capturePath != null) {

                    if (imagePickerOption == null) {
                        if (onCapturePrepare != null) {
                            onCapturePrepare.onCapture(capturePath.getAbsolutePath());
                        }
                    } else {
                        /**
                         * 弹出Activity,裁剪选择的头像
                         */
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        Uri sourceUri = null;
                        // Same content URI rule as in openCapture, since the crop activity reads
                        // the captured file.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            sourceUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", capturePath);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            sourceUri = Uri.fromFile(capturePath);
                        }
                        intent.setDataAndType(sourceUri, "image/*");
                        intent.putExtra("crop", "true");// 可裁剪
                        // aspectX aspectY 是宽高的比例
                        intent.putExtra("aspectX", imagePickerOption.getAspectX());
                        intent.putExtra("aspectY", imagePickerOption.getAspectY());
                        // outputX outputY 是裁剪图片宽高
                        intent.putExtra("outputX", imagePickerOption.getOutputX());
                        intent.putExtra("outputY", imagePickerOption.getOutputY());
                        intent.putExtra("scale", true);//设置是否保留比例
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                        intent.putExtra("noFaceDetection", true); //设置是否关闭人脸识别
                        // A new output file is created and kept in findOpenFile so the
                        // PHOTO_RESULT branch can report it.
                        findOpenFile = FileUtil.findOpenFile(FileUtil.createPictureName());
                        Uri imageUri = Uri.fromFile(findOpenFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//保存的地址
                        intent.putExtra("return-data", false);
                        iStartFrouResult.startActivityForResult(intent, PHOTO_RESULT);
                    }
                    // SUCCESS here only means the photo was taken; with cropping, the final path
                    // arrives later through PHOTO_RESULT.
                    processState = IMAGE_PICKER_SUCCESS;
                } else {
                    processState = IMAGE_PICKER_CANCEL;
                }
                break;
            case SELECT_MULTI_PIC:
                if (resultCode == Activity.RESULT_OK) {
                    List<String> listfile = null;

                    // With no data the callback receives a null list.
                    if (data != null) {
                        listfile = data.getStringArrayListExtra("image_paths");
                    }

                    if (onCapturePrepare != null) {
                        onCapturePrepare.onCapture(listfile);
                    }
                    processState = IMAGE_PICKER_SUCCESS;
                } else {
                    processState = IMAGE_PICKER_CANCEL;
                }
                break;
            case SELECT_PICTURE://相册
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            try {
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                // 调用 Android 数据库，得到真实路径
                                Cursor cursor = context.getContentResolver()
                                        .query(selectedImage, null, null, null, null);
                                String picturePath = "";
                                if (cursor == null) {
                                    picturePath = selectedImage.getPath();
                                } else {
                                    cursor.moveToFirst();
                                    int columnIndex = cursor
                                            .getColumnIndex(filePathColumn[0]);
                                    picturePath = cursor.getString(columnIndex);
                                }
                                if (imagePickerOption == null) {
                                    if (onCapturePrepare != null) {
                                        onCapturePrepare.onCapture(picturePath);
                                    }
                                } else {
                                    Intent intent = new Intent("com.android.camera.action.CROP");
                                    // crop为true是设置在开启的intent中设置显示的view可以剪裁
                                    intent.setDataAndType(Uri.fromFile(new File(picturePath)), "image/*");
                                    intent.putExtra("crop", "true");// 可裁剪
                                    // aspectX aspectY 是宽高的比例
                                    intent.putExtra("aspectX", imagePickerOption.getAspectX());
                                    intent.putExtra("aspectY", imagePickerOption.getAspectY());
                                    // outputX outputY 是裁剪图片宽高
                                    intent.putExtra("outputX", imagePickerOption.getOutputX());
                                    intent.putExtra("outputY", imagePickerOption.getOutputY());
                                    intent.putExtra("scale", true);//设置是否保留比例
                                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                                    intent.putExtra("noFaceDetection", true); //设置是否关闭人脸识别
                                    findOpenFile = FileUtil.findOpenFile(FileUtil.createPictureName());
                                    Uri imageUri = Uri.fromFile(findOpenFile);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//保存的地址
                                    intent.putExtra("return-data", false);
                                    iStartFrouResult.startActivityForResult(intent, PHOTO_RESULT);
                                }
                            } catch (Exception e) {
                                // Any failure while resolving the path or starting the crop shows
                                // the choose-failed toast.
                                DJToastUtil.showMessage(context, context.getResources().getString(R.string.text_choose_file_failed));
                                e.printStackTrace();
                            }
                        }
                    }
                    // SUCCESS is returned for every RESULT_OK here, including when data or its URI
                    // is null or the lookup failed.
                    processState = IMAGE_PICKER_SUCCESS;
                } else {
                    processState = IMAGE_PICKER_CANCEL;
                }
                break;
        }

        return processState;
    }
}
