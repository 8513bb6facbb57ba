/*
 * Implements the language store on greenDAO DAOs for language types, translation rows and
 * per-program sync times. Writes use insertOrReplaceInTx, so each list is stored in one
 * transaction. The cache reaches these rows only through the filtered queries: translated rows for
 * one language, or rows neither translated nor uploaded.
 */
package net.telvonix.platform.i18n;

import java.util.List;

import net.telvonix.platform.db.DaoSession;
import net.telvonix.platform.db.LanguageTimeDao;
import net.telvonix.platform.db.LanguageTranslateDao;
import net.telvonix.platform.db.LanguageTypeDao;
import net.telvonix.platform.entity.language.LanguageTime;
import net.telvonix.platform.entity.language.LanguageTranslate;
import net.telvonix.platform.entity.language.LanguageType;

public class LanguageDbOptImpl implements LanguageDbOpt {
    LanguageTypeDao languageTypeDao;
    LanguageTranslateDao languageTranslateDao;
    LanguageTimeDao languageTimeDao;
    DaoSession daoSession;
    public LanguageDbOptImpl(DaoSession daoSession) {
        this.daoSession = daoSession;
        languageTypeDao = daoSession.getLanguageTypeDao();
        languageTranslateDao = daoSession.getLanguageTranslateDao();
        languageTimeDao = daoSession.getLanguageTimeDao();
        // Clears the session's cached entities once at construction.
        daoSession.clear();
    }

    @Override
    public String getLanguageTime(String program) {
        LanguageTime languageTime = languageTimeDao
                .queryBuilder()
                .where(LanguageTimeDao.Properties.Program.eq(program))
                .unique();
        // An empty string when no row exists; the cache sends it as lastUpdateTime to request
        // everything.
        return languageTime == null ? "" : languageTime.getTimestamp();
    }

    @Override
    public void setLanguageTime(String program, String timestamp) {
        // The row id is left null and the program key and time are passed through.
        languageTimeDao.insertOrReplace(new LanguageTime(null, program, timestamp));
    }


    @Override
    public void insertLanguageTypes(List<LanguageType> languageTypes) {
        languageTypeDao.insertOrReplaceInTx(languageTypes);
    }

    @Override
    public void insertLanguageTranslates(List<LanguageTranslate> languageTranslates) {
        languageTranslateDao.insertOrReplaceInTx(languageTranslates);
    }

    @Override
    public List<LanguageType> getLanguageTypes() {
        return languageTypeDao.loadAll();
    }

    @Override
    public List<LanguageTranslate> getLanguageTranslates(String lanId) {
        // Only rows for this language that are flagged translated; untranslated rows queued by the
        // cache never load into its map.
        return languageTranslateDao.queryBuilder()
                .where(LanguageTranslateDao.Properties.LanId.eq(lanId), LanguageTranslateDao.Properties.Translated.eq(true))
                .list();

    }

    @Override
    public void insertOrUpdateUnTanslates(List<LanguageTranslate> languageTranslates) {
        // This and the two methods below share the same body; each writes the whole list in one
        // transaction.
        languageTranslateDao.insertOrReplaceInTx(languageTranslates);
    }

    @Override
    public void insertOrUpdateLoadeds(List<LanguageTranslate> languageTranslates) {
        languageTranslateDao.insertOrReplaceInTx(languageTranslates);
    }

    @Override
    public void insertOrUpdateHitCounts(List<LanguageTranslate> languageTranslates) {
        languageTranslateDao.insertOrReplaceInTx(languageTranslates);
    }


    @Override
    public List<LanguageTranslate> getUntanslateAndUnLoadeds() {
        // Both conditions must hold. A row that is translated, or already uploaded, is excluded.
        List<LanguageTranslate> gesLoadedTrans = languageTranslateDao.queryBuilder()
                .where(
                        LanguageTranslateDao.Properties.Translated.eq(false),
                        LanguageTranslateDao.Properties.Uploaded.eq(false)
                )
                .list();

        return gesLoadedTrans;
    }

    @Override
    public void clearAll() {
        // Deletes types and translations but leaves the stored sync times in place.
        languageTypeDao.deleteAll();
        languageTranslateDao.deleteAll();
    }

    @Override
    public void clearLanguageType() {
        languageTypeDao.deleteAll();
    }
}
