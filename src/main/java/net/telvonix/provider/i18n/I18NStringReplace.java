/*
 * A swappable string replacement that the I18N widgets and resources share.
 */
package net.telvonix.provider.i18n;

public abstract class I18NStringReplace {
    /**
     * The default is identity. The field is public and static, so the one shared implementation
     * can be reassigned.
     */
    public static I18NStringReplace impl = new I18NStringReplace() {
        @Override
        public CharSequence replace(CharSequence oldValue) {
            return oldValue;
        }
    };

    abstract public CharSequence replace(CharSequence oldValue);
}
