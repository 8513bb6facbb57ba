/*
 * Pulls ID-card fields out of recognized text and returns them as a JSON object string. It joins
 * every region's label into one string and slices out the text between consecutive printed
 * captions. Each field is stored only when both of its bounding captions are present in the
 * expected order.
 */
package com.telvonix.ocr.impl;

import com.alibaba.fastjson.JSONObject;
import com.telvonix.ocr.IOcrParseResult;
import com.telvonix.ocr.paddle.OcrResultModel;

import java.util.List;

/**
 * 身份证OCR
 */
public class IdentifyCardImpl implements IOcrParseResult {
	@Override
	public String parseOutputResult(List<OcrResultModel> outputList) {
		JSONObject result = new JSONObject();
		if (outputList != null && outputList.size() > 0) {
			String allResults = "";
			// Regions are joined from last to first, so caption order in the string follows the
			// reversed list.
			for (int j = outputList.size() - 1; j >= 0; j--) {
				allResults += outputList.get(j).getLabel();
			}
			// The check that the next caption starts at or after the end of this one rules out a
			// missing next caption (indexOf gives -1) or a reversed order. For example, "姓名AB性别男"
			// gives the name "AB".
			if (allResults.contains("姓名") && allResults.indexOf("性别") >= allResults.indexOf("姓名") + 2) {
				String name = allResults.substring(allResults.indexOf("姓名") + 2,
						allResults.indexOf("性别"));
				result.put("name", name);
			}
			if (allResults.contains("性别") && allResults.indexOf("民族") >= allResults.indexOf("性别") + 2) {
				String sex = allResults.substring(allResults.indexOf("性别") + 2,
						allResults.indexOf("民族"));
				result.put("sex", sex);
			}
			if (allResults.contains("民族") && allResults.indexOf("出生") >= allResults.indexOf("民族") + 2) {
				String nation = allResults.substring(
						allResults.indexOf("民族") + 2, allResults.indexOf("出生"));
				result.put("national", nation);
			}
			if (allResults.contains("出生") && allResults.indexOf("住址") >= allResults.indexOf("出生") + 2) {
				String birth = allResults.substring(
						allResults.indexOf("出生") + 2, allResults.indexOf("住址"));
				result.put("birthday", birth);
			}
			if (allResults.contains("住址") && allResults.indexOf("公民身份号码") >= allResults.indexOf("住址") + 2) {
				String address = allResults.substring(
						allResults.indexOf("住址") + 2, allResults.indexOf("公民身份号码"));
				result.put("address", address);
			}
			if (allResults.contains("公民身份号码")) {
				// Digits start seven characters after the caption's start, one past its six
				// characters, and both slices are clamped to the string length. A 17-character
				// alphanumeric run is kept whole, and anything else falls back to at most 15
				// characters.
				int num = allResults.indexOf("公民身份号码");
				String idNumberShort = allResults
						.substring(Math.min(num + 7, allResults.length()), Math.min(num + 7 + 15, allResults.length()));
				String idNumberLong = allResults
						.substring(Math.min(num + 7, allResults.length()), Math.min(num + 7 + 17, allResults.length()));
				if (idNumberLong.matches("[a-zA-Z0-9]{17}")) {
					result.put("cardId", idNumberLong);
				} else {
					result.put("cardId", idNumberShort);
				}
			}
		}
		// An empty or null list yields an empty JSON object.
		return result.toString();
	}
}
