package com.telvonix.ocr;

/**
 * 支持的OCR类型
 */
public enum OcrTyp {
    /**
     * 通用OCR
     */
    COMMON,
    /**
     * 身份证
     */
    IDENTIFYCARD,
    /**
     * 车辆证件
     */
    CAR,
    /**
     * 票据
     */
    TICKET;

    /**
     * Ordinals are sent to the predictor, so reorder constants only together with it.
     */
    private OcrTyp() {

    }
}
