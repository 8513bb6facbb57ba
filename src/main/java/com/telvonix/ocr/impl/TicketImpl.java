/*
 * Extracts invoice fields from recognized text regions and returns them as a JSON object string.
 * Each region is checked for known captions. For each match, the caption, colons and spaces are
 * stripped, and the rest is stored under the matching key.
 */
package com.telvonix.ocr.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.telvonix.ocr.IOcrParseResult;
import com.telvonix.ocr.paddle.OcrResultModel;

import java.util.List;

/**
 * 票据OCR
 */
public class TicketImpl implements IOcrParseResult {
	/**
	 * labelArr and fieldArr are parallel, with index i pairing a caption with its output key, so
	 * both must keep the same order and length.
	 */
	private final static String[] labelArr = new String[] { "发票代码", "发票号码",
			"开票日期", "机器编号", "校验码", "纳税人识别号", "开户行及账号", "小写", "大写", "收款人", "开票人" };
	private final static String[] fieldArr = new String[] { "receiptId",
			"receiptNum", "receiptDate", "macId", "checkCode",
			"taxpayerIdentificationNumber", "bank", "money", "bigMoney",
			"receiver", "review" };

	@Override
	public String parseOutputResult(List<OcrResultModel> outputList) {
		JSONObject result = new JSONObject();
		// outputList must not be null, and an empty list returns an empty JSON object.
		for (int j = 0; j < outputList.size(); j++) {
			OcrResultModel labelObject = outputList.get(j);
			// For the first region this points at the region itself.
			OcrResultModel beforeLabelObject = outputList.get(j > 0 ? j - 1 : 0);
			String label = labelObject.getLabel();
			String beforeLabel = beforeLabelObject.getLabel();
			for (int i = 0; i < labelArr.length; i++) {
				if (label.contains(labelArr[i])) {
					String rStr = label.replace(labelArr[i], "");
					rStr = rStr.replace(":", "");
					rStr = rStr.replace("：", "");
					rStr = rStr.replace(" ", "");
					// When a line holds only the caption, the previous region's whole text becomes
					// the value, and later matches overwrite earlier ones for the same key.
					if (TextUtils.isEmpty(rStr) && j > 0) {
						rStr = beforeLabel;
					}
					result.put(fieldArr[i], rStr);
				}
			}
			// Any region containing 称 matches, and the last such region decides companyName.
			if (label.contains("称:") || label.contains("称")) {
				String rStr = label.replace("名称", "");
				rStr = rStr.replace("称:", "");
				rStr = rStr.replace("称：", "");
				rStr = rStr.replace(":", "");
				rStr = rStr.replace("：", "");
				rStr = rStr.replace(" ", "");
				if (TextUtils.isEmpty(rStr) && j > 0) {
					rStr = beforeLabel;
				}
				result.put("companyName", rStr);
			}
			// Any region containing 电话 matches, and the last such region decides contact.
			if (label.contains("地址、电话") || label.contains("电话")) {
				String rStr = label.replace("地址、电话", "");
				rStr = rStr.replace("电话", "");
				rStr = rStr.replace(":", "");
				rStr = rStr.replace("：", "");
				rStr = rStr.replace(" ", "");
				if (TextUtils.isEmpty(rStr) && j > 0) {
					rStr = beforeLabel;
				}
				result.put("contact", rStr);
			}
		}
		return result.toString();
	}
}
