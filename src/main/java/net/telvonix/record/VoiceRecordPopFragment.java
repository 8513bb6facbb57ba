/*
 * Shows a bottom sheet that records a voice clip with a press-and-release button, lets the user
 * play or delete it, and on confirm hands a JSON description of the file to the caller's listener.
 * Callers take the single shared instance, set the listener and optionally a path or document id,
 * then show it. initView reads urlOrPath when the view is created, so those setters must run
 * before show. The recorder callbacks switch the UI between the recording and finished states and
 * store the new path and duration, which setFileDetails and getResult then read.
 */
package net.telvonix.record;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.example.record.R;
import com.example.record.databinding.LayoutVoiceRecordPopBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;

import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.lkiconfont.LkPcIconFontIcons;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.storage.FileExtUtil;
import net.telvonix.provider.tools.storage.PathUtils;
import net.telvonix.provider.tools.time.DateUtil;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.record.view.VoiceRecordButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe：录制音频
 */
public class VoiceRecordPopFragment extends BottomSheetDialogFragment {

    /**
     * Created once and never reset, so every caller shares this fragment and its fields across
     * showings.
     */
    private static VoiceRecordPopFragment instance = null;
    private LayoutVoiceRecordPopBinding binding;
    private SimpleListener simpleListener;
    /**
     * Holds either a local file path or the download URL built from a document id. Both setters
     * and the finished-recording callback overwrite it, and an empty value means there is no file.
     */
    private String urlOrPath;
    private String lengthTime;

    public VoiceRecordPopFragment() {
    }

    public static VoiceRecordPopFragment getInstance() {
        if (instance == null) {
            // The second null check inside the class lock keeps two threads that race on the first
            // call from each building a fragment.
            synchronized (VoiceRecordPopFragment.class) {
                if (instance == null) {
                    instance = new VoiceRecordPopFragment();
                }
            }
        }
        return instance;
    }

    public VoiceRecordPopFragment setSimpleListener(SimpleListener simpleListener) {
        this.simpleListener = simpleListener;
        // Returns the shared instance rather than this; once getInstance has run, the two are the
        // same object, so the setters can be chained.
        return instance;
    }

    public VoiceRecordPopFragment setDocId(String docId) {
        // An empty docId leaves any earlier path in place.
        if(!TextUtils.isEmpty(docId)){
            this.urlOrPath = NetFileUtil.getUrlForBreakpointDownload(docId);
        }

        return instance;
    }

    public VoiceRecordPopFragment setPath(String path) {
        if(!TextUtils.isEmpty(path)){
            this.urlOrPath = path;
        }
        return instance;
    }

    public VoiceRecordPopFragment setLengthTime(String time){
        this.lengthTime = time;
        return instance;
    }

    protected int getPeekHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int peekHeight = dm.heightPixels;
        // Integer math truncates; for example, a screen 2400 pixels tall gives 2400 * 5 / 12 =
        // 1000 pixels.
        return peekHeight * 5 / 12;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = LayoutVoiceRecordPopBinding.inflate(inflater);

