package com.telvonix.ocr.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.telvonix.ocr.IOcrParseResult;
import com.telvonix.ocr.paddle.OcrResultModel;

import java.util.List;

/**
 * 车辆证件OCR (行驶证)
 */
public class CarImpl implements IOcrParseResult {
	/**
	 * labelArr and fieldArr are parallel: the label at index i fills the JSON key at index i.
	 */
	private final static String[] labelArr = new String[] { "号牌号码", "车辆类型", "所有人", "住址",
			"使用性质", "品牌型号", "车辆识别代号", "发动机号码", "注册日期", "发证日期" };
	private final static String[] fieldArr = new String[] { "plateNo", "vehicleType", "owner",
			"address", "useCharacter", "model", "vin", "engineNo", "registerDate", "issueDate" };

	/**
	 * A line holding a label gives its value from the rest of the line, or from the next line
	 * when the label stands alone. A null or empty list yields "{}".
	 */
	@Override
	public String parseOutputResult(List<OcrResultModel> outputList) {
		JSONObject result = new JSONObject();
		if (outputList == null) {
			return result.toString();
		}
		for (int j = 0; j < outputList.size(); j++) {
			String label = outputList.get(j).getLabel();
			for (int i = 0; i < labelArr.length; i++) {
				if (label.contains(labelArr[i])) {
					String rStr = label.substring(label.indexOf(labelArr[i]) + labelArr[i].length())
							.replace(":", "").replace("：", "").trim();
					if (TextUtils.isEmpty(rStr) && j + 1 < outputList.size()) {
						rStr = outputList.get(j + 1).getLabel().trim();
					}
					result.put(fieldArr[i], rStr);
					break;
				}
			}
		}
		return result.toString();
	}
}
