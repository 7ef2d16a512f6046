/*
 * Bottom sheet that gets one picture from the camera or the system gallery, optionally crops it to
 * a square, and hands the resulting File to a PicturePickListener. Button taps run startCamera,
 * after asking for the camera permission if it is missing, or startAlbum. onActivityResult sends
 * each returned request code to its handler. With cropping on, both sources go through startCrop
 * and the crop file is reported; with it off, the source file is reported directly. Both the
 * camera and crop steps write into mDir, which initView creates.
 */
package com.ixlenia.app.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import butterknife.OnClick;

import com.ixlenia.app.Constant;
import com.ixlenia.app.R;
import com.ixlenia.app.utils.io.MediaUtils;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsComponent;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsUtils;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.cyvirel.quick.debug.utils.FileProviderUtils;

import java.io.File;
import java.util.List;

public class PicturePickerDialog extends SlideBottomDialog implements PermissionsComponent {
    /**
     * The three request codes must differ, since onActivityResult tells the steps apart only by
     * them.
     */
    private static final int REQUEST_CODE_CAMERA = 13;
    private static final int REQUEST_CODE_ALBUM = 14;
    private static final int REQUEST_CODE_CROP = 15;
    private static final int CROP_SIZE = 500;// 裁剪后的图像的边长
    private static final String AVATARS_CROP_PNG = "avatars_crop.png";
    private static final String AVATARS_CAMERA_PNG = "avatars_camera.png";
    /**
     * Read from the arguments with true as the default, so a missing argument still means
     * cropping.
     */
    private boolean isCrop;
    private File mDir;
    private PicturePickListener mListener;
    /**
     * Where the camera is told to write. It is kept in a field because the capture result arrives
     * later, in onActivityResult.
     */
    private File mCameraFile;
    /**
     * Target of the crop step; it is reported as the final result once the crop returns OK.
     */
    private File mCropFile;

    public static PicturePickerDialog getInstance(boolean isCrop) {
        PicturePickerDialog mInstance = new PicturePickerDialog();
        Bundle mArg = new Bundle();
        mArg.putBoolean("arg-iscrop", isCrop);
        mInstance.setArguments(mArg);
        return mInstance;
    }

    public static PicturePickerDialog getInstance() {
        return getInstance(true);
    }

