package net.telvonix.im.message;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * Body of a "chat" or "business" socket package: {"mine":{...},"to":{...},"uuid":"..."}. The
 * uuid is made by the sender; the server's echo carries it back so the pending row is replaced.
 * Other package types ("group", "simple") carry a string body, which reads as a null body here so
 * the package itself still parses; IMMessageHandler reads those bodies from the raw frame.
 */
@JSONType(deserializer = ToServerTextMessage.BodyDeserializer.class)
public class ToServerTextMessage implements Serializable {
    private ToServerMessageMine mine;
    private ToServerMessageTo to;
    private String uuid;

    public ToServerMessageMine getMine() {
        return mine;
    }

    public void setMine(ToServerMessageMine mine) {
        this.mine = mine;
    }

    public ToServerMessageTo getTo() {
        return to;
    }

    public void setTo(ToServerMessageTo to) {
        this.to = to;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public static class BodyDeserializer implements ObjectDeserializer {
        @SuppressWarnings("unchecked")
        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            Object value = parser.parse();
            if (!(value instanceof JSONObject)) return null;
            JSONObject json = (JSONObject) value;
            ToServerTextMessage message = new ToServerTextMessage();
            message.setMine(json.getObject("mine", ToServerMessageMine.class));
            message.setTo(json.getObject("to", ToServerMessageTo.class));
            message.setUuid(json.getString("uuid"));
            return (T) message;
        }

        @Override
        public int getFastMatchToken() {
            return JSONToken.LBRACE;
        }
    }
}
