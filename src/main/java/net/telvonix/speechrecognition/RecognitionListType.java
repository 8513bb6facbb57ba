package net.telvonix.speechrecognition;

/**
 * 语音识别结果展示
 */
public enum RecognitionListType {
    /**
     * An adapter takes one of these values and draws every row with that layout.
     */
    result,//最终结果
    recent,//最近
    empty//无结果
}
