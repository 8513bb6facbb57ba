package net.telvonix.provider.tools.network;

/**
 * The interceptor-free clients of com.lornevio.camera.video.utils.OkHttpUtil (same class, used
 * under this name by the platform and IM code).
 */
public class OkHttpUtil extends com.lornevio.camera.video.utils.OkHttpUtil {
}
