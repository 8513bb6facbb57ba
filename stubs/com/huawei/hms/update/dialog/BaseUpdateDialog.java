// Stand-in for Huawei HMS 2.x SDK (com.huawei.hms.update.dialog.BaseUpdateDialog): shows the dialog a subclass
// builds in createDialog().
package com.huawei.hms.update.dialog;

import android.app.Dialog;
import android.content.Context;

public abstract class BaseUpdateDialog {
    protected final Context context;
    private Dialog dialog;

    protected BaseUpdateDialog(Context context) {
        this.context = context;
    }

    protected abstract Dialog createDialog();

    public void show() {
        if (dialog == null) dialog = createDialog();
        dialog.show();
    }

    public void cancel() {
        if (dialog != null) dialog.cancel();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
