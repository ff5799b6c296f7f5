/*
 * Builds and sends one HTTP request per object. Chained setters fill the header, parameter,
 * upload, download, cookie and option fields. request() then hands the work to a
 * SimpleUrlConnector, whose background step calls executeRequest() to open the HttpURLConnection,
 * write the body and read the reply. Before executeRequest() runs, that step asks the caller's
 * CallBackReturnResult for an ExchangeParameter and polls readyComplete() every 100 ms; any
 * non-null arrays in the result replace the configured ones. The connector is either the shared
 * WebUtilsVer2Bundle.mSimpleUrlConnector or one kept per instance, and a running one blocks a new
 * request unless forcing is on. Failures raised here reach the callback as codes 801 to 804.
 */
package com.altavo.utils.Library;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.webkit.CookieSyncManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h1>웹 데이타 통신</h1> <br/>
 * 요청 URL, 헤더, 파라미터, 쿠키, 파일 업로드/다운로드 옵션을 설정한 후 request() 로 전송합니다.
 * 결과는 {@link CallBackReturnResult} 로 전달됩니다.
 */
public class WebUtilsVer2 {

    /**
     * Holds replacement arrays filled by the caller in ready(). executeRequest copies each
     * non-null array over the matching field and leaves the field alone when the array is null.
     * Because the copy overwrites the fields, the replaced values stay in place for later requests
     * made with the same object. As a non-static inner class, each instance belongs to one
     * WebUtilsVer2, which is why doInBackground can create it with a plain new.
     */
    public class ExchangeParameter {
        /**
         * Header keys and values are paired by index: key i is sent with value i. The value array
         * must have an entry at every key index.
         */
        public String[] mHeadersKey = null;
        public String[] mHeadersValue = null;
        /**
         * Parameter keys and values are paired by index, the same way as the header arrays.
         */
        public String[] mParametersKey = null;
        public String[] mParametersValue = null;
        /**
         * The three upload arrays are read by the same index: key i, file name i and full path i
         * together describe one multipart file part.
         */
        public String[] mUploadfileParametersKey = null;
        public String[] mUploadfileParametersName = null;
        public String[] mUploadfileParametersFullPath = null;
    }

    /**
     * 결과값을 전달 받을 콜백 인터페이스입니다.
     */
    public interface CallBackReturnResult {

        /**
         * 원활하지 못한 경우에 대한 결과 값들을 출력 받을 콜백 함수 입니다.
         *
         * @param errorCode
         * @param msg
         */
        public void error(int errorCode, String msg);

        /**
         * Called from the connector's ready() hook with the array given to addReturnParameters,
         * which may be null when that setter was never called.
         */
        public void init(String[] returnParameters);

        /**
         * 결과 데이터 값을 출력 받을 콜백 함수입니다.
         *
         * @param returnParameters
         * @param resultStr
         */
        public void complete(String[] returnParameters, String resultStr);

        /**
         * 전송이 대기중일 때에 대한 콜백함수 입니다.
         */
        public void isRunning();

        /**
         * 위젯이관련 전달값이 있을 때 사용자단에서 설정한 입력값을 변수에 대입한다.
         *
         * @return
         */
        public ExchangeParameter ready(String[] returnParameters, ExchangeParameter exchangeParameter);

        /**
         * ready콜백함수가 완료되는 시점에 대한 콜백함수입니다.
         */
        public boolean readyComplete();

        /**
         * 옵션중 enableLoadingAlertCustomOption 를 켤 경우 프로그래스다이얼로그에 대한 콜백함수입니다.
         *
         * @param mProgressDialog
         * @return
         */
        public ProgressDialog catchLoadingAlertCustomOption(ProgressDialog mProgressDialog);

    }

    /**
     * Prefix shared by every Log call in this class.
     */
    private final String logTag = "[WebUtilsVer2]";
    /**
     * Called with no null check in request() and executeRequest, so it must be set through
     * setOnCallBackReturnResult before request().
     */
    private CallBackReturnResult callBack = null;
    /**
     * Chooses in request() between the per-instance connector below and the shared one in
     * WebUtilsVer2Bundle.
     */
    private boolean newInstanceConnector = false;
    /**
     * Replaced by a fresh SimpleUrlConnector on every request() that gets past the running check.
     * An earlier connector that is still running is then no longer held here.
     */
    public SimpleUrlConnector mSimpleUrlConnectorNewInstance;
    // Context
    private Context context = null;
    // Cookie
    private String cookieString = "";
    // User-Agent
    private String userAgent = "";
    // Request Url, Parameter, Protocol
    private String requestComment = "";
    /**
     * An empty or null value makes executeRequest report error 804 and return null.
     */
    private String requestUrl = "";
    /**
     * File name for the download, joined with fileDownLoadPath when the file is opened.
     */
    private String fileDownLoadName = "";
    /**
     * Directory for the download. In the local-data mode only its last level is created when
     * missing.
     */
    private String fileDownLoadPath = "";
    /**
     * Handed to the connector as the loading text whether or not the loading alert is enabled.
     */
    private String loadingAlertComment = "";
    // Headers Datas
    private String[] headersKey = null;
    /**
     * Must have an entry at every index of headersKey, because both header loops read
     * headersValue[i].
     */
    private String[] headersValue = null;
    // Parameter Datas
    private String[] parametersKey = null;
    /**
     * Read at every index of parametersKey in both the url-encoded and the multipart paths.
     */
    private String[] parametersValue = null;
    /**
     * Upload keys; the name and path arrays below are read at the same indexes.
     */
    private String[] uploadFileKeys = null;
    private String[] uploadFileNames = null;
    private String[] uploadFilePaths = null;
    // ReturnParametersComment Data
    private String[] returnParameters = null;
    // Option Data
    private boolean protocolPost = false;
    /**
     * When on, the Cookie header is taken from WebUtilsCookieSet's cookie manager, and cookies
     * from a 200 response may be stored back into it.
     */
    private boolean protocolCookie = false;
    /**
     * Most log calls test printLog or printLogDetail, so enabling either one turns on the request
     * and response trace.
     */
    private boolean printLog = false;
    private boolean printLogDetail = false;
    /**
     * Forces POST inside executeRequest and writes every parameter as its own form-data part.
     */
    private boolean multiPartRequest = false;
    /**
     * localDataDir and localStorageDir each choose a download target. When both are set, the
     * storage branch is checked first and wins.
     */
    private boolean localDataDir = false;
    private boolean localStorageDir = false;
    /**
     * Set only together with one of the two directory flags, so a download always opens one of the
     * two output files.
     */
    private boolean fileDownloadEnabled = false;
    private boolean loadingAlert = false;
    private boolean loadingAlertCustomOption = false;
    private boolean loadingAlertBackKeyCancel = false;
    /**
     * Lets request() build a new connector while the previous one still runs, and is also passed
     * to open().
     */
    private boolean forceExecuteIsRunning = false;
    private boolean exitWaitSynchronization = false;
    /**
     * Milliseconds passed to the connector's setOptionFinishWaitTime. The default 800 means 0.8 s.
     */
    private int waitTimeCompleteFinish = 800;
    /**
     * Connect timeout in milliseconds for HttpURLConnection. The default 5000 is 5 s. No read
     * timeout is set anywhere in this class.
     */
    private int waitTimeConnect = 5000;
    // Exchange Data
    private ExchangeParameter exchangeParameter = null;

    /**
     * WebUtilsVer2 기본 생성자
     *
     * @param mContext 액티비티 컨텍스트
     */
    public WebUtilsVer2(Context mContext) {
        // resetFields must run before context is assigned, because it sets context to null.
        resetFields();
        this.context = mContext;
        // request() later throws a RuntimeException when LibConfig.getIntance() is null or reports
        // isReject(), so this registration is what lets a request start.
        LibConfig.create(context);
    }

    /** WebUtils.requestProcessLogin 용 ( 컨텍스트 없이 executeRequest 만 사용 ) */
    WebUtilsVer2() {
        // context stays null here and LibConfig.create is not called, so this instance only
        // reaches the network through executeRequest.
        resetFields();
    }

