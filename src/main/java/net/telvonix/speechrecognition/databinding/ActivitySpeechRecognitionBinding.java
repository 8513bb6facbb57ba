/*
 * Wraps the view tree inflated from activity_speech_recognition and exposes each required child as
 * a public final field typed to its widget class. Both inflate overloads inflate without
 * attaching, add the root to the parent themselves when asked, and then pass the root to bind.
 * bind looks up every child by id in a fixed order and stops at the first one it cannot find,
 * throwing NullPointerException with that id's resource name. Otherwise it casts the root to
 * LinearLayout and builds the instance, so a binding that exists always holds every view.
 */
package net.telvonix.speechrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.telvonix.speechrecognition.R;
import net.telvonix.speechrecognition.view.AutoScrollView;
import net.telvonix.speechrecognition.view.SpeechRecognitionButton;
import net.telvonix.speechrecognition.view.VolumeWaveView;
import net.telvonix.speechrecognition.view.WaveView;

/**
 * Holds the views of activity_speech_recognition; bind throws when one of them is missing.
 */
public final class ActivitySpeechRecognitionBinding implements ViewBinding {
  /**
   * Root view given to bind, cast to LinearLayout there; if the layout's root is another type,
   * that cast throws ClassCastException before any binding exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoScrollView asGuideWords;

  @NonNull
  public final SpeechRecognitionButton btnSpeechRecognition;

  @NonNull
  public final LinearLayout llGuideWords;

  @NonNull
  public final RelativeLayout rlRecentSearch;

  @NonNull
  public final RelativeLayout rlRecognitionResult;

  @NonNull
  public final RecyclerView rvRecentSearch;

  @NonNull
  public final RecyclerView rvRecognitionResult;

  /**
   * The field name is spelled as the layout id swv_vloume, which bind looks up under
   * R.id.swv_vloume.
   */
  @NonNull
  public final VolumeWaveView swvVloume;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvFollowingResult;

  @NonNull
  public final TextView tvPleaseSpeak;

  @NonNull
  public final TextView tvRecognitionContent;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final WaveView wvSpeechWave;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * returned non-null.
   */
  private ActivitySpeechRecognitionBinding(@NonNull LinearLayout rootView, @NonNull AutoScrollView asGuideWords, @NonNull SpeechRecognitionButton btnSpeechRecognition, @NonNull LinearLayout llGuideWords, @NonNull RelativeLayout rlRecentSearch, @NonNull RelativeLayout rlRecognitionResult, @NonNull RecyclerView rvRecentSearch, @NonNull RecyclerView rvRecognitionResult, @NonNull VolumeWaveView swvVloume, @NonNull TextView tvClear, @NonNull TextView tvExit, @NonNull TextView tvFollowingResult, @NonNull TextView tvPleaseSpeak, @NonNull TextView tvRecognitionContent, @NonNull TextView tvRetry, @NonNull WaveView wvSpeechWave) {
    this.rootView = rootView;
    this.asGuideWords = asGuideWords;
    this.btnSpeechRecognition = btnSpeechRecognition;
    this.llGuideWords = llGuideWords;
    this.rlRecentSearch = rlRecentSearch;
    this.rlRecognitionResult = rlRecognitionResult;
    this.rvRecentSearch = rvRecentSearch;
    this.rvRecognitionResult = rvRecognitionResult;
    this.swvVloume = swvVloume;
    this.tvClear = tvClear;
    this.tvExit = tvExit;
    this.tvFollowingResult = tvFollowingResult;
    this.tvPleaseSpeak = tvPleaseSpeak;
    this.tvRecognitionContent = tvRecognitionContent;
    this.tvRetry = tvRetry;
    this.wvSpeechWave = wvSpeechWave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have nothing to resolve against, so the caller
   * must add the root somewhere, for example with setContentView(getRoot()).
   */
  @NonNull
  public static ActivitySpeechRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeechRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here even when attachToParent is true still lets the parent supply layout
    // params, but attaching is done explicitly below; parent must be non-null when attachToParent
    // is true or addView throws.
    View root = inflater.inflate(R.layout.activity_speech_recognition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeechRecognitionBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Labeled block: any failed lookup breaks out to the throw after it, and only a full run of
    // lookups reaches the return inside.
    missingId: {
      id = R.id.as_guide_words;
      // findViewById searches the whole subtree under the root, and the typed local adds a cast,
      // so a view with this id but another class throws ClassCastException rather than breaking
      // out.
      AutoScrollView asGuideWords = rootView.findViewById(id);
      if (asGuideWords == null) {
        break missingId;
      }
      id = R.id.btn_speech_recognition;
      SpeechRecognitionButton btnSpeechRecognition = rootView.findViewById(id);
      if (btnSpeechRecognition == null) {
        break missingId;
      }
      id = R.id.ll_guide_words;
      LinearLayout llGuideWords = rootView.findViewById(id);
      if (llGuideWords == null) {
        break missingId;
      }
      id = R.id.rl_recent_search;
      RelativeLayout rlRecentSearch = rootView.findViewById(id);
      if (rlRecentSearch == null) {
        break missingId;
      }
      id = R.id.rl_recognition_result;
      RelativeLayout rlRecognitionResult = rootView.findViewById(id);
      if (rlRecognitionResult == null) {
        break missingId;
      }
      id = R.id.rv_recent_search;
      RecyclerView rvRecentSearch = rootView.findViewById(id);
      if (rvRecentSearch == null) {
        break missingId;
      }
      id = R.id.rv_recognition_result;
      RecyclerView rvRecognitionResult = rootView.findViewById(id);
      if (rvRecognitionResult == null) {
        break missingId;
      }
      id = R.id.swv_vloume;
      VolumeWaveView swvVloume = rootView.findViewById(id);
      if (swvVloume == null) {
        break missingId;
      }
      id = R.id.tv_clear;
      TextView tvClear = rootView.findViewById(id);
      if (tvClear == null) {
        break missingId;
      }
      id = R.id.tv_exit;
      TextView tvExit = rootView.findViewById(id);
      if (tvExit == null) {
        break missingId;
      }
      id = R.id.tv_following_result;
      TextView tvFollowingResult = rootView.findViewById(id);
      if (tvFollowingResult == null) {
        break missingId;
      }
      id = R.id.tv_please_speak;
      TextView tvPleaseSpeak = rootView.findViewById(id);
      if (tvPleaseSpeak == null) {
        break missingId;
      }
      id = R.id.tv_recognition_content;
      TextView tvRecognitionContent = rootView.findViewById(id);
      if (tvRecognitionContent == null) {
        break missingId;
      }
      id = R.id.tv_retry;
      TextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }
      id = R.id.wv_speech_wave;
      WaveView wvSpeechWave = rootView.findViewById(id);
      if (wvSpeechWave == null) {
        break missingId;
      }
      return new ActivitySpeechRecognitionBinding((LinearLayout) rootView, asGuideWords, btnSpeechRecognition, llGuideWords, rlRecentSearch, rlRecognitionResult, rvRecentSearch, rvRecognitionResult, swvVloume, tvClear, tvExit, tvFollowingResult, tvPleaseSpeak, tvRecognitionContent, tvRetry, wvSpeechWave);
    }
    // getResourceName returns the full "package:id/entry" name, which makes the message point at
    // the missing id; it throws NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
