/*
 * Exercises LanguageDbOpt, reached through the LKI18NStringCaChe singleton, on a greenDAO database
 * that is opened and emptied before each test. The tests check that translated rows are kept per
 * language and replaced by key, that untranslated rows stay pending until marked uploaded, that
 * sync times are stored per key, and that replace looks up the selected language.
 */
package net.telvonix.platform.i18n;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.telvonix.platform.db.GreenDaoManager;
import net.telvonix.platform.entity.language.LanguageTranslate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageStoreTest {

    private static LanguageTranslate row(String lanId, String key, String value, boolean translated) {
        // The id is left null, and the flag fills both of the last two constructor arguments.
        return new LanguageTranslate(null, lanId, key, value, "1", "1", 0L, translated, translated);
    }

    @Before
    public void open() {
        GreenDaoManager.instance().open(RuntimeEnvironment.getApplication());
        // Clears all rows so the counts below see nothing from an earlier test.
        LKI18NStringCaChe.instance().languageDbOpt.clearAll();
    }

    @Test
    public void storeReturnsTranslatedRowsOfALanguageAndReplacesByKey() {
        LanguageDbOpt db = LKI18NStringCaChe.instance().languageDbOpt;
        db.insertLanguageTranslates(Arrays.asList(row("en_US", "首页", "Home", true), row("zh_CN", "首页", "首页", true)));
        db.insertOrUpdateUnTanslates(Collections.singletonList(row("en_US", "工作", "", false)));
        // A second translated row with the same language and key replaces the first. The
        // untranslated row and the zh_CN row are not returned for en_US, so exactly one row with
        // "Homepage" remains.
        db.insertLanguageTranslates(Collections.singletonList(row("en_US", "首页", "Homepage", true)));

        List<LanguageTranslate> en = db.getLanguageTranslates("en_US");
        assertEquals(1, en.size());
        assertEquals("Homepage", en.get(0).getValue());

        // Only the untranslated row is pending; writing it back marked uploaded removes it from
        // the pending list.
        List<LanguageTranslate> pending = db.getUntanslateAndUnLoadeds();
        assertEquals(1, pending.size());
        pending.get(0).setUploaded(true);
        db.insertOrUpdateLoadeds(pending);
        assertEquals(0, db.getUntanslateAndUnLoadeds().size());
    }

    @Test
    public void syncTimeIsEmptyUntilSetAndKeepsTheLatest() {
        LanguageDbOpt db = LKI18NStringCaChe.instance().languageDbOpt;
        // A key never set reads as the empty string, and each later set replaces the stored value.
        assertEquals("", db.getLanguageTime("i18n_test"));
        db.setLanguageTime("i18n_test", "1");
        db.setLanguageTime("i18n_test", "2");
        assertEquals("2", db.getLanguageTime("i18n_test"));
    }

    @Test
    public void replaceGivesTheStoredTranslationAndLeavesMissesAsTheyAre() {
        LKI18NStringCaChe cache = LKI18NStringCaChe.instance();
        cache.languageDbOpt.insertLanguageTranslates(Collections.singletonList(row("en_US", "工作", "Work", true)));
        // After en_US is selected, a stored key gives its translation, and keys without a row come
        // back unchanged.
        cache.updateLanguageType("en_US");
        assertEquals("Work", cache.replace("工作").toString());
        assertEquals("未译", cache.replace("未译").toString());
        assertEquals("abc", cache.replace("abc").toString());
    }
}