        initView();

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs in onStart because the dialog window and its design_bottom_sheet container
        // exist only once the dialog is shown. The container's background is made transparent, so
        // only the inflated layout's own background is visible, and the sheet height is fixed at
        // the peek height.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackground(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            params.height = this.getPeekHeight();
            bottomSheet.setLayoutParams(params);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Of the values, only the path and the listener are cleared here; lengthTime keeps its
        // last value.
        urlOrPath = null;
        simpleListener = null;
        binding = null;
    }

    private void initView() {

        LkIconFontModule.setIconText(getContext(), binding.tvClose, LkIconFontIcons.X);
        binding.tvClose.setOnClickListener((v) -> {
            getDialog().dismiss();
        });

        LkIconFontModule.setIconText2(getContext(), binding.tvSure, LkPcIconFontIcons.Tick.character());
        binding.tvSure.setOnClickListener((v) -> {
            getResult();
        });

        binding.vrbRecord.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.bg_record_voice_btn));
        // The save path is derived from the current time each time the view is created.
        binding.vrbRecord.setSavePath(PathUtils.getRecordPathByCurrentTime(getContext()));
        binding.vrbRecord.setRecordEventListener(getActivity(), new VoiceRecordButton.RecordEventListener() {

            @Override
            public void onFinishedRecord(String audioPath, String time) {

                binding.tvPressSpeak.setText("按下 说话");

                binding.bwvButtonWave.setPressState(true);
                binding.bwvButtonWave.setVisibility(View.VISIBLE);

                binding.tvClose.setVisibility(View.VISIBLE);
                binding.tvSure.setVisibility(View.VISIBLE);

                binding.rwvRecordWave.setVisibility(View.GONE);
                binding.rwvRecordWave.stop();

                binding.llFileDetail.setVisibility(View.VISIBLE);
                // A finished recording replaces whatever path or URL was passed in, and its
                // duration is kept for the details row and for the result.
                urlOrPath = audioPath;
                lengthTime = time;
                setFileDetails();

                binding.vpbPlay.setPath(audioPath);
            }

            @Override
            public void onStartRecord() {

                binding.tvPressSpeak.setText("松开 结束");

                binding.bwvButtonWave.setPressState(false);
                binding.bwvButtonWave.setVisibility(View.GONE);

                // While recording, the close and confirm buttons and the details row are hidden,
                // so the sheet cannot be confirmed or closed from these buttons in the middle of a
                // recording.
                binding.tvClose.setVisibility(View.GONE);
                binding.tvSure.setVisibility(View.GONE);

                binding.rwvRecordWave.setVisibility(View.VISIBLE);
                binding.rwvRecordWave.start();

                binding.llFileDetail.setVisibility(View.GONE);

            }
        });

        binding.bwvButtonWave.setColorValue(ContextCompat.getColor(getContext(), R.color.theme));
        binding.bwvButtonWave.setWAVE_NUM(1);
        binding.bwvButtonWave.setPressState(true);

        // The details row is hidden until there is a file; for a given file it shows, with the
        // player and the labels filled in.
        if (TextUtils.isEmpty(urlOrPath)) {
            binding.llFileDetail.setVisibility(View.GONE);
        } else {
            binding.llFileDetail.setVisibility(View.VISIBLE);
            binding.vpbPlay.setPath(urlOrPath);
            setFileDetails();
        }

        LkIconFontModule.setIconText2(getContext(), binding.tvDelete, LkPcIconFontIcons.TrashCan.character());
        binding.tvDelete.setOnClickListener((v) -> {
            removeFile();
            binding.llFileDetail.setVisibility(View.GONE);
        });

    }

    private void setFileDetails(){
        // When urlOrPath holds a document URL there is no such local file, so length() returns 0
        // and the size label reads "0B".
        File file = new File(urlOrPath);
        binding.tvFileName.setText(file.getName());
        // The date shown is the current time, not the file's modification time.
        binding.tvFileDate.setText(DateUtil.getDateHour(new Date()));
        if(TextUtils.isEmpty(lengthTime)){
            binding.tvFileSize.setText(formatFileSize(file.length()));
        }else{
            binding.tvFileSize.setText(lengthTime + "  " + formatFileSize(file.length()));
        }
        binding.tvFileOwner.setText(Session.getUserName());
    }

    private void getResult(){

        // The listener receives the JSON as a string, and the dialog is dismissed only when a
        // listener is set, so without one the sheet stays open after confirm.
        if(TextUtils.isEmpty(urlOrPath)){
            ToastUtil.toast("请先录制声音");
        }else{
            JSONObject jo = new JSONObject();
            try {
                File file = new File(urlOrPath);
                jo.put("fileName",file.getName());
                jo.put("fileExtName", FileExtUtil.getExt(file.getName()));
                jo.put("path",urlOrPath);
                jo.put("uploadTime",DateUtil.getDateHour(new Date()));
                // fileSize is the raw byte count as a string, unlike the formatted label in the
                // details row.
                jo.put("fileSize",String.valueOf(file.length()));
                jo.put("ownerId",Session.getUserId());
                jo.put("ownerName",Session.getUserName());
                // JSONObject.put with a null value removes the key, so when no duration is known
                // the result has no lengthTime entry.
                jo.put("lengthTime",lengthTime);

                if(simpleListener != null){
                    simpleListener.done(jo.toString(),null);
                    getDialog().dismiss();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each range divides by the unit below its upper bound. For example, 1536 bytes is under
     * 1048576, so 1536 / 1024 = 1.5 formats as "1.50K", and 5242880 bytes gives "5.00M".
     */
    private String formatFileSize(long fileSize){
        String wrongSize = "0B";

        DecimalFormat df = new DecimalFormat("#.00");

        String fileSizeString = "";

        // Zero, which is also what length() gives for a missing file, short-circuits to "0B"; a
        // negative size would fall into the bytes branch.
        if(fileSize == 0){
            return wrongSize;

        }else if(fileSize < 1024){
            fileSizeString = df.format((double) fileSize) + "B";

        }else if(fileSize < 1048576){
            fileSizeString = df.format((double) fileSize / 1024) + "K";

        }else if(fileSize < 1073741824){
            fileSizeString = df.format((double) fileSize / (1024*1024)) + "M";

        }else{
            fileSizeString = df.format((double) fileSize / (1024*1024*1024)) + "G";
        }

        return fileSizeString;
    }

    /**
     * Only the local file is deleted, and urlOrPath is cleared, so confirming later asks for a new
     * recording.
     */
    private void removeFile(){
        // For a URL, the File built here does not exist, so nothing is deleted, but the field is
        // still cleared.
        File file = new File(urlOrPath);
        if(file.exists()){
            file.delete();
        }
        urlOrPath = null;
    }

}
