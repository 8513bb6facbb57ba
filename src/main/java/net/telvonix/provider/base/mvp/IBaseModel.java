/*
 * Empty marker type for MVP models.
 */
package net.telvonix.provider.base.mvp;

public interface IBaseModel {
}
