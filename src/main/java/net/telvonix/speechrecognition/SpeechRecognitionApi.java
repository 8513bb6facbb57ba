/*
 * Declares three remote calls, each bound to a server path by @APath with named @AParam arguments:
 * fetching leading phrases, resolving a route from a statement and app id, and recording a route
 * log by state number.
 */
package net.telvonix.speechrecognition;

import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.APath;

public interface SpeechRecognitionApi {

    //获取引导话术接口
    @APath("framework/intelligence/voice/leadingwords/1.0/get")
    SimpleSubscription getLeadingWords();

    //语音识别获取路由名称
    @APath("framework/intelligence/voice/routes/1.0/get")
    SimpleSubscription getRoute(@AParam("statement") String statementStr,
                                @AParam("appId") String appId);

    //语音路由日志记录
    @APath("framework/intelligence/voice/routelog/1.0/record")
    SimpleSubscription saveRouteLog(@AParam("stateNo") String stateNo);


}
