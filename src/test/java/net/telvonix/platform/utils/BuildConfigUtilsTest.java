/*
 * Registers a three-slot build configuration and reads it by index and type. An index beyond the
 * array gives the type's default: "" for STRING, false for BOOLEAN and -1 for INT.
 */
package net.telvonix.platform.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class BuildConfigUtilsTest {

    @After
    public void reset() {
        // Registering null after each test removes this supplier, so later tests do not read this
        // array.
        PlatformService.instance().registerBuildConfig(null);
    }

    @Test
    public void slotsAreReadByTypeAndMissingSlotsGiveTheTypeDefault() {
        PlatformService.instance().registerBuildConfig(() -> new Object[]{"app-id", true, 7});
        assertEquals("app-id", BuildConfigUtils.getBuildConfig(0, BuildConfigUtils.STRING));
        assertEquals(true, BuildConfigUtils.getBuildConfig(1, BuildConfigUtils.BOOLEAN));
        assertEquals(7, BuildConfigUtils.getBuildConfig(2, BuildConfigUtils.INT));
        assertEquals("", BuildConfigUtils.getBuildConfig(5, BuildConfigUtils.STRING));
        assertEquals(false, BuildConfigUtils.getBuildConfig(5, BuildConfigUtils.BOOLEAN));
        assertEquals(-1, BuildConfigUtils.getBuildConfig(5, BuildConfigUtils.INT));
    }
}
