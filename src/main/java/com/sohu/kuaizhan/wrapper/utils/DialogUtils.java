/*
 * Builds the app's two dialogs: a two-button alert and a dialog without a title whose only content
 * is one clickable image.
 */
package com.sohu.kuaizhan.wrapper.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.sohu.kuaizhan.wrapper.sdk.model.Notice;

public class DialogUtils {

    public static void showDoubleButtonDialog(Context context, String title, String msg, String ok, String cancel,
                                              DialogInterface.OnClickListener okListener,
                                              DialogInterface.OnClickListener cancelListener) {
        // A null listener still shows its button; tapping it just closes the dialog, since
        // AlertDialog buttons dismiss by default.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(ok, okListener)
                .setNegativeButton(cancel, cancelListener)
                .show();
    }

    public static void showNoticeDialog(Activity activity, Bitmap bitmap, Notice notice, final View.OnClickListener onClick) {
        final Dialog dialog = new Dialog(activity);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's handler runs before dismiss, so it sees the dialog still showing
                // and can start other work from the tap.
                onClick.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        dialog.show();
    }
}
