/*
 * Runtime annotation for a request path relative to the service address. On a parameter, that
 * argument's value is the whole path and replaces the path on the method.
 */
package net.telvonix.http.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求路径，相对于服务地址。标记在参数上时，参数值为整个路径，替换函数上的路径。
 */
@Target({ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface APath {
    String value() default "";
}
