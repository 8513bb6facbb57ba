package net.telvonix.http.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解在函数上，用于mock test。
 *
 * 存在两种模式，一个是使用默认server，通过useMock字段可以打开关闭，
 * 另一个是向设定的server重定向
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AMock {
    /**
     * 默认为模拟服务器地址。
     * 设为false接真服务器
     */
    boolean useMock() default true;

    /**
     * 重定向到指定地址
     */
    String server() default "";
}
