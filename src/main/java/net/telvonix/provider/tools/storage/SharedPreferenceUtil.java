/*
 * Wraps one private SharedPreferences file named at construction and offers typed getters and
 * setters plus storage of Serializable objects as text. Writes go through a single editor created
 * once and are committed synchronously after every change. Objects are turned into bytes by Java
 * serialization, mapped to a string at one char per byte, URL-encoded for storage, and decoded
 * back the same way on read.
 */
package net.telvonix.provider.tools.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 读取配置信息
 */
public class SharedPreferenceUtil {

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * @param context  上下文
     * @param filename 共享参数的名称
     */
    public SharedPreferenceUtil(Context context, String filename) {
        sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // Created once and reused by every write method, each of which stages its change and
        // commits it straight away.
        editor = sp.edit();
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value);
        // commit writes to disk on the calling thread and returns a success flag, which these
        // setters discard.
        editor.commit();
    }

    public void setLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void saveObject(String key, Object value) {
        // When serialization fails, ObjectToString returns null and nothing is written, so any
        // earlier value under the key stays in place.
        String str = ObjectToString(value);
        if (str != null) {
            setString(key, str);
        }
    }

    public Object getObject(String key) {
        // A missing key yields "", which decodes to no bytes, so ObjectInputStream fails on the
        // empty stream and null is returned.
        return StringToObject(sp.getString(key, ""));
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    public void removeObject(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

    /**
     * 将对象转换成String类型
     */
    public String ObjectToString(Object o) {
        String str = null;
        ByteArrayOutputStream arrayOutputStream;
        ObjectOutputStream objectOutputStream;
        arrayOutputStream = new ByteArrayOutputStream();
        try {
            objectOutputStream = new ObjectOutputStream(arrayOutputStream);
            objectOutputStream.writeObject(o);
            // ISO-8859-1 maps each byte to the char of the same value, so no byte is lost; for
            // example the stream's first byte 0xAC becomes U+00AC, which URL-encodes to %C2%AC.
            str = arrayOutputStream.toString("ISO-8859-1");
            str = URLEncoder.encode(str, "UTF-8");
            objectOutputStream.close();
            arrayOutputStream.close();
        } catch (IOException e) {
            // A value that is not Serializable throws NotSerializableException, which is an
            // IOException, and lands here with str still null.
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 将String类型还原成原来的对象
     */
    public Object StringToObject(String s) {
        ObjectInputStream objectInputStream;
        ByteArrayInputStream byteArrayInputStream;
        Object o = null;
        try {
            s = URLDecoder.decode(s, "UTF-8");
            // Reverses the encoding: URL-decoding restores the one-char-per-byte string, and
            // ISO-8859-1 turns each char back into its original byte.
            byteArrayInputStream = new ByteArrayInputStream(s.getBytes("ISO-8859-1"));
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            o = objectInputStream.readObject();
            objectInputStream.close();
            byteArrayInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }
}
