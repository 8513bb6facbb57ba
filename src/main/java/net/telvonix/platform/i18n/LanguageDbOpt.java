package net.telvonix.platform.i18n;

import java.util.List;

import net.telvonix.platform.entity.language.LanguageTranslate;
import net.telvonix.platform.entity.language.LanguageType;

/**
 * 语言包db操作
 */
public interface LanguageDbOpt {
    /**
     * 获取 具体字段 最新更新时间
     */
    String getLanguageTime(String program);

    /**
     * 设置 具体字段最新更新时间
     */
    void setLanguageTime(String program,String timestamp);

    /**
     * 批量插入语言类型（固化到数据库）
     */
    void insertLanguageTypes(List<LanguageType> languageTypes);

    /**
     * 增量更新语言文本
     */
    void insertLanguageTranslates(List<LanguageTranslate> languageTranslates);

    /**
     * 获取所有语言类型
     */
    List<LanguageType> getLanguageTypes();

    /**
     * 获取指定语言的所有已翻译文本
     */
    List<LanguageTranslate> getLanguageTranslates(String lanId);

    /**
     * 使用过的文本如果没有翻译记录插入
     */
    void insertOrUpdateUnTanslates(List<LanguageTranslate> languageTranslates);

    /**
     * 标志已经上传的的item
     */
    void insertOrUpdateLoadeds(List<LanguageTranslate> languageTranslates);

    /**
     * 更新hitCount
     */
    void insertOrUpdateHitCounts(List<LanguageTranslate> languageTranslates);

    /**
     * 获取当前未翻译且未上传的item
     */
    List<LanguageTranslate> getUntanslateAndUnLoadeds();

    /**
     * 清空所有
     */
    void clearAll();

    /**
     * 清空语言配置
     */
    void clearLanguageType();
}
