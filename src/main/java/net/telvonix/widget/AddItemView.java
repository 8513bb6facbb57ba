/*
 * Compound row view that inflates a fixed item layout into itself and lets callers set only the
 * description text inside it.
 */
package net.telvonix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.provider.R;

public class AddItemView extends LinearLayout {
    private TextView desc;
    public AddItemView(Context context) {
        super(context);
        init(context);
    }

    public AddItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        // attachToRoot is true, so the inflated children are added to this LinearLayout and the
        // returned view is this layout itself, which is why the lookup finds the description.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_add_item, this,true);
        desc =  itemView.findViewById(R.id.add_item_desc);
    }

    public void setDescription(int id){
        // The int overload takes a string resource id, not a number to display.
        desc.setText(id);
    }
    public void setDescription(String text){
        desc.setText(text);
    }
}
