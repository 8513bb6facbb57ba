package com.telvonix.ocr.paddle;

/**
 * One line of text recognised on the image.
 */
public class OcrResultModel {
    private final String label;

    public OcrResultModel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
