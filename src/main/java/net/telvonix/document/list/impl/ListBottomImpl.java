/*
 * Builds the edit bar's three buttons and forwards each tap to the inherited listener.
 */
package net.telvonix.document.list.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.telvonix.document.databinding.LayoutDocumentListEditBottomBinding;
import net.telvonix.document.up_down.state.internal.BaseBottom;

/**
 * Edit-mode bottom bar of the document list: download, share and delete the checked files.
 */
public class ListBottomImpl extends BaseBottom<ListListener> {

    /**
     * Null until createBottomEditView runs.
     */
    private View bottomView;

    @Override
    public void setVisibility(boolean isVisibility) {
        // createBottomEditView must have run first, because bottomView is only set there.
        bottomView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void createBottomEditView(ViewGroup bottomEditLayout, Context context) {
        // Passing true adds the bar to bottomEditLayout; getRoot is still the bar itself, which
        // setVisibility toggles.
        LayoutDocumentListEditBottomBinding binding = LayoutDocumentListEditBottomBinding.inflate(
                LayoutInflater.from(context), bottomEditLayout, true);
        bottomView = binding.getRoot();
        // The lambdas read listener at tap time, so whichever listener is set then is the one
        // called.
        binding.editDown.setOnClickListener(v -> listener.downloadFiles());
        binding.editShare.setOnClickListener(v -> listener.shareFiles());
        binding.editDelete.setOnClickListener(v -> listener.deleteFiles());
    }
}
