/*
 * Wraps the view tree inflated from layout_speech_recognition_pop and exposes its five required
 * children: the recognition button, three text views and the wave view. inflate builds the tree
 * unattached, optionally adds the root to the given parent, then calls bind. bind looks up
 * btn_speech_recognition, tv_cancel_recognition, tv_please_speak, tv_press_speak and
 * wv_speech_wave in order. The first one not found ends the search with a NullPointerException
 * naming its id; otherwise the root is cast to LinearLayout and the binding is built.
 */
package net.telvonix.speechrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.speechrecognition.R;
import net.telvonix.speechrecognition.view.SpeechRecognitionButton;
import net.telvonix.speechrecognition.view.WaveView;

/**
 * Holds the views of layout_speech_recognition_pop; bind throws when one of them is missing.
 */
public final class LayoutSpeechRecognitionPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed to SpeechRecognitionButton, so the layout must declare that class for this id; a plain
   * View with the same id fails the cast in bind.
   */
  @NonNull
  public final SpeechRecognitionButton btnSpeechRecognition;

  @NonNull
  public final TextView tvCancelRecognition;

  @NonNull
  public final TextView tvPleaseSpeak;

  @NonNull
  public final TextView tvPressSpeak;

  @NonNull
  public final WaveView wvSpeechWave;

  /**
   * Private; bind calls it only after every lookup has succeeded, so none of the fields can be
   * null.
   */
  private LayoutSpeechRecognitionPopBinding(@NonNull LinearLayout rootView, @NonNull SpeechRecognitionButton btnSpeechRecognition, @NonNull TextView tvCancelRecognition, @NonNull TextView tvPleaseSpeak, @NonNull TextView tvPressSpeak, @NonNull WaveView wvSpeechWave) {
    this.rootView = rootView;
    this.btnSpeechRecognition = btnSpeechRecognition;
    this.tvCancelRecognition = tvCancelRecognition;
    this.tvPleaseSpeak = tvPleaseSpeak;
    this.tvPressSpeak = tvPressSpeak;
    this.wvSpeechWave = wvSpeechWave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpeechRecognitionPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpeechRecognitionPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; when attachToParent is true the
    // addView below attaches it and throws if parent is null.
    View root = inflater.inflate(R.layout.layout_speech_recognition_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpeechRecognitionPopBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up, so the throw after the block reports the first view that was
    // missing.
    int id;
    missingId: {
      id = R.id.btn_speech_recognition;
      // A view with this id but another class throws ClassCastException on this assignment instead
      // of breaking out.
      SpeechRecognitionButton btnSpeechRecognition = rootView.findViewById(id);
      if (btnSpeechRecognition == null) {
        break missingId;
      }
      id = R.id.tv_cancel_recognition;
      TextView tvCancelRecognition = rootView.findViewById(id);
      if (tvCancelRecognition == null) {
        break missingId;
      }
      id = R.id.tv_please_speak;
      TextView tvPleaseSpeak = rootView.findViewById(id);
      if (tvPleaseSpeak == null) {
        break missingId;
      }
      id = R.id.tv_press_speak;
      TextView tvPressSpeak = rootView.findViewById(id);
      if (tvPressSpeak == null) {
        break missingId;
      }
      id = R.id.wv_speech_wave;
      WaveView wvSpeechWave = rootView.findViewById(id);
      if (wvSpeechWave == null) {
        break missingId;
      }
      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutSpeechRecognitionPopBinding((LinearLayout) rootView, btnSpeechRecognition, tvCancelRecognition, tvPleaseSpeak, tvPressSpeak, wvSpeechWave);
    }
    // Resources.getResourceName gives the "package:id/entry" form, and NotFoundException is thrown
    // if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