    /**
     * Maps a status code string to a fixed Korean description by exact string comparison. It
     * returns three labelled lines: the code, the server's reason phrase and the description. For
     * example, ("Not Found", "404") yields "코드값 : 404", "메세지 : Not Found" and the 404 description,
     * joined by "\n".
     */
    private static String buildResponseMessage(String responseMessage, String responseCode) {
        String msg = "";

        // The caller passes String.valueOf of an int status, so only plain numeric keys can match.
        // Any code absent from this chain, such as "418", ends in the final else as "알 수 없는 에러".
        if (responseCode.equals("100")) msg = "Continue";
        else if (responseCode.equals("101")) msg = "Switching Protocols";
        else if (responseCode.equals("200")) msg = "정상";
        else if (responseCode.equals("202")) msg = "서버가 클라이언트의 명령을 받음";
        else if (responseCode.equals("203")) msg = "서버가 클라이언트 요구 중 일부만 전송함";
        else if (responseCode.equals("204"))
            msg = "클라이언트 요구를 처리했으나 전송할 데이터가 없음";
        else if (responseCode.equals("205")) msg = "Reset Content";
        else if (responseCode.equals("206")) msg = "Partial Content";
        else if (responseCode.equals("300"))
            msg = "최근에 옮겨진 데이터를 요청함";
        else if (responseCode.equals("301"))
            msg = "요구한 데이터를 변경된 임시 URL에서 찾음";
        else if (responseCode.equals("302"))
            msg = "요구한 데이터가 변경된 URL에 있음";
        else if (responseCode.equals("303"))
            msg = "요구한 데이터를 변경하지 않았기 때문에 문제가 있음";
        else if (responseCode.equals("304")) msg = "Not modified";
        else if (responseCode.equals("305")) msg = "Use Proxy";
        else if (responseCode.equals("400"))
            msg = "요청 실패 - 문법상 오류가 있어서 서버가 요청 사항을 이해하지 못함.";
        else if (responseCode.equals("401.1"))
            msg = "권한 없음 - 접속 실패, 이 에러는 서버에 로그온 하려는 요청 사항이 서버에 들어있는 권한과 비교했을 시 맞지 않을 경우 발생. 이 경우, 요청한 자원에 접근할 수 있는 권한을 부여받기 위해서 서버 운영자에게 요청해야 함.";
        else if (responseCode.equals("401.2"))
            msg = "권한 없음 - 서버 설정으로 인한 접속 실패, 이 에러는 서버에 로그온 하려는 요청사항이 서버에 들어있는 권한과 비교했을 때 맞지 않을 경우 발생. 이것은 일반적으로 적절한 www-authenticate head field를 전송하지 않아서 발생함.";
        else if (responseCode.equals("402.3"))
            msg = "권한 없음 - 자원에 대한 ACL에 기인한 권한 없음. 이 에러는 클라이언트가 특정 자원에 접근할 수 없을 때 발생. 이 자원은 페이지가 될 수도 있고, 클라이언트의 주소 입력란에 명기된 파일일 수도 있다. 또한, 클라이언트가 해당 주소로 접속할 때 이용되는 또 다른 파일일 수도 있다. 접근할 전체 주소를 다시 확인해 보고 웹 서버 운영자에게 여러분이 자원에 접근할 권한이 있는지를 확인한다.";
        else if (responseCode.equals("401.4"))
            msg = "권한 없음 - 필터에 의한 권한 부여 실패. 이 에러는 웹 서버가 서버에 접속하는 사용자들을 확인하기 위해 설치한 필터 프로그램이 있음을 의미함. 서버에 접속하는데 이용되는 인증 과정이 이런 필터 프로그램에 의해 거부된 것임";
        else if (responseCode.equals("404.5"))
            msg = "권한 없음 - ISA PI/CGI 어플리케이션에 의한 권한 부여 실패. 이 에러는 이용하려는 웹 서버의 어드레스에 ISA PI나 CGI 프로그램이 설치되어 있어 사용자의 권한을 검증함. 서버에 접속하는데 이용되는 인증 과정이 이 프로그램에 의해 거부됨.";
        else if (responseCode.equals("402")) msg = "예약됨";
        else if (responseCode.equals("403.1"))
            msg = "수행 접근 금지. 이 에러는 CGI나 ISA-PI, 혹은 수행시키지 못하도록 되어 있는 디렉터리 내의 실행 파일을 수행시키려고 했을 때 발생함.";
        else if (responseCode.equals("403.2"))
            msg = "읽기 접근 금지. 이 에러는 브라우저가 접근한 디렉터리에 가용한 디폴트 페이지가 없을 경우에 발생함.";
        else if (responseCode.equals("403.4"))
            msg = "SSL 필요. 이 에러는 접근하려는 페이지가 SSL로 보안 유지되고 있는 것일 때 발생.";
        else if (responseCode.equals("403.5"))
            msg = "SSL 128이 필요. 이 에러는 접근하려는 페이지가 SSL로 보안 유지되고 있는 것일 때 발생. 브라우저가 128비트의 SSL을 지원하는지를 확인해야 함.";
        else if (responseCode.equals("403.6"))
            msg = "IP 주소 거부됨. 이 에러는 서버가 사이트에 접근이 허용되지 않은 IP주소로 사용자가 접근하려 했을 때 발생함.";
        else if (responseCode.equals("403.7"))
            msg = "클라이언트 확인 필요. 이 에러는 접근하려는 자원이 서버가 인식하기 위해서 브라우저에게 클라이언트 SSL을 요청하는 경우 발생함. 자원을 이용할 수 있는 사용자임을 입증하는데 사용됨.";
        else if (responseCode.equals("403.8"))
            msg = "사이트 접근 거부. 이 에러는 웹 서버가 요청사항을 수행하고 있지 않거나, 해당 사이트에 접근하는 것을 허락하지 않았을 경우에 발생함.";
        else if (responseCode.equals("403.9"))
            msg = "연결된 사용자수 과다. 이 에러는 웹 서버가 busy한 상태에 있어서 요청을 수행할 수 없을 경우에 발생함.";
        else if (responseCode.equals("403.10"))
            msg = "설정이 확실하지 않음. 이 에러는 웹 서버의 설정 부분에 문제가 있을 경우 발생함.";
        else if (responseCode.equals("403.11"))
            msg = "패스워드 변경. 이 에러는 사용자 인증 단계에서 잘못된 패스워드를 입력했을 경우 발생함.";
        else if (responseCode.equals("403.12"))
            msg = "Mapper 접근 금지. 이 에러는 클라이언트 인증용 맵(map)이 해당 웹 사이트에 접근하는 것을 거부할 경우에 발생.";
        else if (responseCode.equals("404")) msg = "해당 문서를 찾을 수 없습니다. url 경로를 확인 해주세요.";
        else if (responseCode.equals("405"))
            msg = "메소드 허용 안 됨 - 이 에러는 Request 라인에 명시된 메소드를 수행하기 위한 해당 자원의 이용이 허용되지 않았을 경우에 발생함.";
        else if (responseCode.equals("406"))
            msg = "받아들일 수 없음 - 이 에러는 요청 사항에 필요한 자원은 요청 사항으로 전달된 Accept header에 따라 Not Acceptable 내용을 가진 사항이 있을 경우에 발생함.";
        else if (responseCode.equals("407"))
            msg = "Proxy 인증이 필요함 - 이 에러는 해당 요청이 수행되도록 proxy 서버에게 인증을 받아야 할 경우에 발생함.";
        else if (responseCode.equals("408")) msg = "요청 시간이 지남";
        else if (responseCode.equals("409")) msg = "Conflict";
        else if (responseCode.equals("410")) msg = "영구적으로 사용할 수 없음.";
        else if (responseCode.equals("411")) msg = "Length Required";
        else if (responseCode.equals("412"))
            msg = "선결조건 실패 - 이 에러는 Request-header filed에 하나 이상에 선결 조건에 대한 값이 서버에서의 테스트 결과 false로 나왔을 경우에 발생";
        else if (responseCode.equals("413")) msg = "Request entity too large";
        else if (responseCode.equals("414"))
            msg = "요청한 URI가 너무 김 - 이 에러는 요청한 URI의 길이가 너무 길어서 서버가 요청 사항의 이행을 거부했을 경우 발생";
        else if (responseCode.equals("415")) msg = "Unsupported media type";
        else if (responseCode.equals("500"))
            msg = "(서버 내부 오류) 웹 서버가 요청사항을 수행 할 수 없습니다. ";
        else if (responseCode.equals("501"))
            msg = "적용 안 됨 - 이 에러는 웹 서버가 요청사항을 수행하는데 필요한 기능을 지원하지 않는 경우에 발생";
        else if (responseCode.equals("502"))
            msg = "게이트웨이 상태 나쁨 - 이 에러는 게이트웨이 상태가 나쁘거나 서버의 과부하 상태일 때 발생한다.";
        else if (responseCode.equals("503"))
            msg = "서비스 불가능 - 이 에러는 서비스가 현재 멈춘 상태 또는 현재 일시적인 과부하 또는 관리 상황일 때 발생될 수 있다.";
        else if (responseCode.equals("504")) msg = "Gateway timeout";
        else if (responseCode.equals("505")) msg = "HTTP Version Not Supported";
        else msg = "알 수 없는 에러";

        // The description line has no trailing newline, so the text ends right after the
        // description.
        String text = "";
        text += "코드값 : " + responseCode + "\n";
        text += "메세지 : " + responseMessage + "\n";
        text += "설명 : " + msg;

        return text;
    }

    /**
     * 모든 멤버 변수 변경사항을 원래대로 복귀 합니다.
     */
    private void resetFields() {
        // Restores every option to its default. callBack, exchangeParameter and the two connector
        // references are left as they are. In this class it runs only from the constructors.
        context = null;
        cookieString = "";
        userAgent = "";
        requestComment = "";
        requestUrl = "";
        fileDownLoadName = "";
        fileDownLoadPath = "";
        headersKey = null;
        headersValue = null;
        parametersKey = null;
        parametersValue = null;
        uploadFileKeys = null;
        uploadFileNames = null;
        uploadFilePaths = null;
        protocolPost = false;
        protocolCookie = false;
        printLog = false;
        printLogDetail = false;
        multiPartRequest = false;
        localDataDir = false;
        localStorageDir = false;
        fileDownloadEnabled = false;
        loadingAlertComment = "";
        loadingAlert = false;
        loadingAlertCustomOption = false;
        loadingAlertBackKeyCancel = false;
        forceExecuteIsRunning = false;
        exitWaitSynchronization = false;
        waitTimeCompleteFinish = 800;
        waitTimeConnect = 5000;
        returnParameters = null;
        newInstanceConnector = false;
    }

