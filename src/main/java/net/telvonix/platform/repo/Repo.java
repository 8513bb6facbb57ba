/*
 * Field annotation kept at runtime that names the class RepoManager.init creates and assigns to
 * the annotated field.
 */
package net.telvonix.platform.repo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * elemetype.Field
 * RetentionPolicy.RUNTIME
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Repo {
    @SuppressWarnings("rawtypes")
    Class name();
}
