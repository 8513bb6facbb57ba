/*
 * Feeds CarImpl lines of recognised text and reads the fields back from the JSON string it
 * returns.
 */
package com.telvonix.ocr.impl;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.telvonix.ocr.paddle.OcrResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Vehicle-licence lines: a value beside its label or on the next line; nothing read gives "{}". */
@RunWith(RobolectricTestRunner.class)
public class CarImplTest {
    /**
     * Wraps each string in an OcrResultModel, keeping the given order.
     */
    private static List<OcrResultModel> lines(String... labels) {
        List<OcrResultModel> list = new ArrayList<>();
        for (String l : labels) list.add(new OcrResultModel(l));
        return list;
    }

    @Test
    public void readsValuesBesideOrBelowTheirLabels() {
        // Labels are separated from their values in four ways, one case each: a full-width colon,
        // the next line, a space, and an ASCII colon.
        JSONObject json = JSONObject.parseObject(new CarImpl().parseOutputResult(
                lines("号牌号码：京A12345", "车辆类型", "小型轿车", "车辆识别代号 LSVAB1234", "注册日期:2019-05-01")));
        assertEquals("京A12345", json.getString("plateNo"));
        assertEquals("小型轿车", json.getString("vehicleType"));
        assertEquals("LSVAB1234", json.getString("vin"));
        assertEquals("2019-05-01", json.getString("registerDate"));
        assertEquals("{}", new CarImpl().parseOutputResult(lines()));
    }
}