    /**
     * 설정된 프로토콜(GET / POST)로 데이터를 요청합니다.
     *
     * @throws Exception
     */
    Object[] executeRequest() throws Exception {

        // Result ParameterData Return Setup
        Object[] returnParameterDatas = null;

        // 서버연결 요청할 데이터
        int responseCode = 0;
        // Runs on the connector's background thread. It applies any ExchangeParameter overrides,
        // builds either a url-encoded query or a multipart body, opens the connection with
        // headers, User-Agent and Cookie, then reads the status. A 200 reply is read as text or
        // saved to a file. The result is Object[]{status code, built message, body text, JSON type
        // tag}, or null when the URL is empty. I/O errors propagate to doInBackground, which
        // reports them as 802.
        String responseMsg = "";

        // 서버연결 월성 결과값
        String resultText = "";

        // 조합된 파라미터값
        String combineParams = "";

        // 파라미터 및 다운로드 결과 로그 저장용 StringBuffer
        StringBuffer responseMsgStringBuff = new StringBuffer();
        // 다운로드 실패 ( 연결을 닫은 뒤 던짐 )
        Exception downloadError = null;

        // 요청 URL이 있다면?
        if (requestUrl != null && requestUrl.length() != 0) {

            /**
             * 대체 가능한 요청 파라미터 값이 있다면,
             */
            if (exchangeParameter != null) {
                // exchangeParameter is set by doInBackground from callBack.ready() just before
                // this call. It stays null only when executeRequest is reached some other way.
                if (printLog) Log.d(logTag, "대체 가능한 파라미터가 존재합니다.");
                // HeadersKey
                if (exchangeParameter.mHeadersKey != null) {
                    // The override replaces the field itself, not a copy, so it also applies to
                    // every later request from this object.
                    headersKey = exchangeParameter.mHeadersKey;
                    if (printLog) Log.d(logTag, "> HeadersKey 값을 대체함 ");
                }
                // HeadersValue
                if (exchangeParameter.mHeadersValue != null) {
                    headersValue = exchangeParameter.mHeadersValue;
                    if (printLog) Log.d(logTag, "> HeadersValue 값을 대체함 ");
                }
                // ParametersKey
                if (exchangeParameter.mParametersKey != null) {
                    parametersKey = exchangeParameter.mParametersKey;
                    if (printLog) Log.d(logTag, "> ParametersKey 값을 대체함 ");
                }
                // ParametersValue
                if (exchangeParameter.mParametersValue != null) {
                    parametersValue = exchangeParameter.mParametersValue;
                    if (printLog) Log.d(logTag, "> ParametersValue 값을 대체함 ");
                }
                // UploadfileParametersKey
                if (exchangeParameter.mUploadfileParametersKey != null) {
                    uploadFileKeys = exchangeParameter.mUploadfileParametersKey;
                    if (printLog) Log.d(logTag, "> UploadfileParametersKey 값을 대체함 ");
                }
                // UploadfileParametersName
                if (exchangeParameter.mUploadfileParametersName != null) {
                    uploadFileNames = exchangeParameter.mUploadfileParametersName;
                    if (printLog) Log.d(logTag, "> UploadfileParametersName 값을 대체함 ");
                }
                // UploadfileParametersFullPath
                if (exchangeParameter.mUploadfileParametersFullPath != null) {
                    uploadFilePaths = exchangeParameter.mUploadfileParametersFullPath;
                    if (printLog) Log.d(logTag, "> UploadfileParametersFullPath 값을 대체함 ");
                }
            }

            /**
             * 멀티 파트 요청일 경우,
             */
            if (multiPartRequest) {
                // Logged without checking the print flags, so it appears for every multipart
                // request.
                Log.d(logTag, "[ Content-Type ] multipart/form-data ");
                /**
                 * 멀티파트 요청 프로토콜은 무조건 POST 이다.
                 */
                if (!protocolPost) {
                    // The change sticks on the object, so later requests on it also use POST.
                    protocolPost = true;
                }

                // Parameters go into the multipart body part by part, so no query string is built.
                combineParams = "";
            } else {

                // 요청 파라미터 생성
                ArrayList<NameValuePair> args = new ArrayList<NameValuePair>();

                // 이미 설정한 파라미터가 존재하는 경우,
                if (parametersKey != null) {

                    // 요청 파라미터 값대입
                    for (int i = 0; i < parametersKey.length; i++) {
                        // Pairs with a null key or a null value are left out of the query, but in
                        // detail mode they are still logged. parametersValue must have an entry at
                        // every key index.
                        if (parametersKey[i] != null
                                && parametersKey.length != 0
                                && parametersValue[i] != null) {
                            // URLEncodedUtils.format joins the pairs with "&" and form-encodes
                            // them in UTF-8. For example, keys {"q","n"} with values {"a b","1"}
                            // give "q=a+b&n=1".
                            args.add(new BasicNameValuePair(parametersKey[i], parametersValue[i]));
                        }
                        if (printLogDetail) {
                            Log.d(logTag, "parameter [ \"" + parametersKey[i] + "\" : \"" + parametersValue[i] + "\" ]");
                        }
                    }

                    // URL 인코딩된 파라미터 문자열 생성
                    combineParams = URLEncodedUtils.format(args, "utf-8");
                }

                // This summary covers the url-encoded path. The multipart path logs its own
                // summary after writing the parameter parts.
                if (printLog || printLogDetail) {
                    Log.d(logTag, "[ 호출 URL설명 ] " + requestComment);
                    Log.d(logTag, "[ 호출 URL ] " + requestUrl);
                    Log.d(logTag, "[ 파라미터 값 ] " + combineParams);
                    Log.d(logTag, "[ 요청 타입 ] " + (protocolPost ? "POST" : "GET"));
                }
            }

            // Separator
            String bondary = "*****";
            // separator plus bondary forms the part delimiter "--*****". The closing delimiter
            // adds a trailing "--", as in "--*****--".
            String separator = "--";
            String lineBreak = "\r\n";
            String contentDisposition = "Content-Disposition: form-data; ";
            // Ends with two line breaks, so the blank line that closes the part headers is already
            // included before the file bytes.
            String contentType = "Content-Type: application/octet-stream" + lineBreak + lineBreak;

            // 연결 커넥터
            HttpURLConnection webClient = null;

            // ========
            // 요청 연결 시작
            // ========
            if (protocolPost) {
                // For POST the URL carries no query; the parameters travel in the body.
                URL url = new URL(requestUrl);

                // The prefix test is case-sensitive. Either branch leaves an HttpURLConnection in
                // webClient, because the https cast only narrows the type.
                if (requestUrl.startsWith("https://")) {
                    // Https 로 요청일경우,
                    webClient = (HttpsURLConnection) url.openConnection();
                } else {
                    // Http 로 요청일경우,
                    webClient = (HttpURLConnection) url.openConnection();
                }

                // ========
                // 헤더 설정
                // ========
                if (this.headersKey != null) {

                    // 헤더 입력값, 값 대입 시작 ]
                    // ----------------------------------------------------------
                    // Header Setup
                    for (int i = 0; i < headersKey.length; i++) {
                        // Entries with a null or empty key or a null value are skipped.
                        // setRequestProperty replaces an earlier value for the same key, so with
                        // duplicate keys the last one wins.
                        if (headersKey[i] != null
                                && headersKey[i].length() != 0
                                && headersValue[i] != null) {
                            webClient.setRequestProperty(headersKey[i], headersValue[i]);
                        }
                    }
                    // ----------------------------------------------------------
                    // 헤더 입력값, 값 대입 종료 ]
                }

                // ========
                // 쿠키 설정
                // ========
                if (protocolCookie) {
                    // create() must have been called for getInstance() to return a value, and
                    // cookieSyncON for the manager. Otherwise the request goes out without a
                    // Cookie header and only a notice is logged.
                    if (WebUtilsCookieSet.getInstance() == null) {
                        if (printLog || printLogDetail) {
                            Log.d(logTag, "[알림] 세션(쿠키)를 사용하려면 WebUtilsCookieSet.create 를 선언해야 합니다.");
                        }
                    } else {
                        if (WebUtilsCookieSet.getInstance().getCookieManager() != null) {
                            if (printLog || printLogDetail) {
                                Log.d(logTag, "[ 세션(쿠키) 정보 ] " + "요청 도메인 : " + WebUtilsCookieSet.getInstance().getCookieManagerForRootDomain());
                            }

                            String cookie = "";

                            if (WebUtilsCookieSet.getInstance().getCookieManager() != null) {
                                // Cookies are read for the manager's root domain, not for the
                                // request URL's host.
                                cookie = WebUtilsCookieSet.getInstance().getCookieManager().getCookie(WebUtilsCookieSet.getInstance().getCookieManagerForRootDomain());
                            }

                            if (cookie == null || cookie.length() == 0) {
                                if (printLog || printLogDetail) {
                                    Log.d(logTag, "[ 세션(쿠키) 정보 ] 생성 된 쿠키값이 없습니다.");
                                }
                            } else {
                                // Only a non-empty cookie string is sent, so an empty cookie store
                                // sends no Cookie header.
                                webClient.setRequestProperty("Cookie", cookie);

                                if (printLog || printLogDetail) {
                                    Log.d(logTag, "[ 세션(쿠키) 정보 ] " + cookie);
                                }
                            }
                        } else {
                            if (printLog || printLogDetail) {
                                Log.d(logTag, "[알림] 세션(쿠키)를 사용하려면 WebUtilsCookieSet.cookieSyncON 를 선언해야 합니다.");
                            }
                        }
                    }
                } else {
                    if (printLog || printLogDetail) {
                        Log.d(logTag, "[ 세션(쿠키) 정보 ] 사용안함 ");
                    }
                }
                // ========
                // User-Agent 설정
                // ========
                if (this.userAgent != null && this.userAgent.length() != 0) {
                    // set User-Agent,
                    webClient.setRequestProperty("User-Agent", this.userAgent);
                }

                // All headers and the cookie were set above, before connect(), because request
                // properties cannot be changed once the connection is open.
                if (multiPartRequest) {

                    // Like Browser
                    webClient.setRequestProperty("Connection", "Keep-Alive");
                    // The boundary declared here must equal the bondary string used in every
                    // delimiter written below.
                    webClient.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + bondary);

                    webClient.setRequestMethod("POST");
                    webClient.setConnectTimeout(waitTimeConnect);
                    webClient.setDoOutput(true);
                    webClient.setUseCaches(false);
                    // The multipart branch connects explicitly and then streams parts through one
                    // DataOutputStream that is flushed after the closing delimiter.
                    webClient.connect();

                    DataOutputStream outputStream = new DataOutputStream(webClient.getOutputStream());

                    // Parameter Send
                    if (parametersKey != null && parametersValue != null) {

                        // 요청 파라미터 값대입
                        for (int i = 0; i < parametersKey.length; i++) {
                            // Parts with a null or empty key or a null value are not written.
                            // Unlike the url-encoded path, this path checks parametersValue for
                            // null as well.
                            if (parametersKey[i] != null
                                    && parametersKey[i].length() != 0
                                    && parametersValue[i] != null) {

                                // 파라미터 전송 ( ascii )
                                outputStream.writeBytes(lineBreak);
                                // Key "id" with value "7" produces
                                // "\r\n--*****\r\nContent-Disposition: form-data;
                                // name=\"id\"\r\n\r\n7". writeBytes keeps only the low byte of
                                // each char, so keys must be ASCII, while values are written as
                                // UTF-8 bytes.
                                outputStream.writeBytes(separator + bondary + lineBreak);
                                outputStream.writeBytes(contentDisposition + "name=\"" + parametersKey[i] + "\"");
                                outputStream.writeBytes(lineBreak);
                                outputStream.writeBytes(lineBreak);

                                // 파라미터 값 전송 ( utf-8 )
                                outputStream.write(parametersValue[i].getBytes("utf-8"));

                                // Collects "key:value," entries only for the log below. For
                                // example, two parameters give "id:7,name:x,".
                                responseMsgStringBuff.append(parametersKey[i] + ":" + parametersValue[i] + ",");
                            }
                        }
                    }

                    // File parts follow the parameter parts; with no upload files set only the
                    // parameter parts are sent. The name and path arrays must be at least as long
                    // as uploadFileKeys. Otherwise the exception surfaces as error 802.
                    if (printLog || printLogDetail) {
                        // Logged after the parameter parts are written, so the parameter line
                        // lists exactly the parts that were sent.
                        Log.d(logTag, "[ 호출 URL설명 ] " + requestComment);
                        Log.d(logTag, "[ 호출 URL ] " + requestUrl);
                        Log.d(logTag, "[ 파라미터 값 ] " + responseMsgStringBuff.toString());
                        Log.d(logTag, "[ 요청 타입 ] " + (protocolPost ? "POST" : "GET"));
                    }

                    // uploadFileKeys
                    for (int i = 0; uploadFileKeys != null && i < uploadFileKeys.length; i++) {
                        // 전송
                        if (uploadFileKeys[i] != null
                                && uploadFileKeys[i].length() != 0
                                && uploadFileNames[i] != null
                                && uploadFileNames[i].length() != 0
                                && uploadFilePaths[i] != null
                                && uploadFilePaths[i].length() != 0) {

                            // 전송 로그
                            if (printLog || printLogDetail) {
                                // A part is written only when its key, file name and path are all
                                // non-null and non-empty.
                                Log.d(logTag, "[ 파일전송 시작 ] name : " + uploadFileNames[i] + " , path : " + uploadFilePaths[i]);
                            }

                            // Get Data
                            FileInputStream inputStream = new FileInputStream(new File(uploadFilePaths[i]));

                            // The finally block closes the file stream even when writing to the
                            // connection throws.
                            try {
                                outputStream.writeBytes(lineBreak);
                                outputStream.writeBytes(separator + bondary + lineBreak);
                                outputStream.writeBytes(contentDisposition + "name=\"" + uploadFileKeys[i] + "\";filename=\"" + uploadFileNames[i] + "\"" + lineBreak);
                                outputStream.writeBytes(contentType);

                                // Real Data
                                if (inputStream != null) {

                                    // Chunk size follows available(), capped at 1024. A 2500-byte
                                    // file reads 1024, 1024 and 452 bytes; then available() gives
                                    // 0, read returns 0 and the loop ends. An empty file allocates
                                    // a zero-length buffer and writes no bytes.
                                    int bufferSize = Math.min(inputStream.available(), 1024);
                                    byte[] buffer = new byte[bufferSize];
                                    int bytesRead = inputStream.read(buffer, 0, bufferSize);

                                    // 파일을 읽고 읽은 만큼 전송한다.
                                    while (bytesRead > 0) {
                                        DataOutputStream out = new DataOutputStream(webClient.getOutputStream());
                                        out.write(buffer, 0, bufferSize);
                                        bufferSize = Math.min(inputStream.available(), 1024);
                                        bytesRead = inputStream.read(buffer, 0, bufferSize);
                                    }
                                }
                            } finally {
                                // Closing here matters because the same loop may open several
                                // files, one per upload index.
                                inputStream.close();
                            }

                            if (printLog || printLogDetail) {
                                Log.d(logTag, "[파일전송 완료] ");
                            }

                        } else {
                            // Logged regardless of the print flags. The entry is skipped and the
                            // remaining files and the closing delimiter are still sent.
                            Log.d(logTag, "[ 파일전송 시작 ] 전송할 수 없는 파일입니다. [파일정보] key : " + uploadFileKeys[i] + " , name : " + uploadFileNames[i] + " , path : " + uploadFilePaths[i]);
                        }
                    }

                    // Writes the closing delimiter "\r\n--*****--\r\n", which ends the multipart
                    // body.
                    outputStream.writeBytes(lineBreak);
                    outputStream.writeBytes(separator + bondary + separator + lineBreak);
                    // The stream is flushed but not closed before the status is read below.
                    outputStream.flush();

                } else {
                    // No Content-Type is set in this branch; the body is the url-encoded
                    // combineParams string.
                    webClient.setConnectTimeout(waitTimeConnect);
                    webClient.setUseCaches(false);

                    // 접속 요청 프로토콜 설정
                    webClient.setRequestMethod("POST");

                    // 파라미터 출력
                    webClient.setDoOutput(true);

                    // The connection opens implicitly when getOutputStream is called, so every
                    // property must already be set at this point.
                    DataOutputStream outputStream = new DataOutputStream(webClient.getOutputStream());
                    outputStream.writeBytes(combineParams);
                    outputStream.flush();
                    // Closing the output ends the request body before getResponseMessage reads the
                    // reply.
                    outputStream.close();
                }

                if (printLog || printLogDetail) {
                    Log.d(logTag, "[ 송신완료 ] ");
                }
            } else {
                URL url = new URL(requestUrl + "?" + combineParams);

                if (printLog || printLogDetail) {
                    Log.d(logTag, "[ 조합 URL ]" + requestUrl + "?" + combineParams);
                }

                // Same scheme test as in the POST branch; both branches store the result in
                // webClient.
                if (requestUrl.startsWith("https://")) {
                    // Https 로 요청일경우,
                    webClient = (HttpsURLConnection) url.openConnection();
                } else {
                    // Http 로 요청일경우,
                    webClient = (HttpURLConnection) url.openConnection();
                }

                // GET sends headers, User-Agent and cookie in the same way as POST, but sets the
                // User-Agent before the cookie.
                if (headersKey != null) {

                    // Header Setup
                    for (int i = 0; i < headersKey.length; i++) {
                        if (headersKey[i] != null
                                && headersKey[i].length() != 0
                                && headersValue[i] != null) {
                            webClient.setRequestProperty(headersKey[i], headersValue[i]);

                        }
                    }
                }

                // set User-Agent,
                if (this.userAgent != null && this.userAgent.length() != 0) {
                    webClient.setRequestProperty("User-Agent", this.userAgent);
                }

                // Same cookie lookup as in the POST branch: root-domain cookies from
                // WebUtilsCookieSet, sent only when non-empty.
                if (protocolCookie) {

                    if (WebUtilsCookieSet.getInstance() == null) {
                        if (printLog || printLogDetail) {
                            Log.d(logTag, "[알림] 세션(쿠키)를 사용하려면 WebUtilsCookieSet.create 를 선언해야 합니다.");
                        }
                    } else {
                        if (WebUtilsCookieSet.getInstance().getCookieManager() != null) {
                            if (printLog || printLogDetail) {
                                Log.d(logTag, "[ 세션(쿠키) 정보 ] " + "요청 도메인 : " + WebUtilsCookieSet.getInstance().getCookieManagerForRootDomain());
                            }

                            String cookie = "";
                            if (WebUtilsCookieSet.getInstance().getCookieManager() != null) {
                                cookie = WebUtilsCookieSet.getInstance().getCookieManager().getCookie(WebUtilsCookieSet.getInstance().getCookieManagerForRootDomain());
                            }

                            if (cookie == null || cookie.length() == 0) {
                                if (printLog || printLogDetail) {
                                    Log.d(logTag, "[ 세션(쿠키) 정보 ] 생성 된 쿠키값이 없습니다.");
                                }
                            } else {
                                webClient.setRequestProperty("Cookie", cookie);

                                if (printLog || printLogDetail) {
                                    Log.d(logTag, "[ 세션(쿠키) 정보 ] " + cookie);
                                }
                            }
                        } else {
                            if (printLog || printLogDetail) {
                                Log.d(logTag, "[알림] 세션(쿠키)를 사용하려면 WebUtilsCookieSet.cookieSyncON 를 선언해야 합니다.");
                            }
                        }
                    }
                } else {
                    if (printLog || printLogDetail) {
                        Log.d(logTag, "[ 세션(쿠키) 정보 ] 사용안함 ");
                    }
                }

                // There is no explicit connect() in the GET path; the connection opens at
                // getResponseMessage below, after these properties are set.
                webClient.setRequestProperty("content-type", "text/plain; charset=utf-8");
                webClient.setConnectTimeout(waitTimeConnect);
                webClient.setUseCaches(false);
                webClient.setRequestMethod("GET");

                if (printLog || printLogDetail) {
                    Log.d(logTag, "[ 송신완료 ] ");
                }
            }

            // Request Result
            if (webClient != null) {
                /* Normal Response Result */

                responseMsg = webClient.getResponseMessage();
                // The raw code is kept as an int for the result array, and responseMsg is then
                // replaced by the three-line text from buildResponseMessage.
                responseCode = webClient.getResponseCode();
                responseMsg = buildResponseMessage(responseMsg, String.valueOf(webClient.getResponseCode()));

                if (printLog || printLogDetail) {
                    Log.d(logTag, "[ 호출 상태 ] " + webClient.getResponseMessage() + " , " + webClient.getResponseCode());
                }

                // Only status 200 has its body read or downloaded. Any other code, for example 201
                // or 404, returns an empty body together with its code and message.
                if (webClient.getResponseCode() == 200) {
                    // 호출 성공

                    if (!fileDownloadEnabled) {
                        // ========
                        // 쿠키 설정
                        // ========
                        if (protocolCookie) {
                            // Cookie extraction after the reply uses the same WebUtilsCookieSet
                            // instance as the request side.
                            if (WebUtilsCookieSet.getInstance() == null) {
                                if (printLog || printLogDetail) {
                                    Log.d(logTag, "[알림] 세션(쿠키)를 사용하려면 WebUtilsCookieSet.create 를 선언해야합니다.");
                                }
                            } else {
                                // 추출을 할경우...
                                if (printLog || printLogDetail) {
                                    Log.d(logTag, "[ 세션(쿠키) 추출 ] " + "요청 도메인 : " + WebUtilsCookieSet.getInstance().getCookieManagerForRootDomain());
                                }

                                // The manager is queried again here, so this string also includes
                                // anything the connection stack may already have stored.
                                String cookies = "";

                                if (WebUtilsCookieSet.getInstance().getCookieManager() != null) {
                                    cookies = WebUtilsCookieSet.getInstance().getCookieManager().getCookie(WebUtilsCookieSet.getInstance().getCookieManagerForRootDomain());
                                }

                                if (cookies == null || cookies.length() == 0) {
                                    if (printLog || printLogDetail) {
                                        Log.d(logTag, "[ 세션(쿠키) 추출 ] 추출할 쿠키 정보가 없습니다.");
                                    }
                                } else {
                                    if (printLog || printLogDetail) {
                                        Log.d(logTag, "[ 세션(쿠키) 추출 ] " + "쿠키 정보 : " + cookies);
                                    }
                                }

                                // Response cookies are copied into the manager only while it holds
                                // no cookie for the root domain. Once any cookie exists, this
                                // block is skipped.
                                if (cookies == null || cookies.length() == 0) {

                                    // getHeaderFields returns every response header keyed by name,
                                    // and the two cookie headers are looked up from it by their
                                    // lowercase names.
                                    Map<String, List<String>> mHeaderFields = webClient.getHeaderFields();
                                    List<String> mCookies = null;
                                    List<String> mExistCookie = null;

                                    if (printLog || printLogDetail) {
                                        Log.d(logTag, "[ 세션(쿠키) 추출 ][ HeaderInfo ] " + mHeaderFields.toString());
                                    }

                                    // A "set-cookie" list takes precedence. The "exist-cookie"
                                    // list is used only when "set-cookie" is absent.
                                    mCookies = mHeaderFields.get("set-cookie");
                                    mExistCookie = mHeaderFields.get("exist-cookie");

                                    if (printLog || printLogDetail) {
                                        Log.d(logTag, "[ 세션(쿠키) 추출 ][ RootDomain ][ " + WebUtilsCookieSet.getInstance().getCookieManagerForRootDomain() + " ] ");
                                    }

                                    if (mCookies != null) {
                                        if (printLog || printLogDetail) {
                                            Log.d(logTag, "[ 세션(쿠키) 추출 ][ set-cookie ] ");
                                        }
                                    } else {
                                        if (mExistCookie != null) {
                                            if (printLog || printLogDetail) {
                                                Log.d(logTag, "[ 세션(쿠키) 추출 ][ exist-cookie ] ");
                                            }
                                            mCookies = mExistCookie;
                                        } else {
                                            if (printLog || printLogDetail) {
                                                Log.d(logTag, "[ 세션(쿠키) 추출 ][unknown-cookie] 쿠키정보가 헤더에 없습니다.");
                                            }
                                        }
                                    }

                                    // Each header value is stored separately for the root domain,
                                    // and sync() runs after every cookie rather than once after
                                    // the loop.
                                    if (mCookies != null) {
                                        for (String cookie : mCookies) {
                                            if (printLog) {
                                                Log.d(logTag, cookie);
                                            }
                                            WebUtilsCookieSet.getInstance().getCookieManager().setCookie(WebUtilsCookieSet.getInstance().getCookieManagerForRootDomain(), cookie);
                                            CookieSyncManager.getInstance().sync();
                                        }
                                    }
                                }
                            }
                        } else {
                            if (printLog || printLogDetail) {
                                Log.d(logTag, "[ 세션(쿠키) 정보 ] 사용안함 ( " + protocolCookie + " )");
                            }
                        }

                        // 응답 본문을 한 줄씩 읽어 결과값에 이어 붙임
                        BufferedReader reader = new BufferedReader(new InputStreamReader(webClient.getInputStream(), "utf-8"));

                        // Lines are appended without their line breaks, so a body of "a\nb"
                        // becomes "ab". Starting from "" lets the loop run at least once.
                        String resultStringBuff = "";
                        try {
                            while ((resultStringBuff) != null) {

                                // readLine returns null at end of stream, and that null is the
                                // only way out of the loop.
                                resultStringBuff = reader.readLine();

                                if (resultStringBuff == null) {
                                    break;
                                } else {
                                    resultText += resultStringBuff;
                                }
                            }
                        } finally {
                            // Closing the reader in finally releases the response stream even when
                            // reading fails midway.
                            reader.close();
                        }

                    } else {
                        // Response Result
                        try {
                            // Download errors are caught here and logged into
                            // responseMsgStringBuff, then thrown once the connection is closed, so
                            // the caller gets error 802 and not the 200 code.
                            responseMsgStringBuff.append("\n[다운로드][저장 타입] " + (localDataDir ? "LocalData" : "LocalStorage"));
                            // These entries are only for the download log printed after the
                            // attempt.
                            responseMsgStringBuff.append("\n[다운로드][저장 경로] " + fileDownLoadPath);
                            responseMsgStringBuff.append("\n[다운로드][저장 파일명] " + fileDownLoadName);

                            FileOutputStream outStream = null;
                            // A file with the same name is deleted first, so the download replaces
                            // it instead of being appended to it.
                            if (localStorageDir) {
                                File file = new File(fileDownLoadPath, fileDownLoadName);
                                // 기존 파일이 있으면 삭제
                                if (file.exists()) {
                                    file.delete();
                                }
                                outStream = new FileOutputStream(file);
                            } else if (localDataDir) {
                                // 디렉토리가 없으면 생성
                                File dir = new File(fileDownLoadPath);
                                // mkdir creates only the last directory level, so the parent
                                // directories must already exist.
                                if (!dir.exists()) {
                                    dir.mkdir();
                                }
                                File file = new File(fileDownLoadPath, fileDownLoadName);
                                if (file.exists()) {
                                    file.delete();
                                }
                                outStream = new FileOutputStream(file);
                            }

                            // Copies the body in 1024-byte reads until read returns 0 or -1.
                            InputStream in = webClient.getInputStream();
                            byte[] buf = new byte[1024];
                            int size;
                            try {
                                while ((size = in.read(buf)) > 0) {
                                    outStream.write(buf, 0, size);
                                }
                            } finally {
                                // Both streams are closed in finally, before success is recorded,
                                // so a failed close is also reported as a failure.
                                outStream.close();
                                in.close();
                            }
                            responseMsgStringBuff.append("\n[다운로드][결과] 정상 ");
                        } catch (Exception e) {
                            // Any exception from opening, copying or closing lands here. It is
                            // recorded and held until the connection is closed.
                            responseMsgStringBuff.append("\n[다운로드][결과] 실패 ");
                            responseMsgStringBuff.append("\n[다운로드][에러] " + e.getMessage());
                            // Held, not thrown, so that disconnect() below still runs before the
                            // error leaves this method.
                            downloadError = e;
                        }
                        if (printLog || printLogDetail) {
                            Log.d(logTag, "[ 호출 결과 ] " + responseMsgStringBuff.toString());
                        }
                        // A download has no text body, so the third element of the result is null.
                        resultText = null;
                    }

                }
                // Runs for every status code, including when the body was not read.
                webClient.disconnect();
                // Thrown after disconnect(). doInBackground catches it and reports error 802
                // instead of a 200 result.
                if (downloadError != null) throw downloadError;
            }

            // 사용자 구현 정보,
            try {
                if (printLog || printLogDetail) {
                    // Tries the body as a JSONObject, pretty-printed with an indent of 4 for the
                    // log.
                    Log.d(logTag, "[ 호출 결과 ] " + new JSONObject(resultText).toString(4));
                }
                // Result layout is {Integer status code, three-line message, body text or null,
                // RETURN_JSON_TYPE tag or null}.
                returnParameterDatas = new Object[]{responseCode, responseMsg, resultText, WebUtils.RETURN_JSON_TYPE.JSONObject};
            } catch (Exception e) {
                // Reached when the JSONObject attempt throws; the body is then tried as a
                // JSONArray.
                try {
                    if (printLog || printLogDetail) {
                        Log.d(logTag, "[ 호출 결과 ] " + new JSONArray(resultText).toString(4));
                    }
                    // A body that opens as a JSON array, such as "[1,2]", gets the JSONArray tag.
                    returnParameterDatas = new Object[]{responseCode, responseMsg, resultText, WebUtils.RETURN_JSON_TYPE.JSONArray};
                } catch (Exception e2) {
                    if (printLog || printLogDetail) {
                        Log.d(logTag, "[ 호출 결과 ] " + resultText);
                    }
                    // JSON 이 아닌 결과는 타입 없이 전달
                    returnParameterDatas = new Object[]{responseCode, responseMsg, resultText, null};
                }
            }
        } else {
            // With no usable URL, no connection is opened and null is returned after the 804
            // callback.
            if (printLog) Log.d(logTag, "올바른 호출 URL을 입력하세요.");
            callBack.error(804, "올바른 호출 URL을 입력하세요.");
        }

