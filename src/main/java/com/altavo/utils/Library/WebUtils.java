/*
 * Declares the enums for request options and result-array indices. Its one static helper turns a
 * flat argument list into a chained WebUtilsVer2 request.
 */
package com.altavo.utils.Library;

/**
 * SimpleUrlConnector 의 요청 처리. WebUtilsVer2.executeRequest 로 요청하며, 결과는 그 배열
 * {Integer 코드, String 메세지, String 본문, RETURN_JSON_TYPE} 이고 RESULT_TYPE.GET() 이 그 인덱스입니다.
 */
public class WebUtils {

    public enum REQUEST_TYPE {GET, POST;}

    public enum REQUEST_COOKIE {ENABLE, DISABLE;}

    //본문의 JSON 형식
    public enum RETURN_JSON_TYPE {JSONObject, JSONArray;}

    //결과 배열의 인덱스
    public enum RESULT_TYPE {
        /**
         * These index the Object[] that executeRequest returns. Example:
         * result[RESULT_TYPE.CONTENTS.GET()] reads element 2.
         */
        CODE(0), MESSAGE(1), CONTENTS(2);

        private final int index;

        RESULT_TYPE(int index) {
            this.index = index;
        }

        public int GET() {
            return index;
        }
    }

    /**
     * comment 설명의 url 로 keys/values 파라미터와 헤더를 type(GET/POST) 으로 요청합니다.
     * cookie 가 ENABLE 이면 WebUtilsCookieSet 의 쿠키를 함께 보냅니다.
     */
    public static Object[] requestProcessLogin(String comment, String url, String[] keys, String[] values,
                                               REQUEST_TYPE type, REQUEST_COOKIE cookie,
                                               String[] headersKey, String[] headersValue) throws Exception {
        WebUtilsVer2 request = new WebUtilsVer2()
                .setReqeustCommentStr(comment)
                .setReqeustUrlStr(url);
        // Parameters and headers are added only when their key array is non-null; the matching
        // value array is passed as given.
        if (keys != null) request.addParameters(keys, values);
        if (headersKey != null) request.addHeaders(headersKey, headersValue);
        // Only POST calls enableProtocalPOST. GET or null leaves the request as WebUtilsVer2 sets
        // it by default.
        if (type == REQUEST_TYPE.POST) request.enableProtocalPOST();
        if (cookie == REQUEST_COOKIE.ENABLE) request.enableProtocalCookie();
        // Exceptions thrown by the request propagate to the caller.
        return request.executeRequest();
    }
}
