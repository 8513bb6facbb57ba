/*
 * Turns a list of recognized OCR text regions into one result string.
 */
package com.telvonix.ocr;

import com.telvonix.ocr.paddle.OcrResultModel;

import java.util.List;

public interface IOcrParseResult {
	String parseOutputResult(List<OcrResultModel> outputList);
}