        // Null only in the empty-URL case; every path that opens a connection fills the array or
        // throws.
        return returnParameterDatas;
    }

    /**
     * [옵션] 파일다운로드 정보를 추가
     *
     * @param downloadFileName
     * @param downloadFilePath
     * @return
     */
    public WebUtilsVer2 addFileDownLoadParameter(String downloadFileName, String downloadFilePath) {
        // Takes effect only when one of the enableFileDownload options is also set. The path is
        // the directory and the name is the file inside it.
        this.fileDownLoadName = downloadFileName;
        this.fileDownLoadPath = downloadFilePath;
        return this;
    }

    /**
     * [옵션] 업로드 파일정보를 추가
     *
     * @param paramsKey
     * @param filesname
     * @param filesfullpath
     * @return
     */
    public WebUtilsVer2 addFileUpLoadParameters(String[] paramsKey, String[] filesname, String[] filesfullpath) {
        // The freshly allocated arrays are replaced at once, so the fields end up pointing to the
        // caller's arrays; changes the caller makes before the request runs are sent. A null
        // argument throws at .length.
        this.uploadFileKeys = new String[paramsKey.length];
        this.uploadFileKeys = paramsKey;
        this.uploadFileNames = new String[filesname.length];
        this.uploadFileNames = filesname;
        this.uploadFilePaths = new String[filesfullpath.length];
        this.uploadFilePaths = filesfullpath;
        return this;
    }

    /**
     * 헤더에 설정할 헤더정보를 추가합니다.
     *
     * @param headersKey
     * @param headersValue
     * @return
     */
    public WebUtilsVer2 addHeaders(String[] headersKey, String[] headersValue) {
        // As with uploads, the fields hold the caller's own arrays, and a null argument throws at
        // .length.
        this.headersKey = new String[headersKey.length];
        this.headersKey = headersKey;
        this.headersValue = new String[headersValue.length];
        this.headersValue = headersValue;
        return this;
    }

    /**
     * 서버로 전송할 바디에 포함될 사용자 입력값 (파라미터) 을 추가합니다.
     *
     * @param paramsKey
     * @param paramsValue
     * @return
     */
    public WebUtilsVer2 addParameters(String[] paramsKey, String[] paramsValue) {
        // The fields hold the caller's arrays, and keys without a matching non-null value are
        // dropped when the request is built.
        this.parametersKey = new String[paramsKey.length];
        this.parametersKey = paramsKey;
        this.parametersValue = new String[paramsValue.length];
        this.parametersValue = paramsValue;
        return this;
    }

    /**
     * 콜백함수 공통으로 전달할 return 사용자 파라미터들을 설정합니다.
     *
     * @param paramsValue
     * @return
     */
    public WebUtilsVer2 addReturnParameters(String... paramsValue) {
        // Passed unchanged to init, ready and complete, so callbacks can tell which request they
        // belong to.
        this.returnParameters = paramsValue;
        return this;
    }

    /**
     * 서버 접속에 이용할 User-Agent 값을 설정합니다. 기존 유저에이전트 + 사용자에이전트 변수
     *
     * @param userAgents
     * @return
     */
    public WebUtilsVer2 addUserAgent(String... userAgents) {
        // User Agent Setup
        this.userAgent = System.getProperty("http.agent");

        // Starts from the system "http.agent" value and appends each argument after a space. For
        // example, ("App/1", "Lang/ko") gives "<system agent> App/1 Lang/ko". Each call starts
        // again from the system value.
        for (String str : userAgents) {
            this.userAgent += " " + str;
        }
        return this;
    }

    /**
     * [옵션] 모든 setOption 을 이용하여 쓰레드를 체크후 대기하도록 설정합니다.
     *
     * @return
     */
    public WebUtilsVer2 enableExitWaitSynchronization() {
        // Read in request(), which then calls setOptionEnableExitWaitSynchronization on the
        // connector.
        exitWaitSynchronization = true;
        return this;
    }

    /**
     * [옵션] 전송받은 데이터 파일을 local data 에 저장합니다.
     *
     * @return
     */
    public WebUtilsVer2 enableFileDownloadLocalDataDir() {
        // Sets fileDownloadEnabled along with the directory flag, which is what keeps outStream
        // non-null in executeRequest.
        this.fileDownloadEnabled = true;
        this.localDataDir = true;
        return this;
    }

    /**
     * [옵션] 전송받은 데이터 파일을 local storage 에 저장합니다.
     *
     * @return
     */
    public WebUtilsVer2 enableFileDownloadLocalStorageDir() {
        // When both download flags are set, this storage mode is the one used, because its branch
        // is tested first.
        this.fileDownloadEnabled = true;
        this.localStorageDir = true;
        return this;
    }

    /**
     * [옵션] 이미 작업중일 때도 SimpleUrlConnector 객체를 새로 생성하여 강제로 작업을 수행합니다.
     *
     * @return
     * @see SimpleUrlConnector
     */
    public WebUtilsVer2 enableForceExcuteIsRunning() {
        // Without this flag, a running connector makes request() call isRunning() and return.
        this.forceExecuteIsRunning = true;
        return this;
    }

    /**
     * [옵션] 로딩 Alert 창을 화면에 딜레이 후 보여줍니다.
     *
     * @return
     */
    public WebUtilsVer2 enableLoadingAlert() {
        // Read in request(), which chooses between the custom-view alert and the plain delayed
        // alert.
        loadingAlert = true;
        return this;
    }

    /**
     * [옵션] "Back Key" 로 로딩 Alert 를 취소할 수 있도록 설정합니다.
     *
     * @return
     */
    public WebUtilsVer2 enableLoadingAlertBackKeyCancel() {
        // Applied only to the plain alert; with the custom option on, this flag is ignored.
        loadingAlertBackKeyCancel = true;
        return this;
    }

    /**
     * [옵션] 로딩 Alert 의 ProgressDialog 를 콜백에서 직접 설정합니다.
     *
     * @return
     */
    public WebUtilsVer2 enableLoadingAlertCustomOption() {
        // With this on, the connector is set to the custom-view alert and the ProgressDialog is
        // passed through catchLoadingAlertCustomOption.
        loadingAlertCustomOption = true;
        return this;
    }

    /**
     * [옵션] 멀티 파트 방식으로 파라미터를 전송합니다.
     *
     * @return
     */
    public WebUtilsVer2 enableMultiPartRequest() {
        // Also forces POST when executeRequest runs, even if enableProtocalPOST was not called.
        multiPartRequest = true;
        return this;
    }

    /**
     * [옵션] 공용 SimpleUrlConnector 대신 이 객체 전용 SimpleUrlConnector 를 사용합니다.
     *
     * @return
     */
    public WebUtilsVer2 enableNewInstanceConnector() {
        // Running checks then look only at this object's own connector, so requests from other
        // WebUtilsVer2 objects on the shared connector do not block it.
        this.newInstanceConnector = true;
        return this;
    }

    /**
     * [옵션] 호출 관련 전문 로그 출력
     *
     * @return
     */
    public WebUtilsVer2 enablePrintLog() {
        // Turns on the request and response trace; most log calls test this flag or
        // printLogDetail.
        printLog = true;
        return this;
    }

    /**
     * [옵션] 호출 관련 상세로그 출력
     *
     * @return
     */
    public WebUtilsVer2 enablePrintLogDetail() {
        // Also enables connector logging and the per-parameter and callback trace lines.
        printLogDetail = true;
        return this;
    }

    /**
     * [옵션] 쿠키 정보를 사용합니다.
     *
     * @return
     */
    public WebUtilsVer2 enableProtocalCookie() {
        // Without this, no Cookie header is sent and response cookies are not stored.
        protocolCookie = true;
        return this;
    }

    /**
     * [옵션] 요청 프로토콜을 POST 방식으로 변경
     *
     * @return
     */
    public WebUtilsVer2 enableProtocalPOST() {
        // Without this, requests use GET with the parameters in the query string, unless a
        // multipart request is enabled.
        protocolPost = true;
        return this;
    }

    /**
     * 준비중 쓰레드를 가동합니다.. 이때 재정의된 콜백함수를 즉석에서 작동시킵니다.
     */
    public void request() {

        // This check sits outside the try block, so its RuntimeException reaches the caller of
        // request() instead of the error callback.
        if (LibConfig.getIntance() == null || LibConfig.getIntance().isReject()) {
            Log.e(logTag, LibConfig.ERROR_MESSAGE);
            throw new RuntimeException(LibConfig.ERROR_MESSAGE);
        }

        // Any exception while building or opening the connector is reported as error 803.
        try {
            if (printLogDetail) Log.d(logTag, "newInstanceConnector : " + newInstanceConnector);

            // The per-instance branch and the shared branch below configure the connector in the
            // same order; only the field holding the connector differs.
            if (newInstanceConnector) {
                // 전송대기가 아닐경우 작동

                if (mSimpleUrlConnectorNewInstance != null && mSimpleUrlConnectorNewInstance.isRunning()) {
                    // A running connector from an earlier request on this object blocks the new
                    // one unless forcing is on.
                    if (printLogDetail) Log.d(logTag, "isRunning ... ");
                    // 전송대기가 아닐경우 작동
                    if (!forceExecuteIsRunning) {
                        // The earlier request keeps running, and this request is dropped without
                        // any other callback.
                        this.callBack.isRunning();
                        return;
                    } else {
                        if (printLog) Log.d(logTag, "Enable Force Excute Run ... ");
                    }
                }

                // A new connector is created for each request, so options set on an earlier one do
                // not carry over.
                mSimpleUrlConnectorNewInstance = new SimpleUrlConnector(context);

                if (printLogDetail) {
                    Log.d(logTag, "Enable Print Log...");
                    // Connector logging follows printLogDetail only; printLog alone does not
                    // enable it.
                    mSimpleUrlConnectorNewInstance.setOptionEnablePrintLog();
                }

                // The custom-view option and the plain alert are alternatives, and back-key cancel
                // can only be added to the plain alert.
                if (loadingAlert) {

                    if (printLogDetail) {
                        Log.d(logTag, "Enable Loading Alert");
                    }
                    if (loadingAlertCustomOption) {
                        // into setting for ProgressDialog, Set the setting
                        mSimpleUrlConnectorNewInstance.setOptionEnableDelayAlertCustomView();
                    } else {
                        mSimpleUrlConnectorNewInstance.setOptionEnableDelayAlert();
                        if (loadingAlertBackKeyCancel) {
                            // Set the hide cancel at "Back Key"
                            mSimpleUrlConnectorNewInstance.setOptionEnableDelayAlertBackKeyCancel();
                        }
                    }
                }

                // Logged without checking the print flags whenever the option is on.
                if (exitWaitSynchronization) {
                    Log.d(logTag, "Enable Exit Wait Synchronization...");
                    mSimpleUrlConnectorNewInstance.setOptionEnableExitWaitSynchronization();
                }

                // Finish wait time and alert text are set on every request, even when no alert is
                // shown.
                mSimpleUrlConnectorNewInstance.setOptionFinishWaitTime(waitTimeCompleteFinish);
                mSimpleUrlConnectorNewInstance.setOptionLoadingAlertCommentTxt(loadingAlertComment);
                // The callbacks must be attached before open(), which starts the work;
                // forceExecuteIsRunning is passed to open() as well.
                mSimpleUrlConnectorNewInstance
                        .setOptionEnableCatchDoInBackground()
                        .setOnCallBackReturnResult(new SimpleUrlConnector.CallBackReturnResult() {

                            // Runs off the main thread. It first waits for the caller's ready
                            // step, then performs the network call; each stage has its own error
                            // code.
                            @Override
                            public Object[] doInBackground(String... params) {

                                if (printLogDetail) {
                                    Log.d(logTag, "doInBackground ready ... start : " + Arrays.toString(params));
                                }

                                Object[] returnObject = null;

                                try {
                                    /**
                                     * doInBackground 항목
                                     */

                                    // 전달 인자가 존재한다면?
                                    exchangeParameter = callBack.ready(returnParameters, new ExchangeParameter());
                                    // callback 을 완전 대기합니다.
                                    while (true) {
                                        // Polls every 100 ms. If readyComplete() never returns
                                        // true, this background thread waits forever and
                                        // executeRequest never runs.
                                        Thread.sleep(100);
                                        if (callBack.readyComplete()) {
                                            break;
                                        }
                                    }

                                    if (printLogDetail) {
                                        Log.d(logTag, "doInBackground ready ... end : " + Arrays.toString(params));
                                    }

                                } catch (Exception e) {
                                    if (printLogDetail) {
                                        Log.d(logTag, "fail doInBackground ready processor , doInBackground ready : " + Arrays.toString(params));
                                    }
                                    // 에러처리
                                    callBack.error(801, "fail doInBackground ready , " + e.toString());
                                    // A failure in ready() or during the wait reports 801 and
                                    // returns null without any network call.
                                    return returnObject;
                                }

                                try {
                                    /**
                                     * doInBackground 항목
                                     */
                                    if (printLogDetail) {
                                        Log.d(logTag, "doInBackground : " + Arrays.toString(params));
                                    }

                                    // exchangeParameter was set just above, so executeRequest sees
                                    // the caller's overrides.
                                    returnObject = executeRequest();
                                } catch (Exception e) {
                                    if (printLogDetail) {
                                        Log.d(logTag, "fail doInBackground processor , doInBackground : " + Arrays.toString(params));
                                    }
                                    // 에러처리
                                    callBack.error(802, "fail doInBackground processor , " + e.toString());
                                }

                                // Null after an 802 error or an empty URL. The connector decides
                                // how a null result is passed on.
                                return returnObject;
                            }

                            @Override
                            public void ready() {
                                if (printLogDetail) Log.d(logTag, "init");
                                // The connector's ready() hook is the point where the caller's
                                // init() receives the return parameters.
                                callBack.init(returnParameters);
                            }

                            @Override
                            public void error(int errorCode, String msg) {

                                if (printLogDetail) {
                                    Log.d(logTag, "error code : " + errorCode + " , msg : " + msg);
                                }
                                // Errors raised by the connector itself get a
                                // "[SimpleUrlConnector] " prefix, which sets them apart from the
                                // 801 to 804 codes raised here.
                                callBack.error(errorCode, "[SimpleUrlConnector] " + msg);
                            }

                            @Override
                            public void complete(String result) {

                                if (printLogDetail) {
                                    Log.d(logTag, "complete resultStr : " + result);
                                }
                                // The connector's result string is handed over together with the
                                // same return parameters given to init.
                                callBack.complete(returnParameters, result);
                            }

                            @Override
                            public ProgressDialog catchLoadingAlertCustomOption(ProgressDialog progressDialog) {
                                if (printLogDetail) Log.d(logTag, "catchLoadingAlertCustomOption");
                                // The dialog returned by the caller is passed back to the
                                // connector unchanged.
                                return callBack.catchLoadingAlertCustomOption(progressDialog);
                            }
                        }).open(forceExecuteIsRunning);
            } else {
                // 전송대기가 아닐경우 작동

                if (WebUtilsVer2Bundle.mSimpleUrlConnector != null && WebUtilsVer2Bundle.mSimpleUrlConnector.isRunning()) {
                    // Here the shared connector may have been started by any WebUtilsVer2 object
                    // using the shared mode, so one running request blocks all of them.
                    if (printLogDetail) Log.d(logTag, "isRunning ... ");
                    // 전송대기가 아닐경우 작동
                    if (!forceExecuteIsRunning) {
                        this.callBack.isRunning();
                        return;
                    } else {
                        if (printLog) Log.d(logTag, "Enable Force Excute Run ... ");
                    }
                }

                // when ready, Create Object

                WebUtilsVer2Bundle.mSimpleUrlConnector = new SimpleUrlConnector(context);

                // From here on the setup matches the per-instance branch, but it is applied to the
                // shared static field.
                if (printLogDetail) {
                    Log.d(logTag, "Enable Print Log...");
                    WebUtilsVer2Bundle.mSimpleUrlConnector.setOptionEnablePrintLog();
                }

                if (loadingAlert) {

                    if (printLogDetail) {
                        Log.d(logTag, "Enable Loading Alert");
                    }
                    if (loadingAlertCustomOption) {
                        // into setting for ProgressDialog, Set the setting
                        WebUtilsVer2Bundle.mSimpleUrlConnector.setOptionEnableDelayAlertCustomView();
                    } else {
                        WebUtilsVer2Bundle.mSimpleUrlConnector.setOptionEnableDelayAlert();
                        if (loadingAlertBackKeyCancel) {
                            // Set the hide cancel at "Back Key"
                            WebUtilsVer2Bundle.mSimpleUrlConnector.setOptionEnableDelayAlertBackKeyCancel();
                        }
                    }
                }

                // Same exit-wait option as above, applied to the shared connector.
                if (exitWaitSynchronization) {
                    Log.d(logTag, "Enable Exit Wait Synchronization...");
                    WebUtilsVer2Bundle.mSimpleUrlConnector.setOptionEnableExitWaitSynchronization();
                }

                // Timing and alert text are set before the callbacks are attached and open() is
                // called.
                WebUtilsVer2Bundle.mSimpleUrlConnector.setOptionFinishWaitTime(waitTimeCompleteFinish);
                WebUtilsVer2Bundle.mSimpleUrlConnector.setOptionLoadingAlertCommentTxt(loadingAlertComment);
                // Replacing the shared connector here means a later request from any object checks
                // this one's running state.
                WebUtilsVer2Bundle.mSimpleUrlConnector
                        .setOptionEnableCatchDoInBackground()
                        .setOnCallBackReturnResult(new SimpleUrlConnector.CallBackReturnResult() {

                            @Override
                            public Object[] doInBackground(String... params) {

                                if (printLogDetail) {
                                    Log.d(logTag, "doInBackground ready ... start : " + Arrays.toString(params));
                                }

                                Object[] returnObject = null;

                                // Same ready/readyComplete handshake as the per-instance branch,
                                // here run on the shared connector.
                                try {
                                    /**
                                     * doInBackground 항목
                                     */

                                    // 전달 인자가 존재한다면?
                                    exchangeParameter = callBack.ready(returnParameters, new ExchangeParameter());
                                    // callback 을 완전 대기합니다.
                                    while (true) {
                                        Thread.sleep(100);
                                        if (callBack.readyComplete()) {
                                            break;
                                        }
                                    }

                                    if (printLogDetail) {
                                        Log.d(logTag, "doInBackground ready ... end : " + Arrays.toString(params));
                                    }

                                } catch (Exception e) {
                                    if (printLogDetail) {
                                        Log.d(logTag, "fail doInBackground ready processor , doInBackground ready : " + Arrays.toString(params));
                                    }
                                    // 에러처리
                                    callBack.error(801, "fail doInBackground ready , " + e.toString());
                                    // Returns null after 801, so executeRequest is never reached
                                    // when the ready stage fails.
                                    return returnObject;
                                }

                                try {
                                    /**
                                     * doInBackground 항목
                                     */
                                    if (printLogDetail) {
                                        Log.d(logTag, "doInBackground : " + Arrays.toString(params));
                                    }

                                    // Any exception from the request, including a held download
                                    // error, becomes error 802 below.
                                    returnObject = executeRequest();
                                } catch (Exception e) {
                                    if (printLogDetail) {
                                        Log.d(logTag, "fail doInBackground processor , doInBackground : " + Arrays.toString(params));
                                    }
                                    // 에러처리
                                    callBack.error(802, "fail doInBackground processor , " + e.toString());
                                }

                                return returnObject;
                            }

                            @Override
                            public void ready() {
                                if (printLogDetail) Log.d(logTag, "init");
                                callBack.init(returnParameters);
                            }

                            @Override
                            public void error(int errorCode, String msg) {

                                if (printLogDetail) {
                                    Log.d(logTag, "error code : " + errorCode + " , msg : " + msg);
                                }
                                callBack.error(errorCode, "[SimpleUrlConnector] " + msg);
                            }

                            @Override
                            public void complete(String result) {

                                if (printLogDetail) {
                                    Log.d(logTag, "complete resultStr : " + result);
                                }
                                callBack.complete(returnParameters, result);
                            }

                            @Override
                            public ProgressDialog catchLoadingAlertCustomOption(ProgressDialog progressDialog) {
                                if (printLogDetail) Log.d(logTag, "catchLoadingAlertCustomOption");
                                return callBack.catchLoadingAlertCustomOption(progressDialog);
                            }
                        }).open(forceExecuteIsRunning);
            }


        } catch (Exception e) {
            if (printLogDetail) {
                Log.d(logTag, "exception , " + e.toString());
            }
            // Only errors thrown after the LibConfig check reach this handler.
            this.callBack.error(803, "request exception , " + e.toString());
        }
    }

    /**
     * 유저에이전트를 변경합니다. 유저에이전트 변수
     *
     * @param userAgent
     * @return
     */
    public WebUtilsVer2 setChangeAllUserAgent(String userAgent) {
        // Replaces the whole agent, unlike addUserAgent, which rebuilds from the system value.
        // Whichever of the two is called last decides the value sent.
        this.userAgent = userAgent;
        return this;
    }

    /**
     * 쿠키 문자열을 설정합니다.
     *
     * @param cookieStr
     * @return
     */
    public WebUtilsVer2 setCookieString(String cookieStr) {
        this.cookieString = cookieStr;
        return this;
    }

    /**
     * [옵션] 로딩 Alert 에 표시할 메세지를 설정합니다.
     *
     * @param loadingComment
     * @return
     */
    public WebUtilsVer2 setLoadingAlertComment(String loadingComment) {
        // Shown only when the loading alert is enabled, but always passed to the connector.
        this.loadingAlertComment = loadingComment;
        return this;
    }

    /**
     * 결과값을 전달 받을 콜백 객체를 설정합니다.
     *
     * @param callBack
     * @return
     * @see CallBackReturnResult
     */
    public WebUtilsVer2 setOnCallBackReturnResult(CallBackReturnResult callBack) {
        // Required before request(), because the running check, the error paths and every
        // connector hook call it directly.
        this.callBack = callBack;
        return this;
    }

    /**
     * 호출할 URL의 설명을 입력합니다.
     *
     * @param commentStr
     * @return
     */
    public WebUtilsVer2 setReqeustCommentStr(String commentStr) {
        // Used only in log output; it is never sent to the server.
        this.requestComment = commentStr;
        return this;
    }

    /**
     * 호출할 URL경로를 입력합니다.
     *
     * @param urlStr
     * @return
     */
    public WebUtilsVer2 setReqeustUrlStr(String urlStr) {
        this.requestUrl = urlStr;
        return this;
    }

    /**
     * complete 이후 Thread Sleep time is default 800 millisecond
     *
     * @param millisecond
     * @return
     */
    public WebUtilsVer2 setWaitTimeCompletefinish(int millisecond) {
        // Passed to setOptionFinishWaitTime on the connector on each request.
        this.waitTimeCompleteFinish = millisecond;
        return this;
    }

    /**
     * 서버 접속 가능한 최대 타임아웃 값입니다. URL 서버 연결 제한시간 (millisecond)
     *
     * @param millisecond
     * @return
     */
    public WebUtilsVer2 setWaitTimeConnect(int millisecond) {
        // Limits only the connect phase through setConnectTimeout. Reading the response has no
        // timeout set here.
        this.waitTimeConnect = millisecond;
        return this;
    }
}
