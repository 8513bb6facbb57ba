/*
 * Shows modal dialogs: a message dialog built from the platform's global dialog builder, and two
 * WebView dialogs that render an HTML string. The first WebView variant reports the user's choice
 * to an RxJava subscriber; the second offers only a close button.
 */
package net.telvonix.platform.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import net.telvonix.platform.R;
import net.telvonix.provider.tools.Session;

import rx.Subscriber;

/**
 * 显示对话框
 */
public class DialogUtil {
    /**
     * With no cancel action, only the confirm button is added.
     */
    public static void showDialog(String msg, Runnable sure){
        showDialog(msg,sure,null);
    }

    public static void showDialog(String msg, Runnable sure, Runnable cancel) {
        // The builder comes from PlatformService using the Session context rather than a context
        // passed in.
        AlertDialog.Builder builder = PlatformService.instance().getDialogBuilder(Session.getContext()).getDialogBuilder();
        builder.setMessage(msg)
                .setNegativeButton(R.string.sure, (dialog, which) -> {
                    sure.run();
                });

        if (cancel != null) {
            builder.setPositiveButton(R.string.cancel, (dialog, which) -> {
                cancel.run();
            });
        }
        // Not cancelable, so back presses and outside taps do not dismiss it; one of the buttons
        // must be pressed.
        builder.setCancelable(false)
                .create()
                .show();
    }


    public static void appsecretDialogShow(Context mContext, final String mContentHtml,
                                   Subscriber<? super Boolean> subscriber) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_appsecret, null);
        WebView webView = view.findViewById(R.id.dialog_secret_webview);
        webView.loadDataWithBaseURL(null, mContentHtml, "text/html", "utf-8", null);

        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(mContext)
                .setView(view)
                .create();
        view.findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onNext is delivered, false here and true for the positive button; no
                // onCompleted is sent, so each click emits one value.
                subscriber.onNext(false);
                alertDialog.cancel();
            }
        });
        view.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscriber.onNext(true);
                alertDialog.cancel();
            }
        });
        alertDialog.show();
        // Clears the window's decor background so only the inflated layout's own drawing shows.
        alertDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);


    }
    public static void appsecretDialogShow(Context mContext, final String mContentHtml) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_appsecret_show_only, null);
        WebView webView = view.findViewById(R.id.dialog_secret_webview);
        webView.loadDataWithBaseURL(null, mContentHtml, "text/html", "utf-8", null);

        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(mContext)
                .setView(view)
                .create();
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        alertDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        alertDialog.show();


    }
}
