package net.telvonix.http.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求方式: JSON 请求体, UPLOAD 多部分上传, GETURL 只返回地址不发请求; 不标注时为表单 post。
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiAction {
    Action value();

    enum Action {
        JSON, UPLOAD, GETURL
    }
}
