/*
 * Collects one line of text in a bottom sheet and hands it to a caller-supplied callback. Callers
 * chain getInstance, setType and init before showing the sheet. onCreateView reads both fields
 * when it builds the view, so they must be set before the sheet is displayed.
 */
package net.telvonix.document.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import net.telvonix.document.R;
import net.telvonix.document.databinding.ActivityNewFolderPopBinding;

/**
 * Bottom sheet asking for a folder name: type "0" creates a folder, "1" renames a file or folder.
 * Confirm hands the entered text (possibly empty) to the callback and closes the sheet.
 */
public class NewFolderPopFragment extends BottomSheetDialogFragment {

    public interface OnNameListener {
        void onName(String name);
    }

    /**
     * Any value other than "1" gets the create-folder title, so the default "0" and unknown types
     * look the same.
     */
    private String type = "0";
    private OnNameListener listener;

    public static NewFolderPopFragment getInstance() {
        return new NewFolderPopFragment();
    }

    public NewFolderPopFragment setType(String type) {
        this.type = type;
        return this;
    }

    public NewFolderPopFragment init(OnNameListener listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ActivityNewFolderPopBinding binding = ActivityNewFolderPopBinding.inflate(inflater, container, false);
        // Calling equals on the literal keeps a null type from throwing; null simply gets the
        // create title.
        binding.tvTitle.setText("1".equals(type) ? R.string.change_name : R.string.create_dir);
        binding.rvContent.setVisibility(View.GONE);
        binding.ivDismiss.setOnClickListener(v -> dismiss());
        binding.actionConfirm.setOnClickListener(v -> {
            // Without init, confirm only closes the sheet.
            if (listener != null) {
                listener.onName(binding.folderName.getText().toString().trim());
            }
            dismiss();
        });
        return binding.getRoot();
    }
}
