/*
 * Holds typed references to the four required child views of the activity_voice_record layout,
 * plus its RelativeLayout root. Callers either inflate the layout through one of the inflate
 * overloads or pass an already inflated view to bind. Both paths end in bind, which looks up each
 * view by id in a fixed order. It then either builds the holder or throws, naming the first id it
 * could not find.
 */
package com.example.record.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.record.R;

import net.telvonix.record.view.VoicePlayButton;
import net.telvonix.record.view.VoiceRecordButton;

public final class ActivityVoiceRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final RelativeLayout playLl;

  @NonNull
  public final VoicePlayButton voicePlayButton;

  @NonNull
  public final VoiceRecordButton voiceRecordButton;

  private ActivityVoiceRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fileName, @NonNull RelativeLayout playLl,
      @NonNull VoicePlayButton voicePlayButton, @NonNull VoiceRecordButton voiceRecordButton) {
    this.rootView = rootView;
    this.fileName = fileName;
    this.playLl = playLl;
    this.voicePlayButton = voicePlayButton;
    this.voiceRecordButton = voiceRecordButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This passes false even when attaching, because inflating with attach true would return the
    // parent, and bind would then search and cast the wrong view; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_voice_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceRecordBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.file_name;
      TextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.play_ll;
      RelativeLayout playLl = rootView.findViewById(id);
      if (playLl == null) {
        break missingId;
      }

      id = R.id.voicePlayButton;
      VoicePlayButton voicePlayButton = rootView.findViewById(id);
      if (voicePlayButton == null) {
        break missingId;
      }

      id = R.id.voiceRecordButton;
      VoiceRecordButton voiceRecordButton = rootView.findViewById(id);
      if (voiceRecordButton == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout or this cast throws ClassCastException, while the
      // children may sit at any depth because findViewById searches the whole subtree.
      return new ActivityVoiceRecordBinding((RelativeLayout) rootView, fileName, playLl,
          voicePlayButton, voiceRecordButton);
    }
    // id still holds the last id tried; for example, if play_ll is absent the message ends in the
    // form package:id/play_ll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
