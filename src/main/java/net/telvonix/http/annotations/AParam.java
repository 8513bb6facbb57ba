package net.telvonix.http.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被标记注解的参数为post普通请求表单中的参数
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface AParam {

    /**
     * 表单key
     */
    String value();

    /**
     * 入参如果是map或者对象，是否根据字母排序。默认不排序
     */
    boolean sort() default false;

}
