/*
 * No-op TextWatcher base whose onTextChanged reports each text change to InputAspect, using
 * AspectJ join point objects built by hand. Subclasses override only the callbacks they need. An
 * override of onTextChanged that does not call super skips the aspect.
 */
package net.telvonix.provider.tools.wrap;

import android.text.Editable;
import android.text.TextWatcher;

import net.telvonix.provider.edit.InputAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class SimpleTextWatcher implements TextWatcher {

    // join point of onTextChanged, passed to InputAspect before each call
    private static JoinPoint.StaticPart textChangedPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Builds the static description of onTextChanged's signature once per class load, so each
        // keystroke only has to create the per-call JoinPoint.
        Factory factory = new Factory("SimpleTextWatcher.java", SimpleTextWatcher.class);
        textChangedPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onTextChanged", "net.telvonix.provider.tools.wrap.SimpleTextWatcher",
                        "java.lang.CharSequence:int:int:int", "s:start:before:count", "", "void"), 18);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        JoinPoint point = Factory.makeJP(textChangedPart, this, this,
                new Object[]{s, Conversions.intObject(start), Conversions.intObject(before),
                        Conversions.intObject(count)});
        InputAspect.aspectOf().before(point);
    }
}
