package net.telvonix.provider.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryTagsInTagFlowLayoutTest {

    @Test
    public void eachKeywordBecomesATagAndATapReportsItsKeyword() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagFlowLayout tags = new TagFlowLayout(activity);
        tags.setMaxSelectCount(-1);
        HistoryTagAdapter adapter = new HistoryTagAdapter(activity, Arrays.asList("alpha", "beta", "gamma"));
        String[] tapped = {null};
        tags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                tapped[0] = adapter.getItem(position);
                return true;
            }
        });
        tags.setAdapter(adapter);

        assertEquals(3, tags.getChildCount());
        assertEquals("gamma", ((TextView) tags.getChildAt(2)).getText().toString());
        tags.getChildAt(1).performClick();
        assertEquals("beta", tapped[0]);
    }
}
