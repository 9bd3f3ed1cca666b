package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import permission.PermissionUtils;

import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.StringDecoder;

import common.TbsNetworkUtils;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public DialogClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (action){
            case 0: {
                dialogInterface.dismiss();
                Intent intent = new Intent(StringDecoder.decode(""));
                activity.startActivity(intent);
                break;
            }
            case 1: {
                dialogInterface.dismiss();
                break;
            }
            case 2: {
                dialogInterface.dismiss();
                PermissionUtils.requestPermissions(activity, MainActivity.storagePermissions);
                break;
            }
            case 3: {
                if (i != 0) {
                    String title = StringDecoder.decode("");
                    if (i == 1) {
                        Intent intent = new Intent(StringDecoder.decode(""));
                        intent.addCategory(StringDecoder.decode(""));
                        intent.setType(StringDecoder.decode(""));
                        activity.startActivityForResult(Intent.createChooser(intent, title), 10000);
                    } else if (i == 2) {
                        Intent intent = new Intent(StringDecoder.decode(""));
                        intent.setType("*/*");
                        activity.startActivityForResult(Intent.createChooser(intent, title), 10000);
                    }
                }
                else{
                    String captureAction = StringDecoder.decode("");
                    String fileName = System.currentTimeMillis()+StringDecoder.decode("");
                    File file = new File(activity.getFilesDir(), fileName);
                    if(!file.exists()) {
                        file.getParentFile().mkdirs();
                    }else if (file.exists()){
                        file.delete();
                    }

                    try {
                        Intent mediaCaptureIntent = new Intent(captureAction);
                        Uri photoUri = FileProvider.getUriForFile(activity,
                                file, activity.getPackageName()+StringDecoder.decode(""));
                        activity.cameraUri = photoUri;
                        mediaCaptureIntent.putExtra(StringDecoder.decode(""), photoUri);

                        activity.startActivityForResult(mediaCaptureIntent, 11);
                    } catch (Exception ex){
                        TbsNetworkUtils.showToast(activity, ex.getMessage());

                        activity.clearFileCallbacks();
                    }
                }
                break;
            }
            case 4: {
                break;
            }
            default: {
                activity.finish();
                break;
            }
        }
    }

}
