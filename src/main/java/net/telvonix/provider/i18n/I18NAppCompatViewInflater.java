/*
 * Makes layout inflation produce the I18N subclasses in place of the stock text widgets. As a
 * result, every text and hint inflated from XML passes through I18NStringReplace.impl. The
 * AppCompat creation hooks for TextView, AutoCompleteTextView, EditText, Button and RadioButton
 * are overridden. createView adds the IconTextView, ShapeTextView, RadioButton and ClearEditText
 * names, which the base inflater does not map.
 */
package net.telvonix.provider.i18n;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatViewInflater;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.joanzapata.iconify.widget.IconTextView;

import net.telvonix.widget.ClearEditText;
import net.telvonix.widget.shape.ShapeTextView;

public class I18NAppCompatViewInflater extends AppCompatViewInflater {
    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        View view = null;
        // TextUtils.equals compares the exact name with the fully qualified class name. A branch
        // runs only when the tag spells the full name, such as android.widget.RadioButton.
        if(TextUtils.equals(IconTextView.class.getName(),name)){
            view = createIconTextView(context,attrs);
        }
        else if(TextUtils.equals(ShapeTextView.class.getName(),name)){
            view = createShapeTextView(context,attrs);
        }
        else if(TextUtils.equals(RadioButton.class.getName(),name)){
            view = createRadioButton(context,attrs);
        }
        else if(TextUtils.equals(ClearEditText.class.getName(),name)){
            view = createClearEditText(context,attrs);
        }
        else {
            // All other names go to AppCompatViewInflater. It may still reach the create*
            // overrides below.
            view = super.createView(context, name, attrs);
        }
        return view;
    }

    @Override
    protected AppCompatTextView createTextView(Context context, AttributeSet attrs) {
        return new I18NAppCompatTextView(context, attrs);
    }

    @Override
    protected AppCompatAutoCompleteTextView createAutoCompleteTextView(Context context, AttributeSet attrs) {
        return new I18NAppCompatAutoCompleteTextView(context, attrs);
    }

    @Override
    protected AppCompatEditText createEditText(Context context, AttributeSet attrs) {
        return new I18NAppCompatEditText(context, attrs);
    }

    @Override
    protected AppCompatButton createButton(Context context, AttributeSet attrs) {
        return new I18NAppCompatButton(context, attrs);
    }

    /**
     * These creators are protected, so a subclass can supply other widgets for the same tags.
     */
    protected IconTextView createIconTextView(Context context, AttributeSet attrs) {
        return new I18NIconTextView(context, attrs);
    }

    protected ShapeTextView createShapeTextView(Context context, AttributeSet attrs) {
        return new I18NShapeTextView(context, attrs);
    }

    @Override
    protected AppCompatRadioButton createRadioButton(Context context, AttributeSet attrs) {
        return new I18NRadioButton(context,attrs);
    }

    protected ClearEditText createClearEditText(Context context, AttributeSet attrs) {
        return new I18NClearEditText(context, attrs);
    }
}
