/*
 * Holds typed references to the thirteen required views of the layout_voice_record_pop layout and
 * its RelativeLayout root: two wave views, a LinearLayout, eight text views, and the play and
 * record buttons. Both inflate overloads funnel into bind, which checks every view in declaration
 * order and fails on the first absent one. A constructed holder therefore has every public field
 * non-null. The fields are public and final, so callers read them directly; nothing here attaches
 * listeners or keeps other state.
 */
package com.example.record.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.record.R;

import net.telvonix.record.view.ButtonWaveView;
import net.telvonix.record.view.RecordWaveView;
import net.telvonix.record.view.VoicePlayButton;
import net.telvonix.record.view.VoiceRecordButton;

public final class LayoutVoiceRecordPopBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ButtonWaveView bwvButtonWave;

  @NonNull
  public final LinearLayout llFileDetail;

  @NonNull
  public final RecordWaveView rwvRecordWave;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvFileDate;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileOwner;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvPressSpeak;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final VoicePlayButton vpbPlay;

  @NonNull
  public final VoiceRecordButton vrbRecord;

  /**
   * The constructor is private, so instances come only from bind after every lookup has succeeded;
   * its arguments follow the same order as those lookups.
   */
  private LayoutVoiceRecordPopBinding(@NonNull RelativeLayout rootView,
      @NonNull ButtonWaveView bwvButtonWave, @NonNull LinearLayout llFileDetail,
      @NonNull RecordWaveView rwvRecordWave, @NonNull TextView tvClose, @NonNull TextView tvDelete,
      @NonNull TextView tvFileDate, @NonNull TextView tvFileName, @NonNull TextView tvFileOwner,
      @NonNull TextView tvFileSize, @NonNull TextView tvPressSpeak, @NonNull TextView tvSure,
      @NonNull VoicePlayButton vpbPlay, @NonNull VoiceRecordButton vrbRecord) {
    this.rootView = rootView;
    this.bwvButtonWave = bwvButtonWave;
    this.llFileDetail = llFileDetail;
    this.rwvRecordWave = rwvRecordWave;
    this.tvClose = tvClose;
    this.tvDelete = tvDelete;
    this.tvFileDate = tvFileDate;
    this.tvFileName = tvFileName;
    this.tvFileOwner = tvFileOwner;
    this.tvFileSize = tvFileSize;
    this.tvPressSpeak = tvPressSpeak;
    this.tvSure = tvSure;
    this.vpbPlay = vpbPlay;
    this.vrbRecord = vrbRecord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVoiceRecordPopBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, so the root is returned detached and
    // without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVoiceRecordPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here because with true the inflater would return the parent instead of
    // the inflated root, and bind would then search from the parent and cast it; attaching happens
    // afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_voice_record_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVoiceRecordPopBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    // Any break leaves this block with id set to the view that failed and skips the constructor
    // call; because the lookups run in a fixed order, only the first missing id is reported when
    // several are absent.
    missingId: {
      id = R.id.bwv_button_wave;
      ButtonWaveView bwvButtonWave = rootView.findViewById(id);
      if (bwvButtonWave == null) {
        break missingId;
      }

      id = R.id.ll_file_detail;
      LinearLayout llFileDetail = rootView.findViewById(id);
      if (llFileDetail == null) {
        break missingId;
      }

      id = R.id.rwv_record_wave;
      RecordWaveView rwvRecordWave = rootView.findViewById(id);
      if (rwvRecordWave == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_file_date;
      TextView tvFileDate = rootView.findViewById(id);
      if (tvFileDate == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = rootView.findViewById(id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_file_owner;
      TextView tvFileOwner = rootView.findViewById(id);
      if (tvFileOwner == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = rootView.findViewById(id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_press_speak;
      TextView tvPressSpeak = rootView.findViewById(id);
      if (tvPressSpeak == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.vpb_play;
      VoicePlayButton vpbPlay = rootView.findViewById(id);
      if (vpbPlay == null) {
        break missingId;
      }

      id = R.id.vrb_record;
      VoiceRecordButton vrbRecord = rootView.findViewById(id);
      if (vrbRecord == null) {
        break missingId;
      }

      // This is reached only when all thirteen lookups found a view; the cast requires the root
      // itself to be a RelativeLayout, while the children may be at any depth below it.
      return new LayoutVoiceRecordPopBinding((RelativeLayout) rootView, bwvButtonWave, llFileDetail,
          rwvRecordWave, tvClose, tvDelete, tvFileDate, tvFileName, tvFileOwner, tvFileSize,
          tvPressSpeak, tvSure, vpbPlay, vrbRecord);
    }
    // getResourceName turns the stored id into package:type/entry form, so a missing tv_sure
    // yields a message ending in :id/tv_sure; the NullPointerException propagates out to the
    // inflate or bind caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