    @Override
    protected void initArguments(Bundle arguments, Bundle savedInstanceState) {
        super.initArguments(arguments, savedInstanceState);
        isCrop = arguments.getBoolean("arg-iscrop", true);
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        mDir = FileUtils.createDirs(FileUtils.defindFile(Constant.Dir.ImageCache, "camera"));
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @OnClick(R.id.btn_cancel)
    void clickCancel() {
        dismissDialog();
    }

    @OnClick(R.id.btn_album)
    void clickAlbum() {
        startAlbum();
    }

    @OnClick(R.id.btn_camera)
    void clickCamera() {
        // With the permission missing, startCamera waits for onAccessAllPermissions after the
        // request; otherwise it runs at once.
        if (PermissionsUtils.isLackPermission(Manifest.permission.CAMERA)) {
            PermissionsUtils.requestPermissions(1, this, Manifest.permission.CAMERA);
        } else {
            startCamera();
        }
    }

    @Override
    public void onAccessAllPermissions(List<String> lstPermissions) {
        startCamera();
    }

    @Override
    public void onLosedPermissions(List<String> lstPermissions, List<String> deniedPermissions, List<String> neverAskPermissions) {
        // Any denial, including one marked never ask again, only shows a tip, and no picture is
        // taken.
        showDialog(TipsDialog.getInstance("相机权限提示：", "未获得相机权限，无法进行拍照", null, "确认"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to PermissionsUtils, with this dialog as the component to
        // notify.
        PermissionsUtils.onRequestPermissionsResult(getActivity(), this, permissions, grantResults);
    }

    private void startAlbum() {
        if (getContext() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The gallery starts only when some app can handle the intent; otherwise the tap does
        // nothing.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_ALBUM);
        }
    }

    private void startCamera() {
        if (getContext() == null) {
            return;
        }
        Intent takeCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Uses one fixed name, so each capture overwrites the previous photo.
        mCameraFile = new File(mDir, AVATARS_CAMERA_PNG);
        Uri photoUri;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            photoUri = FileProviderUtils.getFileProviderUriForFile(mCameraFile);
            takeCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            photoUri = Uri.fromFile(mCameraFile);
        }
        takeCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // These extras ask for file output in PNG without face detection; camera apps may ignore
        // them.
        takeCamera.putExtra("return-data", false);
        takeCamera.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());
        takeCamera.putExtra("noFaceDetection", true);
        Log.i(mLabel, "start camera output uri=%s\n path=%s", photoUri.toString(), mCameraFile.getAbsolutePath());
        if (takeCamera.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(takeCamera, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed step leaves the dialog open and reports nothing.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_CAMERA: {// camera
                onCameraResult();
                break;
            }
            case REQUEST_CODE_ALBUM: {// local album
                onAlbumResult(data);
                break;
            }
            case REQUEST_CODE_CROP: {
                onCropResult();
                break;
            }
            default:
                break;
        }
    }

    // 拍照完成后，按需裁剪或直接返回照片
    private void onCameraResult() {
        // An absent or empty file means nothing was saved, so the result is ignored and the sheet
        // stays open.
        if (mCameraFile == null || !mCameraFile.exists() || mCameraFile.length() == 0) {
            return;
        }
        // Without cropping, the sheet closes and the captured file itself is reported.
        if (!isCrop) {
            dismissDialog();
            onResult(mCameraFile);
        } else {
            startCrop(mCameraFile);
        }
    }

    private void onAlbumResult(Intent data) {
        // Resolves the returned content Uri to a file path. If no path is found, the choice is
        // dropped and is only logged in debug builds.
        if (getContext() != null && data.getData() != null) {
            StringBuilder msg = new StringBuilder("onAlbumResult:\n Uri:" + data.getData().toString());
            String path = MediaUtils.getMediaRealPathFromUri(getContext(), data.getData());
            if (path == null) {
                if (ContextHolder.DEBUG)
                    Log.i(mLabel, msg.append("\npth:null").toString());
            } else {
                if (ContextHolder.DEBUG)
                    Log.i(mLabel, msg.append("\npth:" + path).toString());
                if (!isCrop) {
                    dismissDialog();
                    onResult(new File(path));
                } else {
                    startCrop(new File(path));
                }
            }
        }
    }

    // 外部调入的文件均可被裁剪
    private void startCrop(File file) {
        if (getContext() == null || file == null) {
            return;
        }
        // Many gallery apps handle this crop action, but the public SDK does not define it, so
        // resolveActivity may find no app; in that case nothing happens.
        Intent intent = new Intent("com.android.camera.action.CROP");// 调入系统的裁剪功能
        Uri inputUri;
        Uri outputUri;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            inputUri = FileProviderUtils.getFileProviderUriForFile(file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            inputUri = Uri.fromFile(file);
        }
        mCropFile = new File(mDir, AVATARS_CROP_PNG);
        outputUri = FileProviderUtils.getFileProviderUriForFile(mCropFile);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri); // 当裁剪时设置
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 box scaled to CROP_SIZE on both sides gives a 500 by 500 PNG.
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);// 输出图片大小
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());
        ComponentName resolveActivity = intent.resolveActivity(getContext().getPackageManager());
        if (resolveActivity != null) {
            // 授予裁剪应用读写输出文件的权限
            getActivity().grantUriPermission(resolveActivity.getPackageName(), outputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CODE_CROP);
        }
    }

    private void onCropResult() {
        // The crop app writes straight into mCropFile, so the result intent's data is not read.
        dismissDialog();
        onResult(mCropFile);
    }

    /**
     * Does nothing when no listener is set, so the picture goes unreported unless setListener was
     * called before the result arrives.
     */
    public void onResult(File selectFile) {
        if (mListener != null) {
            mListener.onResult(selectFile);
        }
    }

    /**
     * Returns this so the call can be chained after getInstance.
     */
    public PicturePickerDialog setListener(PicturePickListener mListener) {
        this.mListener = mListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_picture_select;
    }

    public interface PicturePickListener {
        void onResult(File selectFile);
    }
}
