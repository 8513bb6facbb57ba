/*
 * Builds an emoji keyboard with one GridView page per emojiGroups entry inside a ViewPager, plus a
 * dot indicator bound to it. Tapping an emoji inserts its token string at the selection of the
 * EditText given through setOnEditTextListener. The token replaces any selected range and the
 * cursor lands after it. Every constructor runs initView, so the pages exist before any EditText
 * is attached, and taps made before then are ignored.
 */
package net.telvonix.widget.emoji;

import android.content.Context;
import android.graphics.Color;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.telvonix.provider.R;

public class EmotionLayout extends LinearLayout {

    private EditText editText;

    public EmotionLayout(Context context) {
        super(context);
        initView();
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmotionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a parent and added as this layout's child at the end of initView.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.emotion_layout, null);
        ViewPager viewPager = root.findViewById(R.id.viewPager);
        EmotionPageAdapter emotionPageAdapter = new EmotionPageAdapter(getGridViews());
        // Keeps up to three pages on each side alive, so both emoji pages stay attached.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(emotionPageAdapter);

        //加入下面圆点指示器
        MagicIndicator magicIndicator = root.findViewById(R.id.magicIndicator);
        CircleNavigator circleNavigator = new CircleNavigator(getContext());
        // One dot per page; the count follows emojiGroups, as the adapter's pages do.
        circleNavigator.setCircleCount(getGridViews().size());
        circleNavigator.setNormalCircleColor(Color.LTGRAY);
        circleNavigator.setSelectedCircleColor(Color.DKGRAY);
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {

            }
        });
        magicIndicator.setNavigator(circleNavigator);
        // Binding keeps the selected dot in step with the current page.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        addView(root);
    }

    /**
     * Page i shows descString tokens i*21 through i*21+20.
     */
    private List<View> getGridViews() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < EmotionHelper.emojiGroups.size(); i++) {
            View gridView = getGridView(i);
            views.add(gridView);
        }
        return views;
    }

    private View getGridView(int pageNum) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.emotion_gridview, null);
        GridView gridview = root.findViewById(R.id.gridview);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a target EditText the tap does nothing.
                if (editText == null)
                    return;
                String item = (String) parent.getAdapter().getItem(position);
                int length = editText.getText().length();
                // Caps the text at 990 characters: with 980 already present, face[hug] (9) is
                // inserted but face[lovingheart] (17) is refused.
                if (length + item.length() > 990) {
                    return;
                }
                // Saved before setText resets the selection, so the cursor can be placed after the
                // token.
                int selection = editText.getSelectionStart();
                StringBuffer sb = new StringBuffer(editText.getText());
                // Replaces the selected range, or inserts at the cursor when start equals end.
                sb.replace(editText.getSelectionStart(), editText.getSelectionEnd(), item);
                // Resets the whole text as a plain String, so spans on the old text are not kept.
                editText.setText(sb.toString());
                CharSequence info = editText.getText();
                // The cursor goes to selection plus token length: cursor 4 and face[kiss] (10)
                // give 14.
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    Selection.setSelection(spanText, selection
                            + item.length());
                }
            }
        });
        // Each page's adapter gets only that page's token list.
        EmotionGridAdapter emotionAdapter = new EmotionGridAdapter(getContext(), EmotionHelper.emojiGroups.get(pageNum));
        gridview.setAdapter(emotionAdapter);
        return gridview;
    }

    /**
     * Sets the EditText that taps write into; null turns insertion off again.
     */
    public void setOnEditTextListener(EditText editText) {
        this.editText = editText;
    }
}
